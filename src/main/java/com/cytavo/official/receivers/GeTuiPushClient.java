/*
 * Adapts the GeTui SDK to BasePushReceiver: start initializes PushManager with the application
 * context and GeTuiPushService, and stop shuts that service down.
 */
package com.cytavo.official.receivers;

import android.content.Context;

import com.cytavo.official.service.GeTuiPushService;
import com.igexin.sdk.PushManager;

public class GeTuiPushClient extends BasePushReceiver {

    public GeTuiPushClient(String name) {
        super(name);
    }

    @Override
    protected void start(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext(), GeTuiPushService.class);
    }

    @Override
    protected void stop(Context context) {
        PushManager.getInstance().stopService(context);
    }

}
