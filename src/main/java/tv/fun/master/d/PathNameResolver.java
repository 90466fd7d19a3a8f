/*
 * Turns a path into a readable label, using the app name when the last segment is an installed
 * package. It also hands an installed package's apk to the system installer.
 */
package tv.fun.master.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 路径的显示名称与安装包的打开
 */
public final class PathNameResolver {
    /** 路径的最后一段；是已安装应用的包名时显示应用名称 */
    public static String getDisplayName(Context context, String path) {
        final String name = new File(path).getName();
        final PackageManager pm = context.getPackageManager();
        try {
            // The last path segment is tried as a package name. For example,
            // Android/data/com.example.app shows that app's label if installed, and otherwise the
            // raw folder name.
            return pm.getApplicationLabel(pm.getApplicationInfo(name, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return name;
        }
    }

    /** 交给系统安装程序安装这个安装包 */
    public static void openPackage(Activity activity, PackageInfo item) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri to the package's sourceDir with the apk MIME type lets the system choose the
        // activity that installs it.
        intent.setDataAndType(Uri.fromFile(new File(item.applicationInfo.sourceDir)),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
