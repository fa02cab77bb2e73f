package com.cytavo.official.chat.privilege.bean;

import java.util.List;

public class PrivilegeProduct {
	private int goodId;
	private String goodDetailUrl;
	private int goodType;
	private String goodPictureUrl;
	private String goodTitle;
	private String goodSubTitle;
	private String goodPrice;
	private List<String> goodDes;

	public int getGoodId() {
		return goodId;
	}

	public String getGoodDetailUrl() {
		return goodDetailUrl;
	}

	public int getGoodType() {
		return goodType;
	}

	public String getGoodPictureUrl() {
		return goodPictureUrl;
	}

	public String getGoodTitle() {
		return goodTitle;
	}

	public String getGoodSubTitle() {
		return goodSubTitle;
	}

	public String getGoodPrice() {
		return goodPrice;
	}

	public List<String> getGoodDes() {
		return goodDes;
	}
}
