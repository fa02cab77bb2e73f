/*
 * Response to an update; unlike its sibling responses, its code is a String rather than an int.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 修改推广职位响应
 *
 */
public class UpdatePositionResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public String code;
		public String msg;
	}

}
