package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ShowVisitorEntranceBean")
public class ShowVisitorEntranceBean {
	/**
	 * The single cached entry: saved and read back under id 1.
	 */
	@DatabaseField(id = true)
	public int id = 1;
	@DatabaseField
	public boolean showVisitorEntrance;
	@DatabaseField
	public String visitorEntranceName;
	@DatabaseField
	public boolean showMiGu;
	@DatabaseField
	public boolean showMiGuYx;
}
