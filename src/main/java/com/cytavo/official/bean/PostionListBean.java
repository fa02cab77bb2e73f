package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PostionListBean")
public class PostionListBean {
	@DatabaseField
	private String jobId;
	@DatabaseField
	private String internId;
	@DatabaseField
	private int infoType;
	@DatabaseField
	private long createTimeInMain;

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
}
