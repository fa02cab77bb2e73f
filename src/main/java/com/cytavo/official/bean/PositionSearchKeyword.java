package com.cytavo.official.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地化搜索记录 (its own table; the columns come from BaseSearchKeyword)
 */
@DatabaseTable(tableName = "PositionSearchKeyword")
public class PositionSearchKeyword extends BaseSearchKeyword {

	private static final long serialVersionUID = 1L;

	public PositionSearchKeyword() {
	}

	public PositionSearchKeyword(String keyword) {
		this.keyword = keyword;
	}
}
