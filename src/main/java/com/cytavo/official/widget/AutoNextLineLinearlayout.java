package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNextLineLinearlayout extends LinearLayout {
	
	Hashtable map = new Hashtable();
	int mLeft;
	int mTop;
	int mRight;
	int mBottom;
	private class Position{
		int left;
		int top;
		int right;
		int bottom;
	}
	public AutoNextLineLinearlayout(Context context,int layout_id,int view) {
		super(context);
	}
	public AutoNextLineLinearlayout(Context context) {
		super(context);	
	}
	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	/**
	 * Works out every child's box here and stores it in map; onLayout only applies them. Each line
	 * is filled until a child's right edge, padding and gaps included, would reach the spec width.
	 * The measured height is the lowest child bottom, or 0 with no children.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		map.clear();
		
		mLeft = 0;
		mRight = 0;
		mTop = 5;
		mBottom = 0;
		int preRight = 0;
		int preBottom = 0;
		int h =0;
		for(int i=0; i<count;i++){
			View view = getChildAt(i);
			// measure(0, 0) passes UNSPECIFIED, so each child takes its own size no matter how
			// wide this view is.
			view.measure(0, 0);//提前计算view的宽高，onMeasure执行后即可通过getMeasureHeight和getMeasureWidth获得view的宽高
			int childw = view.getMeasuredWidth();
			preRight = preRight+childw;
			Position position = new Position();
			
			mLeft = getPosition(i-h,i);
			mRight = mLeft+view.getMeasuredWidth();
			// Example: width 300, children 100, 120 and 90 wide, 40 tall. The first two sit at top
			// 5, at left 0 and 108. The third would end at 326, so it wraps to left 0 and top 5
			// + 40 + 5 = 50.
			if(mRight>=width){//累计的已经超过屏幕
				mLeft= 0;
				mRight = mLeft+view.getMeasuredWidth();
				mTop=preBottom +5;//累加在屏幕上多占了的高
				preRight = childw;
				h=i;
			}
			
			mBottom = mTop+view.getMeasuredHeight();
			preBottom = Math.max(preBottom, mBottom);
			
			position.left = mLeft;
			position.top = mTop;
			position.right = mRight;
			position.bottom = mBottom;
			
			map.put(view, position);
		}
		setMeasuredDimension(width, preBottom);
	}
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0);
	};
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for(int i=0; i<count;i++){
			View view = getChildAt(i);
			// A child with no stored box, because it was never measured here, is logged and not
			// placed.
			Position pos = (Position) map.get(view);
			if(pos!=null){
				view.layout(pos.left, pos.top, pos.right, pos.bottom);
			}else{
				Log.i("MyLayout", "error");
			}

		}
	}
	/**
	 * Returns paddingLeft plus the width of each earlier child on the same line, with 8px added
	 * after each one.
	 */
	public int getPosition(int disi, int i){
		if(disi>0){
			return getPosition(disi-1, i-1)+getChildAt(i-1).getMeasuredWidth()+8;
		}else{
			return getPaddingLeft();
		}
	}
}
