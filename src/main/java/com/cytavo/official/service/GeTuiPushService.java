package com.cytavo.official.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the app hands to the Getui push SDK (PushManager.initialize) for the SDK to keep its
 * connection in. It holds no state of its own and is not bound.
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
