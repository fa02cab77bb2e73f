/*
 * Persists one row of counters in ORMLite table GetMeResponseBean, with nineteen public int
 * columns declared here and no id column. Because every counter is a primitive int, a field that
 * is never assigned reads as 0, so a zero count cannot be told apart from a missing one.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "GetMeResponseBean")
public class GetMeResponseBean extends BaseResponse implements Serializable {
    @DatabaseField
    public int followJobCnt;
    @DatabaseField
    public int followProjectCnt;
    @DatabaseField
    public int subscribeCnt;
    @DatabaseField
    public int unHandleFriendsCnt;
    @DatabaseField
    public int friendsCnt;
    @DatabaseField
    public int myFeelingCnt;
    @DatabaseField
    public int feelingProjectCnt;
    @DatabaseField
    public int signScheduleCnt;
    @DatabaseField
    public int followCorpCnt;
    /**
     * bothFeeling, unHandleFeelingTome and feelingTome lack the Cnt suffix but are plain int
     * columns like the rest.
     */
    @DatabaseField
    public int bothFeeling;
    @DatabaseField
    public int unHandleFeelingTome;
    @DatabaseField
    public int feelingTome;
    @DatabaseField
    public int recentVisitorCnt;
    @DatabaseField
    public int totalVisitorCnt;
    @DatabaseField
    public int jobApplyFeedBackCnt;
    /**
     * cInterviewCnt and interviewCnt are separate columns, and neither is derived from the other.
     */
    @DatabaseField
    public int cInterviewCnt;
    @DatabaseField
    public int unReadResumeCnt;
    @DatabaseField
    public int postJobCnt;
    @DatabaseField
    public int interviewCnt;
}
