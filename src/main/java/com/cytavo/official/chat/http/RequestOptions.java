package com.cytavo.official.chat.http;

import java.lang.reflect.Type;

/**
 * Request options.
 */
public final class RequestOptions {
	public int timeout;
	public int retryCount;
	public String tag;
	public Object payload;
	public Type type;
	/** network warning toast message **/
	public boolean showErrorToast = true;
	/** no network toast message **/
	public boolean showNoNetToast = true;

	public RequestOptions() {

	}

	public RequestOptions(boolean showErrorToast) {
		this.showErrorToast = showErrorToast;
	}
}
