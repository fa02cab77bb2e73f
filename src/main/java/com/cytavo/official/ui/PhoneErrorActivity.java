/*
 * Lets the user request a verification code for the entered phone number and submit it, with a
 * 60-second resend countdown. Button taps validate the input and send either the send-code or the
 * verify-code request. Both replies arrive in one handler, which branches on the request URL. A
 * successful send starts a Timer whose task posts messages to CountdownHandler. The handler calls
 * updateCountdown on the main thread to tick the button label, and at zero it re-enables the
 * button and stops the timer. A successful verification finishes the activity, and the back key is
 * ignored.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.bean.ResetPhoneResponseBean;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AccountLogoutHelper;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号码验证页面：获取并提交验证码。
 */
@SuppressLint("NewApi")
public class PhoneErrorActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private TextView changeAccountView; // 切换账号显示文字
	private EditText phoneEdit; // 手机号码编辑框
	private EditText codeEdit; // 验证码编辑框
	private Button getCodeButton; // 获取验证码按钮
	private Button okButton; // 确认按钮
	/**
	 * Never reassigned here, so sendCode always fills the phone number. submitCode instead chooses
	 * email or phone from the entered text.
	 */
	private int authType = 1; // 1:phone;0:email
	private Timer countdownTimer; // 倒计时定时器
	private TimerTask countdownTask; // 倒计时任务
	private final int COUNTDOWN_SECONDS = 60; // 倒计时倒数的秒数
	/**
	 * The timer task reads this value and updateCountdown changes it. It is reset to 60 when the
	 * countdown ends.
	 */
	private int remainingSeconds = COUNTDOWN_SECONDS; // 剩余秒数

	/**
	 * Created with the activity and reused across countdowns. onDestroy removes any messages still
	 * queued on it.
	 */
	private CountdownHandler handler = new CountdownHandler(this);

	// 开始倒计时
	private void startCountdown() {
		// stopCountdown nulls both the timer and the task, so they are rebuilt here, because a
		// cancelled Timer or TimerTask cannot be scheduled again.
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}

		if (countdownTask == null) {
			countdownTask = new TimerTask() {
				public void run() {
					// The task only posts messages, where 1 means tick and 0 means finished. The
					// counter itself is decremented on the main thread in updateCountdown.
					if (remainingSeconds > 0) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						// 倒计时结束
						remainingSeconds = 0;
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			};
		}
		if (countdownTimer != null) {
			// The task runs immediately and then every 1000 ms.
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}

	// 结束倒计时
	private void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phone_error);

		initViews();
		bindListeners();
	}

	// 初始化View引用
	private void initViews() {
		changeAccountView = (TextView) findViewById(R.id.tv_change_account);
		phoneEdit = (EditText) findViewById(R.id.edt_phone);
		codeEdit = (EditText) findViewById(R.id.edtVerification);
		getCodeButton = (Button) findViewById(R.id.btn_get_verification);
		okButton = (Button) findViewById(R.id.btn_ok);
	}

	// 绑定事件
	private void bindListeners() {
		getCodeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		changeAccountView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Editable text = null;
		switch (v.getId()) {
		case R.id.btn_get_verification:
			text = phoneEdit.getText();
			// sendCode reads phoneEdit again rather than using this trimmed value.
			String authe = text.toString().trim();
			if (!TextUtil.isValidAccount(mContext, authe)) {
				return;
			}
			sendCode(authType);
			break;
		case R.id.btn_ok:
			text = phoneEdit.getText();
			authe = text.toString().trim();
			if (!TextUtil.isValidAccount(mContext, authe))
				return;
			Editable editText = codeEdit.getText();
			String code = editText.toString().trim();
			// An empty code is rejected with a toast before any request is sent.
			if (TextUtil.isEmpty(code)) {
				ToastFactory.getToast(mContext, "请输入验证码").show();
				return;
			}
			submitCode(authe, code);
			break;
		case R.id.tv_change_account:
			AccountLogoutHelper.logout(getApplicationContext(), true);
			break;
		default:
			break;
		}
	}

	private void sendCode(int authTpye) {
		SendLoginCaptchaRequestBean bean = new SendLoginCaptchaRequestBean();
		if (authTpye == 0) {
			bean.setEmail(this.phoneEdit.getText().toString());
		} else if (authTpye == 1) {
			bean.setPhoneNumber(this.phoneEdit.getText().toString());
		}
		// The request is sent only when the chosen field is non-empty, so an authType other than 0
		// or 1 sends nothing.
		if ((!TextUtil.isEmpty(bean.getEmail()))
				|| (!TextUtil.isEmpty(bean.getPhoneNumber()))) {
			showLoadingDialog();
			mHttpExecutor.sendRequest(ApiUrls.SEND_RESET_PHONE_CAPTCHA, bean,
					ResetPhoneResponseBean.class, this, null);
		}
	}

	private void submitCode(String account, String code) {
		showLoadingDialog();
		AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
		// The entered account is sent as an email when TextUtil.isEmail accepts it, and otherwise
		// as a phone number.
		if (TextUtil.isEmail(account)) {
			bean.email = account;
		} else {
			bean.phoneNumber = account;
		}
		bean.authenticode = code;
		mHttpExecutor.sendRequest(ApiUrls.VERIFY_RESET_PHONE_CAPTCHA, bean,
				ResetPhoneResponseBean.class, this, null);

	}

	public void onEventMainThread(ResetPhoneResponseBean response) {
		closeLoadingDialog();
		if (response == null) {
			return;
		}
		if (response.requestParams == null) {
			return;
		}
		if (response.requestParams.url == null) {
			return;
		}
		// Replies for other screens are ignored. The null checks above guard the dereferences of a
		// partial response.
		if (getClass() != response.requestParams.requestClass) {
			return;
		}
		if (response.requestParams.url.equals(ApiUrls.SEND_RESET_PHONE_CAPTCHA)) {
			// Code 0 confirms the send and starts the countdown. Codes 1 to 5 map to fixed
			// messages, and any other code shows the server's msg.
			switch (response.code) {
			case 0:
				Toast.makeText(mContext, R.string.send_code_successfully,
						Toast.LENGTH_SHORT).show();
				startCountdown();
				break; // 发送成功
			case 1:
				ToastFactory.showToast(mContext,
						getString(R.string.reg_tomany_tiem));
				break; // 多次发送错误
			case 2:
				ToastFactory.showToast(mContext,
						getString(R.string.reg_send_error));
				break; // 发送失败
			case 3:
				ToastFactory.showToast(mContext,
						getString(R.string.reg_phonenum_error));
				break; // 手机号码错误
			case 4:
				ToastFactory.showToast(mContext,
						getString(R.string.reg_email_error));
				break; // 电子邮箱错误
			case 5:
				ToastFactory.showToast(mContext,
						getString(R.string.email_no_error));
				break; // 电子邮箱没认证
			default:
				ToastFactory.showToast(mContext, response.msg);
				break;// 其他

			}
		} else if (response.requestParams.url.equals(ApiUrls.VERIFY_RESET_PHONE_CAPTCHA)) {
			// A correct code finishes the activity. On failure the message is read from
			// response.data rather than from response.msg.
			if (response.code == 0) {
				finish();
			} else {
				ToastFactory.showToast(mContext, response.data.msg);
			}
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent event) {
		// Closes the loading dialog for any network error, without checking which screen sent the
		// request.
		closeLoadingDialog();
	}

	public void onEventMainThread(RequestStateEvent event) {
		if (event.requestParams != null && event.requestParams.requestClass == getClass()) {
			switch (event.state) {
			case 2:
				closeLoadingDialog();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Offered when the countdown ends with the code box empty. Its confirm action, wired to the
	 * negative button, sends the code again.
	 */
	private void showNoCodeDialog() {
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage(R.string.dialog_code_no_get_msg);
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode(authType);
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Trace: the first tick shows "60秒后重获" and leaves 59, so the label counts from 60 down to 1.
	 * The next tick sees 0 and posts 0, which re-enables the button, resets the counter to 60,
	 * stops the timer and may show the no-code dialog.
	 */
	private void updateCountdown(int start) {
		switch (start) {
		case 0:
			getCodeButton.setEnabled(true);
			getCodeButton.setText("获取验证码");
			remainingSeconds = COUNTDOWN_SECONDS;
			stopCountdown();
			if (TextUtil.isEmpty(codeEdit.getText().toString().trim())) {
				showNoCodeDialog();
			}
			break;
		case 1:
			getCodeButton.setEnabled(false);
			String text = String.valueOf(remainingSeconds) + "秒后重获";
			getCodeButton.setText(text);
			remainingSeconds--;
			break;
		}
	}

	/**
	 * The class is static and holds only a weak reference, so queued messages do not keep a
	 * finished activity alive. Messages that arrive after the activity is collected are dropped.
	 */
	static class CountdownHandler extends Handler {

		private final WeakReference<PhoneErrorActivity> activityRef;

		CountdownHandler(PhoneErrorActivity activity) {
			activityRef = new WeakReference<PhoneErrorActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PhoneErrorActivity activity = activityRef.get();
			if (activity != null) {
				activity.updateCountdown(msg.what);
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Because super is not called, the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		// 禁用返回键
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped first so that no further messages are posted, and then any pending
		// ones are cleared.
		stopCountdown();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
