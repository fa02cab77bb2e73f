/*
 * Keeps its own Matrix for the picture, with scale tracking the zoom relative to the fitted size.
 * fit recomputes the matrix whenever the bitmap or the view's frame changes. The
 * ScaleGestureDetector callback scales the matrix about the pinch focus, and onTouchEvent
 * translates it for single-finger drags while zoomed. A touch sequence that ends with no drag and
 * no second finger counts as a click.
 */
package com.cytavo.official.widget.gestureimage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for the picture viewer: the picture starts fitted to the view, pinching zooms it
 * (1x to 4x) and dragging pans it. Taps still reach the click listener.
 */
public class GestureImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * scale is relative to the fitted picture, with 1 meaning fitted; lastX and lastY hold the
     * previous pointer position for panning.
     */
    private float scale = 1f, lastX, lastY;
    private boolean dragged;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new zoom and applies only the ratio: at 3.5 with a factor of 1.5 the
                // target is 4, so the matrix is scaled by 4 / 3.5.
                float target = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Reaching 1x refits, which also drops any pan, so the picture is never offset at
                // fitted size.
                if (scale == 1f) {
                    fit();
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && getDrawable() != null) {
            fit();
        }
        return changed;
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    /** Fits the picture inside the view, centred, at 1x. */
    private void fit() {
        // Without a picture or before layout there is nothing to measure, so the view falls back
        // to the standard centred fit.
        if (getDrawable() == null || getWidth() == 0) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        setScaleType(ScaleType.MATRIX);
        float dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
        // The smaller ratio makes the whole picture fit: a 1000x500 picture in a 500x500 view gets
        // 0.5 and is centred with 125 px above and below.
        float s = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postTranslate((getWidth() - dw * s) / 2f, (getHeight() - dh * s) / 2f);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragged = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the other finger becomes the pan reference so the
                // next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed and not mid-pinch; the position is updated regardless, so
                // each move uses a fresh delta.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    dragged = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A second finger sets dragged, so lifting after a pinch is not taken as a click.
                if (!dragged && event.getPointerCount() == 1) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
