/*
 * Paged search request: page, page size, keyword, and profession and major strings.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZhidaSearchPersonRequestBean extends BaseRequest {
	public int page;
	public int pageSize;
	public String keyword;
	public String profession;
	public String major;
}
