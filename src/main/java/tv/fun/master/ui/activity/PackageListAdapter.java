/*
 * RecyclerView adapter over a list of PackageInfo. Each cell shows the app's icon, label, version
 * name and apk size. setData replaces the whole list and redraws. Clicks go to the activity, which
 * must work out the position from the clicked view.
 */
package tv.fun.master.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import tv.fun.maste.R;
import tv.fun.master.d.SizeFormatter;

/**
 * 安装包网格：图标、名称、版本和大小，点击交给界面处理
 */
final class PackageListAdapter extends RecyclerView.Adapter {
    private final StoragePackagesActivity activity;
    private final PackageManager pm;
    private List pkgs;

    PackageListAdapter(StoragePackagesActivity activity) {
        this.activity = activity;
        this.pm = activity.getPackageManager();
    }

    void setData(List pkgs) {
        this.pkgs = pkgs;
        notifyDataSetChanged();
    }

    PackageInfo getItem(int position) {
        return (PackageInfo) pkgs.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list, before the first setData, counts as empty.
        return pkgs == null ? 0 : pkgs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View row = activity.getLayoutInflater().inflate(R.layout.item_storage_package, parent, false);
        // Click listener set once per created row, not per bind.
        row.setOnClickListener(activity);
        // Anonymous subclass because ViewHolder is abstract; it adds nothing.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Icon and label are loaded from the package manager on each bind, on the UI thread.
        final PackageInfo info = getItem(position);
        // The size is the length of the sourceDir file, formatted like 12.3MB.
        final View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.package_icon)).setImageDrawable(info.applicationInfo.loadIcon(pm));
        ((TextView) row.findViewById(R.id.package_label)).setText(info.applicationInfo.loadLabel(pm));
        ((TextView) row.findViewById(R.id.package_version)).setText(info.versionName);
        ((TextView) row.findViewById(R.id.package_size)).setText(
                SizeFormatter.format(new File(info.applicationInfo.sourceDir).length(), false));
    }
}
