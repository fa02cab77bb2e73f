/*
 * Order-creation response whose nested Data carries the result code, message, goods id and order
 * id.
 */
package com.cytavo.official.chat.candidate.bean;

import com.cytavo.official.http.BaseResponse;

public class CreateOrderResponseBean extends BaseResponse {
	public Data data;
	
	public class Data {
		public int code;
		public int goodsId;
		public String msg;
		public String orderId;
	}

}
