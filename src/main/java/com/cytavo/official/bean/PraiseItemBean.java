package com.cytavo.official.bean;

/**
 * Holds a user's avatar, numeric id and name, each readable only through a getter.
 */
public class PraiseItemBean {
	private String userAvatar;
	private int userId;
	private String userName;

	public String getUserAvatar() {
		return userAvatar;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
