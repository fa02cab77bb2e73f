package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.cytavo.official.protocol.HttpHelper;

import java.util.Map;

import org.json.JSONArray;

/** A JSON-body request whose reply is a top-level JSON array; sends HttpHelper's common headers. */
public class JsonArrayHttpRequest extends com.android.volley.toolbox.JsonArrayRequest {

	public JsonArrayHttpRequest(int method, String url, String requestBody, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return HttpHelper.buildCommonHeaders();
	}
}
