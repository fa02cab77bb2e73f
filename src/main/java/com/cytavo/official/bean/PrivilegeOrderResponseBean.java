/*
 * Response whose nested data carries an order id string and an int goods id; both levels expose
 * getters only, no setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class PrivilegeOrderResponseBean extends BaseResponse {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String orderId;
		private int goodsId;

		public String getOrderId() {
			return orderId;
		}

		public int getGoodsId() {
			return goodsId;
		}
	}
}
