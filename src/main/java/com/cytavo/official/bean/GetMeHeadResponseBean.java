package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class GetMeHeadResponseBean extends BaseResponse implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String avatarUrl;
        private String name;
        private String schoolOrCorp;
        private String majorOrPosition;
        private int userStatus;
        private int corpId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        public String getSchoolOrCorp() {
            return schoolOrCorp;
        }

        public String getMajorOrPosition() {
            return majorOrPosition;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public int getCorpId() {
            return corpId;
        }
    }
}
