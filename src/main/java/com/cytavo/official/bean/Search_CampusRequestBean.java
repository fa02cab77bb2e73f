/*
 * Campus search request whose filters are all strings; the one-argument constructor sets only
 * keyword, leaving page and pageSize at 0.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class Search_CampusRequestBean extends BaseRequest {
	public String keyword;
	public int page;
	public int pageSize;
	public String city;
	public String recruitType;
	public String industry;
	public String major;

	public Search_CampusRequestBean() {
	}

	public Search_CampusRequestBean(String keyword) {
		this.keyword = keyword;
	}
}
