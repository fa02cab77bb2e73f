/*
 * Shows a profile page in the inherited web view and adds native actions around it. When the
 * loaded address is not the own-profile page, its last path segment is read as a numeric user id.
 * That id enables an overflow menu and a lookup of block state and display data, which toggleBlock
 * later sends out through EventBus. On the own-profile page, a scan button and the web view both
 * start a QR scan, and the result comes back through onActivityResult. Changing the avatar runs a
 * chain of steps: pick and crop, save and upload the file, send the new URL to the user-info
 * endpoint, then refetch the head image and update the local file, cache, database and listeners.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.CheckProfileAndResumeMergedRequestBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedResponseBean;
import com.cytavo.official.bean.GetMeHeadResponseBean;
import com.cytavo.official.bean.ShieldRequestBean;
import com.cytavo.official.bean.ShieldResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.util.BitmapUtils;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.eventbus.CardTypeChangedEvent;
import com.cytavo.official.eventbus.DelFriendEvent;
import com.cytavo.official.eventbus.HideCompleteButtonEvent;
import com.cytavo.official.eventbus.HideCompleteProfileButtonEvent;
import com.cytavo.official.eventbus.InBlackEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 个人主页
 */
public class ProfileWebViewActivity extends WebViewActivity {

    private static final int MODE_DEFAULT = 0;

    private static final int MODE_EDIT = 1;

    private static final int MODE_VIEW = 2;

    private File avatarFile;

    /**
     * Assigned in DoSubmitPhoto before any pick starts, and read later by refreshUserAvatar to
     * record the saved path. The avatar chain therefore depends on DoSubmitPhoto having run first.
     */
    private AppPreferences avatarCache;

    /**
     * Starts empty and becomes a fixed png name in DoSubmitPhoto. uploadAvatar trims it to its
     * last path segment, and refreshUserAvatar replaces it with the avatar URL the server returns.
     */
    private String avatarFileName = "";

    /**
     * Full path under the avatar directory. uploadAvatar sends this file, and refreshUserAvatar
     * deletes it and then rewrites it. It is rebuilt from avatarFileName each time that name
     * changes.
     */
    private String avatarPath;

    /**
     * Built together with the activity. onActivityResult forwards every result to it, so its pick
     * callback can fire.
     */
    private ImagePicker imagePicker = new ImagePicker(this);

    /**
     * Created in onCreate. It receives a scan result only when the returned result code is
     * RESULT_OK.
     */
    private QRcodeHandler qrcodeHandler;

    /**
     * 个人主页是否在黑名单中
     */
    private boolean isInBlack;

    /**
     * Id of the viewed user, parsed from the end of the page address in onCreate. It stays 0 on
     * the own-profile page, or when that segment is not all digits, and then the block menu is
     * never set up.
     */
    private int profileUid;

    /**
     * This and the following display fields are filled only by loadBlockState from a successful
     * reply. toggleBlock copies them into the InBlackEvent, and until the reply arrives they keep
     * their default values.
     */
    private String profileName;

    private String profileAvatarUrl;

    private int profileIdentity;

    private String profileCorpName;

    private String profilePositionName;

    /**
     * 是否上报搭讪页屏蔽统计
     */
    private boolean fromDashan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mScreen is assigned before the parent's onCreate runs, so it already holds this value
        // during the parent's setup.
        mScreen = 1;
        super.onCreate(savedInstanceState);

        // The view starts hidden and is made visible only in the own-profile branch below.
        mywebview.setVisibility(View.GONE);
        qrcodeHandler = new QRcodeHandler(300, ProfileWebViewActivity.this);

        // 他人主页：地址末尾为用户 id
        if (!getmUrl().contains("http://m.app.example/profile/mine")) {
            // For an address ending in /12345, the segment is "12345" and profileUid becomes
            // 12345. A segment containing any non-digit skips the menu and the block lookup. A
            // digit run beyond the int range, such as ten nines, makes Integer.valueOf throw.
            String targetUid = getmUrl().substring(getmUrl().lastIndexOf('/') + 1);
            if (TextUtil.isDigits(targetUid)) {
                profileUid = Integer.valueOf(targetUid);
                initMoreMenu();
                loadBlockState(profileUid);
            }
        } else {
            // Own-profile page: the title save button is reused as a scan button with a scan icon,
            // and the hidden view is shown.
            title_btn_save.setVisibility(View.VISIBLE);
            title_btn_save.setBackgroundResource(R.drawable.icon_scan_zxing);
            mywebview.setVisibility(View.VISIBLE);
            title_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Profile_Scan));
                    qrcodeHandler.startScan();
                }
            });

            // Tapping the view also starts a scan, but it logs a different analytics event than
            // the button does.
            mywebview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Profile_ScanPrompt));
                    qrcodeHandler.startScan();
                }
            });
        }
    }

    /**
     * Only reached when a numeric uid was parsed, so the menu acts on a known profileUid.
     */
    private void initMoreMenu() {
        ll_title_more.setVisibility(View.VISIBLE);
        ll_title_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlockMenu();
            }
        });
    }

    @Override
    protected void DoSubmitPhoto() {

        // A network type of 0 shows a toast and stops, and nothing is picked.
        if (HttpHelper.getNetworkType(mContext) == 0) {
            ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
        } else {
            avatarCache = AppPreferences.getInstance(mContext);
            // The fixed name gives avatarPath as the avatar directory plus
            // "/avatar_portfolio.png". This is the same file name that getAvatarFile builds.
            avatarFileName = "avatar_portfolio.png";
            avatarPath = AppConstants.AVATAR_DIR + "/" + avatarFileName;
            pickAvatar();
        }
    }

    @Override
    protected void DoNothingAfterfinishCompleteProfile() {
        // Marks the profile as completed (value 1), tells listeners to hide the complete button,
        // and closes without setting a result.
        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_complete_to_perfect));
        AgentOnlineSettings.getInstance(mContext).setUserHasCompleted(1);
        EventBus.getDefault().post(new HideCompleteButtonEvent());
        finish();
    }

    @Override
    protected void SubmitAfterFinishCompleteProfile() {
        // Same steps as DoNothingAfterfinishCompleteProfile, but it also returns RESULT_OK to the
        // caller before closing.
        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_complete_to_perfect));
        AgentOnlineSettings.getInstance(mContext).setUserHasCompleted(1);
        EventBus.getDefault().post(new HideCompleteButtonEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the guide, own-profile, profile-edit and resume-edit pages, back is held until the
        // server confirms the profile is complete. A null URL or any other page goes back
        // normally.
        if (mWebView.getUrl() != null
                && (mWebView.getUrl().contains("http://m.app.example/resume/edit/guide")
                || mWebView.getUrl().contains("http://m.app.example/profile/mine")
                || mWebView.getUrl().contains("http://m.app.example/profile/edit/")
                || mWebView.getUrl().contains("http://m.app.example/resume/edit/"))) {
            checkProfileCompletion();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 检查是否完善个人主页
     */
    private void checkProfileCompletion() {
        RequestOptions options = new RequestOptions();
        // Toasts are turned off because every failure path just closes the activity.
        options.showToast = false;
        CheckProfileAndResumeMergedRequestBean bean = new CheckProfileAndResumeMergedRequestBean();
        // The current user id must be a numeric string, or parseInt throws before any request is
        // sent.
        bean.uid = Integer.parseInt(CytavoApp.getCurrentUserId());
        RequestManager.getInstance().postRequest(ApiUrls.CHECK_PROFILE_MERGED,
                bean, CheckProfileAndResumeMergedResponseBean.class, options,
                this, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onProfileChecked((CheckProfileAndResumeMergedResponseBean) response);
                    }

                    public void onProfileChecked(CheckProfileAndResumeMergedResponseBean bean) {

                        // If the response is null or its code is not 0, the activity closes, as
                        // it does in onFailed and onNoNet.
                        if (null == bean) {
                            finish();
                            return;
                        }

                        if (bean.code == 0) {
                            // User info is saved before branching, so the stored data is updated
                            // even when the dialog follows.
                            UserInfoStore.saveUserInfo(ProfileWebViewActivity.this.getApplicationContext(), bean.data);
                            // When hasCompleted is 1, listeners hide the complete-profile button
                            // and the activity closes with result code 1000. Any other value keeps
                            // the page open and asks the user.
                            if (bean.data.hasCompleted == 1) {
                                EventBus.getDefault().post(new HideCompleteProfileButtonEvent());
                                setResult(1000);
                                finish();
                            } else {
                                showIncompleteProfileDialog();
                            }
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(String code_error) {
                        // Calls the parent's handling first, then closes, so a failed check never
                        // leaves the user stuck on the page.
                        super.onFailed(code_error);
                        finish();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        finish();
                    }
                });
    }

    private void showIncompleteProfileDialog() {
        // The dialog offers two choices: leave anyway, or open the guide page to finish the
        // profile.
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage("您有未完善的信息哦，确认返回吗？");
        dialog.setPositiveButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_back_notification_to_can));
                // Calls the parent's onBackPressed directly through ProfileWebViewActivity.super.
                // Going through this class's override would run the completeness check again and
                // reopen this dialog.
                ProfileWebViewActivity.super.onBackPressed();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("去完善", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_back_notification_to_com));
                // Loads the guide page in the same web view. Pressing back there starts the
                // completeness check again.
                mWebView.loadUrl("http://m.app.example/resume/edit/guide?type=1");
                dialog.dismiss();
            }
        });

        dialog.show();
        // The shown event is logged after the dialog is displayed, separately from the events for
        // each button.
        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_back_notification));
    }

    private void pickAvatar() {
        // Cropping is turned on before picking. The callback loads a sampled bitmap, saves it
        // under avatarFileName, and then uploads it with that same bitmap carried along.
        imagePicker.setCrop(true).pick(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(Uri imageUri, String imageFile) {
                Bitmap selectedBitmap = BitmapUtils.loadSampledBitmap(mContext, imageUri, imageFile);
                AsyncLoaderImage.saveBitmap(selectedBitmap, avatarFileName);
                uploadAvatar(selectedBitmap);
            }
        });
    }

    private void uploadAvatar(final Bitmap selectedBitmap) {
        // "avatar_portfolio.png" has no slash, so lastIndexOf gives -1, the +1 gives 0, and the
        // name is unchanged. "a/b.png" would become "b.png".
        avatarFileName = avatarFileName.substring(avatarFileName.lastIndexOf("/") + 1);
        avatarPath = AppConstants.AVATAR_DIR + "/" + avatarFileName;

        // The form sends the user token under "_t" and the fixed name "head.jpg", whatever the
        // local file is named.
        List<NameValuePair> parames = new ArrayList<NameValuePair>();
        parames.add(new NameValuePair() {

            @Override
            public String getValue() {
                return CytavoApp.userToken;
            }

            @Override
            public String getName() {
                return "_t";
            }
        });

        parames.add(new NameValuePair() {

            @Override
            public String getValue() {
                return "head.jpg";
            }

            @Override
            public String getName() {
                return "fileName";
            }
        });
        NetworkManager.getInstance(mContext).uploadFile(ApiUrls.UPLOAD_AVATAR, parames, avatarPath,
                new ResponseListener() {

                    @Override
                    public void onWait() {
                        // UI work in these callbacks goes through runOnUiThread, so it runs on the
                        // main thread whichever thread calls the listener.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                closeLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastFactory.showToast(mContext,
                                        getString(R.string.network_null));
                            }
                        });
                    }

                    @Override
                    public void onError2(NetworkException e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastFactory.showToast(mContext,
                                        getString(R.string.network_error));
                            }
                        });
                    }

                    @Override
                    public void onResult2(String result) {
                        // A code of 0 passes the server's returned URL and the same bitmap to
                        // updateUserAvatar. A null bean or any other code shows an upload-error
                        // toast. Parse exceptions are written to the crash log and no toast is
                        // shown.
                        try {
                            UploadAvatarBean bean = JsonUtil.parseUploadAvatar(result);
                            if (bean != null && bean.getCode() == 0) {
                                updateUserAvatar(bean.getLocalUrl(), selectedBitmap);
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastFactory
                                                .showToast(
                                                        mContext,
                                                        getString(R.string.user_info_upload_error_toast));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        }
                    }
                });
    }

    /***
     * 更新用户头像
     *
     * @param picPath
     */
    protected void updateUserAvatar(String picPath, final Bitmap selectedBitmap) {
        // The request body sets only avatar. It is serialised to JSON and sent with requestGet.
        BaseUserInfoBean passBean = new BaseUserInfoBean();
        passBean.avatar = picPath;

        NetworkManager.getInstance(this).requestGet(ApiUrls.UPDATE_BASE_USER_INFO,
                JsonUtil.toJson(passBean), null, new ResponseListener() {

                    @Override
                    public void onWait() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                closeLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onStart2() {
                        // A loading dialog is shown when the request starts, and onWait closes it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onError2(NetworkException e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastFactory.showToast(mContext,
                                        getString(R.string.network_error));
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastFactory.showToast(mContext,
                                        getString(R.string.network_null));
                            }
                        });
                    }

                    @Override
                    public void onResult2(String result) {
                        // An unparseable reply returns silently, with no toast and no local
                        // update.
                        BaseResponse responseBase = JsonUtil.parseHttpResponse(result);
                        if (null == responseBase) {
                            return;
                        }
                        if (responseBase.getCode() == 0) {
                            // Local state is refreshed first, then the page is reloaded so it
                            // shows the new avatar.
                            refreshUserAvatar(selectedBitmap);
                            mWebView.reload();
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastFactory
                                            .showToast(
                                                    mContext,
                                                    getString(R.string.user_info_upload_error_toast));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 更新用户头像本地路径
     */
    private void refreshUserAvatar(final Bitmap selectedBitmap) {

        BaseRequest request = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        // The callback is tied to the application instance rather than this activity.
        RequestManager.getInstance().postRequest(ApiUrls.GET_ME_HEAD,
                request, GetMeHeadResponseBean.class, options,
                CytavoApp.getInstance(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleMeHead((GetMeHeadResponseBean) response);
                    }

                    public void handleMeHead(GetMeHeadResponseBean bean) {
                        // A null reply or null data stops here, leaving the local file, cache and
                        // database unchanged.
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        avatarFileName = bean.getData().getAvatarUrl();
                        // The previous file is deleted before the path is rebuilt. The returned
                        // value is appended as is, so any slashes in it become subdirectories of
                        // the new path.
                        new File(avatarPath).delete();
                        avatarPath = AppConstants.AVATAR_DIR + "/"
                                + avatarFileName;
                        AsyncLoaderImage.saveBitmap(selectedBitmap,
                                avatarPath);

                        // Uses the preferences instance set in DoSubmitPhoto to record the new
                        // path.
                        avatarCache.setSquareCache(avatarPath);

                        DatabaseManager manager = new DatabaseManager(mContext);
                        // 更新本地保存的当前用户头像
                        User user = manager.getUserDao().getCurrentUser();
                        user.setAvatar(bean.getData().getAvatarUrl());
                        user.setAvatar(bean.getData().getAvatarUrl());
                        StorageUtils.currentUser = user;
                        manager.getUserDao().updateUser(user, user.getUserId());

                        CardTypeChangedEvent typeChangedEvent = new CardTypeChangedEvent();
                        // Posted with no fields set, only to tell subscribers that card data
                        // changed.
                        EventBus.getDefault().post(typeChangedEvent);

                        // 通知"我"的头像改变
                        Intent intent = new Intent();
                        // Receivers must register for this exact action string. They get the
                        // updated user under "changeMenuInfo".
                        intent.setAction("com.cytavo.offical.change_userinfo");
                        intent.putExtra("changeMenuInfo", user);
                        sendBroadcast(intent);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    public File getAvatarFile() {
        String dir = AppConstants.AVATAR_DIR;
        File dirFile = new File(dir);
        // mkdir creates only the last directory level, so the later mkdirs on the parent still
        // builds any missing intermediate directories.
        if (!dirFile.exists())
            dirFile.mkdir();
        // Always the same file name, avatar_portfolio.png, inside the avatar directory.
        avatarFile = new File(dirFile, "avatar_portfolio.png");
        if (!avatarFile.getParentFile().exists())
            avatarFile.getParentFile().mkdirs();
        return avatarFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        //扫一扫
        if (resultCode == Activity.RESULT_OK) {
            // The scan handler sees only RESULT_OK results and picks out its own request code.
            qrcodeHandler.handleScanResult(data, requestCode);
        }

        // The picker gets every result, cancels included, and then the parent handles it too.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * JSON body for updateUserAvatar. Only avatar is set here, on top of the BaseRequest fields.
     */
    class BaseUserInfoBean extends BaseRequest {

        String avatar;
    }

    public class SanRequestBean extends BaseRequest {
        public String code;
    }

    /**
     * 显示菜单
     */
    private void showBlockMenu() {
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                    mContext);
            // The single item's text depends on the current state: "取消屏蔽" plus the name when
            // blocked, "屏蔽" plus the name otherwise.
            final String[] items;
            if (isInBlack) {
                items = new String[]{"取消屏蔽" + profileName};
            } else {
                items = new String[]{"屏蔽" + profileName};
            }
            builder.setItems(items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int item) {
                            if (item == 0) {
                                if (fromDashan) {
                                    MobclickAgent.onEvent(mContext, mContext.getResources()
                                            .getString(R.string.Dashan_profile_weave_block));
                                }

                                // Item 0 passes the state shown in the menu, so toggleBlock picks
                                // the matching endpoint.
                                toggleBlock(isInBlack);
                            }
                        }
                    });
            builder.setTitle("操作");
            builder.create().show();

        } catch (Exception e) {
            // Any exception while building or showing the dialog is written to the crash log, and
            // no menu appears.
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 加载屏蔽状态
     */
    private void loadBlockState(int hostId) {
        ShieldRequestBean bean = new ShieldRequestBean();
        // The lookup sends the viewed id as hostId. toggleBlock sends the same id as desUid
        // instead.
        bean.hostId = hostId;
        RequestManager.getInstance().postRequest(ApiUrls.SHIELD_INFO,
                bean, ShieldResponseBean.class, null, CytavoApp.getInstance(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleBlockState((ShieldResponseBean) response);
                    }

                    public void handleBlockState(ShieldResponseBean bean) {
                        if (bean.code == 0) {
                            // The reply values 0 and 2 clear the flag, and 1 and 3 set it. Any
                            // other value leaves the flag as it was.
                            switch (bean.isInBlack) {
                                case 0:
                                case 2:
                                    isInBlack = false;
                                    break;
                                case 1:
                                case 3:
                                    isInBlack = true;
                                    break;
                                default:
                                    break;
                            }
                            // Display fields are copied only on code 0. toggleBlock later reuses
                            // them for the event it posts.
                            profileName = bean.name;
                            profileAvatarUrl = bean.avatarUrl;
                            profileCorpName = bean.schoolOrCorp;
                            profilePositionName = bean.majorOrPosition;
                            profileIdentity = bean.identity;
                        } else {
                            // A non-zero code shows the server's message only when the message is
                            // non-empty.
                            if (!TextUtil.isEmpty(bean.msg)) {
                                ToastFactory.showToast(mContext, bean.msg);
                            }
                        }
                    }

                    @Override
                    public void onNoNet() {
                        ToastFactory.showToast(mContext, getString(R.string.network_error));
                    }

                    @Override
                    public void onFailed(String s) {
                        ToastFactory.showToast(mContext, "请求错误");
                    }
                });
    }

    private void toggleBlock(final boolean inBlack) {
        ShieldRequestBean bean = new ShieldRequestBean();
        bean.desUid = profileUid;
        // A user who is blocked now is sent to the cancel endpoint, otherwise to the add endpoint.
        String url = inBlack ? ApiUrls.SHIELD_CANCEL : ApiUrls.SHIELD_ADD;
        RequestManager.getInstance().postRequest(url,
                bean, BaseResponse.class, null, CytavoApp.getInstance(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleToggleBlock((BaseResponse) response);
                    }

                    public void handleToggleBlock(BaseResponse responseBase) {
                        if (responseBase.code == 0) {
                            InBlackEvent blackEvent = new InBlackEvent();
                            // The event carries the new state. Blocking (inBlack false) gives true
                            // and the "屏蔽成功" toast, and unblocking gives false.
                            blackEvent.isInBlack = !inBlack;
                            if (inBlack) {
                                ToastFactory.showToast(mContext, "取消屏蔽成功");
                                blackEvent.isInBlack = false;
                            } else {
                                ToastFactory.showToast(mContext, "屏蔽成功");
                            }
                            // Flips the local flag so the next menu offers the opposite action.
                            isInBlack = !isInBlack;

                            blackEvent.friendContent.avatar = profileAvatarUrl;
                            blackEvent.friendContent.corpName = profileCorpName;
                            blackEvent.friendContent.positionName = profilePositionName;
                            blackEvent.friendContent.name = profileName;
                            blackEvent.friendContent.uid = profileUid;
                            blackEvent.friendContent.identity = profileIdentity;
                            EventBus.getDefault().post(blackEvent);

                            // Blocking also posts a DelFriendEvent for the same uid, so friend
                            // lists can drop this user. Unblocking does not re-add the friend.
                            if (!inBlack) {
                                DelFriendEvent delFriendEvent = new DelFriendEvent();
                                delFriendEvent.uid = profileUid;
                                EventBus.getDefault().post(delFriendEvent);
                            }
                        } else {
                            // On a non-zero code the block state is left unchanged, and the
                            // server's message is shown only if it is non-empty.
                            if (!TextUtil.isEmpty(responseBase.msg)) {
                                ToastFactory.showToast(mContext, responseBase.msg);
                            }
                        }
                    }

                    @Override
                    public void onNoNet() {
                        ToastFactory.showToast(mContext, getString(R.string.network_error));
                    }

                    @Override
                    public void onFailed(String s) {
                        ToastFactory.showToast(mContext, "请求错误");
                    }
                });
    }

    private void openScannedUrl(String str) {

        try {
            // Any string with a protocol that java.net.URL recognizes opens WebViewActivity with
            // the string under "url". Plain text such as "abc" has no protocol, throws
            // MalformedURLException, and goes to ZxingEmptyActivity under "sanresult" instead.
            URL url = new URL(str);

            if (url != null) {

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", str);
                mContext.startActivity(intent);
            }
        } catch (MalformedURLException e) {
            Intent intent = new Intent(mContext, ZxingEmptyActivity.class);
            intent.putExtra("sanresult", str);
            startActivity(intent);
        }
    }
}
