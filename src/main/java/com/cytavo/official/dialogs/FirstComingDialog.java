/*
 * Shows a dialog with a single guide button whose action the caller supplies through
 * setGuideClickListener; touching outside dismisses it.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cytavo.official.chat.R;

public class FirstComingDialog extends BaseDialog {

	private Button guideButton;

	public FirstComingDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public FirstComingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.gouda_first_comming_dialog);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		guideButton = (Button) findViewById(R.id.btn_guide);
	}

	/**
	 * Until this is called, the guide button does nothing, not even dismiss.
	 */
	public void setGuideClickListener(View.OnClickListener listener) {
		guideButton.setOnClickListener(listener);
	}
}
