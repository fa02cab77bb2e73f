/*
 * Response after a refresh: result code, message, the refresh time and a canRefresh flag.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 刷新职位
 *
 */
public class RefreshPositionResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public int code;
		public String msg;
		public String refreshTime; // 刷新时间
		public boolean canRefresh;
	}
}
