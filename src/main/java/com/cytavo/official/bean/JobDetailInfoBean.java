/*
 * Public-field Serializable holder of a job's detail fields. The flags differ in type: isFav and
 * isHunterJob are ints, while fullTime, partTime and intern are booleans, so each must be tested
 * the way its type allows.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

public class JobDetailInfoBean implements Serializable {

	public List<String> keywords;

	/** 职位标识 [0:系统职位 1:爬取职位 2:拉取的第三方职位] */
	public int publishType;

	/** 是否是猎头职位 */
	public int isHunterJob;

	public String education;

	public int isFav;

	public boolean fullTime;

	public int internshipDays;

	public String corpScale;

	public int count;

	public boolean partTime;

	public int jobSeq;

	public String corpQuality;

	public String corpName;

	public String jobSalary;

	public String workCity;

	public long createDate;

	public String settlementPeriod;

	public String jid;

	public String jobName;
	public String corpIndustry;

	public int workedYearMin;
	/** 工作时间方式 */
	public int jobWorkTimeType;
	
	public boolean intern;

}
