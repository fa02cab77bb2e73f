/*
 * Job search request with an int page and pageSize and a keywords string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SearchJobsRequestBean extends BaseRequest {
	public int page;
	public int pageSize;
	public String keywords;
}
