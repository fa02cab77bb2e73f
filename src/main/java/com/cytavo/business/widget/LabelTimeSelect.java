package com.cytavo.business.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * Row with a label, a start time and an end time, with tvTo text between them. The times are plain
 * strings, and nothing here checks that start comes before end.
 */
public class LabelTimeSelect extends LinearLayout {

    View viewTopDivider, viewBottomDividerHasMargin, viewBottomDividerNoMargin;
    TextView  tvLabel,tvStartTime,tvTo,tvEndTime;

	public LabelTimeSelect(Context context) {
		this(context, null);
	}

	public LabelTimeSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a null parent, the layout root's own layout_ attributes are dropped, and addView
		// applies this LinearLayout's defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.djb_item_label_time_select, null);

		// top divider
        viewTopDivider = view.findViewById(R.id.view_top_divider);
        //bottom divider, has margin
        viewBottomDividerHasMargin = view.findViewById(R.id.view_bottom_divider_has_margin);
        //bottom divider, no margin
        viewBottomDividerNoMargin = view.findViewById(R.id.view_bottom_divider_no_margin);
        //label
        tvLabel = (TextView) view.findViewById(R.id.tv_label);
        //start time
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        //to
        tvTo = (TextView) view.findViewById(R.id.tv_to);
        //end time
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);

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
     * set start time
     * @param value start time
     */
    public void setStartTime(CharSequence value) {
        tvStartTime.setText(value);
    }

    /**
     * set start time
     * @param value start time
     */
    public void setStartTime(int value) {
        // The int is a string resource id, not a time value; an id that does not exist throws.
        tvStartTime.setText(value);
    }

    /**
     * get start time
     * @return start time
     */
    public String getStartTime() {
        // Returns the shown text, not the hint, so it is an empty string while only the hint is
        // visible.
        return tvStartTime.getText().toString();
    }

    /**
     * set start time hint
     * @param value start time hint
     */
    public void setStartTimeHint(CharSequence value) {
        tvStartTime.setHint(value);
    }

    /**
     * set start time hint
     * @param value start time hint
     */
    public void setStartTimeHint(int value) {
        tvStartTime.setHint(value);
    }

    /**
     * set text between start time and end time
     * @param value text between start time and end time
     */
    public void setTo(CharSequence value) {
        tvTo.setText(value);
    }

    /**
     * set text between start time and end time
     * @param value text between start time and end time
     */
    public void setTo(int value) {
        // Resource id of the separator text; tvTo has no getter.
        tvTo.setText(value);
    }

    /**
     * set end time
     * @param value end time
     */
    public void setEndTime(CharSequence value) {
        tvEndTime.setText(value);
    }

    /**
     * set end time
     * @param value end time
     */
    public void setEndTime(int value) {
        tvEndTime.setText(value);
    }

    /**
     * get end time
     * @return end time
     */
    public String getEndTime() {
        return tvEndTime.getText().toString();
    }

    /**
     * set end time hint
     * @param value end time hint
     */
    public void setEndTimeHint(CharSequence value){
        tvEndTime.setHint(value);
    }

    /**
     * set end time hint
     * @param value end time hint
     */
    public void setEndTimeHint(int value){
        tvEndTime.setHint(value);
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
     * set on click listener to start time
     * @param onClickListener
     */
    public void setOnStartTimeClickListener(OnClickListener onClickListener) {
        // Registering a handler also forces the start field visible, and no method in this class
        // hides it again.
        tvStartTime.setVisibility(VISIBLE);
        tvStartTime.setOnClickListener(onClickListener);
    }

    /**
     * set on click listener to end time
     * @param onClickListener
     */
    public void setOnEndTimeClickListener(OnClickListener onClickListener){
        // Registering a handler also forces the end field visible, the same as for the start
        // field.
        tvEndTime.setVisibility(VISIBLE);
        tvEndTime.setOnClickListener(onClickListener);
    }

    /**
     * add start time changed listener
     * @param watcher
     */
    public void addStartTimeTextChangedListener(TextWatcher watcher){
        // Fires when setStartTime changes the text, not only on user action. Each call adds one
        // more watcher.
        tvStartTime.addTextChangedListener(watcher);
    }

    /**
     * add end time changed listener
     * @param watcher
     */
    public void addEndTimeTextChangedListener(TextWatcher watcher){
        // Fires when setEndTime changes the text as well. Each call adds one more watcher.
        tvEndTime.addTextChangedListener(watcher);
    }
}
