/*
 * Cached school item in the SchoolBean table: project and talk ids, company display data, status
 * codes and a time and place, each readable only through a getter.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is marked id = true, so the int id column is ordinary data rather than the table key.
 */
@DatabaseTable(tableName = "SchoolBean")
public class SchoolBean {
	@DatabaseField
	private String h5Url;
	@DatabaseField
	private int projectId;
	@DatabaseField
	private int careerTalkId;
	@DatabaseField
	private String logoUrl;
	@DatabaseField
	private String companyName;
	@DatabaseField
	private int id;
	@DatabaseField
	private long createTimeInMain;
	@DatabaseField
	private int infoType;
	/**
	 * jid is an int column here, while the request beans carry jid as a String.
	 */
	@DatabaseField
	private int jid;
	/**
	 * isPaid and isOver are stored as int codes rather than booleans, so they read 0 when unset.
	 */
	@DatabaseField
	private int isPaid;
	@DatabaseField
	private int isOver;
	// A career talk's time and place.
	@DatabaseField
	private long beginTime;
	@DatabaseField
	private long endTime;
	@DatabaseField
	private String schoolName;
	@DatabaseField
	private String place;

	public String getH5Url() {
		return h5Url;
	}

	public int getProjectId() {
		return projectId;
	}

	public int getCareerTalkId() {
		return careerTalkId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getCompanyName() {
		return companyName;
	}

	public int getId() {
		return id;
	}

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}

	public int getInfoType() {
		return infoType;
	}

	public int getJid() {
		return jid;
	}

	public int getIsPaid() {
		return isPaid;
	}

	public int getIsOver() {
		return isOver;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getPlace() {
		return place;
	}
}
