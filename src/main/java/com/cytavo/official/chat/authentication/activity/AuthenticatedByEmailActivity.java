/*
 * Lets the user authenticate by company email. Setup prefills the email from
 * AuthorizeStatus.PreChooseType and loads the company name into a label, and the OK button is
 * enabled only while both the email and code fields hold non-blank text. The code link sends a
 * code to the email and starts a countdown. OK checks the code format locally, then calls
 * checkVerifyCode and, if that succeeds, checkCorpName, which sends the label's company name with
 * the email. Its answer opens either the success or the processing screen, and this one finishes;
 * the views' text is the only state these steps share.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.AuthCodeRequestBean;
import com.cytavo.official.bean.HrInfoResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.authentication.bean.request.CheckCorpNameRequestBean;
import com.cytavo.official.chat.authentication.bean.request.CheckVerifyCodeRequestBean;
import com.cytavo.official.chat.authentication.bean.response.CheckCorpNameResponseBean;
import com.cytavo.official.chat.authentication.bean.response.SendVerifyCodeResponseBean;
import com.cytavo.official.chat.login.LoginFlow;
import com.cytavo.official.chat.main.me.MeApi;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;

public class AuthenticatedByEmailActivity extends BaseCustomTitleActivity {
	private CustomAutoCompleteTextView emailInput;
	private EditText codeInput;
	private LinearLayout clearEmailButton;
	private LinearLayout clearCodeButton;
	private TextView companyName;
	private TextView getCodeView;
	private TextView hintView;
	private TextView warningView;
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout together with the screen title through the base class overload.
		setContentView(R.layout.djb_layout_authenticated_by_email, "通过企业邮箱认证");
		bindViews();
		initEmpty();
		bindListeners();
		loadCorpInfo();
	}
	
	private void bindViews() {
		emailInput = (CustomAutoCompleteTextView) findViewById(R.id.et_account);
		codeInput = (EditText) findViewById(R.id.et_auth_code);
		clearEmailButton = (LinearLayout) findViewById(R.id.ll_remove_account);
		clearCodeButton = (LinearLayout) findViewById(R.id.ll_remove_password);
		companyName = (TextView) findViewById(R.id.tv_company);
		getCodeView = (TextView) findViewById(R.id.tv_get_code);
		hintView = (TextView) findViewById(R.id.tv_hint);
		warningView = (TextView) findViewById(R.id.tv_warning);
		okButton = (Button) findViewById(R.id.btn_ok);
		
		// Starts disabled; only the two text watchers enable it again, once both fields have
		// non-blank text.
		okButton.setEnabled(false);
		
		// Each link of the chain is null-checked before defaultEmail is used. The text is set
		// before bindListeners runs, so the watcher doesn't fire and the clear button stays hidden
		// until the field gains focus.
		if (AuthorizeStatus.PreChooseType != null 
				&& AuthorizeStatus.PreChooseType.data != null 
				&& AuthorizeStatus.PreChooseType.data.hasEnterpriseEmail) {
			emailInput.setText(AuthorizeStatus.PreChooseType.data.defaultEmail);
		}
	}
	
	private void initEmpty() {
		
	}
	
	/**
	 * The label filled here is what checkCorpName later sends. If any part of the response is
	 * missing or the code is non-zero, the label keeps its layout text and no message is shown.
	 */
	private void loadCorpInfo() {
		MeApi.getHrInfo(mContext, new BaseRequest(), new HttpCallback() {

			@Override
			public void onSuccess(Object responseBean) {
				handleHrInfo((HrInfoResponseBean) responseBean);
			}
			
			public void handleHrInfo(HrInfoResponseBean responseBean) {
				if (responseBean != null && responseBean.code == 0 
						&& responseBean.data != null 
						&& responseBean.data.info != null 
						&& responseBean.data.info.corp != null) {
					companyName.setText(responseBean.data.info.corp.name);
				}
			}
			
			@Override
			public void onNoNet() {
				ToastFactory.showToast(mContext, getString(R.string.network_error));
			}
			
			@Override
			public void onFailed(String error) {
				ToastFactory.showToast(mContext, getString(R.string.system_error));
			}
			
			@Override
			public void onFinish() {
				// Closes the loading dialog on every outcome, success or failure.
				closeLoadingDialog();
			}
		});
	}
	
	private void bindListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a code that TextUtil.verifySmsCode accepts, after trimming, goes on to the
				// server check.
				String checkCode = codeInput.getText().toString().trim();

				if (TextUtil.verifySmsCode(mContext, checkCode)) {
					checkVerifyCode();
				}
			}
		});
		
		emailInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button follows the raw text, but the OK state below uses trimmed text,
				// so spaces alone show the clear button while OK stays disabled.
				if (TextUtil.isEmpty(s.toString())) {
					clearEmailButton.setVisibility(View.GONE);
				} else {
					clearEmailButton.setVisibility(View.VISIBLE);
				}
				
				// Both watchers call the same isInputValid, so an edit to either field
				// re-evaluates the button from both fields.
				if (isInputValid()) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button is visible only while the field has focus and is not empty.
				if (hasFocus) {
					if (TextUtil.isEmpty(emailInput.getText().toString())) {
						clearEmailButton.setVisibility(View.GONE);
					} else {
						clearEmailButton.setVisibility(View.VISIBLE);
					}
				} else {
					clearEmailButton.setVisibility(View.GONE);
				}
			}
		});
		
		clearEmailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher, which hides the clear button and disables
				// OK.
				emailInput.setText("");
			}
		});
		
		codeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtil.isEmpty(s.toString())) {
					clearCodeButton.setVisibility(View.GONE);
				} else {
					clearCodeButton.setVisibility(View.VISIBLE);
				}
				
				if (isInputValid()) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (TextUtil.isEmpty(codeInput.getText().toString())) {
						clearCodeButton.setVisibility(View.GONE);
					} else {
						clearCodeButton.setVisibility(View.VISIBLE);
					}
				} else {
					clearCodeButton.setVisibility(View.GONE);
				}
			}
		});
		
		clearCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeInput.setText("");
			}
		});
		
		getCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: network, then an empty email, then a malformed email;
				// only an email that passes all three is sent, trimmed.
				if (!AppUtils.isNetworkConnected(mContext)) {
					ToastFactory.showToast(mContext,
							mContext.getString(R.string.network_null));
				} else if (TextUtil.isEmpty(emailInput.getText().toString().trim())) {
					ToastFactory.showToast(mContext, "请输入邮箱");
				} else if (!TextUtil.isEmailLike(emailInput.getText().toString().trim())) {
					ToastFactory.showToast(mContext, "邮箱格式不对");
				} else {
					sendVerifyCode(emailInput.getText().toString().trim());
				}
			}
			
		});
	}
	
	private void sendVerifyCode(String email) {
		AuthCodeRequestBean bean = new AuthCodeRequestBean();
		bean.email = email;
		// authType 1 is also sent by checkVerifyCode, so the sent code and its check use the same
		// type.
		bean.authType = 1;
		// Shown before the request; onFinish closes it whatever the result.
		showLoadingDialog();

		AuthApi.sendVerifyCode(mContext, bean, new HttpCallback() {
			@Override
			public void onSuccess(Object responseBean) {
				handleSendResult((SendVerifyCodeResponseBean) responseBean);
			}
			
			public void handleSendResult(SendVerifyCodeResponseBean responseBean) {
				// Code 0 starts the countdown on the code field and the link. A non-zero code
				// shows the server message or a generic error, and shows nothing when data is
				// null.
				if (responseBean.code == 0) {
					// 发送成功
					ToastFactory.showToast(mContext, "验证码发送成功");
					// 开始倒计时
					LoginFlow.startCountdown(codeInput, getCodeView);
				} else if (responseBean.data != null) {
					if (!TextUtils.isEmpty(responseBean.data.msg)) {
						ToastFactory.showToast(mContext, responseBean.data.msg);
					} else {
						ToastFactory.showToast(mContext, getString(R.string.system_error));
					}
				}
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
	
	private boolean isInputValid() {
		return !TextUtil.isEmpty(emailInput.getText().toString().trim())
				&& !TextUtil.isEmpty(codeInput.getText().toString().trim());
	}
	
	private void checkVerifyCode() {
		CheckVerifyCodeRequestBean bean = new CheckVerifyCodeRequestBean();
		// Both fields are read again when OK is pressed, so edits made after the code was sent are
		// what get checked.
		bean.email = emailInput.getText().toString().trim();
		bean.code = codeInput.getText().toString().trim();
		bean.authType = 1;
		
		AuthApi.checkVerifyCode(mContext, bean, new HttpCallback() {

			@Override
			public void onSuccess(Object responseBean) {
				// The check result is read as the same response type as the send result, with code
				// and data.msg.
				handleCheckResult((SendVerifyCodeResponseBean) responseBean);
			}
			
			public void handleCheckResult(SendVerifyCodeResponseBean responseBean) {
				// Only code 0 continues to checkCorpName; otherwise it behaves like the send
				// result, showing the server message, a generic error or nothing.
				if (responseBean.code == 0) {
					// 验证通过
					checkCorpName();
				} else if (responseBean.data != null) {
					if (!TextUtils.isEmpty(responseBean.data.msg)) {
						ToastFactory.showToast(mContext, responseBean.data.msg);
					} else {
						ToastFactory.showToast(mContext, getString(R.string.system_error));
					}
				}
			}
			
			@Override
			public void onStart() {
				showLoadingDialog();
			}
			
			@Override
			public void onNoNet() {
				ToastFactory.showToast(mContext, getString(R.string.network_error));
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
	
	private void checkCorpName() {
		CheckCorpNameRequestBean bean = new CheckCorpNameRequestBean();
		// The company name comes from the label that loadCorpInfo filled, not from user input.
		bean.corpName = companyName.getText().toString().trim();
		bean.email = emailInput.getText().toString().trim();
		
		AuthApi.checkCorpName(mContext, bean, new HttpCallback() {

			@Override
			public void onSuccess(Object responseBean) {
				handleCorpNameResult((CheckCorpNameResponseBean) responseBean);
			}
			
			public void handleCorpNameResult(CheckCorpNameResponseBean responseBean) {
				// Only code 0 with data navigates: an email within the company's domains opens the
				// success screen, any other email opens the processing screen.
				if (responseBean.code == 0 && responseBean.data != null) {
					if (responseBean.data.isEmailInCorpDomains) {
						// 跳转到认证成功界面
						startActivity(new Intent(mContext, AuthorizeSuccessActivity.class));
					} else {
						// 跳转到认证处理中界面
						startActivity(new Intent(mContext, AuthorizeProcessingActivity.class));
					}
					// Finishes after either screen starts, so this screen is gone once a result is
					// shown; on other responses it stays open with no message.
					finish();
				}
			}
			
			@Override
			public void onNoNet() {
				ToastFactory.showToast(mContext, getString(R.string.network_error));
			}
			
			@Override
			public void onFailed(String error) {
				ToastFactory.showToast(mContext, getString(R.string.system_error));
			}

			
			@Override
			public void onStart() {
				showLoadingDialog();
			}
			
			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
	}
}
