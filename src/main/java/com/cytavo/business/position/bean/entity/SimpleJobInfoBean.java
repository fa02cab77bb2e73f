/*
 * A plain holder of one job's summary values in public mutable fields, with no logic or checks of
 * its own.
 */
package com.cytavo.business.position.bean.entity;

public class SimpleJobInfoBean {
	public int kind;
	public int id;
	public boolean complete;
	public String name;
	public String experience;
	public String degreeName;
	public String partTimeSalarySettlingName;
	public String salary;
	public String city;
	public String jid;
}
