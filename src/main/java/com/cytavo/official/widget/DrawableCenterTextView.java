/*
 * Centres a left compound drawable and its text together horizontally. Before the normal TextView
 * drawing, it shifts the canvas by half of the space left over after the drawable, the drawable
 * padding and the text.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    /**
     * The offset is found from the left drawable's intrinsic width, the padding and the text
     * measured as one line. For example, a view 200 px wide with text of 60, a drawable of 24 and
     * padding of 6 gives a body of 90 and a shift of (200 − 90) / 2 = 55. Without a left drawable,
     * nothing moves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //获取四个方向的DRAWABLE对象
        Drawable drawableLeft = getCompoundDrawables()[0];
        //如果左侧DRAWABLE不为空(已经在布局设置了左侧DRAWABLE对象)
        if (drawableLeft != null) {
            //测出要显示的TEXT的宽度
            float textWidth = getPaint().measureText(getText().toString());
            //TEXT与DRAWABLE的间距
            int drawablePadding = getCompoundDrawablePadding();
            //获取图片的宽度
            int drawableWidth = 0;
            drawableWidth = drawableLeft.getIntrinsicWidth();
            //总宽度
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            //把X方向偏移到居中位置,Y为0
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            //onDraw这时已经有坐标了,此时画布按之前translate的参数进行偏移.
        super.onDraw(canvas);//重写后super不能最先执行.
    }
}
