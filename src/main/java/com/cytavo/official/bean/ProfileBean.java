/*
 * Serializable ORMLite row in the ProfileBean table holding only cache_id, which generatedId lets
 * the database assign on insert.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "ProfileBean")
public class ProfileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	public int cache_id;
}
