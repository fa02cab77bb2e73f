/*
 * Response for one campus event. Its private fields cover the corp id and logo, title, school,
 * place, begin and end times as longs, content, tags as one string, a project title and id, and
 * the signUp and isPayUser flags, each read through a getter. inviteUrl, showInviteFlag and
 * cardShareInfo are public fields instead, and cardShareInfo holds only a share URL.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class CampusDetailBean extends BaseResponse implements Serializable {
    public String inviteUrl;
    public boolean showInviteFlag;
    public CardShareInfo cardShareInfo;
    private long corpId;
    private String title;
    private String schoolName;
    private String place;
    private long beginTime;
    private long endTime;
    private String content;
    private String tags;
    private String projectTitle;
    private boolean signUp;
    private String corpLogo;
    private boolean isPayUser;
    private int projectId;

    public long getCorpId() {
        return corpId;
    }

    public String getTitle() {
        return title;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getPlace() {
        return place;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public boolean isSignUp() {
        return signUp;
    }

    public String getCorpLogo() {
        return corpLogo;
    }

    /**
     * Named getIsPayUser rather than isPayUser, so callers must use this exact name.
     */
    public boolean getIsPayUser() {
        return isPayUser;
    }

    public int getProjectId() {
        return projectId;
    }

    public static class CardShareInfo implements Serializable {
        public String url;
    }
}
