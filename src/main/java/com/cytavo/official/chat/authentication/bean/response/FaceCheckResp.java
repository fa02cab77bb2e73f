/*
 * Response whose private data, reached through getData and setData, reports two audit statuses. It
 * also carries a title and body text describing the current state. Getters and setters only copy
 * fields.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

public class FaceCheckResp extends BaseResp{

    /**
     * data : {"corpAuditStatus":0,"descTitle":"身份证正在认证中","descContent":"身份证认证依赖身份证颁发机构，通常需要2-3个工作日","idAuditStatus":0}
     */

    private FaceCheck data;

    /**
     * Null when the response carried no data object.
     */
    public FaceCheck getData() {
        return data;
    }

    public void setData(FaceCheck data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer FaceCheckResp instance.
     */
    public static class FaceCheck {
        /**
         * corpAuditStatus : 0
         * descTitle : 身份证正在认证中
         * descContent : 身份证认证依赖身份证颁发机构，通常需要2-3个工作日
         * idAuditStatus : 0
         */

        private int corpAuditStatus;
        private String descTitle;
        private String descContent;
        /**
         * Like corpAuditStatus, this is a plain int: an absent status reads as 0, the same as an
         * explicit 0.
         */
        private int idAuditStatus;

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

        public int getIdAuditStatus() {
            return idAuditStatus;
        }

        public void setIdAuditStatus(int idAuditStatus) {
            this.idAuditStatus = idAuditStatus;
        }
    }
}
