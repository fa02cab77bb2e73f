/*
 * Serializable user summary with private fields and getters only: avatar, username, uid,
 * schoolOrCorp and majorOrPosition. No setters or constructor arguments exist, so an instance
 * built in code keeps null strings and a zero uid.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String avatar;
	private String username;
	private String schoolOrCorp;
	private String majorOrPosition;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public String getUsername() {
		return username;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public int getUid() {
		return uid;
	}
}
