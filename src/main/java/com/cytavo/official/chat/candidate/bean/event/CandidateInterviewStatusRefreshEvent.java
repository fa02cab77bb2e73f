/*
 * Event identifying one application by applyId; its only constructor requires that id.
 */
package com.cytavo.official.chat.candidate.bean.event;

/**
 * 候选人提交面试视频变为等待回调界面状态
 */
public class CandidateInterviewStatusRefreshEvent {
	public int applyId;

	public CandidateInterviewStatusRefreshEvent(int applyId) {
		this.applyId = applyId;
	}

}
