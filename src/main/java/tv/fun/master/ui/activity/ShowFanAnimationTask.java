/*
 * Calls StorageCleanActivity.startFanIn and then restartRotation on the same activity, in that
 * order, within a single run.
 */
package tv.fun.master.ui.activity;

/**
 * 清理开始：风扇飞回并转动
 */
final class ShowFanAnimationTask extends StorageCleanTask {
    ShowFanAnimationTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        StorageCleanActivity.startFanIn(activity);
        StorageCleanActivity.restartRotation(activity);
    }
}
