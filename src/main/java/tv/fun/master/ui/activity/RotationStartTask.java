/*
 * Starts the rotateAnimator that the activity owns; the task keeps no animation state of its own.
 */
package tv.fun.master.ui.activity;

/**
 * 风扇开始转动
 */
final class RotationStartTask extends StorageCleanTask {
    RotationStartTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.rotateAnimator.start();
    }
}
