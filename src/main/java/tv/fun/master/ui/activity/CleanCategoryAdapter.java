/*
 * Adapter for the fixed category list of the scan screen. Each row shows the category's icon and
 * name, plus its value from the parallel sizes array once that is set. Until then the value is
 * blank.
 */
package tv.fun.master.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tv.fun.maste.R;
import tv.fun.master.d.SizeFormatter;

/**
 * 扫描结果列表：每类的图标、名称和大小（空文件夹为项数）
 */
final class CleanCategoryAdapter extends BaseAdapter {
    private final StorageCleanActivity activity;
    private final CleanCategory[] categories;
    /** 与 categories 一一对应的大小或项数，扫描完成前为 null */
    long[] sizes;

    CleanCategoryAdapter(StorageCleanActivity activity, CleanCategory[] categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public Object getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field is set again below.
        final View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_clean_category, parent, false);
        final CleanCategory category = categories[position];
        final TextView nameView = (TextView) row.findViewById(R.id.tv_category_name);
        nameView.setText(category.nameId);
        nameView.setCompoundDrawables(category.icon, null, null, null);
        // The activity's float padding is truncated to whole pixels.
        nameView.setCompoundDrawablePadding((int) activity.compoundDrawablePadding);

        final TextView sizeView = (TextView) row.findViewById(R.id.tv_category_size);
        // Blank before results arrive, which also clears text left in a recycled row.
        if (sizes == null) {
            sizeView.setText(null);
        } else if (category.kind == CleanCategory.KIND_COUNT) {
            sizeView.setText(String.valueOf(sizes[position]));
        } else {
            sizeView.setText(SizeFormatter.format(sizes[position], false));
        }
        return row;
    }
}
