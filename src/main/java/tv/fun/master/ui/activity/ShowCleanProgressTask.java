/*
 * Advances the activity's shared stage counter by one and starts the step for the new value, so
 * each run performs one step of the sequence from 2 to 10. Most steps hand off to static helpers
 * on StorageCleanActivity; steps 7, 9 and 10 change the views here.
 */
package tv.fun.master.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import tv.fun.maste.R;
import tv.fun.master.d.SizeFormatter;

/**
 * 进入下一阶段：2 风扇飞出，3 扫描界面缩小，4 显示扫描结果，5 结果滑出，6 结果渐隐，
 * 7 开始清理，8 进度条扫过，9 风扇脉动，10 显示清理结果
 */
final class ShowCleanProgressTask extends StorageCleanTask {
    ShowCleanProgressTask(StorageCleanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        // This is a pre-increment, so a run with stage 1 performs step 2. Any value outside 2 to
        // 10, such as 11, falls to default and does nothing.
        switch (++activity.stage) {
        case 2:
            StorageCleanActivity.startFanOut(activity);
            break;
        case 3:
            StorageCleanActivity.postScanEnd(activity);
            break;
        case 4:
            StorageCleanActivity.postResultEnter(activity);
            break;
        case 5:
            StorageCleanActivity.postCleanEnter(activity);
            break;
        case 6:
            StorageCleanActivity.postCleanStep(activity);
            break;
        case 7:
            activity.scanResultLayout.setVisibility(View.GONE);
            // Restores the scale that ScanEndTask saved in step 3, undoing its shrink. The counter
            // text is cleared before beginClean starts.
            activity.scanningLayout.setScaleX(activity.startScale);
            activity.scanningLayout.setScaleY(activity.startScale);
            activity.garbageCounterView.setText(null);
            StorageCleanActivity.beginClean(activity);
            break;
        case 8:
            StorageCleanActivity.postCleanEnd(activity);
            break;
        case 9:
            // Pulses the fan to 1.2 times its size and back in 600 ms, with the activity added as
            // listener.
            activity.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.fanView,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f)).setDuration(600);
            activity.pulseAnimator.addListener(activity);
            activity.pulseAnimator.start();
            break;
        case 10:
            // Hides the scanning views and shows the clean result: the cleaned size in the
            // cleaned_size string, and availableStorageText below it.
            activity.scanningLayout.setVisibility(View.GONE);
            activity.bindCleanButtons();
            activity.cleanedCounterView.setText(activity.getString(R.string.cleaned_size,
                    SizeFormatter.format(activity.cleanedSize, false)));
            activity.cleanedSizeView.setText(activity.availableStorageText());
            activity.cleanResultLayout.setVisibility(View.VISIBLE);
            activity.showCleanResult();
            break;
        default:
            break;
        }
    }
}
