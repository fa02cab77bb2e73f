/*
 * Stores search keywords as rows of ORMLite table CorpSearchKeyword, reusing the keyword field
 * inherited from BaseSearchKeyword.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CorpSearchKeyword")
public class CorpSearchKeyword extends BaseSearchKeyword {
    private static final long serialVersionUID = 1L;

    /**
     * Declaring the String constructor removes the default one, so this no-arg constructor must
     * stay for ORMLite to instantiate rows.
     */
    public CorpSearchKeyword() {
    }

    public CorpSearchKeyword(String keyword) {
        this.keyword = keyword;
    }
}
