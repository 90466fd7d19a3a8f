/*
 * Fades the scan result layout to transparent over 300 ms, starting from its current alpha.
 */
package tv.fun.master.ui.activity;

import android.animation.ObjectAnimator;

/**
 * 第6阶段：扫描结果渐隐
 */
final class CleanStepTask extends StorageCleanTask {
    CleanStepTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        // Stored on the activity, so the start value can be used after the fade, e.g. 0.8 fading
        // to 0.
        activity.startAlpha = activity.scanResultLayout.getAlpha();
        activity.fadeOutAnimator = ObjectAnimator.ofFloat(activity.scanResultLayout, "alpha", activity.startAlpha,
                0).setDuration(300);
        activity.fadeOutAnimator.addListener(activity);
        activity.fadeOutAnimator.start();
    }
}
