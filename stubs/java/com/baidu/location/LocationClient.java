// Stand-in for the Baidu Location SDK's LocationClient (no positioning service here). It reports the fix that
// was set with setLocation (by a test or the start command): on start() and requestLocation() each registered
// listener receives it on the main thread. Without a fix set nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile BDLocation fix;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the fix every client reports from now on (null: no fix). */
    public static void setLocation(BDLocation location) {
        fix = location;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Returns 0 when a fix will be reported, 1 when the client is not started, 6 when there is no fix. */
    public int requestLocation() {
        if (!started) return 1;
        return report() ? 0 : 6;
    }

    private boolean report() {
        final BDLocation location = fix;
        if (location == null) return false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
        });
        return true;
    }
}
