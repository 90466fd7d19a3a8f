/*
 * Off the main thread, collects installed applications without the system flag, leaving out this
 * app's own package, and reads the white-listed names from whiteListDb. On the main thread it then
 * gives both to the activity's list and count.
 */
package tv.fun.master.ui.activity;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 载入已安装的非系统应用（本应用除外）和白名单中的包名
 */
final class WhiteListLoadTask extends AsyncTask {
    private final WhiteListActivity activity;
    private Set names;

    WhiteListLoadTask(WhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        final List apps = new ArrayList();
        final Iterator it = activity.getPackageManager().getInstalledApplications(0).iterator();
        while (it.hasNext()) {
            final ApplicationInfo info = (ApplicationInfo) it.next();
            // 本应用自己不列出，没有其他应用时显示空界面
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !activity.getPackageName().equals(info.packageName)) {
                apps.add(info);
            }
        }
        // names is set here and read in onPostExecute, which AsyncTask runs after doInBackground
        // finishes.
        names = activity.whiteListDb.getWhiteList();
        return apps;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.showList((List) result, names);
        activity.showCount(names.size());
    }
}
