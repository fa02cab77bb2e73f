/*
 * Response to submitting company information; data carries the member id and a numeric code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 公司信息提交返回
 */
public class CompanyInfoResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public int corpMemberId;// 当前操作公司认证成员Id

		/**
		 * Numeric code returned inside data, separate from the code handling in BaseResponse.
		 */
		public int code;
	}

}
