/*
 * Maps to the ORMLite table BaseUserInfoBean, whose only column, cache_id, the database generates
 * on insert.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "BaseUserInfoBean")
public class BaseUserInfoBean implements Serializable {
    @DatabaseField(generatedId = true)
    public int cache_id;
}
