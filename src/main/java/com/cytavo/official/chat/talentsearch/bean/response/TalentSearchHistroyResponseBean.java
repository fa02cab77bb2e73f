/*
 * Response listing saved talent searches; each history entry holds an id, a display name and the
 * filter condition it was run with.
 */
package com.cytavo.official.chat.talentsearch.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索人才历史返回数据模型
 * 
 * 
 */
public class TalentSearchHistroyResponseBean extends BaseResponse
{	
	
	/**
	 * Each filter is kept as a code plus a readable name, for example industry and industryName;
	 * keyword has no name pair.
	 */
	public class FilterCondition implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String keyword;
		public String industry;
		public String industryName;
		public String degree;
		public String degreeName;
		public String positionFunction;
		public String positionFunctionName;
		public String city;
		public String cityName;
	}
	
	public class SearchHistory implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int id;
		public String name;
		public FilterCondition condition;
	}
	
	public class Data
	{
		public List<SearchHistory> history;
	}
	public Data data;
}
