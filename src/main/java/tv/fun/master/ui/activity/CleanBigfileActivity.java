/*
 * Lists the big files recorded by the latest scan, reading the same shared list that ScanManager
 * holds. It shows each file's name and size. Clicking a row deletes that file and removes it from
 * the shared list, so the list and the screen stay in step.
 */
package tv.fun.master.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import tv.fun.master.d.SizeFormatter;
import tv.fun.master.scanner.ScanManager;

/**
 * 大文件界面：列出最近一次扫描遇到的大文件，选中即删除
 */
public class CleanBigfileActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared list object, so removals here are also seen by anything else reading ScanManager.
     */
    private final List bigFiles = ScanManager.INSTANCE.getBigFile();
    private ArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new BigFileAdapter();
        final ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        final File file = (File) bigFiles.get(position);
        // The entry is dropped when the delete succeeds or the file is already gone; a file that
        // still exists after a failed delete stays listed.
        if (file.delete() || !file.exists()) {
            bigFiles.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /** 每行显示文件名和大小 */
    private final class BigFileAdapter extends ArrayAdapter {
        BigFileAdapter() {
            // Built over the shared big-file list, with the two-line system row layout.
            super(CleanBigfileActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, bigFiles);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass inflates or reuses the row; both text lines are then overwritten with
            // the file name and size.
            final View row = super.getView(position, convertView, parent);
            final File file = (File) getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(file.getName());
            ((TextView) row.findViewById(android.R.id.text2)).setText(SizeFormatter.format(file.length(), false));
            return row;
        }
    }
}
