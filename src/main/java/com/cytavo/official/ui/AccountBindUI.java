/*
 * Binds a phone number or email to a pending third-party login, then finishes that third-party
 * binding. The user requests a captcha through sendCaptcha, whose response arrives in
 * onEventMainThread and starts a 60-second countdown. Submitting the code runs bindAccount, which
 * logs in by captcha. loadBindInfo then checks whether the account already holds a login of the
 * type in bindBean; after an optional confirm dialog, the flow ends in AddInfoActivity or in
 * bindThirdPartyAccount, which opens MainActivity. Network callbacks post to mainHandler so that
 * all view and activity work runs on the main thread.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AccountBindInfoBean;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.chat.login.bean.EidObjectBean;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaResponseBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.AddInfoActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.eventbus.BaseProfileModifiedEvent;
import com.cytavo.official.eventbus.LoginByCaptchaErrorEvent;
import com.cytavo.official.eventbus.VerifyLoginCodeInvalidEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定账户
 */
public class AccountBindUI extends BaseCustomTitleActivity implements OnClickListener {

	public static final String TAG = "AccountBindUI";
	private EditText accountEditText;
	private Context context;
	private Button bindButton;
	private CustomAutoCompleteTextView accountAutoComplete;

	/**
	 * Forwarded to AddInfoActivity under the key "com.cytavo.official.commons.key_login_from";
	 * nothing in this class changes it from TAG.
	 */
	private String loginFrom = TAG;

	/**
	 * Third-party login data from the "bind_bean" intent extra; may be null, which is why the
	 * bind-info, error and back-key paths check it first.
	 */
	private BindBean bindBean;

	private LoadingDialog loadingDialog;

	/**
	 * Only onActivityResult reads this request code; no call in this class starts an activity with
	 * it.
	 */
	private final int REQUEST_REG_USER = 7000;

	/**
	 * The what codes that mainHandler handles; timerHandler uses its own codes 0 and 1.
	 */
	private final int MSG_SHOW_LOADING = 7001;
	private final int MSG_LOGIN_OK = 7002;
	private final int MSG_TOAST = 7003;
	private final int MSG_HIDE_LOADING = 7004;
	private final int MSG_BIND_LOGIN = 2035;
	private final int MSG_BIND_ACCOUNT_OK = 2235;
	private final int MSG_REGISTER_OK = 2535;
	private final int MSG_BIND_INFO_OK = 2012;
	private final int MSG_BIND_ERROR = 3319;

	private AppPreferences userPreferences;
	private DatabaseManager userDataManager;

	/**
	 * Defaults to a fixed file name in initListeners; a successful captcha login replaces it with
	 * the avatar URL's hash code.
	 */
	private String avatarName = "";
	private String avatarPath;
	private User user;
	/**
	 * Generated once per activity instance; this same value is attached as the password to every
	 * User sent to AddInfoActivity.
	 */
	private String randomPassword;

	/**
	 * A Handler created with no Looper binds to the looper of the thread that creates it, which
	 * for an activity field is the main thread. Network listeners post here so that UI and
	 * activity calls never run on the callback thread.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Captcha login succeeded: publish the user globally, replace the single cached row in
			// the user DAO (clear before save), announce the profile change, then query which
			// third-party logins the account already has.
			case MSG_LOGIN_OK:
				User user = (User) msg.obj;
				StorageUtils.currentUser = user;
				CytavoApp.userToken = user.getT();
				CytavoApp.identity = user.getComputType();
				userPreferences.setUid(String.valueOf(user.getUserId()));
				setResult(RESULT_OK);
				userDataManager.getUserDao().clear();
				userDataManager.getUserDao().save(user);
				// 发送用户信息修改广播
				BaseProfileModifiedEvent event = new BaseProfileModifiedEvent();
				EventBus.getDefault().post(event);
				loadBindInfo();
				break;
			// Third-party binding finished: return the user and bind data as the result, open
			// MainActivity, and close every activity tracked by ActivityStack.
			case MSG_REGISTER_OK:
				userPreferences.setLoggedIn(true);
				User reg_user = (User) msg.obj;
				Intent resultIntent = new Intent();
				resultIntent.putExtra("reg_user", reg_user);
				resultIntent.putExtra("bind_bean", bindBean);
				setResult(RESULT_OK, resultIntent);
				Intent i = new Intent();
				i.setClass(context, MainActivity.class);
				startActivity(i);
				finish();
				ActivityStack.getInstance().finishAllActivities();
				break;
			// Stamps the field user with the typed account (email when it contains "@", else
			// mobile) and the generated password, then loads bind info the same way MSG_LOGIN_OK
			// does.
			case MSG_BIND_ACCOUNT_OK:
				User user1 = (User) msg.obj;
				//缓存token
				CytavoApp.userToken = user1.getT();
				userPreferences.setUid(String.valueOf(user1.getUserId()));
				userDataManager.getUserDao().clear();
				userDataManager.getUserDao().save(user1);
				String content=accountAutoComplete.getText().toString();
				if(content.contains("@")){
					AccountBindUI.this.user.setEmail(accountAutoComplete.getText().toString());
				}else{
					AccountBindUI.this.user.setMobile(accountAutoComplete.getText().toString());
				}
				AccountBindUI.this.user.setPassword(randomPassword);
				loadBindInfo();
				break;
			case MSG_BIND_LOGIN:
				User user2 = (User) msg.obj;
				// 缓存token
				CytavoApp.userToken = user2.getT();
				userPreferences.setUid(String.valueOf(user2.getUserId()));
				userDataManager.getUserDao().clear();
				userDataManager.getUserDao().save(user2);
				if(AccountBindUI.this.accountAutoComplete.getText().toString().contains("@")){
					AccountBindUI.this.user.setEmail(AccountBindUI.this.accountAutoComplete.getText().toString());
				}else{
					AccountBindUI.this.user.setMobile(AccountBindUI.this.accountAutoComplete.getText().toString());
				}
				AccountBindUI.this.user.setPassword(AccountBindUI.this.randomPassword);
				
				loadBindInfo();
				break;
			// Runs only after loadBindInfo has stored accountBindInfo and only with a bindBean.
			// The label shown in dialogs is 邮箱 when the typed account contains "@", otherwise 手机.
			case MSG_BIND_INFO_OK:
				if(accountBindInfo != null){
					if(bindBean == null)
						return;
					String accountType = "";
					if(accountAutoComplete != null){
						if(accountAutoComplete.getText().toString().contains("@")){
							accountType = "邮箱";
						}else{
							accountType = "手机";
						}
					}
					
					if(!TextUtil.isEmpty(accountBindInfo.getWeiboId()) && bindBean.getType() == 0){
						showAccountOccupiedDialog(accountType, "新浪帐号");
					}else if(!TextUtil.isEmpty(accountBindInfo.getRenrenId()) && bindBean.getType() == 1){
						showAccountOccupiedDialog(accountType, "人人帐号");
					}else if(!TextUtil.isEmpty(accountBindInfo.getQqId()) && bindBean.getType() == 2){
						showAccountOccupiedDialog(accountType, "QQ号");
					}else if(!TextUtil.isEmpty(accountBindInfo.getWeChatId()) && bindBean.getType() == 3){
						showAccountOccupiedDialog(accountType, "微信号");
					}else{
						// No conflict: users missing both education and work details go to
						// AddInfoActivity carrying the bind data; everyone else binds immediately.
						if (needsMoreInfo()) {
							MobclickAgent
									.onEvent(
											context,
											CytavoApp.getInstance()
													.getResources()
													.getString(
															R.string.Third_new_status_page));
							MobclickAgent
									.onEvent(
											context,
											CytavoApp.getInstance()
													.getResources()
													.getString(
															R.string.Third_party_via));
							Intent intent = new Intent(AccountBindUI.this,
									AddInfoActivity.class);
							if(AccountBindUI.this.accountAutoComplete.getText().toString().contains("@")){
								AccountBindUI.this.user.setEmail(AccountBindUI.this.accountAutoComplete.getText().toString());
							}else{
								AccountBindUI.this.user.setMobile(AccountBindUI.this.accountAutoComplete.getText().toString());
							}
							AccountBindUI.this.user.setPassword(AccountBindUI.this.randomPassword);
							intent.putExtra("in", 40);
							intent.putExtra("usertype", AccountBindUI.this.user.getComputType());
							intent.putExtra("reg_user", AccountBindUI.this.user);
							intent.putExtra(
									"com.cytavo.official.commons.key_login_from",
									loginFrom);
							intent.putExtra("bindFlag", 1);
							intent.putExtra("bind_bean", bindBean);
							AccountBindUI.this
									.startActivity(intent);
						} else {
							// 登录后绑定第三方账号
							bindThirdPartyAccount();
						}
					}
				}
				break;
			case MSG_TOAST:
				String msgStr = (String) msg.obj;
				ToastFactory.getToast(context, msgStr).show();
				break;
			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			// Any bind failure also blanks the stored credentials for that platform, so a later
			// screen does not find half-bound tokens.
			case MSG_BIND_ERROR:
				String errorTip = (String) msg.obj;
				ToastFactory.getToast(context, errorTip).show();
				if(bindBean != null){
					clearBindInfo(bindBean.getType());
				}
				break;
			}
			// Runs for every what code, including ones no case matches.
			super.handleMessage(msg);
		};
	};

	private LinearLayout rootLayout;
	private LinearLayout clearLayout;// 清空帐号
	private Button getCodeButton;
	private EditText codeEditText;// 验证码
	/**
	 * Written by loadBindInfo's response callback before it posts MSG_BIND_INFO_OK, which reads
	 * it.
	 */
	private AccountBindInfoBean accountBindInfo;

	/**
	 * The Timer and its task are created together in startCountdown and both set to null in
	 * stopCountdown.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;
	private final int COUNTDOWN_TOTAL = 60;
	/**
	 * Seconds left, shown on the get-code button. The timer thread reads it; timerHandler
	 * decrements it and resets it to COUNTDOWN_TOTAL.
	 */
	private int countdown = COUNTDOWN_TOTAL;
	/**
	 * The account as it was when the captcha was requested, so error code 7 is worded for that
	 * account even if the field has been edited since.
	 */
	private String accountText;

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_bind, getString(R.string.bind_title));
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread and drops pending messages on both handlers, so a late tick or
		// network result cannot touch views of a destroyed activity.
		stopCountdown();
		timerHandler.removeCallbacksAndMessages(null);
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		bindButton = (Button) findViewById(R.id.btnBind);
		// accountAutoComplete and accountEditText both resolve R.id.edtAccount, so they are two
		// references to the same view.
		accountAutoComplete = (CustomAutoCompleteTextView) findViewById(R.id.edtAccount);
		bindButton.setOnClickListener(this);
		accountEditText = (EditText) findViewById(R.id.edtAccount);
		clearLayout = (LinearLayout) findViewById(R.id.del_iv); // 清空帐号
		codeEditText = (EditText) findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
	}

	private void initListeners() {
		// Must run after initViews, because the listeners below attach to the views it looks up.
		randomPassword = generateRandomPassword();
		context = this;
		userPreferences = AppPreferences.getInstance(context);
		userDataManager = new DatabaseManager(context);
		avatarName = "avatar_portfolio.png";
		avatarPath = AppConstants.AVATAR_DIR + "/" + avatarName;

		// 接收绑定参数
		Intent intent = getIntent();
		// Third-party data handed over by the starting screen; with no extra, the fields stay null
		// and the binding steps are skipped.
		bindBean = (BindBean) intent.getSerializableExtra("bind_bean");
		codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		getCodeButton.setEnabled(true);
		getCodeButton.setText("获取验证码");
		// Choosing a suggested account moves focus straight to the code field.
		accountAutoComplete.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				codeEditText.requestFocus();
			}
		});
		// Keeps the clear-account button visible only while the account field holds text.
		accountAutoComplete.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(TextUtils.isEmpty(s)){
					clearLayout.setVisibility(View.INVISIBLE);
				}else{
					clearLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}});		
		clearLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				accountAutoComplete.setText("");
			}
			
		});
		// The bind button is enabled only while a code is typed; clearing the field, for example
		// through VerifyLoginCodeInvalidEvent, disables it again.
		codeEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(TextUtil.isEmpty(s.toString())){
					bindButton.setEnabled(false);
				}else{
					bindButton.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}});
		getCodeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sendCaptcha();			
			}});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBind) {
			// A network type of 0 is treated as no connection, and no request is sent.
			if(HttpHelper.getNetworkType(context) == 0){
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
				return;
			}
			bindAccount(accountAutoComplete.getText().toString(), codeEditText.getText().toString(), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns without calling super when there is no result data, or when a registration
		// result carries an email that TextUtil.verifyEmail rejects.
		if (data == null)
			return;
		if (requestCode == REQUEST_REG_USER) {
			User registeredUser = (User) data.getSerializableExtra("reg_user");
			String email = registeredUser.getEmail();
			if (email != null) {
				if (!TextUtil.verifyEmail(context, email)) {
					return;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 绑定第三方帐号
	 */
	private void bindThirdPartyAccount() {
		// An empty access token ends the flow silently, without a loading dialog or a request.
		String accessToken = bindBean.getToken();
		if (TextUtil.isEmpty(accessToken))
			return;
		// type： 0 新浪，1 人人，2 腾讯， 3 微信
		bindRequest = new MyBindBean();
		bindRequest.token = bindBean.getToken();
		bindRequest.tokenId = bindBean.getTokenId();
		bindRequest.type = bindBean.getType();
		bindRequest.unionId = bindBean.getUnionId();
		bindRequest.refreshToken = bindBean.getRefreshToken();
		showLoadingDialog();
		NetworkManager.getInstance(this).requestGet(
				ApiUrls.BIND_THIRD_PARTY,
				JsonUtil.toJson(bindRequest),
				null,
				new ResponseListener() {

					@Override
					public void onWait() {
						LogUtil.logDebug(TAG, "doLogin cancelProgress!!!");
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onStart2() {
						mainHandler.obtainMessage(
								MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_logining))
								.sendToTarget();
					}

					@Override
					public void onResult2(String response) {
						// Code 0 means bound: save the platform credentials locally and go to the
						// main screen. Code 1 is reported as "account already bound"; any other
						// reply, including an unparsable one, as a system error.
						User user = JsonUtil.parseUser(response);
						if (user != null && user.getCode() == 0) {
							setUser(user);
							saveBindInfo(bindRequest.token, bindRequest.tokenId,
									bindRequest.type, bindRequest.unionId,
									bindRequest.refreshToken);
							mainHandler.obtainMessage(MSG_REGISTER_OK, user)
									.sendToTarget();
							userPreferences
									.setLastOpenPlatform(-1);
						} else if (user != null && user.getCode() == 1) {
							mainHandler.obtainMessage(
									MSG_BIND_ERROR,
									context.getResources().getString(
											R.string.bind_account_same_error))
									.sendToTarget();
						} else {
							mainHandler.obtainMessage(
									MSG_BIND_ERROR,
									context.getResources().getString(
											R.string.system_error))
									.sendToTarget();
						}
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onError2(NetworkException error) {
						// Both failure callbacks go through MSG_BIND_ERROR, which shows a toast
						// and also clears the cached credentials for this platform.
						mainHandler.obtainMessage(MSG_BIND_ERROR,
								getString(R.string.network_error)).sendToTarget();
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onComplete() {
						mainHandler.obtainMessage(
								MSG_BIND_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
				});
	}
	
	/**
	 * Sends an empty BaseRequest and relies on the token already stored in CytavoApp.userToken by
	 * the login handler.
	 */
	private void loadBindInfo(){
		BaseRequest request = new BaseRequest();
		showLoadingDialog();
		NetworkManager.getInstance(this).requestGet(
				ApiUrls.ACCOUNT_BIND_INFO, 
				JsonUtil.toJson(request),
				null, 
				new ResponseListener() {
					@Override
					public void onWait() {
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
					@Override
					public void onStart2() {
					}
					@Override
					public void onResult2(String result) {
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						BaseResponse bgs = JsonUtil.parseHttpResponse(result);
						int code = bgs.getCode();
						String msg = bgs.getMsg();
						// The field is assigned before the message is posted because the
						// MSG_BIND_INFO_OK case reads it; a non-zero code shows the server's own
						// message instead.
						if (code == 0) {
							accountBindInfo = JsonUtil.parseAccountBindInfo(context, result);
							mainHandler.obtainMessage(MSG_BIND_INFO_OK, msg).sendToTarget();
						} else
							mainHandler.obtainMessage(MSG_TOAST, msg).sendToTarget();
					}

					@Override
					public void onError2(NetworkException error) {
						mainHandler.obtainMessage(MSG_TOAST, 
								getString(R.string.network_error)).sendToTarget();
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onComplete() {
						mainHandler.obtainMessage(MSG_TOAST, 
								getString(R.string.network_null)).sendToTarget();
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
				});
	}
	
	/**
	 * 检查当前用户的教育或工作信息是否需要补充
	 * @return
	 */
	private boolean needsMoreInfo() {
		// With no user there is nothing to check, so more info is treated as needed.
		if (user != null) {
			return isEidInfoIncomplete(user.getEidObject());
		}
		return true;
	}

	/**
	 * @param eidObject
	 * @return true[信息不完整] or false[信息完整]
	 */
	private boolean isEidInfoIncomplete(EidObjectBean eidObject) {
		// && binds tighter than ||, so the result is true when eidObject is null, or when the
		// education pair and the work pair are both incomplete. School and major filled with an
		// empty company counts as complete; school filled with major empty and position empty
		// counts as incomplete.
		return eidObject == null
				|| (TextUtil.isEmpty(eidObject.getSchoolName()) || TextUtil
						.isEmpty(eidObject.getMajorName()))
				&& (TextUtil.isEmpty(eidObject.getCorpName()) || TextUtil
						.isEmpty(eidObject.getPosition()));
	}
	/**
	 * 保存绑定信息
	 * @param openid
	 * @param tokenId
	 * @param type 0新浪 1人人 2腾讯 3微信
	 */
	private void saveBindInfo(String openid, String tokenId, int type, String unionId, String refreshToken){
		// Keys in the "share_name" preferences depend on type; openid receives bindRequest.token
		// from the only caller. Types outside 0–3 write nothing, and apply() saves asynchronously.
		SharedPreferences  shareSharedPreferences = context.getSharedPreferences("share_name", MODE_PRIVATE);
		SharedPreferences.Editor shareEditor = shareSharedPreferences.edit();
		if(type == 0){
			shareEditor.putString("sina_weibo", openid);
			shareEditor.putString("sina_weibo_uid", tokenId);
		}else if(type == 1){
			shareEditor.putString("renren", openid);
			shareEditor.putString("renren_uid", tokenId);
		}else if(type == 2){
			shareEditor.putString("tencent_weibo", openid);
			shareEditor.putString("tencent_weibo_uid", tokenId);
		}else if(type == 3){
			shareEditor.putString("weixin", openid);
			shareEditor.putString("weixin_uid", tokenId);
			shareEditor.putString("weixin_unionid", unionId);
			shareEditor.putString("weixin_refresh_token", refreshToken);
		}
		shareEditor.apply();
	}
	/**
	 * 清空绑定信息
	 * @param type 0新浪 1人人 2腾讯 3微信
	 */
	protected void clearBindInfo(int type){
		// Writes empty strings to the same keys that saveBindInfo uses, rather than removing them;
		// unknown types change nothing.
		SharedPreferences  shareSharedPreferences = context.getSharedPreferences("share_name", MODE_PRIVATE);
		SharedPreferences.Editor shareEditor = shareSharedPreferences.edit();
		if(type == 0){
			shareEditor.putString("sina_weibo", "");
			shareEditor.putString("sina_weibo_uid", "");
		}else if(type == 1){
			shareEditor.putString("renren", "");
			shareEditor.putString("renren_uid", "");
		}else if(type == 2){
			shareEditor.putString("tencent_weibo", "");
			shareEditor.putString("tencent_weibo_uid", "");
		}else if(type == 3){
			shareEditor.putString("weixin", "");
			shareEditor.putString("weixin_uid", "");
			shareEditor.putString("weixin_unionid", "");
			shareEditor.putString("weixin_refresh_token", "");
		}
		shareEditor.apply();
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdown() {
		// stopCountdown sets both fields to null, so each start builds a new Timer and TimerTask;
		// a cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice.
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		if (countdownTask == null) {
			countdownTask = new TimerTask() {
				public void run() {
					// Runs on the Timer thread every 1000 ms from time 0. It only posts what 1
					// (tick) or what 0 (finished), leaving all view changes to timerHandler.
					if (countdown > 0) {
						// 修改界面
						Message message = new Message();
						message.what = 1;
						timerHandler.sendMessage(message);
					} else {
						countdown = 0;
						Message message = new Message();
						message.what = 0;
						timerHandler.sendMessage(message);

					}
				}
			};
		}
		if (countdownTimer != null && countdownTask != null) {
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}

	/**
	 * 关闭倒计时
	 */
	private void stopCountdown() {
		// Safe to call when nothing is running; onDestroy and the finish tick both call it.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	// 处理倒计时线程的handler
	final Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: // 更新倒计时
				getCodeButton.setEnabled(false);
				getCodeButton.setText(countdown
						+ "秒后重获");
				countdown--;
				break;

			case 0:
				getCodeButton.setEnabled(true);
				getCodeButton
						.setText("获取验证码");
				countdown = COUNTDOWN_TOTAL;
				stopCountdown();
				showNoCodeDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 请求发送验证码
	 */
	private void sendCaptcha() {
		// Reads the shared account view. An account containing "@" is sent as an email, anything
		// else as a phone number.
		accountText = accountEditText.getText().toString();
		if (TextUtil.isEmpty(accountText)){
			ToastFactory.getToast(context,context.getString(R.string.verify_email_toast)).show();
			return;
		}
		
		SendLoginCaptchaRequestBean requestBean = new SendLoginCaptchaRequestBean();
		if(accountAutoComplete.getText().toString().contains("@")){
			requestBean.setEmail(accountEditText.getText().toString());
		}else{
			requestBean.setPhoneNumber(accountEditText.getText().toString());
		}
		if (!TextUtil.isEmpty(requestBean.getEmail()) || !TextUtil.isEmpty(requestBean.getPhoneNumber())) {
			showLoadingDialog();
			// The response is not returned here; it is delivered to
			// onEventMainThread(SendLoginCaptchaResponseBean), which also closes the loading
			// dialog.
			mHttpExecutor.send(ApiUrls.SEND_LOGIN_CAPTCHA, requestBean, SendLoginCaptchaResponseBean.class, AccountBindUI.this, null);
		}
	}

	// 获取验证码返回的处理
	public void onEventMainThread(SendLoginCaptchaResponseBean responseBean) {
		// The dialog closes before any filtering, so even a null or foreign response ends the
		// loading state.
		closeLoadingDialog();
		if (responseBean == null) {
			return;
		}
		// Ignores responses whose request did not come from this class or was not the captcha
		// request.
		if (responseBean.requestParams.clazz != AccountBindUI.this.getClass()) {
			return;
		}
		if (responseBean.requestParams.url.equals(ApiUrls.SEND_LOGIN_CAPTCHA)) {
			switch (responseBean.code) {
				// Only code 0 starts the countdown; isEmail 1 or 2 picks the toast, and any other
				// isEmail value starts the countdown without a toast.
				case 0:
					if (responseBean.isEmail == 1) {
						Toast.makeText(context, R.string.send_code_email_successfully, Toast.LENGTH_SHORT).show();
					} else if (responseBean.isEmail == 2) {
						Toast.makeText(context, R.string.send_code_phone_successfully, Toast.LENGTH_SHORT).show();
					} // 发送邮箱验证码或手机验证码
					startCountdown();
					break;
				case 1:
					Toast.makeText(context, "同一账号一天最多发送3次验证码", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, R.string.send_error, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "请输入有效的手机号码或者邮箱地址", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(context, "请输入有效的手机号码或者邮箱地址", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(context, R.string.email_account_not_exist, Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(context, R.string.phone_account_not_exits, Toast.LENGTH_SHORT).show();
					break;
				case 7:
					// For code 7, an account that checkAccountType classes as -1 gets no toast.
					if(checkAccountType(accountText) == 1){
						Toast.makeText(context, "抱歉，此手机已被禁用或注销，请更换手机号", Toast.LENGTH_SHORT).show();
					}else if(checkAccountType(accountText) == 0){
						Toast.makeText(context, "抱歉，此邮箱已被禁用或注销，请更换邮箱", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
		
	}

	private void showNoCodeDialog() {
		final CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage(R.string.dialog_code_no_get_msg);
		// The button set as negative is labelled OK and requests a new captcha; the one set as
		// positive is labelled Cancel and only dismisses the dialog.
		dialog.setNegativeButton(R.string.ok_btn, new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCaptcha();
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void onEventMainThread(VerifyLoginCodeInvalidEvent event) {
		// Clearing the field also disables the bind button through the code watcher.
		codeEditText.setText("");
	}
	public void onEventMainThread(LoginByCaptchaErrorEvent event){
		// Posted by bindAccount whenever a login reply has a non-zero code, so the loading dialog
		// closes on every failure path.
		closeLoadingDialog();
	}
	/**
	 * 使用验证码登录
	 * 
	 * @param username 手机号或邮箱
	 * @param password 验证码
	 * @param resign
	 */
	private void bindAccount(String username, String password, int resign) {
		// The request is built before the empty checks, so the checks only decide whether it is
		// sent. verifyAuth is 1 and _t is empty for captcha login.
		LoginRequestBean requestBean = new LoginRequestBean();
		requestBean.account = username;
		requestBean.loginCaptcha = password;
		requestBean.verifyAuth=1;
		requestBean._t="";
		if(TextUtil.isEmpty(username)){
			ToastFactory.getToast(context, "请填写手机号或邮箱").show();
			return; 
		}
		if(TextUtil.isEmpty(password)){
			ToastFactory.getToast(context, "请输入验证码").show();
			return; 
		}
		
		showLoadingDialog();
		LogUtil.logDebug(TAG, "request login by captcha");
		NetworkManager.getInstance(this).requestGet(
				ApiUrls.LOGIN_BY_CAPTCHA, 
				JsonUtil.toJson(requestBean),
				null, 
				new ResponseListener() {
					@Override
					public void onWait() {
						LogUtil.logDebug(TAG, "doLogin cancelProgress!!!");
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
					@Override
					public void onStart2() {
						mainHandler.obtainMessage(MSG_SHOW_LOADING,	getString(R.string.dlg_msg_logining)).sendToTarget();
					}

					@Override
					public void onResult2(String response) {
						// The loading dialog is hidden before parsing, so an unparsable reply ends
						// the wait even when it returns early below.
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						User user = JsonUtil.parseUser(response);
						if(user == null) return;
						if (user.getCode() == 0) {
							// Stores the user type, HR flag and online flag, resets the
							// login-failure count, and adopts the returned user before the handler
							// publishes it.
							UserTypeManager.getInstance().saveUserType(user.getComputType());
							UserTypeManager.getInstance().saveHrEnabled(user.getIsHr());
							UserTypeManager.getInstance().saveShowOnline(user.getShowOnline());
							userPreferences.resetLoginFailTimes();
							setUser(user);
							// The avatar is downloaded and saved in this callback. Its file name
							// is the decimal hash code of the avatar string, so the same avatar
							// URL always maps to the same file under AVATAR_DIR.
							Bitmap bmp = AsyncLoaderImage.loadBitmapFromNet(user.getAvatar(), context);
							avatarName = "" + user.getAvatar().hashCode();
							avatarPath = AppConstants.AVATAR_DIR  + "/" + avatarName;
							AsyncLoaderImage.saveBitmap(bmp, avatarPath);
							userPreferences.saveAvatarLocalPath(AppConstants.AVATAR_DIR, 
									avatarName);
							CytavoApp.userToken = user.getT();
							mainHandler.obtainMessage(MSG_LOGIN_OK, user).sendToTarget();
							userPreferences.setLastOpenPlatform(-1);
						} else {
							LoginByCaptchaErrorEvent event = new LoginByCaptchaErrorEvent();
							EventBus.getDefault().post(event);
							// 6 means the account is disabled (worded by account type), 7 not
							// verified, 8 needs profile details, 11 code expired, 12 wrong code,
							// 13 too many wrong attempts; any other code gets the system-error
							// toast.
							if(user.getCode() == 6){
								if(checkAccountType(username) == 1){
									mainHandler.obtainMessage(MSG_TOAST,
											"抱歉，此手机已被禁用或注销，请更换手机号").sendToTarget();
								}else if(checkAccountType(username) == 0){
									mainHandler.obtainMessage(MSG_TOAST,
											"抱歉，此邮箱已被禁用或注销，请更换邮箱").sendToTarget();
								}
							}
							else if(user.getCode() == 7){
								mainHandler.obtainMessage(MSG_TOAST,
										"帐号还未认证").sendToTarget();
							}
							else if(user.getCode() == 8){
								MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources().getString(R.string.Third_new_status_page));
								MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources().getString(R.string.Third_party_via));
								// Code 8 goes straight to AddInfoActivity with the user parsed
								// from this reply, not the field user, using the same extras as
								// the MSG_BIND_INFO_OK path.
								Intent intent = new Intent(context,
										AddInfoActivity.class);
								if(AccountBindUI.this.accountAutoComplete.getText().toString().contains("@")){
									user.setEmail(AccountBindUI.this.accountAutoComplete.getText().toString());
								}else{
									user.setMobile(AccountBindUI.this.accountAutoComplete.getText().toString());
								}
								user.setPassword(AccountBindUI.this.randomPassword);
								intent.putExtra("in", 40);
								intent.putExtra("usertype", user.getComputType());
								intent.putExtra("reg_user", user);
								intent.putExtra(
										"com.cytavo.official.commons.key_login_from",
										loginFrom);
								intent.putExtra("bindFlag", 1);
								intent.putExtra("bind_bean", bindBean);
								startActivity(intent);
							}else if(user.getCode() == 11){
								//验证码过期
								Message message = new Message();
								message.what = MSG_TOAST;
								message.arg1 = user.getCode();
								message.obj = "验证码已过期,请重新获取";
								mainHandler.sendMessage(message);
							}else if(user.getCode() == 12){
								//验证码有误
								mainHandler.obtainMessage(MSG_TOAST,"验证码有误").sendToTarget();
							}else if(user.getCode() == 13){
								//验证码错误次数过多
	                            mainHandler.obtainMessage(MSG_TOAST,"验证码错误次数过多，请重新获取").sendToTarget();
							}
							else
								mainHandler.obtainMessage(MSG_TOAST,
										context.getResources().getString(R.string.system_error)).sendToTarget();
						}
					}

					@Override
					public void onError2(NetworkException error) {
						mainHandler.obtainMessage(MSG_TOAST,
								getString(R.string.network_error)).sendToTarget();
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onComplete() {
						mainHandler.obtainMessage(MSG_TOAST,
								getString(R.string.network_error)).sendToTarget();
						mainHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

				});
		
	}
	
	/**
	 * Set by bindThirdPartyAccount and read again in its response callback.
	 */
	private MyBindBean bindRequest;

	/**
	 * Request body for BIND_THIRD_PARTY, serialized to JSON by JsonUtil.toJson; the outer class
	 * fills its private fields directly.
	 */
	class MyBindBean extends BaseRequest implements Serializable {
		private static final long serialVersionUID = 1L;
		private String token;
		private String tokenId;
		private int type;
		private String unionId;
		private String refreshToken;
	}
	
	/**
	 * 生成密码
	 * 
	 * @return
	 */
	private String generateRandomPassword() {
		// Builds 4 digits (each from 10) and 4 letters (each from 52) with SecureRandom, then
		// shuffles them. For example, digits 4,0,7,2 and letters q,Z,m,B could come out as
		// "Zq70mB42". An exception leaves the empty string.
		String password = "";
		try {
			StringBuffer buffer = new StringBuffer();
			String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			String number = "0123456789";
			Random random = new SecureRandom();
			for(int i = 0;i < 4;i++){
				buffer.append(number.charAt(random.nextInt(number.length())));
			}
			for(int i = 0;i < 4;i++){
				buffer.append(str.charAt(random.nextInt(str.length())));
			}
			password += shuffleString(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return password;
	}
	
	/**
	 * Collections.shuffle without a Random argument uses its own default source, so only the
	 * character choice above comes from SecureRandom, not the order.
	 */
	private String shuffleString(String mString) {
		StringBuffer buffer = new StringBuffer();
		try {
			char[] chars = mString.toCharArray();
			List<Character> list = new ArrayList<Character>();
			for ( int i = 0 ; i < chars.length ; i ++ ) {
				list.add(chars[i]);
				}
			Collections.shuffle(list);
			for(int i = 0;i < list.size();i++){
				buffer.append(list.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
	
	private void showAccountOccupiedDialog(final String accountType, String occupiedBy){
		// A finishing activity gets no dialog; any error while building the dialog is printed and
		// the dialog is not shown.
		if(!isFinishing()){
			try {
				final CustomResDialog dialog = new CustomResDialog(context,
						R.layout.dlg_bind_replace);
				TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
				TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
				TextView tv_left = (TextView) dialog.findViewById(R.id.tv_left);
				TextView tv_right = (TextView) dialog.findViewById(R.id.tv_right);
				tv_title.setText("该"+accountType+"已被其他"+occupiedBy+"占用");
				tv_content.setText("是否更换"+accountType+"接收消息？");
				tv_left.setText("换个"+accountType+"号");
				tv_right.setText("就用这个吧");
				// "换个…号" only closes the dialog, leaving the user on this screen to type another
				// account.
				tv_left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// "就用这个吧" continues exactly as the no-conflict branch of MSG_BIND_INFO_OK does:
				// AddInfoActivity when details are missing, otherwise immediate binding.
				tv_right.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (needsMoreInfo()) {
							Intent intent = new Intent(AccountBindUI.this,
									AddInfoActivity.class);
							if(AccountBindUI.this.accountAutoComplete.getText().toString().contains("@")){
								user.setEmail(AccountBindUI.this.accountAutoComplete.getText().toString());
							}else{
								user.setMobile(AccountBindUI.this.accountAutoComplete.getText().toString());
							}
							user.setPassword(AccountBindUI.this.randomPassword);
							intent.putExtra("in", 40);
							intent.putExtra("reg_user", user);
							intent.putExtra(
									"com.cytavo.official.commons.key_login_from",
									loginFrom);
							intent.putExtra("usertype", user.getComputType());
							intent.putExtra("bindFlag", 1);
							intent.putExtra("bind_bean", bindBean);
							AccountBindUI.this.startActivity(intent);
						} else {
							// 登录后绑定第三方账号
							bindThirdPartyAccount();
						}
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press clears the cached credentials for the pending platform before the default
		// handling closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(bindBean != null)
				clearBindInfo(bindBean.getType());// 点击返回后清除绑定缓存
			return super.onKeyDown(keyCode, event);
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 根据账号形式动态改变
	 * 
	 * @param account
	 *            输入的账号
	 *            
	 * @return <li>-1 不是邮箱也不是手机 <li>0 邮箱 <li>1 手机
	 */
	private int checkAccountType(String account) {
		// An empty account, or one containing a space such as "138 0000", is -1 before any format
		// check.
		if (TextUtil.isEmpty(account))
			return -1;
		if (account.contains(" "))
			return -1;
		// "@" alone decides which check applies, so "a@b" that fails isEmailLike is -1 even if it
		// were a valid phone format.
		if (account.contains("@")) {
			if (!TextUtil.isEmailLike(account)) {
				return -1;
			} else {
				return 0;
			}
		} else {
			if (!TextUtil.isPhoneNumber(account)) {
				return -1;
			} else {
				return 1;
			}
		}
	}

}
