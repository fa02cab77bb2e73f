/*
 * Lets the user set a new password once an account and a verification code are known; both arrive
 * as the intent extras "account" and "identCode". onCreate reads the extras, then finds the views,
 * then wires the listeners, and the listeners depend on those view fields being set. A text
 * watcher enables the next button from 6 characters and shows the clear icon whenever there is
 * text, and the click handler rejects lengths outside 6 to 20 before calling submit. submit picks
 * the email or phone reset endpoint by the account's form and maps the response code to a toast.
 * On code 0 it posts a ChangePasswordEvent and finishes, and each callback's onFinish closes the
 * loading dialog.
 */
package com.cytavo.official.chat.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cytavo.official.bean.ChangePasswordRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.eventbus.ChangePasswordEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

public class ResetPassActivity extends BaseTitleActivity {

	/**
	 * Starts true because initViews shows the text in plain form; each tap on the eye icon flips
	 * it together with the transformation and icon.
	 */
	private boolean passwordVisible = true;
	private EditText passwordInput;
	private ImageView clearButton;
	private ImageView visibilityButton;
	private Button nextButton;
	private String account;
	private String identCode;
	private String newPassword;
	/**
	 * Kept so that anonymous listeners and callbacks can pass this activity to toasts and API
	 * calls.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.djb_activity_reset_pass);
		titleView.initWhiteTitle(this, "设置新密码");
		context = this;
		loadIntentExtras();
		initViews();
		bindListeners();
	}

	private void loadIntentExtras() {
		// Either extra is null if the launching intent did not set it; account later decides
		// between the email and phone endpoints.
		account = getIntent().getStringExtra("account");
		identCode = getIntent().getStringExtra("identCode");
	}

	private void initViews() {
		passwordInput = (EditText) findViewById(R.id.et_pass);
		clearButton = (ImageView) findViewById(R.id.iv_pass_clear);
		visibilityButton = (ImageView) findViewById(R.id.iv_pass_visibility);
		nextButton = (Button) findViewById(R.id.btn_next);
		passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		// Stays disabled until the text watcher sees at least 6 characters.
		nextButton.setEnabled(false);
		clearButton.setVisibility(View.INVISIBLE);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newPassword = passwordInput.getText().toString();
				// The watcher only enforces the lower bound, so the 20-character limit is checked
				// only here; for example, 21 characters shows the error toast and sends no
				// request.
				if (newPassword.length() < 6 || newPassword.length() > 20) {
					ToastFactory.showToast(context, getString(R.string.password_illegal_error));
					return;
				}
				submit();
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordInput.setText("");
			}
		});
		visibilityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passwordVisible) {
					// 设为密文
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					// Puts the cursor back at the end of the text after the transformation
					// changes.
					passwordInput.setSelection(passwordInput.getText().toString().length());
					visibilityButton.setImageResource(R.drawable.icon_login_eyes_closed);
					passwordVisible = false;
				} else {
					// 设为明文
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordInput.setSelection(passwordInput.getText().toString().length());
					visibilityButton.setImageResource(R.drawable.icon_login_eyes_normal);
					passwordVisible = true;
				}
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// At 5 characters the button is disabled, and at 6 it is enabled; the maximum
				// length is not checked here.
				if (s.length() >= 6) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	void submit() {
		// The dialog opened here is closed in onFinish of whichever callback the branch below
		// uses.
		showLoadingDialog();
		final ChangePasswordRequestBean request = new ChangePasswordRequestBean();
		request.authenticode = identCode;
		// Reads the field again rather than using newPassword, which holds the same text because
		// the click handler just read it.
		request.newPassword = passwordInput.getText().toString();
		// An email-like account fills the email field and uses the email endpoint; anything else,
		// including a null account, is treated as a phone number.
		if (TextUtil.isEmailLike(account)) {
			request.email = account;
			AccountApi.changePasswordByEmail(context, request, new HttpCallback() {
				@Override
				public void onSuccess(Object response) {
					// The callback is a raw HttpCallback, so the response arrives as Object and is
					// cast to BaseResponse.
					onResponse((BaseResponse) response);
				}

				public void onResponse(BaseResponse response) {
					// In the email branch only code 0 counts as success; any other code shows the
					// server msg if it is non-empty and otherwise shows nothing.
					if (response.code == 0) {
						ToastFactory.showToast(context, "密码重置成功");
						// Sends the account and the new password to EventBus subscribers before
						// the screen closes.
						EventBus.getDefault().post(new ChangePasswordEvent(account, request.newPassword));
						finish();
					} else if (!TextUtil.isEmpty(response.msg)) {
						ToastFactory.showToast(context, response.msg);
					}
				}

				@Override
				public void onFinish() {
					closeLoadingDialog();
				}
			});
		} else {
			request.phoneNumber = account;
			AccountApi.changePasswordByPhone(context, request, new HttpCallback() {
				@Override
				public void onSuccess(Object response) {
					onResponse((BaseResponse) response);
				}

				public void onResponse(BaseResponse response) {
					// The phone branch maps codes 1 to 8 and 20 to fixed messages, and any other
					// non-zero code falls to the default.
					switch (response.code) {
						case 1:
							ToastFactory.showToast(context, "手机号对应的验证码不存在");
							break;
						case 2:
							ToastFactory.showToast(context, "验证码过期");
							break;
						case 3:
							ToastFactory.showToast(context, "验证码错误");
							break;
						case 4:
							ToastFactory.showToast(context, "手机号不能为空");
							break;
						case 5:
							ToastFactory.showToast(context, "新密码不能为空");
							break;
						case 6:
							ToastFactory.showToast(context, "验证出错");
							break;
						case 7:
							ToastFactory.showToast(context, "手机号对应的帐号不存在");
							break;
						case 8:
							ToastFactory.showToast(context, "更新密码失败");
							break;
						case 20:
							ToastFactory.showToast(context, getString(R.string.password_illegal_error));
							break;
						case 0:
							// Unlike the email branch, success here shows no toast before
							// finishing.
							EventBus.getDefault().post(new ChangePasswordEvent(account, request.newPassword));
							finish();
							break;
						default:
							// For unmapped codes, the server msg is preferred and the generic
							// system error text is the fallback.
							if (!TextUtil.isEmpty(response.msg)) {
								ToastFactory.showToast(context, response.msg);
							} else {
								ToastFactory.showToast(context, getString(R.string.system_error));
							}
							break;
					}
				}

				@Override
				public void onFinish() {
					closeLoadingDialog();
				}
			});
		}
	}

}
