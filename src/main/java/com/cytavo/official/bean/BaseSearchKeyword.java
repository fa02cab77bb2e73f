/*
 * Search keyword saved locally through ORMLite in table BaseSearchKeyword, with a generated row id
 * and the id of the user who searched.
 */
package com.cytavo.official.bean;

import com.cytavo.official.CytavoApp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地化搜索记录
 */
@DatabaseTable(tableName = "BaseSearchKeyword")
public class BaseSearchKeyword implements Serializable {

	private static final long serialVersionUID = 1142332188876694205L;

	/**
	 * ORMLite assigns the id on insert, so a new object holds 0 until it has been saved.
	 */
	@DatabaseField(generatedId = true)
	public int cache_id;// 缓存自增长id

	/**
	 * Filled from CytavoApp.getCurrentUserId() when the object is constructed. A record built
	 * before the current user changes keeps the old id unless setUid is called. Rows read back
	 * from the table are overwritten with the stored column.
	 */
	@DatabaseField
	public String uid = CytavoApp.getCurrentUserId();// 搜索人UID

	@DatabaseField
	public String keyword;// 搜索的关键字

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getCache_id() {
		return cache_id;
	}

	public void setCache_id(int cache_id) {
		this.cache_id = cache_id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
