/*
 * Rewrites the garbage counter with the activity's cleanedSize, formatted by SizeFormatter with
 * false as its second argument and placed into the cleaned_size string.
 */
package tv.fun.master.ui.activity;

import tv.fun.maste.R;
import tv.fun.master.d.SizeFormatter;

/**
 * 刷新已清理的大小
 */
final class RefreshCleanedSizeTask extends StorageCleanTask {
    RefreshCleanedSizeTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.garbageCounterView.setText(activity.getString(R.string.cleaned_size,
                SizeFormatter.format(activity.cleanedSize, false)));
    }
}
