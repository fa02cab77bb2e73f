// Stand-in for the Baidu Map SDK's initializer (the Baidu SDK cannot run here): remembers the context only.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c;
    }
}
