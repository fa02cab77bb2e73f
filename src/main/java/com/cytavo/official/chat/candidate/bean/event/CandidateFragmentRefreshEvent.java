/*
 * Refresh event carrying the sender's class; the no-argument constructor leaves posterClass null.
 */
package com.cytavo.official.chat.candidate.bean.event;

public class CandidateFragmentRefreshEvent {
	public Class<?> posterClass;

	public CandidateFragmentRefreshEvent() {
	}

	public CandidateFragmentRefreshEvent(Class<?> posterClass) {
		this.posterClass = posterClass;
	}

}
