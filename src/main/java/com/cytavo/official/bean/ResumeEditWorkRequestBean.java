/*
 * Work entry request made of int codes, long start and end dates and text fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ResumeEditWorkRequestBean extends BaseRequest {
	public int jobKind;
	public int positionIndustry;
	public int positionFunction;
	public long startDate;
	public long endDate;
	public int positionExperience;
	public int corpQuality;
	public int corpScale;
	public int id;
	public int jobCity;
	public String corpName;
	public String position;
	public String descr;
	public String department;
	public String leaderPosition;
	/**
	 * subordinateCount is a boxed Integer, so it can stay null when not given, while the int
	 * fields fall back to 0.
	 */
	public Integer subordinateCount;
	public String salary;
}
