/*
 * Confirms a phone number by SMS code. The user asks for a code and enters it; if the check
 * succeeds, the activity returns the number to its caller and closes. requestCode and verifyCode
 * each post a bean through RequestManager, show a loading dialog and close it in onFinish. A
 * 60-second SendCodeTimer starts only when the server accepts a send; it locks the send button and
 * shows the seconds left. Two text watchers turn the OK button on once the code field has text and
 * the number has 11 characters.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

/**
 * 验证手机号：发送并校验短信验证码
 */
public class VerifyMobileActivity extends BaseTitleActivity {
	/**
	 * Result extra key under which the verified number is returned with RESULT_OK.
	 */
	public final static String EXTRA_MOBILE = "intent_key_mobile";
	private EditText mobileInput;
	private Button sendCodeButton;
	private Button okButton;
	private EditText codeInput;
    private  SendCodeTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_verify_mobile);
		titleView.initWhiteTitle(this, "验证手机号");
		initViews();
		bindListeners();

	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so the timer stops updating the button once the activity is being
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	private void initViews() {
        // 60000 ms in total with one tick every 1000 ms, so the countdown lasts one minute.
        countDownTimer = new SendCodeTimer(60000, 1000);
		mobileInput = (EditText) findViewById(R.id.et_mobile);
		sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		codeInput = (EditText) findViewById(R.id.et_code);
		okButton = (Button) findViewById(R.id.btn_ok);
		// Starts disabled; the watchers below enable it.
		okButton.setEnabled(false);
	}

	private void bindListeners() {

		mobileInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 验证码有值
				if (codeInput.getText().toString().length() > 0) {
					// Enables the button only for an 11-character number while a code is present;
					// an empty code field disables it.
					if (s.length() == 11) {
						okButton.setEnabled(true);
					}
				} else {
					okButton.setEnabled(false);
				}
			}
		});
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the number watcher: an empty code disables the button, while a code plus
				// an 11-character number enables it.
				if (s.length() == 0) {
					okButton.setEnabled(false);
				} else {
					if (mobileInput.getText().toString().length() == 11) {
						okButton.setEnabled(true);
					}
				}
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobileInput.getText().toString();
				// TextUtil.isPhoneNumber checks the format before any request is sent; this is
				// separate from the length check in the watchers.
				if (!TextUtil.isPhoneNumber(mobile)) {
					ToastFactory.showToast(mContext, "手机号格式不对");
				} else {
					requestCode(mobile);
				}
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobileInput.getText().toString();
				String code = codeInput.getText().toString();
				// The code itself is not checked here; the server's answer in verifyCode decides.
				if (!TextUtil.isPhoneNumber(mobile)) {
					ToastFactory.showToast(mContext, "手机号格式不对");
				} else {
					verifyCode(mobile, code);
				}
			}
		});
	}

	private void requestCode(String mobile) {
		showLoadingDialog();
		SendLoginCaptchaRequestBean requestBean = new SendLoginCaptchaRequestBean();
		requestBean.setPhoneNumber(mobile);
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.SEND_MOBILE_CAPTCHA, requestBean, BaseResponse.class, options, mContext,
				new HttpCallback() {
					@Override
					public void onNoNet() {
						super.onNoNet();
					}

					@Override
					public void onSuccess(Object t) {
						handleResponse((BaseResponse) t);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

					public void handleResponse(BaseResponse response) {
						if (response == null) {
							return;
						}
						// Code 0 means the SMS was sent and starts the countdown. Codes 1, 2 and 3
						// each show their own error string, and any other code shows nothing here.
						switch (response.code) {
							case 0:
								ToastFactory.showToast(mContext, "发送成功");
                                countDownTimer.start();
								break;
							case 1:
								ToastFactory.showToast(mContext, getString(R.string.reg_tomany_tiem));
								break;
							case 2:
								ToastFactory.showToast(mContext, getString(R.string.reg_send_error));
								break;
							case 3:
								ToastFactory.showToast(mContext, getString(R.string.reg_phonenum_error));
								break;
						}
					}
				});
	}

	/**
	 * mobile is final because the callback below puts it into the result intent.
	 */
	private void verifyCode(final String mobile, String code) {
		showLoadingDialog();
		AuthentiCodeRequestBean requestBean = new AuthentiCodeRequestBean();
		requestBean.phoneNumber = mobile;
		requestBean.authenticode = code;
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.VERIFY_MOBILE_CAPTCHA, requestBean, DataMsgResponseBean.class, options, mContext,
				new HttpCallback() {
					@Override
					public void onNoNet() {
						super.onNoNet();
					}

					@Override
					public void onSuccess(Object t) {
						handleResponse((DataMsgResponseBean) t);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

					public void handleResponse(DataMsgResponseBean response) {
						if (response == null) {
							return;
						}
						// On code 0 the number goes back to the caller through setResult and the
						// activity finishes. Otherwise the server's message is shown if the
						// response carries data.
						if (response.code == 0) {
							Intent intent = new Intent();
							intent.putExtra(EXTRA_MOBILE, mobile);
							setResult(RESULT_OK, intent);
							finish();
						} else if (response.data != null) {
							ToastFactory.showToast(mContext, response.data.msg);
						}
					}
				});
	}

	class SendCodeTimer extends CountDownTimer {
		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button shows the resend label and becomes clickable
			// again.
			sendCodeButton.setText(getResources().getString(R.string.re_getsixtylater));
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button unclickable and shows the whole seconds left; e.g. 45300
			// ms remaining shows 45秒.
			sendCodeButton.setClickable(false);
			sendCodeButton.setText((millisUntilFinished / 1000) + "秒");
		}
	}

}
