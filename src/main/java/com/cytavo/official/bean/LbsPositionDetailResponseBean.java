/*
 * Response for a position detail, flat at its top level: job name, salary, booleans for full-time,
 * intern and part-time, address, keywords, recruit count, intro, apply and expiry state, and HR
 * fields. It also holds nested corp, POI, part-time and HR cards. PoiCard carries coordinates, job
 * address, reply stats, required tags, bus and subway text, and distance.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LbsPositionDetailResponseBean extends BaseResponse implements Serializable {
    public int simJobCount;
    public boolean isFav;
    public String corpLog;
    public String jobName;
    public String corpName;
    public CorpCardModel corpCard;
    public PoiCard poiCard;
    public List<String> poiKeyWords;
    public boolean isShowTraffic;
    public String jobSalary;
    public boolean isFullTime;
    public int workedYearMin;
    public boolean isIntern;
    public int internshipDays;
    public boolean isPartTime;
    public String salarySettlingName;
    public String jobPoi;
    public String corpCityName;
    public List<String> keywords;
    public String corpAddress;
    public boolean isCrawlJob;
    public int recruitNum;
    public String jobIntro;
    public PartTimeTimes partTimeTimes;
    public HrCard hrCard;
    public String hrAvatar;
    public String hrName;
    public int hrJobCnt;
    public String hrResumeHandle;
    public boolean isOnlyOneInd;
    public String corpIndustry;
    public int hrUid;
    public boolean isExpired;
    public boolean isApply;
    public boolean isOnlineApplyJob;
    public String applyUrl;
    public int corpId;

    public static class PoiCard implements Serializable {
        /**
         * BigDecimal keeps the received decimal digits of lat and lng exactly; use doubleValue()
         * where a double is needed.
         */
        public BigDecimal lat;
        public BigDecimal lng;
        public String jobAddress;
        public String replyRate;
        public String replyStr;
        public List<String> jobRequiredTags;
        public String busInfoStr;
        public String subWayStr;
        public String distance;
    }

    /**
     * Holds the part-time schedule as one string, whereas PositionDetailBean keeps a list of
     * PartTimeItem.
     */
    public static class PartTimeTimes implements Serializable {
        public String partTimes;
    }

    public static class HrCard implements Serializable {
        public String corpName;
        public String position;
    }
}
