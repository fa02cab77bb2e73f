package com.cytavo.official.bean;

public class Practice {
	public String corpLogo;
	public long startDate;
	public long endDate;
	public String corpName;
	public int jobKind;
	public String position;
}
