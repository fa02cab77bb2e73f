package com.cytavo.business.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * Row whose value is a TextView, filled by setTextValue rather than typed in. The rlItem container
 * carries the row background.
 */
public class LabelText extends LinearLayout {

    RelativeLayout rlItem;
    View viewTopDivider, viewBottomDividerHasMargin, viewBottomDividerNoMargin;
    TextView  tvLabel,tvText;
    ImageView ivNext;

	public LabelText(Context context) {
		this(context, null);
	}

	public LabelText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a null parent, the layout root's own layout_ attributes are dropped, and addView
		// applies this LinearLayout's defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.djb_item_label_text, null);

        // item container and top divider
        rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        viewTopDivider = view.findViewById(R.id.view_top_divider);
        //bottom divider, has margin
        viewBottomDividerHasMargin = view.findViewById(R.id.view_bottom_divider_has_margin);
        //bottom divider, no margin
        viewBottomDividerNoMargin = view.findViewById(R.id.view_bottom_divider_no_margin);
        //label
        tvLabel = (TextView) view.findViewById(R.id.tv_label);
        //text
        tvText = (TextView) view.findViewById(R.id.tv_text);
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
     * set text value
     * @param value text value
     */
    public void setTextValue(CharSequence value) {
        tvText.setText(value);
    }

    /**
     * set text value
     * @param value text value
     */
    public void setTextValue(int value) {
        // The int is a string resource id, not a number; an id that does not exist throws.
        tvText.setText(value);
    }

    /**
     * get text value
     * @return text value
     */
    public String getTextValue() {
        return tvText.getText().toString();
    }

    /**
     * set text hint
     * @param hint text hint
     */
    public void setTextHintValue(CharSequence hint) {
        tvText.setHint(hint);
    }

    /**
     * set text hint
     * @param hint text hint
     */
    public void setTextHintValue(int hint) {
        tvText.setHint(hint);
    }

    /**
     * get text hint
     * @return text hint
     */
    public String getTextHintValue() {
        // Precondition: a hint must be set in the layout or through setTextHintValue, because
        // getHint() is null when none is set.
        return tvText.getHint().toString();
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
     * set click listener on the text
     * @param listener on click listener
     */
    @Override
    public void setOnClickListener(OnClickListener listener){
        // Overridden so the listener goes to the value text only. This LinearLayout and the label
        // never receive it, so taps outside tvText do nothing.
        tvText.setOnClickListener(listener);
    }

    /**
     * set item background color
     * @param color
     */
    @Override
    public void setBackgroundColor(int color){
        // Overridden to colour only rlItem, not this LinearLayout. Calls expecting the whole view
        // to change colour only reach that container.
        rlItem.setBackgroundColor(color);
    }

    /**
     * add text changed listener
     *
     * @param watcher
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // Watchers fire for text set through setTextValue as well; each call adds one more.
        tvText.addTextChangedListener(watcher);
    }

}
