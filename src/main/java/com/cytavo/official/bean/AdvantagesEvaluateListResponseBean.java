/*
 * Response whose data holds a list of AdvantagesEvaluate groups, each with a people count, a
 * last-page flag and a UserInfo list, plus a separate list of Integer percents.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class AdvantagesEvaluateListResponseBean extends BaseResponse implements Serializable {
    public Data data;

    /**
     * Has no fields of its own and only encloses AdvantagesEvaluate, which is what the list holds.
     */
    public static class AllUserInfo implements Serializable {

        public static class AdvantagesEvaluate implements Serializable {
            public int peopleCount;
            public boolean isLastPage;
            public List<UserInfo> userInfoList;
        }
    }

    public static class Data implements Serializable {
        public List<AllUserInfo.AdvantagesEvaluate> allUserInfoList;
        public List<Integer> percents;
    }
}
