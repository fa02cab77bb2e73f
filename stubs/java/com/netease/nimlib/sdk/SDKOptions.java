// Stand-in for NetEase NIM's SDKOptions (the NIM cloud cannot be reached here).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
}
