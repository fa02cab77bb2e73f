/*
 * Plain model for one company in search results: identity, logo, follow state, score, and counts
 * of followers, jobs, employees, topics, comments and interview write-ups. It also holds industry
 * and city ids with their display names. Fields are public and only some have accessor pairs.
 * toString renders every field for logging.
 */
package com.cytavo.official.bean;

import java.util.List;

public class SearchCompanyBean {
	/**
	 * 公司id
	 */
	public int corpId;
	/**
	 * 公司名
	 */
	public String corpName;
	/**
	 * 公司LOGO
	 */
	public String corpLogo;
	/**
	 * 是否已关注
	 */
	public boolean isFollowed;
	/**
	 * 评分
	 */
	public double scorePersent;
	/**
	 * 粉丝数
	 */
	public int followerCnt;
	/**
	 * 在招职位数
	 */
	public int jobCnt;
	/**
	 * 是否为VIP企业
	 */
	public boolean isVip;
	/**
	 * 员工数
	 */
	public int employeeCnt;
	/**
	 * 公司性质name
	 */
	public String qualityName;
	/**
	 * 话题数
	 */
	public int topicCnt;
	/**
	 * 评论数
	 */
	public int corpCommentCnt;
	/**
	 * 面经数量
	 */
	public int interviewExpCnt;
	/**
	 * 所属行业id列表（支持搜索条件）
	 */
	public List<Integer> positionIndustries;
	/**
	 * 所在城市
	 */
	public List<Integer> cities;
	/**
	 * 所属行业name的list
	 */
	public List<String> positionIndustryNames;
	/**
	 * 所在城市名称list
	 */
	public List<String> cityNames;
	/**
	 * 是否是品牌推广公司,1：表示是品牌推广公司
	 */
	public int isSpread;
	/**
	 * 标签，1：实习 , 3：学校提名
	 */
	public int stgdeptype;
	
	public int getCorpId() {
		return corpId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public double getScorePersent() {
		return scorePersent;
	}

	public void setScorePersent(double scorePersent) {
		this.scorePersent = scorePersent;
	}

	public int getFollowerCnt() {
		return followerCnt;
	}

	public void setFollowerCnt(int followerCnt) {
		this.followerCnt = followerCnt;
	}

	/**
	 * Returns the stored list reference itself, so changes made by the caller show up in this
	 * bean.
	 */
	public List<Integer> getPositionIndustries() {
		return positionIndustries;
	}

	public void setPositionIndustries(List<Integer> positionIndustries) {
		this.positionIndustries = positionIndustries;
	}

	public List<Integer> getCities() {
		return cities;
	}

	public void setCities(List<Integer> cities) {
		this.cities = cities;
	}
	
	public int getStgdeptype() {
		return stgdeptype;
	}

	public void setStgdeptype(int stgdeptype) {
		this.stgdeptype = stgdeptype;
	}

	@Override
	public String toString() {
		// Builds a single line in which string fields are wrapped in single quotes and lists are
		// printed by their own toString. A null corpName prints as corpName='null' and a null list
		// prints as cities=null. For example, corpId 7 with nothing else set begins
		// SearchCompanyBean{corpId=7, corpName='null', corpLogo='null', isFollowed=false,
		// scorePersent=0.0, and continues through every remaining field in declaration order.
		return "SearchCompanyBean{" +
				"corpId=" + corpId +
				", corpName='" + corpName + '\'' +
				", corpLogo='" + corpLogo + '\'' +
				", isFollowed=" + isFollowed +
				", scorePersent=" + scorePersent +
				", followerCnt=" + followerCnt +
				", jobCnt=" + jobCnt +
				", isVip=" + isVip +
				", employeeCnt=" + employeeCnt +
				", qualityName='" + qualityName + '\'' +
				", topicCnt=" + topicCnt +
				", corpCommentCnt=" + corpCommentCnt +
				", interviewExpCnt=" + interviewExpCnt +
				", positionIndustries=" + positionIndustries +
				", cities=" + cities +
				", positionIndustryNames=" + positionIndustryNames +
				", cityNames=" + cityNames +
				", isSpread=" + isSpread +
				", stgdeptype=" + stgdeptype +
				'}';
	}
}
