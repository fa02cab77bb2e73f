package com.cytavo.official.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled. With cycling on, the
 * pager's adapter repeats its pages, so the pages count is the adapter's count minus the two
 * repeated end pages and the current page is taken modulo that count.
 */
public class CirclePageIndicator extends View {

    private ViewPager viewPager;
    private int mCurrentPage;
    private boolean needCycle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedCycle(boolean needCycle) {
        this.needCycle = needCycle;
        invalidate();
    }

    public int getmCurrentPage() {
        return mCurrentPage;
    }

    private int pages() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        int n = viewPager.getAdapter().getCount();
        return needCycle && n > 2 ? n - 2 : n;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        mCurrentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int w = (int) (Math.max(1, pages()) * 12 * d);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((int) (12 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = pages();
        if (n == 0) {
            return;
        }
        float d = getResources().getDisplayMetrics().density, r = 3 * d, step = 12 * d;
        float start = (getWidth() - step * (n - 1)) / 2f;
        int current = needCycle ? ((mCurrentPage - 1) % n + n) % n : mCurrentPage;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(start + i * step, getHeight() / 2f, r, paint);
        }
    }
}
