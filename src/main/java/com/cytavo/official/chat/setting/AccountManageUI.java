/*
 * Account settings screen that shows the bound phone number and four switches for third-party
 * accounts. Each switch is drawn from tokens kept in the "share_name" SharedPreferences file. On
 * creation, the screen fetches the server's bind info, copies any tokens into those prefs and sets
 * the switches. Turning a switch on runs Umeng OAuth and fills bindBean and the prefs from the
 * platform profile. It then asks the server whether that account is already bound and binds it,
 * directly or after a replace dialog; turning a switch off calls the unbind endpoint and clears
 * the prefs. Network callbacks report back through message codes on the main-thread handler, and
 * the failure paths clear the prefs for the affected type and redraw the switches.
 */
package com.cytavo.official.chat.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AccountBindInfoBean;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.bean.CheckBindResponseBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 账号设置页面
 */
public class AccountManageUI extends BaseTitleActivity implements View.OnClickListener, SlipButton.OnChangedListener {
	private static final String TAG = "AccountManageUI";
    /**
     * Request codes that onActivityResult matches to decide which switch to turn back off when a
     * result is not RESULT_OK.
     */
    static final int REQUEST_SINA = 2000;
    static final int REQUEST_RENREN = 2001;
    static final int REQUEST_QQ = 2002;

    /**
     * Type codes shared by the switch listeners, BindBean.type, the prefs key mapping and
     * toShareMedia; clearBindingPrefs matches the same values as raw numbers 0 to 3.
     */
    static final int TYPE_SINA = 0;
    static final int TYPE_RENREN = 1;
    static final int TYPE_QQ = 2;
    static final int TYPE_WEIXIN = 3;

    /**
     * Set to this activity in onCreate; used for toasts, dialogs, prefs and for registering and
     * unregistering the receiver.
     */
    private Context context;

    /**
     * tencentButton is the QQ switch; its token is stored under the "tencent_weibo" prefs keys.
     */
    private SlipButton sinaButton;
    private SlipButton tencentButton;
    private SlipButton renrenButton;
    private SlipButton weixinButton;

    /**
     * Created lazily in fetchPlatformInfo and reused for later binds, so each authorization
     * overwrites its fields; checkBindStatus, bindThirdParty and the msgBindFailed case all read
     * it, and it is still null until the first authorization reaches that point.
     */
    private BindBean bindBean;
    private RelativeLayout phoneLayout;
    private TextView phoneTitleView;
    private TextView phoneNumberView;
    private User user;
    private DatabaseManager userManager;
    private String uid;
    private AppPreferences shareManager;
    private LoadingDialog loadingDialog;
    /**
     * Holds the result of loadBindInfo; it stays null until a successful response, and onClick and
     * the msgLoadAccountInfo case both check for that.
     */
    private AccountBindInfoBean accountBindInfo;

    private CytavoApp app;
    /**
     * Type of the account being checked, copied from bindBean in checkBindStatus so that the
     * msgCheckBindFailed case knows which prefs keys to clear.
     */
    private int unbindType;

    /**
     * Replaces the user field; initData overwrites it with the user read from the database when
     * the activity is created.
     */
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must exist before initListeners attaches to them, and before
        // initData starts the request whose handler messages write into those views.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_account_manage);
        titleView.initWhiteTitle(this, "帐号设置");
        app = (CytavoApp) getApplication();
        context = this;
        initViews();
        initListeners();

        initData();
    }

    // 清空多余的缓存
    protected void clearBindingPrefs(int type) {
        // Clears the token and uid for one type by writing empty strings, so refreshBindStates
        // then shows that switch as off. For WeChat (3) it also blanks the unionid and refresh
        // token. Any other number leaves the file untouched.
        SharedPreferences pref = context.getSharedPreferences("share_name", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (type == 0) {
            editor.putString("sina_weibo", "");
            editor.putString("sina_weibo_uid", "");
        } else if (type == 1) {
            editor.putString("renren", "");
            editor.putString("renren_uid", "");
        } else if (type == 2) {
            editor.putString("tencent_weibo", "");
            editor.putString("tencent_weibo_uid", "");
        } else if (type == 3) {
            editor.putString("weixin", "");
            editor.putString("weixin_uid", "");
            editor.putString("weixin_unionid", "");
            editor.putString("weixin_refresh_token", "");
        }
        // apply() writes to memory at once and to disk in the background, so a refreshBindStates
        // call right after already sees the cleared values.
        editor.apply();
    }

    private void initListeners() {
        // The first argument is the type that SlipButton passes back to OnChanged, which is how
        // one listener serves all four switches.
        sinaButton.SetOnChangedListener(TYPE_SINA, this);
        renrenButton.SetOnChangedListener(TYPE_RENREN, this);
        tencentButton.SetOnChangedListener(TYPE_QQ, this);
        weixinButton.SetOnChangedListener(TYPE_WEIXIN, this);
        // Both the number text and its whole row open the phone screen through onClick.
        phoneNumberView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    private void initViews() {
        phoneTitleView = (TextView) findViewById(R.id.account_phone_title);
        phoneLayout = (RelativeLayout) findViewById(R.id.layout_push_phone);
        phoneNumberView = (TextView) findViewById(R.id.account_phone);
        sinaButton = (SlipButton) findViewById(R.id.sina_bt);
        tencentButton = (SlipButton) findViewById(R.id.tencen_bt);
        renrenButton = (SlipButton) findViewById(R.id.renren_bt);
        weixinButton = (SlipButton) findViewById(R.id.weixin_bt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in initData; the receiver stays registered for the whole
        // life of the activity.
        context.unregisterReceiver(receiver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (handler != null) {
            // Drops every pending message and posted runnable, so late network callbacks cannot
            // show dialogs or toasts on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 刷新绑定按钮的状态
     */
    private void refreshBindStates() {
        // Redraws the four switches purely from local prefs. A switch is on only when
        // TextUtil.isEmpty reports its stored token as non-empty, so any path that clears the
        // token makes the switch read as off on the next redraw.
        SharedPreferences pref = getSharedPreferences("share_name", Activity.MODE_PRIVATE);

        if (!TextUtil.isEmpty(pref.getString("renren", null))) {
            renrenButton.setChecked(true);
        } else {
            renrenButton.setChecked(false);
        }

        if (!TextUtil.isEmpty(pref.getString("tencent_weibo", null))) {
            tencentButton.setChecked(true);
        } else {
            tencentButton.setChecked(false);
        }

        if (!TextUtil.isEmpty(pref.getString("sina_weibo", null))) {
            sinaButton.setChecked(true);
        } else {
            sinaButton.setChecked(false);
        }

        if (!TextUtil.isEmpty(pref.getString("weixin", null))) {
            weixinButton.setChecked(true);
        } else {
            weixinButton.setChecked(false);
        }
    }

    private void initData() {
        // Loads the stored user, the preferences helper and the session tag, then starts the
        // bind-info request and registers the receiver.
        userManager = new DatabaseManager(context);
        user = userManager.getUserDao().getUser();
        shareManager = AppPreferences.getInstance(context);
        uid = app.getSessionTag();
        // The request is asynchronous; its results arrive later as handler messages.
        loadBindInfo();
        registerBroadcast();
    }

    private void registerBroadcast() {
        // "change_umeny_type_Send" is also broadcast by authorize on this screen, so starting an
        // authorization triggers a switch redraw. The second action reports a changed phone
        // number.
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_umeny_type_Send");
        filter.addAction("updata_account_bind_phone_type");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Forwards both actions to the handler instead of touching views directly, so the work runs in
     * handler order alongside the network results.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadAction = intent.getAction();
            if (broadAction.equals("change_umeny_type_Send")) {
                handler.sendEmptyMessage(Filters_UMEYN_TYPE_SEND_REFRESH);
            } else if (broadAction.equals("updata_account_bind_phone_type")) {// 修改手机类型
                // Stores the new number in the shared phoneNumber field, which the
                // Filters_UPDATA_PHONE_NUMBER_TYPE case then displays.
                String phone_number_ = intent.getStringExtra("change_pwd_byphone_data");
                phoneNumber = phone_number_;
                handler.sendEmptyMessage(Filters_UPDATA_PHONE_NUMBER_TYPE);
            }
        }
    };

    private void loadBindInfo() {
        // Sends an empty BaseRequest as the serialized payload and routes every callback through
        // the handler: a loading dialog on start, bind info on success and hiding the dialog on
        // wait.
        BaseRequest req = new BaseRequest();
        NetworkManager.getInstance(this).requestGet(ApiUrls.ACCOUNT_BIND_INFO, JsonUtil.toJson(req),
                null, new ResponseListener() {
                    @Override
                    public void onStart2() {
                        handler.obtainMessage(msgShowLoading, getString(R.string.dlg_msg_loading)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String json) {
                        BaseResponse response = JsonUtil.parseHttpResponse(json);
                        // When the response cannot be parsed, no message is sent, so the screen
                        // keeps its default phone text and the switch states drawn from prefs.
                        if (response != null) {
                            int code = response.getCode();
                            String msg = response.getMsg();
                            // Only code 0 parses the full JSON into accountBindInfo; the field is
                            // set before the message is sent, so the handler always reads the new
                            // value.
                            if (code == 0) {
                                // 解析绑定信息
                                accountBindInfo = JsonUtil.parseAccountBindInfo(context, json);
                                handler.obtainMessage(msgLoadAccountInfo, msg).sendToTarget();
                            } else {// 业务出错
                                handler.sendEmptyMessage(msgLoadError);
                            }
                        }
                    }

                    @Override
                    public void onWait() {
                        // Hides the loading dialog that onStart2 showed.
                        handler.sendEmptyMessage(msgHideLoading);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        // msgLoadError has an empty case in the handler, so a failed load shows no
                        // message to the user.
                        handler.obtainMessage(msgLoadError,
                                getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(msgLoadError,
                                getString(R.string.network_null)).sendToTarget();
                    }
                });
    }

    /**
     * The message codes are distinct ints; each one selects a case in the handler below.
     */
    private final int msgShowLoading = 2004;
    private final int msgHideLoading = 2007;
    private final int msgUpdateInfo = 2009;// 更新信息
    private final int msgLoadError = 2008;
    private final int msgNoop = 2010;
    private final int msgBindFailed = 2011;// 绑定失败
    private final int msgLoadAccountInfo = 2012;// 加载绑定信息成功
    private final int msgNetworkError = 2312;// 网络异常
    private final int msgBindSuccess = 3312;// 绑定成功
    private final int msgCheckBindFailed = 3319;// 检查绑定状态失败
    private final int msgAuthSuccess = 3235;// 第三方账号授权成功
    private final int msgUnbindSuccess = 3245;// 取消绑定成功
    /**
     * These two codes come only from the broadcast receiver.
     */
    private final int Filters_UMEYN_TYPE_SEND_REFRESH = 3845;// 刷新绑定状态
    private final int Filters_UPDATA_PHONE_NUMBER_TYPE = 3846;// 绑定手机号更换手机号

    /**
     * Passed to the phone screen as "change_or_bind_phone"; onClick sets it to true when no phone
     * number is bound.
     */
    boolean changeOrBindPhone;// 判断手机是否改变手机状态
    /**
     * Comma-free text of type digits checked by applyBoundTypes; null there means the update
     * failed.
     */
    private String boundTypes = null;// 所有已经绑定过的账号类型
    /**
     * Shared between the receiver, which writes it, and the handler, which displays it.
     */
    String phoneNumber = "";

    /**
     * Built with the no-argument constructor during field initialization on the main thread, so
     * every case runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgShowLoading:
                    // Skips showing a dialog on a window that is being torn down.
                    if (isFinishing()) {
                        return;
                    }
                    String text = (String) msg.obj;
                    // The dialog is created once and reused, so repeated requests only change its
                    // message.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog((Activity) context);
                    }
                    loadingDialog.setMessage(text);
                    loadingDialog.show();
                    break;
                case msgHideLoading:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.close();
                    }
                    break;
                case msgUpdateInfo:// 更新信息
                    // Redraws the switches from the boundTypes string instead of from prefs.
                    applyBoundTypes();
                    break;
                case msgLoadError:
                    break;
                case msgNoop:
                    break;
                case msgBindFailed:// 绑定失败
                    // A null or empty server message, as sent by checkBindStatus, falls back to
                    // the default failure text.
                    String action = (String) msg.obj;
                    if (TextUtil.isEmpty(action)) {
                        action = "绑定失败";
                        ToastFactory.getToast(context, action).show();
                    } else {
                        ToastFactory.getToast(context, action).show();
                    }
                    // Prefs were written before binding, so the token of the failed type is
                    // cleared before the switches are redrawn from prefs.
                    clearBindingPrefs(bindBean.getType());
                    refreshBindStates();
                    break;
                case msgLoadAccountInfo:// 信息加载成功
                    // For each platform, a non-empty server token is copied into prefs and turns
                    // its switch on. An empty token only turns the switch off and leaves the prefs
                    // as they were.
                    if (accountBindInfo != null) {
                        if (!TextUtil.isEmpty(accountBindInfo.getPhoneNumber())) {
                            // The server number is kept in phoneNumber so that later broadcasts
                            // and the display share one value.
                            phoneNumber = accountBindInfo.getPhoneNumber();
                            updatePhoneView(true, phoneNumber);
                        } else {
                            updatePhoneView(false, "去绑定");
                        }
                        if (!TextUtil.isEmpty(accountBindInfo.getRenrenToken())) {// 人人账号已绑定
                            String renrenToken = accountBindInfo.getRenrenToken();
                            String renrenId = accountBindInfo.getRenrenId();
                            saveBindPrefs(renrenToken, renrenId, TYPE_RENREN, null, null);
                            renrenButton.setChecked(true);
                        } else {
                            renrenButton.setChecked(false);
                        }
                        if (!TextUtil.isEmpty(accountBindInfo.getWeChatToken())) {// 微信已绑定
                            String weChatToken = accountBindInfo.getWeChatToken();
                            String weChatId = accountBindInfo.getWeChatId();
                            SharedPreferences pref = getSharedPreferences(
                                    "share_name", Activity.MODE_PRIVATE);
                            // The server response carries no WeChat unionid or refresh token, so
                            // the values already in prefs are read back and rewritten; without
                            // this, saveBindPrefs would overwrite them with null.
                            String unionId = pref.getString("weixin_unionid", null);
                            String refreshToken = pref.getString("weixin_refresh_token", null);
                            saveBindPrefs(weChatToken, weChatId, TYPE_WEIXIN, unionId, refreshToken);
                            weixinButton.setChecked(true);
                        } else {
                            weixinButton.setChecked(false);
                        }
                        if (!TextUtil.isEmpty(accountBindInfo.getWeiboToken())) {// 新浪微博已绑定
                            String weiboToken = accountBindInfo.getWeiboToken();
                            String weiboId = accountBindInfo.getWeiboId();
                            saveBindPrefs(weiboToken, weiboId, TYPE_SINA, null, null);
                            sinaButton.setChecked(true);
                        } else {
                            sinaButton.setChecked(false);
                        }
                        if (!TextUtil.isEmpty(accountBindInfo.getQqToken())) {// QQ已绑定
                            String qqToken = accountBindInfo.getQqToken();
                            String qqId = accountBindInfo.getQqId();
                            saveBindPrefs(qqToken, qqId, TYPE_QQ, null, null);
                            tencentButton.setChecked(true);
                        } else {
                            tencentButton.setChecked(false);
                        }
                    }
                    break;
                case msgNetworkError:// 网络异常
                    // Toast only; the prefs written before the bind attempt are left in place.
                    String errorMessage = (String) msg.obj;
                    ToastFactory.getToast(context, errorMessage).show();
                    break;
                case msgBindSuccess:// 绑定成功
                    String message = (String) msg.obj;
                    ToastFactory.getToast(context, message).show();
                    // The prefs were written during fetchPlatformInfo, so redrawing from them
                    // shows the newly bound switch as on.
                    refreshBindStates();
                    break;
                case msgCheckBindFailed:
                    String msgStr = (String) msg.obj;
                    ToastFactory.getToast(context, msgStr).show();
                    // Clears the prefs that fetchPlatformInfo wrote for the type being checked,
                    // then redraws, so the switch falls back to off.
                    clearBindingPrefs(unbindType);
                    refreshBindStates();
                    break;
                case msgAuthSuccess:
                    // The message object is a copy of the bind data, but checkBindStatus reads
                    // bindBean itself.
                    checkBindStatus();// 检查是否绑定过
                    break;
                case msgUnbindSuccess:// 取消绑定成功
                    // The object is the SHARE_MEDIA of the unbound platform; Umeng's local
                    // authorization is removed so that the next bind asks the user again.
                    if (msg.obj != null) {
                        SHARE_MEDIA shareType = (SHARE_MEDIA) msg.obj;
                        if (UMShareAPI.get(context).isAuthorize(AccountManageUI.this, shareType)) {
                            UMShareAPI.get(context).deleteOauth(AccountManageUI.this, shareType, null);
                        }
                    }
                    Toast.makeText(
                            context,
                            context.getResources().getString(R.string.unbindok),
                            Toast.LENGTH_SHORT).show();
                    break;
                case Filters_UMEYN_TYPE_SEND_REFRESH:// 刷新绑定状态
                    // Triggered by the broadcast that authorize sends, among other senders.
                    refreshBindStates();
                    break;
                case Filters_UPDATA_PHONE_NUMBER_TYPE:
                    // Shows the number stored by the receiver and switches the title to the
                    // change-number text.
                    updatePhoneView(true, phoneNumber);
                    break;
            }
            // Passes the message to the base Handler after the switch, which is harmless for these
            // codes.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both views are registered in initListeners and lead to the same phone screen.
        if (id == R.id.account_phone || id == R.id.layout_push_phone) {
            Intent intent = null;
            if (accountBindInfo != null) {
                // true when the loaded info has no phone number. Before the info has loaded, the
                // previous value, initially false, is sent.
                changeOrBindPhone = TextUtil.isEmpty(accountBindInfo.getPhoneNumber());
            }
            intent = new Intent();
            intent.setClass(context, EeChangePhoneActivity.class);
            intent.putExtra("change_or_bind_phone", changeOrBindPhone);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-OK results are handled: the matching switch is turned off. Any request code
        // other than REQUEST_SINA or REQUEST_RENREN turns off the QQ switch.
        if (resultCode != RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SINA:
                    sinaButton.setChecked(false);
                    break;
                case REQUEST_RENREN:
                    renrenButton.setChecked(false);
                    break;
                default:
                    tencentButton.setChecked(false);
                    break;
            }
            return;
        }
    }

    /**
     * 解绑
     *
     * @param type 第三方账号类型
     */
    private void unbindPlatform(final int type) {
        // The unbind request carries only the type; the server identifies the account from the
        // session.
        BindBean bean = new BindBean();
        bean.setType(type);
        NetworkManager.getInstance(this).requestGet(ApiUrls.UNBIND_THIRD_PARTY, JsonUtil.toJson(bean),
                null, new ResponseListener() {
                    @Override
                    public void onStart2() {
                        handler.obtainMessage(msgShowLoading, getString(R.string.dlg_msg_loading)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String json) {
                        BaseResponse response = JsonUtil.parseHttpResponse(json);
                        // An unparseable response counts as code -1 and takes the failure branch.
                        int code = response != null ? response.getCode() : -1;
                        if (code == 0) {// 解绑成功
                            // On success, the token, uid and per-platform "_enable" flag are
                            // cleared, so the switch stays off on later redraws. WeChat also loses
                            // its unionid and refresh token.
                            SharedPreferences pref = getSharedPreferences("share_name", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            if (type == TYPE_RENREN) {
                                editor.putString("renren", "");
                                editor.putString("renren_uid", "");
                                editor.putBoolean("renren_enable", false);
                            } else if (type == TYPE_QQ) {
                                editor.putString("tencent_weibo", "");
                                editor.putString("tencent_weibo_uid", "");
                                editor.putBoolean("tencent_weibo_enable", false);
                            } else if (type == TYPE_SINA) {
                                editor.putString("sina_weibo", "");
                                editor.putString("sina_weibo_uid", "");
                                editor.putBoolean("sina_weibo_enable", false);
                            } else if (type == TYPE_WEIXIN) {
                                editor.putString("weixin", "");
                                editor.putString("weixin_uid", "");
                                editor.putString("weixin_unionid", "");
                                editor.putString("weixin_refresh_token", "");
                                editor.putBoolean("weixin_enable", false);
                            }
                            editor.apply();
                            // Maps the type to the Umeng platform so that the handler can revoke
                            // its authorization; an unknown type falls back to WEIXIN.
                            SHARE_MEDIA shareType = null;
                            if (type == TYPE_SINA) {
                                shareType = SHARE_MEDIA.SINA;
                            } else if (type == TYPE_WEIXIN) {
                                shareType = SHARE_MEDIA.WEIXIN;
                            } else if (type == TYPE_QQ) {
                                shareType = SHARE_MEDIA.QQ;
                            } else if (type == TYPE_RENREN) {
                                shareType = SHARE_MEDIA.RENREN;
                            } else {
                                shareType = SHARE_MEDIA.WEIXIN;
                            }
                            Message msg = new Message();
                            msg.what = msgUnbindSuccess;
                            msg.obj = shareType;
                            handler.sendMessage(msg);
                        } else {
                            // The prefs still hold the token, so refreshBindStates turns the
                            // switch back on after a failed unbind; the following msgLoadError has
                            // an empty handler case.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 还原按钮状态
                                    refreshBindStates();
                                    Toast.makeText(
                                            context,
                                            context.getResources()
                                                    .getString(R.string.unbindfail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            handler.sendEmptyMessage(msgLoadError);
                        }
                    }

                    @Override
                    public void onWait() {
                        // Always hides the loading dialog shown in onStart2.
                        handler.sendEmptyMessage(msgHideLoading);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        // Same restore-and-toast as a failed unbind, posted to the UI thread
                        // through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshBindStates();
                                Toast.makeText(
                                        context,
                                        context.getResources()
                                                .getString(R.string.network_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // Shows the network_null text, unlike onError2, but restores the switches
                        // in the same way.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshBindStates();
                                Toast.makeText(
                                        context,
                                        context.getResources()
                                                .getString(R.string.network_null),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * 绑定第三方账号,提交的数据取自 bindBean
     */
    private void bindThirdParty(String tokenId, String token, int type, String unionId,
                                String refreshToken) {
        // The request body is serialized from bindBean, not from the method's arguments, so the
        // guard checks the token that will actually be sent.
        if (TextUtil.isEmpty(bindBean.getToken())) {
            return;
        }
        NetworkManager.getInstance(this).requestGet(ApiUrls.BIND_THIRD_PARTY, JsonUtil.toJson(bindBean),
                null, new ResponseListener() {
                    @Override
                    public void onStart2() {
                        // Uses the "logining" loading text rather than the generic loading text.
                        handler.obtainMessage(msgShowLoading, getString(R.string.dlg_msg_logining)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String json) {
                        BaseResponse response = JsonUtil.parseHttpResponse(json);
                        int code = response != null ? response.getCode() : -1;
                        // On a non-zero code, the server's message goes to msgBindFailed; when it
                        // is null, the handler shows the default failure text and clears that
                        // type's prefs.
                        String msg = response != null ? response.getMsg() : null;
                        if (code == 0) {
                            handler.obtainMessage(msgBindSuccess, context.getResources().getString(R.string.bind_success)).sendToTarget();
                        } else {
                            handler.obtainMessage(msgBindFailed, msg).sendToTarget();
                        }
                    }

                    @Override
                    public void onWait() {
                        // Logs and then hides the loading dialog once the request stops waiting.
                        LogUtil.logDebug(TAG, "doLogin cancelProgress!!!");
                        handler.sendEmptyMessage(msgHideLoading);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        // A network failure only toasts through msgNetworkError; the prefs written
                        // during authorization are not cleared here.
                        handler.obtainMessage(msgNetworkError, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(msgNetworkError, getString(R.string.network_error)).sendToTarget();
                    }
                }
        );
    }

    // 按开关类型处理对应的第三方账号
    @Override
    public void OnChanged(int type, int checkState) {
        // checkState 0 means the user turned the switch off (unbind); any other value means on
        // (bind). Both paths check the network and the installed client first.
        SHARE_MEDIA platform = toShareMedia(type);
        if (checkState == 0) {// 解绑
            // A network type of 0 is treated as offline: the switch is redrawn from prefs, which
            // puts it back where it was, for example on for a bound account that the user tried to
            // unbind.
            if (0 == HttpHelper.getNetworkType(context)) {
                ToastFactory.getToast(context, getString(R.string.network_error)).show();
                refreshBindStates();
            } else {
                // Unbinding also requires the platform's client app to be installed; if it is
                // missing, checkInstalled redraws the switches and nothing is sent.
                if (checkInstalled(platform)) {
                    unbindPlatform(type);
                }
            }
        } else {// 绑定
            if (0 == HttpHelper.getNetworkType(context)) {
                ToastFactory.getToast(context, getString(R.string.network_error))
                        .show();
                refreshBindStates();
            } else {
                if (checkInstalled(platform)) {
                    authorize(platform);
                }
            }
        }
    }

    /**
     * Any type other than 0, 1 or 2 maps to WEIXIN, for example 3, and also an out-of-range 7.
     */
    private SHARE_MEDIA toShareMedia(int type) {
        if (type == TYPE_SINA) {
            return SHARE_MEDIA.SINA;
        } else if (type == TYPE_RENREN) {
            return SHARE_MEDIA.RENREN;
        } else if (type == TYPE_QQ) {
            return SHARE_MEDIA.QQ;
        }
        return SHARE_MEDIA.WEIXIN;
    }

    /**
     * 验证第三方应用是否已安装
     */
    private boolean checkInstalled(SHARE_MEDIA shareType) {
        // When the client is missing, only WeChat and QQ get a hint toast; Sina and Renren are
        // just redrawn from prefs. Returns false in every missing case.
        if (!UMShareAPI.get(context).isInstall(this,
                shareType)) {
            if (shareType == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            } else if (shareType == SHARE_MEDIA.QQ) {
                Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
            }
            refreshBindStates();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Redraws from prefs each time the screen returns, for example after the phone screen or
        // after an OAuth screen.
        super.onResume();
        refreshBindStates();
    }

    // 第三方登录实现接口
    private void authorize(final SHARE_MEDIA platform) {
        // setAction replaces the action given to the constructor, so the broadcast goes out as
        // "change_umeny_type_Send", which this screen's own receiver picks up to redraw the
        // switches.
        Intent intent = new Intent("com.cytavo.official.attention.update");
        intent.setAction("change_umeny_type_Send");
        sendBroadcast(intent);
        // OAuth runs in the platform's flow; the result comes back through this listener, and a
        // cancel does nothing here.
        UMShareAPI.get(context).doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A non-null result moves on to fetching the profile; a null map only shows the
                // load-failed toast.
                if (map != null) {
                    fetchPlatformInfo(platform);
                } else {
                    Toast.makeText(
                            context,
                            context.getResources().getString(R.string.loadfail),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Authorization errors show the dialog whose confirm button also deletes Umeng's
                // cached prefs files.
                showAuthErrorDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }

        });
    }

    /**
     * 从第三方平台获取登录信息
     */
    private void fetchPlatformInfo(final SHARE_MEDIA platform) {
        // Reads the profile after OAuth and turns it into bind data, prefs entries and an
        // msgAuthSuccess message; errors and cancel are silent.
        UMShareAPI.get(context).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String uid = null;
                String name = null;
                String accessToken = null;
                String refreshToken = null;
                String unionId = null;
                // A null profile ends the flow with no message, so the switch keeps whatever state
                // the user set.
                if (map == null) {
                    return;
                }
                try {
                    if (map.get("uid") != null) {
                        uid = String.valueOf(map.get("uid"));
                    }
                    if (map.get("name") != null) {
                        name = String.valueOf(map.get("name"));
                    }
                    if (map.get("accessToken") != null) {
                        accessToken = String.valueOf(map
                                .get("accessToken"));
                    }
                    if (map.get("name") != null) {
                        name = String.valueOf(map.get("name"));
                    }
                    if (map.get("refreshToken") != null) {
                        refreshToken = String.valueOf(map
                                .get("refreshToken"));
                    }
                    if (map.get("uid") != null) {
                        // The unionId is taken from the "uid" entry, so it always equals uid when
                        // present; for WeChat an empty value aborts the bind.
                        unionId = String.valueOf(map.get("uid"));// 微信unionId
                    }
                    // bindBean is shared with checkBindStatus and bindThirdParty, so its fields
                    // must be filled before msgAuthSuccess is sent.
                    if (bindBean == null) {
                        bindBean = new BindBean();
                    }
                    bindBean.setToken(accessToken);
                    bindBean.setTokenId(uid);
                    bindBean.setScreen_name(name);
                    bindBean.setRefreshToken(refreshToken);
                    bindBean.setUnionId(unionId);
                    // This editor writes the "third_*" keys, while saveBindPrefs writes the
                    // per-platform keys through its own editor; both go to the same "share_name"
                    // file.
                    SharedPreferences pref = context.getSharedPreferences("share_name", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // bean is a separate copy sent as the message object; only bindBean is read by
                    // the next steps.
                    BindBean bean = new BindBean();
                    if (platform == SHARE_MEDIA.SINA) {
                        bindBean.setType(TYPE_SINA);
                        bean.setType(TYPE_SINA);
                        bean.setScreen_name(name);
                        bean.setTokenId(uid);
                        bean.setToken(accessToken);
                        // The per-platform prefs are written before the server confirms the bind,
                        // which is why the failure cases later clear them by type.
                        editor.putString("third_token", accessToken);
                        editor.putInt("third_type",
                                TYPE_SINA);
                        editor.putString("third_uid", uid);
                        saveBindPrefs(accessToken, uid, TYPE_SINA, null, null);
                    } else if (platform == SHARE_MEDIA.RENREN) {
                        bindBean.setType(TYPE_RENREN);

                        bean.setType(TYPE_RENREN);
                        bean.setScreen_name(name);
                        bean.setTokenId(uid);
                        bean.setToken(accessToken);

                        editor.putString("third_token", accessToken);
                        editor.putInt("third_type",
                                TYPE_RENREN);
                        editor.putString("third_uid", uid);
                        saveBindPrefs(accessToken, uid, TYPE_RENREN, null, null);
                    } else if (platform == SHARE_MEDIA.QQ) {
                        bindBean.setType(TYPE_QQ);
                        bean.setType(TYPE_QQ);
                        bean.setScreen_name(name);
                        bean.setTokenId(uid);
                        bean.setToken(accessToken);

                        editor.putString("third_token", accessToken);
                        editor.putInt("third_type",
                                TYPE_QQ);
                        editor.putString("third_uid", uid);
                        saveBindPrefs(accessToken, uid, TYPE_QQ, null, null);
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        // Returns before any prefs or messages are written, so a WeChat profile
                        // without an id only shows the error dialog.
                        if (unionId == null || "".equals(unionId)) {
                            showAuthErrorDialog();
                            return;
                        }
                        // Sets the same values already assigned above, then adds the type.
                        bindBean.setToken(accessToken);
                        bindBean.setTokenId(uid);
                        bindBean.setScreen_name(name);
                        bindBean.setRefreshToken(refreshToken);
                        bindBean.setUnionId(unionId);
                        bindBean.setType(TYPE_WEIXIN);
                        bean.setType(TYPE_WEIXIN);
                        bean.setScreen_name(name);
                        bean.setTokenId(uid);
                        bean.setUnionId(unionId);
                        bean.setRefreshToken(refreshToken);
                        bean.setToken(accessToken);

                        editor.putString("third_token", accessToken);
                        editor.putInt("third_type",
                                TYPE_WEIXIN);
                        editor.putString("third_uid", uid);
                        saveBindPrefs(accessToken, uid, TYPE_WEIXIN, unionId, refreshToken);
                    }
                    // Commits the "third_*" keys; a platform outside the four branches reaches
                    // this point with nothing queued.
                    editor.apply();

                    // Starts the server-side check through the handler, which runs checkBindStatus
                    // on the UI thread.
                    handler.obtainMessage(msgAuthSuccess, bean).sendToTarget();
                } catch (Exception e) {
                    // Any exception here is only printed: no message is sent and no dialog is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    /**
     * Maps the type to its prefs key pair; QQ uses the "tencent_weibo" keys, and an unknown type
     * writes nothing. A null value passed to putString removes that key, so a null WeChat unionid
     * or refresh token deletes the stored one.
     */
    private void saveBindPrefs(String bindToken, String bindUid, int type, String bindUnionId, String bindRefreshToken) {
        SharedPreferences pref = context.getSharedPreferences(
                "share_name", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (type == TYPE_RENREN) {// 人人网
            editor.putString("renren", bindToken);
            editor.putString("renren_uid", bindUid);
        } else if (type == TYPE_QQ) {// 腾讯QQ
            editor.putString("tencent_weibo", bindToken);
            editor.putString("tencent_weibo_uid", bindUid);
        } else if (type == TYPE_SINA) {// 新浪微博
            editor.putString("sina_weibo", bindToken);
            editor.putString("sina_weibo_uid", bindUid);
        } else if (type == TYPE_WEIXIN) {// 微信
            editor.putString("weixin", bindToken);
            editor.putString("weixin_uid", bindUid);
            editor.putString("weixin_unionid", bindUnionId);
            editor.putString("weixin_refresh_token", bindRefreshToken);
        }
        editor.apply();
    }

    /**
     * 刷新按钮状态
     */
    private void applyBoundTypes() {
        // A null string is treated as a failed update and only shows a toast.
        if (boundTypes == null) {
            ToastFactory.getToast(context, getString(R.string.user_info_update_info_error_toast)).show();
            return;
        }
        // An empty string leaves all four switches unchanged. Otherwise each type digit is found
        // by substring search: for example "03" turns Sina and WeChat on and Renren and QQ off.
        if (boundTypes.length() > 0) {
            if (boundTypes.contains(TYPE_SINA + "")) {
                sinaButton.setChecked(true);
            } else {
                sinaButton.setChecked(false);
            }
            if (boundTypes.contains(TYPE_RENREN + "")) {
                renrenButton.setChecked(true);
            } else {
                renrenButton.setChecked(false);
            }
            if (boundTypes.contains(TYPE_QQ + "")) {
                tencentButton.setChecked(true);
            } else {
                tencentButton.setChecked(false);
            }
            if (boundTypes.contains(TYPE_WEIXIN + "")) {
                weixinButton.setChecked(true);
            } else {
                weixinButton.setChecked(false);
            }
        }
    }

    /**
     * 更新手机显示内容
     *
     * @param bind   true-手机号处于绑定状态
     * @param number 要显示的手机号
     */
    private void updatePhoneView(boolean bind, String number) {
        // When bind is false, the number argument is ignored and the fixed "去绑定" text is shown.
        if (bind) {
            phoneTitleView.setText("更改手机号");
            phoneNumberView.setText(number);
        } else {
            phoneTitleView.setText("绑定手机号");
            phoneNumberView.setText("去绑定");
        }
    }

    /**
     * 检查绑定状态
     */
    private void checkBindStatus() {
        // Without a token there is nothing to check, and the flow stops silently with the prefs
        // already written.
        if (TextUtil.isEmpty(bindBean.getToken())) {
            return;
        }
        // Recorded before the request so that a failure can clear the prefs of exactly this type,
        // even if bindBean changes later.
        unbindType = bindBean.getType();
        // Sends the full bindBean to the check endpoint. onStart2 shows no dialog here, but onWait
        // still sends the hide message.
        NetworkManager.getInstance(this).requestGet(ApiUrls.CHECK_THIRD_PARTY_BIND, JsonUtil.toJson(bindBean),
                null, new ResponseListener() {
                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onResult2(String json) {
                        // The result is parsed on the callback thread, then handled on the UI
                        // thread because it may open a dialog or start another request.
                        final CheckBindResponseBean result = JsonUtil.parseCheckBind(json);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null && result.getCode() == 0) {
                                    if (result.data != null) {
                                        // Status 0 binds at once; status 1 asks the user whether
                                        // to replace the other account's binding; any other status
                                        // does nothing.
                                        if (result.data.status == 0) {// 未绑定
                                            bindThirdParty(bindBean.getTokenId(),
                                                    bindBean.getToken(),
                                                    bindBean.getType(),
                                                    bindBean.getUnionId(),
                                                    bindBean.getRefreshToken());
                                        } else if (result.data.status == 1) {// 已绑定是否替换后重新绑定
                                            // The label is used both as dialog text and as the key
                                            // that clearPlatformPrefs matches, so the two sets of
                                            // strings must stay identical.
                                            String platformName = null;
                                            if (bindBean.getType() == TYPE_SINA) {// 新浪微博
                                                platformName = "新浪微博";
                                                showReplaceDialog(platformName);
                                            } else if (bindBean.getType() == TYPE_RENREN) {// 人人网
                                                platformName = "人人帐号";
                                                showReplaceDialog(platformName);
                                            } else if (bindBean.getType() == TYPE_QQ) {// 腾讯QQ
                                                platformName = "QQ号";
                                                showReplaceDialog(platformName);
                                            } else if (bindBean.getType() == TYPE_WEIXIN) {// 微信
                                                platformName = "微信号";
                                                showReplaceDialog(platformName);
                                            }
                                        }
                                    }
                                } else {
                                    // Sent without text, so the handler shows the default failure
                                    // toast and clears bindBean's type from prefs.
                                    handler.obtainMessage(msgBindFailed).sendToTarget();
                                }
                            }
                        });
                    }

                    @Override
                    public void onWait() {
                        // Hides the loading dialog left by the earlier bind or load steps.
                        handler.sendEmptyMessage(msgHideLoading);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        // Both failure callbacks clear the prefs of unbindType through
                        // msgCheckBindFailed and redraw the switches.
                        handler.obtainMessage(msgCheckBindFailed, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(msgCheckBindFailed, getString(R.string.network_error)).sendToTarget();
                    }
                });
    }

    /**
     * 授权失败提示
     */
    private void showAuthErrorDialog() {
        try {
            // Skips the dialog while finishing; any exception while building it is only printed.
            if (!isFinishing()) {
                final CustomResDialog dlg = new CustomResDialog(context, R.layout.dlg_third_party_authorized_error);
                TextView sureTv = (TextView) dlg.findViewById(R.id.tv_cancel);// 确定按钮
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming redraws the switches and deletes Umeng's cached prefs files,
                        // so the next authorization starts fresh.
                        dlg.dismiss();
                        refreshBindStates();
                        clearUmengCache(context);
                    }
                });
                dlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示已经被别的账号绑定,是否替换后重新绑定对话框
     */
    private void showReplaceDialog(final String platformName) {
        // Only shown while the activity is alive; any failure to build the dialog is printed and
        // no bind happens.
        if (!isFinishing()) {
            try {
                final CustomResDialog dlg_replace = new CustomResDialog(context, R.layout.dlg_bind_replace);
                TextView titleTv = (TextView) dlg_replace.findViewById(R.id.tv_title);
                TextView contentTv = (TextView) dlg_replace.findViewById(R.id.tv_content);
                TextView cancelTv = (TextView) dlg_replace.findViewById(R.id.tv_left);
                TextView sureTv = (TextView) dlg_replace.findViewById(R.id.tv_right);
                // The title names the platform using the same label that cancel passes to
                // clearPlatformPrefs.
                titleTv.setText("该" + platformName + "已与其他帐号绑定");
                contentTv.setText("继续操作会替换之前的绑定关系");
                cancelTv.setText("取消");
                sureTv.setText("继续操作");
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg_replace.dismiss();
                        // Cancelling removes the tokens written during authorization, then
                        // redraws, so the switch goes back to off.
                        clearPlatformPrefs(platformName);
                        refreshBindStates();
                    }
                });
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg_replace.dismiss();
                        // Continuing sends the same bindBean to the bind endpoint, which replaces
                        // the earlier binding on the server.
                        bindThirdParty(bindBean.getTokenId(),
                                bindBean.getToken(),
                                bindBean.getType(),
                                bindBean.getUnionId(),
                                bindBean.getRefreshToken());
                    }
                });
                dlg_replace.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 替换后清除多余缓存
     */
    private void clearPlatformPrefs(String platformName) {
        // Matches the labels from checkBindStatus; writing null removes each key, so the switch
        // reads as off on the next redraw. An unknown label writes nothing.
        SharedPreferences shareName = getSharedPreferences("share_name", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareName.edit();
        if ("新浪微博".equals(platformName)) {
            editor.putString("sina_weibo", null);
            editor.putString("sina_weibo_uid", null);
        } else if ("人人帐号".equals(platformName)) {
            editor.putString("renren", null);
            editor.putString("renren_uid", null);
        } else if ("QQ号".equals(platformName)) {
            editor.putString("tencent_weibo", null);
            editor.putString("tencent_weibo_uid", null);
        } else if ("微信号".equals(platformName)) {
            editor.putString("weixin", null);
            editor.putString("weixin_uid", null);
            editor.putString("weixin_unionid", null);
            editor.putString("weixin_refresh_token", null);
        }
        editor.apply();
    }

    /**
     * 清除友盟缓存
     */
    public void clearUmengCache(Context context) {
        // Public entry point that deletes Umeng's prefs files for the given context.
        deleteUmengPrefs(context);
    }

    /**
     * 删除友盟共享参数文件
     */
    private void deleteUmengPrefs(Context context) {
        try {
            // Builds the app's shared_prefs directory path from the package name and deletes every
            // file whose lowercased name contains "umeng_".
            File root = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
            if (root != null && root.exists() && root.isDirectory()) {

                for (File f : root.listFiles()) {
                    // Lowercasing makes the match case-insensitive, so "UMENG_x.xml" is also
                    // removed.
                    if (f.getName().toLowerCase(Locale.CHINA).contains("umeng_")) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null directory listing, is printed and ends the
            // loop, leaving the remaining files in place.
            e.printStackTrace();
        }
    }

    /**
     * Holds a name and a list of BindItem entries, each of which is a pair of ints.
     */
    class BindInfoGroup {
        String name;
        ArrayList<BindItem> items;

        public class BindItem {
            int first;
            int second;
        }

    }
}
