/*
 * Robolectric tests for StoragePackagesActivity. Each test puts files under external storage,
 * builds and sets up the activity, then waits with idleUntil for the list to settle before
 * checking its rows or the empty view. The first test also clicks a row to check the installer
 * intent, then sends a media-mounted broadcast to check that the list rescans.
 */
package tv.fun.master.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tv.fun.maste.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.fun.master.Device.copyApk;
import static tv.fun.master.Device.idleUntil;
import static tv.fun.master.Device.write;

@RunWith(RobolectricTestRunner.class)
public class StoragePackagesActivityTest {
    /**
     * Shared root for every file the tests place; the copied APK paths resolve against it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheApksOnStorageAndOpensTheInstaller() throws Exception {
        // The returned file is kept so the installer intent's data Uri can be compared to this
        // exact path.
        final File alpha = copyApk(root, "alpha.apk", "Download/alpha.apk");
        copyApk(root, "beta.apk", "apps/beta.apk");
        // A non-APK file sits in the same folder, and the expected count of 2 shows it is not
        // listed.
        write(root, "Download/readme.txt", 10);
        final StoragePackagesActivity activity = Robolectric.buildActivity(StoragePackagesActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.storage_package_list);
        idleUntil(() -> list.getChildCount() == 2);

        // Row order is not asserted, so the alpha row is found by its label and the beta row is
        // whichever child is left.
        final View alphaRow = text(list.getChildAt(0), R.id.package_label).equals("Alpha") ? list.getChildAt(0)
                : list.getChildAt(1);
        final View betaRow = alphaRow == list.getChildAt(0) ? list.getChildAt(1) : list.getChildAt(0);
        assertEquals("Beta", text(betaRow, R.id.package_label));
        assertEquals("1.0", text(alphaRow, R.id.package_version));

        alphaRow.performClick();
        final Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(alpha), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // A third APK plus an ACTION_MEDIA_MOUNTED broadcast for the root must make the list grow
        // to 3 rows.
        copyApk(root, "beta.apk", "Movies/beta2.apk");
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(root)));
        idleUntil(() -> list.getChildCount() == 3);
    }

    @Test
    public void emptyStorageShowsNoInstallPackage() throws Exception {
        final StoragePackagesActivity activity = Robolectric.buildActivity(StoragePackagesActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.empty_content) != null);

        assertEquals("存储设备中没有安装包", text(activity.getWindow().getDecorView(), R.id.empty_content));
        assertEquals(View.GONE, activity.findViewById(R.id.storage_package_list).getVisibility());
    }
}
