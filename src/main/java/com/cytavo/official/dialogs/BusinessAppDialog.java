/*
 * Shows a full-width dialog with an image and a close button, and leaves the image's click action
 * to the caller.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.official.chat.R;

/**
 * 引导前往商业客户端的对话框
 */
public class BusinessAppDialog extends BaseDialog {
	private Button closeButton;
	private ImageView imageView;

	public BusinessAppDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public BusinessAppDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.dialog_go_to_business_app);
		setCanceledOnTouchOutside(true);
		initViews();

		// Clears the decor view's default padding so the content reaches the window edges,
		// matching the MATCH_PARENT width set in setWindowProperty.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
	}

	private void initViews() {
		closeButton = (Button) findViewById(R.id.btn_close);
		imageView = (ImageView) findViewById(R.id.iv_image);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Until this is called, tapping the image does nothing.
	 */
	public void setImageClickListener(View.OnClickListener listener) {
		imageView.setOnClickListener(listener);
	}

	@Override
	protected void setWindowProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}
}
