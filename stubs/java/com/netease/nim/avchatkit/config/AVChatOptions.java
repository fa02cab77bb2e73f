// Stand-in for the NetEase AVChatKit UI kit's AVChatOptions (NIM video calls cannot run here).
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public class AVChatOptions {
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    public void logout(Context context) {
    }
}
