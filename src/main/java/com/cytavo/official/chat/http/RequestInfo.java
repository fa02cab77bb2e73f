/*
 * A plain holder for a request's URL, method, body bean, caller class and options.
 */
package com.cytavo.official.chat.http;

import com.cytavo.official.chat.bean.BaseReq;

public class RequestInfo {
	public String url;
	public BaseReq request;
	public int method;
	public Class<?> callerClass;
	public RequestOptions options;
}
