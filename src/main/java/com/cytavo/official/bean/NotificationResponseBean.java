/*
 * Serializable response that reports five message categories (invite, reflect, comment, system and
 * private), each as a String message paired with an int count. Values are set and read only
 * through getter and setter pairs, which store and return the fields without checks.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class NotificationResponseBean extends BaseResponse implements
		Serializable {

	/**
	 * Message strings are null until a setter fills them, so a caller has to handle null before
	 * using one.
	 */
	private String inviteMessage;
	private String reflectMessage;
	private String commentMessage;
	private String sysMessage;
	private String privateMessage;
	/**
	 * Counts are 0 when never set, so a zero cannot be told apart from a count that was never
	 * supplied; no setter rejects negative values.
	 */
	private int inviteMessageCnt;
	private int reflectMessageCnt;
	private int commentMessageCnt;
	private int sysMessageCnt;
	private int privateMessageCnt;

	public String getInviteMessage() {
		return inviteMessage;
	}

	public void setInviteMessage(String inviteMessage) {
		this.inviteMessage = inviteMessage;
	}

	public String getReflectMessage() {
		return reflectMessage;
	}

	public void setReflectMessage(String reflectMessage) {
		this.reflectMessage = reflectMessage;
	}

	public String getCommentMessage() {
		return commentMessage;
	}

	public void setCommentMessage(String commentMessage) {
		this.commentMessage = commentMessage;
	}

	public String getSysMessage() {
		return sysMessage;
	}

	public void setSysMessage(String sysMessage) {
		this.sysMessage = sysMessage;
	}

	public String getPrivateMessage() {
		return privateMessage;
	}

	public void setPrivateMessage(String privateMessage) {
		this.privateMessage = privateMessage;
	}

	public int getInviteMessageCnt() {
		return inviteMessageCnt;
	}

	public void setInviteMessageCnt(int inviteMessageCnt) {
		this.inviteMessageCnt = inviteMessageCnt;
	}

	public int getReflectMessageCnt() {
		return reflectMessageCnt;
	}

	public void setReflectMessageCnt(int reflectMessageCnt) {
		this.reflectMessageCnt = reflectMessageCnt;
	}

	public int getCommentMessageCnt() {
		return commentMessageCnt;
	}

	public void setCommentMessageCnt(int commentMessageCnt) {
		this.commentMessageCnt = commentMessageCnt;
	}

	public int getSysMessageCnt() {
		return sysMessageCnt;
	}

	public void setSysMessageCnt(int sysMessageCnt) {
		this.sysMessageCnt = sysMessageCnt;
	}

	public int getPrivateMessageCnt() {
		return privateMessageCnt;
	}

	public void setPrivateMessageCnt(int privateMessageCnt) {
		this.privateMessageCnt = privateMessageCnt;
	}

}
