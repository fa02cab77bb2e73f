/*
 * Message content holding a status, objectId, title, jobName, salary, a schema string and the
 * interview date, contact, tel and address. BaseContent.toJsonObject serialises these fields.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MApplyBack1Info extends BaseContent {
	@Expose
	public int status;
	@Expose
	public String objectId;
	@Expose
	public String title;
	@Expose
	public String jobName;
	@Expose
	public String salary;
	@Expose
	public String schema;
	@Expose
	public String interviewDate;
	@Expose
	public String interviewContact;
	@Expose
	public String interviewTel;
	@Expose
	public String interviewAddress;
}
