package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that sits in a list row: it measures to the full height of its items instead of scrolling. */
public class GridViewForListView extends GridView {

    public GridViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
