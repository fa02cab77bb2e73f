/*
 * Dialog that shows whatever layout resource it is given, defaulting to the CustomListAlertDialog
 * theme and closing on an outside touch.
 */
package com.cytavo.official.widget;

import android.content.Context;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;

/**
 * 自定义对话框
 */
public class CustomResDialog extends BaseDialog {

	public CustomResDialog(Context context, int layoutRes) {
		this(context, R.style.CustomListAlertDialog, layoutRes);
	}

	public CustomResDialog(Context context, int theme, int layoutRes) {
		super(context, theme);
		setContentView(layoutRes);
		setCanceledOnTouchOutside(true);
	}
	
}
