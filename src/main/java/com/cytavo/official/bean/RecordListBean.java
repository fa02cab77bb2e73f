/*
 * Serializable response describing one record with its job, apply status and read state; some
 * fields are public and read directly, while others go through getters and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class RecordListBean extends BaseResponse implements Serializable {
	/**
	 * hrUid, isVideoInterview, sendNoticeStatus and isConsider have no accessors and are used as
	 * public fields.
	 */
	public int hrUid; // hr的uid
	public int isVideoInterview;
	public int sendNoticeStatus;
	public int isConsider;

	String id;
	private RecordBean jobBase;
	private int applyStatus;
	private int isAutoPost;
	/**
	 * The boolean's accessors are named isVip() and setIsVip, so code following the JavaBeans
	 * convention for a vip property will look for a setVip setter and not find it.
	 */
	private boolean isVip;
	private int isRead;
	long updateDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public RecordBean getJobBase() {
		return jobBase;
	}

	public void setJobBase(RecordBean jobBase) {
		this.jobBase = jobBase;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	public int getIsAutoPost() {
		return isAutoPost;
	}

	public void setIsAutoPost(int isAutoPost) {
		this.isAutoPost = isAutoPost;
	}
}
