/*
 * One pending friend entry: user and notice ids, handle status, identity, and profile strings for
 * school, major or company.
 */
package com.cytavo.official.bean;

public class UnHandleFriend {
	public int uid;
	public int noticeId;
	public int handleStatus;
	public int identity;
	public String name;
	public String pinyin;
	public String avatar;
	public String schoolName;
	public String majorName;
	public String corpName;
	public String department;
	public String positionName;
}
