package com.cytavo.official.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地化搜索记录 (its own table; the columns come from BaseSearchKeyword)
 */
@DatabaseTable(tableName = "XiaozhaoSearchKeyword")
public class XiaozhaoSearchKeyword extends BaseSearchKeyword {

	private static final long serialVersionUID = 1L;

	public XiaozhaoSearchKeyword() {
	}

	public XiaozhaoSearchKeyword(String keyword) {
		this.keyword = keyword;
	}
}
