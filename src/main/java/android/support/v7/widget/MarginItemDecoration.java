/*
 * Insets every item by half the given dimension on all four sides, so neighbours sit one full
 * dimension apart and outer edges get half.
 */
package android.support.v7.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * 网格项目之间的间距：每边留一半，相邻项目之间正好一个间距。
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfMargin;

    public MarginItemDecoration(Resources res, int dimenId) {
        // Integer division drops odd pixels: a 15 px dimension gives 7 px per side and 14 px
        // between items.
        halfMargin = res.getDimensionPixelOffset(dimenId) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfMargin, halfMargin, halfMargin, halfMargin);
    }
}
