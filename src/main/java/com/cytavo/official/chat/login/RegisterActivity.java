/*
 * Runs a sign-up screen where the user enters a phone number or email, requests a verification
 * code and submits the form. A code request first goes through checkAccount, which asks the server
 * whether the account exists; only result code 0 leads on to requestAuthCode, and result code 1
 * offers to switch to login instead. Submitting depends on userType, read once from the launching
 * intent: 1 sends the code to submitAuthCode and hands a User on to AddInfoActivity, any other
 * value calls register2, which registers and logs in at once. ButtonStateWatcher enables the
 * register button from the current field contents, using the same userType.
 */
package com.cytavo.official.chat.login;

import android.content.Context;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.bean.AuthCodeRequestBean;
import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.bean.CheckAccountRequestBean;
import com.cytavo.official.bean.RegisterRequestBean;
import com.cytavo.official.bean.RegisterResponseBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

public class RegisterActivity extends BaseTitleActivity {

    /**
     * The four view fields below are filled by findViewById in initViews and stay null until it
     * runs.
     */
    private EditText mEtAccount;
    private EditText mEtAuthCode;
    private TextView mTvGetAuthCode;
    private EditText mEtName;
    private Button mBtnRegister;

    /**
     * Filled by ButterKnife.bind in onCreate, after the layout has been set.
     */
    @BindView(R.id.ll_register_name)
    LinearLayout mLlName;

    /**
     * The activity itself, kept so the listeners and HTTP callbacks can use it for toasts, strings
     * and intents.
     */
    private Context mContext;
    /**
     * 用户类别,手机号登录-1,否则-2
     */
    private int userType;


    @BindView(R.id.tv_protocol1)
    TextView mTxProtocol1;
    @BindView(R.id.tv_protocol2)
    TextView mTxProtocol2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind and findViewById, since both look up
        // views in it.
        setContentLayout(R.layout.activity_register);
        ButterKnife.bind(this);
        titleView.initWhiteTitle(this, "注册");
        mContext = this;

        // A missing extra leaves userType at 0, which takes the else branch of every userType == 1
        // check below.
        if (getIntent() != null) {
            userType = getIntent().getIntExtra("intent_user_type", 0);
        }

        // initViews must run first, because initListeners attaches listeners to the views it
        // finds.
        initViews();
        initListeners();
    }

    private void initViews() {
        String account = getIntent().getStringExtra("account");
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mTvGetAuthCode = (TextView) findViewById(R.id.tv_get_auth_code);
        mEtName = (EditText) findViewById(R.id.et_name);
        mBtnRegister = (Button) findViewById(R.id.btn_register);

        // Only userType 1 hides the name row; 0, 2 and any other value show it.
        if (userType == 1) { // 手机号登录，去除姓名
            mLlName.setVisibility(View.GONE);
        } else {
            mLlName.setVisibility(View.VISIBLE);
        }

        // The watchers are attached only later, in initListeners, so the setText on the next line
        // does not re-enable the button; it stays disabled until the user edits a field.
        mBtnRegister.setEnabled(false);
        mEtAccount.setText(account);
    }

    private void initListeners() {
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input is validated first, then network access is checked, and only then is the
                // request chosen by userType.
                if (validateInput()) {
                    if (AppUtils.isNetworkAvailable(mContext)) {
                        if (userType == 1) {
                            submitAuthCode();
                        } else {
                            register2();// 向服务器提交注册信息
                        }
                    } else {
                        ToastFactory.getToast(mContext,
                                mContext.getString(R.string.network_null)).show();
                    }
                }
            }
        });

        mTvGetAuthCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String account = mEtAccount.getText().toString().trim();
                // A code is never requested directly; checkAccount must first report the account
                // as unregistered.
                if (TextUtil.verifyPhoneOrEmail(mContext, account)) {
                    checkAccount();
                }
            }
        });

        mTxProtocol1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("url", "https://www.portal.example/html/agreement/registered_kz/index.html");
                intent.putExtra("hasShareBtn", false);
                mContext.startActivity(intent);
            }
        });
        mTxProtocol2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("url", "https://www.portal.example/html/agreement/vip_kz/index.html");
                intent.putExtra("hasShareBtn", false);
                mContext.startActivity(intent);
            }
        });


        // One watcher serves all three fields, because it re-reads every field on each change
        // instead of looking at the edited text.
        ButtonStateWatcher watcher = new ButtonStateWatcher();
        mEtAccount.addTextChangedListener(watcher);
        mEtAuthCode.addTextChangedListener(watcher);
        mEtName.addTextChangedListener(watcher);
    }

    /**
     * 注册之前先检查帐号是否注册过
     */
    private void checkAccount() {
        showLoadingDialog();

        final String account = mEtAccount.getText().toString().trim();

        CheckAccountRequestBean request = new CheckAccountRequestBean();
        // The trimmed account goes into either the email or the phone field of the request, never
        // both.
        if (TextUtil.isEmailLike(account)) {
            request.email = account;
        } else {
            request.phone = account;
        }

        AccountApi.checkAccount(mContext, request, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                closeLoadingDialog();

                switch (response.code) {
                    case 0:
                        // Code 0 means the account is free, so the code is requested for the
                        // account captured when the check started, even if the field has changed
                        // since.
                        requestAuthCode(account);
                        break;
                    case 1: // 该账号已注册
                        showAccountRegisteredDialog();
                        break;
                    case 2: //格式错误
                        ToastFactory.showToast(mContext, "邮箱格式不正确，请重新输入");
                        break;
                    case 3:
                        ToastFactory.showToast(mContext, "手机号不正确，请重新输入");
                        break;
                    default:
                        if (!TextUtil.isEmpty(response.msg)) {
                            ToastFactory.showToast(mContext, response.msg);
                        } else {
                            ToastFactory.showToast(mContext, getString(R.string.system_error));
                        }
                        break;
                }
            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                ToastFactory.showToast(mContext, getString(R.string.system_error));
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Shows a loading dialog that onFinish closes again, then sends the account as email or phone
     * number; the result code is turned into a message, and the messages differ between userType 1
     * and the other types.
     */
    void requestAuthCode(String account) {

        showLoadingDialog();

        AuthCodeRequestBean request = new AuthCodeRequestBean();
        if (TextUtil.isEmailLike(account)) {
            request.email = account;
        } else {
            request.phoneNumber = account;
        }
        AccountApi.sendRegisterAuthCode(mContext, request, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (userType == 1) {
                    switch (response.code) {
                        case 0:
                            // On success the code field and the get-code label are handed to
                            // LoginFlow.startCountdown.
                            LoginFlow.startCountdown(mEtAuthCode, mTvGetAuthCode);
                            break;
                        case 1:
                            ToastFactory.showToast(mContext, "发送次数过多（每天最多发3次）");
                            break;
                        case 2:
                            ToastFactory.showToast(mContext, "调用服务端发送异常（请稍后重试）");
                            break;
                        case 3:
                            ToastFactory.showToast(mContext, "请输入正确的手机号");
                            break;
                        default:
                            if (!TextUtil.isEmpty(response.msg)) {
                                ToastFactory.showToast(mContext, response.msg);
                            } else {
                                ToastFactory.showToast(mContext, getString(R.string.system_error));
                            }
                            break;
                    }
                } else {
                    // Codes 4 to 6 are handled only on this path, where an email address may be
                    // used.
                    switch (response.code) {
                        case 0:
                            LoginFlow.startCountdown(mEtAuthCode, mTvGetAuthCode);
                            break;
                        case 1:
                            ToastFactory.showToast(mContext, "同一手机号/邮箱一天最多发送3次验证码");
                            break;
                        case 2:
                            ToastFactory.showToast(mContext, "发送失败，请稍后重试");
                            break;
                        case 3:
                            ToastFactory.showToast(mContext, "请输入有效的手机号码");
                            break;
                        case 4:
                            ToastFactory.showToast(mContext, "请输入有效的企业邮箱");
                            break;
                        case 5:
                            ToastFactory.showToast(mContext, "邮箱对应的帐号不存在");
                            break;
                        case 6:
                            ToastFactory.showToast(mContext, "邮箱注册错误，邮箱被占用");
                            break;
                        default:
                            if (!TextUtil.isEmpty(response.msg)) {
                                ToastFactory.showToast(mContext, response.msg);
                            } else {
                                ToastFactory.showToast(mContext, getString(R.string.system_error));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                ToastFactory.showToast(mContext, getString(R.string.system_error));
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Registers in one step: the request carries the account, the typed code, the name and a
     * password from TextUtil.generateRandomCode, because the user never types a password here.
     */
    void register2() {

        showLoadingDialog();

        // final so that onSuccess can read request.password back and log in with it.
        final RegisterRequestBean request = new RegisterRequestBean();

        String account = mEtAccount.getText().toString().trim();
        if (TextUtil.isEmailLike(account)) {
            request.email = account;
        } else {
            request.phoneNumber = account;
        }
        request.authenticode = mEtAuthCode.getText().toString();
        request.password = TextUtil.generateRandomCode();
        request.name = mEtName.getText().toString().trim();

        AccountApi.fastRegister(mContext, request, new HttpCallback<RegisterResponseBean>() {
            @Override
            public void onSuccess(RegisterResponseBean response) {

                switch (response.code) {
                    case 0:
                        // Logs in with the same generated password that was just registered, which
                        // is the only place that password is used.
                        LoginFlow.loginByPassword(RegisterActivity.this, mEtAccount.getText().toString().trim(), request.password);
                        break;
                    case 1:
                        ToastFactory.showToast(mContext, getString(R.string.codenotexist));
                        break;
                    case 2:
                        ToastFactory.showToast(mContext, getString(R.string.verify_code_timeover));
                        break;
                    case 3:
                        ToastFactory.showToast(mContext, getString(R.string.verify_code_format));
                        break;
                    case 4:
                        ToastFactory.showToast(mContext, "服务端异常");
                        break;
                    case 5:
                        ToastFactory.showToast(mContext, "简历创建时出现异常");
                        break;
                    case 6:
                        ToastFactory.showToast(mContext, "教育经历创建时出现异常");
                        break;
                    case 10:
                        ToastFactory.showToast(mContext, "注册参数异常");
                        break;
                    case 12:
                        ToastFactory.showToast(mContext, getString(R.string.verify_regist_name_error));
                        break;
                    case 15:
                        ToastFactory.showToast(mContext, getString(R.string.minganci));
                        break;
                    case 16:
                        ToastFactory.showToast(mContext, getString(R.string.emailexist));
                        break;
                    case 17:
                        ToastFactory.showToast(mContext, getString(R.string.phoneexist));
                        break;
                    case 20:
                        ToastFactory.showToast(mContext, getString(R.string.password_illegal_error));
                        break;
                    case 21:
                        ToastFactory.showToast(mContext, "姓名长度须2-5个汉字或4-40个英文");
                        break;
                    default:
                        if (!TextUtil.isEmpty(response.msg)) {
                            ToastFactory.showToast(mContext, response.msg);
                        } else {
                            ToastFactory.showToast(mContext, getString(R.string.system_error));
                        }
                        break;
                }
            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                ToastFactory.showToast(mContext, getString(R.string.system_error));
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Returns false at the first failed check, so at most one toast is shown per tap; for example
     * an empty code field stops the check before the name is looked at.
     */
    boolean validateInput() {

        String account = mEtAccount.getText().toString().trim();
        if (!TextUtil.verifyPhoneOrEmail(mContext, account)) {
            return false;
        }
        if (TextUtils.isEmpty(mEtAuthCode.getText().toString().trim())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The name is required here only when userType is 2.
        if (userType == 2) {// 如果不是手机号注册，则要输入姓名
            if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Enables the register button from the untrimmed field lengths; a code field holding only
     * spaces still enables it, but validateInput then trims it and rejects it.
     */
    private class ButtonStateWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // userType 1 needs the account and the code; every other type also needs a name.
            if (userType == 1) {
                boolean enabled = mEtAccount.getText().toString().length() > 0 &&
                        mEtAuthCode.getText().toString().length() > 0;
                mBtnRegister.setEnabled(enabled);
            } else {
                boolean enabled = mEtAccount.getText().toString().length() > 0 &&
                        mEtAuthCode.getText().toString().length() > 0 &&
                        mEtName.getText().toString().length() > 0;
                mBtnRegister.setEnabled(enabled);
            }
        }
    }

    /**
     * 帐号已被注册弹出框
     */
    private void showAccountRegisteredDialog() {

        // Any exception while building or showing the dialog is printed, and then no dialog
        // appears.
        try {
            final CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("该帐号已注册，可直接登录");
            dialog.setPositiveButton("去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed before goToLogin closes this screen.
                    goToLogin();
                }
            });
            dialog.setNegativeButton("取消 ", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void goToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        // Finishing this screen means Back from the login screen does not return to registration.
        finish();
    }

    /**
     * 提交验证码
     */
    private void submitAuthCode() {

        // Used only for userType 1: the account is sent as a phone number along with the untrimmed
        // code, and no loading dialog is shown.
        AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
        bean.phoneNumber = mEtAccount.getText().toString().trim();
        bean.authenticode = mEtAuthCode.getText().toString();
        RequestManager.getInstance().postRequest(ApiUrls.VERIFY_AUTHENTICODE, bean, BaseResponse.class, null, this, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The callback is raw, so the result arrives as Object and is cast to the
                // BaseResponse class passed to postRequest.
                handleSubmitResponse((BaseResponse) result);
            }

            public void handleSubmitResponse(BaseResponse response) {
                // On code 0 the entered data is packed into a User for AddInfoActivity; the
                // password there is a fresh value from TextUtil.generateRandomCode, and this
                // screen stays open underneath.
                if (response.code == 0) {
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, AddInfoActivity.class);
                    User user = new User();
                    user.setMobile(mEtAccount.getText().toString().trim());
                    user.setAuthenticode(mEtAuthCode.getText().toString());
                    user.setPassword(TextUtil.generateRandomCode());
                    intent.putExtra("reg_user", user);
                    intent.putExtra("in", 10);
                    startActivity(intent);
                } else if (response.code == 1) {
                    ToastFactory.getToast(mContext,
                            getString(R.string.verify_code_format_toast)).show();
                } else if (response.code == 2) {
                    ToastFactory.getToast(mContext,
                            getString(R.string.verify_code_timeover_toast)).show();
                } else {
                    ToastFactory.getToast(mContext,
                            getString(R.string.verify_code_faile_toast)).show();
                }
            }
        });
    }
}
