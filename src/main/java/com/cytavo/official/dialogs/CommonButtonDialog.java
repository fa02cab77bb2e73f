/*
 * Shows a five-button menu. Each call to show builds a fresh AlertDialog from mContext, replaces
 * its window content with the dlg_common_dialog layout, and wires each button to the matching
 * ButtonListener method. Every button first notifies the listener, if one was given, and then
 * dismisses the dialog, so a listener never has to close it.
 */
package com.cytavo.official.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cytavo.official.chat.R;

public class CommonButtonDialog extends BaseDialog {
	/**
	 * Set anew on each show call. The click handlers read this field when tapped, so they close
	 * whichever dialog the latest show created.
	 */
	AlertDialog dialog;
	private Button btnOne;
	private Button btnTwo;
	private Button btnThree;
	private Button btnFour;
	private Button btnCancel;

	private ButtonListener callback;

	public CommonButtonDialog(Context context, int theme) {
		super(context, theme);
	}

	public void show(ButtonListener callback) {
		this.callback = callback;

		dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// The window content is swapped only after show, because AlertDialog installs its own
		// layout when first shown and would otherwise overwrite the custom one.
		window.setContentView(R.layout.dlg_common_dialog);

		btnOne = (Button) window.findViewById(R.id.btn_one);
		btnTwo = (Button) window.findViewById(R.id.btn_two);
		btnThree = (Button) window.findViewById(R.id.btn_three);
		btnFour = (Button) window.findViewById(R.id.btn_four);
		btnCancel = (Button) window.findViewById(R.id.btn_cancel);

		btnOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed, and the button then only dismisses.
				if (CommonButtonDialog.this.callback != null) {
					CommonButtonDialog.this.callback.onButtonOne();
				}
				dialog.dismiss();
			}
		});

		btnTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonButtonDialog.this.callback != null) {
					CommonButtonDialog.this.callback.onButtonTwo();
				}
				dialog.dismiss();
			}
		});

		btnThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonButtonDialog.this.callback != null) {
					CommonButtonDialog.this.callback.onButtonThree();
				}
				dialog.dismiss();
			}
		});

		btnFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonButtonDialog.this.callback != null) {
					CommonButtonDialog.this.callback.onButtonFour();
				}
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonButtonDialog.this.callback != null) {
					CommonButtonDialog.this.callback.onButtonCancel();
				}
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	public interface ButtonListener {
		void onButtonOne();

		void onButtonTwo();

		void onButtonThree();

		void onButtonFour();
		
		void onButtonCancel();
	}
}
