/*
 * Response carrying one long time value inside a nested data object.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ProfileRefreshTimeRespnse extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public long time;
	}
}
