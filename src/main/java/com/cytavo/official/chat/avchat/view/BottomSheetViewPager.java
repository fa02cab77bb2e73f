/*
 * ViewPager subclass whose only override, getChildAt, returns the superclass result unchanged, so
 * it lays out and pages exactly like a plain ViewPager.
 */
package com.cytavo.official.chat.avchat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class BottomSheetViewPager extends ViewPager {
    public BottomSheetViewPager(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index);
    }

    public BottomSheetViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
