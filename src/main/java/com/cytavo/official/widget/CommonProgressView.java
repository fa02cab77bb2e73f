/*
 * Builds a vertical, centred column in the constructor, with a default spinner above a fixed grey
 * caption; nothing changes after construction.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The "loading" state view: a spinner with a caption, centred in the space it is given. */
public class CommonProgressView extends LinearLayout {

    public CommonProgressView(Context context) {
        this(context, null);
    }

    public CommonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // These match-parent params are used when the view is added without params of its own;
        // addView with explicit params replaces them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView caption = new TextView(context);
        caption.setText("加载中...");
        caption.setTextColor(0xff999999);
        addView(caption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
