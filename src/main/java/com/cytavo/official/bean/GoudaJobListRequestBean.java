/*
 * Carries the parameters for one page of the job list request, extending the shared BaseRequest.
 * Paging is described by pageSize, page and timeStamp; the other fields are filter criteria, many
 * named like the columns of FilterInfoBean. Every field is set through a plain setter with no
 * checks, so the values sent are exactly what the caller put in.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

import java.io.Serializable;

/**
 * 
 * 狗大招职列表请求bean
 * 
 */
public class GoudaJobListRequestBean extends BaseRequest implements
        Serializable {

    /**
     * Pinned so serialized requests stay readable after compatible edits; changing it breaks
     * reading older streams.
     */
    private static final long serialVersionUID = 8794966181275218067L;

    private long timeStamp;
    private int pageSize;
    /**
     * A boxed Integer, unlike the other numbers, so it stays null until setPage is called and
     * getPage can return null; unboxing that null into an int throws NullPointerException.
     */
    private Integer page;
    /**
     * A long, while FilterInfoBean keeps filterId as an int; copying that id here widens it with
     * no loss.
     */
    private long customFilterId;
    private int isFilter; // 是否过滤
    private int isSave;
    private int type;
    private String city;// 工作地点
    private String profession;//目标职位
    private String salary; // 薪资
    private String salaryUnit; // 薪资单位
    private String salarySettling; // 薪资结算
    private String experience; // 工作经验
    private String jobType; // 工作性质
    private String partTimeProfession;// 兼职专业
    /**
     * An int here, while FilterInfoBean stores educationLevel and companyQuality as String, so
     * copying between them needs Integer.parseInt, which throws NumberFormatException on empty or
     * non-numeric text.
     */
    private int educationLevel;// 学历
    private String stratagemType;// 类别
    private String keywords;// 关键字
    private int companyQuality;// 企业品质

    private int max;


    /**
     * Leaves pageSize at 0 and page at null; callers must set paging before the request is used.
     */
    public GoudaJobListRequestBean() {
        super();

    }

    /**
     * Sets only pageSize; page stays null and every other numeric field stays 0, so page or
     * timeStamp must still be set separately.
     */
    public GoudaJobListRequestBean(int pageSize) {
        super();
        this.pageSize = pageSize;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getCustomFilterId() {
        return customFilterId;
    }

    public void setCustomFilterId(long customFilterId) {
        this.customFilterId = customFilterId;
    }

    public int getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(int isFilter) {
        this.isFilter = isFilter;
    }

    public int getIsSave() {
        return isSave;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalaryUnit() {
        return salaryUnit;
    }

    public void setSalaryUnit(String salaryUnit) {
        this.salaryUnit = salaryUnit;
    }

    public String getSalarySettling() {
        return salarySettling;
    }

    public void setSalarySettling(String salarySettling) {
        this.salarySettling = salarySettling;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getPartTimeProfession() {
        return partTimeProfession;
    }

    public void setPartTimeProfession(String partTimeProfession) {
        this.partTimeProfession = partTimeProfession;
    }

    public int getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(int educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getStratagemType() {
        return stratagemType;
    }

    public void setStratagemType(String stratagemType) {
        this.stratagemType = stratagemType;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getCompanyQuality() {
        return companyQuality;
    }

    public void setCompanyQuality(int companyQuality) {
        this.companyQuality = companyQuality;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
