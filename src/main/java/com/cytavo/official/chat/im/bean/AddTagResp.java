/*
 * Extends BaseResp; its data object carries an int id and a msg string.
 */
package com.cytavo.official.chat.im.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class AddTagResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		public int id;
		public String msg;
	}
}
