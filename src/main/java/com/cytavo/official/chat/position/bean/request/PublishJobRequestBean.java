/*
 * Request body for publishing a single job, reusing JobInfoBean's integer codes but sending only
 * degreeName, experienceName and partTimeSalarySettlingName as display strings. validity starts at
 * 60 and publishType at 1 for new instances.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

public class PublishJobRequestBean extends BaseRequest {
	public String jobTag;
	public String name;
	public int degree;
	public int experience;
	public String intro; // 职位描述
	public String department;
	public int city;
	public String cityName;
	public String workingAddr;
	public String jid;
	public int validity = 60;
	public int kind;
	public String partTime;
	public int positionFunction;
	public int publishType = 1; // 1.有效发布
	public int id; // 模板id
	/**
	 * These values match RefreshPositionRequestBean.COUPON and POINT, which are 1 and 2.
	 */
	public int refreshType; // 刷新方式，1，优惠券 2，积分
	public int fullTimeSalaryStart;
	public int fullTimeSalaryEnd;
	public int partTimeSalary;
	public int partTimeSalaryUnit;
	public String partTimeProfession;
	public int partTimeSalarySettling;
	public String partTimeSalarySettlingName;
	public int internshipDays;
	public int internshipSalary;
	public int internshipSalaryUnit;
	
	public String degreeName;
	public String experienceName;
	

}
