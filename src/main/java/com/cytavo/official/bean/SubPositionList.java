/*
 * Paged response for subscribed positions: a list of subscriptions plus two message lists,
 * job-search updates and subscription feed items. hasMore, minFid and maxFid tell the caller how
 * to request older or newer pages. Lists are returned and stored by reference and stay null until
 * they are set or deserialized.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

public class SubPositionList extends BaseResponse {
	private int hasMore;//1表示有更多旧数据，0表示无
	private int minFid;//数据中feed id的最小值(下一次请求此id以前的数据)
	private int maxFid;//数据中feed id的最大值(下一次请求此id以后的数据)
	private ArrayList<SubPosition> positionList; // 订阅职位列表
	private ArrayList<SubPositionBeen> resumeApplyList;// 求职动态消息列表
	private ArrayList<SubPositionBeen> feedList;// 订阅职位消息列表
	
	public int getHasMore() {
		return hasMore;
	}
	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}
	public int getMinFid() {
		return minFid;
	}
	public void setMinFid(int minFid) {
		this.minFid = minFid;
	}
	public int getMaxFid() {
		return maxFid;
	}
	public void setMaxFid(int maxFid) {
		this.maxFid = maxFid;
	}
	public ArrayList<SubPositionBeen> getResumeApplyList() {
		return resumeApplyList;
	}
	public void setResumeApplyList(ArrayList<SubPositionBeen> resumeApplyList) {
		this.resumeApplyList = resumeApplyList;
	}
	public ArrayList<SubPositionBeen> getFeedList() {
		return feedList;
	}
	public void setFeedList(ArrayList<SubPositionBeen> feedList) {
		this.feedList = feedList;
	}
	/**
	 * Returns the received list itself, or null when the response had none.
	 */
	public ArrayList<SubPosition> getPositionList() {
		return positionList;
	}
}
