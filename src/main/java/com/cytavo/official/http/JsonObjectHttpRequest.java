package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.cytavo.official.protocol.HttpHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Differs from its parent only in k(), which returns HttpHelper's common headers.
 */
public class JsonObjectHttpRequest extends com.android.volley.toolbox.o {

	public JsonObjectHttpRequest(int method, String url, String requestBody, com.android.volley.l.b<JSONObject> listener, com.android.volley.l.a_2 ee) {
		super(method,url,requestBody,listener,ee);
	}

	@Override
	public Map<String, String> k() throws AuthFailureError {
		return HttpHelper.buildCommonHeaders();
	}
}
