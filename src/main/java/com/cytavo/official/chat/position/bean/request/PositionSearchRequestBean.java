/*
 * Request for keyword search results one page at a time; page defaults to 0.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 职位搜索Bean
 *
 */
public class PositionSearchRequestBean extends BaseRequest {
	public String keyword;
	public int page;
	
}
