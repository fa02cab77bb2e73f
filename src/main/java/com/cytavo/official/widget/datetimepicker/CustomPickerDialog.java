/*
 * A bottom-anchored dialog that shows a string array in a NumberPicker and passes the chosen
 * string to a listener when OK is tapped. The constructors inflate the layout and look up the
 * views before setData runs, so the picker exists before any data or wrap setting reaches it.
 * Three reflection helpers write private NumberPicker fields to change the divider colour and
 * height and to hide the text box. If a field is missing, the picker keeps its default, and
 * exceptions are printed and then ignored.
 */
package com.cytavo.official.widget.datetimepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;

import java.lang.reflect.Field;

public class CustomPickerDialog extends BaseDialog {

    TextView mTvCancel;
    TextView mTvTitle;
    TextView mTvOk;
    NumberPicker mNpCustom;

    /**
     * The picker's value is used as an index into this array, which stays null until setData
     * receives a non-empty array.
     */
    String[] mData;

    OnItemSelectedListener mListener;

    public CustomPickerDialog(Context context) {
        super(context, R.style.DatePickerDialog);
        init(context);
    }

    public CustomPickerDialog(Context context, String[] data) {
        super(context, R.style.DatePickerDialog);
        init(context);
        setData(data);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_bottom_custom_picker);
        setCanceledOnTouchOutside(true);
        initView();
        initListener();
    }

    /**
     * Makes the window full width and as tall as its content, pinned to the bottom of the screen,
     * and does nothing when there is no window.
     */
    @Override
    protected void setWindowProperty() {
        if (getWindow() != null) {
            WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowLayoutParams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(windowLayoutParams);
        }
    }

    protected void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mNpCustom = (NumberPicker) findViewById(R.id.np_custom);
        // Blocking focus to its children keeps the picker's inner text field from being focused,
        // so values are chosen only by scrolling.
        mNpCustom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNpCustom.setWrapSelectorWheel(true);
        setNumberPickerDividerColor(mNpCustom);
        setNumberPickerDividerHeight(mNpCustom);
        hideNumberPickerInputText(mNpCustom);
    }

    protected void initListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. Nothing is reported when there
                // is no listener or no data, or when the value is out of range; with data
                // {"A","B","C"} and value 2 the listener receives "C".
                dismiss();
                if (null != mListener && mData != null) {
                    if (mNpCustom.getValue() < mData.length) {
                        mListener.onItemSelected(mData[mNpCustom.getValue()]);
                    }
                }
            }
        });

        mNpCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mNpCustom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    private void setNumberPickerDividerColor(NumberPicker mNumberPicker) {
        try {
            // The loop looks the field up by name, so if no field has that name the picker is left
            // unchanged.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    pf.set(mNumberPicker, new ColorDrawable(Color.LTGRAY));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNumberPickerDividerHeight(NumberPicker mNumberPicker) {
        try {
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDividerHeight")) {
                    pf.setAccessible(true);
                    // Sets the divider height field to 1.
                    pf.set(mNumberPicker, 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideNumberPickerInputText(NumberPicker mNumberPicker) {
        try {
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mInputText")) {
                    pf.setAccessible(true);
                    // If the field holds null, the call below throws and the catch swallows it,
                    // leaving the text box visible.
                    EditText inputText = (EditText) pf.get(mNumberPicker);
                    inputText.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomPickerDialog setData(String[] data) {
        // A null or empty array is ignored and any earlier data is kept.
        if (null != data && data.length > 0) {
            mData = data;
            // The old labels are cleared before the range changes, so they are never paired with a
            // range they don't fit. For example, moving from 10 labels to 3 would otherwise leave
            // 10 labels on a range of 0–2.
            mNpCustom.setDisplayedValues(null);
            mNpCustom.setMinValue(0);
            mNpCustom.setMaxValue(mData.length - 1);
            mNpCustom.setDisplayedValues(mData);
            // Wrapping is switched off after every data load, which overrides the true set in
            // initView; call setYearWrap afterwards to turn it back on.
            mNpCustom.setWrapSelectorWheel(false);
        }
        return this;
    }

    /**
     * Returns this so calls can be chained after construction or setData.
     */
    public CustomPickerDialog setYearWrap(boolean canWrap) {
        mNpCustom.setWrapSelectorWheel(canWrap);
        return this;
    }

    public interface OnItemSelectedListener {

        public void onItemSelected(String select);
    }
}
