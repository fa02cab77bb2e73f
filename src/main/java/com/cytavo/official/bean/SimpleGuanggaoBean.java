package com.cytavo.official.bean;

public class SimpleGuanggaoBean {
	public int redirectType;
	public String redirectUrl;
	public int redirectFlag;
}
