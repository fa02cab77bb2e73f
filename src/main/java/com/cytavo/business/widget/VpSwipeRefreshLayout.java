/*
 * SwipeRefreshLayout that stops intercepting a gesture once it turns horizontal, so a horizontally
 * scrolling child keeps it. A move counts as horizontal when its x distance from the down point
 * exceeds the touch slop and is larger than its y distance; with a slop of 8 px, dx 20 and dy 5
 * pass the gesture on. mIsVpDragger keeps that choice until up, cancel or the next down.
 */
package com.cytavo.business.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
	private final int mTouchSlop;
	private float startY;
	private float startX;
	private boolean mIsVpDragger;

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = e.getY();
			startX = e.getX();

			mIsVpDragger = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsVpDragger) {
				return false;
			}

			float endY = e.getY();
			float endX = e.getX();
			float distanceX = Math.abs(endX - startX);
			float distanceY = Math.abs(endY - startY);
			// 横向滑动时不拦截，交给子View（如ViewPager）处理
			if (distanceX > mTouchSlop && distanceX > distanceY) {
				mIsVpDragger = true;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsVpDragger = false;
			break;
		}
		// 其余情况交由父类判断是否拦截
		return super.onInterceptTouchEvent(e);
	}
}
