/*
 * User data filled in through setters; only eight fields can be read back: name, sex, schoolName,
 * majorName, startDate, endDate, corpName and position.
 */
package com.cytavo.official.bean;

public class RegistUserBean {
	/**
	 * firstLogin and cytavoUser have setters only and read false until set.
	 */
	private boolean firstLogin;
	private boolean cytavoUser;
	private String name;
	/**
	 * sex and gender are separate fields: setSex changes only sex, setGender changes only gender,
	 * and only sex has a getter.
	 */
	private int sex;
	private String schoolName;
	private String majorName;
	/**
	 * startDate/endDate and startTime/endTime are independent pairs; only the Date pair is
	 * readable, so setStartTime has no effect on getStartDate.
	 */
	private long startDate;
	private long endDate;
	private String corpName;
	private String position;
	/**
	 * profileOrResumeType and operationType are int codes that stay 0 until their setters run.
	 */
	private int profileOrResumeType;
	private int operationType;
	private int gender;
	private int degree;
	/**
	 * needCaptcha is an int rather than a boolean, so it reads 0 until setNeedCaptcha is called.
	 */
	private int needCaptcha;
	private String avatar;
	private long startTime;
	private long endTime;
	private int jobKind;
	private int type;
	/**
	 * email, authenticode, phoneNumber and password each have a setter but no getter.
	 */
	private String email;
	private String authenticode;
	private String phoneNumber;
	private String password;

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajorName() {
		return majorName;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public String getCorpName() {
		return corpName;
	}

	public String getPosition() {
		return position;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setCytavoUser(boolean cytavoUser) {
		this.cytavoUser = cytavoUser;
	}

	public void setProfileOrResumeType(int profileOrResumeType) {
		this.profileOrResumeType = profileOrResumeType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setNeedCaptcha(int needCaptcha) {
		this.needCaptcha = needCaptcha;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setJobKind(int jobKind) {
		this.jobKind = jobKind;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAuthenticode(String authenticode) {
		this.authenticode = authenticode;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
