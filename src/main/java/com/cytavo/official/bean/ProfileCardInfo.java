/*
 * Cached profile card for one user, stored in the ProfileCardInfo table with a getter for each
 * column.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ProfileCardInfo")
public class ProfileCardInfo {
	/**
	 * uid is the primary key and is supplied rather than generated, so each uid maps to at most
	 * one stored card.
	 */
	@DatabaseField(id = true)
	private int uid;
	@DatabaseField
	private String name;
	@DatabaseField
	private int gender;
	@DatabaseField
	private String avatarUrl;
	/**
	 * schoolOrCorp and majorOrPosition each keep one of two kinds of text in a single column.
	 */
	@DatabaseField
	private String schoolOrCorp;
	@DatabaseField
	private String majorOrPosition;
	@DatabaseField
	private String positionIndustryName;

	public int getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public int getGender() {
		return gender;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public String getPositionIndustryName() {
		return positionIndustryName;
	}
}
