/*
 * Education entry request: int codes for major, degree and isUnify, long start and end dates, and
 * text fields for school, college and major.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ResumeEditEduRequestBean extends BaseRequest {
	public int major;
	public int degree;
	public int isUnify;
	public long startDate;
	public long endDate;
	public int id;
	public String schoolName;
	public String college;
	public String majorName;
	public String majorDescr;
}
