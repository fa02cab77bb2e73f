/*
 * Password-recovery screen: the user enters a phone number or email, requests a verification code,
 * types it in, and moves to ResetPassActivity once the server accepts it. Requesting a code first
 * runs checkAccount, and only its response code 1 leads on to requestAuthCode. Response code 0
 * there offers registration instead. Next is enabled only while both fields hold non-blank text;
 * tapping it validates and calls verifyAuthCode, which reads the authCode field stored by that
 * click. Each request shows the loading dialog and closes it in its callback's onFinish. In every
 * request bean, email-like accounts fill the email field and anything else fills the phone field.
 */
package com.cytavo.official.chat.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.AuthCodeRequestBean;
import com.cytavo.official.bean.CheckAccountRequestBean;
import com.cytavo.official.bean.VerifyAuthCodeRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

public class FindPassActivity extends BaseTitleActivity {
	private EditText accountInput;
	private EditText authCodeInput;
	private ImageView accountClearButton,authCodeClearButton;
	private Button nextButton;
	private TextView getAuthCodeView;
	/**
	 * Set only when Next is tapped, then read by verifyAuthCode and passed on as the identCode
	 * extra, so it must be assigned before that call.
	 */
	private String authCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById searches it; bindListeners
		// runs after initViews because its listeners use the found views.
		setContentLayout(R.layout.djb_activity_find_pass);
		titleView.initWhiteTitle(this, "找回密码");
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.et_account);
		authCodeInput = (EditText) findViewById(R.id.et_auth_code);
		authCodeClearButton = (ImageView) findViewById(R.id.iv_auth_code_clear);
		accountClearButton = (ImageView) findViewById(R.id.iv_account_clear);
		getAuthCodeView = (TextView) findViewById(R.id.tv_get_auth_code);
		getAuthCodeView.setVisibility(View.VISIBLE);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setText("下一步");
		// Stays disabled until updateNextButtonState sees text in both fields.
		nextButton.setEnabled(false);
	}

	private void initData() {

	}

	private void bindListeners() {
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed for this check. checkAccount re-reads the raw field
				// text; verifyAuthCode re-reads and trims it.
				String account = accountInput.getText().toString().trim();
				// Kept untrimmed, so verifySmsCode and the request both see any spaces the user
				// typed.
				authCode = authCodeInput.getText().toString();
				// The && short-circuits, so the code is checked only after the account passes, and
				// no request is sent unless both checks pass.
				if (TextUtil.verifyPhoneOrEmail(mContext, account) && TextUtil.verifySmsCode(mContext, authCode)) {
					verifyAuthCode();
				}
			}
		});

		getAuthCodeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validates the raw, untrimmed text; the registration check runs only if it
				// passes.
				if (TextUtil.verifyPhoneOrEmail(mContext, accountInput.getText().toString())) {

					checkAccount();
				}
			}
		});

		accountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE hides the clear icon but keeps its layout space, so the field does not
				// shift as text comes and goes.
				accountClearButton.setVisibility(TextUtil.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
				updateNextButtonState();
			}
		});

		authCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				authCodeClearButton.setVisibility(TextUtil.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
				updateNextButtonState();
			}
		});

		accountClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") fires afterTextChanged, which hides the icon and disables Next
				// again.
				accountInput.setText("");
			}
		});

		authCodeClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				authCodeInput.setText("");
			}
		});
	}

	void updateNextButtonState() {
		// Trimming means a field holding only spaces counts as empty: account "  " with code
		// "1234" leaves Next disabled.
		boolean enabled = (accountInput.getText().toString().trim().length() > 0
				&& authCodeInput.getText().toString().trim().length() > 0);
		nextButton.setEnabled(enabled);
	}

	/**
	 * 用于检查账户是否已经注册
	 */
	private void checkAccount() {
		showLoadingDialog();
		// Final so the callback can hand the same text to the dialog or to requestAuthCode.
		final String account = accountInput.getText().toString();
		CheckAccountRequestBean checkAccountBean = new CheckAccountRequestBean();
		if (TextUtil.isEmailLike(account)) {
			checkAccountBean.email = account;
		} else {
			checkAccountBean.phone = account;
		}

		AccountApi.checkAccount(mContext, checkAccountBean, new HttpCallback() {
			public void handleResponse(BaseResponse response) {

				// 0 means the account is not registered and 1 means it is, so only 1 goes on to
				// send a code; 2 and 3 report a bad email or phone format.
				switch (response.code) {

				case 0:
					showUnregisteredDialog(account);
					break;
				case 1:
					requestAuthCode(account);
					break;
				case 2:
					ToastFactory.showToast(mContext, "邮箱格式不正确，请重新输入");
					break;
				case 3:
					ToastFactory.showToast(mContext, "手机号不正确，请重新输入");
					break;

				default:
					// Unknown codes show the server's message, or the generic system error if it
					// has none.
					if (!TextUtil.isEmpty(response.msg)) {
						ToastFactory.showToast(mContext, response.msg);
					} else {
						ToastFactory.showToast(mContext, getString(R.string.system_error));
					}
					break;
				}
			}

			@Override
			public void onSuccess(Object response) {
				handleResponse((BaseResponse) response);
			}

			@Override
			public void onFailed(String error) {
				super.onFailed(error);
				ToastFactory.showToast(mContext, getString(R.string.system_error));
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
	}

	private void requestAuthCode(final String account) {
		showLoadingDialog();

		AuthCodeRequestBean authCodeRequest = new AuthCodeRequestBean();
		if (TextUtil.isEmailLike(account)) {
			authCodeRequest.email = account;
		} else {
			// This bean's phone field is phoneNumber, unlike phone in CheckAccountRequestBean.
			authCodeRequest.phoneNumber = account;
		}

		AccountApi.sendAuthCode(mContext, authCodeRequest, new HttpCallback() {
			public void handleResponse(BaseResponse response) {
				switch (response.code) {
				case 0:
					ToastFactory.showToast(mContext, "验证码发送成功");
					// Only a successful send hands the code field and the get-code view to
					// LoginFlow.startCountdown.
					LoginFlow.startCountdown(authCodeInput, getAuthCodeView);
					break;
				case 1:
					ToastFactory.showToast(mContext, "同一手机号一天最多发送3次验证码");
					break;
				case 2:
					ToastFactory.showToast(mContext, "发送失败，请稍后重试");
					break;
				case 3:
					ToastFactory.showToast(mContext, "请输入有效的手机号码");
					break;
				case 4:
					ToastFactory.showToast(mContext, "请输入有效的企业邮箱");
					break;
				case 5:
					showUnregisteredDialog(account);
					break;
				// Unlike the other two requests, an unknown code with no message shows nothing.
				default:
					if (!TextUtil.isEmpty(response.msg)) {
						ToastFactory.showToast(mContext, response.msg);
					}
					break;
				}
			}

			@Override
			public void onSuccess(Object response) {
				handleResponse((BaseResponse) response);
			}

			@Override
			public void onFailed(String error) {
				ToastFactory.showToast(mContext, getString(R.string.system_error));
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
	}

	/**
	 * 用于验证输入的验证码是否正确
	 */
	private void verifyAuthCode() {
		showLoadingDialog();
		VerifyAuthCodeRequestBean verifyAuthCodeRequestBean = new VerifyAuthCodeRequestBean();
		// Trimmed, so an account typed with surrounding spaces reaches the server and
		// ResetPassActivity without them.
		final String account = accountInput.getText().toString().trim();

		if (TextUtil.isEmailLike(account)) {
			verifyAuthCodeRequestBean.email = account;
		} else {
			verifyAuthCodeRequestBean.phoneNumber = account;
		}

		verifyAuthCodeRequestBean.authenticode = authCode;
		AccountApi.verifyAuthCode(mContext, verifyAuthCodeRequestBean, new HttpCallback() {
			public void handleResponse(BaseResponse response) {
				switch (response.code) {
				// Codes differ per endpoint: 0 means success here but "unregistered" in
				// checkAccount, and here 6 is "unregistered".
				case 0:
					Intent intent = new Intent();
					intent.setClass(mContext, ResetPassActivity.class);
					intent.putExtra("account", account);
					intent.putExtra("identCode", authCode);
					startActivity(intent);
					// Finishing removes this screen, so going back from ResetPassActivity skips
					// it.
					finish();
					break;
				case 6:
					showUnregisteredDialog(account);
					break;
				case 1:
					ToastFactory.showToast(mContext, getString(R.string.codenotexist));
					break;
				case 2:
					ToastFactory.showToast(mContext, getString(R.string.verify_code_timeover));
					break;
				case 3:
					ToastFactory.showToast(mContext, getString(R.string.verify_code_format));
					break;

				default:
					if (!TextUtil.isEmpty(response.msg)) {
						ToastFactory.showToast(mContext, response.msg);
					} else {
						ToastFactory.showToast(mContext, getString(R.string.system_error));
					}
					break;
				}
			}

			@Override
			public void onSuccess(Object response) {
				handleResponse((BaseResponse) response);
			}

			@Override
			public void onFailed(String error) {
				ToastFactory.showToast(mContext, getString(R.string.system_error));
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
	}

	private void showUnregisteredDialog(final String account) {
		// Any exception while building or showing the dialog is printed, not thrown, so the screen
		// stays up.
		try {
			final CustomDialog dialog = new CustomDialog(this);
			dialog.setTitle("该帐号未注册，请先注册");
			dialog.setPositiveButton("去注册", new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The account carries over to registration, and this screen closes.
					dialog.dismiss();
					goToRegister(account);
					finish();
				}
			});
			dialog.setNegativeButton("取消 ", new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog, leaving both fields as they were.
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void goToRegister(String account) {
		Intent intent = new Intent(mContext, RegisterActivity.class);
		// RegisterActivity receives the account under the same "account" key used for
		// ResetPassActivity.
		intent.putExtra("account", account);
		startActivity(intent);
	}

}
