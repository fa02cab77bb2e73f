/*
 * Gives the layout one GradientDrawable background whose corners are fixed at 6dp, converted to
 * pixels in the constructor. setColor fills that same drawable, so colour changes keep the rounded
 * shape; at density 2 the corners are 12 px.
 */
package com.cytavo.official.widget.round;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A relative layout on a rounded background (6dp corners) of one colour. */
public class RoundRelativeLayout extends RelativeLayout {

    private final GradientDrawable background = new GradientDrawable();

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public void setColor(int color) {
        background.setColor(color);
    }
}
