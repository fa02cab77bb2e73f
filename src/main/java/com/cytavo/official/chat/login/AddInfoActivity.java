/*
 * Collects a new user's profile card and submits it, either by registering the account or by
 * editing an existing one. The card holds avatar, name, gender, work experience, company or
 * school, position or major, dates and, for students, a degree. The Next button validates the form
 * for the current mode, then calls a register or edit request. Network callbacks report back
 * mostly by posting messages or runnables to one Handler, whose handleMessage starts the next
 * request. Registration goes on to a login and MSG_LOGIN_OK; editing goes through an info fetch,
 * an identity check and a base-info update to MSG_BASE_INFO_OK. Both paths store the user in the
 * database and preferences, bind a third-party account if asked, and open MainActivity.
 */
package com.cytavo.official.chat.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.StringListAdapter;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.chat.login.bean.EidObjectBean;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.RegistUserBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.util.BitmapUtils;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.SearchCompanyActivity;
import com.cytavo.official.ui.SearchSchoolActivity;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DatePickListener2;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so the library can report grant and denial
 * results, which onRequestPermissionsResult forwards to it.
 */
public class AddInfoActivity extends BaseTitleActivity implements EasyPermissions.PermissionCallbacks {

    private static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * All three must be held before the image picker starts; hasCameraPermissions checks the whole
     * array in one call.
     */
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes checked in onActivityResult; each search screen is started with its own code
     * so its result lands in the matching branch and fills the company-or-school field.
     */
    public static final int REQUEST_SCHOOL_SEARCH = 12;
    public static final int REQUEST_CORP_SEARCH = 11;

    private StringListAdapter<String> listAdapter;

    /**
     * Id returned by the info fetch in submitCorpInfo or submitSchoolInfo, then sent by
     * checkIdentity when MSG_USER_ID arrives; it stays 0 on the register path.
     */
    private int userId;

    private AppPreferences userPreferences;

    /**
     * User passed in under "reg_user"; its email, mobile, password and authenticode feed the
     * register beans and the follow-up login, and the edit path updates its fields. When it is
     * null, initUserState shows nothing and both bean builders return null.
     */
    private User user;
    private DatabaseManager userDataManager;

    /**
     * Created in initHandler on the UI thread, so the loading dialog, toasts and views are changed
     * from that thread when callbacks post to it.
     */
    private Handler handler;

    private String[] searchItems;

    /**
     * Third-party credentials from the "bind_bean" extra; read only when bindFlag is 1, at the end
     * of either flow, to build myBindBean.
     */
    private BindBean bindBean;

    /**
     * Built fresh by each bind call and read again in its result callback, so the same token
     * values that were sent are the ones saved by saveThirdPartyToken.
     */
    private MyBindBean myBindBean;

    private DatePickerDialog datePicker;

    /**
     * Sent as the type field of checkIdentity: TYPE_SCHOOL (0) for a school profile, TYPE_CORP (1)
     * for a company profile, chosen from isSchoolMode.
     */
    private static final int TYPE_SCHOOL = 0;
    private static final int TYPE_CORP = 1;
    private static final int MODE_SCHOOL = 0x02;
    /**
     * False, meaning company mode, until the work-experience dialog picks item id 0. It selects
     * the validator, bean builder, endpoints, search screen, date picker and which user fields the
     * handler fills.
     */
    private boolean isSchoolMode;
    /**
     * Chosen in showUserInfo from the user's sex; for a sex other than 1 or 2 it keeps its
     * previous value, which is null the first time.
     */
    private DisplayImageOptions imageOptions;
    @BindView(R.id.iv_info_fill_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.edt_info_fill_name)
    EditText edtInfoFillName;
    @BindView(R.id.tv_info_fill_gender)
    TextView tvInfoFillGender;
    @BindView(R.id.tv_info_fill_exp)
    TextView tvInfoFillExp;
    @BindView(R.id.tv_info_fill_corp_or_campus_title)
    TextView tvInfoFillCorpOrCampusTitle;
    @BindView(R.id.tv_info_fill_corp_or_campus)
    TextView tvInfoFillCorpOrCampus;
    @BindView(R.id.tv_info_fill_position_or_profession_title)
    TextView tvInfoFillPositionOrProfessionTitle;
    @BindView(R.id.tv_info_fill_time)
    TextView tvInfoFillTime;
    @BindView(R.id.tv_info_fill_time_start)
    TextView tvInfoFillTimeStart;
    @BindView(R.id.tv_info_fill_time_end)
    TextView tvInfoFillTimeEnd;
    @BindView(R.id.edt_info_fill_position_or_profession)
    EditText edtInfoFillPositionOrProfession;
    @BindView(R.id.btn_add_info_next)
    Button btnAddInfoNext;
    @BindView(R.id.tv_info_degree)
    TextView mTvFillDegree;
    @BindView(R.id.view_line_degree)
    View mViewLineDegree;
    @BindView(R.id.ll_info_degree)
    LinearLayout mllFillDegree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_info);
        titleView.initWhiteTitle(this, "编辑名片");
        // Binding comes after setContentLayout so the @BindView fields find inflated views;
        // showUserInfo, called from initUserState below, writes into them.
        ButterKnife.bind(this);
        // Extras read here: "reg_user", "bindFlag" (default 0), "in" (default 0) and "bind_bean";
        // missing ones leave user and bindBean null.
        if (getIntent() != null) {
            user = (User) getIntent().getSerializableExtra("reg_user");
            bindFlag = getIntent().getIntExtra("bindFlag", 0);
            inFlag = getIntent().getIntExtra("in", 0);
            bindBean = (BindBean) getIntent().getSerializableExtra("bind_bean");

        }


        // Runs after the extras because it depends on user; isSchoolMode is still false at this
        // point, so any prefill takes the company fields.
        initUserState();
        // Zeroes the dates so the validators and bean builders see 0 until the user picks values
        // in a date picker.
        resetDates();


        userDataManager = new DatabaseManager(this);


        // The handler is created last; nothing started earlier in onCreate posts to it, and every
        // later request does.
        initHandler();
    }

    /**
     * Clears both the work and the education ranges; called on create and in both branches of the
     * mode switch, so dates picked in one mode do not reach validation or beans in the other.
     */
    private void resetDates() {
        workStartDate = 0;
        workEndDate = 0;
        eduStartDate = 0;
        eduEndDate = 0;
    }

    private void initUserState() {
        // The default avatar name and path are set before the null check, so pickAvatarImage and
        // uploadAvatar have a file name even when no user was passed in.
        userPreferences = AppPreferences.getInstance(mContext);
        avatarName = "avatar_portfolio.png";

        // Example: with avatarName "avatar_portfolio.png" the path is AVATAR_DIR +
        // "/avatar_portfolio.png", the same file that getAvatarFile returns.
        avatarPath = AppConstants.AVATAR_DIR + "/" + avatarName;

        if (user == null) {
            return;
        }

        // Only a user with a non-empty name is shown. In either mode an empty eid (see
        // isEidObjectEmpty) sets needsExtraSubmit, so Next then calls the edit endpoints instead
        // of registering.
        if (!TextUtil.isEmpty(user.getUserName())) {
            showUserInfo(user);

            if (!isSchoolMode) {
                if (isEidEmpty(user)) {
                    needsExtraSubmit = true;
                }
            } else {
                if (isEidEmpty(user)) {
                    needsExtraSubmit = true;
                }
            }

        }
    }

    /**
     * Sends the school registration bean as JSON. Code 0 marks first login and posts
     * MSG_REGISTER_OK, whose handler logs in; other codes map to toasts, and codes 17 and 16 also
     * try a login with the stored credentials. A null parse returns with no toast.
     */
    private void registerSchoolUser(final RegistUserBean bean) {
        NetworkManager.getInstance(this).requestGet(ApiUrls.REGISTER_SCHOOL, JsonUtil.toJson
                        (bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                        // Loading is shown here and closed in onWait; both go through the handler
                        // so the dialog is handled on the UI thread.
                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R
                                .string.dlg_msg_registing)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        User user = JsonUtil.parseUser(jsonResult);
                        if (user == null) {
                            return;
                        }
                        if (user.getCode() == 0) {
                            // setFirstLogin is recorded on the bean, but the MSG_REGISTER_OK case
                            // logs in with the activity's user fields, not with this bean.
                            bean.setFirstLogin(true);
                            handler.obtainMessage(MSG_REGISTER_OK, bean).sendToTarget();
                        } else if (user.getCode() == 1) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.codenotexist)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 17) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.phoneexist)).sendToTarget();
                                // Runs on the UI thread and reads AddInfoActivity.this.user,
                                // because the local user here is the parsed response; mobile is
                                // used when non-empty, otherwise email.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (AddInfoActivity.this.user != null) {
                                            if (TextUtil.isEmpty(AddInfoActivity.this.user
                                                    .getMobile())) {
                                                loginWithCredentials(AddInfoActivity.this.user.getEmail(),
                                                        AddInfoActivity.this.user.getPassword());
                                            } else {
                                                loginWithCredentials(AddInfoActivity.this.user.getMobile(),
                                                        AddInfoActivity.this.user.getPassword());
                                            }

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 16) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.emailexist)).sendToTarget();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (AddInfoActivity.this.user != null) {
                                            if (TextUtil.isEmpty(AddInfoActivity.this.user
                                                    .getMobile())) {
                                                loginWithCredentials(AddInfoActivity.this.user.getEmail(),
                                                        AddInfoActivity.this.user.getPassword());
                                            } else {
                                                loginWithCredentials(AddInfoActivity.this.user.getMobile(),
                                                        AddInfoActivity.this.user.getPassword());
                                            }

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 15) {
                            try {
                                // Each known error code maps to one string resource; the try
                                // blocks only save a crash log if getting the string or sending
                                // the message throws.
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.minganci)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 3) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.verify_code_format)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 2) {
                            //验证码过期
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.verify_code_timeover)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 12) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.verify_regist_name_error))
                                        .sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 22) {
                            //您需要上传头像后才能进行本操作
                            try {
                                // Code 22 shows a fixed text asking for an avatar upload, although
                                // the validators already refuse Next until avatarUploaded is true.
                                handler.obtainMessage(MSG_ERROR_TOAST, "您需要上传头像后才能进行本操作")
                                        .sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else {
                            try {
                                // Any code not listed above falls to system_error.
                                handler.obtainMessage(MSG_ERROR_TOAST, getString(R
                                        .string.system_error)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        // Posted as a runnable because the dialog creates views; showErrorDialog
                        // itself skips showing while the activity is finishing.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                showErrorDialog();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // onComplete posts a network_null toast through the same MSG_ERROR_TOAST
                        // case as the error codes.
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Registers a company account. Compared with the school variant, code 0 also calls
     * setCytavoUser(true), a null parse shows system_error, and codes 17 and 16 only show a toast
     * without trying to log in.
     */
    private void registerCorpUser(final RegistUserBean bean) {
        NetworkManager.getInstance(this).requestGet(ApiUrls.REGISTER_CORP, JsonUtil.toJson
                        (bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R
                                .string.dlg_msg_registing)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        User user = JsonUtil.parseUser(jsonResult);
                        // Unlike the school variant, a null parse here still tells the user
                        // something before returning.
                        if (user == null) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getString(R
                                        .string.system_error)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                            return;
                        }

                        if (user.getCode() == 0) {
                            bean.setFirstLogin(true);
                            bean.setCytavoUser(true);
                            handler.obtainMessage(MSG_REGISTER_OK, bean).sendToTarget();
                        } else if (user.getCode() == 1) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.codenotexist)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 17) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.phoneexist)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 16) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.emailexist)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 15) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.minganci)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 3) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.verify_code_format)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 2) {
                            //验证码过期
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.verify_code_timeover)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 12) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getResources()
                                        .getString(R.string.verify_regist_name_error))
                                        .sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else if (user.getCode() == 22) {
                            //您需要上传头像后才能进行本操作
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, "您需要上传头像后才能进行本操作")
                                        .sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, getString(R
                                        .string.system_error)).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                showErrorDialog();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Edit path for school mode. On code 0 the activity's user takes the bean's name, school,
     * major and dates, and MSG_UPDATE_INFO starts the info fetch; a null response or any other
     * code shows href_message_fail.
     */
    private void submitSchoolEdit(final RegistUserBean bean) {
        NetworkManager.getInstance(this).requestGet(ApiUrls.EDIT_SCHOOL_INFO, JsonUtil.toJson(bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string
                                .dlg_msg_submiting)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        BaseResponse response = JsonUtil.parseHttpResponse(jsonResult);

                        if (response != null && response.getCode() == 0) {
                            user.setUserName(bean.getName());
                            // Sex comes from the gender field because buildSchoolRegistBean sets
                            // only gender, not sex, on the bean.
                            user.setSex(gender);
                            user.setSchoolName(bean.getSchoolName());
                            user.setMajorName(bean.getMajorName());
                            user.setStartDate(bean.getStartDate());
                            user.setEndDate(bean.getEndDate());
                            handler.sendEmptyMessage(MSG_UPDATE_INFO);
                        } else {
                            handler.obtainMessage(MSG_SUBMIT_FAIL, getString(R.string
                                    .href_message_fail)).sendToTarget();
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        // Errors and onComplete both post MSG_SUBMIT_FAIL, whose case falls back
                        // to a generic failure text when the message is empty.
                        handler.obtainMessage(MSG_SUBMIT_FAIL, getString(R.string
                                .network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_SUBMIT_FAIL, getString(R.string
                                .network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Company counterpart of submitSchoolEdit. The bean comes from buildRegistBean(true), so its
     * dates sit in startDate and endDate, which are copied into user before MSG_UPDATE_INFO.
     */
    private void submitCorpEdit(final RegistUserBean bean) {
        NetworkManager.getInstance(this).requestGet(ApiUrls.EDIT_CORP_INFO, JsonUtil.toJson(bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string
                                .dlg_msg_submiting)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        BaseResponse response = JsonUtil.parseHttpResponse(jsonResult);

                        if (response != null && response.getCode() == 0) {
                            user.setUserName(bean.getName());
                            // buildRegistBean sets both sex and gender from the same field, so
                            // bean.getSex() carries the chosen gender.
                            user.setSex(bean.getSex());
                            user.setCorpName(bean.getCorpName());
                            user.setPosition(bean.getPosition());
                            user.setStartDate(bean.getStartDate());
                            user.setEndDate(bean.getEndDate());
                            handler.sendEmptyMessage(MSG_UPDATE_INFO);
                        } else {
                            handler.obtainMessage(MSG_SUBMIT_FAIL, getString(R.string
                                    .href_message_fail)).sendToTarget();
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.obtainMessage(MSG_SUBMIT_FAIL, getString(R.string
                                .network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_SUBMIT_FAIL, getString(R.string
                                .network_null)).sendToTarget();
                    }
                });
    }

    private void initHandler() {
        // Turns results into UI changes and next steps: loading and toasts; MSG_REGISTER_OK starts
        // the login; MSG_LOGIN_OK and MSG_BASE_INFO_OK save the user and leave; MSG_UPDATE_INFO,
        // MSG_USER_ID and MSG_IDENTITY chain the edit path; MSG_BIND_OK and MSG_BIND_ERROR end a
        // bind.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A fresh empty list per message, used only to clear the adapter in the list
                // cases.
                List<String> items = new ArrayList<String>();

                switch (msg.what) {
                    // MSG_LOGIN_FAIL, MSG_TOAST, MSG_ERROR_TOAST and MSG_SUBMIT_FAIL all fall back
                    // to the same registration-failed text when msg.obj is empty.
                    case MSG_LOGIN_FAIL:
                        if (TextUtil.isEmpty((String) msg.obj)) {
                            ToastFactory.showToast(mContext, "注册失败，请稍后重试");
                        } else {
                            ToastFactory.getToast(mContext, (String) msg.obj).show();
                        }
                        break;
                    case MSG_USER_ID: {
                        // Arrives after the info fetch stored userId; TYPE_CORP or TYPE_SCHOOL
                        // follows the current mode.
                        if (!isSchoolMode) {

                            checkIdentity(userId, TYPE_CORP);
                        } else {
                            checkIdentity(userId, TYPE_SCHOOL);
                        }
                    }
                    break;

                    case MSG_TOAST:
                        if (TextUtil.isEmpty((String) msg.obj)) {
                            ToastFactory.showToast(mContext, "注册失败，请稍后重试");
                        } else {
                            ToastFactory.getToast(mContext, (String) msg.obj).show();
                        }
                        break;

                    case MSG_UPDATE_INFO: {
                        // A successful edit is followed by fetching the saved profile for the
                        // current mode, which yields the user id needed for the identity check.
                        if (!isSchoolMode) {
                            submitCorpInfo();
                        } else {
                            submitSchoolInfo();
                        }
                    }
                    break;

                    case MSG_REGISTER_OK: {
                        // Logs in with the stored credentials, preferring mobile and using email
                        // when mobile is empty; nothing happens when user is null.
                        if (user != null) {
                            Log.d("AddInfoActivity", "handleMessage(662): " + user.getMobile());

                            if (TextUtil.isEmpty(user.getMobile())) {
                                loginWithCredentials(user.getEmail(), user.getPassword());
                            } else {
                                loginWithCredentials(user.getMobile(), user.getPassword());
                            }

                        }
                    }
                    break;

                    case MSG_SHOW_LOADING:
                        showLoadingDialog();
                        break;

                    case MSG_HIDE_LOADING:
                        closeLoadingDialog();
                        break;

                    case MSG_ERROR_TOAST:
                        if (TextUtil.isEmpty((String) msg.obj)) {
                            ToastFactory.showToast(mContext, "注册失败，请稍后重试");
                        } else {
                            ToastFactory.showToast(mContext, (String) msg.obj);
                        }
                        break;
                    case MSG_LOGIN_OK:
                        // Login succeeded: the account used becomes the last account, then the
                        // logged-in user is completed from the form's company and position, or
                        // school and major, before saving.
                        if (user != null) {
                            userPreferences.clearLastUse();

                            if (TextUtil.isEmpty(user.getMobile())) {
                                userPreferences.setLastUserAccount(user.getEmail());
                            } else {
                                userPreferences.setLastUserAccount(user.getMobile());
                            }
                        }

                        // msg.obj is the User parsed in loginWithCredentials; the row written
                        // there is replaced below once the form fields are added.
                        User newUser = (User) msg.obj;
                        if (!isSchoolMode) {
                            newUser.setUserType(1);
                            newUser.setCorpName(tvInfoFillCorpOrCampus.getText().toString());
                            newUser.setPosition(edtInfoFillPositionOrProfession.getText()
                                    .toString());
                            // Example: company "X" and position "Y" give the ShenFen text "X-Y";
                            // the school branch joins school and major the same way.
                            newUser.setShenFen(newUser.getCorpName() + "-" + newUser.getPosition());

                        } else {
                            newUser.setUserType(0);
                            newUser.setSchoolName(tvInfoFillCorpOrCampus.getText().toString());
                            newUser.setMajorName(edtInfoFillPositionOrProfession.getText()
                                    .toString());
                            newUser.setShenFen(newUser.getSchoolName() + "-" + newUser
                                    .getMajorName());

                        }

                        // Clearing before insert leaves a single user row in the DAO.
                        userDataManager.getUserDao().clear();
                        userDataManager.getUserDao().insert(newUser);

                        StorageUtils.currentUser = newUser;
                        ToastFactory.getToast(mContext, mContext.getResources().getString(R
                                .string.registersuc)).show();

                        userPreferences.setUid(String.valueOf(newUser.getUserId()));

                        userPreferences.setLoggedIn(true);

                        if (!TextUtil.isEmpty(newUser.getT())) {
                            CytavoApp.userToken = newUser.getT();
                        }

                        if (!TextUtil.isEmpty(newUser.getComputType() + "")) {
                            CytavoApp.identity = newUser.getComputType();
                        }

                        // With bindFlag 1 the silent bind takes over navigation and the return
                        // skips super.handleMessage; otherwise every stacked activity is finished
                        // and MainActivity starts with "from_register" set.
                        if (bindFlag == 1) {
                            bindThirdPartyAccountSilently();
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("intent_key_attention_int_index_fragment", false);
                            intent.putExtra("from_register", true);
                            intent.setClass(mContext, MainActivity.class);
                            ActivityStack.getInstance().finishAllActivities();
                            startActivity(intent);
                        }

                        break;
                    case MSG_SUBMIT_FAIL:
                        if (TextUtil.isEmpty((String) msg.obj)) {
                            ToastFactory.showToast(mContext, "注册失败，请稍后重试");
                        } else {
                            ToastFactory.showToast(mContext, (String) msg.obj);
                        }
                        break;
                    // End of the edit path: the same saving steps as MSG_LOGIN_OK, applied to the
                    // activity's own user instead of a parsed one. With bindFlag 1 it uses the
                    // bind that shows loading and reports an already-bound account.
                    case MSG_BASE_INFO_OK: {
                        if (user != null) {
                            userPreferences.clearLastUse();

                            if (TextUtil.isEmpty(user.getMobile())) {
                                userPreferences.setLastUserAccount(user.getEmail());
                            } else {
                                userPreferences.setLastUserAccount(user.getMobile());
                            }
                        }

                        // All saving is skipped when user is null, yet the binding or navigation
                        // below still runs.
                        if (user != null) {

                            if (!isSchoolMode) {
                                user.setUserType(1);
                                user.setCorpName(tvInfoFillCorpOrCampus.getText().toString());
                                user.setPosition(edtInfoFillPositionOrProfession.getText()
                                        .toString());
                                user.setShenFen(user.getCorpName() + "-" + user.getPosition());
                            } else {
                                user.setUserType(0);
                                user.setSchoolName(tvInfoFillCorpOrCampus.getText().toString());
                                user.setMajorName(edtInfoFillPositionOrProfession.getText()
                                        .toString());
                                user.setShenFen(user.getSchoolName() + "-" + user.getMajorName());
                            }


                            userDataManager.getUserDao().clear();
                            userDataManager.getUserDao().insert(user);

                            StorageUtils.currentUser = user;

                            ToastFactory.getToast(mContext, mContext.getResources().getString(R
                                    .string.registersuc)).show();

                            userPreferences.setUid(String.valueOf(user.getUserId()));

                            userPreferences.setLoggedIn(true);

                            if (!TextUtil.isEmpty(user.getT())) {
                                CytavoApp.userToken = user.getT();
                            }

                            if (!TextUtil.isEmpty(user.getComputType() + "")) {
                                CytavoApp.identity = user.getComputType();
                            }
                        }

                        if (bindFlag == 1) {
                            bindThirdPartyAccount();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("intent_key_attention_int_index_fragment", false);
                            intent.setClass(mContext, MainActivity.class);
                            ActivityStack.getInstance().finishAllActivities();
                            startActivity(intent);
                        }
                    }
                    break;
                    case MSG_SET_LIST:
                        // An empty or null searchItems clears the list and returns early, skipping
                        // super.handleMessage.
                        if (searchItems == null || searchItems.length == 0) {
                            items.clear();
                            listAdapter.setData(items);
                            listAdapter.notifyDataSetChanged();
                            return;
                        }

                        listAdapter.setData(Arrays.asList(searchItems));
                        listAdapter.notifyDataSetChanged();

                        break;
                    case MSG_CLEAR_LIST:
                        items.clear();
                        listAdapter.setData(items);
                        listAdapter.notifyDataSetChanged();
                        break;
                    case MSG_BIND_OK: {
                        // Bind succeeded: the activity stack is cleared and MainActivity opens,
                        // the same destination as the non-bind paths.
                        ActivityStack.getInstance().finishAllActivities();
                        Intent intent = new Intent();
                        intent.putExtra("intent_key_attention_int_index_fragment", false);
                        intent.setClass(mContext, MainActivity.class);
                        ActivityStack.getInstance().finishAllActivities();
                        startActivity(intent);
                    }
                    break;
                    case MSG_AVATAR_SET:
                        // The upload callback posts the bitmap so the avatar view is set here on
                        // the UI thread.
                        ivAvatar.setImageBitmap((Bitmap) msg.obj);
                        break;

                    case MSG_BIND_ERROR:
                        ToastFactory.getToast(mContext, (String) msg.obj).show();
                        break;

                    case MSG_AVATAR_ERROR:
                        // Falls back to user_info_upload_error_toast when the message carries no
                        // text.
                        String error = (String) msg.obj;

                        if (TextUtil.isEmpty(error)) {
                            ToastFactory.getToast(mContext, getString(R.string
                                    .user_info_upload_error_toast)).show();
                        } else {
                            ToastFactory.getToast(mContext, error).show();
                        }

                        break;
                    case MSG_IDENTITY:
                        // Sent by checkIdentity only when the avatar was uploaded or the name or
                        // gender changed.
                        updateBaseInfo();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Logs in after registration. On code 0 it saves type and flags to UserTypeManager, builds the
     * ShenFen text, caches the avatar, replaces the DB user, stores the token and posts
     * MSG_LOGIN_OK. Other results post the server message, or null when nothing parsed, which the
     * toast case replaces with default text.
     */
    private void loginWithCredentials(final String account, String password) {
        final LoginRequestBean bean = new LoginRequestBean();
        bean.account = account;
        bean.password = password;
        bean._t = "";

        // A password failing verifyPassword stops here before any request, so no loading dialog or
        // toast comes from this method.
        if (!TextUtil.verifyPassword(mContext, password)) {
            return;
        }

        NetworkManager.getInstance(this).requestGet(ApiUrls.LOGIN, JsonUtil
                        .toJson(bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R
                                .string.dlg_msg_logining)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String jsonResult) {

                        User user = JsonUtil.parseUser(jsonResult);

                        if (user != null && user.getCode() == 0) {
                            UserTypeManager.getInstance().saveUserType(user
                                    .getComputType());
                            UserTypeManager.getInstance().saveHrEnabled(user
                                    .getIsHr());
                            UserTypeManager.getInstance().saveShowOnline(user
                                    .getShowOnline());

                            if (!TextUtil.isEmpty(user.getMobile())) {
                                user.setMobile(user.getMobile());
                            }

                            if (!TextUtil.isEmpty(user.getEmail())) {
                                user.setEmail(user.getEmail());
                            }

                            // User type 0 builds the text from school and major; any other type
                            // reads company and position from the eid object.
                            if (user.getUserType() == 0) {
                                user.setShenFen(user.getSchoolName() + "-" + user.getMajorName());
                            } else {
                                user.setShenFen(user.getEidObject().getCorpName() + "-" + user
                                        .getEidObject().getPosition());
                            }

                            Bitmap local = AsyncLoaderImage.loadBitmapFromNet(user.getAvatar(),
                                    CytavoApp.getInstance());

                            // Example: the avatar URL's String.hashCode() in decimal, which may
                            // carry a minus sign, becomes the file name inside AVATAR_DIR.
                            avatarName = user.getAvatar().hashCode() + "";

                            avatarPath = AppConstants.AVATAR_DIR + "/" + avatarName;
                            AsyncLoaderImage.saveBitmap(local, avatarPath);
                            userPreferences.saveAvatarLocalPath(AppConstants.AVATAR_DIR, avatarName);


                            // The DB row written here is replaced again in MSG_LOGIN_OK after the
                            // form's fields are added.
                            userDataManager.getUserDao().clear();
                            userDataManager.getUserDao().insert(user);
                            CytavoApp.userToken = user.getT();

                            handler.obtainMessage(MSG_LOGIN_OK, user).sendToTarget();

                            userPreferences.setLastOpenPlatform(-1);
                        } else {
                            handler.obtainMessage(MSG_ERROR_TOAST, user == null ? null : user
                                    .getMsg()).sendToTarget();
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                showErrorDialog();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_error)).sendToTarget();
                    }
                });
    }

    /**
     * 性别，1：男，2：女
     */
    private int gender = 1;

    /**
     * Request body for UPDATE_BASE_INFO; only name, avatar and sex are set on top of BaseRequest.
     */
    class BaseUserInfoBean extends BaseRequest {
        /**
         * 姓名
         */
        String name;

        /**
         * 头像
         */
        String avatar;

        /**
         * 性别
         */
        int sex;

    }

    /**
     * 设置修改用户的基本信息
     */
    public void updateBaseInfo() {
        // The avatar name is only sent after a successful upload; otherwise the field is left
        // unset.
        BaseUserInfoBean bean = new BaseUserInfoBean();
        if (avatarUploaded) {
            bean.avatar = avatarName;
        }
        // The name is trimmed here, matching the trimmed comparison in isProfileChanged.
        bean.name = edtInfoFillName.getText()
                .toString().trim();
        bean.sex = gender;

        NetworkManager.getInstance(this).requestGet(ApiUrls.UPDATE_BASE_INFO, JsonUtil
                        .toJson(bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R
                                .string.dlg_msg_submiting)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        BaseResponse response = JsonUtil.parseHttpResponse(jsonResult);
                        // A null parse returns without posting any message.
                        if (response == null) {
                            return;
                        }
                        if (response.getCode() == 0) {
                            handler.obtainMessage(MSG_BASE_INFO_OK).sendToTarget();
                        } else if (response.getCode() == 505 || response.getCode() == 506) {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, response.getMsg
                                        ()).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        } else {
                            try {
                                handler.obtainMessage(MSG_ERROR_TOAST, response.getMsg
                                        ()).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Request body for CHECK_IDENTITY: id is the fetched user id and type is TYPE_SCHOOL or
     * TYPE_CORP.
     */
    class RequestIndetityBean extends BaseRequest {
        public int id;
        public int type;

    }

    /**
     * On code 0 the base-info update runs only when it has something to carry, an uploaded avatar
     * or a changed name or gender; otherwise MSG_BASE_INFO_OK finishes directly. Other codes toast
     * the server message, and a null parse stops without a message.
     */
    protected void checkIdentity(int userId, int type) {
        final RequestIndetityBean bean = new RequestIndetityBean();

        bean.id = userId;
        bean.type = type;

        NetworkManager.getInstance(this).requestGet(ApiUrls.CHECK_IDENTITY, JsonUtil
                .toJson(bean), null, new ResponseListener() {
            @Override
            public void onStart2() {
                handler.obtainMessage(MSG_SHOW_LOADING, getString(R
                        .string.dlg_msg_submiting)).sendToTarget();
            }

            @Override
            public void onResult2(String jsonResult) {
                BaseResponse response = JsonUtil.parseHttpResponse(jsonResult);
                if (response == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    if (avatarUploaded || isProfileChanged()) {
                        handler.sendEmptyMessage(MSG_IDENTITY);
                    } else {
                        handler.obtainMessage(MSG_BASE_INFO_OK).sendToTarget();
                    }

                } else {
                    try {
                        handler.obtainMessage(MSG_ERROR_TOAST, response.getMsg()).sendToTarget();
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }
            }

            @Override
            public void onWait() {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }

            @Override
            public void onError2(NetworkException error) {
                handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                        .network_error)).sendToTarget();

            }

            @Override
            public void onComplete() {
                handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                        .network_null)).sendToTarget();
            }
        });

    }

    /**
     * Fetches the company profile with the user's token after an edit. On code 0 it copies the id
     * into the activity's user and userId, stores the fetched user with its ShenFen text, and
     * posts MSG_USER_ID. Code 1 ends with no message; null or any other code posts MSG_LOGIN_FAIL
     * with the server text.
     */
    private void submitCorpInfo() {
        BaseRequest bean = new BaseRequest();
        // _t carries the token of the user passed in the intent, so this call reads user without a
        // null check.
        bean._t = user.getT();

        NetworkManager.getInstance(this).requestGet(ApiUrls.CORP_INFO, JsonUtil
                        .toJson(bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onResult2(String jsonResult) {

                        User user = JsonUtil.parseUser(jsonResult);

                        if (user != null && user.getCode() == 0) {
                            // The local user shadows the field, so the qualified name is needed to
                            // update the activity's user.
                            AddInfoActivity.this.user.setId(user.getId());
                            userId = user.getId();

                            user.setShenFen(user.getCorpName() + "-" + user.getPosition());


                            userDataManager.getUserDao().clear();
                            userDataManager.getUserDao().insert(user);

                            handler.obtainMessage(MSG_USER_ID, user).sendToTarget();
                        } else if (user == null || user.getCode() != 1) {
                            handler.obtainMessage(MSG_LOGIN_FAIL, user == null ? null : user
                                    .getMsg()).sendToTarget();
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_error)).sendToTarget();
                    }
                });
    }

    /**
     * School counterpart of submitCorpInfo, calling SCHOOL_INFO and joining school and major for
     * the ShenFen text.
     */
    private void submitSchoolInfo() {
        BaseRequest bean = new BaseRequest();
        bean._t = user.getT();

        NetworkManager.getInstance(this).requestGet(ApiUrls.SCHOOL_INFO, JsonUtil
                        .toJson(bean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onResult2(String jsonResult) {

                        User user = JsonUtil.parseUser(jsonResult);

                        if (user != null && user.getCode() == 0) {
                            AddInfoActivity.this.user.setId(user.getId());
                            userId = user.getId();

                            user.setShenFen(user.getSchoolName() + "-" + user.getMajorName());

                            userDataManager.getUserDao().clear();
                            userDataManager.getUserDao().insert(user);

                            handler.obtainMessage(MSG_USER_ID, user).sendToTarget();
                        } else if (user == null || user.getCode() != 1) {
                            handler.obtainMessage(MSG_LOGIN_FAIL, user == null ? null : user
                                    .getMsg()).sendToTarget();
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_ERROR_TOAST, getString(R.string
                                .network_error)).sendToTarget();
                    }
                });
    }

    /**
     * Uploads the file at avatarPath with form field fileName "head.jpg". On code 0 the server's
     * local url becomes avatarName, the uploaded file is deleted, the bitmap is saved under the
     * new name and stored in preferences, avatarUploaded is set and MSG_AVATAR_SET shows the
     * bitmap.
     */
    private void uploadAvatar(final Bitmap bitmap) {
        // Strips any directory part: "dir/a.png" becomes "a.png"; a name without "/" is unchanged
        // because lastIndexOf gives -1 and substring(0) returns the whole string.
        avatarName = avatarName.substring(avatarName.lastIndexOf("/") + 1);

        avatarPath = AppConstants.AVATAR_DIR + "/" + avatarName;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair() {

            @Override
            public String getValue() {
                return "head.jpg";
            }

            @Override
            public String getName() {
                return "fileName";
            }
        });


        NetworkManager.getInstance(mContext).uploadFile(ApiUrls.UPLOAD_AVATAR, params,
                avatarPath, new ResponseListener() {
                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        try {
                            UploadAvatarBean response = JsonUtil.parseUploadAvatar
                                    (jsonResult);
                            if (response != null && response.getCode() == 0) {
                                avatarName = response.getLocalUrl();

                                File avatar = new File(avatarPath);
                                // The old file goes before avatarPath moves to the new name, so
                                // afterwards the local copy exists only under the server's name.
                                avatar.delete();

                                avatarPath = AppConstants.AVATAR_DIR + "/" + avatarName;
                                AsyncLoaderImage.saveBitmap(bitmap, avatarPath);
                                userPreferences.saveAvatarLocalPath(AppConstants.AVATAR_DIR, avatarName);
                                avatarUploaded = true;
                                handler.obtainMessage(MSG_AVATAR_SET, bitmap)
                                        .sendToTarget();
                            } else {
                                handler.obtainMessage(MSG_AVATAR_ERROR, getString(R
                                        .string.user_info_upload_error_toast)).sendToTarget();
                            }
                        } catch (Exception e) {
                            // Parse or save failures are only logged; no message is posted, so no
                            // toast appears.
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        }
                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.obtainMessage(MSG_AVATAR_ERROR, getString(R.string
                                .network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_AVATAR_ERROR, getString(R.string
                                .network_null)).sendToTarget();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled: a company search returns a CorpBean under
        // "corpsearchbean", a school search a String under "schoolsearchbean". Every OK result is
        // also handed to imagePicker whatever its request code.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case REQUEST_CORP_SEARCH:
                    if (data != null) {
                        CorpBean corpBean = (CorpBean) data.getSerializableExtra
                                ("corpsearchbean");
                        if (corpBean != null) {
                            tvInfoFillCorpOrCampus.setText(corpBean.name);
                        }
                    }
                    break;
                case REQUEST_SCHOOL_SEARCH:
                    if (data != null) {
                        String school = data.getStringExtra("schoolsearchbean");
                        if (school != null) {
                            tvInfoFillCorpOrCampus.setText(school);
                        }
                    }
                    break;
                default:
                    break;
            }
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void showUserInfo(final User user) {
        // Prefills the form from user: avatar, name, the eid's company and position or school and
        // major for the current mode, and gender. A sex other than 1 or 2 leaves gender at its
        // current value.
        if (user == null) {
            return;
        }
        // An empty avatar or a .gif URL falls back to the bundled male or female icon; a sex other
        // than 1 or 2 leaves the view as it was.
        if (TextUtil.isEmpty(user.getAvatar()) || user.getAvatar().trim().endsWith(".gif")
                ) {
            if (user.getSex() == 1) {
                Bitmap male = BitmapFactory.decodeResource(mContext.getResources(), R.drawable
                        .icon_avatar_male);
                ivAvatar.setImageBitmap(male);

            } else if (user.getSex() == 2) {
                Bitmap female = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.icon_avatar_female);
                ivAvatar.setImageBitmap(female);
            }

        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (user.getSex() == 1) {

                imageOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.icon_avatar_male)
                        .cacheOnDisc()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build();

            } else if (user.getSex() == 2) {

                imageOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.icon_avatar_female)
                        .cacheOnDisc()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build();

            }
            imageLoader.displayImage(user.getAvatar(), ivAvatar, imageOptions,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            ivAvatar.setImageBitmap(loadedImage);
                            // 保存头像
                            AsyncLoaderImage.saveBitmap(loadedImage, user.getAvatar());
                            // The preference gets the avatar URL as the file name here, whereas
                            // uploadAvatar stores the server's local url.
                            userPreferences.saveAvatarLocalPath(AppConstants.AVATAR_DIR, user
                                    .getAvatar());
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }

        if (!TextUtils.isEmpty(user.getUserName())) {
            edtInfoFillName.setText(user.getUserName());
            // The cursor goes to the trimmed length; example: text " Li " has length 4 but trims
            // to 2, so the cursor stops at index 2.
            edtInfoFillName.setSelection(user.getUserName().trim().length());
        }

        // isSchoolMode is false when this runs from onCreate, so the company branch is the one
        // taken there.
        if (user.getEidObject() != null) {
            if (isSchoolMode) {
                if (!TextUtils.isEmpty(user.getEidObject().getSchoolName())) {
                    tvInfoFillCorpOrCampus.setText(user.getEidObject().getSchoolName());
                }

                if (!TextUtils.isEmpty(user.getEidObject().getMajorName())) {
                    edtInfoFillPositionOrProfession.setText(user.getEidObject().getMajorName());
                }
            } else {
                if (!TextUtils.isEmpty(user.getEidObject().getCorpName())) {
                    tvInfoFillCorpOrCampus.setText(user.getEidObject().getCorpName());
                }

                if (!TextUtil.isEmpty(user.getEidObject().getPosition())) {
                    edtInfoFillPositionOrProfession.setText(user.getEidObject().getPosition());
                }

            }
        }

        if (user.getSex() == 1) {
            gender = 1;

        } else if (user.getSex() == 2) {
            gender = 2;

        }
    }

    /**
     * 验证学校表单
     */
    private boolean validateSchoolForm() {
        // now is the reference for verifyAfterStartTime against the chosen start date.
        long now = System.currentTimeMillis();

        // The && chain stops at the first failing check, so later fields are not checked until
        // earlier ones pass: name, school, major, then the start and end checks, degree and the
        // start-end order.
        boolean isFormOk = TextUtil.verifyName(mContext, edtInfoFillName.getText().toString())
                && TextUtil.verifySchool(mContext, tvInfoFillCorpOrCampus.getText()
                .toString())
                && TextUtil.verifyMajorName(mContext, edtInfoFillPositionOrProfession.getText()
                .toString())
                && TextUtil.verifyAfterStartTime(mContext, now, eduStartDate)
                && TextUtil.verifyStartDate(mContext, tvInfoFillTimeStart.getText()
                .toString(), eduStartDate)
                && TextUtil.verifyEndDate(mContext, tvInfoFillTimeEnd.getText().toString(), eduEndDate)
                && TextUtil.verifyDegree(mContext, degreeValue)
                && TextUtil.verifyTimeOrder(mContext, eduStartDate, eduEndDate);

        // The avatar check runs whatever the chain returned, so its toast can appear even when a
        // field check already failed.
        if (!avatarUploaded) {
            ToastFactory.showToast(this, "请上传头像");
            isFormOk = false;
        }

        return isFormOk;
    }

    /**
     * 验证企业表单
     */
    private boolean validateCorpForm() {
        long now = System.currentTimeMillis();

        // Same shape as the school form with company, job name and work dates, no degree, plus
        // verifyAfterTime against the end date.
        boolean isFormOk = TextUtil.verifyName(mContext, edtInfoFillName.getText().toString())
                && TextUtil.verifyCorpName(mContext, tvInfoFillCorpOrCampus.getText()
                .toString())
                && TextUtil.verifyJobName(mContext, edtInfoFillPositionOrProfession.getText()
                .toString())
                && TextUtil.verifyAfterStartTime(mContext, now, workStartDate)
                && TextUtil.verifyTakeInDate(mContext, tvInfoFillTimeStart.getText().toString(),
                workStartDate)
                && TextUtil.verifyLeaveDate(mContext, tvInfoFillTimeEnd.getText()
                .toString(), workEndDate)
                && TextUtil.verifyTimeOrder(mContext, workStartDate, workEndDate)
                && TextUtil.verifyAfterTime(mContext, now, workEndDate);

        if (!avatarUploaded) {
            ToastFactory.showToast(this, "请上传头像");
            isFormOk = false;
        }

        return isFormOk;
    }

    /**
     * 构造注册学校的bean
     */
    private RegistUserBean buildSchoolRegistBean() {
        // Returns null without user, since email, mobile, password and authenticode come from it.
        // Dates are the millisecond values from the education picker, 0 when unpicked.
        if (user != null) {
            RegistUserBean bean = new RegistUserBean();
            bean.setProfileOrResumeType(0);

            bean.setOperationType(0);

            bean.setName(edtInfoFillName.getText().toString());
            bean.setEmail(user.getEmail());
            bean.setAuthenticode(user.getAuthenticode());
            bean.setPhoneNumber(user.getMobile());
            bean.setPassword(user.getPassword());

            bean.setGender(gender);
            bean.setDegree(degreeValue);
            bean.setSchoolName(tvInfoFillCorpOrCampus.getText().toString());
            bean.setMajorName(edtInfoFillPositionOrProfession.getText().toString());

            bean.setStartDate(eduStartDate);
            bean.setEndDate(eduEndDate);

            // bindFlag 1 adds setNeedCaptcha(1); otherwise the bean keeps its default.
            if (bindFlag == 1) {
                bean.setNeedCaptcha(1);
            }

            // An empty string is sent when no upload succeeded, so the default avatarName is never
            // sent as an avatar.
            if (avatarUploaded) {
                bean.setAvatar(avatarName);
            } else {
                bean.setAvatar("");
            }

            return bean;
        }
        return null;
    }

    /**
     * 构建注册企业的bean
     */
    private RegistUserBean buildRegistBean(boolean isEdit) {
        // isEdit picks the date field names: registration fills startTime and endTime, editing
        // fills startDate and endDate, both from the work dates. jobKind and type are always 1 for
        // this company bean.
        if (user != null) {
            RegistUserBean bean = new RegistUserBean();

            bean.setProfileOrResumeType(0);

            bean.setOperationType(0);
            bean.setName(edtInfoFillName.getText().toString());
            bean.setEmail(user.getEmail());
            bean.setPhoneNumber(user.getMobile());
            bean.setPassword(user.getPassword());
            bean.setAuthenticode(user.getAuthenticode());
            //此处两个有些重复
            bean.setSex(gender);
            bean.setGender(gender);

            bean.setCorpName(tvInfoFillCorpOrCampus.getText().toString());
            bean.setPosition(edtInfoFillPositionOrProfession.getText().toString());

            if (bindFlag == 1) {
                bean.setNeedCaptcha(1);
            }
            if (!isEdit) {
                bean.setStartTime(workStartDate);
                bean.setEndTime(workEndDate);
            } else {
                bean.setStartDate(workStartDate);
                bean.setEndDate(workEndDate);
            }

            bean.setJobKind(1);
            bean.setType(1);

            if (avatarUploaded) {
                bean.setAvatar(avatarName);
            } else {
                bean.setAvatar("");
            }

            return bean;
        }
        return null;
    }

    /**
     * Request body for BIND_THIRD_PARTY, copied field by field from bindBean; the same values are
     * later passed to saveThirdPartyToken.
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
     * Empty means neither a complete school pair nor a complete company pair. Example: school "S"
     * with empty major and company "C" with position "P" gives false, because the company pair is
     * complete; both pairs partly empty gives true.
     */
    private boolean isEidObjectEmpty(EidObjectBean eidObjectBean) {
        if (eidObjectBean == null) {
            return true;
        }

        return (TextUtil.isEmpty(eidObjectBean.getSchoolName()) || TextUtil
                .isEmpty(eidObjectBean.getMajorName())) && (TextUtil
                .isEmpty(eidObjectBean.getCorpName()) || TextUtil.isEmpty
                (eidObjectBean.getPosition()));
    }

    /**
     * A null user counts as empty.
     */
    private boolean isEidEmpty(User user) {
        if (user != null) {
            return isEidObjectEmpty(user.getEidObject());
        }

        return true;
    }

    /**
     * Set only by getAvatarFile.
     */
    private File avatarFile;
    /**
     * Default file name until a successful upload replaces it with the server's local url.
     */
    private String avatarName = "avatar_portfolio.png";
    private String avatarPath;
    /**
     * True only after a successful upload; gates both validators and whether beans and the
     * base-info update carry avatarName.
     */
    private boolean avatarUploaded = false;
    //true:只需要提交编辑信息，false:先注册，再提交信息
    private boolean needsExtraSubmit = false;

    /**
     * Message codes for the handler; all values differ, so each switch case matches only its own
     * message.
     */
    private final int MSG_AVATAR_SET = 2005;
    private final int MSG_AVATAR_ERROR = 2006;
    private final int MSG_REGISTER_OK = 2906;
    private final int MSG_SHOW_LOADING = 4001;
    private final int MSG_LOGIN_OK = 4002;
    private final int MSG_ERROR_TOAST = 4003;
    private final int MSG_HIDE_LOADING = 4004;
    private final int MSG_SUBMIT_FAIL = 4006;
    private final int MSG_SET_LIST = 4007;
    private final int MSG_CLEAR_LIST = 4008;
    private final int MSG_LOGIN_FAIL = 4545;
    private final int MSG_BIND_OK = 2535;
    private final int MSG_TOAST = 25655;
    private final int MSG_USER_ID = 25610;
    private final int MSG_UPDATE_INFO = 29695;
    private final int MSG_IDENTITY = 29697;
    private final int MSG_BASE_INFO_OK = 29698;
    private final int MSG_BIND_ERROR = 29699;


    /**
     * Returns AVATAR_DIR/avatar_portfolio.png, creating the directory if it is missing; the file
     * itself is not created here.
     */
    public File getAvatarFile() {
        String path = AppConstants.AVATAR_DIR;

        // 如果文件夹不存在创建文件夹
        File rootFile = new File(path);
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }

        avatarFile = new File(rootFile, "avatar_portfolio.png");
        if (!avatarFile.getParentFile().exists()) {
            avatarFile.getParentFile().mkdirs();
        }

        return avatarFile;
    }

    private ImagePicker imagePicker;

    public AddInfoActivity() {
        // Created in the constructor so imagePicker is non-null whenever onActivityResult or
        // pickAvatarImage use it.
        imagePicker = new ImagePicker(this);
    }

    /**
     * 选择照片
     */
    private void pickAvatarImage() {
        // With crop on, the picked image shows at once, is sampled to a bitmap, saved under
        // avatarName and into the avatar directory, then uploaded; the view keeps the picked image
        // even if the upload later fails.
        imagePicker.setCrop(true).start(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(Uri photoUri, String photoPath) {
                ivAvatar.setImageURI(photoUri);
                Bitmap bitmap = BitmapUtils.loadSampledBitmap(mContext, photoUri, photoPath);
                // Only avatarName is passed here, without the avatar directory.
                AsyncLoaderImage.saveBitmap(bitmap, avatarName);
                // The upload sends the file at avatarPath (the avatar directory), so the picked photo goes there.
                BitmapUtils.saveBitmapToFile(bitmap, new File(getAvatarFile().getParentFile(),
                        avatarName.substring(avatarName.lastIndexOf("/") + 1)).getPath());
                uploadAvatar(bitmap);
            }
        });
    }

    /**
     * 获取相机/读取权限
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void cameraAndStorageTask() {
        // With all three permissions the picker opens; otherwise EasyPermissions asks with
        // rationale_common and, on a full grant, the annotation calls this method again.
        if (hasCameraPermissions()) {
            pickAvatarImage();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_common), PERMISSION_REQUEST_CODE,
                    cameraPermissions);
        }
    }

    private boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(this, cameraPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // nothing
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when some permission was denied permanently; a plain
        // denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle(R.string.rationale_title);
            builder.setRationale(R.string.rationale_permission_ask_again);
            builder.build().show();
        }
    }

    /**
     * Writes the bound account's token and uid to the private "share_name" file under keys chosen
     * by type 0 to 3; type 3 also stores unionId and refreshToken. Any other type writes nothing,
     * though apply still runs; apply saves in the background.
     */
    private void saveThirdPartyToken(String token, String uid, int type, String unionId,
                                     String refreshToken) {
        SharedPreferences sp = mContext.getSharedPreferences("share_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (type == 0) {
            editor.putString("sina_weibo", token);
            editor.putString("sina_weibo_uid", uid);
        } else if (type == 1) {
            editor.putString("renren", token);
            editor.putString("renren_uid", uid);
        } else if (type == 2) {
            editor.putString("tencent_weibo", token);
            editor.putString("tencent_weibo_uid", uid);
        } else if (type == 3) {
            editor.putString("weixin", token);
            editor.putString("weixin_uid", uid);
            editor.putString("weixin_unionid", unionId);
            editor.putString("weixin_refresh_token", refreshToken);
        }

        editor.apply();
    }


    /**
     * 姓名或性别是否改变了
     */
    protected boolean isProfileChanged() {
        // True when the trimmed name differs from user's name or gender differs from user's sex.
        // Example: user "Li" with sex 1, form text " Li " and gender 1 gives false.
        if (!edtInfoFillName.getText().toString().trim().equals(user.getUserName())) {
            return true;
        }

        if ((user.getSex()) != gender) {
            return true;
        }

        return false;
    }

    /**
     * Binds the third-party account at the end of the edit path. An empty token returns without a
     * request, leaving the screen as it is. Code 0 saves the tokens, posts MSG_BIND_OK and sets
     * the last open platform; code 1 shows bind_account_same_error; anything else shows
     * system_error.
     */
    private void bindThirdPartyAccount() {
        if (TextUtil.isEmpty(bindBean.getToken())) {
            return;
        }

        myBindBean = new MyBindBean();
        myBindBean.token = bindBean.getToken();
        myBindBean.tokenId = bindBean.getTokenId();
        myBindBean.type = bindBean.getType();
        myBindBean.unionId = bindBean.getUnionId();
        myBindBean.refreshToken = bindBean.getRefreshToken();

        NetworkManager.getInstance(this).requestGet(ApiUrls.BIND_THIRD_PARTY, JsonUtil
                        .toJson(myBindBean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {

                        handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string
                                .dlg_msg_logining)).sendToTarget();


                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        User user = JsonUtil.parseUser(jsonResult);
                        if (user != null && user.getCode() == 0) {
                            saveThirdPartyToken(myBindBean.token, myBindBean.tokenId, myBindBean
                                    .type, myBindBean.unionId, myBindBean.refreshToken);
                            handler.obtainMessage(MSG_BIND_OK, user).sendToTarget();

                            userPreferences.setLastOpenPlatform(-1);
                        } else if (user != null && user.getCode() == 1) {
                            handler.obtainMessage(MSG_BIND_ERROR, AddInfoActivity.this.mContext
                                    .getResources()
                                    .getString(R.string.bind_account_same_error)).sendToTarget();
                        } else {
                            handler.obtainMessage(MSG_BIND_ERROR, AddInfoActivity.this.mContext
                                    .getResources
                                            ().getString(R.string.system_error)).sendToTarget();
                        }

                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.obtainMessage(MSG_BIND_ERROR, getString(R.string
                                .network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_BIND_ERROR, getString(R.string
                                .network_error)).sendToTarget();
                    }
                });
    }

    /**
     * Login-path variant of the bind: no loading on start, a null parse returns without a message,
     * code 1 gets no special text, and a network error opens the error dialog.
     */
    private void bindThirdPartyAccountSilently() {

        if (TextUtil.isEmpty(bindBean.getToken())) {
            return;
        }

        myBindBean = new MyBindBean();
        myBindBean.token = bindBean.getToken();
        myBindBean.tokenId = bindBean.getTokenId();
        myBindBean.type = bindBean.getType();
        myBindBean.unionId = bindBean.getUnionId();
        myBindBean.refreshToken = bindBean.getRefreshToken();

        NetworkManager.getInstance(this).requestGet(ApiUrls.BIND_THIRD_PARTY, JsonUtil
                        .toJson(myBindBean), null,
                new ResponseListener() {
                    @Override
                    public void onStart2() {

                    }

                    @Override
                    public void onResult2(String jsonResult) {
                        User user = JsonUtil.parseUser(jsonResult);
                        if (user == null) {
                            return;
                        }
                        if (user.getCode() == 0) {
                            saveThirdPartyToken(myBindBean.token, myBindBean.tokenId, myBindBean
                                    .type, myBindBean.unionId, myBindBean.refreshToken);
                            handler.obtainMessage(MSG_BIND_OK, user).sendToTarget();

                            userPreferences.setLastOpenPlatform(-1);
                        } else {
                            handler.obtainMessage(MSG_BIND_ERROR, AddInfoActivity.this.mContext
                                    .getResources
                                            ().getString(R.string.system_error)).sendToTarget();
                        }

                    }

                    @Override
                    public void onWait() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError2(NetworkException error) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                showErrorDialog();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        handler.obtainMessage(MSG_BIND_ERROR, getString(R.string
                                .network_error)).sendToTarget();
                    }
                });
    }

    /**
     * Taken once when the activity is built; its year and month give the pickers their initial
     * values.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Milliseconds from DateUtil.toTimeMillis, with 0 meaning not picked; resetDates clears all
     * four.
     */
    private long workStartDate = 0;
    private long workEndDate = 0;

    private long eduStartDate = 0;
    private long eduEndDate = 0;

    /**
     * type 0 edits the start date, any other type the end date. showMyDialog receives the listener
     * and initial year and month and returns the pair that show then displays.
     */
    private void showWorkDatePicker(final int type) {
        final String yearUnit = getString(R.string.reg_time_to_school_year);
        final String monthUnit = getString(R.string.reg_time_to_school_month);
        datePicker = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
        if (type == 0) {
            datePicker.setTitle(mContext.getResources().getString(
                    R.string.workexperience_hint_takein_job));
            datePicker.setIsNowshow(false, false);

            // The start picker begins four years before the current year, at month 9.
            int[] yearAndMounth = datePicker.showMyDialog(
                    new DatePickListener2() {

                        @Override
                        public void onDatePicked(int year, int month, int day, int second) {
                            Log.d("AddInfoActivity", "onClickOk(1735): ");
                            tvInfoFillTimeStart.setText(year + yearUnit + month + monthUnit);
                            workStartDate = DateUtil.toTimeMillis(year, month);
                            Log.d("AddInfoActivity", "onClickOk(1738): " + workStartDate);
                        }
                    }, calendar.get(Calendar.YEAR) - 4, 9);
            int initialYear = yearAndMounth[0];
            int initialMonth = yearAndMounth[1];
            datePicker.show(initialYear, initialMonth);
        } else {
            datePicker.setTitle(mContext.getResources().getString(
                    R.string.workexperience_hint_leave_job));
            datePicker.setIsNowshow(false, true);

            // Calendar.MONTH counts from 0, so +1 gives the 1-based month; example: March gives 2
            // + 1 = 3.
            int[] yearAndMounth = datePicker.showMyDialog(
                    new DatePickListener2() {

                        @Override
                        public void onDatePicked(int year, int month, int day, int second) {
                            // When the picker returns year 2030 the label shows date_now and
                            // workEndDate takes a fixed constant instead of a value from
                            // toTimeMillis.
                            tvInfoFillTimeEnd.setText(year == 2030 ? AddInfoActivity.this
                                    .mContext.getResources().getString(R.string.date_now) :
                                    year + yearUnit + month + monthUnit);

                            if (year == 2030) {
                                workEndDate = 1893427200000L;
                            } else {
                                workEndDate = DateUtil.toTimeMillis(year, month);
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            int initialYear = yearAndMounth[0];
            int initialMonth = yearAndMounth[1];
            datePicker.show(initialYear, initialMonth);
        }
    }

    /**
     * Same pattern for study dates: the start begins four years back at month 9, the end at the
     * current year and month 6; only the end sets a year range.
     */
    private void showEduDatePicker(final int type) {
        final String yearUnit = getString(R.string.reg_time_to_school_year);
        final String monthUnit = getString(R.string.reg_time_to_school_month);
        datePicker = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
        if (type == 0) {
            datePicker.setTitle(mContext.getResources().getString(
                    R.string.reg_edu_exp_timeToSchool));
            datePicker.setIsNowshow(false, false);

            int[] yearAndMounth = datePicker.showMyDialog(
                    new DatePickListener2() {

                        @Override
                        public void onDatePicked(int year, int month, int day, int second) {
                            tvInfoFillTimeStart.setText(year + yearUnit + month + monthUnit);
                            eduStartDate = DateUtil.toTimeMillis(year, month);

                        }
                    }, calendar.get(Calendar.YEAR) - 4, 9);
            int initialYear = yearAndMounth[0];
            int initialMonth = yearAndMounth[1];
            datePicker.show(initialYear, initialMonth);
        } else {
            datePicker.setTitle(mContext.getResources().getString(
                    R.string.reg_edu_end_timeToSchool));
            datePicker.setIsNowshow(false, false);
            // The end may go up to five years past the current year, for a graduation still ahead.
            datePicker.setStartYear(1970, calendar.get(Calendar.YEAR) + 5);
            int[] yearAndMounth = datePicker.showMyDialog(
                    new DatePickListener2() {

                        @Override
                        public void onDatePicked(int year, int month, int day, int second) {
                            tvInfoFillTimeEnd.setText(year + yearUnit + month + monthUnit);
                            eduEndDate = DateUtil.toTimeMillis(year, month);
                        }
                    }, calendar.get(Calendar.YEAR), 6);
            int initialYear = yearAndMounth[0];
            int initialMonth = yearAndMounth[1];
            datePicker.show(initialYear, initialMonth);
        }
    }

    private int bindFlag = 0;
    private int inFlag = 0;

    private void showErrorDialog() {
        // Shows the operation-failed dialog, whose cancel button dismisses it; nothing is shown
        // while the activity is finishing, and any exception is only printed.
        try {
            if (!isFinishing()) {
                final CustomResDialog dialog = new CustomResDialog(mContext, R.layout
                        .dlg_third_party_authorized_error);
                TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                tv_title.setText("操作失败");
                tv_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Removing pending messages and runnables stops late network results from changing views
        // or starting activities after destroy.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.tv_info_fill_corp_or_campus, R.id.tv_info_fill_time_end, R.id
            .tv_info_fill_time_start, R.id.tv_info_fill_gender, R.id.tv_info_fill_exp, R.id
            .btn_add_info_next, R.id.iv_info_fill_avatar, R.id.tv_info_degree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_info_fill_avatar:
                Log.d("AddInfoActivity", "onViewClicked(66): ");
                // A network type of 0 shows network_error instead of starting the permission check
                // and picker.
                if (HttpHelper.getNetworkType(mContext) == 0) {
                    ToastFactory.getToast(mContext, getString(R.string
                            .network_error))
                            .show();
                } else {
                    cameraAndStorageTask();
                }
                break;
            case R.id.tv_info_fill_gender:
                Log.d("AddInfoActivity", "onViewClicked(66): ");
                showGenderDialog();
                break;
            case R.id.tv_info_fill_corp_or_campus:
                if (isSchoolMode) {
                    Intent schoolSearch = new Intent(mContext, SearchSchoolActivity.class);
                    schoolSearch.putExtra("title", "查找学校名称");
                    schoolSearch.putExtra("right_title", "确定");
                    startActivityForResult(schoolSearch, REQUEST_SCHOOL_SEARCH);
                } else {
                    Intent corpSearch = new Intent(mContext, SearchCompanyActivity.class);
                    corpSearch.putExtra("title", "查找公司名称");
                    corpSearch.putExtra("right_title", "确定");
                    startActivityForResult(corpSearch, REQUEST_CORP_SEARCH);
                }
                break;
            case R.id.tv_info_fill_exp:
                showWorkExpDialog();
                break;
            case R.id.tv_info_fill_time_start:
                if (!isSchoolMode) {
                    showWorkDatePicker(0);
                } else {
                    showEduDatePicker(0);
                }
                break;
            case R.id.tv_info_fill_time_end:
                if (isSchoolMode) {
                    showEduDatePicker(1);
                } else {
                    showWorkDatePicker(1);
                }
                break;
            case R.id.btn_add_info_next:

                // Next validates the current mode's form; needsExtraSubmit picks the edit request
                // (true) or registration (false), and a failed validation sends nothing.
                if (!isSchoolMode) {
                    if (validateCorpForm()) {
                        if (needsExtraSubmit) {
                            submitCorpEdit(buildRegistBean(true));
                        } else {
                            registerCorpUser(buildRegistBean(false));
                        }
                    }
                } else {
                    if (validateSchoolForm()) {
                        if (needsExtraSubmit) {
                            submitSchoolEdit(buildSchoolRegistBean());
                        } else {
                            registerSchoolUser(buildSchoolRegistBean());
                        }
                    }
                }

                break;

            case R.id.tv_info_degree:
                showDegreeDialog();
                break;
            default:
                break;
        }
    }

    private int degreeValue;

    /**
     * Single-choice dialog over the degree dictionary; the picked id becomes degreeValue for
     * verifyDegree and the school bean.
     */
    private void showDegreeDialog() {
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
                DictDataManager.DictType.ASSETS_DEGREE);
        dialog.setTitle("学历");
        dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

            @Override
            public void onDictItemClick(DictItem item) {
                mTvFillDegree.setText(item.name);
                degreeValue = item.id;
            }
        });
        dialog.show();
    }


    /**
     * Preselects position 0; the picked id becomes gender, read by the beans, submitSchoolEdit and
     * isProfileChanged.
     */
    private void showGenderDialog() {
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
                DictDataManager.DictType.ASSETS_SEX);
        dialog.setTitle("性别");
        dialog.selectPosition(0);
        dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

            @Override
            public void onDictItemClick(DictItem item) {
                tvInfoFillGender.setText(item.name);
                gender = item.id;
            }
        });
        dialog.show();

    }

    /**
     * Item id 0 switches to school mode, any other id to company mode. Either way the company or
     * school, position or major and date fields are cleared, the degree row shows only for school,
     * and resetDates drops the old dates.
     */
    private void showWorkExpDialog() {
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, this,
                DictDataManager.DictType.WORK_EXP);
        dialog.setTitle("工作经验");
        dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

            @Override
            public void onDictItemClick(DictItem item) {
                tvInfoFillExp.setText(item.name);
                if (item.id == 0) {
                    //在校学生
                    isSchoolMode = true;
                    tvInfoFillCorpOrCampusTitle.setText("学校        ");
                    tvInfoFillPositionOrProfessionTitle.setText("专业        ");
                    tvInfoFillTime.setText("就读时间");
                    edtInfoFillPositionOrProfession.setText("");
                    edtInfoFillPositionOrProfession.setHint("请填写专业");
                    tvInfoFillCorpOrCampus.setText("");
                    tvInfoFillCorpOrCampus.setHint("请填写学校");
                    tvInfoFillTimeStart.setText("");
                    tvInfoFillTimeEnd.setText("");
                    mViewLineDegree.setVisibility(View.VISIBLE);
                    mllFillDegree.setVisibility(View.VISIBLE);
                    resetDates();


                } else {
                    isSchoolMode = false;
                    tvInfoFillCorpOrCampusTitle.setText("公司        ");
                    tvInfoFillPositionOrProfessionTitle.setText("职位        ");
                    tvInfoFillTime.setText("工作时间");
                    edtInfoFillPositionOrProfession.setText("");
                    edtInfoFillPositionOrProfession.setHint("请填写职位");

                    tvInfoFillCorpOrCampus.setText("");
                    tvInfoFillCorpOrCampus.setHint("请选择公司");

                    tvInfoFillTimeStart.setText("");
                    tvInfoFillTimeEnd.setText("");
                    mViewLineDegree.setVisibility(View.GONE);
                    mllFillDegree.setVisibility(View.GONE);
                    resetDates();

                }
            }
        });
        dialog.show();
    }

}
