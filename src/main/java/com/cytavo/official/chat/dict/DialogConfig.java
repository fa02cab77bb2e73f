/*
 * Mutable settings that DictDialog reads when it builds and places its window: theme and animation
 * style resources, gravity (bottom by default), vertical offset, maximum height and a
 * touch-outside flag that starts true.
 */
package com.cytavo.official.chat.dict;

import android.view.Gravity;

import com.cytavo.official.chat.R;

/**
 * @description:配置对话框的一些属性，如gravity、动画、主题
 */
public class DialogConfig {
    private int animation = R.style.RegDialogAnimation;
    /**
     * Stays 0 unless set; for any gravity other than TOP, DictDialog uses the smaller of this and
     * two thirds of the screen height.
     */
    private int maxHeight;
    /**
     * Becomes the window's y offset and, for TOP gravity, is also subtracted from the window
     * height.
     */
    private int yOffset ;
    private int gravity = Gravity.BOTTOM;
    private boolean cancelOnTouchOutside = true;
    private int theme = R.style.dialog_change_card;

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

}
