/*
 * Shows one row of employee avatars with names underneath, sized to fit the screen width. The
 * constructor works out maxCount, the number of fixed-width labels plus their spacing that fit
 * across the display. setLabels clears the row, then adds one inflated label per employee, each
 * loading its avatar through the shared ImageLoader. When the list holds more than maxCount
 * employees, the last slot holds a "more" icon in place of a label.
 */
package com.cytavo.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.CorpEmployeeInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 标签
 * 
 */
public class LabelsMultiView extends LinearLayout {

	/**
	 * 标签宽度
	 */
	private static final int mLabelSize = 40;

	private Context mContext;

	/** 横向间隔 **/
	private static final int mHorizontalSpaceDip = 16;

	private int horizontalSpace;

	/** 图片下载器 **/
	private ImageLoader mImageLoader;

	/** 图片参数 **/
	private DisplayImageOptions mOptions;

	private int mWidth;

	/**
	 * The number of slots, labels plus the "more" icon, that fit in the row.
	 */
	private int maxCount;

	public LabelsMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mWidth = getResources().getDisplayMetrics().widthPixels;
		horizontalSpace = DensityUtil.dpToPx(mContext, mHorizontalSpaceDip);
		// For example, a 1080px screen at density 3 gives a 48px spacing and a 120px label, so
		// (1080-48)/(120+48) = 6 slots.
		maxCount = (mWidth - horizontalSpace) / (DensityUtil.dpToPx(mContext, mLabelSize) + horizontalSpace);

		mImageLoader = ImageLoader.getInstance();

		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_avatar)
		.showImageForEmptyUri(R.drawable.ic_avatar)
		.showImageOnFail(R.drawable.ic_avatar)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}



	/**
	 * 添加标签
	 * 
	 * @param empList
	 *            员工列表
	 */
	public void setLabels(List<CorpEmployeeInfo> empList) {
		// Clearing first makes each call replace the row. A null or empty list therefore leaves
		// the row empty.
		removeAllViews();
		if(empList == null || empList.size() == 0)
			return;
		int len;
		if(empList.size() <= maxCount){
			len = empList.size();
		}else{
			// On overflow, one slot is kept for the "more" icon. For example, with maxCount 6 and
			// 10 employees, 5 labels are shown plus the icon.
			len = maxCount - 1;
		}

		for (int i = 0; i < len; i++) {
			View view = addLabelView();
			ImageView iamge = (ImageView) view.findViewById(R.id.item_label_head_img);
			TextView name = (TextView) view.findViewById(R.id.item_label_name_text);
			mImageLoader.displayImage(empList.get(i).avatarUrl, iamge, mOptions);
			name.setText(empList.get(i).name);
		}
		if(empList.size() > maxCount){
			addLabelMoreView();
		}
	}

	@SuppressLint("InflateParams")
	private View addLabelView() {
		// The label is inflated without a parent, so its width and margins come from the params
		// set here.
		View tagView = LayoutInflater.from(mContext).inflate(R.layout.label_mulitview_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(mContext, mLabelSize),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Half the spacing on each side puts exactly one full spacing between neighbouring labels.
		lp.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, 0);
		tagView.setLayoutParams(lp);
		addView(tagView);
		return tagView;
	}

	private void addLabelMoreView() {
		ImageView label = new ImageView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(mContext, mLabelSize),
				DensityUtil.dpToPx(mContext, mLabelSize));
		lp.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, 0);
		label.setLayoutParams(lp);
		label.setScaleType(ImageView.ScaleType.CENTER);
		label.setImageResource(R.drawable.label_more_icon);
		addView(label);
	}

}
