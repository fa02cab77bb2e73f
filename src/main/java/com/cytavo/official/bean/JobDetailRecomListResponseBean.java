/*
 * Response whose data wraps a jobList of Job rows. Each Job mixes integer fields (isSelect, isVip,
 * jobWorkTimeType, cityId) with display strings. isFav and hasApply are strings here, not
 * booleans, so any check on them is a text comparison. Each Job also has a nested LbsInfo holding
 * an integer distance.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class JobDetailRecomListResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Job implements Serializable {
        public String jid;
        public int isSelect;
        public String jobName;
        public LbsInfo lbsInfo;
        public String corpName;
        public int isVip;
        public int jobWorkTimeType;
        public int cityId;
        public String salary;
        public String city;
        public String experience;
        public String degree;
        public String industry;
        public String isFav;
        public String hasApply;
        public String corpLogo;
        public String kind;
        public String publishTime;
        public String cityNames;

        public static class LbsInfo implements Serializable {
            public int distance;
        }
    }

    public static class Data implements Serializable {
        public List<Job> jobList;
    }
}
