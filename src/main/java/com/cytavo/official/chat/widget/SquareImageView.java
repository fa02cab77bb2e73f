/*
 * Makes an image view square by measuring it with the width spec in both directions, so its height
 * follows its width and the height the parent offers is ignored.
 */
package com.cytavo.official.chat.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以宽度为准，宽高相等
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
