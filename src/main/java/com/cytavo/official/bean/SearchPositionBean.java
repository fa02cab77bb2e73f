/*
 * Search result for one position: display fields behind getters, with tag codes, apply and
 * favourite state and jid as public fields.
 */
package com.cytavo.official.bean;

import java.util.List;

public class SearchPositionBean {
	private String corpLogo;
	private String name;
	private String corpName;
	/**
	 * tagType holds one code and tagTypes a list; they are separate fields.
	 */
	public int tagType;
	public List<Integer> tagTypes;
	private boolean vip;
	private String salary;
	/**
	 * getJobCities returns this same array, so changes made through the result change the bean.
	 */
	private String[] jobCities;
	private String experience;
	private String degree;
	/**
	 * fullTime and intern are independent booleans, both false when unset.
	 */
	private boolean fullTime;
	private boolean intern;
	public boolean hasApply;
	public String jid;
	public boolean isFav;

	public String getCorpLogo() {
		return corpLogo;
	}

	public String getName() {
		return name;
	}

	public String getCorpName() {
		return corpName;
	}

	public String getSalary() {
		return salary;
	}

	public String[] getJobCities() {
		return jobCities;
	}

	public String getExperience() {
		return experience;
	}

	public String getDegree() {
		return degree;
	}

	public String getJid() {
		return jid;
	}

	public boolean isVip() {
		return vip;
	}

	public boolean isFullTime() {
		return fullTime;
	}

	public boolean isIntern() {
		return intern;
	}
}
