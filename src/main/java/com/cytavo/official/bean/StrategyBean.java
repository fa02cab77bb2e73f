/*
 * Serializable ORMLite row in table StrategyBean describing one item by company, title, contents,
 * logo, topic and two creation times. Every stored column is private and read-only except fav, the
 * only field with a setter, so fav is the one value callers can change after the object is loaded.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "StrategyBean")
public class StrategyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private long createTimeInMain;
	@DatabaseField
	private boolean fav;
	@DatabaseField
	private int corpId;
	@DatabaseField
	private String topicId;
	@DatabaseField
	private String contents;
	@DatabaseField
	private String companyName;
	@DatabaseField
	private String title;
	/**
	 * Stored as an int, unlike createTimeInMain, which is a long; keep both types when mapping.
	 */
	@DatabaseField
	private int createTime;
	@DatabaseField
	private String logoUrl;

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}

	public int getCorpId() {
		return corpId;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getContents() {
		return contents;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTitle() {
		return title;
	}

	public int getCreateTime() {
		return createTime;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}
}
