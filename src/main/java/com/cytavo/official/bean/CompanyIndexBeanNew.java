/*
 * Company detail response in a reduced form: identity, VIP and follow flags, rating percentage,
 * industry codes and names, scale, city, talent-library flags, plus two nested share payloads.
 * Unlike CompanyIndexBean it fixes its serialVersionUID, so adding fields does not break reading
 * previously serialized instances. The nested share classes are inner classes, so serializing one
 * also writes the enclosing company object.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 公司详情返回
 */
public class CompanyIndexBeanNew extends BaseResponse implements Serializable {

	/**
	 * Fixed value, so the serialized form stays readable while the class shape stays compatible.
	 */
	private static final long serialVersionUID = 2082964883742824126L;

	int corpId;
	boolean isVip;
	int quality;
	float scorePersent;

	/**
	 * 是否关注
	 */
	boolean isfollowed;

	String name;

	String logo11Large;

	List<Integer> positionIndustries;

	List<String> positionIndustryNames;

	String scaleName;

	String cityName;

	String proId;

	/**
	 * Talent-library state as public ints rather than booleans; the shown code sets no values or
	 * meanings for them.
	 */
	public int isUserInTalentLib;
	public int isCorpOpenTalentLib;

	/**
	 * 名企名片分享
	 */
	public class CardShareInfo implements Serializable {
		/**
		 * 标题
		 */
		public String title;
		/**
		 * 副标题
		 */
		public String subTitle;
		/**
		 * 要分享的url
		 */
		public String url;
	}

	/**
	 * Public and read directly. Null when the response carries no card share data.
	 */
	public CardShareInfo cardShareInfo;

	public int getCorpId() {
		return corpId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo11Large() {
		return logo11Large;
	}

	public void setLogo11Large(String logo11Large) {
		this.logo11Large = logo11Large;
	}

	public List<Integer> getPositionIndustries() {
		return positionIndustries;
	}

	public void setPositionIndustries(List<Integer> positionIndustries) {
		this.positionIndustries = positionIndustries;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public boolean isIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(boolean isfollowed) {
		this.isfollowed = isfollowed;
	}

	public float getScorePersent() {
		return scorePersent;
	}

	public void setScorePersent(float scorePersent) {
		this.scorePersent = scorePersent;
	}

	public List<String> getPositionIndustryNames() {
		return positionIndustryNames;
	}

	public void setPositionIndustryNames(List<String> positionIndustryNames) {
		this.positionIndustryNames = positionIndustryNames;
	}

	public String getScaleName() {
		return scaleName;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	/**
	 * The getter is isVip and the setter setIsVip, both backed by the field isVip.
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	/**
	 * 分享到其他平台
	 */
	public class ShareInfo implements Serializable {
		/**
		 * Public fields with no accessors. This nested class declares no serialVersionUID, so its
		 * serialized form is tied to its exact shape.
		 */
		public String shortUrl;

		public String title;

		public String content;

		public String picUrl;

	}

	/**
	 * Separate from cardShareInfo; either one can be null independently of the other.
	 */
	public ShareInfo shareInfo;
}
