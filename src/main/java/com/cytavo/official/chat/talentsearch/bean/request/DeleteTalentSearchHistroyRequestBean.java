package com.cytavo.official.chat.talentsearch.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 删除人才搜索历史请求数据模型
 * 
 * 
 */
public class DeleteTalentSearchHistroyRequestBean extends BaseRequest
{
	/**
	 * 历史记录ID
	 */
	public Integer id;
}
