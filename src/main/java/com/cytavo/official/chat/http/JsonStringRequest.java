/*
 * A Volley StringRequest that sends a prepared JSON string as a UTF-8 body with a JSON content
 * type, adds the common headers, and passes the raw response text to its listener.
 */
package com.cytavo.official.chat.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.cytavo.official.protocol.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以String方式接收服务器返回结果的Request
 */
public class JsonStringRequest extends StringRequest {
	/** Charset for request. */
	protected static final String PROTOCOL_CHARSET = "utf-8";

	/** Content type for request. */
	private static final String CONTENT_TYPE = String.format(
			"application/json; charset=%s", PROTOCOL_CHARSET);

	/**
	 * Pre-serialized JSON text; null means the request has no body.
	 */
	private String requestBody;

	/**
	 * Constructor
	 * 
	 * @param method
	 *            GET或POST
	 * @param url
	 *            请求地址
	 * @param requestBody
	 *            请求参数，JSON格式
	 * @param listener
	 *            回调
	 * @param errorListener
	 *            错误处理
	 */
	public JsonStringRequest(int method, String url, String requestBody,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.requestBody = requestBody;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// 添加通用请求头
		return HttpHelper.buildCommonHeaders();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// If the charset named in the headers is unsupported, the bytes are decoded with the
			// platform default instead of failing the request.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public byte[] getPostBody() {
		// Returns the same bytes as getBody, so either Volley body accessor sends the JSON text.
		return getBody();
	}

	@Override
	public String getBodyContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		try {
			// A null requestBody yields null, so no body bytes are produced.
			return requestBody == null ? null : requestBody
					.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.e(
					"Unsupported Encoding while trying to get the bytes of %s using %s",
					requestBody, PROTOCOL_CHARSET);
			return null;
		}
	}
}
