/*
 * Read-only record of content, a long createDate and an int isRead.
 */
package com.cytavo.official.bean;

public class NewZanbean {
	private String content;
	private long createDate;
	private int isRead;

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getIsRead() {
		return isRead;
	}
}
