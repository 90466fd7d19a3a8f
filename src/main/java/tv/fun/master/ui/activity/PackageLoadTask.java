/*
 * Walks external storage depth-first for files ending in .apk, parses each one's PackageInfo and
 * collects those that parse, then passes the list to StoragePackagesActivity.showPackages. pm is
 * taken from the activity once, in the constructor, and every parse uses it. onPostExecute casts
 * its result back to List before handing it on.
 */
package tv.fun.master.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.funshion.util.AsyncJob;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找存储设备上的安装包，读出每个包的信息
 */
final class PackageLoadTask extends AsyncJob {
    private final StoragePackagesActivity activity;
    private final PackageManager pm;

    PackageLoadTask(StoragePackagesActivity activity) {
        this.activity = activity;
        this.pm = activity.getPackageManager();
    }

    @Override
    protected Object doInBackground() {
        final List pkgs = new ArrayList();
        find(Environment.getExternalStorageDirectory(), pkgs);
        return pkgs;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.showPackages((List) result);
    }

    /**
     * Recurses into each subdirectory and appends to the one list passed down. listFiles gives
     * null for a directory it cannot read, and that ends only that branch. The suffix test is
     * case-sensitive, so a name ending in .APK is not read.
     */
    private void find(File dir, List pkgs) {
        final File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                find(file, pkgs);
            } else if (file.getName().endsWith(".apk")) {
                // Flags 0 asks for no optional sections. A file that is not a valid package yields
                // null and is left out.
                final PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
                if (info != null) {
                    // 图标和名称从安装包文件读取
                    info.applicationInfo.sourceDir = file.getPath();
                    info.applicationInfo.publicSourceDir = file.getPath();
                    pkgs.add(info);
                }
            }
        }
    }
}
