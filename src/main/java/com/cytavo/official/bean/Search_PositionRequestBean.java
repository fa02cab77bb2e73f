/*
 * Position search request whose filters, salary included, are strings, unlike the int salary in
 * SearchPostion2RequestBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class Search_PositionRequestBean extends BaseRequest {
	public String keyword;
	public String jobType;
	public int page;
	public int pageSize;
	public String salarySettling;
	public String category;
	public String city;
	public String corpQuality;
	public String degree;
	public String industry;
	public String salary;
	public String experience;
	public String partTimeProfession;

	public Search_PositionRequestBean() {
	}

	/**
	 * Only keyword is set; page and pageSize stay 0 and every other field null.
	 */
	public Search_PositionRequestBean(String keyword) {
		this.keyword = keyword;
	}
}
