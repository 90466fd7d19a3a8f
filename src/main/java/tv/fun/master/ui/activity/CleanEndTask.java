/*
 * Sweeps the activity's progress bar from 0 to its maximum over one second, with the activity as
 * animator listener.
 */
package tv.fun.master.ui.activity;

import android.animation.ObjectAnimator;

/**
 * 第8阶段（没有垃圾时第11阶段）：进度条扫过
 */
final class CleanEndTask extends StorageCleanTask {
    CleanEndTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.sweepAnimator = ObjectAnimator.ofInt(activity.progressBar, "progress", 0,
                activity.progressBar.getMax()).setDuration(1000);
        activity.sweepAnimator.addListener(activity);
        activity.sweepAnimator.start();
    }
}
