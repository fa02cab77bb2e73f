/*
 * DialogConfig variant for dialogs that drop from the top. It overrides every inherited style,
 * animation, gravity and cancelable accessor with its own fields, so the parent's copies go
 * unused.
 */
package com.cytavo.official.dictdialog;

import android.view.Gravity;

import com.cytavo.official.chat.R;

public class TopDialogConfig extends DialogConfig {
	
	private int style2 =R.style.dialog_from_up;
	
	
	private int animation=R.style.dialog_normal;
	

	@Override
	public boolean isCancelable() {
		return cancelable;
	}

	@Override
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	
	/**
	 * Defaults to false, so ContainerDialog hides the title bar unless this is set.
	 */
	private boolean cancelable;
	
	
	@Override
	public int getAnimation() {
		return animation;
	}


	@Override
	public void setAnimation(int animation) {
		this.animation = animation;
	}


	private int gravity3 =Gravity.TOP;
	

	
	@Override
	public int getGravity() {
		return gravity3;
	}



	@Override
	public void setGravity(int gravity) {
		this.gravity3 = gravity;
	}
	
	@Override
	public int getStyle() {
		return style2;
	}

	@Override
	public void setStyle(int style) {
		this.style2 = style;
	}
	

}
