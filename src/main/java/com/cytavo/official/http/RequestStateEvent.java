package com.cytavo.official.http;

import com.android.volley.VolleyError;

/**
 * State of a request, posted on the de.greenrobot EventBus: 0 no network, 1 succeeded, 2 failed,
 * 3 started.
 * Subscribers pick their own requests by requestParams (caller class, url).
 */
public class RequestStateEvent {
    public static final int STATE_NO_NET = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_START = 3;

    public int state;
    public RequestParams requestParams;
    public int progress;
    public VolleyError error;
    public int code;
    public String msg;
}
