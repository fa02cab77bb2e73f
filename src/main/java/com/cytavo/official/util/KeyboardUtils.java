/*
 * Shows, hides or toggles the soft keyboard through InputMethodManager for a given view, doing
 * nothing when that service is unavailable.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 显示键盘
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because showSoftInput acts on the view that currently holds
            // input focus.
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the view's window token, so any view attached to the same window can
            // be passed.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    /* 切换键盘显示与否状态 */
    public static void toggleKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

}
