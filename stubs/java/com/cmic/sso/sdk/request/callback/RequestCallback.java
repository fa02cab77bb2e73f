// Stand-in for the China Mobile one-key sign-in SDK's RequestCallback (its service cannot be reached here).
package com.cmic.sso.sdk.request.callback;

import org.json.JSONObject;

public interface RequestCallback {
    void onResult(String resultCode, String desc, JSONObject obj);
}
