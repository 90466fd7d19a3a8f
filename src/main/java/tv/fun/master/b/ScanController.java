/*
 * Scans external storage for junk and later deletes what the last completed scan found. startScan
 * and startClean go through start, which marks the current job stopped and runs the new one on the
 * shared pool. Only one job is tracked. A completed ScanJob is kept in lastScan, and CleanJob
 * works from that snapshot, clearing it when it finishes unstopped. Every listener call goes
 * through Job.post, which runs it on the main thread and drops it if that job was stopped by then.
 * A clean with no completed scan only reports the fan animation and the finish.
 */
package tv.fun.master.b;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.fun.master.MasterApplication;
import tv.fun.master.scanner.ScanManager;

/**
 * 垃圾扫描与清理引擎：在后台线程遍历存储设备，所有回调交给主线程。
 * 扫描类型是掩码：1 缓存，2 系统缓存，4 卸载残留，8 无用安装包，64 空文件夹。
 * onGarbageFound 的类型：1 缓存，2 系统缓存，3 卸载残留，4 无用安装包。
 */
public final class ScanController {
    /** 大于此大小的文件记为大文件 */
    static final long BIG_FILE_SIZE = 100L * 1024 * 1024;

    private static final ScanController instance = new ScanController();

    /**
     * Main-looper handler through which every scan and clean callback is delivered.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 正在运行的扫描或清理 */
    private volatile Job job;
    /** 最近一次完成的扫描，清理的对象 */
    private volatile ScanJob lastScan;

    public static ScanController getInstance() {
        return instance;
    }

    public void startScan(int type, ScanListener listener) {
        start(new ScanJob(type, listener));
    }

    public void stopScan() {
        stop();
    }

    public void startClean(int type, ScanProgressListener listener) {
        start(new CleanJob(type, listener, lastScan));
    }

    public void stopClean() {
        stop();
    }

    /**
     * The old job is only flagged, not interrupted; it keeps running until its next stopped check,
     * but none of its later callbacks reach the listener.
     */
    private void start(Job newJob) {
        stop();
        job = newJob;
        MasterApplication.executor.execute(newJob);
    }

    private void stop() {
        final Job running = job;
        if (running != null) {
            running.stopped = true;
        }
    }

    /** 文件或目录的总大小 */
    static long sizeOf(File file) {
        // For a plain file listFiles is null and the length stands. A directory's own length is
        // replaced by the sum of its children, e.g. files of 10 and 20 bytes give 30. An empty or
        // missing path gives 0.
        long size = file.length();
        final File[] children = file.listFiles();
        if (children != null) {
            size = 0;
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** 删除文件或整个目录，返回释放的大小 */
    static long delete(File file) {
        long size = 0;
        // Children are removed first because File.delete only succeeds on an empty directory.
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += delete(child);
            }
        } else {
            size = file.length();
        }
        // The size counts only when this entry itself is deleted; a directory whose own delete
        // fails reports 0 even if some children were removed.
        return file.delete() ? size : 0;
    }

    private abstract class Job implements Runnable {
        /**
         * Written by stop on the caller's thread and read on the pool thread, hence volatile.
         */
        volatile boolean stopped;

        /** 交给主线程回调；停止后不再回调 */
        final void post(final Runnable callback) {
            // The flag is read when the callback runs, not when it is queued, so callbacks queued
            // just before a stop are dropped too.
            handler.post(() -> {
                if (!stopped) {
                    callback.run();
                }
            });
        }
    }

    private final class ScanJob extends Job {
        final int type;
        final ScanListener listener;
        final File root = Environment.getExternalStorageDirectory();
        /**
         * Needs MasterApplication.context, which is set in Application.onCreate.
         */
        final PackageManager pm = MasterApplication.context.getPackageManager();
        /** 已安装应用的包名与版本号 */
        final Map<String, Integer> installed = new HashMap<>();
        /** 发现的垃圾及其类型 */
        final List<File> garbage = new ArrayList<>();
        /**
         * Parallel to garbage: index i holds the onGarbageFound type of garbage.get(i).
         */
        final List<Integer> garbageTypes = new ArrayList<>();
        final List<File> emptyDirs = new ArrayList<>();
        final List<File> systemCacheDirs = new ArrayList<>();

        ScanJob(int type, ScanListener listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void run() {
            post(listener::onReady);
            post(listener::onPrepare);
            // The installed map is filled before anything else because scanAppFolders and
            // isUseless both look packages up in it.
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                installed.put(info.packageName, info.versionCode);
            }
            // Emptied on every scan, whatever the type mask, and refilled by walk.
            ScanManager.INSTANCE.getBigFile().clear();
            post(listener::onScanStarted);

            // Mask 5 covers bit 1 (cache) and bit 4 (residue), both found under Android/data and
            // Android/obb.
            if ((type & 5) != 0) {
                post(listener::onResidueScanning);
                scanAppFolders("data");
                scanAppFolders("obb");
            }
            if ((type & 8) != 0) {
                post(listener::onUselessApkScanning);
            } else if ((type & 64) != 0) {
                post(listener::onEmptyDirScanning);
            }
            // The tree walk runs for every type, so big files are always collected.
            walk(root);
            if ((type & 2) != 0) {
                post(listener::onSystemCacheScanning);
                long size = 0;
                for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                    // All app cache sizes are summed into one report with a null file. They stay
                    // out of garbage, and the directories are kept in systemCacheDirs for the
                    // clean.
                    if (app.dataDir != null) {
                        final File cache = new File(app.dataDir, "cache");
                        size += sizeOf(cache);
                        systemCacheDirs.add(cache);
                    }
                }
                found(null, size, 2);
            }
            // A stopped scan leaves lastScan pointing at the previous completed scan.
            if (stopped) {
                return;
            }
            // Set before the completion callbacks are posted, so a clean started from them sees
            // this scan.
            lastScan = this;
            post(listener::onScanCompleted);
            post(listener::onScanFinished);
        }

        /** Android/data 与 Android/obb 下：已安装应用的 cache 是缓存，未安装应用的目录是卸载残留 */
        private void scanAppFolders(String area) {
            // A missing or unreadable area yields null and is skipped.
            final File[] folders = new File(root, "Android/" + area).listFiles();
            if (folders == null) {
                return;
            }
            for (File folder : folders) {
                if (stopped) {
                    return;
                }
                post(() -> listener.onScanning(folder.getPath()));
                if (installed.containsKey(folder.getName())) {
                    final File cache = new File(folder, "cache");
                    // Only the cache subfolder under data counts as cache. For example,
                    // Android/data/com.example.app/cache of an installed app is type 1, while
                    // Android/obb/com.example.old of an uninstalled app is reported whole as type
                    // 3.
                    if ((type & 1) != 0 && "data".equals(area) && cache.exists()) {
                        found(cache, sizeOf(cache), 1);
                    }
                } else if ((type & 4) != 0) {
                    found(folder, sizeOf(folder), 3);
                }
            }
        }

        /** 遍历存储设备（不含应用目录）：无用安装包、大文件和空文件夹 */
        private void walk(File dir) {
            final File[] children = dir.listFiles();
            // Unreadable directories, a stop, and the Android/data and Android/obb trees end the
            // descent here; the last two are handled by scanAppFolders.
            if (children == null || stopped || isAppFolder(dir)) {
                return;
            }
            if (children.length == 0) {
                // The storage root itself is never recorded as empty.
                if ((type & 64) != 0 && dir != root) {
                    emptyDirs.add(dir);
                    post(listener::onEmptyDirFound);
                }
                return;
            }
            post(() -> listener.onScanning(dir.getPath()));
            for (File child : children) {
                if (child.isDirectory()) {
                    walk(child);
                } else {
                    // Strictly larger than 100 MiB; a file of exactly that size is not listed.
                    if (child.length() > BIG_FILE_SIZE) {
                        ScanManager.INSTANCE.getBigFile().add(child);
                    }
                    if ((type & 8) != 0 && child.getName().endsWith(".apk") && isUseless(child)) {
                        found(child, child.length(), 4);
                    }
                }
            }
        }

        private boolean isAppFolder(File dir) {
            final File parent = dir.getParentFile();
            // Matches any directory named data or obb whose parent is named Android, at any depth.
            return parent != null && "Android".equals(parent.getName())
                    && ("data".equals(dir.getName()) || "obb".equals(dir.getName()));
        }

        /** 解析不了，或者已安装了相同或更新版本的安装包 */
        private boolean isUseless(File apk) {
            final PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
            // An apk the package manager cannot parse counts as useless.
            if (info == null) {
                return true;
            }
            final Integer installedVersion = installed.get(info.packageName);
            // An apk whose package is not installed is kept. For an installed version of 20, an
            // apk of 18 or 20 is useless and one of 21 is kept.
            return installedVersion != null && installedVersion >= info.versionCode;
        }

        private void found(File file, long size, int foundType) {
            // A null file is only reported; nothing is added to the delete list.
            if (file != null) {
                garbage.add(file);
                garbageTypes.add(foundType);
            }
            post(() -> listener.onGarbageFound(size, foundType));
        }
    }

    private final class CleanJob extends Job {
        /** onGarbageFound 的类型对应的扫描掩码位 */
        private final int[] typeMasks = { 0, 1, 2, 4, 8 };
        final int type;
        final ScanProgressListener listener;
        final ScanJob scan;

        CleanJob(int type, ScanProgressListener listener, ScanJob scan) {
            this.type = type;
            this.listener = listener;
            this.scan = scan;
        }

        @Override
        public void run() {
            post(listener::onFanAnimation);
            if (scan != null) {
                clean();
            }
            // lastScan is cleared only after an unstopped clean, so a stopped clean can be
            // restarted on the same scan.
            if (!stopped) {
                lastScan = null;
                post(listener::onCleanFinished);
            }
        }

        private void clean() {
            final int count = scan.garbage.size();
            for (int i = 0; i < count && !stopped; i++) {
                final File file = scan.garbage.get(i);
                final int foundType = scan.garbageTypes.get(i);
                if ((type & typeMasks[foundType]) != 0) {
                    post(() -> listener.onCleaning(file.getPath()));
                    final long size = delete(file);
                    // Progress counts every garbage entry, including skipped ones; with 4 entries,
                    // the second gives 0.5, and skipped entries make it jump.
                    final float rate = (i + 1f) / count;
                    post(() -> listener.onGarbageCleaned(size, foundType));
                    post(() -> listener.onProgress(rate));
                }
            }
            // Recorded empty directories are deleted only if they are still empty, since
            // File.delete fails on a non-empty directory.
            if ((type & 64) != 0) {
                for (File dir : scan.emptyDirs) {
                    if (stopped) {
                        return;
                    }
                    post(() -> listener.onCleaning(dir.getPath()));
                    dir.delete();
                }
            }
            // Only the contents of each cache directory are deleted, not the directory itself. The
            // total is reported once as type 2.
            if ((type & 2) != 0 && !stopped) {
                post(listener::onSystemCacheCleaning);
                long size = 0;
                for (File cache : scan.systemCacheDirs) {
                    final File[] children = cache.listFiles();
                    for (int i = 0; children != null && i < children.length; i++) {
                        size += delete(children[i]);
                    }
                }
                // Copied into a final local because the lambda cannot capture the changing size.
                final long cleaned = size;
                post(() -> listener.onGarbageCleaned(cleaned, 2));
            }
        }
    }
}
