/*
 * Starts the activity's prebuilt fan-out animator, which must already exist.
 */
package tv.fun.master.ui.activity;

/**
 * 风扇开始飞出
 */
final class FanOutStartTask extends StorageCleanTask {
    FanOutStartTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.fanOutAnimator.start();
    }
}
