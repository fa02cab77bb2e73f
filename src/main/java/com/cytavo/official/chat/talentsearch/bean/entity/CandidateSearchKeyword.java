/*
 * Candidate search keyword stored by ORMLite in the CandidateSearchKeyword table, reusing the
 * keyword field inherited from BaseSearchKeyword.
 */
package com.cytavo.official.chat.talentsearch.bean.entity;

import com.cytavo.official.bean.BaseSearchKeyword;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable (tableName = "CandidateSearchKeyword")
public class CandidateSearchKeyword extends BaseSearchKeyword implements Serializable
{
	private static final long serialVersionUID = 1142332188876694205L;
	
	public CandidateSearchKeyword()
	{
		super();
	}
	
	// Sets only the keyword; the superclass no-arg constructor still runs implicitly.
	public CandidateSearchKeyword(String keyword)
	{
		this.keyword = keyword;
	}
}
