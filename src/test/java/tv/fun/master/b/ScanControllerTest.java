/*
 * Checks ScanController's scan and clean through recorder proxies that write each callback and its
 * arguments into calls. Each scan or clean waits on the main looper until onScanFinished or
 * onCleanFinished appears. Each test places files under Robolectric's external storage and
 * installs packages on the shadow package manager, so the device holds just what that test checks.
 */
package tv.fun.master.b;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.fun.master.Device.copyApk;
import static tv.fun.master.Device.idleUntil;
import static tv.fun.master.Device.install;
import static tv.fun.master.Device.write;

@RunWith(RobolectricTestRunner.class)
public class ScanControllerTest {
    /**
     * Each entry is a method name followed, when there are arguments, by Arrays.toString of them,
     * for example onGarbageFound[20, 3].
     */
    private final List<String> calls = new ArrayList<>();
    private File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
    }

    /** A listener that records each callback with its arguments. */
    private <T> T recorder(Class<T> type) {
        // The handler returns null for every method, so the listener methods need void or object
        // return types; a primitive return type would throw.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    /**
     * calls is cleared first, so an onScanFinished left from an earlier scan cannot end the wait
     * at once.
     */
    private void scan(int type) throws InterruptedException {
        calls.clear();
        ScanController.getInstance().startScan(type, recorder(ScanListener.class));
        idleUntil(() -> calls.contains("onScanFinished"));
    }

    @Test
    public void apkIsUselessWhenItsVersionIsInstalledOrItDoesNotParse() throws Exception {
        // alpha.apk matches the installed tv.fun.test.a 1, while beta.apk's 2 is newer than
        // tv.fun.test.b 1. So same.apk and the 7-byte broken.apk are reported, and beta.apk and
        // notes.txt are not: two findings, both in category 4.
        install("tv.fun.test.a", 1);
        install("tv.fun.test.b", 1);
        final long same = copyApk(root, "alpha.apk", "a/same.apk").length();
        copyApk(root, "beta.apk", "b/newer.apk");
        write(root, "c/broken.apk", 7);
        write(root, "d/notes.txt", 9);

        scan(8);

        assertTrue(calls.contains("onGarbageFound[" + same + ", 4]"));
        assertTrue(calls.contains("onGarbageFound[7, 4]"));
        assertEquals(2, calls.stream().filter(c -> c.startsWith("onGarbageFound")).count());
    }

    @Test
    public void maskSelectsTheCategoriesAndCleanDeletesOnlyThose() throws Exception {
        // With mask 4, only the 20-byte file under com.gone.app, which is not installed, is
        // reported. The cache of the installed com.example.app and the Empty directory are not.
        install("com.example.app", 1);
        final File cache = write(root, "Android/data/com.example.app/cache/c.tmp", 10);
        final File residue = write(root, "Android/data/com.gone.app/r.dat", 20);
        new File(root, "Empty").mkdirs();

        scan(4);
        assertTrue(calls.contains("onGarbageFound[20, 3]"));
        assertEquals(1, calls.stream().filter(c -> c.startsWith("onGarbageFound")).count());
        assertTrue(calls.stream().noneMatch(c -> c.startsWith("onEmptyDirFound")));

        scan(1 | 4);
        // Only the clean's callbacks are kept. After a 1|4 scan, cleaning with 4 deletes the
        // residue but leaves both the cache file and the Empty directory.
        calls.clear();
        ScanController.getInstance().startClean(4, recorder(ScanProgressListener.class));
        idleUntil(() -> calls.contains("onCleanFinished"));
        assertTrue(calls.contains("onGarbageCleaned[20, 3]"));
        assertTrue(cache.exists());
        assertTrue(!residue.exists() && new File(root, "Empty").exists());
    }

    @Test
    public void stopScanDropsTheCallbacksStillToCome() throws Exception {
        write(root, "Android/obb/com.gone.app/main.obb", 2000);
        // The scan is stopped right after it starts. Even with a 2000-byte file to find, calls
        // must stay empty after the wait.
        ScanController.getInstance().startScan(79, recorder(ScanListener.class));
        ScanController.getInstance().stopScan();
        Thread.sleep(300);
        idleUntil(() -> true);

        assertEquals(List.of(), calls);
    }
}
