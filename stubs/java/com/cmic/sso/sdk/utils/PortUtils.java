// Stand-in for the China Mobile one-key sign-in SDK's PortUtils (its service cannot be reached here).
package com.cmic.sso.sdk.utils;

public class PortUtils {
    private static String port = "";

    public static void setPort(String p) { port = p == null ? "" : p; }

    public static String getPort() { return port; }
}
