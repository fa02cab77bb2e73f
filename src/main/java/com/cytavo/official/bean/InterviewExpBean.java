/*
 * Extends CompanyPostBean with five private fields that have getters only, so they can only be
 * filled reflectively. interviewResult and interviewCount are raw ints, while positionName and
 * cityName are strings rather than ids.
 */
package com.cytavo.official.bean;

public class InterviewExpBean extends CompanyPostBean {
    private int interviewExpId;
    private String positionName;
    private String cityName;
    private int interviewResult;
    private int interviewCount;

    public int getInterviewExpId() {
        return interviewExpId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getCityName() {
        return cityName;
    }

    public int getInterviewResult() {
        return interviewResult;
    }

    public int getInterviewCount() {
        return interviewCount;
    }
}
