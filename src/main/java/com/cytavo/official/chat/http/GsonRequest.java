/*
 * A Volley request for multipart uploads: it collects file and string parts behind the
 * MultiPartRequest interface and turns the response body into one object of the given class with a
 * shared Gson instance. The parsed object goes to the listener on delivery, and request metadata
 * is kept in a RequestInfo.
 */
package com.cytavo.official.chat.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cytavo.official.http.MultiPartRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的GSONRequest
 * 
 */
public class GsonRequest<T> extends Request<T> implements MultiPartRequest {

	/** Charset for request. */
	private static final String PROTOCOL_CHARSET = "utf-8";
	/** Content type for request. */
	private static final String JSON_CONTENT_TYPE = "application/json";

	/**
	 * One Gson instance serves every GsonRequest; Gson is thread-safe, so parsing on Volley's
	 * network threads can share it.
	 */
	private static final Gson gson = new Gson();

	private Map<String, File> fileParams = new HashMap<String, File>();
	private Map<String, String> stringParams = new HashMap<String, String>();

	private Class<T> clazz;

	private final Response.Listener<T> listener;

	private RequestInfo requestInfo;

	/**
	 * Make a request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 */
	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener,
			Response.ErrorListener errorListener, RequestInfo requestInfo) {
		super(method, url, errorListener);
		this.listener = listener;
		this.clazz = clazz;
		this.requestInfo = requestInfo;
		// Uses Volley's default timeout, retry count and backoff.
		setRetryPolicy(new DefaultRetryPolicy());
	}

	@Override
	public String getBodyContentType() {
		return null;
	}

	@Override
	public void addFileUpload(String key, File value) {
		fileParams.put(key, value);
	}

	@Override
	public void addStringUpload(String key, String value) {
		stringParams.put(key, value);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return fileParams;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return stringParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, and HttpHeaderParser falls back to
			// ISO-8859-1 when none is given; only an unsupported charset name leads to the
			// ParseError below.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(gson.fromJson(json, clazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// A null listener makes delivery a no-op.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

}
