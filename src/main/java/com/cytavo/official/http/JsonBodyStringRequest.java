package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.w;
import com.cytavo.official.protocol.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以JSON字符串作为请求体、返回字符串结果的请求
 */
public class JsonBodyStringRequest extends w {
	protected static final String CHARSET_NAME = "utf-8";

	/**
	 * Works out to "application/json; charset=utf-8", matching the encoding used for the body
	 * bytes.
	 */
	private static final String CONTENT_TYPE = String.format("application/json; charset=%s",
			CHARSET_NAME);

	private String body;

	public JsonBodyStringRequest(int method, String url, String body, com.android.volley.l.b<String> listener, com.android.volley.l.a_2 errorListener) {
		super(method, url, listener, errorListener);
		this.body = body;
	}

	@Override
	public Map<String, String> k() throws AuthFailureError {
		return HttpHelper.buildCommonHeaders();
	}

	@Override
	protected com.android.volley.l<String> a(com.android.volley.i response){
		String parsed;
		try {
			// Decodes with the charset name derived from response.d; an unsupported name falls
			// back to the platform default charset.
			parsed = new String(response.c, com.android.volley.toolbox.i.a(response.d));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.c);
		}
		return com.android.volley.l.a(parsed, com.android.volley.toolbox.i.a(response));
	}

	@Override
	public byte[] o() {
		return s();
	}

	@Override
	public String r(){
		return CONTENT_TYPE;
	};

	@Override
	public byte[] s(){
		try {
			// A null body yields null; an encoding failure also yields null after logging.
			return body == null ? null : body.getBytes(CHARSET_NAME);
		} catch (UnsupportedEncodingException uee) {
			com.android.volley.o.e("Unsupported Encoding while trying to get the bytes of %s using %s",
					body, CHARSET_NAME);
			return null;
		}
	}

}
