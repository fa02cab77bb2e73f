package com.cytavo.official.util;

import android.graphics.Paint;

public class FontUtils {

	public static float measurePaddedTextHeight(float textSize, int pad) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Twice pad plus the font's top-to-bottom extent. The result is the text height with
		// pad added above and below.
		float h = pad * 2 + (fm.bottom - fm.top);
		return h;
	}

}
