/*
 * Sends its parts through the multipart path but skips JSON parsing, handing the decoded reply
 * body on as text.
 */
package com.cytavo.official.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/** A multipart upload (sent by MultiPartStack) whose reply is handed on as the raw string. */
public class LegacyMultipartRequest extends MultipartRequest<String> {

	public LegacyMultipartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// With null RequestParams there is nothing to attach to the reply.
		super(method, url, String.class, listener, errorListener, null);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from Content-Type; Volley's parseCharset falls back to ISO-8859-1
			// when none is named.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
