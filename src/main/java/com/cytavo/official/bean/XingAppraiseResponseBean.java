/*
 * Response with its own int resultCode field and a data msg string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class XingAppraiseResponseBean extends BaseResponse {
	public int resultCode;
	public DataBean data;

	public static class DataBean {
		public String msg;
	}
}
