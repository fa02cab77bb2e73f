/*
 * Measures every child with the incoming specs and keeps the tallest measured height. It then
 * passes ViewPager an EXACTLY spec of that height, so the pager wraps to its tallest page rather
 * than to whatever height the parent offers.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度可自适应的ViewPager，取子View中最大的高度
 */
public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }

        // With no children the height stays 0, so the pager measures to zero height. Pages added
        // later change the height only on the next measure pass.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
