/*
 * Request fields for company-name suggestions: the typed keyword plus an integer type.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 输入关键字获取企业名称联想
 *
 */
public class CorpSuggestRequestBean extends BaseRequest {
	public String keyword;
	public int type;
	
}
