/*
 * A loading dialog built on BaseDialog with the dialog_normal style and the dlg_loading layout.
 * Both constructors set it up the same way, and close just dismisses it.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.content.Context;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;

public class LoadingDialog extends BaseDialog {

	public LoadingDialog(Activity context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.dlg_loading);
	}

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.dlg_loading);
	}

	public void setMessage(String hint) {
	}

	public void close() {
		this.dismiss();
	}
}
