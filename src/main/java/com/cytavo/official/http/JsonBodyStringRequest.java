/*
 * These are Volley string requests that send a caller-supplied JSON string as the body and return
 * the response text. The text is decoded with the charset named in the response headers. Request
 * headers come only from HttpHelper.buildCommonHeaders. Body bytes are always UTF-8, and
 * getPostBody and getBody return the same bytes, so older and newer Volley body hooks agree.
 */
package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.cytavo.official.protocol.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以JSON字符串作为请求体、返回字符串结果的请求
 */
public class JsonBodyStringRequest extends com.android.volley.toolbox.StringRequest {
	protected static final String CHARSET_NAME = "utf-8";

	/**
	 * This evaluates to "application/json; charset=utf-8", which keeps the declared content type
	 * in step with the bytes produced by getBody.
	 */
	private static final String CONTENT_TYPE = String.format("application/json; charset=%s",
			CHARSET_NAME);

	private String body;

	public JsonBodyStringRequest(int method, String url, String body, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.body = body;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The headers come only from HttpHelper, and any headers from the parent class are not
		// merged in.
		return HttpHelper.buildCommonHeaders();
	}

	@Override
	protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response){
		String parsed;
		try {
			// Decodes with the charset name derived from response.headers; an unsupported name falls
			// back to the platform default charset.
			parsed = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// Parsing cannot fail here, so every response is delivered as a success, with a cache
		// entry built from its headers.
		return com.android.volley.Response.success(parsed, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public byte[] getPostBody() {
		// Older Volley stacks read getPostBody for POST. Delegating to getBody means both paths
		// send the same bytes.
		return getBody();
	}

	@Override
	public String getBodyContentType(){
		return CONTENT_TYPE;
	};

	@Override
	public byte[] getBody(){
		try {
			// A null body means no request body is sent at all, not an empty string.
			return body == null ? null : body.getBytes(CHARSET_NAME);
		} catch (UnsupportedEncodingException uee) {
			com.android.volley.VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
					body, CHARSET_NAME);
			return null;
		}
	}

}
