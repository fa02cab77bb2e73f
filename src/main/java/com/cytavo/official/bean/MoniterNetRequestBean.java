/*
 * Request bean with a long dlTime and a domain string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class MoniterNetRequestBean extends BaseRequest {
	public long dlTime;
	public String domain;
}
