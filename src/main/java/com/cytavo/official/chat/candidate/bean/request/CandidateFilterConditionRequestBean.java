/*
 * Request for the filter conditions of one list type; page has no default and stays null unless
 * set.
 */
package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CandidateFilterConditionRequestBean extends BaseRequest {
	/**
	 * 类别(s：已联系，f：未联系，fo：关注)
	 */
	public String pageType;
	/**
	 * 页码
	 */
	public Integer page;
}
