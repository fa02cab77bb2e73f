/*
 * Rounds its background by setting the corner radius to half the shorter side each time the size
 * changes, so the short ends become semicircles. For example, a 200×60 px view gets 30 px corners.
 * setColor fills that same drawable.
 */
package com.cytavo.official.widget.round;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view on a fully rounded background of one colour. */
public class RoundTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    public void setColor(int color) {
        background.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        background.setCornerRadius(Math.min(w, h) / 2f);
    }
}
