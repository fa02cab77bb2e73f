/*
 * Lays the items out in one horizontal row and snaps each fling or drag to a single item, so one
 * month page at a time settles in view.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** Months side by side, one page per month. */
public class MonthRecyclerView extends RecyclerView {

    public MonthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
