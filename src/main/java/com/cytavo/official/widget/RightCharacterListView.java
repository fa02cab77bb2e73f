/*
 * Draws a column of letters spread evenly over the view's height and turns touches into letter
 * choices. onTouchEvent maps the finger's y to a letter index and stores it in chosen, which
 * onDraw uses to highlight that letter. It calls onTouchingLetterChanged only when the index
 * differs from the previous one. On lift or cancel it calls onTouchingLetterUp with the last
 * letter and clears chosen, and setLetters replaces the list and drops the highlight.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index down the right edge of a contact list: touching or sliding over a letter reports
 * it and its position, once per letter change.
 */
public class RightCharacterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter, int position);

        /** The finger left the index; letter is the last one touched, or null. */
        default void onTouchingLetterUp(String letter) {
        }
    }

    /**
     * Never null: setLetters turns null into an empty list, which draws nothing and makes
     * onTouchEvent decline touches.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter, or -1 when no finger is on the index.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RightCharacterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(ArrayList<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        chosen = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the height; adding a third of the text size to the
        // slice's middle lowers the baseline so the glyph sits roughly centred in its slice.
        float cell = getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosen ? 0xff3f8cf4 : 0xff666666);
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2f + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || getHeight() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                // chosen is read before it is reset below, so the listener gets the letter last
                // slid over, and null when none was reached.
                listener.onTouchingLetterUp(chosen >= 0 && chosen < letters.size() ? letters.get(chosen) : null);
            }
            chosen = -1;
            invalidate();
            return true;
        }
        // Scales y to a slot: with height 260 and 26 letters, y = 55 gives 55 / 260 * 26 = 5.5,
        // truncated to 5, the sixth letter. The clamp below keeps drags above or below the view on
        // the first or last letter.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (index != chosen) {
            chosen = index;
            invalidate();
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index), index);
            }
        }
        return true;
    }
}
