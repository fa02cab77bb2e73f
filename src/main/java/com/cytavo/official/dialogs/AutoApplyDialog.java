/*
 * Asks whether to turn on auto-apply and posts the choice to the server through RequestManager.
 * Confirm sends enable 1, while the close icon and cancel both send 0, so each of the three
 * buttons posts a value. The dialog cannot be closed by touching outside it or by pressing back.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cytavo.official.bean.AutoApplyResetRequestBean;
import com.cytavo.official.bean.AutoApplyResetResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;

public class AutoApplyDialog extends BaseDialog {
	private ImageView closeView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Values sent in the request's enable field.
	 */
	private final int enableValue = 1;
	private final int disableValue = 0;

	public AutoApplyDialog(Context context) {
		this(context, R.style.CustomDialogTransparent);
	}

	private AutoApplyDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.dialog_auto_apply);
		setCanceledOnTouchOutside(false);

		findViews();
		setListeners();
	}

	private void findViews() {
		closeView = (ImageView) findViewById(R.id.iv_close);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}

	private void setListeners() {
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				setAutoApply(disableValue);
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				setAutoApply(enableValue);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				setAutoApply(disableValue);
			}
		});

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming the back key means back cannot close the dialog without a choice being
				// sent.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Posts the value with no RequestOptions. The dialog is already dismissed by then, so the only
	 * feedback is a toast when the response code is non-zero; a code of 0 shows nothing.
	 */
	private void setAutoApply(int value) {
		AutoApplyResetRequestBean requestBean = new AutoApplyResetRequestBean();
		requestBean.enable = value;

		RequestManager.getInstance().postRequest(ApiUrls.AUTO_APPLY_RESET,
				requestBean, AutoApplyResetResponseBean.class, null, mContext,
				new HttpCallback() {
					@Override
					public void onSuccess(Object rspBean) {
						handleResponse((AutoApplyResetResponseBean) rspBean);
					}

					public void handleResponse(AutoApplyResetResponseBean data) {
						if (data.code != 0) {
							Toast.makeText(mContext, "自动投递设置失败,请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
