/*
 * Row for one MianJin entry: interviewExpId, an int isAnonymous, author name and avatar,
 * interviewResult and interviewCount, positionName and cityName, a long createTimeInMain,
 * commentCount, contents, a praise flag and appreciationCount, plus company id, name and logo.
 * praise, commentCount and appreciationCount have setters, so these can change after the row is
 * built. MianJinEventBus carries matching praise and comment values.
 */
package com.cytavo.official.bean;

public class MianJinListBean {
	private int interviewExpId;
	private int isAnonymous;
	private String authorName;
	private String authorAvatar;
	private int interviewResult;
	private int interviewCount;
	private String positionName;
	private String cityName;
	private long createTimeInMain;
	private int commentCount;
	private String contents;
	private boolean praise;
	private int appreciationCount;
	/**
	 * corpId, companyName and logoUrl have setters but no getters in this class.
	 */
	private int corpId;
	private String companyName;
	private String logoUrl;

	public int getInterviewExpId() {
		return interviewExpId;
	}

	public int getIsAnonymous() {
		return isAnonymous;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public int getInterviewResult() {
		return interviewResult;
	}

	public int getInterviewCount() {
		return interviewCount;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getCityName() {
		return cityName;
	}

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getContents() {
		return contents;
	}

	public int getAppreciationCount() {
		return appreciationCount;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setAppreciationCount(int appreciationCount) {
		this.appreciationCount = appreciationCount;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
