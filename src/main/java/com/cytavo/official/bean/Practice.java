/*
 * Boxed startDate and endDate may be null, while primitive jobKind defaults to 0.
 */
package com.cytavo.official.bean;

public class Practice {
	public String corpLogo;
	public Long startDate;
	public Long endDate;
	public String corpName;
	public int jobKind;
	public String position;
}
