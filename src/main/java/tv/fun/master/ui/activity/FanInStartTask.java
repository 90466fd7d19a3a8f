/*
 * Starts the activity's prebuilt fan-in animator, which must already exist.
 */
package tv.fun.master.ui.activity;

/**
 * 风扇开始飞回
 */
final class FanInStartTask extends StorageCleanTask {
    FanInStartTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.fanInAnimator.start();
    }
}
