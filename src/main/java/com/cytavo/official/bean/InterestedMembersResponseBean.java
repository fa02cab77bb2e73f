/*
 * Not a BaseResponse and has no fields itself; it only nests types, where InterestMemberItem
 * extends MutualMembersResponseBean.MutualMember.MutualMemberItem with a read-only int
 * feelingStatus.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class InterestedMembersResponseBean implements Serializable {

    public static class InterestMember implements Serializable {

        public static class InterestMemberItem extends MutualMembersResponseBean.MutualMember.MutualMemberItem {
            private int feelingStatus;

            public int getFeelingStatus() {
                return feelingStatus;
            }
        }
    }
}
