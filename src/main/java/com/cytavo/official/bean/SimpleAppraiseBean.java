/*
 * Plain holder for one appraisal: name, target, text, date string, two ids and a viewed flag.
 */
package com.cytavo.official.bean;

public class SimpleAppraiseBean {
	public String name;
	public String targetExp;
	public String appraiseInfo;
	public String appraiseDateStr;
	public int toUid;
	public int appraiseId;
	public boolean viewed;
}
