/*
 * A horizontal LinearLayout that shows a row of single-line text labels with a divider drawable
 * drawn only between neighbours. Text size and colour come from XML attributes, with 12 and gray
 * as defaults, or from those defaults in the code-only constructor. setElements rebuilds the row
 * from a string array and skips empty entries. Its second form also takes colour resources for
 * each position.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;

public class HorizontalDividerView extends LinearLayout {
    private float mTextSize;

    private int mTextColor;

    public HorizontalDividerView(Context context) {
        super(context);
        mTextSize = 12;
        mTextColor = Color.GRAY;
        init(context);
    }

    public HorizontalDividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalDividerView);
        // The attributes are read by raw index, so indexes 1 and 0 depend on the order of the
        // styleable declaration. The size is a plain float, later used as sp.
        mTextSize = typedArray.getFloat(1, 12);
        mTextColor = typedArray.getColor(0, Color.GRAY);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setDividerDrawable(ContextCompat.getDrawable(context,R.drawable.shape_ll_div));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // 2 dp is converted to pixels and used as divider padding, which shortens the divider at
        // both ends.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        setDividerPadding(padding);
    }

    public void setElements(Context context, String[] textArray) {
        // Clearing first makes each call replace the row instead of appending to it.
        removeAllViews();
        for (String text:textArray) {
            // Skipped entries add no view, and SHOW_DIVIDER_MIDDLE draws dividers only between
            // views. So no stray divider appears for them.
            if (TextUtil.isEmpty(text)){
                continue;
            }
            TextView tv = new TextView(context);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(mTextSize);
            tv.setTextColor(mTextColor);
            tv.setText(text);
            addView(tv);
        }
    }

    public void setElements(Context context, String[] textArray,int[]colors) {
        removeAllViews();
        for (int i=0;i<textArray.length;i++) {
            if (TextUtil.isEmpty(textArray[i])){
                continue;
            }
            TextView tv = new TextView(context);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(mTextSize);
            // Colours are matched by the text's array index, not by the position of the shown
            // view, and they are colour resource ids. For example, with texts {"a", "", "c"} and
            // two colours, "a" gets the first colour and "c" (index 2) falls back to mTextColor.
            if (i<colors.length){
                tv.setTextColor(ContextCompat.getColor(context,colors[i]));
            }else{
                tv.setTextColor(mTextColor);
            }
            tv.setText(textArray[i]);
            addView(tv);
        }
    }

}
