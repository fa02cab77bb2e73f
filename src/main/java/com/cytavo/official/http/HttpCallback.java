package com.cytavo.official.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Callback of a RequestManager request: start, then success (an object, or a NewResponseListBean
 * for an array reply), failure or no network, then finish. The request layer calls the send*
 * methods from any thread; the on* methods always run on the main thread, in the order sent.
 */
public abstract class HttpCallback<T> {

    private static Handler mainHandler;

    public void onStart() {
    }

    public void onSuccess(T response) {
    }

    public void onFailed(String msg) {
    }

    public void onNoNet() {
    }

    public void onFinish() {
    }

    public void sendStartMessage() {
        run(new Runnable() {
            public void run() {
                onStart();
            }
        });
    }

    public void sendSuccessMessage(final T response) {
        run(new Runnable() {
            public void run() {
                onSuccess(response);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void sendSuccessArrayMessage(final NewResponseListBean list) {
        run(new Runnable() {
            public void run() {
                onSuccess((T) list);
            }
        });
    }

    public void sendErrorMessage(final String msg) {
        run(new Runnable() {
            public void run() {
                onFailed(msg);
            }
        });
    }

    public void sendNoNetMessage() {
        run(new Runnable() {
            public void run() {
                onNoNet();
            }
        });
    }

    public void sendFinishMessage() {
        run(new Runnable() {
            public void run() {
                onFinish();
            }
        });
    }

    private static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (HttpCallback.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
