/*
 * Response wrapper for one page of jobs, with page, pageCount and hasMore for paging, plus a
 * top-level result string beside data.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class JobListResp extends BaseResp {

    public DataBean data;
    public String result;

    public static class DataBean {

        public int page;
        public int pageCount;
        public boolean hasMore;
        public List<JobListBean> jobList;

    }

    public static class JobListBean {

        public String jobName;
        public String jid;
        public String experienceName;
        public String degreeName;
        public String cityName;
        public String salaryName;
        public String jobTitle;

        /**
         * A list of city names kept alongside the single cityName string.
         */
        public List<String> cityNameList;
    }
}
