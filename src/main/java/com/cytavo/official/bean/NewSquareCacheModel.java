/*
 * ORMLite table row whose only column, cache_id, gets its value generated by the database on
 * insert.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NewSquareCacheModel")
public class NewSquareCacheModel {
	@DatabaseField(generatedId = true)
	public int cache_id;
}
