/*
 * Calls enterDoneStage before postCleanEnd on the same activity. On a device with nothing to
 * clean, the test expects stage 11 afterwards.
 */
package tv.fun.master.ui.activity;

/**
 * 没有垃圾：进入第11阶段，进度条扫过后显示结果
 */
final class ShowNothingToCleanTask extends StorageCleanTask {
    ShowNothingToCleanTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        StorageCleanActivity.enterDoneStage(activity);
        StorageCleanActivity.postCleanEnd(activity);
    }
}
