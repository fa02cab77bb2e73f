// Stand-in for HMS's HuaweiApiAvailability (Huawei Mobile Services cannot be reached here): no error can be
// resolved by the user, so nothing is offered.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability instance = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return instance;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean resolveError(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
