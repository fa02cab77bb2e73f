// Stand-in for NetEase NIM's NIMClient (the NIM cloud cannot be reached here). Its services let the app's code
// run: every login fails with CODE_NOT_CONNECTED on the main thread, the online status stays UNLOGIN and is
// reported to the status observers after each failed login.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {
    /** The code a login fails with: no connection to the NIM cloud (NIM's "network error"). */
    public static final int CODE_NOT_CONNECTED = 415;

    private static Context context;
    private static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    public static void init(Context c, LoginInfo info, SDKOptions options) {
        context = c;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> cls) {
        if (cls == AuthService.class) return (T) AUTH;
        if (cls == AuthServiceObserver.class) return (T) AUTH_OBSERVER;
        throw new IllegalArgumentException("no stand-in for " + cls.getName());
    }

    private static final AuthServiceObserver AUTH_OBSERVER = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            synchronized (statusObservers) {
                if (register) statusObservers.add(observer);
                else statusObservers.remove(observer);
            }
        }
    };

    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return new AbortableFuture<LoginInfo>() {
                private boolean aborted;

                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (aborted) return;
                            List<Observer<StatusCode>> copy;
                            synchronized (statusObservers) {
                                copy = new ArrayList<>(statusObservers);
                            }
                            for (Observer<StatusCode> o : copy) o.onEvent(StatusCode.UNLOGIN);
                            if (callback != null) callback.onFailed(CODE_NOT_CONNECTED);
                        }
                    });
                }

                @Override
                public boolean abort() {
                    aborted = true;
                    return true;
                }
            };
        }

        @Override
        public void logout() {
        }
    };
}
