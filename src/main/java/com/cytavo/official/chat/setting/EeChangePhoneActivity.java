/*
 * Binds or changes the account's phone number using an SMS verification code. Every network
 * callback only posts a message to one Handler, which does the UI work and starts the next step. A
 * CHECK_PHONE reply with code 0 leads either to requesting an SMS code, which starts a 30-second
 * resend countdown, or to calling BIND_PHONE with the entered code. The "change_or_bind_phone"
 * extra sets isChangeMode. That flag decides whether the title's confirm button verifies at once
 * or shows a confirmation dialog first, and what happens after a successful bind. onDestroy closes
 * the dialog, cancels the timer and drops queued messages so no step runs after the screen is
 * gone.
 */
package com.cytavo.official.chat.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class EeChangePhoneActivity extends BaseTitleActivity implements View.OnClickListener {
	private EditText phoneInput, authCodeInput, pwdInput;
	private TextView getCodeButton;
	private Context context;
	/**
	 * Set from the intent extra in onCreate before initViews reads it. It is auto-unboxed wherever
	 * it is tested.
	 */
	Boolean isChangeMode;
	private ResendCountDownTimer resendTimer;
	private LoadingDialog loadingDialog;
	/**
	 * These are message ids for the handler below and only need to be different from each other.
	 * The 2004–2007 ids drive UI state and the 3034–3036 ids start the next step of the flow.
	 */
	private final int msgShowLoading = 2004;
	private final int msgHideLoading = 2005;
	private final int msgShowError = 2006;
	private final int msgBindSuccess = 2007;

	private final int msgPhoneUnavailable = 3034;
	private final int msgSendCodeForBind = 3035;
	private final int msgVerifyAndBind = 3036;

	private ImageView focusIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.layout_change_phone);

		titleView.initWhiteTitle(this, "绑定手机", "确定");
		titleView.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {

			@Override
			public void onLeftClick(View v) {
				super.onLeftClick(v);
				onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);

				// Both the phone number and the code must pass their checks before any request is
				// sent.
				if (!isInputValid())
					return;
				// In change mode verification starts at once; otherwise the confirmation dialog's
				// positive button makes the same sendVerifyCode(true) call.
				if (isChangeMode) {
					sendVerifyCode(true);
				} else {
					showChangeConfirmDialog();
				}
			}
		});

		context = this;
		// The activity must be started with extras, because getExtras() is dereferenced directly.
		// This has to run before initViews, which tests isChangeMode.
		isChangeMode = getIntent().getExtras().getBoolean("change_or_bind_phone");
		initViews();
		initDefaults();
	}

	/** 确定更换手机号对话框 */
	protected void showChangeConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.bind_phone_title);
			dialog.setMessage(R.string.bind_phone_msg_one);
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendVerifyCode(true);
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, false, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/** 确定换绑对话框 */
	protected void showBindConfirmDialog() {
		// Shown after a successful bind in change mode. Confirming broadcasts the new number and
		// finishes, while cancelling keeps the screen open and sends nothing.
		try {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.bind_phone_title);
			dialog.setMessage(R.string.bind_phone_msg_two);
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent();
					// Receivers listen for this action and extra key; the bind-mode branch of
					// msgBindSuccess sends the same broadcast.
					intent.setAction("updata_account_bind_phone_type");
					intent.putExtra("change_pwd_byphone_data", phoneInput.getText().toString().trim());
					sendBroadcast(intent);
					finish();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, false, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void initViews() {
		// The countdown lasts 30 seconds with 1-second ticks. It is created once here and started
		// each time a code is sent successfully.
		resendTimer = new ResendCountDownTimer(30 * 1000, 1000);

		phoneInput = (EditText) findViewById(R.id.change_phone);
		authCodeInput = (EditText) findViewById(R.id.change_auth_code);
		pwdInput = (EditText) findViewById(R.id.change_pwd);
		getCodeButton = (TextView) findViewById(R.id.change_getauth_code);
		focusIndicator = (ImageView) findViewById(R.id.regist_underimg_right);

		phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusIndicator.setBackgroundResource(hasFocus ? R.drawable.input_right_press
						: R.drawable.input_right_normal);
			}
		});

		getCodeButton.setOnClickListener(this);
		// The password field is hidden in both modes, and isChangeMode keeps the value read from
		// the extra.
		if (isChangeMode) {
			pwdInput.setVisibility(View.GONE);
			isChangeMode = true;
		} else {
			pwdInput.setVisibility(View.GONE);
			isChangeMode = false;
		}
	}

	private void initDefaults() {
	}

	private boolean isInputValid() {
		// The && short-circuits, so the code is only checked after the phone number passes.
		return TextUtil.checkPhone(context, phoneInput.getText().toString())
				&& TextUtil.checkAuthCode(context, authCodeInput.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_getauth_code:
			// Requesting a code only needs a valid number. It goes through CHECK_PHONE first with
			// isVerify false, which leads to sendAuthCode.
			if (TextUtil.checkPhone(context, phoneInput.getText().toString())) {
				sendVerifyCode(false);
			}
			break;
		}
	}

	/**
	 * Serialized to JSON by JsonUtil as the CHECK_PHONE payload carrying the entered phone number.
	 */
	class MyRequest extends BaseRequest {
		private String phone;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}

	/**
	 * isVerify chooses what a successful phone check leads to: true runs verifyAndBind, and false
	 * requests an SMS code.
	 */
	private void sendVerifyCode(final boolean isVerify) {
		MyRequest request = new MyRequest();
		request.setPhone(phoneInput.getText().toString());

		NetworkManager.getInstance(this).requestGet(ApiUrls.CHECK_PHONE, JsonUtil.toJson(request), null, new ResponseListener() {
			@Override
			public void onStart2() {
				// The Handler belongs to the main thread's looper, so posting here moves all UI
				// work onto that thread whatever thread calls back.
				handler.sendEmptyMessage(msgShowLoading);
			}

			@Override
			public void onResult2(String result) {
				// Code 0 moves the flow on, code 1 means the number is unavailable, and any other
				// code shows the server's message text.
				if (JsonUtil.parseUser(result).getCode() == 0) {
					if (isVerify) {
						handler.sendEmptyMessage(msgVerifyAndBind);
					} else {
						handler.sendEmptyMessage(msgSendCodeForBind);
					}
				} else if (JsonUtil.parseUser(result).getCode() == 1) {
					handler.obtainMessage(msgPhoneUnavailable, getString(R.string.reg_mobile_unavailable_try_again))
							.sendToTarget();
				} else {					
					handler.obtainMessage(msgShowError, JsonUtil.parseUser(result).getMsg()).sendToTarget();
				}
			}

			@Override
			public void onWait() {
				handler.sendEmptyMessage(msgHideLoading);
			}

			@Override
			public void onError2(NetworkException e) {
				handler.obtainMessage(msgShowError, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onComplete() {
				handler.obtainMessage(msgShowError, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	/**
	 * 开始认证/绑定手机
	 * @param mobile   手机号
	 * @param authenticode 验证码
	 */
	private void verifyAndBind(String mobile, String authenticode) {
		AuthentiCodeRequestBean requestBean = new AuthentiCodeRequestBean();
		requestBean.phoneNumber = mobile;
		requestBean.authenticode = authenticode;
		NetworkManager.getInstance(EeChangePhoneActivity.this).requestGet(ApiUrls.BIND_PHONE,
				JsonUtil.toJson(requestBean), null, new ResponseListener() {
					@Override
					public void onStart2() {
						// Only this start message carries text. The other start messages are
						// empty, so the loading dialog then gets a null message.
						handler.obtainMessage(msgShowLoading, getString(R.string.dlg_msg_logining)).sendToTarget();
					}

					@Override
					public void onResult2(String result) {

						final User user = JsonUtil.parseUser(result);
						// Code 0 means bound, 1 a wrong code and 2 a failure. Any other code posts
						// nothing, so only onWait hiding the loading dialog follows.
						if (user.getCode() == 0) {
							handler.obtainMessage(msgBindSuccess).sendToTarget();
						} else if (user.getCode() == 1) { // 验证码错误
							handler.obtainMessage(msgShowError,
									context.getResources().getString(R.string.verify_code_format_toast)).sendToTarget();
						} else if (user.getCode() == 2) {
							handler.obtainMessage(msgShowError,
									context.getResources().getString(R.string.re_set_phone_faile)).sendToTarget();
						}
					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(msgHideLoading);
					}

					@Override
					public void onError2(NetworkException e) {
						handler.obtainMessage(msgShowError, getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(msgShowError, getString(R.string.network_error)).sendToTarget();
					}
				});
	}

	/**
	 * 重新发送验证码
	 * @param mobile 手机号
	 */
	private void sendAuthCode(String mobile) {
		AuthentiCodeRequestBean requestBean = new AuthentiCodeRequestBean();

		requestBean.phoneNumber = mobile;
		NetworkManager.getInstance(this).requestGet(ApiUrls.SEND_AUTH_CODE, JsonUtil.toJson(requestBean), null,
				new ResponseListener() {

					@Override
					public void onStart2() {
						handler.sendEmptyMessage(msgShowLoading);
					}

					@Override
					public void onResult2(String result) {
						BaseResponse astroResponse = JsonUtil.parseHttpResponse(result);
						// An unparseable reply ends here without posting any message.
						if (astroResponse == null) {
							return;
						}
						if (astroResponse.getCode() == 0) {
							// The countdown starts only after the server confirms the code was
							// sent.
							resendTimer.start();
						} else if (astroResponse.getCode() == 1) {
							handler.obtainMessage(msgShowError, getString(R.string.phoneexist)).sendToTarget();
						} else if (astroResponse.getCode() == 2) {
							handler.obtainMessage(msgShowError, getString(R.string.reg_tomany_tiem)).sendToTarget();
						} else if (astroResponse.getCode() == 3) {
							handler.obtainMessage(msgShowError, getString(R.string.re_send_code_faile)).sendToTarget();
						}
					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(msgHideLoading);
					}

					@Override
					public void onError2(NetworkException e) {
						handler.obtainMessage(msgShowError, getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(msgShowError, getString(R.string.network_error)).sendToTarget();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled so its ticks stop touching the views, and the queued messages are
		// removed so no chained request starts after destroy.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.close();
		if (resendTimer != null)
			resendTimer.cancel();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 发送验证码后，倒数重新发送验证码时间
	 * 
	 */
	class ResendCountDownTimer extends CountDownTimer {

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button gets its resend label back and becomes clickable
			// again.
			getCodeButton.setText(getResources().getString(R.string.re_getsixtylater));
			getCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			// Integer division gives whole seconds: with 29400 ms left the label reads "29秒".
			getCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}

	}
	

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity, which is the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The flow-step cases call super themselves and return, which skips the shared super
			// call at the end.
			case msgSendCodeForBind:
				sendAuthCode(phoneInput.getText().toString().trim());
				super.handleMessage(msg);
				return;
			case msgVerifyAndBind:
				verifyAndBind(phoneInput.getText().toString().trim(), authCodeInput.getText().toString().trim());
				super.handleMessage(msg);
				return;
			case msgShowLoading:
				String content = (String) msg.obj;
				// No dialog is shown on an activity that is already finishing; the dialog is
				// created once and reused.
				if (!isFinishing()) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(EeChangePhoneActivity.this);
					}
					loadingDialog.setMessage(content);
					loadingDialog.show();
				}
				break;
			case msgHideLoading:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.close();
				}
				break;
			case msgShowError:
				// Every error restores the "get code" label and re-enables the button so the user
				// can retry.
				getCodeButton.setText(getResources().getString(R.string.re_get_number));
				getCodeButton.setClickable(true);
				ToastFactory.showToast(context, (String) msg.obj);
				break;
			case msgBindSuccess:
				// Change mode asks for confirmation before broadcasting; bind mode toasts,
				// broadcasts the new number and finishes at once.
				if (isChangeMode) {
					showBindConfirmDialog();
				} else {
					ToastFactory.getToast(context, "换绑成功").show();
					Intent intent = new Intent();
					intent.setAction("updata_account_bind_phone_type");
					intent.putExtra("change_pwd_byphone_data", phoneInput.getText().toString().trim());
					sendBroadcast(intent);
					finish();
				}
				break;

			case msgPhoneUnavailable:
				ToastFactory.getToast(context, getString(R.string.reg_mobile_unavailable_try_again)).show();
				getCodeButton.setText(getResources().getString(R.string.re_get_number));
				getCodeButton.setClickable(true);
				super.handleMessage(msg);
				return;
			default:
				super.handleMessage(msg);
				return;
			}
			// Cases that end with break reach this single call; the cases that return have already
			// called super.
			super.handleMessage(msg);
		}
	};
}
