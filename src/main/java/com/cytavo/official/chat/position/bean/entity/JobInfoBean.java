/*
 * Mutable holder for one job's full details, used as the payload of the import, template and
 * edit-detail responses. Most choices appear twice, as an integer code and a display name (degree
 * and degreeName, city and cityName, salary bounds and their names), so both must be changed
 * together. validity starts at 60 for any instance created with new.
 */
package com.cytavo.official.chat.position.bean.entity;

public class JobInfoBean {
	public String jobTag;
	public String name;
	public int degree;
	public String degreeName;
	public int experience;
	public String experienceName;
	public String intro; // 职位描述
	public String department;
	public int city;
	public String cityName;
	public String workingAddr;
	public String jid;
	public int validity = 60; // 有效时长
	public int publishType;
	public int positionFunction;
	public String positionFunctionName; // 职位职能
	public int id; // 模板id
	public int kind;
	public String kindName;

	public int fullTimeSalaryStart;
	public int fullTimeSalaryEnd;
	public String fullTimeSalaryStartName;
	public String fullTimeSalaryEndName;
	public String partTime;
	public int partTimeSalary;
	public int partTimeSalaryUnit;
	public String partTimeSalaryUnitName;
	public String partTimeProfession;
	public String partTimeProfessionName;
	public String partTimeSubProfessionName;
	public int partTimeSalarySettling;
	public String partTimeSalarySettlingName;
	public int internshipDays;
	public String internshipDaysName;
	public int internshipSalary;
	public int internshipSalaryUnit;
	public String internshipSalaryUnitName;
}
