/*
 * ORMLite row in table SimplePartUserInfo whose only column, order, is also the primary key.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SimplePartUserInfo")
public class SimplePartUserInfo {
	@DatabaseField(id = true)
	public int order;
}
