/*
 * A flow layout that places child views left to right and wraps to a new row when the next child
 * would pass the view's width. The content methods append TextView tags, and only
 * setArrayListString removes the existing children first. onMeasure measures each child and then
 * calls measure, which sets the height to cover at most maxRows rows but counts every row in
 * realRowCount for getRows. onLayout then positions all children with the same wrapping rule.
 * Spacing values are dp converted with CytavoApp.screenDensity.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.chat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LabelsView extends ViewGroup {
	private Context mContext;
	private int horizontalSpace;
	private int verticalSpace;
	private int currentWidth;
	private int currentHeight;
	private int maxRows = Integer.MAX_VALUE;
	private int rowCount;
	private int realRowCount;
	private LabelsView mView = this;

	public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		// Both gaps default to 6dp converted to pixels.
		horizontalSpace = verticalSpace = (int)(6 * CytavoApp.screenDensity);
	}

	public LabelsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Takes dp and stores pixels. This must run before layout to have any effect.
	 */
	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = (int)(horizontalSpace * CytavoApp.screenDensity);
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = (int)(verticalSpace * CytavoApp.screenDensity);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		currentWidth = 0;
		// Each layout pass restarts at x 0, with the first row one vertical gap below the top.
		currentHeight = verticalSpace;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();
			// The first child never wraps, even when it is wider than the view.
			if (i > 0 && currentWidth + childWidth + horizontalSpace > getMeasuredWidth()) {
				currentWidth = 0;
				// The next row starts below the previous child's height, not below the tallest
				// child in the row.
				currentHeight += (i > 0 ? getChildAt(i - 1).getMeasuredHeight() : 0) + verticalSpace;
			}
			childView.layout(currentWidth, currentHeight, currentWidth + childWidth, currentHeight + childHeight);
			currentWidth += childWidth + horizontalSpace;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
		}
		// measure reads the width that super.onMeasure has just set, and the children's sizes from
		// the loop above.
		int[] size = measure();
		int heightNum = size[1];
		setMeasuredDimension(size[0], heightNum);
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public int getRows() {
		return realRowCount;
	}

	private int[] measure() {
		rowCount = 1;
		realRowCount = 1;
		int width = getMeasuredWidth();
		int height = 0;
		int currentWidthTemp = 0;// 由于currentWidth是class范围的，所以此处必须是临时变量
		int maxWidth = 0;
		View childView = null;
		for (int i = 0; i < getChildCount(); i++) {
			childView = getChildAt(i);
			if (i == 0) {
				height += childView.getMeasuredHeight();
			}

			int childWidth = childView.getMeasuredWidth();
			if (i > 0 && currentWidthTemp + childWidth + horizontalSpace > width) {
				realRowCount++;
				if (rowCount < maxRows) {
					rowCount++;
					// Once maxRows rows have been counted, later rows add nothing to the height,
					// so those children fall outside the measured area.
					height += childView.getMeasuredHeight();// 只计算前maxRows行的高度
				}
				// A new row's running width starts with the child that caused the wrap.
				currentWidthTemp = childWidth + horizontalSpace;// 换行——添加该childView的宽度
			} else {
				currentWidthTemp += childWidth + horizontalSpace;
				if (currentWidthTemp > maxWidth) {// 记录最大行宽
					maxWidth = currentWidthTemp;
				}
			}
		}
		// No children, or zero width, gives a size of 0 by 0.
		if (width == 0 || childView == null) {
			return new int[]{0, 0};
		}

		// Adds one more gap than the counted rows, which covers the top, the bottom and the gaps
		// between rows. For example, 2 rows of 30px with 18px gaps give 60 + 3*18 = 114.
		height += ++rowCount * verticalSpace;
		return new int[]{width, height};
	}

	public void setContent(Map<String, Integer> map) {
		if (map == null || map.size() == 0) {
			return;
		}
		Iterator<Map.Entry<String, Integer>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator
					.next();

			TextView textV = new TextView(mContext);
			textV.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textV.setSingleLine(true);
			textV.setEllipsize(TextUtils.TruncateAt.END);
			textV.setGravity(Gravity.CENTER_VERTICAL);
			// A value of 0 makes an orange tag with white text, and any other value a gray tag.
			// Tags follow the map's iteration order.
			if (entry.getValue() == 0) {
				textV.setBackgroundResource(R.drawable.positon_detail_tag_orange);
				textV.setTextColor(getResources().getColor(R.color.white));
			} else {
				textV.setBackgroundResource(R.drawable.positon_detail_tag_gray);
				textV.setTextColor(getResources().getColor(R.color.tag_gray));
			}
			textV.setText(entry.getKey());
			textV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a tag at least as wide as the whole view toggles between one line and
					// wrapped text. Narrower tags ignore the tap.
					int width = v.getWidth();
					int otherWidth = mView.getWidth();
					if (width < otherWidth) {
						return;
					}
					if (v instanceof TextView) {
						TextView textView = (TextView) v;
						if (textView.getLineCount() > 1) {
							textView.setSingleLine(true);
						} else {
							textView.setSingleLine(false);
						}
					}
					// Asking the parent for a new layout lets the rows reflow around the tag's new
					// height.
					v.getParent().requestLayout();
				}
			});
			addView(textV);
		}
	}

	public void setArrayListContent(ArrayList<CertificateBean> map) {
		if (map == null || map.size() == 0) {
			return;
		}

		for (int i = 0; i < map.size(); i++) {
			TextView textV = new TextView(mContext);
			textV.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textV.setSingleLine(true);
			textV.setEllipsize(TextUtils.TruncateAt.END);
			textV.setGravity(Gravity.CENTER_VERTICAL);
			   
			textV.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textV.setTextColor(getResources().getColor(R.color.white));
			
			textV.setText(map.get(i).getName());
			
			addView(textV);
		}
	}
	
	public void setArrayListString(ArrayList<String> map) {
		
		removeAllViews();//每次清除所有View
		
		if (map == null || map.size() == 0) {	   
			return;
		}

		for (int i = 0; i < map.size(); i++) {
			TextView textV = new TextView(mContext);
			textV.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textV.setSingleLine(true);
			textV.setEllipsize(TextUtils.TruncateAt.END);
			textV.setGravity(Gravity.CENTER_VERTICAL);
			   
			textV.setBackgroundResource(R.drawable.label_bg);
			textV.setTextColor(getResources().getColor(R.color.pro_normal_text));
			
			textV.setText(map.get(i));
			
			addView(textV);
		}
	}
	
	/**
	 * 清空所有view
	 */
	public void clearViews() {
		// Passing an empty list removes every child and then returns at the empty check.
		setArrayListString(new ArrayList<String>());
	}

}
