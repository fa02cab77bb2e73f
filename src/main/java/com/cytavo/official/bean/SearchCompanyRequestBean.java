/*
 * Company search request with an int page number and size and string industry, city and quality
 * filters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SearchCompanyRequestBean extends BaseRequest {
	public int pageNum;
	public String industry;
	public String city;
	public String quality;
	public int pageSize;
}
