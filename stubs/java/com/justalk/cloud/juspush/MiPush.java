// Stand-in for JusTalk's Xiaomi push bridge (the JusTalk cloud cannot be reached here): remembers the
// registration id it is given.
package com.justalk.cloud.juspush;

import android.content.Context;

public class MiPush {
    private static volatile String regId;

    public static void register(Context context, String id) {
        regId = id;
    }

    public static String getRegId() {
        return regId;
    }
}
