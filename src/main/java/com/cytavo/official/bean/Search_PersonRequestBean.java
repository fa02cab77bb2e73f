/*
 * Person search request with string filters; building it with a keyword sets only that, so page
 * and pageSize stay 0 and the filters null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class Search_PersonRequestBean extends BaseRequest {
	public String keyword;
	public int page;
	public int pageSize;
	public String major;
	public String city;
	public String degree;
	public String industry;
	public String profession;
	public String experience;

	public Search_PersonRequestBean() {
	}

	public Search_PersonRequestBean(String keyword) {
		this.keyword = keyword;
	}
}
