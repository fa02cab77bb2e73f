// Stand-in for the China Mobile one-key sign-in SDK's HttpRequester (its service cannot be reached here):
// sends nothing and reports every request as failed, not available.
package com.cmic.sso.sdk.utils;

public class HttpRequester {
    public static final String CODE_NOT_AVAILABLE = "200025";

    public interface Callback {
        void onSuccess(String jsonStr);

        void onFailure(String code, String msg);
    }

    public void request(String url, String body, boolean useMRBO, Callback callback, String method, String extra) {
        if (callback != null) callback.onFailure(CODE_NOT_AVAILABLE, "China Mobile sign-in service not available");
    }
}
