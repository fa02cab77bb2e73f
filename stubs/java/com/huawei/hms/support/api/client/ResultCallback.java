// Stand-in for HMS's ResultCallback (Huawei Mobile Services cannot be reached here).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
