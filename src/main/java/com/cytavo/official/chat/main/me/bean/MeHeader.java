package com.cytavo.official.chat.main.me.bean;

public class MeHeader extends Me.MeContent {
	private String name;
	private String schoolOrCorp;
	private String majorOrPosition;
	private String avatarUrl;
	private int userStatus;

	public String getName() {
		return name;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public MeHeader() {
	}

	public MeHeader(String avatarUrl, String name, String schoolOrCorp, String majorOrPosition, int userStatus) {
		this.avatarUrl = avatarUrl;
		this.name = name;
		this.schoolOrCorp = schoolOrCorp;
		this.majorOrPosition = majorOrPosition;
		this.userStatus = userStatus;
	}
}
