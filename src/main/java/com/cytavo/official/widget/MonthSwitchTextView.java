/*
 * Holds one centred, 16sp, dark text view with id text1; MonthSwitchView writes the month title
 * straight into the mTextTitle field.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/** The title above the month pages: the year and month shown. */
public class MonthSwitchTextView extends LinearLayout {

    TextView mTextTitle;

    public MonthSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setId(android.R.id.text1);
        title.setTextSize(16);
        title.setTextColor(0xff333333);
        addView(title);
        // Runs after addView, so a lookup by id inside this layout can find the title.
        ButterKnife.bind(this);
    }
}
