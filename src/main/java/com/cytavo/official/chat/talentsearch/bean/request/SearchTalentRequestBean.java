/*
 * Request parameters for a talent search: a keyword, optional industry, degree, position and city
 * filters, a source history id and a page number.
 */
package com.cytavo.official.chat.talentsearch.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 搜索人才请求数据模型
 * 
 * 
 */
public class SearchTalentRequestBean extends BaseRequest
{
	/**搜索关键词*/
	public String keyword;
	/**行业*/
	public String industry;
	/**学历*/
	public String degree;
	/**职位性质*/
	public String positionFunction;
	/**所在城市*/
	public String city;
	/**
	 * 历史记录ID(从历史记录跳转过来)
	 */
	public Integer historyId;
	/**
	 * 页码
	 */
	public Integer page = 1;
	
	public SearchTalentRequestBean()
	{
	}
	
	/**
	 * Starts at page 1 with no filters set.
	 */
	public SearchTalentRequestBean(String keyword)
	{
		super();
		this.keyword = keyword;
	}
}
