/*
 * Draws a pill-shaped track with a round knob, at the right end when NowChoose is 1 and at the
 * left end otherwise. Taps arrive through performClick, which runs the standard click handling
 * first. If the view is enabled, it then flips NowChoose, redraws, and calls the change listener
 * before the click listener, each with its own stored id.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. NowChoose holds the state (1 on, 0 off). A tap flips it and reports the new
 * state with the id given at registration: OnChanged to the change listener, OnClicked to the
 * click listener. setChecked sets the state without reporting.
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void OnChanged(int id, int checkState);
    }

    public interface OnClickListener {
        void OnClicked(int id, int checkState);
    }

    /**
     * Public and also written by setChecked and performClick; any value other than 1 draws as off
     * and flips to 1.
     */
    public int NowChoose;

    private int changedId, clickedId;
    private OnChangedListener changedListener;
    private OnClickListener clickedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void SetOnChangedListener(int id, OnChangedListener listener) {
        changedId = id;
        changedListener = listener;
    }

    public void SetOnClickedListener(int id, OnClickListener listener) {
        clickedId = id;
        clickedListener = listener;
    }

    public void setChecked(boolean checked) {
        NowChoose = checked ? 1 : 0;
        invalidate();
    }

    public boolean isChecked() {
        return NowChoose == 1;
    }

    @Override
    public boolean performClick() {
        // super runs first so a View.OnClickListener and the accessibility click event still fire,
        // even while disabled; when disabled, the method returns before the state changes.
        boolean handled = super.performClick();
        if (!isEnabled()) {
            return handled;
        }
        NowChoose = NowChoose == 1 ? 0 : 1;
        invalidate();
        if (changedListener != null) {
            changedListener.OnChanged(changedId, NowChoose);
        }
        if (clickedListener != null) {
            clickedListener.OnClicked(clickedId, NowChoose);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50x30 dp unless the parent fixes or limits the size.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track and knob radii derive from the height, so the track ends are semicircles; the knob
        // is 2 px smaller, which leaves a rim of track around it.
        float h = getHeight(), w = getWidth(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(NowChoose == 1 ? 0xff4cd964 : 0xffe5e5e5);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = NowChoose == 1 ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}
