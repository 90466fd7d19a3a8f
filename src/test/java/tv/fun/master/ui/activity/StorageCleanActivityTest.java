/*
 * Runs StorageCleanActivity on a prepared device: one file for each garbage category, plus files
 * that must survive. It then follows the stage counter to the scan result at 4 and the clean
 * result at 10. Other tests cover an empty device, which ends at stage 11, leaving during the
 * scan, and reopening right after a clean, which shows the occupied percent.
 */
package tv.fun.master.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import tv.fun.maste.R;
import tv.fun.master.b.CleanRecord;
import tv.fun.master.d.SizeFormatter;
import tv.fun.master.scanner.ScanManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.fun.master.Device.copyApk;
import static tv.fun.master.Device.idleUntil;
import static tv.fun.master.Device.install;
import static org.robolectric.Shadows.shadowOf;
import static tv.fun.master.Device.write;

@RunWith(RobolectricTestRunner.class)
public class StorageCleanActivityTest {
    private File root;

    @Before
    public void setUp() {
        // A last clean time of zero makes the first two tests go through a scan; the last test
        // sets it to now instead.
        CleanRecord.INSTANCE.setLastCleanTime(0);
        root = Environment.getExternalStorageDirectory();
    }

    @Test
    public void scansShowsEachCategoryAndCleansThem() throws Exception {
        install("com.example.app", 1);
        install("tv.fun.test.a", 1);
        final File cache = write(root, "Android/data/com.example.app/cache/c.tmp", 1000);
        // files/ under an installed app is not cache, so it must survive the clean.
        final File kept = write(root, "Android/data/com.example.app/files/f.dat", 300);
        // obb data of an app that is not installed counts as residue.
        final File residue = write(root, "Android/obb/com.gone.app/main.obb", 2000);
        // alpha.apk matches the installed tv.fun.test.a 1, so it is useless; beta.apk is newer and
        // stays.
        final File useless = copyApk(root, "alpha.apk", "Download/alpha.apk");
        final File newApk = copyApk(root, "beta.apk", "Download/beta.apk");
        final File emptyDir = new File(root, "Empty");
        emptyDir.mkdirs();
        final File big = new File(root, "Movies/big.mkv");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // A sparse 200 MB file, recorded as a big file but not cleaned.
            file.setLength(200L * 1024 * 1024);
        }
        // 500 bytes in the app's own cache directory, which appear in sizes[4].
        final File systemCache = write(RuntimeEnvironment.getApplication().getCacheDir(), "s.tmp", 500);
        // 100 blocks, 40 free and 40 available. With ShadowStatFs's default 4096-byte blocks that
        // is 160 KB available, which is checked at the end.
        ShadowStatFs.registerStats(root, 100, 40, 40);

        final ActivityController<StorageCleanActivity> controller = Robolectric.buildActivity(StorageCleanActivity.class).setup();
        final StorageCleanActivity activity = controller.get();
        // Stage 4 is the scan result, waiting for a clean.
        idleUntil(() -> activity.stage == 4);
        // Paused and resumed on the result: no new scan adds to the totals or moves on to cleaning.
        controller.pause().resume();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, activity.stage);

        assertEquals(View.VISIBLE, activity.scanResultLayout.getVisibility());
        final long apkSize = useless.length();
        // The title sums 1000 + 2000 + the apk + 500. The one empty directory, shown as 1 in
        // sizes[3], adds nothing to it.
        final String total = SizeFormatter.format(1000 + 2000 + apkSize + 500, false);
        assertEquals("共发现" + total + "垃圾", activity.resultTitleView.getText().toString());
        final long[] sizes = activity.resultAdapter.sizes;
        assertEquals(1000, sizes[0]);
        assertEquals(2000, sizes[1]);
        assertEquals(apkSize, sizes[2]);
        assertEquals(1, sizes[3]);
        assertEquals(500, sizes[4]);
        assertEquals(1, ScanManager.INSTANCE.getBigFile().size());
        // The start button holds focus once the result shows.
        assertTrue(activity.startCleanButton.isFocused());

        activity.startCleanButton.performClick();
        // One click runs the clean through to stage 10.
        idleUntil(() -> activity.stage == 10);

        assertFalse(cache.exists());
        assertFalse(residue.exists());
        assertFalse(useless.exists());
        assertFalse(emptyDir.exists());
        assertFalse(systemCache.exists());
        // Only the garbage found is gone; the app's files, the newer apk and the big file remain.
        assertTrue(kept.exists() && newApk.exists() && big.exists());
        assertEquals(View.VISIBLE, activity.cleanResultLayout.getVisibility());
        assertEquals("已清理" + total, activity.cleanedCounterView.getText().toString());
        // The cleaned text equals the total found, and 40 × 4096 / 1024 = 160 gives 160.0KB.
        assertEquals("可用存储空间：" + 40 * 4096 / 1024 + ".0KB", activity.cleanedSizeView.getText().toString());
    }

    @Test
    public void cleanStorageEndsOnNothingToClean() throws Exception {
        // This test sets up no files or packages, so it skips the scan result and ends at stage
        // 11.
        final StorageCleanActivity activity = Robolectric.buildActivity(StorageCleanActivity.class).setup().get();
        idleUntil(() -> activity.cleanResultLayout.getVisibility() == View.VISIBLE);

        assertEquals(11, activity.stage);
        assertEquals(View.GONE, activity.scanResultLayout.getVisibility());
        assertEquals("没有需要清理的垃圾", activity.cleanedCounterView.getText().toString());
    }

    @Test
    public void leavingDuringTheScanStopsTheFan() {
        final ActivityController<StorageCleanActivity> controller = Robolectric.buildActivity(StorageCleanActivity.class).create().start().resume();
        // Back is pressed before the main looper has been idled, so the scan is still running.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // After destroy, the fan's rotateAnimator must not be running.
        assertFalse(controller.get().rotateAnimator.isStarted());
    }

    @Test
    public void reopenedWithinAMinuteShowsTheJustCleanedDial() throws Exception {
        // A clean time of now puts the activity in its just-cleaned view, which shows the
        // storage_occupy extra, 37, as the percent.
        CleanRecord.INSTANCE.setLastCleanTime(System.currentTimeMillis());
        ScanManager.INSTANCE.getBigFile().clear();
        final Intent intent = new Intent().putExtra("storage_occupy", 37);
        final StorageCleanActivity activity = Robolectric.buildActivity(StorageCleanActivity.class, intent).setup().get();
        final TextView percent = (TextView) activity.findViewById(R.id.tv_storage_occupy_percent);
        // The text reaches 37 only after the main looper has run.
        idleUntil(() -> "37".equals(percent.getText().toString()));

        // With the big-file list empty, the big-file button is hidden, and done finishes the
        // activity.
        assertEquals(View.GONE, activity.scanBigFileButton.getVisibility());
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());

        // A big file added before the next launch makes the button visible right after setup, and
        // clicking it starts CleanBigfileActivity.
        ScanManager.INSTANCE.getBigFile().add(write(root, "big.mkv", 10));
        final StorageCleanActivity again = Robolectric.buildActivity(StorageCleanActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, again.scanBigFileButton.getVisibility());
        again.scanBigFileButton.performClick();
        assertEquals(CleanBigfileActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
