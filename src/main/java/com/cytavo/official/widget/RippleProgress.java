/*
 * Draws a filled disc whose shade depends on touchDown. When touchDown and recording are both set
 * and max is positive, it adds an arc around the disc that is proportional to progress / max and
 * starts at the top. setTouchDown with false also zeroes progress, so the next press starts from
 * an empty ring.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The voice-record button's ring: while the finger is down a ring fills with the recording's
 * progress out of max; released, it shows a plain disc.
 */
public class RippleProgress extends View {

    private int max = 100, progress;
    private boolean touchDown, recording;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RippleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped into 0..max using the max in effect at the time of this call.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setTouchDown(boolean touchDown, boolean recording) {
        this.touchDown = touchDown;
        this.recording = recording;
        if (!touchDown) {
            progress = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is the largest radius that fits the view; the disc is shrunk by one stroke width so
        // the ring lies outside it.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        float stroke = r * 0.12f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(touchDown ? 0xff2f7ce4 : 0xff3f8cf4);
        canvas.drawCircle(cx, cy, r - stroke, paint);
        if (touchDown && recording && max > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xffff6633);
            // The arc's oval is inset by half a stroke so the whole stroke stays inside the view.
            // It sweeps clockwise from the top: progress 25 of 100 gives 90 degrees.
            oval.set(cx - r + stroke / 2, cy - r + stroke / 2, cx + r - stroke / 2, cy + r - stroke / 2);
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
