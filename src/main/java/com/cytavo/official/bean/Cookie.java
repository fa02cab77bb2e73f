/*
 * ORMLite maps this class to table Cookie, with four public String columns (domain, name, value
 * and path) read and written directly as fields.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "Cookie")
public class Cookie implements Serializable {
    @DatabaseField
    public String domain;
    @DatabaseField
    public String name;
    @DatabaseField
    public String value;
    @DatabaseField
    public String path;
}
