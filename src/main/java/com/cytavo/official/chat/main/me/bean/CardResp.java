/*
 * Response payload, built on BaseResp, that describes one user's card. It holds the user's name,
 * gender, avatar URL, city code and name, industry fields, school or company, major or position
 * and work years, plus a list of individual card entries. Each entry in that list has its own id,
 * type, school or company and major or position. There is no logic beyond getters and setters.
 * Every field keeps its Java default (0, false or null) until its setter is called.
 */
package com.cytavo.official.chat.main.me.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class CardResp extends BaseResp {

	private String majorOrPosition;

	public String getMajorOrPosition () {
		return majorOrPosition;
	}

	public void setMajorOrPosition (String majorOrPosition) {
		this.majorOrPosition = majorOrPosition;
	}

	public int getWorkYears () {
		return workYears;
	}

	public void setWorkYears (int workYears) {
		this.workYears = workYears;
	}

	/**
	 * Declared after its accessors; field order has no effect on the class, so this field works
	 * like the others.
	 */
	private int workYears;

	private int gender;

	private String avatarUrl;

	/**
	 * Numeric city code kept alongside cityName; nothing here keeps the two consistent.
	 */
	private int city;

	/**
	 * 卡片类型
	 */
	private int cardType;

	/**
	 * positionIndustry and industry are separate strings, and positionIndustryName is a third,
	 * display-style field; each is set on its own.
	 */
	private String positionIndustry;
	private String industry;

	private String cityName;

	/**
	 * The accessor pair is isIsBUser/setIsBUser, so the "is" prefix is part of the field name, not
	 * just a getter prefix.
	 */
	private boolean isBUser;

	/**
	 * 用户身份
	 */
	private int identity;

	/**
	 * 行业名
	 */
	private String positionIndustryName;

	private String name;

	/**
	 * 学校名称 或 工作的企业名
	 */
	private String schoolOrCorp;

	/**
	 * Null until setCardInfoList is called; the getter hands back the stored list object itself,
	 * so changes to it show up in this response.
	 */
	private List<CardInfoListBean> cardInfoList;

	public int getGender () {
		return gender;
	}

	public void setGender (int gender) {
		this.gender = gender;
	}
	   
	public String getAvatarUrl () {
		return avatarUrl;
	}

	public void setAvatarUrl (String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	   
	public int getCity () {
		return city;
	}

	public void setCity (int city) {
		this.city = city;
	}
	   
	public int getCardType () {
		return cardType;
	}

	public void setCardType (int cardType) {
		this.cardType = cardType;
	}
	   
	public String getPositionIndustry () {
		return positionIndustry;
	}

	public void setPositionIndustry (String positionIndustry) {
		this.positionIndustry = positionIndustry;
	}
	   
	public String getIndustry () {
		return industry;
	}

	public void setIndustry (String industry) {
		this.industry = industry;
	}
	   
	public String getCityName () {
		return cityName;
	}

	public void setCityName (String cityName) {
		this.cityName = cityName;
	}
	   
	public boolean isIsBUser () {
		return isBUser;
	}

	public void setIsBUser (boolean isBUser) {
		this.isBUser = isBUser;
	}
	   
	public int getIdentity () {
		return identity;
	}

	public void setIdentity (int identity) {
		this.identity = identity;
	}
	   
	public String getPositionIndustryName () {
		return positionIndustryName;
	}

	public void setPositionIndustryName (String positionIndustryName) {
		this.positionIndustryName = positionIndustryName;
	}
	   
	public String getName () {
		return name;
	}

	public void setName (String name) {
		this.name = name;
	}
	   
	public String getSchoolOrCorp () {
		return schoolOrCorp;
	}

	public void setSchoolOrCorp (String schoolOrCorp) {
		this.schoolOrCorp = schoolOrCorp;
	}
	   
	public List<CardInfoListBean> getCardInfoList () {
		return cardInfoList;
	}

	public void setCardInfoList (List<CardInfoListBean> cardInfoList) {
		this.cardInfoList = cardInfoList;
	}
	   
	/**
	 * Static nested class, so entries can be created without a CardResp instance. Its cardType,
	 * schoolOrCorp and majorOrPosition repeat the names of top-level fields, but the values are
	 * stored per entry.
	 */
	public static class CardInfoListBean {
		private int cardId;
		private int cardType;
		private String schoolOrCorp;
		private String majorOrPosition;
		   
		public int getCardId () {
			return cardId;
		}

		public void setCardId (int cardId) {
			this.cardId = cardId;
		}
		   
		public int getCardType () {
			return cardType;
		}

		public void setCardType (int cardType) {
			this.cardType = cardType;
		}
		   
		public String getSchoolOrCorp () {
			return schoolOrCorp;
		}

		public void setSchoolOrCorp (String schoolOrCorp) {
			this.schoolOrCorp = schoolOrCorp;
		}
		   
		public String getMajorOrPosition () {
			return majorOrPosition;
		}

		public void setMajorOrPosition (String majorOrPosition) {
			this.majorOrPosition = majorOrPosition;
		}
	}

}
