/*
 * Holds a user profile returned by the server. BaseResp supplies whatever common response fields
 * it has, and the single data field holds a DataBean made of plain getters and setters with no
 * checks. DataBean is a non-static inner class, so each instance keeps a reference to its
 * enclosing UserInfoResp and can only be built through one.
 */
package com.cytavo.official.chat.im.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class UserInfoResp extends BaseResp {

    /**
     * Stays null until setData is called, so callers must check it before reading the profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public class DataBean {

        /**
         * The int fields default to 0 when never set, so a 0 uid, identity or shieldStatus cannot
         * be told apart from a value that was never filled in.
         */
        private int uid;
        private int identity;
        private String name;
        private String schoolOrCorp;
        private String avatar;
        private String jumpUrl;
        private int shieldStatus;
        private String remarks;

        /**
         * These accessors sit above the field they use; Java allows this because methods can reach
         * an instance field wherever it is declared.
         */
        public String getMajorOrPosition() {
            return majorOrPosition;
        }

        public void setMajorOrPosition(String majorOrPosition) {
            this.majorOrPosition = majorOrPosition;
        }

        private String majorOrPosition;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSchoolOrCorp() {
            return schoolOrCorp;
        }

        public void setSchoolOrCorp(String schoolOrCorp) {
            this.schoolOrCorp = schoolOrCorp;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getShieldStatus() {
            return shieldStatus;
        }

        public void setShieldStatus(int shieldStatus) {
            this.shieldStatus = shieldStatus;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
