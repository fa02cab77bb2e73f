// Stand-in for the China Mobile one-key sign-in SDK's RequestParams (its service cannot be reached here).
package com.cmic.sso.sdk.request.params;

import org.json.JSONObject;

public abstract class RequestParams {
    public abstract JSONObject toJson();
}
