// Stand-in for the swipe-card view's FlingCardListener (com.example.swipecardlib, the app's copy): drives the top
// card. A drag moves and tilts it; released past a quarter of the width it flies out to that side, else it
// returns; a tap is a click. selectLeft/selectRight fly it out; the *Nomove variants remove it at once.
package com.example.swipecardlib;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class FlingCardListener implements View.OnTouchListener {

    private static final float MAX_ROTATION = 15f;
    private static final long EXIT_MS = 200;

    private final SwipeFlingAdapterView parent;
    private final View card;
    private final Object dataObject;
    private final int touchSlop;
    private float downX, downY;
    private boolean moved;
    private boolean exited;

    FlingCardListener(SwipeFlingAdapterView parent, View card, Object dataObject) {
        this.parent = parent;
        this.card = card;
        this.dataObject = dataObject;
        this.touchSlop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (exited) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (Math.hypot(dx, dy) > touchSlop) moved = true;
                card.setTranslationX(dx);
                card.setTranslationY(dy);
                // The tilt follows only the horizontal drag. The library's card also reverses the
                // tilt when the drag starts on the card's lower half, and this stub does not.
                card.setRotation(MAX_ROTATION * progress());
                parent.onCardScroll(progress());
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    parent.onCardClicked(dataObject);
                } else if (Math.abs(card.getTranslationX()) > width() / 4f) {
                    flyOut(card.getTranslationX() < 0);
                } else {
                    resetCard();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetCard();
                return true;
            default:
                return false;
        }
    }

    private float width() {
        return Math.max(parent.getWidth(), 1);
    }

    /** How far the card is dragged: -1 at a quarter width to the left, 1 to the right. */
    private float progress() {
        return Math.max(-1f, Math.min(1f, card.getTranslationX() / (width() / 4f)));
    }

    private void resetCard() {
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(EXIT_MS).start();
        parent.onCardScroll(0);
    }

    private void flyOut(final boolean left) {
        exited = true;
        card.animate().translationX(left ? -2 * width() : 2 * width()).rotation(left ? -MAX_ROTATION : MAX_ROTATION)
                .setDuration(EXIT_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        parent.onCardExited(dataObject, left);
                    }
                }).start();
    }

    private void exitNow(boolean left) {
        exited = true;
        parent.onCardExited(dataObject, left);
    }

    public void selectLeft() {
        if (!exited) flyOut(true);
    }

    public void selectRight() {
        if (!exited) flyOut(false);
    }

    public void selectLeftNomove() {
        if (!exited) exitNow(true);
    }

    public void selectRightNomove() {
        if (!exited) exitNow(false);
    }
}
