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
 * Row with a label, a mobile field and a landline split into area code, number and extension. All
 * four fields are EditTexts and are read back as plain strings.
 */
public class LabelContact extends LinearLayout {

    View viewTopDivider, viewBottomDividerHasMargin, viewBottomDividerNoMargin;
    TextView  tvLabel;
    EditText etMobile,etTelAreaCode,etTel,etTelExtension;

	public LabelContact(Context context) {
		this(context, null);
	}

	public LabelContact(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a null parent, the layout root's own layout_ attributes are dropped. addView below
		// then gives it this LinearLayout's default params.
		View view = LayoutInflater.from(context).inflate(R.layout.djb_item_label_contact, null);

        // top divider
        viewTopDivider = view.findViewById(R.id.view_top_divider);
        //bottom divider, has margin
        viewBottomDividerHasMargin = view.findViewById(R.id.view_bottom_divider_has_margin);
        //bottom divider, no margin
        viewBottomDividerNoMargin = view.findViewById(R.id.view_bottom_divider_no_margin);
        //label
        tvLabel = (TextView) view.findViewById(R.id.tv_label);
        //edit mobile
        etMobile = (EditText) view.findViewById(R.id.et_mobile);
        //edit tel area code
        etTelAreaCode = (EditText) view.findViewById(R.id.et_tel_area_code);
        //edit tel
        etTel = (EditText) view.findViewById(R.id.et_tel);
        //edit tel extension
        etTelExtension = (EditText) view.findViewById(R.id.et_tel_extension);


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
     * set mobile text
     * @param value mobile text
     */
    public void setMobile(CharSequence value) {
        etMobile.setText(value);
    }

    /**
     * set mobile text
     * @param value mobile text
     */
    public void setMobile(int value) {
        // The int is a string resource id, not a number to display. A value that is no resource id
        // throws.
        etMobile.setText(value);
    }

    /**
     * get mobile text
     * @return mobile text
     */
    public String getMobile() {
        // Never null: an untouched field gives an empty string.
        return etMobile.getText().toString();
    }

    /**
     * set tel area code text
     * @param value tel area code text
     */
    public void setTelAreaCode(CharSequence value) {
        etTelAreaCode.setText(value);
    }

    /**
     * set tel area code text
     * @param value tel area code text
     */
    public void setTelAreaCode(int value) {
        etTelAreaCode.setText(value);
    }

    /**
     * get tel area code text
     * @return tel area code text
     */
    public String getTelAreaCode() {
        return etTelAreaCode.getText().toString();
    }

    /**
     * set tel
     * @param value tel
     */
    public void setTel(CharSequence value) {
        etTel.setText(value);
    }

    /**
     * set tel
     * @param value tel
     */
    public void setTel(int value) {
        etTel.setText(value);
    }

    /**
     * get tel
     * @return  tel
     */
    public String getTel() {
        return etTel.getText().toString();
    }

    /**
     * set tel extension
     * @param value tel extension
     */
    public void setTelExtension(CharSequence value) {
        etTelExtension.setText(value);
    }

    /**
     * set tel extension
     * @param value tel extension
     */
    public void setTelExtension(int value) {
        etTelExtension.setText(value);
    }

    /**
     * get tel extension
     */
    public String getTelExtension() {
        return etTelExtension.getText().toString();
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
     * add mobile text changed listener
     *
     * @param watcher
     */
    public void addMobileTextChangedListener(TextWatcher watcher) {
        // Watchers add up, so adding one twice makes it fire twice per edit. It also fires when
        // setMobile changes the text.
        etMobile.addTextChangedListener(watcher);
    }

    /**
     * add tel text changed listener
     * @param watcher
     */
    public void addTelephoneTextChangedListener(TextWatcher watcher) {
        // One watcher goes on both fields, so it fires for edits in either, and its callbacks do
        // not say which field changed. The extension field is never watched.
        etTelAreaCode.addTextChangedListener(watcher);
        etTel.addTextChangedListener(watcher);
    }
}
