/*
 * Response model carrying one interview notice text template in data.template.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 系统发送面试信息
 */
public class GetNoticeInfoResponseBean extends BaseResponse {
	public Data data;
	
	public class Data {
		/**
		 * 面试信息（模板）
		 */
		public String template;
	}
}
