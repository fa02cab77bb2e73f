/*
 * AutoCompleteTextView that trims text set on it and, on Enter, moves focus to a view chosen with
 * setNextFocus instead of handling the key itself.
 */
package com.cytavo.official.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

/**
 * autoCompleteTextView
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    private View mNextView;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    /**
     * Only this attribute constructor makes the field single-line and styles the dropdown: a 10 px
     * vertical offset, a background drawable, and a height from DensityUtil.dpToPx for 125.
     */
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setDropDownVerticalOffset(10);
        setDropDownBackgroundResource(R.drawable.bg_autocomplete);
        setDropDownHeight(DensityUtil.dpToPx(context, 125f));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is passed through unchanged; any other text is trimmed, so "  abc " is stored as
        // "abc".
        if (text == null) {
            super.setText(text, type);
        } else {
            super.setText(text.toString().trim(), type);
        }
    }

    public void setNextFocus(View nextView) {
        mNextView = nextView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter moves focus and returns true when a next view is set, which consumes the key;
        // otherwise it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mNextView != null) {
                mNextView.requestFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
