/*
 * Draws the image inside a circular clip rebuilt from the current size on every draw. When vip is
 * set, it adds an orange badge with a white "V" over the lower right rim, drawn after the clip is
 * restored. setVip redraws only when the flag actually changes.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture clipped to the largest circle that fits its bounds, with an
 * optional "V" badge at the lower right for members.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean vip;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole bounds, so the circle cut from them has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setVip(boolean vip) {
        if (this.vip != vip) {
            this.vip = vip;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the shorter side: a 100x80 view gives centre (50, 40) and r 40.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // The badge centre lies 0.7r·√2 ≈ 0.99r from the middle, right on the rim, so about half
        // the badge would be cut off if it were drawn before this restore.
        canvas.restore();
        if (vip && r > 0) {
            // With r 40 the badge radius is about 11.4 and its centre is (78, 68) in the 100x80
            // example.
            float br = r / 3.5f, bx = cx + r * 0.7f, by = cy + r * 0.7f;
            badgePaint.setColor(0xffffa200);
            canvas.drawCircle(bx, by, br, badgePaint);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(br * 1.4f);
            badgePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("V", bx, by + br * 0.5f, badgePaint);
        }
    }
}
