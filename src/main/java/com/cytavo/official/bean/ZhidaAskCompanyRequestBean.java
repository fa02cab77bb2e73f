/*
 * Request with question text and the corpIds held in one string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZhidaAskCompanyRequestBean extends BaseRequest {
	public String questionContent;
	public String corpIds;
}
