package com.cytavo.official.bean;

import java.io.Serializable;

public class DisCompanyBean implements Serializable {
    private int topicId;
    private long corpId;
    private int isAnonymous;
    private String authorName;
    private String authorAvatar;
    private String companyName;
    private String title;
    private String contents;
    private String createTimeInMain;
    private String logoUrl;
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

    public String getCreateTimeInMain() {
        return createTimeInMain;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public long getAuthorId() {
        return authorId;
    }
}
