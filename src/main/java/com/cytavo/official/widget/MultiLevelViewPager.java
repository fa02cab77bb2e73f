/*
 * A ViewPager that ignores any scroll past its second-to-last page, and every scroll while it has
 * no adapter.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MultiLevelViewPager extends ViewPager {

	public MultiLevelViewPager(Context context) {
		super(context);
	}

	public MultiLevelViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Width 1080 and 4 pages give a limit of 2160: page 2 is reachable, but page 3 at 3240 is
		// not.
		if (getAdapter() != null && x <= getWidth() * (getAdapter().getCount() - 2)) {
			super.scrollTo(x, y);
		}
	}
}
