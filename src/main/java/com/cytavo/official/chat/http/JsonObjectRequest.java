/*
 * Volley's JsonObjectRequest with one change: every request carries the common headers from
 * HttpHelper.buildCommonHeaders. HttpManager.execute uses it when no list type is given.
 */
package com.cytavo.official.chat.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.cytavo.official.protocol.HttpHelper;

import java.util.Map;

import org.json.JSONObject;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

	public JsonObjectRequest(int method, String url, String requestBody,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	// 添加通用请求头
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return HttpHelper.buildCommonHeaders();
	}

}
