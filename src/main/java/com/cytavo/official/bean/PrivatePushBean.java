/*
 * Serializable response holding settings as 25 int fields: privacy and uid, then twelve item
 * fields from profileValue to connectionCommentValue, then eleven from seoNameValue to
 * seoConnectionComment. Every field has a getter and setter that store and return it unchanged,
 * with no range check, so the meaning of each number is decided wherever the bean is filled or
 * read.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class PrivatePushBean extends BaseResponse implements Serializable {
	/**
	 * Both start at 0 like every int here, so a 0 read back may mean the value was never set
	 * rather than chosen; PrivateSetBean avoids this by starting its settings at -1.
	 */
	private int privacy;
	private int uid;
	/**
	 * Some entries come in pairs where an item and its description have separate values, such as
	 * workExperienceValue and workExperienceDescValue, so each part can be changed on its own.
	 */
	private int profileValue;
	private int messageValue;
	private int cardRequestValue;

	private int postScriptValue;
	private int recruitValue;
	private int aboutMeValue;
	private int tagsValue;

	private int workExperienceValue;
	private int workExperienceDescValue;
	private int educationValue;
	private int educationDescValue;

	private int connectionCommentValue;

	/**
	 * Names in this group follow two patterns: seoNameValue and seoAvatarValue keep the Value
	 * suffix while seoProfile and the rest drop it. Accessor names copy the field names exactly,
	 * so renaming a field means renaming its pair of accessors too.
	 */
	private int seoNameValue;
	private int seoAvatarValue;
	private int openToSearchEngine;

	/**
	 * Each field from here to seoConnectionComment mirrors an item field above, seoProfile for
	 * profileValue through seoConnectionComment for connectionCommentValue, while messageValue,
	 * cardRequestValue, postScriptValue and recruitValue have no seo counterpart.
	 */
	private int seoProfile;
	private int seoAboutMe;
	private int seoTags;
	private int seoWorkExperience;

	private int seoWorkExperienceDesc;
	private int seoEducation;
	private int seoEducationDesc;
	private int seoConnectionComment;

	/**
	 * The accessors follow one pattern for all 25 fields: set stores the argument as given and get
	 * returns it, with no side effects.
	 */
	public int getPrivacy() {
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getProfileValue() {
		return profileValue;
	}

	public void setProfileValue(int profileValue) {
		this.profileValue = profileValue;
	}

	public int getMessageValue() {
		return messageValue;
	}

	public void setMessageValue(int messageValue) {
		this.messageValue = messageValue;
	}

	public int getCardRequestValue() {
		return cardRequestValue;
	}

	public void setCardRequestValue(int cardRequestValue) {
		this.cardRequestValue = cardRequestValue;
	}

	public int getPostScriptValue() {
		return postScriptValue;
	}

	public void setPostScriptValue(int postScriptValue) {
		this.postScriptValue = postScriptValue;
	}

	public int getRecruitValue() {
		return recruitValue;
	}

	public void setRecruitValue(int recruitValue) {
		this.recruitValue = recruitValue;
	}

	public int getAboutMeValue() {
		return aboutMeValue;
	}

	public void setAboutMeValue(int aboutMeValue) {
		this.aboutMeValue = aboutMeValue;
	}

	public int getTagsValue() {
		return tagsValue;
	}

	public void setTagsValue(int tagsValue) {
		this.tagsValue = tagsValue;
	}

	public int getWorkExperienceValue() {
		return workExperienceValue;
	}

	public void setWorkExperienceValue(int workExperienceValue) {
		this.workExperienceValue = workExperienceValue;
	}

	public int getWorkExperienceDescValue() {
		return workExperienceDescValue;
	}

	public void setWorkExperienceDescValue(int workExperienceDescValue) {
		this.workExperienceDescValue = workExperienceDescValue;
	}

	public int getEducationValue() {
		return educationValue;
	}

	public void setEducationValue(int educationValue) {
		this.educationValue = educationValue;
	}

	public int getEducationDescValue() {
		return educationDescValue;
	}

	public void setEducationDescValue(int educationDescValue) {
		this.educationDescValue = educationDescValue;
	}

	public int getConnectionCommentValue() {
		return connectionCommentValue;
	}

	public void setConnectionCommentValue(int connectionCommentValue) {
		this.connectionCommentValue = connectionCommentValue;
	}

	public int getSeoNameValue() {
		return seoNameValue;
	}

	public void setSeoNameValue(int seoNameValue) {
		this.seoNameValue = seoNameValue;
	}

	public int getSeoAvatarValue() {
		return seoAvatarValue;
	}

	public void setSeoAvatarValue(int seoAvatarValue) {
		this.seoAvatarValue = seoAvatarValue;
	}

	public int getOpenToSearchEngine() {
		return openToSearchEngine;
	}

	public void setOpenToSearchEngine(int openToSearchEngine) {
		this.openToSearchEngine = openToSearchEngine;
	}

	public int getSeoProfile() {
		return seoProfile;
	}

	public void setSeoProfile(int seoProfile) {
		this.seoProfile = seoProfile;
	}

	public int getSeoAboutMe() {
		return seoAboutMe;
	}

	public void setSeoAboutMe(int seoAboutMe) {
		this.seoAboutMe = seoAboutMe;
	}

	public int getSeoTags() {
		return seoTags;
	}

	public void setSeoTags(int seoTags) {
		this.seoTags = seoTags;
	}

	public int getSeoWorkExperience() {
		return seoWorkExperience;
	}

	public void setSeoWorkExperience(int seoWorkExperience) {
		this.seoWorkExperience = seoWorkExperience;
	}

	public int getSeoWorkExperienceDesc() {
		return seoWorkExperienceDesc;
	}

	public void setSeoWorkExperienceDesc(int seoWorkExperienceDesc) {
		this.seoWorkExperienceDesc = seoWorkExperienceDesc;
	}

	public int getSeoEducation() {
		return seoEducation;
	}

	public void setSeoEducation(int seoEducation) {
		this.seoEducation = seoEducation;
	}

	public int getSeoEducationDesc() {
		return seoEducationDesc;
	}

	public void setSeoEducationDesc(int seoEducationDesc) {
		this.seoEducationDesc = seoEducationDesc;
	}

	public int getSeoConnectionComment() {
		return seoConnectionComment;
	}

	public void setSeoConnectionComment(int seoConnectionComment) {
		this.seoConnectionComment = seoConnectionComment;
	}

}
