package com.cytavo.official.bean;

public class SimpleGuanggaoBean {
	public int redirectType;
	public String redirectUrl;
	public int redirectFlag;
	// Shown in the ad rows.
	public String imgUrl;
	public String title;
	public String description;
}
