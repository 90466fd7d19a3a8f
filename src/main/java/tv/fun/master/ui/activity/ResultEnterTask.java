/*
 * Makes scanResultLayout visible first, so the layout is already shown when
 * StorageCleanActivity.showScanResult works on it.
 */
package tv.fun.master.ui.activity;

import android.view.View;

/**
 * 第4阶段：显示扫描结果，等待开始清理
 */
final class ResultEnterTask extends StorageCleanTask {
    ResultEnterTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.scanResultLayout.setVisibility(View.VISIBLE);
        StorageCleanActivity.showScanResult(activity);
    }
}
