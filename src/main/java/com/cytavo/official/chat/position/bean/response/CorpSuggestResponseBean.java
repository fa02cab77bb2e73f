/*
 * Response wrapping suggested company names in data; both data and corpNames start null.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 输入关键字获取企业名称联想响应
 *
 */
public class CorpSuggestResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public List<String> corpNames;
	}

}
