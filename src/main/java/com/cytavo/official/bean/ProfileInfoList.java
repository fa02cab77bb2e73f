/*
 * Serializable response gathering a profile: a base info bean plus four lists of ProfileBean
 * entries for education, work experience, practice work and projects. Setters keep the list passed
 * in and getters return it directly, so both sides share the same ArrayList.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileInfoList extends BaseResponse implements Serializable {

	private BaseUserInfoBean baseProfileInfo;
	/**
	 * Each list is null until its setter runs, and setters also accept null, so a caller has to
	 * check before iterating.
	 */
	private ArrayList<ProfileBean> educationInfos;
	private ArrayList<ProfileBean> workExperienceInfos;
	private ArrayList<ProfileBean> practiceWork;
	private ArrayList<ProfileBean> projectExperince;

	public BaseUserInfoBean getBaseProfileInfo() {
		return baseProfileInfo;
	}

	public void setBaseProfileInfo(BaseUserInfoBean baseProfileInfo) {
		this.baseProfileInfo = baseProfileInfo;
	}

	public ArrayList<ProfileBean> getEducationInfos() {
		return educationInfos;
	}

	public void setEducationInfos(ArrayList<ProfileBean> educationInfos) {
		this.educationInfos = educationInfos;
	}

	public ArrayList<ProfileBean> getWorkExperienceInfos() {
		return workExperienceInfos;
	}

	public void setWorkExperienceInfos(
			ArrayList<ProfileBean> workExperienceInfos) {
		this.workExperienceInfos = workExperienceInfos;
	}

	public ArrayList<ProfileBean> getPracticeWork() {
		return practiceWork;
	}

	public void setPracticeWork(ArrayList<ProfileBean> practiceWork) {
		this.practiceWork = practiceWork;
	}

	public ArrayList<ProfileBean> getProjectExperince() {
		return projectExperince;
	}

	public void setProjectExperince(ArrayList<ProfileBean> projectExperince) {
		this.projectExperince = projectExperince;
	}

}
