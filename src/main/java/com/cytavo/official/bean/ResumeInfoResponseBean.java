package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 简历信息
 */

public class ResumeInfoResponseBean extends BaseResponse implements Serializable {

    /**
     * data
     */
    public Data data;

    /**
     * data
     */
    public static class Data implements Serializable {

        /**
         * content
         */
        public ContentBean content;

    }

    /**
     * content
     */
    public static class ContentBean implements Serializable {

        /**
         * msg
         */
        public String msg;

        /**
         * num
         */
        public int num;
        /**
         * updateDate
         */
        public long updateDate;
        /**
         * canApply
         */
        public boolean canApply;
        /**
         * refreshStatus
         */
        public boolean refreshStatus;

        /**
         * basicInfo
         */
        public BasicInfoBean basicInfo;

        /**
         * educationInfo
         */
        public EducationInfoBean educationInfo;

        /**
         * intentionInfo
         */
        public IntentionInfoBean intentionInfo;

        /**
         * practiceInfo
         */
        public PracticeInfoBean practiceInfo;

    }

    /**
     * 实践信息
     */
    public static class PracticeInfoBean implements Serializable {
        /**
         * completed
         */
        public boolean completed;

        /**
         * list
         */
        public List<PracticeBean> list;
    }

    /**
     * 实践
     */
    public static class PracticeBean implements Serializable {

        /**
         * pid
         */
        public Integer pid;

        /**
         * corpName
         */
        public String corpName;

        /**
         * department
         */
        public String department;

        /**
         * corpQuality
         */
        public Integer corpQuality;

        /**
         * corpScale
         */
        public Integer corpScale;

        /**
         * jobKind
         */
        public Integer jobKind;

        /**
         * positionIndustry
         */
        public Integer positionIndustry;

        /**
         * positionFunction
         */
        public Integer positionFunction;

        /**
         * positionExperience
         */
        public Integer positionExperience;

        /**
         * position
         */
        public String position;

        /**
         * salary
         */
        public String salary;

        /**
         * descr
         */
        public String descr;

        /**
         * startDate
         */
        public Long startDate;

        /**
         * endDate
         */
        public Long endDate;

        /**
         * subordinateCount
         */
        public Integer subordinateCount;

        /**
         * leaderPosition
         */
        public String leaderPosition;

        /**
         * completed
         */
        public boolean completed;

        /**
         * corpQualityName
         */
        public String corpQualityName;

        /**
         * corpScaleName
         */
        public String corpScaleName;

        /**
         * jobKindName
         */
        public String jobKindName;

        /**
         * positionIndustryName
         */
        public String positionIndustryName;

        /**
         * positionFunctionName
         */
        public String positionFunctionName;

        /**
         * positionExperienceName
         */
        public String positionExperienceName;

        /**
         * jobCity
         */
        public Integer jobCity;
        /**
         * jobCityName
         */
        public String jobCityName;
    }

    /**
     * EducationInfoBean
     */
    public static class EducationInfoBean implements Serializable {

        /**
         * completed
         */
        public boolean completed;

        /**
         * list
         */
        public List<EducationBean> list;
    }

    /**
     * educationInfo
     */
    public static class EducationBean implements Serializable {

        /**
         * eid
         */
        public Integer eid;

        /**
         * completed
         */
        public boolean completed;

        /**
         * schoolName
         */
        public String schoolName;

        /**
         * college
         */
        public String college;

        /**
         * major
         */
        public Integer major;

        /**
         * startDate
         */
        public Long startDate;

        /**
         * endDate
         */
        public Long endDate;

        /**
         * degree
         */
        public Integer degree;

        /**
         * isUnify
         */
        public Integer isUnify;

        /**
         * majorDescr
         */
        public String majorDescr;

        /**
         * majorName
         */
        public String majorName;

        /**
         * degreeName
         */
        public String degreeName;

        /**
         * isUnifyName
         */
        public String isUnifyName;

        /**
         * majorStr
         */
        public String majorStr;
    }

    /**
     * IntentionInfoBean
     */
    public static class IntentionInfoBean implements Serializable {
        /**
         * completed
         */
        public boolean completed;

        /**
         * huntJobType
         */
        public String huntJobType;

        /**
         * positionIndustryStr
         */
        public String positionIndustryStr;

        /**
         * positionFunctionStr
         */
        public String positionFunctionStr;

        /**
         * cityStr
         */
        public String cityStr;

        /**
         * salaryArea
         */
        public String salaryArea;
    }

    /**
     * basicInfo
     */
    public static class BasicInfoBean implements Serializable {

        /**
         * completed
         */
        public boolean completed;

        /**
         * sex
         */
        public Integer sex;

        /**
         * address
         */
        public String address;

        /**
         * domicile
         */
        public Integer domicile;

        /**
         * avatar
         */
        public String avatar;

        /**
         * mobile
         */
        public String mobile;

        /**
         * mobileOk
         */
        public boolean mobileOk;

        /**
         * email
         */
        public String email;

        /**
         * wechat
         */
        public String wechat;

        /**
         * marriage
         */
        public Integer marriage;

        /**
         * previewUrl
         */
        public String previewUrl;

        /**
         * liveCity
         */
        public Integer liveCity;

        /**
         * height
         */
        public Integer height;

        /**
         * weight
         */
        public Integer weight;

        /**
         * cardId
         */
        public Integer cardId;

        /**
         * qq
         */
        public String qq;

        /**
         * name
         */
        public String name;

        /**
         * userTitle
         */
        public String userTitle;

        /**
         * workYears
         */
        public Integer workYears;

        /**
         * cardType
         */
        public Integer cardType;

        /**
         * idCardNum
         */
        public String idCardNum;

        /**
         * age
         */
        public Integer age;

        /**
         * status
         */
        public Integer status;

        /**
         * nation
         */
        public String nation;

        /**
         * political
         */
        public Integer political;

        /**
         * birthday
         */
        public Long birthday;

        /**
         * cardInfoList
         */
        public List<CardInfoBean> cardInfoList;

        /**
         * position
         */
        public String position;

        /**
         * sexName
         */
        public String sexName;

        /**
         * domicileName
         */
        public String domicileName;

        /**
         * liveCityName
         */
        public String liveCityName;

        /**
         * marriageName
         */
        public String marriageName;

        /**
         * politicalName
         */
        public String politicalName;

        /**
         * workYearsName
         */
        public String workYearsName;

        /**
         * statusName
         */
        public String statusName;
    }

    /**
     * cardInfoList
     */
    public static class CardInfoBean implements Serializable {

        /**
         * cardId
         */
        public Integer cardId;

        /**
         * cardType
         */
        public Integer cardType;

        /**
         * schoolOrCorp
         */
        public String schoolOrCorp;

        /**
         * majorOrPosition
         */
        public String majorOrPosition;
    }

}
