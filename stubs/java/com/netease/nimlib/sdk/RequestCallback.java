// Stand-in for NetEase NIM's RequestCallback (the NIM cloud cannot be reached here).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
