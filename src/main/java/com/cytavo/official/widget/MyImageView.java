/*
 * An ImageView that draws a rectangular outline over its image, using the color and stroke width
 * set through setCo and setBorderwidth; with both left at 0, the outline is transparent.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	/**
	 * Reused on every draw so that onDraw does not allocate.
	 */
	Paint paint = new Paint();
	private int color;
	private int borderwidth;

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context) {
		super(context);
	}

	public void setCo(int c) {
		color = c;
	}

	public void setBorderwidth(int c) {
		borderwidth = c;
	}

	public int getCo() {
		return color;
	}

	public int getBorderwidth() {
		return borderwidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = canvas.getClipBounds();
		// Rect right and bottom are exclusive, so pulling them in by one keeps the outline's edges
		// on the last visible pixel row and column.
		rect.bottom--;
		rect.right--;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderwidth);
		canvas.drawRect(rect, paint);
	}
}
