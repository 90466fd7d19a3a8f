/*
 * Puts one 2048-byte file into ScanManager's shared big-file list and opens CleanBigfileActivity.
 * It checks the row's name and size, then clicks the row and expects the file deleted and the list
 * empty.
 */
package tv.fun.master.ui.activity;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tv.fun.master.scanner.ScanManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tv.fun.master.Device.write;

@RunWith(RobolectricTestRunner.class)
public class CleanBigfileActivityTest {
    @Test
    public void listsTheBigFilesAndDeletesTheChosenOne() throws Exception {
        final File big = write(Environment.getExternalStorageDirectory(), "Movies/big.mkv", 2048);
        // The list is shared, so it is cleared first to make row 0 this file.
        ScanManager.INSTANCE.getBigFile().clear();
        ScanManager.INSTANCE.getBigFile().add(big);
        final CleanBigfileActivity activity = Robolectric.buildActivity(CleanBigfileActivity.class).setup().get();
        // The content view is the ListView itself, the first child of android.R.id.content.
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        final View row = list.getAdapter().getView(0, null, list);
        assertEquals("big.mkv", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // 2048 bytes show as 2.0KB.
        assertEquals("2.0KB", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The click alone deletes the file and removes the row.
        list.performItemClick(row, 0, 0);
        assertFalse(big.exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
