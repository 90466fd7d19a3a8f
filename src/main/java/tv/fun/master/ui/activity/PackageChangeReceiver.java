/*
 * Calls the activity's loadPackages for every broadcast it gets, ignoring the intent. Which events
 * arrive depends on its registration.
 */
package tv.fun.master.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 存储设备挂载、移除或安装了应用时重新载入安装包
 */
final class PackageChangeReceiver extends BroadcastReceiver {
    private final StoragePackagesActivity activity;

    PackageChangeReceiver(StoragePackagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadPackages();
    }
}
