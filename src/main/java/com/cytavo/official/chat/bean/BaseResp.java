/*
 * Base of the replies; isSuccess is true only when code is 0.
 */
package com.cytavo.official.chat.bean;

public class BaseResp {
	private int code;

	public int getCode() {
		return code;
	}

	public boolean isSuccess() {
		return code == 0;
	}
}
