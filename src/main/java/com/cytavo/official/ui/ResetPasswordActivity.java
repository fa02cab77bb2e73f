/*
 * Lets the user set a new password after verification, using the account and code passed in the
 * intent. The finish button is enabled only while both fields are non-empty. On click, the
 * passwords are checked for emptiness, a length of 4 to 20 and equality, then sent to the email or
 * phone reset endpoint depending on the account's form. The BaseResponse handler maps result codes
 * to messages. On success it records the account as last used, posts a ChangePasswordEvent and
 * finishes.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytavo.official.bean.ChangePasswordRequestBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.ChangePasswordEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

public class ResetPasswordActivity extends BaseCustomTitleActivity {
	/**
	 * Non-zero result codes from the reset endpoints, each mapped to its own toast in
	 * onEventMainThread. Code 0 means success, and any other code shows the generic system error.
	 */
	public static final int ERROR_CODE_1 = 1;
	public static final int ERROR_CODE_2 = 2;
	public static final int ERROR_CODE_3 = 3;
	public static final int ERROR_CODE_4 = 4;
	public static final int ERROR_CODE_5 = 5;
	public static final int ERROR_CODE_6 = 6;
	public static final int ERROR_CODE_7 = 7;
	public static final int ERROR_CODE_8 = 8;

	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button finishButton;
	/**
	 * Lets the first loss of focus on the new-password field pass without validation. Every later
	 * loss shows a toast if the field is empty or its length is outside 4 to 20.
	 */
	private boolean skipFirstFocusCheck = true;
	/**
	 * Email address or phone number of the account. It decides which reset endpoint is used and is
	 * stored as the last user on success.
	 */
	private String accountKey;
	/**
	 * Verification code, sent with the request as authenticode.
	 */
	private String codeKey;
	private AppPreferences accountHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rest_pwd2, getString(R.string.set_new_password));
		accountKey = getIntent().getStringExtra("account_key");
		codeKey = getIntent().getStringExtra("code_key");
		accountHelper = AppPreferences.getInstance(mContext);
		initViews();
		bindListeners();
	}

	private void initViews() {
		newPasswordInput = (EditText) findViewById(R.id.edit_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.edit_sure_password);
		finishButton = (Button) findViewById(R.id.finish_btn);
		newPasswordInput.requestFocus();
	}

	private void bindListeners() {
		newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (skipFirstFocusCheck) {
						skipFirstFocusCheck = false;
					} else {
						// Trimmed before the length check, so " abc " counts as 3 characters and
						// is rejected.
						String pwd = newPasswordInput.getText().toString().trim();
						if (TextUtils.isEmpty(pwd)) {
							ToastFactory.showToast(mContext,
									getString(R.string.password_empty_error));
						} else if (pwd.length() < 4 || pwd.length() > 20) {
							ToastFactory.showToast(mContext,
									getString(R.string.password_illegal_error));
						}
					}
				}
			}
		});

		newPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This listener tests the raw text while the other one trims. A new password of
				// only spaces therefore still enables the button, and validatePasswords then
				// rejects it as empty.
				if (!TextUtils.isEmpty(s)
						&& !TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim()))
					finishButton.setEnabled(true);
				else
					finishButton.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		confirmPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)
						&& !TextUtils.isEmpty(newPasswordInput.getText().toString().trim())) {
					finishButton.setEnabled(true);
				} else
					finishButton.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newPwd = newPasswordInput.getText().toString().trim();
				String surePwd = confirmPasswordInput.getText().toString().trim();
				// Nothing is sent unless validation passes, and each failed check has already
				// shown its own toast.
				if (validatePasswords(newPwd, surePwd)) {
					submitNewPassword(newPwd);
				}
			}
		});
	}

	/**
	 * 验证输入密码格式是否正确
	 */
	private boolean validatePasswords(String newPwd, String surePwd) {
		// Checks run in a fixed order and stop at the first failure: an empty new password, an
		// empty confirmation, a new-password length outside 4 to 20, then a mismatch reported by
		// TextUtil.isSame.
		if (TextUtils.isEmpty(newPwd)) {
			ToastFactory.showToast(mContext, getString(R.string.password_empty_error));
			return false;
		} else if (TextUtils.isEmpty(surePwd)) {
			ToastFactory.showToast(mContext, getString(R.string.password_sure_empty_error));
			return false;
		} else if (newPwd.length() < 4 || newPwd.length() > 20) {
			ToastFactory.showToast(mContext, getString(R.string.password_illegal_error));
			return false;
		} else {
			if (!TextUtil.isSame(mContext, newPwd, surePwd)) {
				ToastFactory.showToast(mContext, getString(R.string.password_notsame_error));
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 发送更新密码请求
	 * */
	private void submitNewPassword(String newPwd) {
		// Returns before the loading dialog is shown, so when the intent carries no account key
		// the click does nothing visible.
		if (TextUtils.isEmpty(accountKey)) {
			return;
		}

		this.showLoadingDialog();

		ChangePasswordRequestBean bean = new ChangePasswordRequestBean();
		bean.authenticode = codeKey;
		bean.newPassword = newPwd;
		// TextUtil.isEmailLike chooses both the field and the endpoint. Any account it rejects is
		// sent as a phone number.
		if (TextUtil.isEmailLike(accountKey)) {
			bean.email = accountKey;
			mHttpExecutor.sendRequest(ApiUrls.RESET_PASSWORD_BY_EMAIL,
					bean, BaseResponse.class, this, null);
		} else {
			bean.phoneNumber = accountKey;
			mHttpExecutor.sendRequest(ApiUrls.RESET_PASSWORD_BY_PHONE,
					bean, BaseResponse.class, this, null);
		}
	}

	public void onEventMainThread(BaseResponse response) {
		if (response == null) {
			return;
		}
		if (response.requestParams == null) {
			return;
		}
		// Every subscriber to BaseResponse receives the event, so responses to requests from other
		// classes are ignored.
		if (getClass() != response.requestParams.ownerClass) {
			return;
		}

		switch (response.code) {
		case 0:// 成功
			// The password placed in the event is read again from the field and trimmed the same
			// way as the submitted value.
			accountHelper.clearLastUse();
			accountHelper.setLastUserAccount(accountKey);
			EventBus.getDefault().post(
					new ChangePasswordEvent(accountKey, newPasswordInput
							.getText().toString().trim()));
			finish();
			
			break;
		case ERROR_CODE_1:
			ToastFactory.showToast(mContext, "对应的验证码不存在");
			break;
		case ERROR_CODE_2:
			ToastFactory.showToast(mContext, "验证码过期");
			break;
		case ERROR_CODE_3:
			ToastFactory.showToast(mContext, "验证码错误");
			break;
		case ERROR_CODE_4:
			ToastFactory.showToast(mContext, "帐号不能为空");
			break;
		case ERROR_CODE_5:
			ToastFactory.showToast(mContext, "新密码不能为空");
			break;
		case ERROR_CODE_6:
			ToastFactory.showToast(mContext, "验证出错");
			break;
		case ERROR_CODE_7:
			ToastFactory.showToast(mContext, "对应的星河帐号不存在");
			break;
		case ERROR_CODE_8:
			ToastFactory.showToast(mContext, "更新密码失败");
			break;
		default:
			ToastFactory.showToast(mContext, getString(R.string.system_error));
			break;
		}

	}

	public void onEventMainThread(RequestStateEvent requestStateEvent) {
		if (requestStateEvent.requestParams == null
				|| requestStateEvent.requestParams.ownerClass != getClass()) {
			return;
		}
		switch (requestStateEvent.state) {
		// States 1 and 2 both close the loading dialog. A non-null error also adds a network error
		// toast.
		case 1:
		case 2:
			closeLoadingDialog();
			if (requestStateEvent.error != null) {
				ToastFactory.showToast(mContext, getString(R.string.network_error));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
		// Closes the loading dialog for any network error event, without checking which class made
		// the request.
		closeLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
