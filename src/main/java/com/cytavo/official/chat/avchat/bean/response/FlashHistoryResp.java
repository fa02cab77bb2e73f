/*
 * Response model for a paged list of interview history entries. FlashHistoryResp adds a result
 * string next to the data payload. The payload pairs a page number and a hasNext flag with the
 * InterviewListBean rows for that page. All types are getter/setter beans with no logic, so
 * decisions such as whether to request another page belong to callers that read hasNext and page.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class FlashHistoryResp extends BaseResp {

    private DataBean data;
    /**
     * result is a separate String field of this response, held apart from data and from whatever
     * BaseResp carries.
     */
    private String result;

    public DataBean getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * One page of history: page identifies the returned page and hasNext tells whether a further
     * page exists. An unset page stays 0 and an unset hasNext stays false.
     */
    public static class DataBean {

        private boolean hasNext;
        private int page;
        private List<InterviewListBean> interviewList;

        public List<InterviewListBean> getInterviewList() {
            return interviewList;
        }

        public int getPage() {
            return page;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setInterviewList(List<InterviewListBean> interviewList) {
            this.interviewList = interviewList;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * One history row describing the other party of an interview and the job involved. uid is
         * an int while accid is a String, so the two identifiers are kept as separate fields of
         * different types. like is stored as an int here, unlike the boolean like in
         * FlashInfoResp, and hasPay is a boolean.
         */
        public static class InterviewListBean {

            private String avatar;
            private int like;
            private String salaryName;
            private String jobName;
            private int uid;
            private boolean hasPay;
            private String position;
            private String accid;
            private String userName;
            /**
             * interviewDate is kept as raw text; no parsing or format check happens here.
             */
            private String interviewDate;
            private String corpName;
            /**
             * keywords and tags are both lists of plain strings and stay null, not empty, when
             * never set.
             */
            private List<String> keywords;
            private List<String> tags;

            public String getAccid() {
                return accid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCorpName() {
                return corpName;
            }

            public String getInterviewDate() {
                return interviewDate;
            }

            public String getJobName() {
                return jobName;
            }

            public List<String> getKeywords() {
                return keywords;
            }

            public int getLike() {
                return like;
            }

            public String getPosition() {
                return position;
            }

            public String getSalaryName() {
                return salaryName;
            }

            public List<String> getTags() {
                return tags;
            }

            public int getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public boolean isHasPay() {
                return hasPay;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCorpName(String corpName) {
                this.corpName = corpName;
            }

            public void setHasPay(boolean hasPay) {
                this.hasPay = hasPay;
            }

            public void setInterviewDate(String interviewDate) {
                this.interviewDate = interviewDate;
            }

            public void setJobName(String jobName) {
                this.jobName = jobName;
            }

            public void setKeywords(List<String> keywords) {
                this.keywords = keywords;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setSalaryName(String salaryName) {
                this.salaryName = salaryName;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
