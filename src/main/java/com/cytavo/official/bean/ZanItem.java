package com.cytavo.official.bean;

public class ZanItem {
	private int type;
	private int id;
	private int ref;
	private long createDate;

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
}
