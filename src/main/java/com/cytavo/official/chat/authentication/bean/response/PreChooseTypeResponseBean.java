/*
 * Response to the verification pre-check that AuthorizeStatus caches. Its data carries the audit
 * status, the available verification methods, and refusal and display details.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.http.BaseResponse;

public class PreChooseTypeResponseBean extends BaseResponse {


    /**
     * data : {"verifyType":{"isShowCard":1,"isShowEmail":0,"isShowLicense":0},"verifyStatus":1}
     */


    public Data data;

    /**
     * Int flags, one per verification method. isShowWorkCard is absent from the sample and reads 0
     * when not sent.
     */
    public class VerifyType {
        /**
         * isShowCard : 1
         * isShowEmail : 0
         * isShowLicense : 0
         */

        public int isShowCard;
        public int isShowEmail;
        public int isShowLicense;
        public int isShowWorkCard;
    }

    public class Data {
        /**
         * verifyType : {"isShowCard":1,"isShowEmail":0,"isShowLicense":0}
         * verifyStatus : 1
         */
        public Integer serviceStatus;//1：审核中 4：审核失败 8：已付款 16：未付款
        /**
         * Compared by AuthorizeStatus against its AUTH_ constants; it is boxed, so null there
         * counts as AUTH_UNDO.
         */
        public Integer auditStatus;

        public String bgImgUrl;
        /**
         * Returned by AuthorizeStatus.getVerifyType; null when not sent.
         */
        public VerifyType verifyType;
        public String defaultEmail;
        public Integer verifyStatus;

        public Integer refuseType;//1：营业执照：2：身份证（BDLicence接口） 3：身份证（BDFace接口）
        public String refuseMsg;//拒绝信息，显示到app端，多个用\n换行
        public String refuseCorpName;//上次提交的营业执照或者名片上的公司名

        public Integer hrStatus;//是否是HR  hrStatus         整型，0： 不是hr，1：是hr
        public Boolean hasEnterpriseEmail;//是否有企业邮箱

        /**
         * Plain ints used as flags, 0 when absent.
         */
        public int isInviteNewShow;//是否显示新版实名认证邀请页面
        public int isAuditPassPop;//是否是首次审核通过
        public String inviteNewUrl;//侧边栏实名认证跳转地址
        public boolean editable;//是否可编辑 true-可以编辑  false-不可以
    }
}
