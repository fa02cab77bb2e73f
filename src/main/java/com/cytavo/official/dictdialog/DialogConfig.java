/*
 * Mutable settings read by ContainerDialog. The defaults are the RegDialogAnimation animation,
 * BOTTOM gravity, a shown title bar, the dialog_change_card theme, and 0 for offsetY and
 * maxHeight.
 */
package com.cytavo.official.dictdialog;

import android.view.Gravity;

import com.cytavo.official.chat.R;

public class DialogConfig {
	
	/**
	 * Caps the window height for non-TOP gravities; ContainerDialog takes the minimum of this and
	 * two thirds of the screen height.
	 */
	private int maxHeight;
	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	/**
	 *  显示窗口的动画效果，如果不设置，会有一个默认的效果
	 */
	private int animation=R.style.RegDialogAnimation;
	
    private int gravity=Gravity.BOTTOM;
	
    /**
	 * 是否显示顶部的标题栏和撤销按钮,默认为TRUE
	 */
	private boolean cancelable = true;
	
	

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	private int style= R.style.dialog_change_card;


	/**
	 * Vertical window offset in pixels, copied into the window's y position.
	 */
	private int offsetY;
	
	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public int getAnimation() {
		return animation;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	
}
