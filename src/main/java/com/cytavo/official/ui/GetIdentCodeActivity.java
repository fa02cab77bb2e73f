/*
 * Runs the auth-code step of registration for the phone number passed in the "phoneNum" extra. It
 * shows a 60-second countdown that keeps the resend label disabled, and a digits-only code field.
 * Next sends the code to VERIFY_AUTH_CODE; on code 0 it opens SetPwdActivity with the phone and
 * code. The re-enabled timer label, or the no-code dialog, resends the code through
 * SEND_AUTH_CODE. Network callbacks never touch views themselves: they post message codes to the
 * handler, which shows dialogs and toasts and navigates. The countdown field is shared by the
 * runnable, the label click and the dialog. onCreate only starts the timer and sends no request
 * itself.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

public class GetIdentCodeActivity extends BaseCustomTitleActivity implements
	View.OnClickListener {

	/**
	 * 	倒计时显示
	 */
	private TextView timerText;
	
	/**
	 * 	电话号码显示
	 */
	private TextView tipText;
	
	/**
	 * 	标签显示
	 */
	private TextView labelText;
	
	private EditText codeInput;
	
	/**
	 * 	下一步按钮
	 */
	private Button nextButton;
	
	private String identCode;
	
	/**
	 * 	过程提示 
	 */
	private Handler handler;
	
	/**
	 * These are the seconds left. countdownRunnable decrements it and sets it back to 60 when it
	 * reaches zero, so it is 60 whenever the label is clickable.
	 */
	private int countdown = 60;

	private String phoneNumber;

	/**
	 * Each message code is a case in initHandler's handleMessage. A code with no case is ignored.
	 */
	private final int MSG_SHOW_LOADING = 3001;	// 进度提示框显示
	
	private final int MSG_GO_NEXT = 3002;		// 跳转
	
	private final int MSG_SHOW_TOAST = 3003;	// 显示Toast
	
	private final int MSG_CLOSE_LOADING = 3004;	// 进度提示框关闭
	
	private final int MSG_ALREADY_REGISTERED = 3034;	// 此账号已经注册
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_regist, getString(R.string.get_ident_code));
		
		phoneNumber = getIntent().getStringExtra("phoneNum");
		
		initHandler();
		
		initViews();
		
		bindListeners();
		
		// initViews already shows 60, so the first tick, one second later, shows 59.
		handler.postDelayed(countdownRunnable, 1000);
	}
	
	private void initHandler(){
		// The no-argument Handler binds to the looper of the creating thread, here the main
		// thread. Callbacks from network threads can therefore post here and have views updated on
		// the UI thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				
				case MSG_SHOW_LOADING:
					
					showLoadingDialog();
					break;
				
				case MSG_GO_NEXT:	// 跳转到注册
					
					MobclickAgent.onEvent(mContext, CytavoApp.getInstance().getResources().getString(R.string.Register_password));
					
					Intent intent = new Intent();
					intent.setClass(GetIdentCodeActivity.this, SetPwdActivity.class);
					// identCode comes from the field read in onClick. The bean passed as this
					// message's obj is not read.
					intent.putExtra("phoneNum", phoneNumber);
					intent.putExtra("identCode", identCode);
					
					startActivity(intent);
					break;
					
				case MSG_SHOW_TOAST:
					
					// Only MSG_SHOW_TOAST reads obj. The string that onStart2 attaches to
					// MSG_SHOW_LOADING is ignored.
					String message = (String) msg.obj;
					ToastFactory.getToast(mContext, message).show();
					break;
					
				case MSG_ALREADY_REGISTERED:
					
					ToastFactory.getToast(mContext, getString(R.string.regist_account_allready_toast)).show();
					break;
					
				case MSG_CLOSE_LOADING:
					
					closeLoadingDialog();
					break;

				default:
					break;
				}
				
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 	初始化视图
	 */
	private void initViews() {

		tipText = (TextView) findViewById(R.id.tv_phone_tip);
		tipText.setText("验证码发送至手机 " + phoneNumber);
		
		labelText = (TextView) findViewById(R.id.tv_item);
		labelText.setText("验证码");
		
		codeInput = (EditText) findViewById(R.id.et_phone);
		AppUtils.setHintText(codeInput, "请输入收到的短信验证码", 16);
		
		timerText = (TextView) findViewById(R.id.tv_timer);
		timerText.setVisibility(View.VISIBLE);
		updateTimer(countdown);
		
		nextButton = (Button) findViewById(R.id.bt_next);
		nextButton.setText("下一步");
		nextButton.setEnabled(false);
	}

	/**
	 * 	绑定监听器
	 */
	private void bindListeners() {

		nextButton.setOnClickListener(this);
		timerText.setOnClickListener(this);
		
		// Only the characters 0 to 9 are accepted, so pasted or typed letters never reach
		// identCode.
		codeInput.setKeyListener(new NumberKeyListener() {
			
			protected char[] getAcceptedChars() {

				char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
				return numberChars;
			}
			
			public int getInputType() {
				return Configuration.KEYBOARD_12KEY;
			}
		});
		
		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any non-empty input enables Next. Checking the code's content is left to
				// TextUtil.verifyAutoCode on click.
				if (TextUtil.isEmpty(s.toString())) {
					nextButton.setEnabled(false);
				} else {
					nextButton.setEnabled(true);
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
	}
	
	// ---- 按钮监听器
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.bt_next:	// 下一步
			
			// When getNetworkType returns 0, the network toast is shown and no request is sent.
			if(HttpHelper.getNetworkType(mContext) == 0){
				ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
			}else{
				identCode = codeInput.getText().toString();
				if(TextUtil.verifyAutoCode(mContext, identCode)){
					requestVerifyCode(buildAuthCodeBean(
							phoneNumber, identCode));
				}
			}
			break;
			
		case R.id.tv_timer:	// 定时器
			
			// The label is clickable only after the runnable reset countdown to 60. This call
			// therefore shows 60 and disables the label before the first tick.
			updateTimer(countdown);
			handler.postDelayed(countdownRunnable, 1000);
			// The resend request carries an empty authenticode, because only the phone number
			// matters for sending.
			requestAuthCode(buildAuthCodeBean(phoneNumber, ""));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 	校验验证码
	 */
	private void requestVerifyCode(final AuthentiCodeRequestBean bean){

		NetworkManager manager = NetworkManager.getInstance(this);
		manager.requestPost(ApiUrls.VERIFY_AUTH_CODE, JsonUtil.toJson(bean), null, new ResponseListener(){
			
			@Override
			public void onResult2(String result) {

				// Code 0 navigates, 1 and 2 show their format and expiry toasts, and every other
				// code shows the generic failure toast.
				if (JsonUtil.parseUser(result).getCode() == 0) {
					handler.obtainMessage(MSG_GO_NEXT, bean).sendToTarget();
				} else if (JsonUtil.parseUser(result).getCode() == 1) {
					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.verify_code_format_toast)).sendToTarget();
				} else if (JsonUtil.parseUser(result).getCode() == 2){
					// 验证码过期
					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.verify_code_timeover_toast)).sendToTarget();
				}else{
					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.verify_code_faile_toast)).sendToTarget();
				}
			}
			
			@Override
			public void onWait() {
				// onWait closes the loading dialog through the handler, not directly from the
				// callback thread.
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
			}
			
			@Override
			public void onError2(NetworkException arg0) {
				handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
			}
			
			@Override
			public void onComplete() {
				handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
			}
			
			@Override
			public void onStart2() {
				handler.obtainMessage(MSG_SHOW_LOADING,  getString(R.string.dlg_msg_registing)).sendToTarget();
			}
		});
	}
	
	/**
	 * 	请求验证码
	 * @param bean
	 */
	private void requestAuthCode(final AuthentiCodeRequestBean bean){

		NetworkManager manager = NetworkManager.getInstance(this);
		manager.requestPost(ApiUrls.SEND_AUTH_CODE, JsonUtil.toJson(bean), null, new ResponseListener(){

			@Override
			public void onStart2() {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}

			@Override
			public void onResult2(String result) {
				
				// An unparseable result gets the network toast and stops here, before getCode() is
				// reached.
				BaseResponse response = JsonUtil.parseHttpResponse(result);

				if(response == null){
					
					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
					return;
				}
				switch (response.getCode()) {

				// Success needs no message, because the countdown was already restarted before the
				// request.
				case 0:
					
					break;

				case 1:
					
					// 接口调用失败，不能频繁获取验证码

					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.reg_tomany_tiem)).sendToTarget();

					break;

				case 2:
					
					// 验证码发送错误

					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.reg_send_error)).sendToTarget();

					break;

				case 3:
					
					// 手机号码格式错误

					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.reg_phonenum_error)).sendToTarget();

					break;

				default:

					handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
					break;
				}
			}
			
			@Override
			public void onWait() {
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
			}
			
			@Override
			public void onError2(NetworkException arg0) {
				handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
			}
			
			@Override
			public void onComplete() {
				handler.obtainMessage(MSG_SHOW_TOAST, getString(R.string.network_error)).sendToTarget();
			}
		});
	}
	
	private Runnable countdownRunnable = new Runnable(){
		
		public void run() {

			// The value is decremented before the check. Starting at 60, ticks 1 to 59 show 59
			// down to 1. Tick 60 reaches 0, resets the value to 60 and switches the label to
			// resend mode.
			countdown --;
			
			if(countdown > 0){
				updateTimer(countdown);
				handler.postDelayed(this, 1000);
				
			}else{
				countdown = 60;
				updateTimer(-1);
				
				// The no-code prompt appears only if the field is still empty when the countdown
				// ends.
				if(TextUtils.isEmpty(codeInput.getText())){
					showNoCodeDialog();
				}
			}
		}
	};
	
	/**
	 * 	更新倒计时文字
	 * @param seconds
	 */
	private void updateTimer(int seconds){

		// Values from 0 to 60 show the disabled countdown. The -1 passed by the runnable selects
		// the enabled resend look.
		if(seconds >= 0 && seconds <= 60){
			timerText.setText(seconds + "秒后重获");
			timerText.setTextColor(getResources().getColor(R.color.timer_color));
			timerText.setBackgroundResource(R.drawable.button_time);
			timerText.setEnabled(false);
			
		}else{
			timerText.setText("重获验证码");
			timerText.setTextColor(getResources().getColor(R.color.title_bg));
			timerText.setBackgroundResource(R.drawable.button_time_press);
			timerText.setEnabled(true);
		}
	}
	
	/**
	 * 	根据传入的手机号和验证码构造AuthCodeBean对象
	 * @param phoneNumber
	 * @param identCode
	 */
	private AuthentiCodeRequestBean buildAuthCodeBean(String phoneNumber, String identCode){
		
		AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
		// Only phoneNumber and authenticode are set, so this screen always sends codes by phone,
		// never by email.
		bean.phoneNumber = phoneNumber;
		bean.authenticode = identCode;
		return bean;
	}
	
	/**
	 * 	提示尚未收到验证码
	 */
	private void showNoCodeDialog(){
		
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage(R.string.dialog_code_no_get_msg);
		// The button shown with the cancel text only dismisses the dialog. Resending is done by
		// the button with the ok text.
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener(){
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener(){
			
			public void onClick(View v) {

				dialog.dismiss();
				// With no phone number nothing is sent, and the label stays in its enabled resend
				// state.
				if(!TextUtils.isEmpty(phoneNumber)){
					showLoadingDialog();
					requestAuthCode(buildAuthCodeBean(phoneNumber, ""));
					updateTimer(countdown);
					handler.postDelayed(countdownRunnable, 1000);
				}
			}
		});
		
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeCallbacksAndMessages(null) drops the pending countdown runnable and queued
		// messages, so no timer update runs after destruction.
		if ( handler != null)
			handler.removeCallbacksAndMessages(null);
	}
}
