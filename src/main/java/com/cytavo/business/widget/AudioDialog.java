/*
 * Full-window dialog that shows one of two panels, sending or success, chosen once by isSuccess at
 * construction. close() dismisses it and logs rather than throws any failure.
 */
package com.cytavo.business.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;

public class AudioDialog extends Dialog {
	private Activity mActivity;
	private RelativeLayout sending_layout;
	private RelativeLayout success_layout;

	public AudioDialog(Activity context, boolean isSuccess) {
		super(context, R.style.dialog_normal);
		mActivity = context;
		setContentView(R.layout.audio_send_dlg_position_detail);

		sending_layout = (RelativeLayout) findViewById(R.id.sending_layout);
		success_layout = (RelativeLayout) findViewById(R.id.success_layout);

		// Exactly one panel is visible; the choice cannot change after construction.
		if (isSuccess) {
			sending_layout.setVisibility(View.GONE);
			success_layout.setVisibility(View.VISIBLE);
		} else {
			sending_layout.setVisibility(View.VISIBLE);
			success_layout.setVisibility(View.GONE);
		}
		setProperty();
	}

	/**
	 * Wraps dismiss so a failure, for example after the window has gone, is only logged.
	 */
	public void close() {
		try {
			dismiss();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	private void setProperty() {
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();

		Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
		// Multiplying by 1 keeps the display's full height and width, so the dialog window covers
		// the whole default display.
		params.height = mDisplay.getHeight() * 1;
		params.width = mDisplay.getWidth() * 1;
		win.setAttributes(params);
	}

}
