/*
 * Response listing company configurations, each pairing a platform type with a day count and a
 * company name.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 获取企业当前信息配置
 *
 */
public class GetCorpConfigResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public List<CorpConfig> config;
	}

	/**
	 * 企业配置信息
	 *
	 */
	public class CorpConfig {
		public int platformType;
		public int days;
		public String corpName;
	}
}
