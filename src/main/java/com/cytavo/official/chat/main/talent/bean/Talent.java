package com.cytavo.official.chat.main.talent.bean;

public class Talent {
	private String headerSrc;
	private String name;
	private String schoolOrCorp;
	private String majorOrPosition;
	private String experience;
	private String degreeOrIndustry;
	private String salary;
	private String selfIntro;
	private int chatUid;
	private int uid;
	private String url;

	public String getHeaderSrc() {
		return headerSrc;
	}

	public String getName() {
		return name;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public String getExperience() {
		return experience;
	}

	public String getDegreeOrIndustry() {
		return degreeOrIndustry;
	}

	public String getSalary() {
		return salary;
	}

	public String getSelfIntro() {
		return selfIntro;
	}

	public int getChatUid() {
		return chatUid;
	}

	public int getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}
}
