/*
 * Response payload, built on BaseResp, that carries a single MeHeader as its data; the data stays
 * null until set.
 */
package com.cytavo.official.chat.main.me.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class MeHeaderResp extends BaseResp {

	private MeHeader data;

	public MeHeader getData () {
		return data;
	}

	public void setData (MeHeader data) {
		this.data = data;
	}

}
