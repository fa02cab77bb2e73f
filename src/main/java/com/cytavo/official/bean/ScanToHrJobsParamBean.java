/*
 * Plain parameter holder of a uid and a name; it extends nothing.
 */
package com.cytavo.official.bean;

public class ScanToHrJobsParamBean {
	public int uid;
	public String name;
}
