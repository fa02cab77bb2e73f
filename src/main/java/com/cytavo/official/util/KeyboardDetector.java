package com.cytavo.official.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据根视图可见区域的变化判断软键盘的弹出与收起。
 */
public class KeyboardDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<KeyboardListener>();
    private boolean shown;

    public KeyboardDetector(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int heightDiff = rootView.getRootView().getHeight() - (visible.bottom - visible.top);
        // 可见区域比整个窗口少了屏幕高度的四分之一以上，视为键盘弹出
        boolean nowShown = heightDiff > rootView.getRootView().getHeight() / 4;
        if (nowShown && !shown) {
            shown = true;
            for (KeyboardListener l : new ArrayList<KeyboardListener>(listeners)) {
                l.onKeyboardShown(heightDiff);
            }
        } else if (!nowShown && shown) {
            shown = false;
            for (KeyboardListener l : new ArrayList<KeyboardListener>(listeners)) {
                l.onKeyboardHidden();
            }
        }
    }
}
