/*
 * Lists installed app packages in a paged grid and opens a package when its tile is clicked.
 * onCreate sets up the RecyclerView, starts loadPackages, and registers a receiver for media
 * mount/removal and package-added broadcasts. loadPackages cancels any earlier load, clears and
 * hides the list, then runs PackageLoadTask on the shared executor. showPackages takes a loaded
 * list and either shows the empty view or sizes the grid for the item count. onDestroy cancels the
 * load and unregisters the receiver.
 */
package tv.fun.master.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.MarginItemDecoration;
import android.support.v7.widget.PageGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.funshion.util.AsyncJob;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.fun.maste.R;
import tv.fun.master.MasterApplication;
import tv.fun.master.d.PathNameResolver;

public final class StoragePackagesActivity extends Activity implements View.OnClickListener {
    /** 应用程序列表 */
    private RecyclerView packageList;
    /** App包装适配器 */
    PackageListAdapter adapter;
    /** 异步载入安装包的任务 */
    AsyncJob loadTask;
    /** 图标显示方式策略 */
    private PageGridLayoutManager layoutManager;
    /** 安装包为空时界面 */
    private View emptyView;

    /**
     * Receiver bound to this activity; it is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置界面
        setContentView(R.layout.activity_storage_packages);

        final Resources res = getResources();

        packageList = (RecyclerView)findViewById(R.id.storage_package_list);
        // The RecyclerView itself cannot take focus, so focus goes to its item views.
        packageList.setFocusable(false);
        packageList.setFocusableInTouchMode(false);

        // 初始化
        adapter = new PackageListAdapter(this);
        // Starts at 6 columns, vertical; showPackages may switch this once the count is known.
        layoutManager = new PageGridLayoutManager(this, 6, RecyclerView.VERTICAL, false, res
                .getDimensionPixelOffset(R.dimen.dimen_1788));

        packageList.setAdapter(adapter);
        packageList.setHasFixedSize(true);
        packageList.setItemAnimator(null);
        packageList.addItemDecoration(new MarginItemDecoration(res, R.dimen.dimen_24));
        packageList.setLayoutManager(layoutManager);

        // The first load starts before the receiver is registered.
        loadPackages();

        // 注册存储挂载及安装包变化的监听
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // One filter holds two data schemes. Actions and schemes are matched separately, so the
        // media actions match file URIs and package-added matches package URIs.
        filter.addDataScheme("file");

        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");

        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        if (null != loadTask) {
            // A load still running is cancelled before the receiver is removed.
            loadTask.cancel(false);
        }

        unregisterReceiver(packageReceiver);
    }

    @Override
    public final void onClick(View v) {
        // NO_POSITION means the clicked view is not bound to an adapter item, so nothing is
        // opened.
        final int pos = packageList.getChildAdapterPosition(v);

        if (RecyclerView.NO_POSITION != pos) {
            PathNameResolver.openPackage(this, adapter.getItem(pos));
        }
    }

    final void loadPackages() {
        // cancel the running load task
        if (null != loadTask) {
            loadTask.cancel(false);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        
        // clear display first
        adapter.setData(null);
        packageList.setVisibility(View.GONE);
        loadTask = new PackageLoadTask(this).executeOn(MasterApplication.executor);
    }

    /**
     * 安装包查询完成后调用
     */
    final void showPackages(List pkgs) {
        // pkgs must not be null, because size() is called on it directly.
        final int count = pkgs.size();

        if (0 >= count) {
            packageList.setVisibility(View.GONE);

            if (null == emptyView) {
                // The ViewStub is inflated only the first time; later empty results reuse the same
                // view.
                emptyView = ((ViewStub)findViewById(R.id.storage_package_empty)).inflate();
                final TextView content = (TextView)emptyView.findViewById(R.id.empty_content);
                content.setText(R.string.no_install_package);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // More than 12 packages gives 2 rows paging sideways; 12 or fewer gives 6 vertical
            // columns, at most 2 rows. For example, 20 packages scroll horizontally and 7 fill two
            // rows.
            if (count > 12) {
                layoutManager.setSpanCount(2);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            } else {
                layoutManager.setSpanCount(6);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
            }


            adapter.setData(pkgs);
            packageList.setVisibility(View.VISIBLE);

            layoutManager.requestItemFocus(0, 12);
        }
    }
}
