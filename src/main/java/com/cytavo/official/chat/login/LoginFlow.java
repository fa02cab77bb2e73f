/*
 * Drives login by SMS captcha or by password. Each public entry builds a LoginRequestBean, shows
 * the activity's loading dialog, sends the request through AccountApi and maps the numeric
 * response code to a toast, an unregistered-account dialog or, on code 0, the shared success path.
 * The success path stores the token and identity in CytavoApp, user-type flags in UserTypeManager,
 * the account and uid in AppPreferences, the user in the database and the whole response in
 * DataCacheManager. It then starts an avatar download and leaves the screen. Every callback closes
 * the loading dialog first, so the dialog must be shown before the request is sent.
 */
package com.cytavo.official.chat.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.LoginResponseBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.activity.CompleteRecruitInfoActivity;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.eventbus.LoginByCaptchaErrorEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.verification.SmsCodeCountDownTimer;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

public class LoginFlow {
    /**
     * Sends a captcha login for the account. When the activity is null or finishing, nothing is
     * sent and no dialog appears. Unlike loginByPassword, any non-zero response code also posts
     * LoginByCaptchaErrorEvent on the default EventBus.
     */
    public static void loginByCaptcha(final BaseActivity activity, final String account, final String loginCaptcha) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.account = account;
        requestBean.loginCaptcha = loginCaptcha;
        // Both login kinds fix verifyAuth at 1; only the credential field differs between them.
        requestBean.verifyAuth = 1;

        // Shown before the call because every callback path, success or failure, closes it as its
        // first step.
        activity.showLoadingDialog();
        AccountApi.loginByCaptcha(activity, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes AccountApi hands a LoginResponseBean to onSuccess.
                handleLoginResponse((LoginResponseBean) object);
            }

            public void handleLoginResponse(LoginResponseBean responseBean) {
                activity.closeLoadingDialog();
                // Code 0 is success. Codes 2 to 5 all share the generic load-failure text, and 8
                // offers registration instead of a toast. An unlisted code shows the server's msg
                // only when it is non-empty; otherwise nothing is shown.
                switch (responseBean.code) {
                    case 0:
                        onLoginSuccess(activity, account, responseBean);
                        break;
                    case 1:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.account_error));
                        break;
                    case 2:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 3:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 4:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 5:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 6:
                        ToastFactory.showToast(activity, "抱歉，此帐号已被禁用或注销，请更换帐号登录");
                        break;
                    case 7:
                        ToastFactory.showToast(activity, "帐号还未认证");
                        break;
                    case 8:
                        showUnregisteredDialog(activity, account);
                        break;
                    case 9:
                        ToastFactory.showToast(activity, "密码错误次数过多");
                        break;
                    case 10:
                        ToastFactory.showToast(activity, "当前帐号没有发送过验证码，请重新发送验证码");
                        break;
                    case 11:
                        ToastFactory.showToast(activity, "验证码已过期,请重新获取");
                        break;
                    case 12:
                        ToastFactory.showToast(activity, "验证码有误");
                        break;
                    case 13:
                        ToastFactory.showToast(activity, "验证码错误次数过多，请重新获取");
                        break;
                    default:
                        if (!TextUtil.isEmpty(responseBean.msg)) {
                            ToastFactory.showToast(activity, responseBean.msg);
                        }
                        break;
                }
                // Runs after the toast or dialog for every non-zero code, unlisted ones included.
                // For example, code 12 shows its toast and then posts the event, so listeners can
                // react to a failed captcha attempt.
                if (responseBean.code != 0) {
                    EventBus.getDefault().post(new LoginByCaptchaErrorEvent());
                }
            }

            @Override
            public void onFailed(String code) {
                activity.closeLoadingDialog();
                ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.system_error));
            }
        });
    }

    /**
     * Mirrors loginByCaptcha with the same early return and the same code-to-message mapping. It
     * sets password instead of loginCaptcha and posts no error event for non-zero codes.
     */
    public static void loginByPassword(BaseActivity activity, String account, String password) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.account = account;
        requestBean.password = password;
        requestBean.verifyAuth = 1;

        activity.showLoadingDialog();
        AccountApi.loginByPassword(activity, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleLoginResponse((LoginResponseBean) object);
            }

            public void handleLoginResponse(LoginResponseBean responseBean) {
                activity.closeLoadingDialog();
                switch (responseBean.code) {
                    case 0:
                        onLoginSuccess(activity, account, responseBean);
                        break;
                    case 1:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.account_error));
                        break;
                    case 2:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 3:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 4:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 5:
                        ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.loadfail));
                        break;
                    case 6:
                        ToastFactory.showToast(activity, "抱歉，此帐号已被禁用或注销，请更换帐号登录");
                        break;
                    case 7:
                        ToastFactory.showToast(activity, "帐号还未认证");
                        break;
                    case 8:
                        showUnregisteredDialog(activity, account);
                        break;
                    case 9:
                        ToastFactory.showToast(activity, "密码错误次数过多");
                        break;
                    case 10:
                        ToastFactory.showToast(activity, "当前帐号没有发送过验证码，请重新发送验证码");
                        break;
                    case 11:
                        ToastFactory.showToast(activity, "验证码已过期,请重新获取");
                        break;
                    case 12:
                        ToastFactory.showToast(activity, "验证码有误");
                        break;
                    case 13:
                        ToastFactory.showToast(activity, "验证码错误次数过多，请重新获取");
                        break;
                    default:
                        if (!TextUtil.isEmpty(responseBean.msg)) {
                            ToastFactory.showToast(activity, responseBean.msg);
                        }
                        break;
                }
            }

            @Override
            public void onFailed(String code) {
                activity.closeLoadingDialog();
                ToastFactory.showToast(activity, CytavoApp.getInstance().getString(R.string.system_error));
            }
        });
    }

    /**
     * Persists the session and then navigates. The User is derived by serialising the response to
     * JSON and parsing it back, so only fields shared by both shapes carry over. Navigation comes
     * last, after the avatar download has merely been started. The download can therefore complete
     * after this activity is finished.
     */
    private static void onLoginSuccess(final BaseActivity activity, final String account, final LoginResponseBean response) {
        // The avatar callback below reads AppPreferences through this reference rather than
        // through activity.
        Context appContext = activity;
        DataCacheManager dataCacheManage = DataCacheManager.getInstance(activity);
        DatabaseManager databaseManage = new DatabaseManager(activity);

        User currentUser = JsonUtil.parseUser(JsonUtil.toJson(response));
        StorageUtils.currentUser = currentUser;

        CytavoApp.userToken = response.t;
        CytavoApp.identity = response.computType;
        // 设置用户类型
        UserTypeManager.getInstance().saveStringSetting(String.valueOf(response.userId));
        UserTypeManager.getInstance().saveUserType(response.computType);
        UserTypeManager.getInstance().saveHrEnabled(response.isHr);
        UserTypeManager.getInstance().saveShowOnline(response.showOnline);
        // 将最后一次登录并且登录成功的帐号保存到PreferenceFile中
        AppPreferences.getInstance(activity).setLastUserAccount(account);
        // 保存当前用户的UID
        AppPreferences.getInstance(activity).setUid(currentUser.getUserId());
        // 将登录信息保存至数据库
        databaseManage.getUserDao().save(currentUser);

        // 填充公司信息
        if (response.userType != 0 && response.eidObject != null) {
            // Only when userType is non-zero and eidObject is present. The company name, position
            // and start date are copied onto the response before caching, so readers of the cached
            // bean find them as top-level fields.
            response.corpName = response.eidObject.getCorpName();
            response.position = response.eidObject.getPosition();
            response.entryDate = response.eidObject.getStartDate();
        }
        // 缓存完整登录信息
        dataCacheManage.clearDataCache(LoginResponseBean.class);
        dataCacheManage.insert(response, LoginResponseBean.class);

        // Start, failure and cancel are ignored, so the local avatar path is saved only when the
        // image fully loads.
        ImageLoader.getInstance().loadImage(response.avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The file name is the decimal hashCode of the avatar URL. A URL hashing to -12345
                // is saved as /image_cache/-12345, so the same URL always maps to the same file.
                String imgname = String.valueOf(response.avatar.hashCode());
                AsyncLoaderImage.saveBitmap(loadedImage, "/image_cache/" + imgname);
                AppPreferences.getInstance(appContext).saveAvatarLocalPath("/image_cache", imgname);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // A login started from RegisterActivity continues to CompleteRecruitInfoActivity with the
        // user name. Any other activity goes to MainActivity.
        if (activity instanceof RegisterActivity) {
            openCompleteRecruitInfo(activity, currentUser.getUserName());
        } else {
            openMain(activity);
        }
    }

    /**
     * Reached only from the unregistered dialog. It passes the typed account under the extra key
     * account and, unlike the other navigation helpers, leaves the current activity running.
     */
    private static void openRegister(BaseActivity activity, String account) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("account", account);
        activity.startActivity(intent);
    }

    /**
     * The caller is finished after the new screen starts, so back does not return to registration.
     */
    private static void openCompleteRecruitInfo(BaseActivity activity, String userName) {
        Intent intent = new Intent();
        intent.setClass(activity, CompleteRecruitInfoActivity.class);
        intent.putExtra("intent_aut_user_name", userName);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void openMain(BaseActivity activity) {
        // Set before finishing so a caller that started this activity for a result sees a
        // successful login.
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Used for response code 8. Any exception while building or showing the dialog is printed and
     * swallowed, leaving the user on the current screen with no message.
     */
    private static void showUnregisteredDialog(final BaseActivity activity, final String account) {
        try {
            final CustomDialog dialog = new CustomDialog(activity);
            dialog.setTitle("该帐号未注册，请先注册");
            dialog.setPositiveButton("去注册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LoginFlow.openRegister(activity, account);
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

    /**
     * Each call creates and starts a new SmsCodeCountDownTimer bound to the given fields. No
     * reference is kept, so a running timer cannot be stopped from here.
     */
    public static void startCountdown(EditText verificationCode, TextView counter) {
        SmsCodeCountDownTimer timer = new SmsCodeCountDownTimer(verificationCode, counter);
        timer.start();
    }
}
