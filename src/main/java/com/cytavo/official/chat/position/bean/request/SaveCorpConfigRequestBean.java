/*
 * Request saving a company name together with an integer type code.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 保存企业配置
 *
 */
public class SaveCorpConfigRequestBean extends BaseRequest {
	public String corpName;
	public int type;
	
}
