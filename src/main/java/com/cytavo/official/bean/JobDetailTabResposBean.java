/*
 * Response whose data carries an isShowMap of three booleans: SIMILARITY, RECOMMEND and
 * CORP_RECRUITING. Each of them defaults to false when it is not set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class JobDetailTabResposBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public IsShowMap isShowMap;

        public static class IsShowMap implements Serializable {
            public boolean SIMILARITY;
            public boolean RECOMMEND;
            public boolean CORP_RECRUITING;
        }
    }
}
