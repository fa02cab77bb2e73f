package com.cytavo.official.bean;

public class ZanItem {
	private int type;
	private long id;
	private int ref;
	private long createDate;

	public int getType() {
		return type;
	}

	public long getId() {
		return id;
	}

	public int getRef() {
		return ref;
	}

	public long getCreateDate() {
		return createDate;
	}
}
