package com.cytavo.official.chat.privilege.bean;

public class Category {
	private int goodId;
	private String name;
	private String price;

	public int getGoodId() {
		return goodId;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
