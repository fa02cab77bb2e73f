/*
 * Stores one saved job filter as a row of the ORMLite table FilterInfoBean, keyed by filterId.
 * Each annotated field becomes a column; many criteria are held twice, once as a value such as
 * city or experience and once as a matching …Name text, and nothing here keeps the pair in step.
 * The class has only the implicit no-argument constructor, which ORMLite needs to create objects
 * before filling them from a row. Field initializers give new objects defaults for salaryName,
 * isHasMessage and max.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 筛选bean
 *
 */
@DatabaseTable(tableName = "FilterInfoBean")
public class FilterInfoBean implements Serializable {

    /**
     * id = true makes filterId a caller-supplied primary key, not a generated one. As an int it is
     * 0 until set, so two filters saved without an id both map to key 0 and refer to the same row.
     */
    @DatabaseField(id = true)
    int filterId; // 筛选ID
    @DatabaseField
    int filterType;
    @DatabaseField
    String city; // 地区
    @DatabaseField
    String profession; // 专业
    @DatabaseField
    String experience; // 经验
    @DatabaseField
    String jobType; // 职位类别
    @DatabaseField
    String educationLevel; // 学历
    /**
     * Held as text like the other criteria; any numeric comparison of salaryMin and salaryMax
     * needs parsing by the caller first.
     */
    @DatabaseField
    String salaryMax; // 最大薪资水平
    @DatabaseField
    String salaryMin; // 最小薪资水平
    @DatabaseField
    String keyword; // 筛选关键字
    @DatabaseField
    String companyQuality; // 企业品质
    @DatabaseField
    String pushStart; // 接收推送开始时间
    @DatabaseField
    String pushEnd; // 接收推送结束时间
    @DatabaseField
    String receivePush;
    @DatabaseField
    String salary; // 薪资范围id
    /**
     * Starts as "不限" rather than null on newly built objects, so display code has text before any
     * salary range is chosen; a row loaded from the table carries its stored column value instead.
     */
    @DatabaseField
    String salaryName = "不限"; // 薪资范围字符串
    @DatabaseField
    String partTimeProfession; // 兼职专业
    @DatabaseField
    String salarySettling; // 薪资结算周期
    /**
     * Defaults to true, so a filter built in code is set to receive in-site messages until
     * setHasMessage(false) is called. Read through isHasMessage().
     */
    @DatabaseField
    boolean isHasMessage = true;//接收站内信
    @DatabaseField
    String salaryUnit;//薪水单位

    /**
     * Display text for the criteria above, stored as separate columns; setting educationLevel does
     * not change educationLevelName or the reverse, so callers must update both to keep a row
     * consistent.
     */
    @DatabaseField
     String educationLevelName;
    @DatabaseField
     String experienceName;
    @DatabaseField
     String professionName;
    @DatabaseField
     String cityName;
    @DatabaseField
     String jobTypeName;
    @DatabaseField
     String companyQualityName;
    @DatabaseField
     String partTimeProfessionName;
    @DatabaseField
     String salarySettlingName;
    /**
     * Starts at 1 instead of the int default 0, so a filter created in code carries 1 until setMax
     * changes it.
     */
    @DatabaseField
    int max = 1;
    /**
     * Plain int column with no initializer, so it is 0 until set.
     */
    @DatabaseField
    int intern;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getIntern() {
        return intern;
    }

    public void setIntern(int intern) {
        this.intern = intern;
    }

    public String getSalarySettlingName() {
        return salarySettlingName;
    }

    public void setSalarySettlingName(String salarySettlingName) {
        this.salarySettlingName = salarySettlingName;
    }

    public String getPartTimeProfessionName() {
        return partTimeProfessionName;
    }

    public void setPartTimeProfessionName(String partTimeProfessionName) {
        this.partTimeProfessionName = partTimeProfessionName;
    }

    public String getCompanyQualityName() {
        return companyQualityName;
    }

    public void setCompanyQualityName(String companyQualityName) {
        this.companyQualityName = companyQualityName;
    }

    public String getEducationLevelName() {
        return educationLevelName;
    }

    public void setEducationLevelName(String educationLevelName) {
        this.educationLevelName = educationLevelName;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    public String getSalaryUnit() {
        return salaryUnit;
    }

    public void setSalaryUnit(String salaryUnit) {
        this.salaryUnit = salaryUnit;
    }

    public boolean isHasMessage() {
        return isHasMessage;
    }

    public void setHasMessage(boolean isHasMessage) {
        this.isHasMessage = isHasMessage;
    }

    public String getSalarySettling() {
        return salarySettling;
    }

    public void setSalarySettling(String salarySettling) {
        this.salarySettling = salarySettling;
    }

    public String getPartTimeProfession() {
        return partTimeProfession;
    }

    public void setPartTimeProfession(String partTimeProfession) {
        this.partTimeProfession = partTimeProfession;
    }

    public String getReceivePush() {
        return receivePush;
    }

    public void setReceivePush(String receivePush) {
        this.receivePush = receivePush;
    }

    public String getPushStart() {
        return pushStart;
    }

    public void setPushStart(String pushStart) {
        this.pushStart = pushStart;
    }

    public String getPushEnd() {
        return pushEnd;
    }

    public void setPushEnd(String pushEnd) {
        this.pushEnd = pushEnd;
    }

    public String getCompanyQuality() {
        return companyQuality;
    }

    public void setCompanyQuality(String companyQuality) {
        this.companyQuality = companyQuality;
    }

    /**
     * The key ORMLite uses to find and update this row; changing it on a loaded object makes later
     * saves address a different row.
     */
    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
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

    public String getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getSalaryMax() {
        return salaryMax;
    }

    public void setSalaryMax(String salaryMax) {
        this.salaryMax = salaryMax;
    }

    public String getSalaryMin() {
        return salaryMin;
    }

    public void setSalaryMin(String salaryMin) {
        this.salaryMin = salaryMin;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    /**
     * Joins the raw criteria values first and the …Name texts after them, in one line for logging.
     */
    @Override
    public String toString() {
        return "FilterInfoBean [filterId=" + filterId + ", filterType=" + filterType + ", city=" + city + ", profession=" + profession
                + ", experience=" + experience + ", jobType=" + jobType + ", educationLevel=" + educationLevel + ", salaryMax=" + salaryMax
                + ", salaryMin=" + salaryMin + ", keyword=" + keyword + ", companyQuality=" + companyQuality + ", pushStart=" + pushStart
                + ", pushEnd=" + pushEnd + ", receivePush=" + receivePush + ", salary=" + salary + ", salaryName=" + salaryName
                + ", partTimeProfession=" + partTimeProfession + ", salarySettling=" + salarySettling + ", isHasMessage=" + isHasMessage
                + ", salaryUnit=" + salaryUnit + ", educationLevelName=" + educationLevelName + ", experienceName=" + experienceName
                + ", professionName=" + professionName + ", cityName=" + cityName + ", jobTypeName=" + jobTypeName + ", companyQualityName="
                + companyQualityName + ", partTimeProfessionName=" + partTimeProfessionName + ", salarySettlingName=" + salarySettlingName
                + ", max=" + max + "]";
    }

}
