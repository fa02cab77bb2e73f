// Stand-in for the China Mobile one-key sign-in SDK's CryptoUtils (its service and keys are not available
// here): holds no key, so encrypt answers null.
package com.cmic.sso.sdk.utils;

import android.content.Context;

public class CryptoUtils {
    private static final CryptoUtils instance = new CryptoUtils();

    public static CryptoUtils getInstance(Context context) {
        return instance;
    }

    public byte[] encrypt(byte[] data) {
        return null;
    }
}
