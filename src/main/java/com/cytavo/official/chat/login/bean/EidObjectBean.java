/*
 * Carries one record of a person's school and work details as flat fields, each with a getter and
 * a setter and no other logic. Nothing is checked or converted: each setter stores the value it
 * receives and each getter returns it. User holds one of these through getEidObject and
 * setEidObject, and since the class is Serializable it travels inside a serialized User.
 */
package com.cytavo.official.chat.login.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field changes the serialized form that copies written earlier were made with.
 */
public class EidObjectBean implements Serializable{
	/**
	 * School details and employer details share one object; a field that does not apply to a
	 * record keeps its default, null for text and 0 for numbers.
	 */
	private String college;
	private String classRank;
	private String majorDescr;
	private int id;
	private String uid;
	private String industry;
	private String department;
	/**
	 * Dates are plain long values and no unit is fixed here, so callers must use the same unit for
	 * createDate, updateDate, startDate and endDate; an unset date reads back as 0.
	 */
	private long createDate;
	private long updateDate;
	private String jobKind;
	/**
	 * positionExperience, positionFunction, positionIndustry, degree and major are int codes,
	 * while neighbouring fields such as majorName hold text. Nothing here keeps a code and its
	 * text in step, so a caller that changes one must set the other too.
	 */
	private int positionExperience;
	private String positionTag;
	private int positionFunction;
	private int positionIndustry;
	private int degree;
	/**
	 * isConfirm is a String rather than a boolean, so callers compare against whatever text the
	 * sender uses; an unset value is null, not false.
	 */
	private String isConfirm;
	private long endDate;
	private String corpName;
	private String position;
	private String schoolName;
	private int major;
	private String majorName;
	private long startDate;
	private String descr;
	private String leaderPosition;
	/**
	 * subordinateCnt and salary are Strings, so no numeric range is enforced, and any arithmetic
	 * needs the caller to parse them first.
	 */
	private String subordinateCnt;
	/**
	 * Like isConfirm, isSalaryShow is text; null means it was never set.
	 */
	private String isSalaryShow;
	private String salary;
	private String corpEmailSuffix;
	private String corpWebsite;
	private String jobCity;
	private String corpScale;
	private String corpQuality;
	private String profession;
	private String cid;

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getClassRank() {
		return classRank;
	}

	public void setClassRank(String classRank) {
		this.classRank = classRank;
	}

	public String getMajorDescr() {
		return majorDescr;
	}

	public void setMajorDescr(String majorDescr) {
		this.majorDescr = majorDescr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public String getJobKind() {
		return jobKind;
	}

	public void setJobKind(String jobKind) {
		this.jobKind = jobKind;
	}

	public int getPositionExperience() {
		return positionExperience;
	}

	public void setPositionExperience(int positionExperience) {
		this.positionExperience = positionExperience;
	}

	public String getPositionTag() {
		return positionTag;
	}

	public void setPositionTag(String positionTag) {
		this.positionTag = positionTag;
	}

	public int getPositionFunction() {
		return positionFunction;
	}

	public void setPositionFunction(int positionFunction) {
		this.positionFunction = positionFunction;
	}

	public int getPositionIndustry() {
		return positionIndustry;
	}

	public void setPositionIndustry(int positionIndustry) {
		this.positionIndustry = positionIndustry;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	/**
	 * Its matching setter, setIsConfirm, sits further down after the startDate accessors but
	 * writes this same field.
	 */
	public String getIsConfirm() {
		return isConfirm;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setIsConfirm(String isConfirm) {
		this.isConfirm = isConfirm;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getLeaderPosition() {
		return leaderPosition;
	}

	public void setLeaderPosition(String leaderPosition) {
		this.leaderPosition = leaderPosition;
	}

	public String getSubordinateCnt() {
		return subordinateCnt;
	}

	public void setSubordinateCnt(String subordinateCnt) {
		this.subordinateCnt = subordinateCnt;
	}

	public String getIsSalaryShow() {
		return isSalaryShow;
	}

	public void setIsSalaryShow(String isSalaryShow) {
		this.isSalaryShow = isSalaryShow;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getCorpEmailSuffix() {
		return corpEmailSuffix;
	}

	public void setCorpEmailSuffix(String corpEmailSuffix) {
		this.corpEmailSuffix = corpEmailSuffix;
	}

	public String getCorpWebsite() {
		return corpWebsite;
	}

	public void setCorpWebsite(String corpWebsite) {
		this.corpWebsite = corpWebsite;
	}

	public String getJobCity() {
		return jobCity;
	}

	public void setJobCity(String jobCity) {
		this.jobCity = jobCity;
	}

	public String getCorpScale() {
		return corpScale;
	}

	public void setCorpScale(String corpScale) {
		this.corpScale = corpScale;
	}

	public String getCorpQuality() {
		return corpQuality;
	}

	public void setCorpQuality(String corpQuality) {
		this.corpQuality = corpQuality;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCid() {
		return cid;
	}

	/**
	 * Like every setter here, this keeps the reference as given, with no copy and no null check.
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

}
