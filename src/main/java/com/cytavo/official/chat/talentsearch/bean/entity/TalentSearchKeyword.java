/*
 * Talent search keyword stored by ORMLite in the TalentSearchKeyword table, adding a search
 * history id and the matching server history entry to the inherited keyword.
 */
package com.cytavo.official.chat.talentsearch.bean.entity;

import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.chat.talentsearch.bean.response.TalentSearchHistroyResponseBean;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 人才搜索关键字数据模型
 * 
 * 
 */
@DatabaseTable (tableName = "TalentSearchKeyword")
public class TalentSearchKeyword extends BaseSearchKeyword implements
		Serializable
{
	private static final long serialVersionUID = 1142332188876694205L;
	/**
	 * 搜索历史id
	 */
	public int id;
	// Full history entry, including its filter condition; no constructor here sets it.
	public TalentSearchHistroyResponseBean.SearchHistory history;
	
	public TalentSearchKeyword()
	{
		super();
	}
	
	
	public TalentSearchKeyword(String keyword)
	{
		this.keyword = keyword;
	}
	
	public TalentSearchKeyword(int id,String keyword)
	{
		super();
		this.id = id;
		this.keyword = keyword;
	}
}
