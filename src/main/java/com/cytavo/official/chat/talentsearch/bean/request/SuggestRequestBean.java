package com.cytavo.official.chat.talentsearch.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 获取联想关键词请求数据模型
 * 
 * 
 */
public class SuggestRequestBean extends BaseRequest
{
	/**
	 * 关键字
	 */
	public String keyword;
}
