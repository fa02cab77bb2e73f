/*
 * Response model holding one flag, data.shouldPay, that decides whether payment is shown.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 是否展示付费， true：展示付费、  false : 不展示
 */
public class ShouldPayResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public boolean shouldPay;
	}
}
