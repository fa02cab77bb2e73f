/*
 * Shows the launch screen, loads the saved user and starts background requests at once, then
 * routes to the next screen after splashDelayMs. Routing waits on the phone-state and storage
 * permissions. goToNextScreen runs when they are granted, when some are denied but not
 * permanently, and when the user returns from the settings dialog. It sends first-time users, and
 * anyone without a stored user or token, to IdentityActivity; otherwise it tries a VIEW deep link
 * and then falls back to MainActivity. StorageUtils.currentUser, filled in initServices, is the
 * shared state the routing reads, so initServices must run before the delayed task.
 */
package com.cytavo.official.chat.launcher;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.login.IdentityActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ping.NetworkPinger;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.notify.VisitorEntranceManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public final static int splashDelayMs = 1500;//停留1.5秒

    private static final int permissionRequestCode = 124;

    private static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * initServices and requestConfig run before the delay so their work overlaps the wait. The
     * Handler is bound to this thread's Looper, so the delayed task runs on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initServices();
        requestConfig();
        // 延迟跳转
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneStateAndStorageTask();
            }
        }, splashDelayMs);
    }

    /**
     * Apart from the delayed call, EasyPermissions calls this method again once every permission
     * requested under permissionRequestCode is granted, which is why onPermissionsGranted can stay
     * empty.
     */
    @AfterPermissionGranted(permissionRequestCode)
    public void phoneStateAndStorageTask() {
        if (hasPermissions()) {
            goToNextScreen();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_phone_state_ask),
                    permissionRequestCode,
                    permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which splits it into the granted and denied
        // callbacks and calls the annotated method when all are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial shows a dialog that leads to the app settings, and coming back from
        // there lands in onActivityResult. Any other denial still continues, so the app goes on
        // without the permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle(R.string.rationale_title);
            builder.setRationale(R.string.rationale_permission_ask_again);
            builder.build().show();
        } else {
            goToNextScreen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returning from the app settings screen continues either way
        if (requestCode == 16061) {
            if (hasPermissions()) {
                goToNextScreen();
            } else {
                goToNextScreen();
            }
        }
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, permissions);

    }

    @Override
    protected void onResume() {
        // Each time the splash screen comes forward it stamps the current time as the last time
        // not running and resets the stored tab host index to 0.
        super.onResume();
        AppPreferences.getInstance(mContext).setLastTimeNotRunning(System.currentTimeMillis());
        AppPreferences.getInstance(mContext).setTabhostIndex(0);
    }

    private void initServices() {
        // The stored user may be null, and in that case the uid preference is left as it was.
        StorageUtils.currentUser = new DatabaseManager(this).getUserDao().getUser();
        if (StorageUtils.currentUser != null)
            AppPreferences.getInstance(mContext).setUid(StorageUtils.currentUser.getUserId());
        NetworkPinger.getInstance(getApplicationContext()).ping();
        VisitorEntranceManager.getInstance(getApplicationContext()).requestVisitorEntrance();
    }

    private void requestConfig() {
        CytavoApp.getInstance().reportAppStatus(0);
        // The callback overrides nothing, so the launch response is ignored and navigation never
        // waits for it.
        RequestManager.getInstance().getRequest(ApiUrls.APP_LAUNCH, new BaseRequest(), BaseResponse.class, new RequestOptions(false), mContext,
                new HttpCallback<BaseResponse>() {
                });
    }

    private void goToNextScreen() {
        // Stops a second call after finish() has already run, such as a later permission or
        // settings callback, from starting another screen.
        if (isFinishing()) {
            return;
        }
        // First use comes before everything else, including a stored login and deep links. The
        // flag is cleared before leaving, so this branch runs only once.
        if (AppPreferences.getInstance(getApplicationContext()).isFirstUse()) {
            RequestManager.getInstance().getRequest(ApiUrls.FIRST_LAUNCH, new BaseRequest(), BaseResponse.class, new RequestOptions(false), this,
                    new HttpCallback<BaseResponse>() {
            });
            AppPreferences.getInstance(getApplicationContext()).setFirstUse(false);
            startActivity(new Intent(this, IdentityActivity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }

        // A user whose getT value is empty counts as logged out. Deep links are only followed
        // after this check passes, so a logged-out user who opens a link lands on IdentityActivity
        // and the link is dropped.
        if (StorageUtils.currentUser == null ||
                TextUtil.isEmpty(StorageUtils.currentUser.getT())) {
            startActivity(new Intent(mContext, IdentityActivity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }

        if (handleSchemeUrl()) {
            return;
        }

        startActivity(new Intent(mContext, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Only VIEW intents that carry data are handled, and the path is matched by substring in two
     * spellings. For example, a path containing openChatUrl with userId=42 opens the chat for uid
     * 42. Returns true only when it has started a screen and finished this one.
     */
    private boolean handleSchemeUrl() {
        Log.d("dev", "goToSchemeUrl(269): ");
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri == null) {
                return false;
            }

            String path = uri.getPath();
            if (path.contains("openChatUrl") || path.contains("openchaturl")) {
                // The camel-case query key is tried first; the lower-case key is used only when
                // the first is missing or empty.
                String uidStr = uri.getQueryParameter("userId");
                if (uidStr == null || uidStr.length() == 0) {
                    uidStr = uri.getQueryParameter("userid");
                }
                int uid = 0;
                // A missing or non-numeric id makes parseInt throw. The error is logged, uid stays
                // 0, and the chat is still opened with that value.
                try {
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }
                ChatActivity.openChatAfterPayCheck(mContext, uid);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            } else if (path.contains("openProfileUrl") || path.contains("openprofileurl")) {
                String uidStr = uri.getQueryParameter("userId");
                if (uidStr == null || uidStr.length() == 0) {
                    uidStr = uri.getQueryParameter("userid");
                }
                Intent intent = new Intent(mContext, SelfCardActivity.class);
                int uid = 0;
                try {
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }
                intent.putExtra("uid", uid);
                intent.putExtra("com.cytavo.official.from.notification", true);
                mContext.startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            } else if (path.contains("openJobUrl") || path.contains("openjoburl")) {
                // The job id is passed on as a raw string without parsing, so it is null when
                // neither key is present.
                String jidStr = uri.getQueryParameter("jobId");
                if (jidStr == null || jidStr.length() == 0) {
                    jidStr = uri.getQueryParameter("jobid");
                }
                Intent intent = new Intent(mContext, PositionDetailActivity.class);
                intent.putExtra("jid", jidStr);
                intent.putExtra("com.cytavo.official.from.notification", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key away from the default handling,
        // so the user cannot leave the splash screen with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
