package tv.fun.master;

import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test device: its main looper, its storage files and its installed packages. */
public final class Device {
    /** Runs the main looper, with the background threads going on, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds: each sleeps 5 ms so background threads can move on, then runs 100 ms
        // of looper time (60 s in all).
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Writes size bytes to a new file. */
    public static File write(File root, String path, int size) throws Exception {
        final File file = new File(root, path);
        // Missing parent folders are created; the file is filled with zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Copies a test APK (alpha.apk: tv.fun.test.a 1, Alpha; beta.apk: tv.fun.test.b 2, Beta). */
    public static File copyApk(File root, String name, String path) throws Exception {
        final File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (InputStream in = Device.class.getResourceAsStream("/apk/" + name)) {
            // An existing file at the path is overwritten.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Registers the package with the shadow package manager, so the code under test sees it as
     * installed.
     */
    public static PackageInfo install(String packageName, int versionCode) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }
}
