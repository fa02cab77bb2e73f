package com.cytavo.business.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * Row with a label and one editable field, with the same three dividers as the other label rows.
 */
public class LabelEditText extends LinearLayout {

    View viewTopDivider, viewBottomDividerHasMargin, viewBottomDividerNoMargin;
    TextView  tvLabel;
    EditText etText;

	public LabelEditText(Context context) {
		this(context, null);
	}

	public LabelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a null parent, the layout root's own layout_ attributes are dropped, and addView
		// applies this LinearLayout's defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.djb_item_label_edit_text, null);

        // top divider
        viewTopDivider = view.findViewById(R.id.view_top_divider);
        //bottom divider, has margin
        viewBottomDividerHasMargin = view.findViewById(R.id.view_bottom_divider_has_margin);
        //bottom divider, no margin
        viewBottomDividerNoMargin = view.findViewById(R.id.view_bottom_divider_no_margin);
        //label
        tvLabel = (TextView) view.findViewById(R.id.tv_label);
        //edit text
        etText = (EditText) view.findViewById(R.id.et_text);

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
     * set edit text value
     * @param value edit text value
     */
    public void setTextValue(CharSequence value) {
        etText.setText(value);
    }

    /**
     * set edit text value
     * @param value edit text value
     */
    public void setTextValue(int value) {
        // The int is a string resource id, not a number; an id that does not exist throws.
        etText.setText(value);
    }

    /**
     * get edit text value
     * @return edit text value
     */
    public String getTextValue() {
        return etText.getText().toString();
    }

    /**
     * set edit text hint
     * @param value edit text hint
     */
    public void setTextHintValue(CharSequence value) {
        etText.setHint(value);
    }

    /**
     * set edit text hint
     * @param value edit text hint
     */
    public void setTextHintValue(int value) {
        // Resource id of the hint string, as for the text setter.
        etText.setHint(value);
    }

    /**
     * get edit text hint
     */
    public String getTextHintValue() {
        // Precondition: a hint must be set in the layout or through setTextHintValue, because
        // getHint() is null when none is set.
        return etText.getHint().toString();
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
     * add text changed listener
     *
     * @param watcher
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // Goes to the inner field, so watchers see user edits and changes made by setTextValue.
        // Each call adds one more watcher.
        etText.addTextChangedListener(watcher);
    }
}
