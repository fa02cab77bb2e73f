/*
 * For a MultiPartRequest, performRequest opens its own HttpURLConnection and copies the request
 * and additional headers onto it. It writes the string parts, then the file parts, then the
 * closing boundary. It wraps the status, body and headers in the Apache BasicHttpResponse that
 * HurlStack callers expect. Every other request goes to HurlStack unchanged, with this stack's
 * UrlRewriter resolving its URL.
 */
package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.cytavo.official.protocol.UrlConstants;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP stack of the app's request queues. Every URL goes through the base-URL setting
 * (UrlConstants.resolve: a backend path becomes a URL on the configured server); a request that is
 * a {@link MultiPartRequest} is sent as a multipart/form-data POST of its string and file parts,
 * any other request as HurlStack sends it.
 */
public class MultiPartStack extends HurlStack {

	/**
	 * Multipart bodies separate lines with CRLF.
	 */
	private static final String LINE_END = "\r\n";

	public MultiPartStack() {
		// HurlStack applies this rewriter only on its own path, so the multipart branch resolves
		// its URL itself.
		super(new UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return UrlConstants.resolve(originalUrl);
			}
		});
	}

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest parts = (MultiPartRequest) request;
		// This branch bypasses HurlStack, so the URL is resolved here.
		HttpURLConnection connection = (HttpURLConnection) new URL(UrlConstants.resolve(request.getUrl())).openConnection();
		// The request's timeout serves as both the connect and the read limit.
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// Additional headers are put after the request's own, so on a shared key the additional
		// value wins.
		Map<String, String> headers = new HashMap<String, String>();
		if (request.getHeaders() != null) {
			headers.putAll(request.getHeaders());
		}
		if (additionalHeaders != null) {
			headers.putAll(additionalHeaders);
		}
		for (Map.Entry<String, String> header : headers.entrySet()) {
			// Entries with a null key or value are left off the connection.
			if (header.getKey() != null && header.getValue() != null) {
				connection.addRequestProperty(header.getKey(), header.getValue());
			}
		}
		// Each part opens with "--" plus this boundary, and the body ends with it followed by
		// "--".
		String boundary = "----CytavoBoundary" + System.currentTimeMillis();
		// Replaces any Content-Type copied from the headers above.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// getOutputStream starts the request, so every header must be set before this line.
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		try {
			Map<String, String> strings = parts.getStringUploads();
			if (strings != null) {
				for (Map.Entry<String, String> part : strings.entrySet()) {
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + part.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=utf-8" + LINE_END + LINE_END).getBytes("utf-8"));
					// A null value is sent as an empty part.
					out.write((part.getValue() == null ? "" : part.getValue()).getBytes("utf-8"));
					out.write(LINE_END.getBytes("utf-8"));
				}
			}
			Map<String, File> files = parts.getFileUploads();
			if (files != null) {
				for (Map.Entry<String, File> part : files.entrySet()) {
					File file = part.getValue();
					// A null file writes no part at all.
					if (file == null) {
						continue;
					}
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("utf-8"));
					InputStream in = new FileInputStream(file);
					try {
						// Copies in 8 KB chunks; the finally block closes the file stream even if
						// a write fails.
						copy(in, out);
					} finally {
						in.close();
					}
					out.write(LINE_END.getBytes("utf-8"));
				}
			}
			out.write(("--" + boundary + "--" + LINE_END).getBytes("utf-8"));
			out.flush();
		} finally {
			// The stream is closed even when writing a part throws, and the exception still
			// propagates.
			out.close();
		}
		int code = connection.getResponseCode();
		// -1 means the reply was not valid HTTP.
		if (code == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		// From status 400 up the body is read from the error stream, because getInputStream throws
		// for those codes.
		InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		entity.setContent(body);
		// -1 when the server sent no Content-Length.
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
				// Only the first value of each header is kept; the null key, the status line, is
				// skipped.
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
