/*
 * Response describing a company's audit result and profile. The private data object, reached
 * through getData, holds status ints, a display title and content, and the company's name, alias,
 * address and intro. Industry, scale and quality each come twice, as an int code and as a
 * ready-made display string. Only the inner LicenceCheck implements Serializable.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

import java.io.Serializable;

public class LicenceCheckResp extends BaseResp {

    /**
     * data : {"corpAuditStatus":1,"descContent":"审核通过","descTitle":"合作伙伴审核通过","corpName":"自己","corpAlias":"","corpIndustry":"300","corpIndustryStr":"计算机/互联网/通信/电子","corpScale":6,"corpScaleStr":"10000人以上","corpQuality":1,"corpQualityStr":"私营","corpAddress":"","corpIntro":""}
     */

    private LicenceCheck data;

    /**
     * Null when the response had no data object.
     */
    public LicenceCheck getData() {
        return data;
    }

    public void setData(LicenceCheck data) {
        this.data = data;
    }

    /**
     * Serializable, so a LicenceCheck can be handed on whole, for example as an Intent extra.
     * Being static nested, it needs no outer instance.
     */
    public static class LicenceCheck  implements Serializable{
        /**
         * corpAuditStatus : 1
         * descContent : 审核通过
         * descTitle : 合作伙伴审核通过
         * corpName : 自己
         * corpAlias :
         * corpIndustry : 300
         * corpIndustryStr : 计算机/互联网/通信/电子
         * corpScale : 6
         * corpScaleStr : 10000人以上
         * corpQuality : 1
         * corpQualityStr : 私营
         * corpAddress :
         * corpIntro :
         */

        private int corpStatus;
        /**
         * Plain int status alongside corpStatus. Both read 0 when absent, so a missing value and
         * an explicit 0 look alike.
         */
        private int corpAuditStatus;
        private String descTitle;
        private String descContent;
        private String corpName;
        /**
         * Alias, address and intro may arrive as empty strings, as in the sample, or be null when
         * absent.
         */
        private String corpAlias;
        /**
         * Industry code; its readable label arrives separately in corpIndustryStr, and nothing
         * here derives one from the other.
         */
        private int corpIndustry;
        private String corpIndustryStr;
        /**
         * Scale code, paired the same way with corpScaleStr; in the sample, code 6 arrives with
         * the label for 10000 or more staff.
         */
        private int corpScale;
        private String corpScaleStr;
        /**
         * Quality code paired with corpQualityStr; in the sample, 1 comes with the label for
         * privately owned.
         */
        private int corpQuality;
        private String corpQualityStr;
        private String corpAddress;
        private String corpIntro;

        /**
         * Getters and setters only copy fields; no conversion happens between codes and labels.
         */
        public int getCorpStatus() {
            return corpStatus;
        }

        public void setCorpStatus(int corpStatus) {
            this.corpStatus = corpStatus;
        }

        public int getCorpAuditStatus() {
            return corpAuditStatus;
        }

        public void setCorpAuditStatus(int corpAuditStatus) {
            this.corpAuditStatus = corpAuditStatus;
        }

        public String getDescTitle() {
            return descTitle;
        }

        public void setDescTitle(String descTitle) {
            this.descTitle = descTitle;
        }

        public String getDescContent() {
            return descContent;
        }

        public void setDescContent(String descContent) {
            this.descContent = descContent;
        }

        public String getCorpName() {
            return corpName;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public String getCorpAlias() {
            return corpAlias;
        }

        public void setCorpAlias(String corpAlias) {
            this.corpAlias = corpAlias;
        }

        public int getCorpIndustry() {
            return corpIndustry;
        }

        public void setCorpIndustry(int corpIndustry) {
            this.corpIndustry = corpIndustry;
        }

        public String getCorpIndustryStr() {
            return corpIndustryStr;
        }

        public void setCorpIndustryStr(String corpIndustryStr) {
            this.corpIndustryStr = corpIndustryStr;
        }

        public int getCorpScale() {
            return corpScale;
        }

        public void setCorpScale(int corpScale) {
            this.corpScale = corpScale;
        }

        public String getCorpScaleStr() {
            return corpScaleStr;
        }

        public void setCorpScaleStr(String corpScaleStr) {
            this.corpScaleStr = corpScaleStr;
        }

        public int getCorpQuality() {
            return corpQuality;
        }

        public void setCorpQuality(int corpQuality) {
            this.corpQuality = corpQuality;
        }

        public String getCorpQualityStr() {
            return corpQualityStr;
        }

        public void setCorpQualityStr(String corpQualityStr) {
            this.corpQualityStr = corpQualityStr;
        }

        public String getCorpAddress() {
            return corpAddress;
        }

        public void setCorpAddress(String corpAddress) {
            this.corpAddress = corpAddress;
        }

        public String getCorpIntro() {
            return corpIntro;
        }

        public void setCorpIntro(String corpIntro) {
            this.corpIntro = corpIntro;
        }
    }
}
