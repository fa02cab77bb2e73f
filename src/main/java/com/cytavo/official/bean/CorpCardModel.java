/*
 * Persists a company card as an ORMLite row in table CorpCardModel. Because cache_id is a
 * generatedId, the database assigns it on insert, and an object that was never saved holds 0
 * unless it is set by hand.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "CorpCardModel")
public class CorpCardModel implements Serializable {
    @DatabaseField(generatedId = true)
    public int cache_id; // row id; GoudaJobResponseBean refers to the card by it
    @DatabaseField
    public boolean isB2C;
    @DatabaseField
    public String corpAvater;
    @DatabaseField
    public String corpName;
    @DatabaseField
    public String corpScaleName;
    @DatabaseField
    public String corpQuality;
    @DatabaseField
    public int scorePersent;
    @DatabaseField
    public int companyCommentCount;
}
