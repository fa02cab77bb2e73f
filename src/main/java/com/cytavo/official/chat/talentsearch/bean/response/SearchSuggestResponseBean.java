/*
 * Response for keyword suggestions, with the suggested strings under data.suggest alongside a
 * separate result string.
 */
package com.cytavo.official.chat.talentsearch.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 获取联想关键字接口返回数据模型
 * 
 * 
 */
public class SearchSuggestResponseBean extends BaseResponse implements Serializable
{
	public class Data
	{
		public List<String> suggest;
	}
	
	private static final long serialVersionUID = 1L;
	public String result;
	public Data data;
}
