/*
 * Position row cached through ORMLite, one column per field, with getters only for its ids, kind
 * code, creation time and display text.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps to the PostionListBean table; no field is marked as id, so rows have no primary key column
 * of their own.
 */
@DatabaseTable(tableName = "PostionListBean")
public class PostionListBean {
	/**
	 * jobId and internId are separate string columns, so one row can hold either or both.
	 */
	@DatabaseField
	private String jobId;
	@DatabaseField
	private String internId;
	@DatabaseField
	private int infoType;
	@DatabaseField
	private long createTimeInMain;
	// Shown in the position rows.
	@DatabaseField
	private String jobName;
	@DatabaseField
	private String companyName;
	@DatabaseField
	private String logoUrl;
	@DatabaseField
	private String salary;
	@DatabaseField
	private String cityName;

	public String getJobId() {
		return jobId;
	}

	public String getInternId() {
		return internId;
	}

	public int getInfoType() {
		return infoType;
	}

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}

	public String getJobName() {
		return jobName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getSalary() {
		return salary;
	}

	public String getCityName() {
		return cityName;
	}
}
