/*
 * Robolectric tests for WhiteListActivity, which lists installed apps with a mark showing whether
 * each is on the white list stored through DatabaseHelper. Packages are installed and the database
 * is seeded before open() builds the activity. rows() then waits for the list and indexes its rows
 * by label, while mark() and count() read each row's drawable and the header text. Clicking a row
 * must flip both the mark and the stored entry, and a freshly opened activity must show what the
 * database holds.
 */
package tv.fun.master.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.funshion.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tv.fun.maste.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static tv.fun.master.Device.idleUntil;
import static tv.fun.master.Device.install;

@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {
    private static WhiteListActivity open() {
        return Robolectric.buildActivity(WhiteListActivity.class).setup().get();
    }

    /** The rows by label, once the list shows count rows. */
    private static Map<String, View> rows(WhiteListActivity activity, int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.white_list);
        idleUntil(() -> list.getChildCount() == count);
        final Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < count; i++) {
            final View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.white_list_label)).getText().toString(), row);
        }
        return rows;
    }

    /**
     * Returns the resource id the mark's drawable was created from, so it can be compared with
     * R.drawable.set_on or set_off.
     */
    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.white_list_mark)).getDrawable()).getCreatedFromResId();
    }

    private static String count(WhiteListActivity activity) {
        return ((TextView) activity.findViewById(R.id.white_list_count)).getText().toString();
    }

    @Test
    public void listsTheUserAppsAndTogglesThemInTheWhiteList() throws Exception {
        install("com.user.a", 1);
        install("com.user.b", 1);
        install("com.user.c", 1);
        final PackageInfo system = install("com.system.d", 1);
        // Setting FLAG_SYSTEM and reinstalling through the shadow package manager makes
        // com.system.d a system app, and the three-row expectation shows it is left out.
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);
        final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The database is seeded before open(), so the activity must read it on start, giving one
        // marked row and a count of 1.
        db.addToWhiteList("com.user.a");

        final WhiteListActivity activity = open();
        Map<String, View> rows = rows(activity, 3);
        assertEquals(Set.of("com.user.a", "com.user.b", "com.user.c"), rows.keySet());
        assertEquals(R.drawable.set_on, mark(rows.get("com.user.a")));
        assertEquals(R.drawable.set_off, mark(rows.get("com.user.b")));
        assertEquals("已加入白名单的应用：1个", count(activity));

        // Clicking an unmarked row adds it to the white list, and both the header count and the
        // stored set must change at once.
        rows.get("com.user.b").performClick();
        assertEquals("已加入白名单的应用：2个", count(activity));
        assertEquals(Set.of("com.user.a", "com.user.b"), db.getWhiteList());

        // A second activity over the same database checks that the click was stored; clicking
        // again must then remove the entry.
        final WhiteListActivity reopened = open();
        rows = rows(reopened, 3);
        assertEquals(R.drawable.set_on, mark(rows.get("com.user.b")));
        assertEquals("已加入白名单的应用：2个", count(reopened));
        rows.get("com.user.b").performClick();
        assertEquals("已加入白名单的应用：1个", count(reopened));
        assertFalse(db.getWhiteList().contains("com.user.b"));
    }

    @Test
    public void noUserAppShowsTheEmptyView() throws Exception {
        final WhiteListActivity activity = open();
        idleUntil(() -> activity.findViewById(R.id.empty_content) != null);

        assertEquals("没有可加入白名单的应用", ((TextView) activity.findViewById(R.id.empty_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.white_list).getVisibility());
    }
}
