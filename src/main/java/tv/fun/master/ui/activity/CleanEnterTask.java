/*
 * Slides the scan result layout down by the activity's push-out offset over 500 ms, with the
 * activity listening.
 */
package tv.fun.master.ui.activity;

import android.animation.ObjectAnimator;

/**
 * 第5阶段：扫描结果向下滑出
 */
final class CleanEnterTask extends StorageCleanTask {
    CleanEnterTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.slideAnimator = ObjectAnimator.ofFloat(activity.scanResultLayout, "translationY", 0,
                activity.pushOutOffset).setDuration(500);
        activity.slideAnimator.addListener(activity);
        activity.slideAnimator.start();
    }
}
