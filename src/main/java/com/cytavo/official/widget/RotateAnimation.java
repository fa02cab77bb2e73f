package com.cytavo.official.widget;

/** A full turn around the view's centre, repeated until cancelled (a refresh spinner). */
public class RotateAnimation extends android.view.animation.RotateAnimation {

    public RotateAnimation() {
        super(0f, 360f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setDuration(800);
        setRepeatCount(INFINITE);
        setInterpolator(new android.view.animation.LinearInterpolator());
    }
}
