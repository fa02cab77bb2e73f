/*
 * Response shape for a member list. data.members holds Member entries, each with display strings,
 * a tag list, a description and a list of CommonBuddy entries, and data.resultStatus carries an
 * int status beside them.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccostMembersResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Member extends BaseResponse implements Serializable {
        public String name;
        public int gender;
        public String avatar;
        public String schoolOrCorp;
        public String majorOrPosition;
        public String degreeOrIndustry;
        public String startOrExperience;
        public int identity;
        public String cityName;
        public List<String> tags;
        public String desc;
        /**
         * Each CommonBuddy carries only an avatar string and a uid.
         */
        public List<CommonBuddy> commonBuddies;
        public int uid;
    }

    public static class CommonBuddy implements Serializable {
        public String avatar;
        public int uid;
    }

    public static class Data implements Serializable {
        /**
         * Declared as ArrayList, so the list can be passed directly where an ArrayList is
         * required.
         */
        public ArrayList<Member> members;
        public int resultStatus;
    }
}
