package com.cytavo.official.receivers;

import android.content.Context;

/**
 * One vendor's push client as PushMessageHandler drives it. The name is the push type that
 * updateClientId compares against and that is reported with the client id. A client overrides
 * either start/stop or startPush/stopPush; by default start and stop run the latter.
 */
public abstract class BasePushReceiver {

    private final String name;

    public BasePushReceiver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected void start(Context context) {
        startPush(context);
    }

    protected void stop(Context context) {
        stopPush(context);
    }

    protected void startPush(Context context) {
    }

    protected void stopPush(Context context) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
