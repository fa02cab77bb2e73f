/*
 * A GridView that measures to the full height of all its rows instead of scrolling within a
 * bounded height.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Large AT_MOST height bound so the grid measures all of its rows.
	 */
	private static final int MAP_HEIGHT_MAX=(Integer.MAX_VALUE >> 2);
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the 30 bits a MeasureSpec holds below its two mode bits;
		// the parent's height limit is discarded.
		heightMeasureSpec=MeasureSpec.makeMeasureSpec(MAP_HEIGHT_MAX, MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
