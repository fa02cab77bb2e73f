/*
 * Holder for one filter option; the two-argument constructor sets only name and value, leaving
 * jobSource, jobCity and salary null.
 */
package com.cytavo.official.chat.candidate.bean.entity;

/**
 * 筛选条件类型
 */
public class FilterConditionType {

	/** 名称 */
	public String name;

	/** 值 */
	public String value;
	
	/** 简历来源 */
	public String jobSource;
	
	/** 工作城市 */
	public String jobCity;
	
	/** 薪资 */
	public String salary;

	public FilterConditionType() {

	}

	public FilterConditionType(String name, String value) {
		this.name = name;
		this.value = value;
	}

}
