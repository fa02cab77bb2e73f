package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class GetMeResponseBean extends BaseResponse implements Serializable {
    public int followJobCnt;
    public int followProjectCnt;
    public int subscribeCnt;
    public int unHandleFriendsCnt;
    public int friendsCnt;
    public int myFeelingCnt;
    public int feelingProjectCnt;
    public int signScheduleCnt;
    public int followCorpCnt;
    public int bothFeeling;
    public int unHandleFeelingTome;
    public int feelingTome;
    public int recentVisitorCnt;
    public int totalVisitorCnt;
    public int jobApplyFeedBackCnt;
    public int cInterviewCnt;
    public int unReadResumeCnt;
    public int postJobCnt;
    public int interviewCnt;
}
