/*
 * Serializable record of a company and job: logo, company name, job and intern names and a vip
 * flag, all readable only through getters.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String logoUrl;
	private String companyName;
	private boolean vip;
	private String jobName;
	private String internName;

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getJobName() {
		return jobName;
	}

	public String getInternName() {
		return internName;
	}

	public boolean isVip() {
		return vip;
	}
}
