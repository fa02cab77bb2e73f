/*
 * Response whose data holds an int isComplete code rather than a boolean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ResumeCheckResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public int isComplete;
	}
}
