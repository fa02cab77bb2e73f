package com.cytavo.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Row with a label and a circular avatar, filled from a URL, a bitmap or a drawable resource.
 */
public class LabelImage extends LinearLayout {
    View viewTopDivider, viewBottomDividerHasMargin, viewBottomDividerNoMargin;
    TextView tvLabel;
    CircleImageView ivAvatar;
    ImageView ivNext;
    /**
     * Shared loader instance; it must be configured with init before displayImage is first called.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Built once per row and reused for every URL load in setAvatarUrl.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_avatar)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

	public LabelImage(Context context) {
		this(context, null);
	}

	public LabelImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.djb_item_label_image, null);
        // top divider
        viewTopDivider = view.findViewById(R.id.view_top_divider);
        //bottom divider, has margin
        viewBottomDividerHasMargin = view.findViewById(R.id.view_bottom_divider_has_margin);
        //bottom divider, no margin
        viewBottomDividerNoMargin = view.findViewById(R.id.view_bottom_divider_no_margin);
        //label
        tvLabel = (TextView) view.findViewById(R.id.tv_label);
        //avatar
        ivAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        //next icon
        ivNext = (ImageView) view.findViewById(R.id.iv_next);

        addView(view);
    }

    /**
     * set label value
     * @param value label value
     */
    public void setLabelValue(CharSequence value) {
        tvLabel.setText(value);
    }

    /**
     * set label value
     * @param value label value
     */
    public void setLabelValue(int value) {
        tvLabel.setText(value);
    }

    /**
     * get label value
     * @return  label value
     */
    public String getLabelValue() {
       return tvLabel.getText().toString();
    }

    /**
     * set top divider visibility
     * @param visibility
     */
    public void setTopDividerVisibility(int visibility) {
        viewTopDivider.setVisibility(visibility);
    }

    /**
     *set bottom divider, has margin visibility
     */
    public void setBottomDividerHasMarginVisibility(int visibility) {
        viewBottomDividerHasMargin.setVisibility(visibility);
    }

    /**
     * set bottom divider, no margin visibility
     */
    public void setBottomDividerNoMarginVisibility(int visibility) {
        viewBottomDividerNoMargin.setVisibility(visibility);
    }

    /**
     * set upload avatar listener
     * @param onClickListener  on click listener
     */
    public void setOnUploadAvatarListener(OnClickListener onClickListener) {
        // Only taps on the avatar reach this listener; the label and next icon do not.
        ivAvatar.setOnClickListener(onClickListener);
    }

    /**
     * set avatar
     * @param url avatar url
     */
    public void setAvatarUrl(String url) {
        // A url that TextUtil.isEmpty rejects loads nothing and leaves the current avatar in
        // place.
        if (!TextUtil.isEmpty(url)){
            mImageLoader.displayImage(url,ivAvatar,mOptions);
        }
    }

    /**
     * set avatar
     * @param bitmap avatar bitmap
     */
    public void setAvatarBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the previous image stays.
        if (bitmap!=null){
            ivAvatar.setImageBitmap(bitmap);
        }
    }

    /**
     * set avatar background
     */
    public void setAvatarBackground(int background){
        // This sets the image content, not the view background, so it replaces whatever avatar is
        // showing.
        ivAvatar.setImageResource(background);
    }
}
