/*
 * Holds two part maps filled by the add methods. MultiPartStack reads them through getFileUploads
 * and getStringUploads, which go through the overridable getFileParams and getStringParams. The
 * reply body is decoded and parsed by Gson into responseClass. A BaseResponse reply gets this
 * request's RequestParams attached before it is delivered to the listener.
 */
package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart upload (sent by MultiPartStack) whose JSON reply is parsed into responseClass; the
 * parts come from getFileParams/getStringParams, which callers override or fill with the add methods.
 */
public class MultipartRequest<T> extends Request<T> implements MultiPartRequest {

	private final Class<T> responseClass;
	private final Response.Listener<T> listener;
	/**
	 * May be null; LegacyMultipartRequest passes null.
	 */
	private final RequestParams requestParams;
	/**
	 * A HashMap: parts are not sent in the order they were added, and a repeated name replaces the
	 * earlier part.
	 */
	private final Map<String, File> fileParams = new HashMap<String, File>();
	private final Map<String, String> stringParams = new HashMap<String, String>();

	public MultipartRequest(int method, String url, Class<T> responseClass, Response.Listener<T> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		super(method, url, errorListener);
		this.responseClass = responseClass;
		this.listener = listener;
		this.requestParams = requestParams;
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public Map<String, String> getStringParams() {
		return stringParams;
	}

	@Override
	public void addFileUpload(String name, File file) {
		// Goes through the getter so that a subclass which overrides it receives the part.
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
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// utf-8 is used when Content-Type names no charset.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			T bean = JsonUtil.getGson().fromJson(json, responseClass);
			// Attaching the params lets a receiver match the reply to the request that made it.
			if (bean instanceof BaseResponse) {
				((BaseResponse) bean).requestParams = requestParams;
			}
			return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// With a null listener the parsed reply is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
