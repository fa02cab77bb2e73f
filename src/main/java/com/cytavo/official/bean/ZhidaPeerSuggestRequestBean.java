/*
 * Request carrying a single keyword string over BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZhidaPeerSuggestRequestBean extends BaseRequest {
	public String keyword;
}
