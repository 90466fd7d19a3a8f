/*
 * Only calls the activity's stopRotation; the fan animator and its state stay in the activity.
 */
package tv.fun.master.ui.activity;

/**
 * 显示结果后风扇停止转动
 */
final class ShowCleanResultTask extends StorageCleanTask {
    ShowCleanResultTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.stopRotation();
    }
}
