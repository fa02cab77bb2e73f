/*
 * Response model for a campus presentation or project detail: title, content, company, place,
 * schedule window, counts of related interview, discussion and strategy items, and links for the
 * H5 view, invitation sharing and applying. Most fields are package-private with paired getters
 * and setters. Progress is carried as a list of CampusProjectStatus entries, each with a numeric
 * stage, a label and a start and end time.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SchoolProBean extends BaseResponse implements Serializable {
	
	public boolean showInviteFlag;//是否显示宣讲会转发，true, 显示; false, 不显示，以接口返回为准
	public String inviteUrl;//宣讲会转发url

	/**
	 * Returns the stored list itself, or null when none was set or received.
	 */
	public List<CampusProjectStatus> getStatusList() {
		return statusList;
	}
	public void setStatusList(List<CampusProjectStatus> statusList) {
		this.statusList = statusList;
	}
	/**
	 * Boxes the primitive field, so the result is never null and is false by default. The setter
	 * unboxes, so passing null throws NullPointerException.
	 */
	public Boolean getIsOnlineApply() {
		return isOnlineApply;
	}
	public void setIsOnlineApply(Boolean isOnlineApply) {
		this.isOnlineApply = isOnlineApply;
	}
	public Boolean getIsExpired() {
		return isExpired;
	}
	public void setIsExpired(Boolean isExpired) {
		this.isExpired = isExpired;
	}
	boolean isOnlineApply;//是否在线报名
	boolean isExpired;//是否过期
	
	List<CampusProjectStatus> statusList;//宣讲会状态列表
	
	boolean isApply;// 是否已申请
	
	/**
	 * As a non-static inner class, an instance created in code needs an enclosing SchoolProBean,
	 * as in bean.new CampusProjectStatus().
	 */
	public class CampusProjectStatus implements Serializable{
		public int status;   //进度
		public String name;  //进度描述
		public long startDate; //开始日期
		public long endDate; //结束日期
	}
 
	String title;
	String content;
	String corpName;
	int id;
	String place; // 地点
	/**
	 * Both schedule bounds are longs that default to 0 when the payload omits them.
	 */
	long scheduleBegin; // 日程安排的起始时间--datetime
	long scheduleEnd; // 日程安排的结束时间--datetime
	long createDate;
	int corpId;
	int interviewExpCount;
	int corpDiscussCount;
	int strategyCount;
	String h5Url;//h5链接

	public String getH5Url() {
		return h5Url;
	}
	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
	boolean isFav;//是否收藏
	boolean fav;
	
	
	public boolean isApply() {
		return isApply;
	}
	public void setApply(boolean isApply) {
		this.isApply = isApply;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCorpName() {
		return corpName;
	}
	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public long getScheduleBegin() {
		return scheduleBegin;
	}
	public void setScheduleBegin(long scheduleBegin) {
		this.scheduleBegin = scheduleBegin;
	}
	public long getScheduleEnd() {
		return scheduleEnd;
	}
	public void setScheduleEnd(long scheduleEnd) {
		this.scheduleEnd = scheduleEnd;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	/**
	 * Unlike most fields here, applyUrl is private, so other classes in the package reach it only
	 * through these accessors.
	 */
	private String applyUrl ;
	
	public String getApplyUrl() {
		return applyUrl;
	}
	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}
	public int getCorpId() {
		return corpId;
	}
	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}
	public int getInterviewExpCount() {
		return interviewExpCount;
	}
	public void setInterviewExpCount(int interviewExpCount) {
		this.interviewExpCount = interviewExpCount;
	}
	public int getCorpDiscussCount() {
		return corpDiscussCount;
	}
	public void setCorpDiscussCount(int corpDiscussCount) {
		this.corpDiscussCount = corpDiscussCount;
	}
	public int getStrategyCount() {
		return strategyCount;
	}
	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}
	/**
	 * Backed by the fav field, so this is the favourite flag that callers see.
	 */
	public boolean isFav() {
		return fav;
	}
	public void setFav(boolean fav) {
		this.fav = fav;
	}
	int paid;

}
