/*
 * Serializable response holding push settings as eight package-private booleans with is and set
 * accessors, plus a public zdPush flag that has no accessors and is read or written directly.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class PushResponseBean extends BaseResponse implements Serializable {

	/**
	 * All flags are false when not set, and each setter stores only its own argument, so turning
	 * one on never changes another.
	 */
	boolean privateSet;
	boolean systemSet;
	boolean inviteSet;
	boolean applySet;
	boolean commentSet;
	boolean interviewInvitation;
	boolean newChance;
	boolean nightNotDisturb;
	//消息推送震动
	public boolean zdPush;

	public boolean isPrivateSet() {
		return privateSet;
	}

	public void setPrivateSet(boolean privateSet) {
		this.privateSet = privateSet;
	}

	public boolean isSystemSet() {
		return systemSet;
	}

	public void setSystemSet(boolean systemSet) {
		this.systemSet = systemSet;
	}

	public boolean isInviteSet() {
		return inviteSet;
	}

	public void setInviteSet(boolean inviteSet) {
		this.inviteSet = inviteSet;
	}

	public boolean isApplySet() {
		return applySet;
	}

	public void setApplySet(boolean applySet) {
		this.applySet = applySet;
	}

	public boolean isCommentSet() {
		return commentSet;
	}

	public void setCommentSet(boolean commentSet) {
		this.commentSet = commentSet;
	}

	public boolean isInterviewInvitation() {
		return interviewInvitation;
	}

	public void setInterviewInvitation(boolean interviewInvitation) {
		this.interviewInvitation = interviewInvitation;
	}

	public boolean isNewChance() {
		return newChance;
	}

	public void setNewChance(boolean newChance) {
		this.newChance = newChance;
	}

	public boolean isNightNotDisturb() {
		return nightNotDisturb;
	}

	public void setNightNotDisturb(boolean nightNotDisturb) {
		this.nightNotDisturb = nightNotDisturb;
	}

}
