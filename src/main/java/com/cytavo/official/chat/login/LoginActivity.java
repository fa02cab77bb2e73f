/*
 * Runs the login screen: a two-page pager offers account-and-password login and a send-a-code
 * quick login, and a WEIXIN button starts authorization through the Umeng share API. Each path
 * checks its input, posts a request through RequestManager and switches on the numeric code in the
 * returned User. Code 0 always goes through onLoginSuccess, which publishes the user to
 * StorageUtils and CytavoApp, replaces the cached user row and opens AddInfoActivity or
 * MainActivity. When userType is 1 the requests are made here; otherwise password and code logins
 * are handed to LoginFlow. Code logins finish through EventBus events, received while the activity
 * stays registered from onStart to onDestroy, and a per-day, per-account failure counter in
 * AppPreferences decides when a conflict dialog replaces the plain error toast.
 */
package com.cytavo.official.chat.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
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
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dialogs.LoginErrorDialog;
import com.cytavo.official.eventbus.ChangePasswordEvent;
import com.cytavo.official.eventbus.LoginByCaptchaErrorEvent;
import com.cytavo.official.eventbus.LoginByCaptchaEvent;
import com.cytavo.official.eventbus.VerifyLoginCodeInvalidEvent;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.ui.AccountBindUI;
import com.cytavo.official.ui.FindBackPwdInputActivity;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseActivity, whose showLoadingDialog and closeLoadingDialog are paired around every
 * request made here, in each callback's onStart and onFinish.
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";

    /**
     * Marks dialogs opened after repeated password failures. The dialog listeners compare their
     * requestCode against it and, on a match, set the stored failure count back to 2; it is never
     * passed to startActivityForResult in this class.
     */
    private static final int DIALOG_REQUEST_CODE = 111111;
    /**
     * Set to this activity in onCreate before initPages runs, because the listeners and
     * AppPreferences.getInstance inside initPages use it.
     */
    private Context context;

    /**
     * Found in the inflated account page by bindAccountViews rather than by ButterKnife, because
     * that page is not part of the activity layout.
     */
    private Button loginButton;
    @BindView(R.id.tl_login)
    TabLayout tabLayout;
    @BindView(R.id.tv_wx)
    TextView weixinButton;
    @BindView(R.id.tv_protocol1)
    TextView mTxProtocol1;
    @BindView(R.id.tv_protocol2)
    TextView mTxProtocol2;

    /**
     * Bound from the account page. accountInput is prefilled with the last saved account and is
     * also read by the dialogs, by the code 6 and 8 branches and by onLoginSuccess.
     */
    private EditText accountInput;
    private EditText passwordInput;
    @BindView(R.id.vp_login)
    ViewPager loginPager;

    /**
     * Parallel lists handed to TabPagerAdapter: index 0 is the account page and index 1 the quick
     * page, and the titles must stay in the same order as the views.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();

    /**
     * Holds the last account, the login failure count and its day key, the uid, the logged-in flag
     * and the avatar path.
     */
    private AppPreferences accountPrefs;

    /**
     * Starts as a fixed file name under AVATAR_DIR and is overwritten by downloadAvatar from its
     * background thread.
     */
    private String avatarPath;

    /**
     * Account of the last wrong-password attempt in this activity instance. It is null until the
     * first one, so the first failure always resets the counter before counting.
     */
    private String lastAccount;

    /**
     * Passed to showLoginConflictDialog for server conflict code 7; because it differs from
     * DIALOG_REQUEST_CODE, those dialogs leave the failure count alone.
     */
    private final int bindRequestCode = 2018;
    private String avatarName = "";
    /**
     * Server-supplied texts stored by the code 9 branch just before showPasswordErrorDialog reads
     * them.
     */
    private String dialogTitle;
    private String dialogMessage;

    private TextView registerText;
    private TextView forgetPasswordText;

    /**
     * Local database for the cached user; onLoginSuccess calls deleteAll before each insert.
     */
    private DatabaseManager dataCache;

    /**
     * Shared with the dialogs: their quick-login button copies the account field into it before
     * switching to page 1.
     */
    private EditText quickAccountInput;

    private Button quickSendButton;

    /**
     * Page shown first: 1 for teacher identity, else 0.
     */
    private int initialTab = 0;
    /**
     * Read from the intent extra intent_user_type, default 0. Value 1 keeps password and code
     * login inside this activity; any other value hands them to LoginFlow.
     */
    private int userType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ButterKnife must bind before initPages, which uses loginPager, tabLayout and the other
        // bound views.
        ButterKnife.bind(this);
        context = this;

        // Without an intent or the extra, userType stays 0 and logins go through LoginFlow.
        if (getIntent() != null) {
            userType = getIntent().getIntExtra("intent_user_type", 0);
        }

        initPages();

        ActivityStack.getInstance().addHistoryActivity(this);

        // The config request runs once per creation, with toasts off.
        fetchLoginConfig();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps onStart from registering the same subscriber again each
        // time the activity comes back to the front. Unregistering only in onDestroy keeps the
        // subscriptions live while other screens, such as the code entry screen, cover this one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guarded so a destroy that follows no registration does not try to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds both pages, wires the pager and tabs, then loads the preferences and database and
     * attaches click listeners. The page views must be bound first, because the later steps write
     * to accountInput and attach a listener to passwordInput.
     */
    private void initPages() {
        // Inflated with a null parent; the pager adapter attaches both pages later.
        View accountPage = LayoutInflater.from(this).inflate(R.layout.layout_login_account, null);
        bindAccountViews(accountPage);

        View quickPage = LayoutInflater.from(this).inflate(R.layout.layout_login_quick, null);
        bindQuickViews(quickPage);

        pageTitles.add("帐号登录");
        pageTitles.add("验证码快捷登录");

        pageViews.add(accountPage);
        pageViews.add(quickPage);

        TabPagerAdapter adapter = new TabPagerAdapter(pageViews, pageTitles);
        loginPager.setAdapter(adapter);

        // Teacher identity opens on the quick code page, every other identity on the account page.
        boolean isTeacherIdentity = CytavoApp.getInstance().isTeacherIdentity();
        if (isTeacherIdentity) {
            initialTab = 1;
        } else {
            initialTab = 0;
        }

        loginPager.setCurrentItem(initialTab);

        // setupWithViewPager takes the tab titles from the adapter, and the true flag lets the
        // tabs refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(loginPager, true);

        // Needs context, which onCreate sets before calling initPages.
        accountPrefs = AppPreferences.getInstance(context);
        dataCache = new DatabaseManager(context);

        avatarName = "avatar_portfolio.png";
        avatarPath = AppConstants.AVATAR_DIR + "/" + avatarName;

        // Prefills with the account saved by the last successful password login.
        accountInput.setText(accountPrefs.getLastUserAccount());

        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs first, so without the app neither the network check nor
                // authorization happens.
                if (!UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Network type 0 is handled as no connection and only shows the network error
                // toast.
                if (HttpHelper.getNetworkType(context) == 0) {
                    ToastFactory.getToast(context, context.getString(R.string.network_error)).show();
                } else {
                    authorizeThirdParty(SHARE_MEDIA.WEIXIN);
                }
            }
        });

        mTxProtocol1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                // Opens the agreement page in WebViewActivity with its share button hidden; the
                // second protocol link below does the same for another page.
                intent.putExtra("url", "https://www.jobsite.example/html/agreement/registered_kz/index.html");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
            }
        });

        mTxProtocol2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.jobsite.example/html/agreement/vip_kz/index.html");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
            }
        });

        // Pressing done on the keyboard runs the same handler as tapping the login button.
        // Returning false lets the editor apply its default handling as well.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                }
                return false;
            }
        });
    }

    /**
     * Finds the account page widgets and attaches the login, register and forgot-password
     * handlers.
     */
    private void bindAccountViews(View accountPage) {
        accountInput = (EditText) accountPage.findViewById(R.id.edt_login_account);
        passwordInput = (EditText) accountPage.findViewById(R.id.edt_login_psd);
        loginButton = (Button) accountPage.findViewById(R.id.btn_login);
        registerText = (TextView) accountPage.findViewById(R.id.tv_login_register);
        forgetPasswordText = (TextView) accountPage.findViewById(R.id.tv_login_forget_password);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HttpHelper.getNetworkType(context) == 0) {
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                } else {
                    // userType 1 validates the raw text with checkAccountType, which rejects any
                    // space, and sends untrimmed values. Other users pass checkAccountInput and
                    // LoginFlow gets trimmed values. For example, a phone number typed with a
                    // leading space is rejected in the first branch but trimmed and accepted in
                    // the second.
                    if (userType == 1) {
                        if (checkAccountType(accountInput) != -1) {
                            loginWithPassword(accountInput.getText().toString(),
                                    passwordInput.getText().toString());
                        }
                    } else {
                        if (checkAccountInput() != -1) {
                            LoginFlow.loginByPassword(LoginActivity.this, accountInput.getText().toString()
                                    .trim(),
                                    passwordInput.getText().toString().trim());
                        }
                    }
                }
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches open RegisterActivity; the user type travels as an extra.
                Intent intent = new Intent();
                if (userType == 1) {
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                } else {
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                }
                intent.putExtra("intent_user_type", userType);
                startActivity(intent);
            }
        });

        forgetPasswordText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FindPassActivity.class));
            }
        });
    }

    /**
     * Only the account field and the send button are on the quick page; the code itself is entered
     * on LoginVerifyActivity after a send succeeds.
     */
    private void bindQuickViews(View quickPage) {
        quickAccountInput = (EditText) quickPage.findViewById(R.id.edt_login_quick_account);

        quickSendButton = (Button) quickPage.findViewById(R.id.btn_login_quick_send);
        quickSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Malformed input returns -1, which matches neither branch, so no code is
                // requested.
                int accountType = checkAccountType(quickAccountInput);
                if (accountType == 0) {
                    sendLoginCaptcha(0); //email
                } else if (accountType == 1) {
                    sendLoginCaptcha(1); //phone
                }
            }
        });
    }

    /**
     * Checks the trimmed account field. Empty text shows a toast and gives -1, email-like text
     * gives 0, a phone number gives 1, and anything else shows a toast and gives -1. The email
     * test runs first, so text that passes both counts as email.
     */
    private int checkAccountInput() {
        String account = accountInput.getText().toString().trim();

        if (TextUtil.isEmpty(account)) {
            ToastFactory.showToast(context, "请填写手机号或邮箱");
            return -1;
        } else if (TextUtil.isEmailLike(account)) {
            return 0;
        } else if (TextUtil.isPhoneNumber(account)) {
            return 1;
        } else {
            ToastFactory.showToast(context, "请输入正确的手机号");
            return -1;
        }
    }

    /**
     * Requests the login config with toasts switched off. The callback overrides nothing, so only
     * HttpCallback's default handling runs and no result is read here.
     */
    private void fetchLoginConfig() {
        BaseRequest requestBean = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        RequestManager.getInstance().getRequest(ApiUrls.LOGIN_CONFIG, requestBean, BaseResponse.class,
                options, context, new HttpCallback<BaseResponse>() {
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ShareUtil after the base class handling.
        ShareUtil.onActivityResult3(this, requestCode, resultCode, data);
    }

    /**
     * Password login used when userType is 1. It checks the account and password, posts them with
     * verifyAuth 1 and switches on User.getCode(): 0 success, 1 wrong password, 6 disabled
     * account, 7 conflict, 8 unknown account, 9 a password dialog worded by the server, and any
     * other code a system error toast.
     */
    private void loginWithPassword(final String account, String password) {
        final LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.account = account;
        requestBean.password = password;
        requestBean.verifyAuth = 1;
        requestBean._t = "";

        // The request bean is built first, but nothing is sent when the account is empty or
        // verifyPassword returns false.
        if (TextUtil.isEmpty(account)) {
            ToastFactory.getToast(context, context.getString(R.string.verify_email_toast)).show();
            return;
        }

        if (!TextUtil.verifyPassword(context, password)) {
            return;
        }

        RequestManager.getInstance().postRequest(ApiUrls.PASSWORD_LOGIN, requestBean, User.class,
                new RequestOptions(), context, new HttpCallback<User>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Paired with closeLoadingDialog in onFinish.
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);

                        if (user == null) {
                            ToastFactory.showToast(context,
                                    context.getResources().getString(R.string.system_error));
                        } else {
                            if (user.getCode() == 0) {
                                // Success clears the failure counter, so a later wrong password
                                // starts again from 1.
                                accountPrefs.resetLoginFailTimes();
                                // Setting the flag before onLoginSuccess makes that method save
                                // the account text as the last used account. Only this path sets
                                // it, and it stays set for the life of the activity.
                                accountSaved = true;

                                onLoginSuccess(user, 0);

                                // Runs after onLoginSuccess even when that method has called
                                // finish, because finish only schedules the close.
                                accountPrefs.setLastOpenPlatform(-1);

                                // 下载头像
                                downloadAvatar(user);
                            } else if (user.getCode() == 1) {
                                // Code 1 is the wrong-password case and feeds the daily failure
                                // counter.
                                onAccountLoginResult(account);
                            } else if (user.getCode() == 6) {
                                // The silent check only picks the wording; input that classifies
                                // as -1 gets no message at all.
                                if (checkAccountTypeSilently(accountInput) == 0) {
                                    ToastFactory.showToast(context, "抱歉，此邮箱已被禁用或注销，请更换帐号登录");
                                } else if (checkAccountTypeSilently(accountInput) == 1) {
                                    ToastFactory.showToast(context, "抱歉，此手机号已被禁用或注销，请更换帐号登录");
                                }
                            } else if (user.getCode() == 7) {
                                // Opened with bindRequestCode, so its buttons do not touch the
                                // failure count.
                                showLoginConflictDialog(bindRequestCode);
                            } else if (user.getCode() == 8) {
                                // Uses the toasting checkAccountType to choose between the email,
                                // phone and generic not-found messages; the second argument only
                                // changes the dialog's register button label.
                                if (checkAccountType(accountInput) == 0) {
                                    showRegisterDialog(R.string.email_account_not_exist, 0);
                                } else if (checkAccountType(accountInput) == 1) {
                                    showRegisterDialog(R.string.phone_account_not_exits, 1);
                                } else {
                                    showRegisterDialog(R.string.account_not_exits, 1);
                                }
                            } else if (user.getCode() == 9) {
                                // The dialog reads these fields, so they must be set before
                                // showPasswordErrorDialog runs; empty values fall back to built-in
                                // text.
                                dialogTitle = user.getDialogTitle();
                                dialogMessage = user.getDialogMsg();
                                showPasswordErrorDialog(DIALOG_REQUEST_CODE);
                            } else {
                                ToastFactory.showToast(context,
                                        context.getResources().getString(R.string.system_error));
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMessageString) {
                        super.onFailed(errorMessageString);
                        // A failed request and a missing network both end in the same network
                        // error toast.
                        ToastFactory.showToast(context, getString(R.string.network_error));
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        ToastFactory.showToast(context, getString(R.string.network_error));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Code login used when userType is 1, fed from a LoginByCaptchaEvent. Its result handling
     * follows loginWithPassword, except that there is no failure counter and codes 11, 12 and 13
     * report an expired code, a wrong code and too many wrong tries.
     */
    private void loginWithCaptcha(String account, String loginCaptcha, int verifyAuth) {
        final LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.account = account;
        requestBean.loginCaptcha = loginCaptcha;
        requestBean.verifyAuth = verifyAuth;
        requestBean._t = "";


        if (TextUtil.isEmpty(account)) {
            ToastFactory.getToast(context, context.getString(R.string.verify_email_toast)).show();
            return;
        }

        if (TextUtil.isEmpty(loginCaptcha)) {
            ToastFactory.getToast(context, "请输入验证码").show();
            return;
        }

        RequestManager.getInstance().postRequest(ApiUrls.CAPTCHA_LOGIN, requestBean, User.class,
                new RequestOptions(), context, new HttpCallback<User>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);

                        if (user == null) {
                            ToastFactory.showToast(context,
                                    context.getResources().getString(R.string.system_error));
                        } else {
                            if (user.getCode() == 0) {
                                accountPrefs.resetLoginFailTimes();

                                // Source 20 marks a code login for AddInfoActivity, where password
                                // login uses 0 and third-party login 30. accountSaved is not set
                                // here, so the account is saved only if an earlier password
                                // success in this instance set it.
                                onLoginSuccess(user, 20);

                                accountPrefs.setLastOpenPlatform(-1);

                                // 下载头像
                                downloadAvatar(user);
                            } else {
                                // Posted for every non-zero code before the specific message, so
                                // subscribers learn of the failure whatever its kind.
                                EventBus.getDefault().post(new LoginByCaptchaErrorEvent());
                                if (user.getCode() == 6) {
                                    // Reads quickAccountInput, the field the code was sent to,
                                    // rather than the account page field.
                                    if (checkAccountTypeSilently(quickAccountInput) == 0) {
                                        ToastFactory.showToast(context, "抱歉，此邮箱已被禁用或注销，请更换帐号登录");
                                    } else if (checkAccountTypeSilently(quickAccountInput) == 1) {
                                        ToastFactory.showToast(context, "抱歉，此手机号已被禁用或注销，请更换帐号登录");
                                    }
                                } else if (user.getCode() == 7) {
                                    showLoginConflictDialog(bindRequestCode);
                                } else if (user.getCode() == 8) {
                                    showRegisterDialog(R.string.account_not_exits, 1);
                                } else if (user.getCode() == 11) {
                                    ToastFactory.showToast(context, "验证码已过期,请重新获取");
                                    // Code 11 also posts VerifyLoginCodeInvalidEvent, in addition
                                    // to the general error event above.
                                    EventBus.getDefault().post(new VerifyLoginCodeInvalidEvent());
                                } else if (user.getCode() == 12) {
                                    ToastFactory.showToast(context, "验证码有误");
                                } else if (user.getCode() == 13) {
                                    ToastFactory.showToast(context, "验证码错误次数过多，请重新获取");
                                } else {
                                    ToastFactory.showToast(context,
                                            context.getResources().getString(R.string.system_error));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMessageString) {
                        super.onFailed(errorMessageString);
                        ToastFactory.showToast(context, getString(R.string.network_error));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        ToastFactory.showToast(context, getString(R.string.network_error));
                    }
                });
    }

    /**
     * Read by onLoginSuccess; once true it is never cleared in this class.
     */
    private boolean accountSaved = false;

    /**
     * Shared by all three login paths after code 0. It saves the account when accountSaved is set,
     * stores the user type flags, publishes the user to StorageUtils and CytavoApp, and replaces
     * the cached user, then routes by profile completeness. An incomplete profile opens
     * AddInfoActivity with loginSrc and the user, leaving this screen open and the uid unset. A
     * complete one stores the uid and the logged-in flag, fills the display fields and opens
     * MainActivity in a fresh task.
     */
    private void onLoginSuccess(User user, int loginSrc) {
        // 保存帐号
        if (accountSaved) {
            // Stores the raw account field text, whichever path completed the login.
            accountPrefs.clearLastUse();
            accountPrefs.setLastUserAccount(accountInput.getText().toString());
        }

        UserTypeManager.getInstance().saveUserType(user.getComputType());
        UserTypeManager.getInstance().saveHrEnabled(user.getIsHr());
        UserTypeManager.getInstance().saveShowOnline(user.getShowOnline());

        if (user.isResumeOk()) {
            accountPrefs.setResumeOk(true);
        } else {
            accountPrefs.setResumeOk(false);
        }

        // Published before the profile check, so both routes leave the token and identity set.
        StorageUtils.currentUser = user;
        CytavoApp.userToken = user.getT();
        CytavoApp.identity = user.getComputType();//身份

        // 清除之前的登录资料
        dataCache.getUserDao().deleteAll();
        // The insert follows a deleteAll, so earlier cached users are gone before this one is
        // stored.
        dataCache.getUserDao().insert(user);

        if (isProfileIncomplete(user.getEidObject())) {
            Intent intent = new Intent();
            intent.putExtra("in", loginSrc);
            intent.putExtra("reg_user", user);
            intent.setClass(this, AddInfoActivity.class);
            startActivity(intent);
        } else {
            accountPrefs.setUid(String.valueOf(user.getUserId()));
            accountPrefs.setLoggedIn(true);

            // With userType 0 the display label is school-major, otherwise company-position; for
            // example school A and major B give A-B.
            if (user.getEidObject() != null) {
                if (user.getUserType() == 0) {
                    user.setSchoolName(user.getEidObject().getSchoolName());
                    user.setMajorName(user.getEidObject().getMajorName());
                    user.setShenFen(user.getEidObject().getSchoolName() + "-"
                            + user.getEidObject().getMajorName());
                } else {
                    user.setCorpName(user.getEidObject().getCorpName());
                    user.setPosition(user.getEidObject().getPosition());
                    user.setShenFen(user.getEidObject().getCorpName() + "-"
                            + user.getEidObject().getPosition());
                }
            }

            // The globals and the database row are written again so that they carry the display
            // fields filled in just above.
            StorageUtils.currentUser = user;
            CytavoApp.userToken = user.getT();
            CytavoApp.identity = user.getComputType();//身份
            dataCache.getUserDao().deleteAll();
            dataCache.getUserDao().insert(user);

            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, so
            // Back from MainActivity does not return here; finish is called as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            LoginActivity.this.finish();
        }
    }

    /**
     * Downloads the avatar on a plain thread so the network work stays off the main thread, saves
     * it under AVATAR_DIR and stores the directory and file name in preferences. It can run after
     * the activity has finished, and it writes avatarName and avatarPath from that thread.
     */
    private void downloadAvatar(final User user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = AsyncLoaderImage.downloadBitmap(user.getAvatar(), LoginActivity.this);

                // The file name is the hash code of the avatar URL string, so the same URL always
                // maps to the same file; the hash can be negative, giving a name that starts with
                // a minus sign.
                avatarName = "" + user.getAvatar().hashCode();
                avatarPath = AppConstants.AVATAR_DIR + "/" + avatarName;
                AsyncLoaderImage.saveBitmap(bmp, avatarPath);
                // 存储头像保存地址
                accountPrefs.saveAvatarLocalPath(AppConstants.AVATAR_DIR, avatarName);
            }
        }).start();
    }

    //需要补充信息
    private boolean isProfileIncomplete(EidObjectBean eidObject) {
        // Returns true when eidObject is null, or when both pairs are incomplete: school or major
        // is empty, and company or position is empty. Example: school A, major empty, company C,
        // position P gives false, because the company pair is full.
        if (eidObject != null) {
            if ((TextUtil.isEmpty(eidObject.getSchoolName()) || TextUtil.isEmpty(eidObject.getMajorName()))
                    && (TextUtil.isEmpty(eidObject.getCorpName()) || TextUtil.isEmpty(eidObject.getPosition()))) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Starts OAuth for the platform. Completion with data moves on to fetchThirdPartyInfo, an
     * error shows the auth error dialog, and cancel or start do nothing. An exception thrown while
     * starting is caught without any message.
     */
    private void authorizeThirdParty(final SHARE_MEDIA platform) {
        try {
            UMShareAPI.get(context).doOauthVerify(this, platform, new UMAuthListener() {
                @Override
                public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
                    showAuthErrorDialog();
                }

                @Override
                public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                    // Only the presence of data matters here; the user info itself is fetched by a
                    // second call.
                    if (data != null) {
                        fetchThirdPartyInfo(platform);
                    } else {
                        Toast.makeText(context, context.getResources()
                                .getString(R.string.loadfail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA media, int action) {

                }

                @Override
                public void onStart(SHARE_MEDIA media) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reads uid, accessToken and refreshToken from the platform info, builds a BindBean and posts
     * it through bindThirdPartyAccount. The uid fills both tokenId and unionId. Platforms map to
     * types as SINA 0, RENREN 1, QQ 2 and WEIXIN 3; other platforms leave the type unset here.
     */
    private void fetchThirdPartyInfo(final SHARE_MEDIA platform) {
        UMShareAPI.get(context).getPlatformInfo(this, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA media) {

            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                Map<String, String> map = data;
                if (map == null) {
                    return;
                }
                try {
                    String tokenId = null;
                    String refreshToken = null;
                    String token = null;
                    // Each value is converted with String.valueOf only when present, so missing
                    // keys stay null.
                    if (map.get("uid") != null) {
                        tokenId = String.valueOf(map.get("uid"));
                    }
                    if (map.get("accessToken") != null) {
                        token = String.valueOf(map.get("accessToken"));
                    }
                    if (map.get("refreshToken") != null) {
                        refreshToken = String.valueOf(map.get("refreshToken"));
                    }

                    String unionId = null;
                    if (map.get("uid") != null) {
                        unionId = String.valueOf(map.get("uid"));
                    }

                    BindBean bindbean = new BindBean();
                    bindbean.setTokenId(tokenId);
                    bindbean.setToken(token);

                    if (platform == SHARE_MEDIA.SINA) {
                        bindbean.setType(0);
                    } else if (platform == SHARE_MEDIA.RENREN) {
                        bindbean.setType(1);
                    } else if (platform == SHARE_MEDIA.QQ) {
                        bindbean.setType(2);
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        // WEIXIN needs a uid: without one the stored Umeng files are deleted, the
                        // error dialog is shown and no bind request is sent.
                        if (unionId == null || "".equals(unionId)) {
                            clearUmengPrefs(context);
                            showAuthErrorDialog();
                            return;
                        } else {
                            bindbean.setType(3);
                            bindbean.setUnionId(unionId);
                            bindbean.setRefreshToken(refreshToken);
                        }
                    }
                    bindThirdPartyAccount(bindbean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {

            }
        });
    }

    /**
     * 清除友盟储存的SharedPreferences
     */
    public void clearUmengPrefs(Context context) {
        // Public entry, used by the WEIXIN error path and by the auth error dialog's cancel
        // button.
        deleteUmengPrefFiles(context);
    }

    /**
     * Lists the app's shared preference directory and deletes each file whose lower-cased name
     * contains umeng_. A missing directory returns early; any exception is printed and ends the
     * loop.
     */
    private void deleteUmengPrefFiles(Context cx) {
        try {
            String path = "/data/data/" + cx.getPackageName() + "/shared_prefs";
            File fShared = new File(path);
            if (fShared == null || !fShared.exists() || !fShared.isDirectory()) {
                return;
            }
            File[] fs = fShared.listFiles();
            for (File f : fs) {
                String name = f.getName();
                // Lower-casing with a fixed locale makes the match independent of the device
                // language.
                name = name.toLowerCase(Locale.CHINA);
                if (name.contains("umeng_")) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the BindBean and switches on the code. 0 stores the platform tokens and logs in with
     * source 30; 4 and 5 store the returned token in CytavoApp and open AccountBindUI with the
     * BindBean, and 4 also shows a warning first. 6 reports a disabled account and 7 opens the
     * conflict dialog.
     */
    protected void bindThirdPartyAccount(final BindBean bindBean) {
        RequestManager.getInstance().postRequest(ApiUrls.THIRD_PARTY_LOGIN, bindBean, User.class,
                new RequestOptions(), context, new HttpCallback<User>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);

                        if (user == null) {
                            ToastFactory.showToast(context,
                                    context.getResources().getString(R.string.system_error));
                        } else {
                            if (user.getCode() == 0) {
                                // Tokens are saved before onLoginSuccess, which may finish the
                                // activity.
                                saveThirdPartyToken(bindBean.getToken(), bindBean.getTokenId(),
                                        bindBean.getType(), bindBean.getUnionId(),
                                        bindBean.getRefreshToken());

                                onLoginSuccess(user, 30);

                                accountPrefs.setLastOpenPlatform(-1);

                                // 下载头像
                                downloadAvatar(user);
                            } else if (user.getCode() == 4) {
                                // The token is set without going through onLoginSuccess, so
                                // nothing is written to StorageUtils or the user cache on this
                                // path.
                                CytavoApp.userToken = user.getT();
                                ToastFactory.getToast(context,
                                        context.getResources().getString(R.string.sisanfang_tokenfail)).show();

                                Intent intent = new Intent(context, AccountBindUI.class);
                                // 将bindbean传过去，绑定成功后再添加三方token
                                intent.putExtra("bind_bean", bindBean);
                                startActivity(intent);
                            } else if (user.getCode() == 5) {
                                CytavoApp.userToken = user.getT();

                                Intent intent = new Intent(context, AccountBindUI.class);
                                intent.putExtra("bind_bean", bindBean);
                                startActivity(intent);
                            } else if (user.getCode() == 6) {
                                ToastFactory.showToast(context, "抱歉，此帐号已被禁用或注销，请更换帐号登录");
                            } else if (user.getCode() == 7) {
                                showLoginConflictDialog(bindRequestCode);
                            } else {
                                ToastFactory.showToast(context,
                                        context.getResources().getString(R.string.system_error));
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMessageString) {
                        super.onFailed(errorMessageString);
                        ToastFactory.showToast(context, getString(R.string.network_error));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        ToastFactory.showToast(context, getString(R.string.network_error));
                    }
                });
    }

    /**
     * Writes the token and uid to the share_name preferences under keys chosen by accountType;
     * type 3 also stores the unionId and refresh token. A type outside 0 to 3 writes nothing,
     * though apply still runs.
     */
    private void saveThirdPartyToken(String token, String tokenId, int accountType,
                                     String unionId, String refreshToken) {
        SharedPreferences sp = context.getSharedPreferences("share_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (accountType == 0) {
            editor.putString("sina_weibo", token);
            editor.putString("sina_weibo_uid", tokenId);
        } else if (accountType == 1) {
            editor.putString("renren", token);
            editor.putString("renren_uid", tokenId);
        } else if (accountType == 2) {
            editor.putString("tencent_weibo", token);
            editor.putString("tencent_weibo_uid", tokenId);
        } else if (accountType == 3) {
            editor.putString("weixin", token);
            editor.putString("weixin_uid", tokenId);
            editor.putString("weixin_unionid", unionId);
            editor.putString("weixin_refresh_token", refreshToken);
        }
        // apply writes the changes to disk asynchronously, so the call returns at once.
        editor.apply();
    }

    /**
     * Counts wrong-password attempts per day and per account. A new day key or an account
     * different from lastAccount resets the count before it is incremented. At exactly 3 the
     * conflict dialog opens instead of the error toast. Example with one account: failures 1 and 2
     * toast, failure 3 shows the dialog, whose buttons set the count to 2, so the next failure
     * reaches 3 and shows it again; if the count is not reset, failure 4 toasts again.
     */
    private void onAccountLoginResult(String inputAccount) {
        String today = "" + DateUtil.getYear() + DateUtil.getMonth() + DateUtil.getDay();
        if (!accountPrefs.getLastLoginMills().equals(today)) {
            accountPrefs.resetLoginFailTimes();
            accountPrefs.setLastLoginMills(today);
        }

        // 不同的用户
        if (!inputAccount.equals(lastAccount)) {
            accountPrefs.resetLoginFailTimes();
        }

        lastAccount = inputAccount;
        accountPrefs.incrementLoginFailTimes(); // 密码错误次数自增1

        // The two checks are separate: a count of 3 shows only the dialog, and any other count
        // shows only the toast.
        if (accountPrefs.getLoginFailTimes() == 3) {
            showLoginConflictDialog(DIALOG_REQUEST_CODE);
        }

        if (accountPrefs.getLoginFailTimes() != 3) {
            ToastFactory.showToast(context, context.getResources().getString(R.string.account_error));
        }
    }

    /**
     * Classifies a field for the quick page and the userType 1 path, with a toast on every
     * failure. Empty text, any space, an @ with text that is not email-like, or text that is
     * neither, all give -1. Unlike checkAccountInput, nothing is trimmed.
     */
    private int checkAccountType(EditText phoneOrEmail) {
        String account = phoneOrEmail.getText().toString();
        if (!TextUtil.isEmpty(account)) {
            if (account.contains(" ")) {
                Toast.makeText(context, "用户名不能包含空格", Toast.LENGTH_SHORT).show();
                return -1;
            } else {
                // With an @ only the email test runs; without one only the phone test runs.
                if (account.contains("@")) {
                    if (!TextUtil.isEmailLike(account)) {
                        Toast.makeText(context, "请输入正确的邮箱帐号", Toast.LENGTH_SHORT).show();
                        return -1;
                    } else {
                        return 0; //email
                    }
                } else if (TextUtil.isPhoneNumber(account)) {
                    return 1;
                } else {
                    Toast.makeText(context, "请输入正确的手机或邮箱帐号", Toast.LENGTH_SHORT).show();
                    return -1;
                }
            }
        } else {
            Toast.makeText(context, R.string.verify_phone_tip_toast, Toast.LENGTH_SHORT).show();
            return -1;
        }
    }

    /**
     * Fills only the field that matches type, 0 for email and 1 for phone. Any other type leaves
     * both empty and sends nothing. Callers pass a type only after checkAccountType accepted
     * non-empty text.
     */
    private void sendLoginCaptcha(int type) {
        SendLoginCaptchaRequestBean requestBean = new SendLoginCaptchaRequestBean();
        if (type == 0) { //email
            requestBean.setEmail(quickAccountInput.getText().toString());
        } else if (type == 1) { //phone
            requestBean.setPhoneNumber(quickAccountInput.getText().toString());
        }
        boolean isEmpty = TextUtil.isEmpty(requestBean.getEmail()) && TextUtil.isEmpty(requestBean
                .getPhoneNumber());
        if (!isEmpty) {
            RequestManager.getInstance().postRequest(ApiUrls.SEND_LOGIN_CAPTCHA,
                    requestBean, SendLoginCaptchaResponseBean.class, new RequestOptions(), context,
                    new HttpCallback<SendLoginCaptchaResponseBean>() {

                        @Override
                        public void onSuccess(SendLoginCaptchaResponseBean sendLoginCaptchaResponseBean) {
                            super.onSuccess(sendLoginCaptchaResponseBean);
                            // A null response gets no message; onFinish still closes the loading
                            // dialog.
                            if (sendLoginCaptchaResponseBean != null) {
                                handleCaptchaResponse(sendLoginCaptchaResponseBean);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            closeLoadingDialog();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onFailed(String errorMessageString) {
                            super.onFailed(errorMessageString);
                            ToastFactory.showToast(context, getString(R.string.network_error));

                        }

                        @Override
                        public void onNoNet() {
                            super.onNoNet();
                            ToastFactory.showToast(context, getString(R.string.network_error));
                        }
                    });
        }
    }

    /**
     * Maps the send result code: 0 confirms and opens LoginVerifyActivity, 1 to 4 show specific
     * errors, and 5 and 6 offer registration for email and phone. Codes outside 0 to 6 show
     * nothing.
     */
    private void handleCaptchaResponse(SendLoginCaptchaResponseBean bean) {
        switch (bean.code) {
            case 0:
                Toast.makeText(context, R.string.send_code_successfully, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, LoginVerifyActivity.class);
                intent.putExtra("account", quickAccountInput.getText().toString());
                // The login type is worked out again from the current field text with
                // checkAccountType, giving 0 for email or 1 for phone.
                intent.putExtra("loginType", checkAccountType(quickAccountInput));
                startActivity(intent);
                break;
            case 1:
                Toast.makeText(context, R.string.send_too_many_times, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, R.string.send_error, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(context, R.string.phone_number_error, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(context, R.string.email_error, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                showRegisterDialog(R.string.email_account_not_exist, 0);
                break;
            case 6:
                showRegisterDialog(R.string.phone_account_not_exits, 1);
                break;
        }
    }

    /**
     * Delivered on the main thread. userType 1 logs in here; other users go through LoginFlow,
     * which is not given verifyAuth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginByCaptchaEvent(LoginByCaptchaEvent event) {
        Log.d("dev", "onEventMainThread(912): ");
        if (userType == 1) {
            loginWithCaptcha(event.account, event.loginCaptcha, event.verifyAuth);
        } else {
            LoginFlow.loginByCaptcha(this, event.account, event.loginCaptcha);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePasswordEvent(ChangePasswordEvent event) {
        // A null event is ignored. After the password change message, the new credentials log in
        // at once, using the same userType split as the login button.
        if (event == null) {
            return;
        }
        ToastFactory.getToast(context, "密码修改成功").show();

        if (userType == 1) {
            loginWithPassword(event.account, event.password);
        } else {
            LoginFlow.loginByPassword(LoginActivity.this, event.account, event.password);
        }
    }

    /**
     * Shows the conflict dialog, offering quick login, password recovery or cancel. Every button
     * sets the failure count to 2 only when requestCode is DIALOG_REQUEST_CODE, meaning it was
     * opened by the third failure; opened with bindRequestCode for server code 7, it leaves the
     * count alone.
     */
    private void showLoginConflictDialog(final int requestCode) {
        final LoginErrorDialog dialog = new LoginErrorDialog(context);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setQuickLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DIALOG_REQUEST_CODE == requestCode) {
                    accountPrefs.setLoginFailTimes(2);
                }
                dialog.dismiss();

                // Copies the account into the quick page and switches to page 1, so a code can be
                // requested without retyping.
                quickAccountInput.setText(accountInput.getText().toString());
                loginPager.setCurrentItem(1);
            }
        });

        dialog.setFindPasswordClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DIALOG_REQUEST_CODE == requestCode) {
                    accountPrefs.setLoginFailTimes(2);
                }
                dialog.dismiss();
                startActivity(new Intent(context, FindBackPwdInputActivity.class));
            }
        });

        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DIALOG_REQUEST_CODE == requestCode) {
                    accountPrefs.setLoginFailTimes(2);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same count reset and quick-login behaviour as showLoginConflictDialog, but without password
     * recovery. The title and message come from the code 9 fields, or from built-in defaults when
     * those are empty.
     */
    private void showPasswordErrorDialog(final int requestCode) {
        final LoginErrorDialog dialog = new LoginErrorDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (TextUtil.isEmpty(dialogTitle)) {
            dialog.setTitleText("您输入的密码有误");
        } else {
            dialog.setTitleText(dialogTitle);
        }
        if (TextUtil.isEmpty(dialogMessage)) {
            dialog.setMessageText("建议你直接使用验证码快捷登录");
        } else {
            dialog.setMessageText(dialogMessage);
        }

        dialog.setQuickLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DIALOG_REQUEST_CODE == requestCode) {
                    accountPrefs.setLoginFailTimes(2);
                }
                dialog.dismiss();

                quickAccountInput.setText(accountInput.getText().toString());
                loginPager.setCurrentItem(1);
            }
        });

        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DIALOG_REQUEST_CODE == requestCode) {
                    accountPrefs.setLoginFailTimes(2);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * message is a string resource id. bindType 0 labels the register button for phone
     * registration, and any other value uses the plain register label; both open RegisterActivity
     * with no extras.
     */
    private void showRegisterDialog(int message, final int bindType) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(message);
        dialog.setNegativeButton(bindType == 0 ? "手机注册" : "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, RegisterActivity.class);
                startActivity(intent);

                dialog.dismiss();
            }
        });

        // The positive button is the cancel action here and only dismisses the dialog.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same classification as checkAccountType but without toasts, used where the result only picks
     * a message text.
     */
    private int checkAccountTypeSilently(EditText phoneOrEmail) {
        String account = phoneOrEmail.getText().toString();
        if (!TextUtil.isEmpty(account)) {
            if (account.contains(" ")) {
                return -1;
            } else {
                if (account.contains("@")) {
                    if (!TextUtil.isEmailLike(account)) {
                        return -1;
                    } else {
                        return 0; //email
                    }
                } else if (TextUtil.isPhoneNumber(account)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * Shows nothing while the activity is finishing, so no dialog is shown over a closing window;
     * exceptions from building or showing it are printed. Cancel dismisses the dialog and deletes
     * the stored Umeng files, so the next attempt starts a fresh authorization.
     */
    private void showAuthErrorDialog() {
        try {
            if (!isFinishing()) {
                final CustomResDialog dialog = new CustomResDialog(context,
                        R.layout.dlg_third_party_authorized_error);
                TextView cancelbBtn = (TextView) dialog.findViewById(R.id.tv_cancel);

                cancelbBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // 清空第三方登录授权信息
                        clearUmengPrefs(context);
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
