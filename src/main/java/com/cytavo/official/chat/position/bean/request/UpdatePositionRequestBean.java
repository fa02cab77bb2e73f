/*
 * Request body for editing a position. Job fields are boxed Integer, so they start as null rather
 * than 0, letting an unset field be told apart from a real zero; postType, refreshType and
 * validity are plain ints preset to 1, 1 and 60.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 修改职位Request
 *
 */
public class UpdatePositionRequestBean extends BaseRequest {
	public String jobTag;
	public String name;
	public Integer degree;
	public Integer experience;
	public String intro; // 职位描述
	public String department;
	public Integer city;
	public String workingAddr;
	public String jid;
	public Integer kind;
	public String partTime;
	public Integer positionFunction;
	public int postType = 1; // 有效发布
	public int refreshType = 1; // 默认是刷新券刷新
	public int validity = 60;

	public Integer fullTimeSalaryStart;
	public Integer fullTimeSalaryEnd;
	public Integer partTimeSalary;
	public Integer partTimeSalaryUnit;
	public String partTimeProfession;
	public Integer partTimeSalarySettling;
	public Integer internshipDays;
	public Integer internshipSalary;
	public Integer internshipSalaryUnit;

}
