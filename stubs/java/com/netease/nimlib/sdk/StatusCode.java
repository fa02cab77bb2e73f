// Stand-in for NetEase NIM's StatusCode (the NIM cloud cannot be reached here): the online states.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED
}
