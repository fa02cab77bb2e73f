package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class HotRecruitJobResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class HotRecruitJob implements Serializable {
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
        public List<HotRecruitJob> jobList;
        public int isLastPage;
        public int isSubscribe;
    }
}
