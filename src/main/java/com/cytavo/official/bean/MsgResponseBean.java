/*
 * Response whose data holds a single msg string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class MsgResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public String msg;
	}
}
