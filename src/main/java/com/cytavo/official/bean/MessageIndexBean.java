/*
 * ORMLite-mapped row in the MessageIndexBean table holding todayCount, totalCount and a
 * FilterInfoBean. All three are read-only through getters.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "MessageIndexBean")
public class MessageIndexBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * DataType.SERIALIZABLE stores the object as Java-serialized bytes, so FilterInfoBean has to
	 * be Serializable, and changing its class can break reading rows already stored.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private FilterInfoBean filterInfo;
	@DatabaseField
	private int todayCount;
	@DatabaseField
	private int totalCount;

	public FilterInfoBean getFilterInfo() {
		return filterInfo;
	}

	public int getTodayCount() {
		return todayCount;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
