/*
 * Reply whose data holds a message and its own result code.
 */
package com.cytavo.official.chat.bean;

public class BaseDataResp extends BaseResp {
	private BaseDataCode data;

	public BaseDataCode getData() {
		return data;
	}
}
