/*
 * This class sends a JSON request through Volley's JsonObjectRequest and parses the reply into a
 * JSONObject. RequestManager uses it for single-object responses. The body is the signed payload
 * string, which is null when there is no payload.
 */
package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.cytavo.official.protocol.HttpHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Differs from its parent only in getHeaders(), which returns HttpHelper's common headers.
 */
public class JsonObjectHttpRequest extends com.android.volley.toolbox.JsonObjectRequest {

	public JsonObjectHttpRequest(int method, String url, String requestBody, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener ee) {
		super(method,url,requestBody,listener,ee);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return HttpHelper.buildCommonHeaders();
	}
}
