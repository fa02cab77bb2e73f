package com.cytavo.official.bean;

import java.io.Serializable;

public class InterestedMembersResponseBean implements Serializable {

    public static class InterestMember implements Serializable {

        public static class InterestMemberItem implements Serializable {
            private int feelingStatus;
            private String avatar;
            private String name;
            private String schoolOrCorp;
            private String majorOrPosition;
            private String interestedDate;
            private int uid;

            public int getFeelingStatus() {
                return feelingStatus;
            }

            public String getAvatar() {
                return avatar;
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

            public String getInterestedDate() {
                return interestedDate;
            }

            public int getUid() {
                return uid;
            }
        }
    }
}
