package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class HrEmergRecruitResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class HrEmergJob implements Serializable {
        public String jid;
        // Shown in the job rows of the list screen.
        public String jobName;
        public String corpName;
        public String corpLogo;
        public String salary;
        public List<String> cityNames;
        public String experience;
    }

    public static class Data implements Serializable {
        public List<HrEmergJob> jobList;
        public int isLastPage;
        public int isSubscribe;
    }
}
