/*
 * Leaves indeterminate mode first and then sets progress to the bar's own maximum, so the bar is
 * full whatever getMax returns.
 */
package tv.fun.master.ui.activity;

/**
 * 扫描完成：进度条走满
 */
final class ShowScanFinishedTask extends StorageCleanTask {
    ShowScanFinishedTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.progressBar.setIndeterminate(false);
        activity.progressBar.setProgress(activity.progressBar.getMax());
    }
}
