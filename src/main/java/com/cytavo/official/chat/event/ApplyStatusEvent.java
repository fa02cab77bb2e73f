/*
 * Event object carrying tid and hasApply; both constructors leave id at zero.
 */
package com.cytavo.official.chat.event;

public class ApplyStatusEvent {
	public int tid;
	public boolean hasApply;
	public int id;

	public ApplyStatusEvent() {
	}

	public ApplyStatusEvent(int tid, boolean hasApply) {
		this.tid = tid;
		this.hasApply = hasApply;
	}
}
