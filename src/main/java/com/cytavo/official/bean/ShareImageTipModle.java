/*
 * Cached time and count stored under a caller-chosen int id, which is the table's primary key.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ShareImageTipModle")
public class ShareImageTipModle {
	@DatabaseField
	public long time;
	@DatabaseField
	public int count;
	@DatabaseField(id = true)
	public int id;
}
