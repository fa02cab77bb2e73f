/*
 * Order request holding one goodsId, which can be set but not read back through a method.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class PrivilegeOrderRequestBean extends BaseRequest {
	private int goodsId;

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
}
