/*
 * This is a Volley request that stores the whole response body in a local file and hands that File
 * to a Response.Listener. parseNetworkResponse runs on Volley's network thread. It writes
 * response.data to savePath and returns either a success carrying the File or a ParseError. Volley
 * then calls deliverResponse, which forwards to deliverFile and the listener. The class extends
 * the raw Request type, so the payload travels as Object and is cast back to File.
 */
package com.cytavo.official.http;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.cytavo.official.log.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloadRequest extends Request {

	private String savePath;

	private com.android.volley.Response.Listener<File> fileListener;

	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(Object arg0) {
		// This cast is safe only because parseNetworkResponse never builds a success with anything
		// but a File.
		deliverFile((File) arg0);
	}

	public FileDownloadRequest(int method, String url, com.android.volley.Response.Listener<File> listener1, com.android.volley.Response.ErrorListener errorListener, String localPath) {
		super(method, url, errorListener);

		this.savePath = localPath;
		// listener1 must be non-null, because deliverFile calls it without checking.
		fileListener = listener1;

		// This sets Volley's default timeout and retry settings on every download.
		setRetryPolicy(new com.android.volley.DefaultRetryPolicy());
	}

	@Override
	protected com.android.volley.Response<File> parseNetworkResponse(com.android.volley.NetworkResponse response) {
		byte[] data = response.data;
		FileOutputStream os = null;
		com.android.volley.Response<File> result;
		try {
			File f = new File(savePath);
            // The file is created first when missing. The parent directory must already exist, or
            // createNewFile throws and the download ends in a ParseError.
            if (!f.exists()) {
                f.createNewFile();
            }
            // Passing false opens the file in overwrite mode, so an existing file is truncated
            // rather than appended to.
            os = new FileOutputStream(savePath, false);

            os.write(data, 0, data.length);
            os.flush();
            // The cache entry comes from the response headers, so Volley may cache the download
            // like any other response.
            result = com.android.volley.Response.success(f, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e1) {
			CrashHandler.saveCrashLog(e1);
			e1.printStackTrace();
			result = com.android.volley.Response.error(new ParseError(response));
		}finally {
			try {
				if(os != null){
					os.close();
				}
			} catch (IOException e2) {
				CrashHandler.saveCrashLog(e2);
				e2.printStackTrace();
				// A failed close replaces the result, so the listener never sees the file even if
				// the write finished.
				result = com.android.volley.Response.error(new ParseError(response));
			}
		}
		return result;
	}

	protected void deliverFile(File file){
		fileListener.onResponse(file);
	}
}
