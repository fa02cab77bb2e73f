/*
 * Serializable response model for a job detail page, where one data object splits the payload into
 * sections such as map visibility flags, a location card, header, base info, company, recruiter,
 * description and bottom bar. Every section class here is a non-static inner class implementing
 * Serializable. All fields are public and are read or written directly, with no accessors or
 * logic.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class NewPositionDetailBean extends BaseResponse implements Serializable {
  public Data data;

  /**
   * As a non-static inner class, Data can only be created through an enclosing
   * NewPositionDetailBean, and each instance keeps a hidden reference to that bean, which Java
   * serialization writes out as well.
   */
  public class Data implements Serializable {
    public IsShowMap isShowMap;
    public PoiCard poiCard;
    public JobDetailBottom jobDetailBottom;
    public JobDetailInfoBean jobDetailBase;
    public JobDetailTop jobDetailTop;
    public JobDetailCorp jobDetailCorp;
    public JobDetailHrBean jobDetailHr;
    public JobDetailIntro jobDetailIntro;
  }

  public class JobDetailHr implements Serializable {
    public String avatar;
    public String name;
    public String recruitPageUrl;
    public String position;
    public int isOnline;
    public int uid;
    public int isAuth;
    public int sex;
    public int hrResumeHandle;
    public int hrJobCnt;
  }

  public class JobDetailIntro implements Serializable {
    public String intro;
    public List<PartTimeItem> partTimes; // 兼职时段描述

    public boolean isShowAllIntro; // 描述是否完全展示
    public int isPartTime; // 是否是兼职（0：否，1：一日制，5：周结，6：月结）
  }

  public class JobDetailCorp implements Serializable {
    public int isPayingUser;// 是否是金牌用户
    public String corpIndustry;//企业所属行业，多个以逗号分隔
    public String corpName;
    public String corpCity;
    public String corpLog;
    public String corpQuality;
    public String corpScaleName;
    public String corpAvater;
    public String corpScale;
    public String corpURL;
    public String cid;
    public String companyCommentCount;
    /**
     * corpId is a long while cid above it is a String; both are kept as received and are not
     * checked against each other here.
     */
    public long corpId;

    public boolean isB2C;// 是否是B2C
    public int scorePersent;
  }

  public class JobDetailTop implements Serializable {
    public String title; // 顶部标题
    public String subTitle; // 顶部灰色副标题
    public String picUrl; // 图片
    public int isBonus; // 是否是悬赏；0：否，1：是。
    public String shareUrl;
    public boolean showReportButton;
    public boolean hasReport;
    public String reportUrl;
    public String cardTitle;
    public String cardSubTitle;
    public String cardShareUrl;
  }

  public class JobDetailBottom implements Serializable {
    public String crawJobUrl;// （爬站）职位详情

    public String applyUrl;
    public int isCrawlJob;// 是否是爬站详情，1是，0否
    public int isApply;// 用户是否已经申请过该职位，0未申请，1已申请
    public int isExpired;// 是否过期，1是，0否
    public int jobSource; // 从哪入口进来，0：其他，1：IM跳转过来。
    public boolean isOnlineApplyJob;// 是否能在线申请职位
  }

  public class JobDetailBase implements Serializable {

    public String jobName;
    public String corpName;
    public int isFav;
    public long createDate;
    public int count;
    public List<String> keywords;
    public String jobSalary;
    public String workCity;
    public int workedYearMin;
    public int jobWorkTimeType;// 工作性质（1全职，2实习，3兼职）
    public int isHunterJob; // 是否是猎头职位，1是，0否
    public int jobSeq; // 职位的 id

    public String education;
    public String jid;
    public String settlementPeriod;// 工资结算周期(实习，兼职)
    /**
     * These three flags are stored apart from jobWorkTimeType above, and nothing in this class
     * keeps them in step with it.
     */
    public boolean partTime;
    public boolean fullTime;
    public boolean intern;
    public int internshipDays; // 实习天数
  }

  public class IsShowMap implements Serializable {
    public boolean RECOMMEND;
    public boolean SIMILARITY;
    public boolean CORP_RECRUITING;
  }

  public class PoiCard implements Serializable {
    /**
     * Only coordinates live here; the display distance and address arrive as ready-made strings
     * beside it and are not computed from lat and lng in this class.
     */
    public XiaopoiCard poi;
    public String distanceStr;
    public String address;
    public boolean hasNearByJob;
  }

  public class XiaopoiCard implements Serializable {
    public double lng; // 经度
    public double lat; // 纬度
  }

}
