/*
 * Plain data holder for one company entry with a job; it does not extend BaseResp, so it sits
 * inside some other response. Each of its fifteen fields is public and also has a getter and a
 * setter over the same storage, so direct field writes and setter calls are interchangeable.
 */
package com.cytavo.official.chat.main.flash.bean;

public class FlashAppliedCorpBean {
    /**
     * Int and boolean fields fall back to 0 or false when never set, which cannot be told apart
     * from a real 0 or false.
     */
    public int industry;//int	行业id	-
    public int quality;//int	公司性质id	-
    public int corpId;//int	公司id	-
    public int jobCnt;//int	职位数量	-
    public boolean hasFollow;//boolean	是否关注	-
    public String corpName;//string	公司名称	-
    public String cityName;//string	地区名称	-
    public String industryName;//string	行业名称	-
    public String qualityName;//string	公司性质名称	-
    public String corpLogo;//string	公司logo	-
    public String jobName;//string	职位名称	-
    public String salary;//string	薪酬范围	-
    /**
     * A String like jid, while corpId, industry and quality are ints, so comparing these ids
     * across kinds needs a conversion first.
     */
    public String city;//string	地区id	-
    public String jid;//string	职位id	-

    /**
     * A boxed Double rather than double, so it stays null when absent; getReviewScore returns it
     * as is, and assigning that result to a double unboxes it and throws NullPointerException on
     * null.
     */
    public Double reviewScore;//float	公司评论分数	-

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCorpId() {
        return corpId;
    }

    public String getCorpLogo() {
        return corpLogo;
    }

    public String getCorpName() {
        return corpName;
    }

    public int getIndustry() {
        return industry;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getJid() {
        return jid;
    }

    public int getJobCnt() {
        return jobCnt;
    }

    public String getJobName() {
        return jobName;
    }

    public int getQuality() {
        return quality;
    }

    public String getQualityName() {
        return qualityName;
    }

    public Double getReviewScore() {
        return reviewScore;
    }

    public String getSalary() {
        return salary;
    }

    /**
     * The is prefix on the field name hasFollow follows the bean convention for a boolean property
     * called hasFollow.
     */
    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCorpLogo(String corpLogo) {
        this.corpLogo = corpLogo;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJobCnt(int jobCnt) {
        this.jobCnt = jobCnt;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    public void setReviewScore(Double reviewScore) {
        this.reviewScore = reviewScore;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

}
