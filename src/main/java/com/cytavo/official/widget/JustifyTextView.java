/*
 * Draws its text one character at a time, spreading the characters evenly across the measured
 * width so that the first starts at the left edge. init copies the current text color into the
 * view's own paint, and onDraw draws with that paint.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {
    Paint paint;
    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JustifyTextView(Context context) {
        super(context);
        init();
    }

    void init() {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
    }

    @Override protected void onDraw(Canvas canvas) {

        final int textWidth = getMeasuredWidth();
        final int textSize = (int) getTextSize();
        final int textLen = getText().length();
        // no gap to distribute with fewer than two characters
        final int space = textLen > 1 ? (textWidth - textSize*textLen) / (textLen-1) : 0;

        for (int i = 0; i < textLen; i++) {
            // Each character is given a width of textSize and is drawn at x = (textSize+space)*i,
            // with its baseline at y = textSize. For example, width 300, size 40 and 4 characters
            // give space (300-160)/3 = 46, so x is 0, 86, 172 and 258.
            canvas.drawText(getText().charAt(i)+"", (textSize+space)*i, textSize, paint);
        }
    }
}
