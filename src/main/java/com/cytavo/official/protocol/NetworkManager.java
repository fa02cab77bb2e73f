/*
 * Process-wide entry point that turns request calls into RequestManager calls. getInstance creates
 * one instance holding the application context. Every request method hands the URL and listener to
 * RequestManager.sendLegacyRequest with the same first argument, 1. uploadFile builds string and
 * file maps for RequestManager.postMultipartLegacy. Results reach the caller only through the
 * ResponseListener passed in.
 */
package com.cytavo.official.protocol;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;

public class NetworkManager {
	static final String TAG = "NetworkManager";

	/**
	 * Holding the application context keeps the singleton from holding an Activity.
	 */
	private Context context;

	private static NetworkManager instance;

	private NetworkManager(final Context context) {
		this.context = context;
	}

	/**
	 * The first caller's application context is kept for the life of the process, and later
	 * contexts are ignored.
	 */
	public static synchronized NetworkManager getInstance(final Context context) {
		if (instance == null) {
			instance = new NetworkManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * requestGet and requestPost make identical calls. Each puts actionName in the slot that
	 * requestSimple fills with params, and params is not passed on.
	 */
	public void requestGet(final String url, final String actionName, final String params, final ResponseListener listener) {
		RequestManager requestManager = RequestManager.getInstance();
		requestManager.sendLegacyRequest(1, url, actionName, listener);
	}

	public void requestPost(final String url, final String actionName, final String params, final ResponseListener listener) {
		RequestManager requestManager = RequestManager.getInstance();
		requestManager.sendLegacyRequest(1, url, actionName, listener);
	}

	public void requestSimple(final String url, final String params, final ResponseListener listener) {
		RequestManager requestManager = RequestManager.getInstance();
		requestManager.sendLegacyRequest(1, url, params, listener);
	}

	/** Other names of requestSimple and requestGet that callers use. */
	public void sendRequest(final String url, final String params, final ResponseListener listener) {
		requestSimple(url, params, listener);
	}

	/**
	 * Delegates to requestGet, so it behaves exactly like it.
	 */
	public void requestGet4Education(final String url, final String actionName, final String params, final ResponseListener listener) {
		requestGet(url, actionName, params, listener);
	}

	/**
	 * Pairs are copied into a map, so a repeated name keeps its last value. If copying throws, the
	 * error is logged and the pairs copied so far are still sent.
	 */
	public void uploadFile(final String url, final List<NameValuePair> params, final String filePath, final ResponseListener listener) {
		Map<String, String> mapParams = new HashMap<String, String>();
		if (null != params) {
			try {
				if (params.size() > 0) {
					for (NameValuePair param : params) {
						mapParams.put(param.getName(), param.getValue());
					}
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
		}
		Map<String, File> fileParams = new HashMap<String, File>();
		// The file is always sent under the key "file". A null filePath makes the File constructor
		// throw NullPointerException.
		fileParams.put("file", new File(filePath));
		RequestManager requestManager = RequestManager.getInstance();
		requestManager.postMultipartLegacy(url, fileParams, mapParams, listener);
	}
}
