// Stand-in for SmartRefreshLayout 1.x's BallPulseFooter (com.scwang.smartrefresh): three dots in the animating
// colour, shown below the content while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Draws three still dots; unlike SmartRefreshLayout's BallPulseFooter, nothing here animates them
 * while more is loading.
 */
public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseFooter(Context context) {
        super(context);
        paint.setColor(0xffeeeeee);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        paint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getHeight(), getWidth()) / 8f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) canvas.drawCircle(cx + i * 3 * r, cy, r, paint);
    }

    @Override
    public View getView() {
        return this;
    }
}
