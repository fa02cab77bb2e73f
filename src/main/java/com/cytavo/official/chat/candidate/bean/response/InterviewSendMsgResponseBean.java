/*
 * Response model reporting SMS counts, both total and usable, together with its own code and a
 * message to display.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.http.BaseResponse;

public class InterviewSendMsgResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		
		// 短信数量
		public int smsNumber;
		
		// 可用短信数量
		public int usableSmsNumber;
		public int code;
		// 显示信息
		public String msg;
	}
}
