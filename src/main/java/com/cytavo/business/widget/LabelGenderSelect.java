/*
 * A LinearLayout row that inflates a gender-choice layout and adds it as a child, keeping
 * references to two tappable text views, a trailing icon and three divider views. The current
 * choice is stored only in the look of the two text views: the chosen one gets its pressed
 * background and white text, the other its normal background and grey text. setDefaultGender
 * paints a starting choice without notifying anyone. setOnGenderSelectListener installs click
 * handlers that repaint the same way and then report MALE or FEMALE to the caller.
 */
package com.cytavo.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

public class LabelGenderSelect extends LinearLayout {

    View viewTopDivider, viewBottomDividerHasMargin, viewBottomDividerNoMargin;
    TextView  tvMale,tvFemale;
    ImageView ivNext;

    /**
     * Codes passed to OnGenderClickListener.selected and checked by setDefaultGender.
     */
    public final static int MALE=1;
    public final static int FEMALE=2;

	public LabelGenderSelect(Context context) {
		this(context, null);
	}

	public LabelGenderSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with a null parent drops the layout root's layout_* attributes, so addView
		// below gives it this LinearLayout's default layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.djb_item_label_gender_select, null);

		// top divider
        viewTopDivider = view.findViewById(R.id.view_top_divider);
        //bottom divider, has margin
        viewBottomDividerHasMargin = view.findViewById(R.id.view_bottom_divider_has_margin);
        //bottom divider, no margin
        viewBottomDividerNoMargin = view.findViewById(R.id.view_bottom_divider_no_margin);
        //male
        tvMale = (TextView) view.findViewById(R.id.tv_male);
        //female
        tvFemale = (TextView) view.findViewById(R.id.tv_female);
        //next icon
        ivNext = (ImageView) view.findViewById(R.id.iv_next);

        addView(view);
    }

    /**
     * set gender select listener
     * @param onGenderClickListener
     */
    public void setOnGenderSelectListener(final OnGenderClickListener onGenderClickListener){
        // The listener is captured by both handlers, so calling this again replaces both; a null
        // listener throws on the first tap, after the repaint.
        tvMale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMale.setBackgroundResource(R.drawable.djb_gender_male_bg_pressed);
                tvFemale.setBackgroundResource(R.drawable.djb_gender_female_bg);
                tvMale.setTextColor(getResources().getColor(R.color.white));
                tvFemale.setTextColor(getResources().getColor(R.color.c5A5F6D));
                // The callback runs after the repaint, so the new choice is already visible when
                // the listener is told.
                onGenderClickListener.selected(MALE);
            }
        });
        tvFemale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFemale.setBackgroundResource(R.drawable.djb_gender_female_bg_pressed);
                tvMale.setBackgroundResource(R.drawable.djb_gender_male_bg);
                tvFemale.setTextColor(getResources().getColor(R.color.white));
                tvMale.setTextColor(getResources().getColor(R.color.c5A5F6D));
                onGenderClickListener.selected(FEMALE);
            }
        });
    }

    /**
     * set next icon visibility
     * @param visibility
     */
    public void setNextIconVisibility(int visibility) {
        ivNext.setVisibility(visibility);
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
     * Only FEMALE selects female; any other value, such as 0 or MALE, selects male. The listener
     * is not called here.
     */
    public void setDefaultGender(int defaultGender){
        if (defaultGender==FEMALE){
            tvFemale.setBackgroundResource(R.drawable.djb_gender_female_bg_pressed);
            tvMale.setBackgroundResource(R.drawable.djb_gender_male_bg);
            tvFemale.setTextColor(getResources().getColor(R.color.white));
            tvMale.setTextColor(getResources().getColor(R.color.c5A5F6D));
        }else {
            tvMale.setBackgroundResource(R.drawable.djb_gender_male_bg_pressed);
            tvFemale.setBackgroundResource(R.drawable.djb_gender_female_bg);
            tvMale.setTextColor(getResources().getColor(R.color.white));
            tvFemale.setTextColor(getResources().getColor(R.color.c5A5F6D));
        }
    }

    /**
     * Called on every tap, even when the tapped option is already the chosen one, so the same code
     * can arrive twice in a row.
     */
    public interface OnGenderClickListener{
        void selected(int gender);
    }
}
