/*
 * Draws five stars with the first rating of them filled, and measures to 28dp per star. A tap maps
 * its x position to a star count, stores it and redraws. The listener hears only changes, and no
 * tap can bring the rating back to 0.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Five stars; a tap on the n-th star sets the rating to n and reports it. Starts at 0. */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(int ratingCount);
    }

    private static final int STARS = 5;
    private int rating;
    private OnRatingChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public int getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // At density 3 each star cell is 84px, so the preferred size is 420x84 before the parent's
        // limits apply.
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Width 500 and x 230 give 230 / 100 = 2, so n = 3. The clamp keeps touches past
            // either edge within 1 to 5.
            int n = Math.max(1, Math.min(STARS, (int) (event.getX() / (getWidth() / (float) STARS)) + 1));
            if (n != rating) {
                rating = n;
                invalidate();
                if (listener != null) {
                    listener.onRatingChange(rating);
                }
            }
        }
        // Returning true for ACTION_DOWN as well keeps the ACTION_UP coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS, r = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2f, cy = getHeight() / 2f;
            star.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points 36° apart, starting straight up and alternating between outer radius
                // r and inner radius 0.45r. y is subtracted because canvas y grows downward.
                double a = Math.PI / 2 + k * Math.PI / 5;
                float rr = k % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy - (float) (rr * Math.sin(a));
                if (k == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(i < rating ? 0xffffb400 : 0xffdddddd);
            canvas.drawPath(star, paint);
        }
    }
}
