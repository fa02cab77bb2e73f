/*
 * Request holding six int settings; five are private and go through getter and setter pairs.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class PushRequestBeen extends BaseRequest {
	/**
	 * zdPush is written directly as a public field, while the five settings below are reached only
	 * through their accessors.
	 */
	public int zdPush;
	private int invite;
	private int apply;
	private int privateMessage;
	private int newChance;
	private int nightNotDisturb;

	/**
	 * Each private setting reads 0 until its setter runs, so an unset one cannot be told apart
	 * from an explicit 0.
	 */
	public int getInvite() {
		return invite;
	}

	public int getApply() {
		return apply;
	}

	public int getPrivateMessage() {
		return privateMessage;
	}

	public int getNewChance() {
		return newChance;
	}

	public int getNightNotDisturb() {
		return nightNotDisturb;
	}

	public void setInvite(int invite) {
		this.invite = invite;
	}

	public void setApply(int apply) {
		this.apply = apply;
	}

	public void setPrivateMessage(int privateMessage) {
		this.privateMessage = privateMessage;
	}

	public void setNewChance(int newChance) {
		this.newChance = newChance;
	}

	public void setNightNotDisturb(int nightNotDisturb) {
		this.nightNotDisturb = nightNotDisturb;
	}
}
