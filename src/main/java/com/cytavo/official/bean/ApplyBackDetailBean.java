/*
 * Response describing one application. It nests job detail, HR info and interview info beans and
 * adds the job id and name, an update time as a long, and text and a URL for an uninterest notice.
 * sendNoticeStatus, isConsider and needRemindHr are flags stored as ints.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class ApplyBackDetailBean extends BaseResponse implements Serializable {
    /**
     * The only public field and the only one without a getter, so it is read and written directly.
     */
    public int status;
    private JobDetailInfoBean jobDetailInfo;
    private JobDetailHrBean hrInfo;
    private String jid;
    private int sendNoticeStatus;
    private int isConsider;
    private int needRemindHr;
    private long updateDate;
    private String unInterestText;
    private String unInterestUrl;
    private String jobName;
    private InterviewInfoBean interviewInfo;

    public JobDetailInfoBean getJobDetailInfo() {
        return jobDetailInfo;
    }

    public JobDetailHrBean getHrInfo() {
        return hrInfo;
    }

    public String getJid() {
        return jid;
    }

    public int getSendNoticeStatus() {
        return sendNoticeStatus;
    }

    public int getIsConsider() {
        return isConsider;
    }

    public int getNeedRemindHr() {
        return needRemindHr;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUnInterestText() {
        return unInterestText;
    }

    public String getUnInterestUrl() {
        return unInterestUrl;
    }

    public String getJobName() {
        return jobName;
    }

    public InterviewInfoBean getInterviewInfo() {
        return interviewInfo;
    }
}
