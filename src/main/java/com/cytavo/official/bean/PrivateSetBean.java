/*
 * Request bean holding seven int settings that start at -1, plus a resume description string and a
 * currentflag marker; toString prints them all followed by the BaseRequest part.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class PrivateSetBean extends BaseRequest {

	/**
	 * -1 marks a setting not assigned since construction, which keeps it distinct from a real 0; a
	 * caller passing -1 to a setter makes the two cases look the same.
	 */
	private int profile = -1;
	private int privacyMsg = -1;
	private int cardRequest = -1;
	private int postScript = -1;
	private int autoApply = -1;
	private int shieldingCompany = -1;
	private int resumeValue = -1;

	private String resumeDesc;
	/**
	 * Unlike the settings above, it starts at 0, not -1.
	 */
	private int currentflag; // 用来标记当前set的是哪个

	public int getProfile() {
		return profile;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public int getPrivacyMsg() {
		return privacyMsg;
	}

	public void setPrivacyMsg(int privacyMsg) {
		this.privacyMsg = privacyMsg;
	}

	public int getCardRequest() {
		return cardRequest;
	}

	public void setCardRequest(int cardRequest) {
		this.cardRequest = cardRequest;
	}

	public int getPostScript() {
		return postScript;
	}

	public void setPostScript(int postScript) {
		this.postScript = postScript;
	}

	public int getAutoApply() {
		return autoApply;
	}

	public void setAutoApply(int autoApply) {
		this.autoApply = autoApply;
	}

	public int getShieldingCompany() {
		return shieldingCompany;
	}

	public void setShieldingCompany(int shieldingCompany) {
		this.shieldingCompany = shieldingCompany;
	}

	public int getResumeValue() {
		return resumeValue;
	}

	public void setResumeValue(int resumeValue) {
		this.resumeValue = resumeValue;
	}

	public String getResumeDesc() {
		return resumeDesc;
	}

	public void setResumeDesc(String resumeDesc) {
		this.resumeDesc = resumeDesc;
	}

	public int getCurrentflag() {
		return currentflag;
	}

	public void setCurrentflag(int currentflag) {
		this.currentflag = currentflag;
	}

	@Override
	public String toString() {
		// BaseRequest's own toString is appended after the closing brace, and a null resumeDesc
		// prints as null inside the quotes.
		return "PrivateSetBean{" +
				"profile=" + profile +
				", privacyMsg=" + privacyMsg +
				", cardRequest=" + cardRequest +
				", postScript=" + postScript +
				", autoApply=" + autoApply +
				", shieldingCompany=" + shieldingCompany +
				", resumeValue=" + resumeValue +
				", resumeDesc='" + resumeDesc + '\'' +
				", currentflag=" + currentflag +
				"} " + super.toString();
	}
}
