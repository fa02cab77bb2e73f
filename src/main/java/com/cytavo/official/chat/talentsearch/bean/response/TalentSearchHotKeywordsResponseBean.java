/*
 * Response carrying the list of hot search keywords under data.keywords.
 */
package com.cytavo.official.chat.talentsearch.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 获取关键字接口返回数据模型
 * 
 * 
 */
public class TalentSearchHotKeywordsResponseBean extends BaseResponse
{
	public class Data
	{
		/**
		 * 热搜关键字列表
		 */
		public List<String> keywords;
	}
	
	public Data data;
}
