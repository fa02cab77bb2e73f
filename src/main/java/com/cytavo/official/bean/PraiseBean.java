/*
 * One user in a praise list: avatar, name, school or company, and position or major, each readable
 * only through its getter.
 */
package com.cytavo.official.bean;

public class PraiseBean {
	private String userAvatar;
	private String userName;
	private String corpOrSchoolName;
	private String positionOrMajor;

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getUserName() {
		return userName;
	}

	public String getCorpOrSchoolName() {
		return corpOrSchoolName;
	}

	public String getPositionOrMajor() {
		return positionOrMajor;
	}
}
