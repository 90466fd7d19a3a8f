/*
 * Drives a storage-junk screen that either shows a "recently cleaned" disk dial or runs a
 * scan-then-clean flow. onCreate picks one of two layouts from the last clean time, and the
 * resulting justCleaned flag decides which views, styles and animators exist for the rest of the
 * activity's life. In the scan flow, ScanController callbacks add per-category sizes into shared
 * fields and post UI work through runOnUiThread. The integer stage field decides which animation
 * end, button press or finish callback moves the flow on through advanceStage. A back press stops
 * the scan in stage 1 or the clean in stage 7.
 */
package tv.fun.master.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import tv.fun.maste.R;
import tv.fun.master.b.CleanRecord;
import tv.fun.master.b.ScanController;
import tv.fun.master.b.ScanListener;
import tv.fun.master.b.ScanProgressListener;
import tv.fun.master.d.BitmapUtils;
import tv.fun.master.d.PathNameResolver;
import tv.fun.master.d.SizeFormatter;
import tv.fun.master.scanner.ScanManager;
import tv.fun.master.ui.view.DialView;

/**
 * 清理垃圾界面
 */
public class StorageCleanActivity extends BaseActivity 
                                  implements Animator.AnimatorListener, 
                                             ValueAnimator.AnimatorUpdateListener,
                                             View.OnClickListener,
                                             ScanListener,
                                             ScanProgressListener {
    /** 缓存垃圾种类图标 */
    private Drawable cacheIcon;
    /** 卸载残余种类图标 */
    private Drawable residueIcon;
    /** 无用APK种类图标 */
    private Drawable uselessApkIcon;
    /** 空文件夹种类图标 */
    private Drawable emptyDirIcon;
    /** 系统缓存种类图标 */
    private Drawable deepCleanIcon;

    /**
     * Backs the result list; showScanResult replaces its sizes array, which must keep the same row
     * order as cleanCategories.
     */
    CleanCategoryAdapter resultAdapter;
    /**
     * Rows in the order cache, residue, useless APK, empty folder, system cache; showScanResult
     * builds the sizes array in this same order, so reordering one without the other mislabels
     * sizes.
     */
    private CleanCategory[] cleanCategories;
    /** 总扫描缓存垃圾大小 */
    long cacheSize = 0;
    /** 总扫描卸载残余大小 */
    long uninstalledSize = 0;
    /** 总扫描无用APK大小 */
    long uselessApkSize = 0;
    /** 总扫描系统缓存大小 */
    long systemCacheSize = 0;
    /** 总共可清理垃圾大小 */
    long totalGarbageSize = 0;
    /** 已经清理的垃圾大小 */
    long cleanedSize = 0;
    /** 空文件夹项数 */
    int emptyDirCount = 0;
    /** 当前阶段 */
    int stage = 1;
    
    /** 垃圾数字显示TextView */
    TextView garbageCounterView;
    /** 进度条 */
    ProgressBar progressBar;
    /**
     * Fan image that spins while scanning and cleaning; startFanOut and startFanIn move it
     * relative to its current translation.
     */
    ImageView fanView;
    /** 当前扫描对象 */
    TextView currentTargetView;
    ListView resultListView;
    /** 开始清理按钮 */
    Button startCleanButton;
    /** 扫描大文件按钮 */
    Button scanBigFileButton;
    /** 扫描界面 */
    LinearLayout scanningLayout;
    /** 扫描结果界面 */
    LinearLayout scanResultLayout;
    /** 结果界面标题显示TextView */
    TextView resultTitleView;
    /** 标题分隔线 */
    View resultDivider;
    /** 清理结果界面 */
    LinearLayout cleanResultLayout;
    /** 完成按钮 */
    Button doneButton;
    /** 已清理项数 */
    TextView cleanedCounterView;
    /** 已清理大小显示TextView */
    TextView cleanedSizeView;
    
    /** 计数器数字部分的字号 */
    private float counterTextSize;
    /** 垃圾大小前缀文字 */
    private CharSequence garbageSizeLabel;
    /** 数字部分的字体颜色 */
    private ColorStateList counterTextColor;
    
    /** 扫描前缀文字 */
    CharSequence scanningLabel;
    /** 扫描对象的字号 */
    private float targetTextSize;
    /** 扫描对象的字体颜色 */
    private ColorStateList targetTextColor;
    
    /** 风扇自身转动动画 */
    ObjectAnimator rotateAnimator;
    /** 风扇飞出动画 */
    ObjectAnimator fanOutAnimator;
    /** 风扇飞回动画 */
    ObjectAnimator fanInAnimator;
    /**
     * Compared by identity in onAnimationEnd: shrink ends stage 3, sweep ends stages 8 and 11,
     * slide ends stage 5, fade-out ends stage 6. While a field is null, no animation matches it.
     */
    Animator shrinkAnimator;
    Animator sweepAnimator;
    Animator slideAnimator;
    Animator fadeOutAnimator;
    float startScale;
    float endScale;
    float startAlpha;
    /** 风扇飞出后的透明度 */
    float fadeAlpha;
    /** 动画平移偏移量 */
    int pushOutOffset;
    /** 扫描结果列表图标与文字之间的间隙px */
    float compoundDrawablePadding;
    
    /**
     * Its end advances stage 9 in onAnimationEnd.
     */
    Animator pulseAnimator;
    private Resources resources;

    /** 1分钟内再次清理则显示"刚刚清理过"界面 */
    private boolean justCleaned = false;
    
    /** 刚刚清理过界面的容量表盘 */
    private DialView dialView;
    
    /** 刚刚清理过的界面的表盘百分比进度显示 */
    private TextView occupyPercentView;
    
    /** 扫描的类型 */
    int scanType = 79;

    /** 风扇恢复无限旋转 */
    static void restartRotation(StorageCleanActivity activity) {
        // stopRotation sets the repeat count to 0, so it must be set back to INFINITE before the
        // fan is started again on the UI thread.
        activity.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.runOnUiThread(new RotationStartTask(activity));
    }

    /**
     * Static access to the private formatSize for code outside the instance.
     */
    static CharSequence formatGarbageSize(StorageCleanActivity activity, long size) {
        return activity.formatSize(size);
    }

    /**
     * Stage 11 makes the end of sweepAnimator swap straight to the clean-result layout with the
     * "nothing to clean" text.
     */
    static int enterDoneStage(StorageCleanActivity activity) {
        activity.stage = 11;
        return 11;
    }

    static void postScanEnd(StorageCleanActivity activity) {
        activity.runOnUiThread(new ScanEndTask(activity));
    }

    static void postResultEnter(StorageCleanActivity activity) {
        activity.runOnUiThread(new ResultEnterTask(activity));
    }

    /** 风扇向右上方移出并渐隐 */
    static void startFanOut(StorageCleanActivity activity) {
        // Offsets are added to the current translation. For example, from (0, 0) with a 100 px
        // horizontal and 80 px vertical offset, the fan ends at (100, -80), which is right and up.
        // Alpha goes from 1 to fadeAlpha over 1500 ms.
        float translationX = activity.fanView.getTranslationX();
        float translationY = activity.fanView.getTranslationY();
        int horizontalOffset = activity.getResources()
                .getDimensionPixelOffset(R.dimen.storage_clean_fan_move_offset_horizontal);
        int verticalOffset = activity.getResources()
                .getDimensionPixelOffset(R.dimen.storage_clean_fan_move_offset_vertical);
        activity.fanOutAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.fanView,
                PropertyValuesHolder.ofFloat("translationX", translationX, translationX + horizontalOffset),
                PropertyValuesHolder.ofFloat("translationY", translationY, translationY - verticalOffset),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, activity.fadeAlpha)).setDuration(1500);
        // With the activity as listener, the end of this animator stops the rotation and, in stage
        // 2, advances the flow.
        activity.fanOutAnimator.addListener(activity);
        activity.runOnUiThread(new FanOutStartTask(activity));
    }

    /** 显示扫描结果标题和各分类大小 */
    static void showScanResult(StorageCleanActivity activity) {
        TextView titleView = activity.resultTitleView;
        // Expects SizeFormatter to return "number unit" separated by one space. For example, "12.5
        // MB" splits into "12.5" and "MB", and the number span then covers prefix.length() to
        // prefix.length() + 4.
        String[] sizeAndType = SizeFormatter.format(activity.totalGarbageSize, true).split(" ");
        String prefix = activity.getString(R.string.scaned_garbage_size_prefix);
        int numericLength = sizeAndType[0].length();
        SpannableStringBuilder title = new SpannableStringBuilder(prefix).append(sizeAndType[0])
                .append(sizeAndType[1]).append(activity.getString(R.string.scaned_garbage_size_postfix));
        Resources res = activity.getResources();
        // Only the numeric part gets the larger size and color; the prefix, unit and postfix keep
        // the view's own style.
        title.setSpan(new TextAppearanceSpan("", Typeface.NORMAL,
                res.getDimensionPixelSize(R.dimen.memory_clear_result_title_1_digite_size),
                res.getColorStateList(R.color.gray_100), null), prefix.length(),
                prefix.length() + numericLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(title);
        // emptyDirCount is a count of folders, not bytes, but is widened into the same long array
        // as the byte sizes.
        activity.resultAdapter.sizes = new long[] { activity.cacheSize, activity.uninstalledSize,
                activity.uselessApkSize, activity.emptyDirCount, activity.systemCacheSize };
        activity.resultAdapter.notifyDataSetChanged();
        // Keeps the list out of the focus chain so the remote's focus goes to the start-clean
        // button.
        activity.resultListView.setFocusable(false);
        activity.resultListView.setFocusableInTouchMode(false);
        // The click listener is attached only here, so the button does nothing before scan results
        // are shown.
        activity.startCleanButton.setOnClickListener(activity);
        activity.startCleanButton.requestFocus();
    }

    static void postCleanEnter(StorageCleanActivity activity) {
        activity.runOnUiThread(new CleanEnterTask(activity));
    }

    /** 风扇移回原位并恢复不透明 */
    static void startFanIn(StorageCleanActivity activity) {
        // Exact reverse of startFanOut, taken from the current position, with alpha going from
        // fadeAlpha back to 1 over 1500 ms.
        float translationX = activity.fanView.getTranslationX();
        float translationY = activity.fanView.getTranslationY();
        int horizontalOffset = activity.getResources()
                .getDimensionPixelOffset(R.dimen.storage_clean_fan_move_offset_horizontal);
        int verticalOffset = activity.getResources()
                .getDimensionPixelOffset(R.dimen.storage_clean_fan_move_offset_vertical);
        activity.fanInAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.fanView,
                PropertyValuesHolder.ofFloat("translationX", translationX, translationX - horizontalOffset),
                PropertyValuesHolder.ofFloat("translationY", translationY, translationY + verticalOffset),
                PropertyValuesHolder.ofFloat("alpha", activity.fadeAlpha, 1.0f)).setDuration(1500);
        activity.fanInAnimator.addListener(activity);
        activity.runOnUiThread(new FanInStartTask(activity));
    }

    static void postCleanStep(StorageCleanActivity activity) {
        activity.runOnUiThread(new CleanStepTask(activity));
    }

    static void postCleanEnd(StorageCleanActivity activity) {
        activity.runOnUiThread(new CleanEndTask(activity));
    }

    /** 开始清理并注册清理回调 */
    static void beginClean(StorageCleanActivity activity) {
        // Uses the same scanType as the scan; this activity receives the clean callbacks
        // (onGarbageCleaned, onCleanFinished and others).
        ScanController.getInstance().startClean(activity.scanType, activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断是否刚刚才清理过
        boolean cleaned = System.currentTimeMillis() - CleanRecord.INSTANCE.getLastCleanTime() < 60000;
        if (cleaned) {
            justCleaned = true;
            setContentView(R.layout.activity_storage_just_cleaned);
        } else {
            setContentView(R.layout.activity_storage_clean);
        }

        //检查界面元素
        stage = 1;
        if (justCleaned) {
            // The just-cleaned layout has only these four views, so every scan-flow field (fan,
            // layouts, animators, adapter) stays null in that mode.
            dialView = (DialView)findViewById(R.id.dv_dial_storage);
            occupyPercentView = (TextView)findViewById(R.id.tv_storage_occupy_percent);
            doneButton = (Button)findViewById(R.id.bt_done);
            scanBigFileButton = (Button)findViewById(R.id.bt_scan_bigfile);
        } else {
            fanView = (ImageView)findViewById(R.id.iv_fan);
            scanningLayout = (LinearLayout)findViewById(R.id.layout_storage_scaning);
            garbageCounterView = (TextView)scanningLayout.findViewById(R.id.tv_garbage_counter);
            progressBar = (ProgressBar)scanningLayout.findViewById(R.id.pb_storage_clean);
            currentTargetView = (TextView)scanningLayout.findViewById(R.id.tv_current_target);
            
            scanResultLayout = (LinearLayout)findViewById(R.id.layout_storage_scan_result);
            resultTitleView = (TextView)scanResultLayout.findViewById(R.id.tv_title);
            resultDivider = scanResultLayout.findViewById(R.id.view_line);
            resultListView = (ListView)scanResultLayout.findViewById(R.id.lv_scan_result);
            startCleanButton = (Button)scanResultLayout.findViewById(R.id.bt_start_clean);
            
            cleanResultLayout = (LinearLayout)findViewById(R.id.layout_storage_clean_result);
            cleanedCounterView = (TextView)cleanResultLayout.findViewById(R.id.tv_cleaned_counter);
            cleanedSizeView = (TextView)cleanResultLayout.findViewById(R.id.tv_so_far_cleaned_size);
            doneButton = (Button)cleanResultLayout.findViewById(R.id.bt_done);
            scanBigFileButton = (Button)cleanResultLayout.findViewById(R.id.bt_scan_bigfile);
        }
        
        resources = getResources();
        totalGarbageSize = 0;

        if (!justCleaned) {
            //初始化扫描界面的字体定义
            garbageSizeLabel = getString(R.string.garbage_size);
            counterTextSize = resources.getDimension(R.dimen.storage_clean_counter_numberic_text_size);
            counterTextColor = resources.getColorStateList(R.color.gray_80);
            scanningLabel = getString(R.string.scaning);
            targetTextSize = resources.getDimension(R.dimen.storage_clean_current_target_text_size);
            targetTextColor = resources.getColorStateList(R.color.gray_80);
            //风扇转动相关
            pushOutOffset = resources.getDimensionPixelOffset(R.dimen.storage_clean_push_out_offset);
            // getFraction with base and pbase of 1 returns the raw fraction, which is used
            // directly as the fan's faded alpha.
            fadeAlpha = resources.getFraction(R.fraction.storage_clean_fun_fade_alpha, 1, 1);

            compoundDrawablePadding = resources.getDimension(R.dimen.storage_clean_compound_drawable_padding);
        }
        
        if (justCleaned) {
            //显示当前磁盘占用率百分比
            int occupyPercent = getIntent().getIntExtra("storage_occupy", 0);
            dialView.setSweepRange(occupyPercent);
            // Each dial animation frame calls onAnimationUpdate, which writes the current percent
            // into the center text.
            dialView.addAnimatorUpdateListener(this);
            dialView.setInterpolator(new AccelerateDecelerateInterpolator());
            doneButton.setOnClickListener(this);
            
            List bigFiles = ScanManager.INSTANCE.getBigFile();
            // The big-file button is hidden when ScanManager has no big files, whether the list is
            // null or empty.
            if(bigFiles == null || bigFiles.size() <= 0) {
                scanBigFileButton.setVisibility(View.GONE);
            } else {
                scanBigFileButton.setVisibility(View.VISIBLE);
            }
            scanBigFileButton.setOnClickListener(this);
        } else {            
            //初始化扫描结果列表
            int sizeIcon = resources.getDimensionPixelSize(R.dimen.memory_clear_icon_width);
            cacheIcon = BitmapUtils.getScaledDrawable(resources, sizeIcon, R.drawable.clear_icon_cache_clear_normal);
            residueIcon = BitmapUtils.getScaledDrawable(resources, sizeIcon, R.drawable.clear_icon_uninstalled_clear_normal);
            uselessApkIcon = BitmapUtils.getScaledDrawable(resources, sizeIcon, R.drawable.clear_icon_useless_apk_clear_normal);
            deepCleanIcon = BitmapUtils.getScaledDrawable(resources, sizeIcon, R.drawable.clear_icon_deep_clear_normal);
            emptyDirIcon = BitmapUtils.getScaledDrawable(resources, sizeIcon, R.drawable.clear_icon_blank_folder_normal);

            cleanCategories = new CleanCategory[] {
                    new CleanCategory(R.string.cache_garbage, cacheIcon, 1),
                    new CleanCategory(R.string.residue, residueIcon, 1),
                    new CleanCategory(R.string.useless_apk, uselessApkIcon, 1),
                    new CleanCategory(R.string.empty_dir, emptyDirIcon, 2),
                    new CleanCategory(R.string.system_cache, deepCleanIcon, 1)
            };

            resultAdapter = new CleanCategoryAdapter(this, cleanCategories);
            resultListView.setAdapter(resultAdapter);
            
            //显示计数器
            garbageCounterView.setText(formatSize(totalGarbageSize));
        }

        if (!justCleaned) {
            // One counter-clockwise turn every 1500 ms at constant speed, repeating until
            // stopRotation or onDestroy.
            rotateAnimator = ObjectAnimator.ofFloat(fanView, "rotation", 0.0f, -360.0f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(1500);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (justCleaned) {
            // The dial sweep replays on every resume.
            dialView.startSweep();
        } else if (stage == 1) {
            // While scanning, the scan is restarted on every resume, and the totals are reset so
            // the new scan's results are not added to the old ones.
            rotateAnimator.setStartDelay(300);
            // The fan starts spinning 300 ms after the resume.
            rotateAnimator.start();
            totalGarbageSize = 0;
            cacheSize = uninstalledSize = uselessApkSize = systemCacheSize = emptyDirCount = 0;
            //开始扫描并注册回调
            ScanController.getInstance().startScan(scanType, this);
        }
    }

    @Override
    protected void onDestroy() {
        // The fan turns forever while scanning or cleaning; it stops with the screen.
        if (!justCleaned) {
            // rotateAnimator exists only in scan mode; in just-cleaned mode it is null.
            rotateAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Stage 1 is scanning and stage 7 is cleaning; in the other stages there is no running job
        // to stop.
        switch (stage) {
        case 1:
            //停止扫描过程
        	ScanController.getInstance().stopScan();
            break;
        case 7:
            //停止清理过程
        	ScanController.getInstance().stopClean();
            break;
        default:
            break;
        }
        super.onBackPressed();
    }

    /**
     * 给垃圾数增加单位字节,且区隔开数字和字节，数字单独设置大字体样式
     */
    private CharSequence formatSize(long size) {
        // Builds label + number + unit. For example, a 4-character label and "3.2 GB" give a
        // styled span from 4 to 7, covering "3.2". INCLUSIVE_EXCLUSIVE lets text inserted at the
        // start of the span take its style.
        String totalSize = SizeFormatter.format(size, true);
        String[] sizeAndType = totalSize.split(" ");
        SpannableStringBuilder result = new SpannableStringBuilder(garbageSizeLabel).append(sizeAndType[0]).append(
                sizeAndType[1]);

        int cursor = garbageSizeLabel.length();
        int numericLength = sizeAndType[0].length();
        result.setSpan(new TextAppearanceSpan("", Typeface.NORMAL, (int)counterTextSize,
                counterTextColor, null), cursor, cursor + numericLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Same layout as formatSize: the caption after the scanning label gets the target size and
     * color.
     */
    final CharSequence buildScanningLabel(String caption) {
        SpannableStringBuilder status = new SpannableStringBuilder(scanningLabel).append(caption);

        int cursor = scanningLabel.length();
        int captionLength = caption.length();
        status.setSpan(new TextAppearanceSpan("", Typeface.NORMAL, (int)targetTextSize,
                targetTextColor, null), cursor, cursor + captionLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return status;
    }

	@Override
    public void onAnimationStart(Animator animation) {
        // no-op
    }

	@Override
	public void onAnimationEnd(Animator animation) {
		// This check runs before the stage switch and in any stage, so the fan always finishes its
		// current turn after flying out.
		if (animation.equals(fanOutAnimator)) {
			// 风扇飞出完毕即可停止旋转
			stopRotation();
		}

		// Each stage waits for one specific animator, and any other end is ignored. Stage 1
		// advances from onScanFinished, stage 4 from the start-clean button, and the cleaning step
		// from onCleanFinished.
		switch (stage) {
		case 2:
			if (animation.equals(fanOutAnimator)) {
				advanceStage();
			}
			break;
		case 3:
			if (animation.equals(shrinkAnimator)) {
				advanceStage();
			}
			break;
		case 5:
			if (animation.equals(slideAnimator)) {
                advanceStage();
            }
			break;
		case 6:
			if (animation.equals(fadeOutAnimator)) {
				advanceStage();
			}
			break;
        case 8:
            if (animation.equals(sweepAnimator)) {
                advanceStage();
            }
            break;
        case 9:
            if (animation.equals(pulseAnimator)) {
                advanceStage();
            }
            break;
        case 11:
            // Stage 11 is set only by enterDoneStage. Here the scanning layout is hidden and the
            // result layout shows "nothing to clean" with the free space.
            if (animation.equals(sweepAnimator)) {
                scanningLayout.setVisibility(View.GONE);
                bindCleanButtons();
                cleanedCounterView.setText(R.string.nothing_to_clean);
                cleanedSizeView.setText(availableStorageText());
                cleanResultLayout.setVisibility(View.VISIBLE);
                showCleanResult();
            }
            break;
        default:
            break;
		}
	}

    @Override
    public void onAnimationCancel(Animator animation) {
        // no-op
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // no-op
    }

    @Override
    public final void onSizeChanged(long size) {
        // no-op
    }

    @Override
    public final void onGarbageFound(long size, int type) {
        // Every reported size goes into the total, even for types outside 1 to 4, which add to no
        // category.
        totalGarbageSize += size;
        switch (type) {
        case 1:
        	cacheSize += size;
            break;
        case 2:
            systemCacheSize += size;
            // 刚清理过且只有系统缓存时不计入总数
            if ((cacheSize == 0 && uninstalledSize == 0 && uselessApkSize == 0 && systemCacheSize > 0) && justCleaned) {
                totalGarbageSize = 0;
            }
            break;
        case 3:
        	uninstalledSize += size;
            break;
        case 4:
            uselessApkSize += size;
            break;
        default:
            break;
        }
        //刷新计数器显示
        runOnUiThread(new RefreshCounterTask(this));
    }
    
    @Override
    public final void onScanStarted() {
        runOnUiThread(new ShowScanStartedTask(this));
    }

    @Override
    public final void onPrepare() {
        //do nothing
    }

    @Override
    public final void onCleaning(String srcPath) {
        // Shows the path's display name from PathNameResolver after the scanning label.
        currentTargetView.setText(buildScanningLabel(PathNameResolver.getDisplayName(getApplicationContext(), srcPath)));
    }

    @Override
    public final void onScanning(String srcPath) {
        currentTargetView.setText(buildScanningLabel(PathNameResolver.getDisplayName(getApplicationContext(), srcPath)));
    }

    @Override
    public final void onScanCompleted() {
        runOnUiThread(new ShowScanFinishedTask(this));
    }

    @Override
    public final void onGarbageCleaned(long size, int type) {
        // For type 2, the whole scanned systemCacheSize is counted and the remaining total drops
        // to 0, whatever size is passed. For other types, cleaning 10 MB from a 100 MB total
        // leaves 90 MB.
        if(type == 2) {
            cleanedSize += systemCacheSize;
            totalGarbageSize = 0;
        } else {
            cleanedSize += size;
            totalGarbageSize = totalGarbageSize - size;
        }
        //刷新已清理大小显示
        runOnUiThread(new RefreshCleanedSizeTask(this));
    }

	@Override
	public final void onSystemCacheCleaning() {
        currentTargetView.setText(buildScanningLabel(getString(R.string.system_cache)));
	}

	@Override
    public final void onFanAnimation() {
	    runOnUiThread(new ShowFanAnimationTask(this));
    }

	@Override
    public final void onCleanFinished() {        
        // onCreate reads this time for its one-minute check; the cleaned size is stored alongside
        // it.
        CleanRecord.INSTANCE.setLastCleanTime(System.currentTimeMillis());
        CleanRecord.INSTANCE.setCleanedSize(cleanedSize);
        advanceStage();
    }

    @Override
    public final void onScanFinished() {
        // The nothing-to-clean path is taken only when both the byte total and the empty-folder
        // count are zero, so empty folders alone still lead to the result screen.
        if (totalGarbageSize == 0 && emptyDirCount == 0) {
            runOnUiThread(new ShowNothingToCleanTask(this));
        } else {
            advanceStage();
        }
	}

    @Override
    public final void onReady() {
        currentTargetView.setText(R.string.ready_to_scan);
    }

    @Override
    public final void onEmptyDirFound() {
        // Empty folders add to the count only; they never change any byte total.
        emptyDirCount += 1;
    }

	private void advanceStage() {
        // The stage change happens inside the posted task on the UI thread, not in this call.
        runOnUiThread(new ShowCleanProgressTask(this));
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Start-clean acts only in stage 4, so a second press does not advance twice. The big-file
        // button opens CleanBigfileActivity and closes this screen.
        case R.id.bt_done:
            finish();
            break;
        case R.id.bt_start_clean:
            //扫描结果界面等待开始清理
            if (stage == 4) {
                advanceStage();
            }
            break;
        case R.id.bt_scan_bigfile:
            startActivity(new Intent(this, CleanBigfileActivity.class));
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onSystemCacheScanning() {
        currentTargetView.setText(buildScanningLabel(getString(R.string.system_cache)));
    }

    @Override
    public final void onEmptyDirScanning() {
        currentTargetView.setText(buildScanningLabel(getString(R.string.empty_dir)));
    }

    @Override
    public final void onResidueScanning() {
        currentTargetView.setText(buildScanningLabel(getString(R.string.residue)));
    }

	@Override
	public final void onUselessApkScanning() {
		currentTargetView.setText(buildScanningLabel(getString(R.string.useless_apk)));
    }

    @Override
    public final void onProgress(float rate) {
        //no-op
    }
    
    final CharSequence availableStorageText() {
        // Free space comes from CleanRecord and is formatted by SizeFormatter into the
        // available-storage string.
        return getString(R.string.available_storage, SizeFormatter.format(CleanRecord.INSTANCE.getAvailableStorage(), false));
    }

    final void showCleanResult() {
        runOnUiThread(new ShowCleanResultTask(this));
    }

    final void bindCleanButtons() {
        // Done takes focus so the remote lands on it when the result layout appears.
        doneButton.setOnClickListener(this);
        doneButton.requestFocus();
        scanBigFileButton.setOnClickListener(this);
    }

    /** 表盘中心的百分比字符串 */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // occupyPercentView is found only in the just-cleaned layout, so in scan mode the dial
        // updates do nothing.
        if (occupyPercentView != null) {
            occupyPercentView.setText("" + dialView.getProgressPercent());
        }
    }

    final void stopRotation() {
        // A repeat count of 0 lets the turn in progress finish and then ends the animator, instead
        // of cutting it off mid-turn.
        rotateAnimator.setRepeatCount(0);
    }
}
