package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class LbsGetNearsameJobsResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Nearjob implements Serializable {
        public String jid;
        public boolean fav;
        public int favCntNum;
        public boolean apply;
        // Shown in the job rows (as JobListResponseBean.Nearjob carries them).
        public String corpLogo;
        public String jobName;
        public String corpName;
        public String salary;
        public String cityOrAddress;
        public String workExp;
        public String distance;
    }

    public static class Data implements Serializable {
        public List<Nearjob> jobList;
    }
}
