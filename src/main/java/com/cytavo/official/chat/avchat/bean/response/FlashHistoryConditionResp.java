/*
 * Response model for the flash history filter conditions. The data payload holds a hasMore flag, a
 * list of status entries (a title plus an integer status) and a list of job entries (jid, job
 * name, salary name). Every type is a plain getter/setter bean with no logic, so any list or
 * string field stays null when its value was never set.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class FlashHistoryConditionResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload bean. hasMore and the two lists are independent of each other, and nothing here
     * checks that they are non-null or consistent.
     */
    public static class DataBean {

        private boolean hasMore;
        private List<StatusListBean> statusList;
        private List<JobListBean> jobList;

        public List<JobListBean> getJobList() {
            return jobList;
        }

        public List<StatusListBean> getStatusList() {
            return statusList;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setJobList(List<JobListBean> jobList) {
            this.jobList = jobList;
        }

        public void setStatusList(List<StatusListBean> statusList) {
            this.statusList = statusList;
        }

        /**
         * One status option: title is the display text and status the integer kept alongside it.
         * Neither value is validated.
         */
        public static class StatusListBean {

            private String title;
            private int status;

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One job option. jid is held as a String, not an int.
         */
        public static class JobListBean {

            private String salaryName;
            private String jid;
            private String jobName;

            public String getJid() {
                return jid;
            }

            public String getJobName() {
                return jobName;
            }

            public String getSalaryName() {
                return salaryName;
            }

            public void setJid(String jid) {
                this.jid = jid;
            }

            public void setJobName(String jobName) {
                this.jobName = jobName;
            }

            public void setSalaryName(String salaryName) {
                this.salaryName = salaryName;
            }
        }
    }
}
