package com.cytavo.official.http;

import com.android.volley.VolleyError;

/** Posted (de.greenrobot EventBus) when a request finds no network or cannot reach the server. */
public class NetworkErrorEvent {
    public RequestParams requestParams;
    public VolleyError error;
}
