// Stand-in for NetEase NIM's Observer (the NIM cloud cannot be reached here).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
