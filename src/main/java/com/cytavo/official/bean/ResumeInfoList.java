/*
 * Serializable response model that groups a user's resume: a certification record, base user info,
 * and six separate lists of ProfileBean entries for projects, education, work, internships and
 * campus practice. Each accessor pair simply reads or replaces the stored reference, so lists
 * handed out or passed in are shared rather than copied. Every field stays null until it is set or
 * filled by deserialization.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户简历信息
 */
public class ResumeInfoList extends BaseResponse implements Serializable {
	/**
	 * Java serialization succeeds only if ResumeCertInfo, BaseUserInfoBean and ProfileBean are
	 * themselves Serializable whenever these fields are non-null; otherwise writing the object
	 * throws NotSerializableException.
	 */
	private ResumeCertInfo resumeCertInfo; // 应聘认证信息
	private BaseUserInfoBean baseResumeInfo; // 用户基本信息,
	private ArrayList<ProfileBean> resumeProjectInfos; // 项目经验
	private ArrayList<ProfileBean> educationInfos; // 教育信息
	private ArrayList<ProfileBean> workExperienceInfos;// 工作经验
	private ArrayList<ProfileBean> practiceWork; // 企业实习
	private ArrayList<ProfileBean> projectExperince; // 项目经验
	private ArrayList<ProfileBean> internExperienceInfos;// 校园实践经历
	
	public ResumeCertInfo getResumeCertInfo() {
		return resumeCertInfo;
	}

	public void setResumeCertInfo(ResumeCertInfo resumeCertInfo) {
		this.resumeCertInfo = resumeCertInfo;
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

	/**
	 * Setters take ArrayList rather than List, so other List implementations must be copied into
	 * an ArrayList first.
	 */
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

	public ArrayList<ProfileBean> getInternExperienceInfos() {
		return internExperienceInfos;
	}

	public void setInternExperienceInfos(
			ArrayList<ProfileBean> internExperienceInfos) {
		this.internExperienceInfos = internExperienceInfos;
	}

	public ArrayList<ProfileBean> getResumeProjectInfos() {
		return resumeProjectInfos;
	}

	public void setResumeProjectInfos(
			ArrayList<ProfileBean> resumeProjectInfos) {
		this.resumeProjectInfos = resumeProjectInfos;
	}

	public BaseUserInfoBean getBaseResumeInfo() {
		return baseResumeInfo;
	}

	public void setBaseResumeInfo(BaseUserInfoBean baseResumeInfo) {
		this.baseResumeInfo = baseResumeInfo;
	}

}
