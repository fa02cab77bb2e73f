/*
 * Serializable response model for one project search hit: id, title, a single cities string,
 * company logo, a time already in text form, an isExtend flag and an H5 link, each with a getter
 * and setter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class SearchPro2Bean extends BaseResponse implements Serializable {

	/**
	 * Fixing serialVersionUID at 1 keeps earlier serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	int projectId;
	String title;
	String cities;
	String corpLogo;
	String time;
	int isExtend;// 是否已推广
	String h5Url; //h5链接
	
	
	public String getH5Url() {
		return h5Url;
	}
	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
	public int getIsExtend() {
		return isExtend;
	}
	public void setIsExtend(int isExtend) {
		this.isExtend = isExtend;
	}
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCities() {
		return cities;
	}
	public void setCities(String cities) {
		this.cities = cities;
	}
	public String getCorpLogo() {
		return corpLogo;
	}
	public void setCorpLogo(String corpLogo) {
		this.corpLogo = corpLogo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	

}
