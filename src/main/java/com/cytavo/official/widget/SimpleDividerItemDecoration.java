/*
 * Reserves a strip of height pixels below each row through getItemOffsets. onDraw paints a line
 * into that strip under each visible row except the adapter's last item, spanning the list's width
 * inside its padding.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A one-pixel grey line under every row of a vertical RecyclerView but the last. */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(0xffe5e5e5);
        // Half a dp, but at least one pixel: density 3 gives 1.5, truncated to 1; density 1 gives
        // 0, raised to 1.
        height = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Compares adapter positions, not child indexes, so only the final item overall goes
            // without a line; getItemOffsets still reserves its strip.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
