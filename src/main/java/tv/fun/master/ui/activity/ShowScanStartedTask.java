/*
 * Turns on indeterminate mode; ShowScanFinishedTask turns it off and fills the bar.
 */
package tv.fun.master.ui.activity;

/**
 * 扫描开始：进度条转动
 */
final class ShowScanStartedTask extends StorageCleanTask {
    ShowScanStartedTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.progressBar.setIndeterminate(true);
    }
}
