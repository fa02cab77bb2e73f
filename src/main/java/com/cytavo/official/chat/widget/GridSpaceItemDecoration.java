/*
 * Adds horizontal spacing between grid columns: on first use it caches the parent's
 * GridLayoutManager and a 10dp margin, then gives first-column items a right margin and
 * last-column items a left one. Items outside a GridLayoutManager get no offsets, and the cached
 * manager is kept even if the list later switches managers.
 */
package com.cytavo.official.chat.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytavo.official.util.DensityUtil;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private GridLayoutManager mGridLayoutManager;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (null == mGridLayoutManager) {
            if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
                return;
            }

            margin = DensityUtil.dp2px(parent.getContext(), 10.0f);
            mGridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        }
        int index = parent.getChildLayoutPosition(view);
        int totalCount = mGridLayoutManager.getSpanCount();
        // Position 0 gets no margin though it sits in the first column; with 3 spans, item 3 gets
        // a right margin, 5 a left one and 4 none.
        if (index == 0) {
        } else {
            if (index % totalCount == 0) {
                //右边界
                outRect.right = margin;
            } else if (index % totalCount == totalCount - 1) {
                //只绘制左边界
                outRect.left = margin;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
