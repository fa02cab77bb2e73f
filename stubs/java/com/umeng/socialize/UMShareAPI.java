// Stand-in for Umeng Share's UMShareAPI (no share or social sign-in platform can be reached here). isInstall
// asks the package manager for the platform's app. Sign-in (doOauthVerify / getPlatformInfo) reports onStart
// and then, on the main thread, onError: nobody signed in. Only a test's own setSignIn(platform, data) makes
// it report onComplete with that data; only setShareSucceeds(true) lets ShareAction report a share.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> signIns = new EnumMap<>(SHARE_MEDIA.class);
    static volatile boolean shareSucceeds;

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Test hook: the account data a sign-in with the platform answers (null: sign-in fails again). */
    public static synchronized void setSignIn(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) signIns.remove(platform);
        else signIns.put(platform, data);
    }

    /** Test hook: whether ShareAction.share() reports the share as done. */
    public static void setShareSucceeds(boolean succeeds) {
        shareSucceeds = succeeds;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform.getAppPackage();
        if (pkg == null) return true;
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.remove(platform);
        if (listener != null) {
            listener.onStart(platform);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
                }
            });
        }
    }

    private void signIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data;
        synchronized (UMShareAPI.class) {
            data = signIns.get(platform);
        }
        if (data != null) authorized.add(platform);
        if (listener == null) return;
        listener.onStart(platform);
        post(new Runnable() {
            @Override
            public void run() {
                if (data != null) listener.onComplete(platform, action, data);
                else listener.onError(platform, action, new Throwable("sign-in with " + platform + " is not available"));
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
