// Stand-in for the China Mobile one-key sign-in SDK's AppIdUtils (its service cannot be reached here): the
// app id set with setAppId, "" until then.
package com.cmic.sso.sdk.utils;

public class AppIdUtils {
    private static String appId = "";

    public static void setAppId(String id) { appId = id == null ? "" : id; }

    public static String getAppId() { return appId; }
}
