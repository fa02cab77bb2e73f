/*
 * Persists entries in ORMLite table DisCompanyBean as eleven private columns, each exposed by a
 * getter and none by a setter. Rows are therefore populated by ORMLite writing the fields
 * reflectively, and other code can only read them. No column is marked as an id or generatedId, so
 * topicId is an ordinary column.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "DisCompanyBean")
public class DisCompanyBean implements Serializable {
    @DatabaseField
    private int topicId;
    @DatabaseField
    private long corpId;
    @DatabaseField
    private int isAnonymous;
    @DatabaseField
    private String authorName;
    @DatabaseField
    private String authorAvatar;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private String title;
    @DatabaseField
    private String contents;
    @DatabaseField
    private long createTimeInMain;
    @DatabaseField
    private String logoUrl;
    /**
     * Every column except topicId also appears in DianPingBean with the same name and type.
     */
    @DatabaseField
    private long authorId;

    public int getTopicId() {
        return topicId;
    }

    public long getCorpId() {
        return corpId;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public long getCreateTimeInMain() {
        return createTimeInMain;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public long getAuthorId() {
        return authorId;
    }
}
