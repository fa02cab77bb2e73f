/*
 * Event whose only constructor sets both the posting class and the isFromSingleJob flag, letting
 * receivers tell who sent it and whether it came from a single-job list.
 */
package com.cytavo.official.chat.candidate.bean.event;

/**
 * 当候选人已联系（提交面试时）通知候选人界面移除该候选人刷新事件
 */
public class CandidateRemoveFromListEvent {
	public Class<?> posterClass;
	public boolean isFromSingleJob;

	public CandidateRemoveFromListEvent(Class<?> posterClass, boolean isFromSingleJob) {
		this.posterClass = posterClass;
		this.isFromSingleJob=isFromSingleJob;
	}

}
