// Stand-in for NetEase NIM's AbortableFuture (the NIM cloud cannot be reached here).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);

    boolean abort();
}
