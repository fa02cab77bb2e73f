package com.cytavo.official.chat.authentication.bean.request;

import com.cytavo.official.http.BaseRequest;

public class RecruiterInfoRequestBean extends BaseRequest {
    /**
     * realName :
     * gender : 0
     * position : 招聘经理
     * avatar :
     * extension : 6001
     * email :
     * corpName : 小牛2
     * cid : 8859680
     * startYear : 1900
     * startMonth : 1
     * endYear : 2100
     * endMonth : 1
     */

    public String realName;
    /**
     * Boxed so each field can stay null rather than default to 0, which for gender already means
     * unknown.
     */
    public Integer gender;//性别	0：未知 1：男 2：女
    public String position;//职位	字符串
    public String avatar;//头像	字符串
    public String extension;//分机号	字符串
    public String mobile;// 联系方式	字符串
    public String email;//邮箱地址	字符串
    public String corpName;
    public String cid;
    public String zipcode;//邮编
    public String tel;//企业电话
    /**
     * Years run from 1900 to 2100 and months from 1 to 12. The sample, 1900-01 to 2100-01, spans
     * the whole allowed range.
     */
    public Integer startYear;//开始日期	整型，从1900年到2100年
    public Integer startMonth;//开始月份	整型，从1到12月
    public Integer endYear;//结束日期	整型，从1900年到2100年
    public Integer endMonth;
    public Integer authType;
    public Integer corpMemberId;

}
