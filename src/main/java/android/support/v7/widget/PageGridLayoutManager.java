/*
 * Grid layout manager for remote-control paging that lays out an extra page beyond the visible
 * area. Items of the next page then already exist when focus moves. requestItemFocus jumps to the
 * page holding a position and focuses that item once layout has run.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * 按页显示的网格：多布局出一页的宽度，方便遥控器翻页时焦点找到下一页的项目。
 */
public class PageGridLayoutManager extends GridLayoutManager {
    /** 一页的宽度，像素 */
    private final int pageSize;

    public PageGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout,
            int pageSize) {
        super(context, spanCount, orientation, reverseLayout);
        this.pageSize = pageSize;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // The extra space is the fixed pageSize in pixels, whatever the scroll state.
        return pageSize;
    }

    /** 滚动到 position 所在的页（每页 pageCount 项），布局后让该项获得焦点 */
    public void requestItemFocus(final int position, int pageCount) {
        // Scrolls to the first item of the page, e.g. position 13 with 6 per page goes to 12.
        scrollToPositionWithOffset(position - position % pageCount, 0);
        // Deferred until after the scroll's layout pass; if the item is still not laid out,
        // findViewByPosition gives null and nothing is focused.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final View view = findViewByPosition(position);
                if (view != null) {
                    view.requestFocus();
                }
            }
        });
    }
}
