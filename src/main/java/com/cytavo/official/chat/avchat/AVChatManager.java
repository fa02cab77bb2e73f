/*
 * Lazily created singleton that ties together setup of the NIM SDK, login to it, and video
 * interview calls backed by the app server through AVChatApi. initSdk has to run first, because
 * login2 and logout2 use NIMClient services. login2 reuses an account cached under the current
 * user id, or fetches a token, caches it and then logs in. A video interview goes through three
 * steps: startVideoInterview checks permission, startAvChatCall resolves the callee's accid, and
 * AVChatKit.outgoingCall places the call. The flags loggedIn and initialized stop repeated setup
 * and login. logout2 clears loggedIn.
 */
package com.cytavo.official.chat.avchat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.VideoInterviewAuthorityRequestBean;
import com.cytavo.official.bean.VideoInterviewAuthorityResponseBean;
import com.cytavo.official.bean.VideoInterviewOperateRequestBean;
import com.cytavo.official.bean.VideoInterviewOperateResponseBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.AVChatUserBean;
import com.cytavo.official.chat.avchat.bean.request.AccidByUidRequestBean;
import com.cytavo.official.chat.avchat.bean.response.AVChatUserResponseBean;
import com.cytavo.official.chat.avchat.bean.response.AccidByUidResponseBean;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;

public class AVChatManager {
    /**
     * These values are passed as the type argument of sendInterviewOperation, which treats only
     * OP_TYPE_0 differently on failure.
     */
    public static final int OP_TYPE_0 = 0;

    public static final int OP_TYPE_1 = 1;

    public static final int OP_TYPE_2 = 2;

    public static final int OP_TYPE_3 = 3;

    public static final int OP_TYPE_4 = 4;

    public static final int OP_TYPE_5 = 5;

    public static final int OP_TYPE_6 = 6;

    public static final int OP_TYPE_7 = 7;
    
	private static AVChatManager instance;
	private Context appContext;
	/**
	 * Becomes true only in the NIM login success callback, so it is still false while a login
	 * request is pending.
	 */
	private boolean loggedIn = false;
	private boolean initialized = false;
	
	private AVChatManager(Context context){
		appContext = context;
	}
	/**
	 * The application context of the first call is kept for the life of the instance; context
	 * arguments on later calls are ignored.
	 */
	public static AVChatManager getInstance(Context context){
		if(instance == null){
			instance = new AVChatManager(context.getApplicationContext());
		}
		return instance;
	}
	
	//是否登陆了网易云信
	public boolean isLoggedIn(){
		return loggedIn;
	}
	public boolean isInitialized(){
		return initialized;
	}
	
	public void initSdk(){
		// The guard makes repeated calls no-ops once the first call has finished.
		if(initialized){
			return;
		}
		NIMClient.init(appContext, null, null);
		// The status observer and the AVChatKit setup happen only in the main process, but
		// initialized is set to true in every process.
		if (NIMUtil.isMainProcess(appContext)) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                    new Observer<StatusCode>() {

                        @Override
                        public void onEvent(final StatusCode status) {
                        	Log.d("aaaa", "statuscode = "+status);
                        }
                    }, true);

            initAvChat();
        }
		initialized = true;
	}
	
	/**
	 * 登录网易云信，无缓存账号时先请求token
	 */
	public void login2(){
		if(loggedIn){
			return;
		}
		Log.d("ggg", "login");
		// The cached record is looked up by the current app user id, so each app user has their
		// own NIM account record.
		AVChatUserBean user = DataCacheManager.getInstance(appContext).selectByID(AVChatUserBean.class, CytavoApp.getUserIdInt());
		if(user == null){
			AVChatApi.requestToken(appContext, new BaseRequest(), new HttpCallback<AVChatUserResponseBean>(){

				@Override
				public void onSuccess(AVChatUserResponseBean result) {
					super.onSuccess(result);
					// The code continues only if code is 0, data is present and accid is
					// non-empty. Otherwise nothing is cached, no login starts, and loggedIn stays
					// false.
					if(result.code == 0 && result.data != null && !TextUtils.isEmpty(result.data.accid)){
						Log.d("ggg", result.data.accid+" fgfffgfgfgfgfgfgfgfgfgf  ");
						// The uid is stamped before the insert so that the lookup at the start of
						// login2 finds this record next time.
						result.data.uid = CytavoApp.getUserIdInt();
						Log.d("ggg", result.data.uid+"  frff");
						DataCacheManager.getInstance(appContext).insert(result.data, AVChatUserBean.class);
						loginNim(result.data.accid, result.data.token);
					}
					
				}
				
			});
		}else{
		// A cached token is used as-is, without asking the server for a fresh one.
		loginNim(user.accid, user.token);
		}
	}

	private void loginNim(final String account,String token){
		RequestCallback<LoginInfo> callback = 
		        new RequestCallback<LoginInfo>() {
		   @Override
		   public void onSuccess(LoginInfo param) {
		       //登录成功回调
			   Log.d("ggg",param.getAccount()+"   "+param.getAppKey());
			   // The AVChatKit account is set only after a successful login, together with
			   // loggedIn.
			   AVChatKit.setAccount(account);
			   loggedIn = true;
		   }
		   @Override
		   public void onFailed(int code) {
			   Log.d("ggg","grgrgr");
		       //登录失败回调
		   }
		   @Override
		   public void onException(Throwable exception) {
			   Log.d("ggg","grgrgrgrgrfeefe");
		       //发生异常回调
			   exception.printStackTrace();
		   }
		};
		// Login is asynchronous, so loginNim returns before the outcome is known and the callback
		// reports the result later.
		AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(
		        new LoginInfo(account,token));
		loginRequest.setCallback(callback);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
			}
			
		}, 10000);
		
	}
	
	/**
	 * 视频面试
	 * @param uid
	 * @param activity
	 */
	public void startVideoInterview(final int uid,final BaseActivity activity){

		VideoInterviewAuthorityRequestBean request = new VideoInterviewAuthorityRequestBean();
		request.receiverUid = uid;
		AVChatApi.checkAuthority(appContext, request, new HttpCallback<VideoInterviewAuthorityResponseBean>(){
			@Override
			public void onSuccess(VideoInterviewAuthorityResponseBean result) {
				super.onSuccess(result);
				// Code 0 goes on to the call. Codes 1 and 2 show fixed messages. Any other code
				// shows the server's msg if there is one, and otherwise shows nothing.
				switch(result.code){
				case 0:
					// No network means a toast and no call. Wi-Fi means the call starts at once.
					// Any other connection asks the user first.
					if(AppUtils.isNetworkConnected(appContext)){
						if(AppUtils.isWifiConnected(appContext)){
							startAvChatCall(uid);
						}else{
							final CustomDialog dialog = new CustomDialog(activity);
							dialog.setTitle(R.string.prompt);
							dialog.setMessage(R.string.video_call_hint);
							dialog.setPositiveButton("确定", new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									startAvChatCall(uid);	
								}
								
							});
							// Cancel only closes the dialog, and no call is made.
							dialog.setNegativeButton("取消", new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
								
							});
							dialog.show();
						}
					}else{
						ToastFactory.showToast(appContext, "请确认网络已经连接");
					}
					break;
				case 1:
					ToastFactory.showToast(appContext, "对方设置了隐私权限，您不能向对方发起视频面试");
					break;
				case 2:
					ToastFactory.showToast(appContext, "对方不在线");
					break;
					default:
						if(result.data != null && !TextUtil.isEmpty(result.data.msg)){
							ToastFactory.showToast(appContext, result.data.msg);}
					break;
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// The check skips dialog changes when the activity is already finishing by the
				// time the request starts or ends.
				if(!activity.isFinishing()){
					activity.showLoadingDialog();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(!activity.isFinishing()){
					activity.closeLoadingDialog();
				}
			}
		});
	}
	
	private void startAvChatCall(final int uid){
		Log.d("ggg", "imVideoCall  toUid = " + uid);
		AccidByUidRequestBean request = new AccidByUidRequestBean();
		// Only one uid is sent, and only the first entry of the returned list is used.
		request.uids = String.valueOf(uid);
		AVChatApi.requestAccid(appContext, request,
				new HttpCallback<AccidByUidResponseBean>() {
					@Override
					public void onSuccess(AccidByUidResponseBean result) {
						super.onSuccess(result);
						if (result.code == 0 && result.data != null
								&& result.data.accidList != null
								&& !result.data.accidList.isEmpty()) {
							AccidByUidResponseBean.AccidItem a = result.data.accidList.get(0);
							if (a != null) {
								Log.d("ggg",
										"imVideoCall  a.accid = " + a.accid
												+ "  a.name = " + a.name);
								// If the first entry has no accid, the user sees a toast and no
								// call is placed.
								if (TextUtil.isEmpty(a.accid)) {
									ToastFactory.showToast(appContext
											.getApplicationContext(),
											"对方accid为空");
									return;
								}
								// The app uid of the callee is passed along with the accid, name
								// and avatar from the server.
								AVChatKit.outgoingCall(
										appContext, a.accid,
										a.name, a.avatar,
										2,
										1, uid);
							}
						}
					}
				});
	}
	

    public void sendInterviewOperation(final int type, final int senderUid,
            final int receiverUid, long chatId) {
        Log.d("status", "type = "+type+" senderUid = "+senderUid+" receiverUid"+receiverUid+" chatId = "+chatId);
		VideoInterviewOperateRequestBean request = new VideoInterviewOperateRequestBean();
		// The numeric chat id is sent as a string callId.
		request.callId = String.valueOf(chatId);
		request.type = type;
		request.senderUid = senderUid;
		request.receiverUid = receiverUid;
		
		AVChatApi.operateVideoInterview(appContext, request,new HttpCallback<VideoInterviewOperateResponseBean>(){
			
			@Override
			public void onSuccess(VideoInterviewOperateResponseBean result) {

				super.onSuccess(result);
				// Success is silent. A failure is shown to the user only for OP_TYPE_0, using the
				// server's msg or else a generic retry message.
				if (result.code == 0) {
		        } else {
		            if (type == OP_TYPE_0) {
		                if (result.data != null && !TextUtil.isEmpty(result.data.msg)) {
		                	ToastFactory.showToast(appContext, result.data.msg);
		                } else {
		                	ToastFactory.showToast(appContext, "操作失败，请检查网络并重试");
		                }
		            }
		        }
			}
		});
	}
	
	// 初始化云信相关的
	private void initAvChat(){
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>(){

            @Override
            public void onEvent(StatusCode status) {
            	Log.d("status", "statusCode = "+status);
            }
        }, true);

        // 初始化音视频模块
        AVChatKit.setContext(appContext);
        // The logout hook that AVChatKit is given does nothing here.
        AVChatOptions options = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };
        // MainActivity is the activity AVChatKit opens as its entry point, and the drawable is its
        // notification icon.
        options.entranceActivity = MainActivity.class;
        options.notificationIconRes = R.drawable.ic_stat_notify_msg;
        AVChatKit.init(options);
	}
	
	//登出云信
	public void logout2(){
		// loggedIn is cleared at once, without waiting for a result, so the next login2 runs a
		// full login again from the cached token.
		NIMClient.getService(AuthService.class).logout();
		loggedIn = false;
	}
	
}
