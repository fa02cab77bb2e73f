/*
 * Models a response whose data block carries a category list plus counts, titles and status fields
 * for the screen that shows them. The outer class adds one data field to BaseResp, and getData()
 * returns null until setData() runs or the payload supplies it. All values sit in the nested
 * DataBean, and every accessor is a plain get or set with no checks or copying.
 */
package com.cytavo.official.chat.privilege.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class CategoryResp extends BaseResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds every field of the payload; the outer response exposes only this object.
     */
    public static class DataBean {

        private String beanCnt;
        private String navTitle;
        private int matchCount;
        /**
         * Boxed, unlike matchCount: when no value is set this stays null rather than 0, so a
         * caller unboxing it into an int must check for null first.
         */
        private Integer candidatesCount;
        private String titleStr;
        private String subTitle;
        private List<String> arrayDes;
        /**
         * Null until set; the getter hands back this same list instance, so changes a caller makes
         * to it show up here.
         */
        private List<Category> categories;
        private int conditionId;
        private int statusCode;

        public List<Category> getCategories() {
            return categories;
        }

        public void setCategories(List<Category> categories) {
            this.categories = categories;
        }

        public String getBeanCnt() {
            return beanCnt;
        }

        public void setBeanCnt(String beanCnt) {
            this.beanCnt = beanCnt;
        }

        public String getNavTitle() {
            return navTitle;
        }

        public void setNavTitle(String navTitle) {
            this.navTitle = navTitle;
        }

        public int getMatchCount() {
            return matchCount;
        }

        public void setMatchCount(int matchCount) {
            this.matchCount = matchCount;
        }

        public Integer getCandidatesCount() {
            return candidatesCount;
        }

        public void setCandidatesCount(Integer candidatesCount) {
            this.candidatesCount = candidatesCount;
        }

        public String getTitleStr() {
            return titleStr;
        }

        public void setTitleStr(String titleStr) {
            this.titleStr = titleStr;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public List<String> getArrayDes() {
            return arrayDes;
        }

        public void setArrayDes(List<String> arrayDes) {
            this.arrayDes = arrayDes;
        }

        public int getConditionId() {
            return conditionId;
        }

        public void setConditionId(int conditionId) {
            this.conditionId = conditionId;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
