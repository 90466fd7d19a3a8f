/*
 * Binds a list of ApplicationInfo to grid rows that show an icon, a label and a mark. The mark
 * depends on whether the package name is in a shared set. setData supplies both the list and the
 * set; until it is called the grid has no items. Rows send their clicks to the activity.
 * onItemClick toggles the name in the set and in the activity's whiteListDb together, then redraws
 * that row and shows the new count.
 */
package tv.fun.master.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import tv.fun.maste.R;

/**
 * 白名单网格：应用图标、名称和是否在白名单中，点击加入或移出白名单
 */
final class WhiteListAdapter extends RecyclerView.Adapter {
    private final WhiteListActivity activity;
    private final PackageManager pm;
    /** 在白名单中与不在白名单中的标记 */
    private final Drawable onDrawable;
    private final Drawable offDrawable;
    /**
     * Holds ApplicationInfo entries; it is null until setData, and getItemCount treats that as
     * zero items.
     */
    private List pkgs;
    /**
     * White-listed package names. The set passed to setData is changed in place by onItemClick.
     */
    private Set pkgNames;

    WhiteListAdapter(WhiteListActivity activity, Resources res) {
        this.activity = activity;
        this.pm = activity.getPackageManager();
        onDrawable = res.getDrawable(R.drawable.set_on);
        offDrawable = res.getDrawable(R.drawable.set_off);
    }

    void setData(List pkgs, Set pkgNames) {
        this.pkgs = pkgs;
        this.pkgNames = pkgNames;
        notifyDataSetChanged();
    }

    /** 加入或移出白名单，并显示新的数目 */
    void onItemClick(int position) {
        final String name = ((ApplicationInfo) pkgs.get(position)).packageName;
        // Set.remove returns true when the name was present, so the name is taken out; otherwise
        // it is added. The set and the database change in the same branch, keeping the row's mark
        // and the stored list in step.
        if (pkgNames.remove(name)) {
            activity.whiteListDb.removeFromWhiteList(name);
        } else {
            pkgNames.add(name);
            activity.whiteListDb.addToWhiteList(name);
        }
        // Redraws only this row; onBindViewHolder picks its mark again from the set.
        notifyItemChanged(position);
        activity.showCount(pkgNames.size());
    }

    @Override
    public int getItemCount() {
        return pkgs == null ? 0 : pkgs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View row = activity.getLayoutInflater().inflate(R.layout.item_white_list, parent, false);
        row.setOnClickListener(activity);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ApplicationInfo info = (ApplicationInfo) pkgs.get(position);
        final View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.white_list_icon)).setImageDrawable(info.loadIcon(pm));
        ((TextView) row.findViewById(R.id.white_list_label)).setText(info.loadLabel(pm));
        ((ImageView) row.findViewById(R.id.white_list_mark)).setImageDrawable(
                pkgNames.contains(info.packageName) ? onDrawable : offDrawable);
    }
}
