/*
 * Runs the first step of password recovery: the user types a phone number or email, and it is
 * checked locally before anything is sent. The server is then asked whether the account exists. If
 * it does, an auth code is requested for the same text, and on success the account is handed to
 * FindBackPwdActivity2. Server replies come back through the onEventMainThread handlers, which
 * keep only responses tagged with this class and branch on the request URL. The loading dialog
 * opened on click stays up across both chained requests and is closed only by the failure branches
 * or the request-state and network-error events.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.bean.CheckAccountRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;

/**
 * 	找回密码第一步
 */
public class FindBackPwdInputActivity extends BaseCustomTitleActivity{

	/**
	 * 	输入框
	 */
	private CustomAutoCompleteTextView accountInput;
	/**
	 * 	清除按钮
	 */
	private LinearLayout clearView;
	/**
	 * 	获取验证码按钮
	 */
	private Button getCodeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_findback_pwd_input, getString(R.string.findback_password_text));

		initViews();
		initListeners();
	}

	/**
	 * 	初始化视图
	 */
	private void initViews(){
		accountInput = (CustomAutoCompleteTextView) findViewById(R.id.editAccount);

		// A zero offset makes the suggestion dropdown start right at the input's bottom edge.
		accountInput.setDropDownVerticalOffset(0);

		clearView = (LinearLayout) findViewById(R.id.del_iv);
		getCodeButton = (Button) findViewById(R.id.getcode_btn);
	}

	/**
	 * 	初始化监听器
	 */
	private void initListeners(){
		accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Suggestions are rebuilt each time the field gains focus, not once at
					// creation.
					TextUtil.initAutoComplete(mContext, accountInput);
				}
			}
		});
		accountInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any non-empty text enables the button, even text that will fail validation. The
				// format check happens later, in checkAccount.
				if (TextUtils.isEmpty(s)) {
					clearView.setVisibility(View.GONE);
					getCodeButton.setEnabled(false);
				} else {
					clearView.setVisibility(View.VISIBLE);
					getCodeButton.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		clearView.setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						// Clearing the text fires onTextChanged with empty text, which hides this
						// control and disables the button again.
						accountInput.setText("");
					}
				});


		getCodeButton.setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						String account = accountInput.getText().toString();
						if(checkAccount(account)){
							// The dialog is not closed here. It spans the CHECK_ACCOUNT request
							// and, if the account exists, the SEND_AUTH_CODE request that follows.
							showLoadingDialog();

							checkAccountExists(account);
						}
					}
				});

	}

	/**
	 * 	校验帐号
	 * @param account
	 * @return
	 */
	private boolean checkAccount(String account){
		// The '@' character picks the check. "a@b" fails isEmail and gets the email toast, while
		// "abc" goes to isMobile and gets the phone-or-email toast.
		if (TextUtil.isEmpty(account)) {
			// 提示
			Toast.makeText(mContext, R.string.verify_phone_tip_toast, Toast.LENGTH_SHORT).show();
			return false;
		} else if (account.contains("@")) {	// 传入的内容包含@符号
			if (!TextUtil.isEmail(account)) {
				Toast.makeText(mContext, "请输入正确的邮箱帐号", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			if (!TextUtil.isMobile(account)) {
				Toast.makeText(mContext, "请输入正确的手机或邮箱帐号", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * 	检测账号是否存在
	 * @param phoneNumber
	 */
	private void checkAccountExists(String phoneNumber){
		CheckAccountRequestBean bean = new CheckAccountRequestBean();

		// Only one of email or phone is set on the bean. A non-email reaching this point has
		// already passed isMobile in checkAccount.
		if (TextUtil.isEmail(phoneNumber))
			bean.email = phoneNumber;
		else
			bean.phone = phoneNumber;

		// The reply is matched back to this screen in onEventMainThread by its URL and by
		// requestParams.clazz equal to this class.
		mHttpExecutor.send(ApiUrls.CHECK_ACCOUNT, bean, BaseResponse.class, this, null);
	}

	/**
	 * 	请求验证码
	 * @param phoneNumber
	 */
	private void requestAuthCode(String phoneNumber){
		// This bean names its phone field phoneNumber, while the check bean uses phone.
		AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();

		if (TextUtil.isEmail(phoneNumber))
			bean.email = phoneNumber;
		else
			bean.phoneNumber = phoneNumber;

		mHttpExecutor.send(ApiUrls.SEND_AUTH_CODE, bean, BaseResponse.class, this, null);
	}

	// ---- 处理HTTP返回消息
	public void onEventMainThread(BaseResponse response){

		if (response == null)
			return;

		if (response.requestParams == null)
			return;

		if (response.requestParams.url == null)
			return;

		// Responses to requests made by other screens share this handler and are dropped by this
		// class comparison.
		if (this.getClass() != response.requestParams.clazz)
			return;

		//检查手机号/邮箱是否已注册
		if (response.requestParams.url.equals(ApiUrls.CHECK_ACCOUNT)){

			// Code 1 leaves the dialog open because a second request follows. That request
			// re-reads the field, so it sends the current text.
			switch (response.code) {
			case 0:	//0表示不存在
				closeLoadingDialog();
				ToastFactory.showToast(mContext, getString(R.string.regist_account_no_regist_toast));
				break;
			case 1:	//1表示已经存在
				requestAuthCode(accountInput.getText().toString());
				break;
			case 2:
			case 3:
				closeLoadingDialog();
				ToastFactory.showToast(mContext, "手机号/邮箱不准确，请重新输入");
				break;

			default:
				closeLoadingDialog();
				ToastFactory.showToast(mContext, response.msg);
				break;
			}
		}
		//检查获取验证码
		else if (response.requestParams.url
				.equals(ApiUrls.SEND_AUTH_CODE)) {

			// None of these branches closes the loading dialog. For this URL that happens in the
			// RequestStateEvent handler.
			switch (response.code) {

			case 0: // 0表示操作成功

				navigateToFindBackPwd2();
				break;

			case 1:// 频繁请求

				ToastFactory.showToast(mContext,
						getString(R.string.reg_tomany_tiem));
				break;

			case 2: // 验证码发送失败

				ToastFactory.showToast(mContext,
						getString(R.string.reg_send_error));
				break;

			case 3:	// 手机号错误

				ToastFactory.showToast(mContext,
						getString(R.string.reg_phonenum_error));
				break;

			case 4:	// 邮箱错误

				ToastFactory.showToast(mContext,
						getString(R.string.reg_email_error));
				break;

			case 5:

				ToastFactory.showToast(mContext,
						getString(R.string.email_no_error));
				break;

			default:
				ToastFactory.showToast(mContext, response.msg);
				break;
			}

		}
	}

	public void onEventMainThread(RequestStateEvent response){
		if (response.requestParams == null || response.requestParams.clazz != this.getClass())
			return;

		switch (response.state) {
		case 1:
			// State 1 closes the dialog only for SEND_AUTH_CODE. For CHECK_ACCOUNT the dialog
			// stays open so it can cover the chained code request.
			if (response.requestParams.url.equals(ApiUrls.SEND_AUTH_CODE)) {
				closeLoadingDialog();
			}
			break;

		case 2:		// 错误
			// For state 2 the dialog is always closed, but the network toast appears only when an
			// error object is present.
			closeLoadingDialog();
			if (response.error != null) {
				ToastFactory.showToast(mContext, getString(R.string.network_error));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent errorEvent) {
		// Unlike the other handlers, this one applies no class or URL filter before closing the
		// dialog.
		closeLoadingDialog();
	}

	/**
	 * 	跳转到 查找密码 第二步
	 */
	private void navigateToFindBackPwd2(){
		Intent intent = new Intent(this, FindBackPwdActivity2.class);
		// finish() removes this step, so going back from step two does not return here.
		intent.putExtra("account_key", accountInput.getText().toString());
		startActivity(intent);
		finish();
	}

	/**
	 * 	使光标移动到最后
	 * @param et
	 */
	public static void moveCursorToEnd(EditText et) { CharSequence text = et.getText();
	// Putting the selection at text.length() places the cursor after the last character. The cast
	// requires the text to be Spannable.
	Selection.setSelection((Spannable) text, text.length());
	}

}
