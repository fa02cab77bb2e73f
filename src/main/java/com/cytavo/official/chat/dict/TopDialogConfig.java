/*
 * DialogConfig for dialogs that drop from the top. It declares its own animation, gravity,
 * cancel-flag and theme fields and overrides their accessors to use them, so the parent's private
 * copies are never read through these getters. maxHeight and yOffset are inherited.
 */
package com.cytavo.official.chat.dict;

import android.view.Gravity;

import com.cytavo.official.chat.R;

/**
 * 从顶部弹出的对话框配置
 */
public class TopDialogConfig extends DialogConfig {

    private int animation = R.style.dialog_normal;
    private int gravity = Gravity.TOP;
    /**
     * Defaults to false, so DictDialog hides the title bar for these dialogs.
     */
    private boolean cancelOnTouchOutside;
    private int theme = R.style.dialog_from_up;

    @Override
    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    @Override
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    public int getAnimation() {
        return animation;
    }

    @Override
    public void setAnimation(int animation) {
        this.animation = animation;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int getTheme() {
        return theme;
    }

    @Override
    public void setTheme(int theme) {
        this.theme = theme;
    }

}
