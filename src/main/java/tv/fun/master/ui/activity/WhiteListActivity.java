/*
 * Shows the white list of packages in a three-column paged grid, backed by a DatabaseHelper that
 * lives as long as the activity. onCreate builds the list and runs WhiteListLoadTask on the shared
 * executor. showList and showCount take the loaded results and either fill the adapter or inflate
 * an empty view. The activity is also the Runnable posted to the RecyclerView to move focus after
 * data is set, and clicks are passed to the adapter by position.
 */
package tv.fun.master.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.MarginItemDecoration;
import android.support.v7.widget.PageGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.funshion.util.DatabaseHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

import tv.fun.maste.R;
import tv.fun.master.MasterApplication;

public class WhiteListActivity extends Activity implements View.OnClickListener, Runnable {
	/**
	 * Opened in onCreate and closed in onDestroy; it is package-visible so other classes in this
	 * package can use it.
	 */
	DatabaseHelper whiteListDb;

    private RecyclerView recyclerView;
	private WhiteListAdapter adapter;
	private PageGridLayoutManager layoutManager;
	private View emptyView;
    private TextView countView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        
        whiteListDb = new DatabaseHelper(this);
        
        countView = (TextView)findViewById(R.id.white_list_count);

        final Resources res = getResources();

        recyclerView = (RecyclerView)findViewById(R.id.white_list);
        recyclerView.setFocusable(false);
        // Focus goes to the item views, not to the RecyclerView itself.
        recyclerView.setFocusableInTouchMode(false);

        adapter = new WhiteListAdapter(this, res);
        // Three columns; showList may switch the orientation once the count is known.
        layoutManager = new PageGridLayoutManager(this, 3, RecyclerView.VERTICAL, false, res
                .getDimensionPixelOffset(R.dimen.dimen_1716));

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new MarginItemDecoration(res, R.dimen.dimen_24));
        recyclerView.setLayoutManager(layoutManager);
        
        final WhiteListLoadTask task = new WhiteListLoadTask(this);
        // Loading runs on the shared executor; the task is not kept, so onDestroy does not cancel
        // it.
        task.executeOnExecutor(MasterApplication.executor, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is closed after super.onDestroy, when the screen is gone.
        whiteListDb.close();
    }

    @Override
    public void run() {
        // Posted from showList, so focus is requested only after the new data has been laid out.
        recyclerView.requestFocus();
    }
    
    @Override
    public void onClick(View v) {
        final int pos = recyclerView.getChildAdapterPosition(v);

        if (RecyclerView.NO_POSITION != pos) {
            // The adapter decides what a click at this position does.
            adapter.onItemClick(pos);
        }
    }

    final void showCount(int count) {
        // Zero or a negative count clears the text instead of showing "0".
        if (count > 0) {
            countView.setText(getString(R.string.white_list_count, count));
        } else {
            countView.setText(null);
        }
    }

    final void showList(List pkgs, Set pkgNames) {
        // A null list counts as empty.
        final int count = null == pkgs ? 0 : pkgs.size();

        if (count > 0) {
            // More than 9 items page sideways; 9 fit a 3x3 grid vertically. For example, 10 items
            // scroll horizontally. The column count stays 3 either way.
            layoutManager.setOrientation(count > 9 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);

            adapter.setData(pkgs, pkgNames);
            recyclerView.post(this);
        } else {
            if (null == emptyView) {
                // The ViewStub is inflated only once; later empty results reuse the view.
                emptyView = ((ViewStub)findViewById(R.id.white_list_empty)).inflate();
                final TextView content = (TextView)emptyView.findViewById(R.id.empty_content);
                content.setText(R.string.white_list_empty_package);
            }

            emptyView.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);
        }
    }
}
