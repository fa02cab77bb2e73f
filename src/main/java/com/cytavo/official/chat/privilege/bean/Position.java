package com.cytavo.official.chat.privilege.bean;

public class Position {
	private int jobSeq;
	private String city;
	private String industry;
	private String jobName;
	private int restValidDays;
	private String salary;

	public int getJobSeq() {
		return jobSeq;
	}

	public String getCity() {
		return city;
	}

	public String getIndustry() {
		return industry;
	}

	public String getJobName() {
		return jobName;
	}

	public int getRestValidDays() {
		return restValidDays;
	}

	public String getSalary() {
		return salary;
	}
}
