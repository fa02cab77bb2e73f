package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cytavo.official.protocol.HttpHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/** A multipart upload (sent by MultiPartStack) whose reply is handed on as the raw string. */
public class LegacyMultipartRequest extends Request<String> implements MultiPartRequest {

	private final Response.Listener<String> listener;
	private final Map<String, File> fileParams = new HashMap<String, File>();
	private final Map<String, String> stringParams = new HashMap<String, String>();

	public LegacyMultipartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public Map<String, String> getStringParams() {
		return stringParams;
	}

	@Override
	public void addFileUpload(String name, File file) {
		getFileParams().put(name, file);
	}

	@Override
	public void addStringUpload(String name, String value) {
		getStringParams().put(name, value);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return getFileParams();
	}

	@Override
	public Map<String, String> getStringUploads() {
		return getStringParams();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return HttpHelper.buildCommonHeaders();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
