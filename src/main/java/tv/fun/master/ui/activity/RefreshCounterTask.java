/*
 * Rewrites the garbage counter with the activity's current totalGarbageSize, using the text that
 * StorageCleanActivity.formatGarbageSize builds.
 */
package tv.fun.master.ui.activity;

/**
 * 刷新扫描到的垃圾大小
 */
final class RefreshCounterTask extends StorageCleanTask {
    RefreshCounterTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.garbageCounterView.setText(
                StorageCleanActivity.formatGarbageSize(activity, activity.totalGarbageSize));
    }
}
