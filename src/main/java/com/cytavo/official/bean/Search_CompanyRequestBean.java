/*
 * Company search request; the keyword constructor leaves page and pageSize at 0 and the filters
 * null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class Search_CompanyRequestBean extends BaseRequest {
	public String keyword;
	public int page;
	public int pageSize;
	public String industry;
	public String city;
	public String quality;

	public Search_CompanyRequestBean() {
	}

	public Search_CompanyRequestBean(String keyword) {
		this.keyword = keyword;
	}
}
