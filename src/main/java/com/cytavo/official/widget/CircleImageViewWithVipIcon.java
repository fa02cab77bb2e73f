/*
 * Shows a round avatar with a VIP badge over it by inflating a fixed layout and adding it as this
 * layout's only child. setImageView loads the avatar through the shared ImageLoader with this
 * view's options, and setVip shows or hides the badge.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CircleImageViewWithVipIcon extends LinearLayout {
	private CircleImageView ivAvatar;
	private ImageView ivVip;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public CircleImageViewWithVipIcon(Context context) {
		this(context, null);
	}

	public CircleImageViewWithVipIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with a null parent and then added with addView, so the root's own layout params
		// from the XML are not applied and the LinearLayout's defaults are used.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_circle_image_view_with_vip_icon, null);
		ivAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
		ivVip = (ImageView) view.findViewById(R.id.iv_vip);
		addView(view);

		mImageLoader = ImageLoader.getInstance();
		// If the URL is empty or the load fails, the default ic_avatar is shown. Loaded images are
		// cached in memory and on disk and scaled to fit the view exactly.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * 需要显示的图片
	 * 
	 * @param url
	 *            图片url
	 */
	public void setImageView(String url) {
		mImageLoader.displayImage(url, ivAvatar, mOptions);
	}

	/**
	 * 是否是VIP
	 * 
	 * @param isVip
	 */
	public void setVip(boolean isVip) {
		if (isVip) {
			ivVip.setVisibility(VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden badge takes up no space.
			ivVip.setVisibility(GONE);
		}
	}
}
