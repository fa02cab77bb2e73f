package com.cytavo.official.chat.main.subscribe.bean;

public class SubPositionTabBean {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public SubPositionTabBean() {
	}

	public SubPositionTabBean(String title, int id) {
		this.title = title;
		this.id = id;
	}
}
