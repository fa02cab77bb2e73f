/*
 * Holds one page of job list results, extending BaseResponse: the list of GoudaJobResponseBean
 * entries in chanceList plus counters and flags about the page and the filter used. No logic runs
 * here; each field has a getter and setter, and getChanceList hands out the stored list itself,
 * not a copy.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 狗大招职列表返回bean
 * 
 */
public class GoudaJobListResponseBean extends BaseResponse implements Serializable {

    /**
     * Pinned so serialized responses stay readable after compatible edits; changing it makes older
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = -1596891709020807998L;

    // 结果样式
    private int resultStatus;
    // 筛选项目
    private int filterCount;
    private int isOver5;
    private String doc;
    private int docIndex;
    private int slideLimitWithSub;
    private int slideLimitWithoutSub;
    private int totalJobCount;
    /**
     * An int, while GoudaJobListRequestBean uses a long customFilterId; passing it there widens
     * safely, but the reverse needs a cast.
     */
    private int filterId;
    /**
     * An int flag rather than a boolean; this class never interprets its value, so callers decide
     * which number marks the last page.
     */
    private int isLastPage;
    /**
     * Stays null until setChanceList is called, so callers must check for null before iterating.
     */
    private List<GoudaJobResponseBean> chanceList;

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public int getDocIndex() {
        return docIndex;
    }

    public void setDocIndex(int docIndex) {
        this.docIndex = docIndex;
    }

    public int getSlideLimitWithSub() {
        return slideLimitWithSub;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setSlideLimitWithSub(int slideLimitWithSub) {
        this.slideLimitWithSub = slideLimitWithSub;
    }

    public int getSlideLimitWithoutSub() {
        return slideLimitWithoutSub;
    }

    public void setSlideLimitWithoutSub(int slideLimitWithoutSub) {
        this.slideLimitWithoutSub = slideLimitWithoutSub;
    }

    public int getTotalJobCount() {
        return totalJobCount;
    }

    public void setTotalJobCount(int totalJobCount) {
        this.totalJobCount = totalJobCount;
    }

    public int getFilterCount() {
        return filterCount;
    }

    public void setFilterCount(int filterCount) {
        this.filterCount = filterCount;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public List<GoudaJobResponseBean> getChanceList() {
        return chanceList;
    }

    public void setChanceList(List<GoudaJobResponseBean> chanceList) {
        this.chanceList = chanceList;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public int getIsOver5() {
        return isOver5;
    }

    public void setIsOver5(int isOver5) {
        this.isOver5 = isOver5;
    }

}
