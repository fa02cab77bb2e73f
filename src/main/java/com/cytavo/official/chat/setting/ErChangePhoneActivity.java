/*
 * Lets the user bind a mobile number to the current account, or replace it, by entering a new
 * number and an SMS code. onCreate builds the views, reads the stored user to pick the no-number
 * or current-number display, and then wires listeners that enable each button only when the fields
 * it needs are filled. Both getting a code and confirming go through checkAccount first, whose
 * success branch calls sendAuthCode or bindPhone depending on the action type passed in. A sent
 * code starts a Timer whose ticks are posted to countdownHandler for a 60-second resend lockout. A
 * successful bind writes the new number into the user database and the cached login record, while
 * focus, click and keyboard events slide the root layout up or back.
 */
package com.cytavo.official.chat.setting;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.bean.CheckAccountRequestBean;
import com.cytavo.official.bean.LoginResponseBean;
import com.cytavo.official.bean.SendLoginCaptchaResponseBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.login.AccountApi;
import com.cytavo.official.chat.main.me.MeApi;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.KeyboardDetector;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改绑定手机号
 */
public class ErChangePhoneActivity extends BaseTitleActivity {

    private EditText phoneEdit;
    private EditText authCodeEdit;
    private TextView authCodeButton;
    private ImageView phoneClearButton;
    private ImageView authCodeClearButton;
    private TextView phoneNumberText;
    private Button modifyPhoneButton;

    private InputMethodManager inputMethodManager;

    /**
     * True when the stored user has no mobile. It decides whether confirming binds directly or
     * first shows the confirmation dialog, and it is cleared after a successful bind.
     */
    private boolean noPhoneBound;

    private LinearLayout rootView;

    private ImageView phoneTipIcon;

    private TextView bindPhoneHint;
    private TextView bindPhoneTip;

    private User user;

    /**
     * Tracks whether the soft keyboard is up so that taps on the inputs lift the layout only once.
     * The keyboard detector and the input click handlers set it, and hiding the keyboard clears
     * it.
     */
    private boolean keyboardShown;

    /**
     * Starts true so the first focus gain of the phone field is swallowed instead of replaying a
     * click and lifting the layout. It flips to false after that one skip.
     */
    private boolean skipFocusClick = true;

    /**
     * Timer and task for the resend lockout. stopCountdown nulls both so that startCountdown
     * builds fresh ones, since a cancelled java.util.Timer cannot schedule again.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Lockout length in ticks. With tickInterval at 1000 ms each tick is one second, so the button
     * counts down from 60.
     */
    private final int countdownTotal = 60;
    private int countdownRemaining = countdownTotal;
    private final int tickInterval = 1000;

    /**
     * Action types for checkAccount: a passing check with TYPE_UNBOUND sends an SMS code, and one
     * with TYPE_BOUND submits the bind.
     */
    private static final int TYPE_UNBOUND = 1;
    private static final int TYPE_BOUND = 2;

    private DatabaseManager userSession;
    private DataCacheManager dataCacheManager;

    /**
     * Display state for an account with no mobile. updatePhoneState treats the literal 1000 as the
     * state that shows the current number.
     */
    private final int stateNoPhone = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modify_phone);

        titleView.initWhiteTitle(this, "修改手机号");

        userSession = new DatabaseManager(mContext);
        dataCacheManager = DataCacheManager.getInstance(mContext);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // initViews must run before loadBoundPhone because updatePhoneState writes to the views it
        // looks up. Listeners are attached last, once the layout is filled in.
        initViews();
        loadBoundPhone();
        bindListeners();
    }

    /**
     * An empty stored mobile sets noPhoneBound and shows stateNoPhone. Otherwise the stored number is
     * shown with state 1000.
     */
    private void loadBoundPhone() {
        // Kept in the user field so that bindPhone can set the new mobile on it and
        // updatePhoneState can display it.
        user = userSession.getUserDao().getCurrentUser();
        if (TextUtil.isEmpty(user.getMobile())) {
            noPhoneBound = true;
        }

        if (noPhoneBound) {
            updatePhoneState(stateNoPhone);
        } else {
            updatePhoneState(1000);
        }
    }

    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.root_view);

        phoneTipIcon = (ImageView) findViewById(R.id.iv_phone_tip);

        bindPhoneHint = (TextView) findViewById(R.id.tv_bind_phone_hint);

        phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);

        authCodeButton = (TextView) findViewById(R.id.tv_get_auth_code);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);

        phoneClearButton = (ImageView) findViewById(R.id.iv_phone_clear);
        authCodeClearButton = (ImageView) findViewById(R.id.iv_auth_code_clear);

        bindPhoneTip = (TextView) findViewById(R.id.tv_bind_phone_tip);

        modifyPhoneButton = (Button) findViewById(R.id.btn_modify_phone);

        // Text watchers fire only on changes, so the starting enabled state of both buttons is set
        // here from the fields' initial contents.
        if (TextUtil.isEmpty(phoneEdit.getText().toString().trim())) {
            authCodeButton.setEnabled(false);
        }

        if (TextUtil.isEmpty(phoneEdit.getText().toString().trim())
                || TextUtil.isEmpty(authCodeEdit.getText().toString().trim())) {
            modifyPhoneButton.setEnabled(false);
        }
    }

    private void bindListeners() {
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping outside the inputs hides the keyboard and slides the layout back to zero
                // offset over 300 ms. Below API 11, where ObjectAnimator does not exist, the tip
                // icon is shown again instead.
                inputMethodManager
                        .hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                keyboardShown = false;

                if (Build.VERSION.SDK_INT >= 11) {
                    ObjectAnimator translate = ObjectAnimator.ofFloat(rootView, "TranslationY",
                            DensityUtil.dp2px(mContext, 0.0F));
                    translate.setDuration(300);
                    translate.start();
                } else {
                    phoneTipIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button needs only a phone number, while the confirm button needs both
                // fields filled. So the confirm button is re-enabled here only when the code field
                // already holds non-blank text.
                if (TextUtils.isEmpty(s)) {
                    phoneClearButton.setVisibility(View.GONE);
                    authCodeButton.setEnabled(false);
                    modifyPhoneButton.setEnabled(false);
                } else {
                    phoneClearButton.setVisibility(View.VISIBLE);
                    authCodeButton.setEnabled(true);
                    if (!TextUtil.isEmpty(authCodeEdit.getText().toString().trim())) {
                        modifyPhoneButton.setEnabled(true);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        authCodeEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the phone watcher: the confirm button turns on only when the phone
                // field also holds non-blank text.
                if (TextUtils.isEmpty(s)) {
                    modifyPhoneButton.setEnabled(false);
                    authCodeClearButton.setVisibility(View.GONE);
                } else {
                    authCodeClearButton.setVisibility(View.VISIBLE);
                    if (!TextUtil.isEmpty(phoneEdit.getText().toString().trim())) {
                        modifyPhoneButton.setEnabled(true);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        });

        authCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Go key on the code field hides the keyboard and then acts like a tap on the
                // confirm button, so the same validation and flow run. Returning true marks the
                // action consumed.
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                0);
                    }

                    modifyPhoneButton.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });

        authCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code request is allowed only after the phone format check passes. It then goes
                // through checkAccount with TYPE_UNBOUND, whose success sends the code.
                if (TextUtil.verifyPhoneRequired(mContext, phoneEdit.getText().toString()
                        .trim())) {
                    checkAccount(phoneEdit.getText().toString().trim(),
                            TYPE_UNBOUND);
                }
            }
        });

        modifyPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number bound, the bind goes ahead at once. Replacing an existing number
                // first asks for confirmation in showBindConfirmDialog, which then runs the same
                // TYPE_BOUND check.
                if (isFormValid()) {
                    if (noPhoneBound) {
                        checkAccount(phoneEdit.getText().toString().trim(), TYPE_BOUND);
                    } else {
                        showBindConfirmDialog();
                    }
                }
            }
        });

        /**
         * 清除输入
         */
        phoneClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        authCodeClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authCodeEdit.setText("");
            }
        });

        // Whenever the keyboard closes, the layout slides back to zero offset, matching the root
        // tap handler.
        new KeyboardDetector(rootView).addListener(new KeyboardDetector.KeyboardListener() {

            @Override
            public void onKeyboardShown(int keyboardSize) {
                keyboardShown = true;
            }

            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
                if (Build.VERSION.SDK_INT >= 11) {
                    ObjectAnimator translate = ObjectAnimator.ofFloat(rootView, "TranslationY",
                            DensityUtil.dp2px(mContext, 0.0F));
                    translate.setDuration(300);
                    translate.start();
                } else {
                    phoneTipIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        phoneEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneEdit.setCursorVisible(true);

                // The layout is lifted 60 dp for the phone field only when the keyboard was not
                // already up, so repeated taps do not stack the animation.
                if (!keyboardShown) {
                    keyboardShown = true;
                    if (Build.VERSION.SDK_INT >= 11) {
                        ObjectAnimator translate = ObjectAnimator.ofFloat(rootView, "TranslationY",
                                DensityUtil.dp2px(mContext, -60.0F));
                        translate.setDuration(300);
                        translate.start();
                    } else {
                        phoneTipIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The first focus gain is skipped once. Later focus gains replay the click, so
                    // reaching the field by focus also lifts the layout.
                    if (skipFocusClick) {
                        skipFocusClick = !skipFocusClick;
                    } else {
                        phoneEdit.performClick();
                    }
                }

            }
        });

        authCodeEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authCodeEdit.setCursorVisible(true);

                // Same as the phone field but with a smaller 20 dp lift.
                if (!keyboardShown) {
                    keyboardShown = true;
                    if (Build.VERSION.SDK_INT >= 11) {
                        ObjectAnimator translate = ObjectAnimator.ofFloat(rootView, "TranslationY",
                                DensityUtil.dp2px(mContext, -20.0F));
                        translate.setDuration(300);
                        translate.start();
                    } else {
                        phoneTipIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        authCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Every focus gain on the code field replays its click handler, with no
                    // first-time skip.
                    authCodeEdit.performClick();
                }

            }
        });
    }

    /**
     * The phone check runs first, and the SMS code check runs only if it passes, because &&
     * short-circuits. Both take the untrimmed text.
     */
    private boolean isFormValid() {
        if (TextUtil.verifyPhoneRequired(mContext, phoneEdit.getText().toString())
                && TextUtil.verifySmsCode(mContext, authCodeEdit.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the loading dialog, asks the server about the number and, on code 0, continues with
     * the action chosen by actionType. The dialog is closed on response, no network, failure and
     * finish.
     */
    private void checkAccount(String accountPhone, final int actionType) {
        showLoadingDialog();

        CheckAccountRequestBean param = new CheckAccountRequestBean();
        param.phone = accountPhone;
        AccountApi.checkAccount(mContext, param, new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleCheckResponse((BaseResponse) object);
            }

            public void handleCheckResponse(BaseResponse response) {
                closeLoadingDialog();
                switch (response.code) {
                    case 0:
                        // The next request reads the phone and code from the fields when the
                        // response arrives, not from the accountPhone argument.
                        if (actionType == TYPE_BOUND) {
                            bindPhone(phoneEdit.getText().toString().trim(), authCodeEdit.getText()
                                    .toString().trim());
                        } else if (actionType == TYPE_UNBOUND) {
                            sendAuthCode(phoneEdit.getText().toString().trim());
                        }

                        break;
                    case 1:
                        ToastFactory.showToast(mContext,
                                getString(R.string.reg_mobile_unavailable_try_again));
                        break;
                    case 2:
                        ToastFactory.showToast(mContext, "邮箱格式不准确，请重新输入");
                        break;
                    case 3:
                        ToastFactory.showToast(mContext, "手机号不准确，请重新输入");
                        break;
                    default:
                        // Other codes show the server's message only when it is non-empty, so an
                        // unknown code with no message shows nothing.
                        if (!TextUtil.isEmpty(response.msg)) {
                            ToastFactory.showToast(mContext, response.msg);
                        }
                        break;
                }
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onNoNet() {
                closeLoadingDialog();
            }

            @Override
            public void onFailed(String des) {
                super.onFailed(des);
                closeLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * Submits the new number together with the SMS code. On code 0 it updates the local stores and
     * the header, and onFinish closes the loading dialog.
     */
    private void bindPhone(final String bindMobile, String authCode) {

        BindPhoneRequestBean param = new BindPhoneRequestBean();
        param.phoneNumber = bindMobile.trim();
        param.authenticode = authCode.trim();
        MeApi.activatePhone(mContext, param, new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleBindResult((SendLoginCaptchaResponseBean) object);
            }

            public void handleBindResult(SendLoginCaptchaResponseBean response) {
                switch (response.code) {
                    case 0:
                        ToastFactory.showToast(mContext, "绑定成功");
                        // Setting the remaining count to 0 makes the next timer tick send message
                        // 0, which restores the code button and stops the timer. For example, with
                        // 42 s left the lockout ends within about a second.
                        countdownRemaining = 0;
                        // Re-armed so that the requestFocus below does not replay a click and lift
                        // the layout.
                        skipFocusClick = true;
                        user.setMobile(bindMobile.trim());
                        noPhoneBound = false;
                        // The user record is replaced by clearing the table and then saving the
                        // updated object.
                        userSession.getUserDao().clear();
                        userSession.getUserDao().save(user);
                        // Only the first cached login record gets the new mobile, rewritten by
                        // clearing that class's cache and inserting it again. Nothing changes when
                        // the cache is empty.
                        List<LoginResponseBean> loginBeans = DataCacheManager.getInstance(
                                mContext).selectAll(LoginResponseBean.class);
                        if (loginBeans != null && !loginBeans.isEmpty()) {
                            LoginResponseBean loginBean = loginBeans.get(0);
                            if (loginBean != null) {
                                loginBean.mobile = bindMobile.trim();
                                dataCacheManager.clearDataCache(LoginResponseBean.class);
                                dataCacheManager.insert(loginBean, LoginResponseBean.class);
                            }
                        }
                        phoneEdit.setText("");
                        authCodeEdit.setText("");
                        phoneEdit.requestFocus();
                        // Switches the header to the current-number state, which now shows the new
                        // mobile taken from user.
                        updatePhoneState(1000);
                        break;
                    case 1:
                        ToastFactory.showToast(mContext, getString(R.string.verify_code_format_toast));
                        break;
                    case 2:
                        ToastFactory.showToast(mContext, getString(R.string.re_set_phone_faile));
                        break;
                    case 3:
                        ToastFactory.showToast(mContext, "手机号已经是合法用户帐号");
                        break;
                    default:
                        if (!TextUtil.isEmpty(response.msg)) {
                            ToastFactory.showToast(mContext, response.msg);
                        }
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * 手机绑定提示框
     */
    protected void showBindConfirmDialog() {

        // Any exception while building or showing the dialog is printed and saved through
        // CrashHandler instead of propagating.
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.bind_phone_title);
            dialog.setMessage(R.string.bind_phone_msg_one);

            dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    checkAccount(phoneEdit.getText().toString().trim(),
                            TYPE_BOUND);
                }
            });
            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Requests an SMS code for the given number. Code 0 starts the resend countdown, and other
     * codes only show a toast.
     */
    private void sendAuthCode(String phoneStr) {

        BindPhoneRequestBean param = new BindPhoneRequestBean();
        param.phoneNumber = phoneStr.trim();
        MeApi.addPhone(mContext, param, new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleSendResult((SendLoginCaptchaResponseBean) object);
            }

            public void handleSendResult(SendLoginCaptchaResponseBean response) {
                switch (response.code) {
                    case 0:
                        ToastFactory.showToast(mContext, "发送成功");
                        startCountdown();
                        break;
                    case 2:
                        // 已经超过发送验证码限制数
                        ToastFactory.showToast(mContext, "发送验证码超过次数限制");
                        break;
                    case 3:
                        ToastFactory.showToast(mContext, "发送验证码失败");
                        break;
                    default:
                        if (!TextUtil.isEmpty(response.msg)) {
                            ToastFactory.showToast(mContext, response.msg);
                        }
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * Lazily creates the Timer and TimerTask, then schedules the task to run at once and again
     * every tickInterval ms.
     */
    private void startCountdown() {

        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        // Remembers whether a task already existed, because java.util.Timer throws if the same
        // task is scheduled twice. A second successful send during the countdown therefore keeps
        // the running countdown.
        final boolean alreadyScheduled = countdownTask != null;
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so it only posts messages. View
                    // updates and the decrement happen in countdownHandler on the main thread.
                    if (countdownRemaining > 0) {
                        Message message = new Message();
                        message.what = 1;
                        countdownHandler.sendMessage(message);
                    } else {
                        countdownRemaining = 0;
                        Message message = new Message();
                        message.what = 0;
                        countdownHandler.sendMessage(message);
                    }
                }
            };
        }

        if (countdownTimer != null && countdownTask != null && !alreadyScheduled) {
            countdownTimer.schedule(countdownTask, 0, tickInterval);
        }
    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread.
     * Message 1 shows the seconds left and counts down, and message 0 ends the lockout. Trace: 60
     * shows "60 秒后重获" and drops to 59, and after 60 ticks the count is 0. The tick at about 60 s
     * then sends 0, which resets the count to countdownTotal and stops the timer.
     */
    final Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    authCodeButton.setEnabled(false);
                    authCodeButton.setText(countdownRemaining + " 秒后重获");
                    countdownRemaining--;
                    break;
                case 0:
                    authCodeButton.setEnabled(true);
                    authCodeButton.setText("获取验证码");
                    countdownRemaining = countdownTotal;
                    stopCountdown();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cancels and drops both the timer and the task so the next startCountdown builds new ones. It
     * does nothing when neither exists.
     */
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
    protected void onDestroy() {
        // Stopping the timer and removing queued messages keeps ticks from touching views after
        // the activity is destroyed.
        stopCountdown();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Switches the header between the no-number state (stateNoPhone) and the current-number state
     * (1000). Any other value leaves the views unchanged.
     */
    private void updatePhoneState(int type) {
        if (stateNoPhone == type) {
            phoneTipIcon.setBackgroundResource(R.drawable.icon_bind_phone2);
            bindPhoneHint.setText(R.string.not_set_phone_yet);
            phoneNumberText.setText("");
            phoneNumberText.setVisibility(View.GONE);
            bindPhoneTip.setText(R.string.bind_phone_tip2);
        } else if (1000 == type) {
            phoneTipIcon.setBackgroundResource(R.drawable.icon_bind_phone1);
            bindPhoneHint.setText(R.string.current_phone);
            phoneNumberText.setText(user.getMobile());
            phoneNumberText.setVisibility(View.VISIBLE);
            bindPhoneTip.setText(R.string.bind_phone_tip);
        }
    }
}
