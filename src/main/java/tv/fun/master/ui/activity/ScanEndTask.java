/*
 * Shrinks the scanning layout on both axes, in 500 ms, from its current scale to 60% of it. The
 * activity keeps startScale so that stage 7 of ShowCleanProgressTask can restore it, and the
 * activity listens to the animator.
 */
package tv.fun.master.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * 第3阶段：扫描界面缩小
 */
final class ScanEndTask extends StorageCleanTask {
    ScanEndTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.startScale = activity.scanningLayout.getScaleX();
        // From a scale of 1.0 the layout ends at 0.6; from 0.8 it ends at 0.48.
        activity.endScale = activity.startScale * 0.6f;
        activity.shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.scanningLayout,
                PropertyValuesHolder.ofFloat("scaleX", activity.startScale, activity.endScale),
                PropertyValuesHolder.ofFloat("scaleY", activity.startScale, activity.endScale)).setDuration(500);
        activity.shrinkAnimator.addListener(activity);
        activity.shrinkAnimator.start();
    }
}
