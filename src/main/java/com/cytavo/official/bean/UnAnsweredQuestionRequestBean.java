/*
 * Paged request: page number and page size added to BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class UnAnsweredQuestionRequestBean extends BaseRequest {
	public int page;
	public int pageSize;
}
