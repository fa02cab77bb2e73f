/*
 * Read-only feedback entry holding an id, the HR name and avatar, tip text and an update time as a
 * long. Its fields are private and exposed only through getters.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ApplyFeedBean implements Serializable {
    private String hrAvatar;
    private long updateDate;
    /**
     * Kept as a plain string, so its value is not checked against any enum here.
     */
    private String feedBackEnum;
    private int id;
    private String tipContent;
    private String hrName;

    public String getHrAvatar() {
        return hrAvatar;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getFeedBackEnum() {
        return feedBackEnum;
    }

    public int getId() {
        return id;
    }

    public String getTipContent() {
        return tipContent;
    }

    public String getHrName() {
        return hrName;
    }
}
