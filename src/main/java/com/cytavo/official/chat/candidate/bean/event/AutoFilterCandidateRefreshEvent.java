/*
 * Carries no data, so receivers react to its type alone.
 */
package com.cytavo.official.chat.candidate.bean.event;

/**
 * 智能推荐候选人关注状态变化时使用icon颜色变化的刷新
 */
public class AutoFilterCandidateRefreshEvent {

	public AutoFilterCandidateRefreshEvent() {
	}
}
