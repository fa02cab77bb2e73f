/*
 * Models a response giving the user's ticket count, coin balance and a list of privilege entries,
 * with a hasMore flag and three info strings. BaseResp gains one data field; everything sits in
 * DataBean, whose accessors store and return values unchanged. One field is mapped to a
 * differently spelled JSON key through a Gson annotation.
 */
package com.cytavo.official.chat.privilege.bean;

import com.cytavo.official.chat.bean.BaseResp;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrivilegeMineResp extends BaseResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int myTicket;//我的聊天券张数
        private int myMoney;//我的打赏币余额
        /**
         * Element type is PrivilegeMine; null when the payload omits the list.
         */
        private List<PrivilegeMine> privilegeDetails;//权益详情列表
        private boolean hasMore;
        private String resumeInfo;
        private String chatInfo;
        /**
         * Gson reads and writes this field under the JSON key "postionInfo", so the Java field can
         * be renamed freely but the annotation value must keep matching the key the server sends.
         */
        @SerializedName("postionInfo")
        private String positionInfo;

        public String getPositionInfo() {
            return positionInfo;
        }

        public void setPositionInfo(String positionInfo) {
            this.positionInfo = positionInfo;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getMyMoney() {
            return myMoney;
        }

        public void setMyMoney(int myMoney) {
            this.myMoney = myMoney;
        }

        public int getMyTicket() {
            return myTicket;
        }

        public void setMyTicket(int myTicket) {
            this.myTicket = myTicket;
        }

        public String getResumeInfo() {
            return resumeInfo;
        }

        public void setResumeInfo(String resumeInfo) {
            this.resumeInfo = resumeInfo;
        }

        public String getChatInfo() {
            return chatInfo;
        }

        public void setChatInfo(String chatInfo) {
            this.chatInfo = chatInfo;
        }

        public List<PrivilegeMine> getPrivilegeDetails() {
            return privilegeDetails;
        }

        public void setPrivilegeDetails(List<PrivilegeMine> privilegeDetails) {
            this.privilegeDetails = privilegeDetails;
        }
    }
}
