/*
 * Response to submitting a job: the new jobSeq, a success title and text for display, and a result
 * code with message.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

public class SubmitJobResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public int jobSeq; // 职位Id
		public String successTitle; // 发布成功提示文案 比如保存职位成功
		public String successContent; // 发布成功提示文案
		public int code;
		public String msg;
	}
}
