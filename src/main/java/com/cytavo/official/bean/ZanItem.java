package com.cytavo.official.bean;

public class ZanItem {
	private int type;
	private int id;
	private int ref;
	private long createDate;
	// Shown in the rows: who liked it, and what was liked.
	private String userName;
	private String avatar;
	private String content;

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getRef() {
		return ref;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}
}
