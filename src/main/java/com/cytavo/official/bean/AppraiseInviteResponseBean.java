/*
 * Response whose nested data carries content and msg strings plus expId, toUid, expType and gender
 * as ints.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class AppraiseInviteResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String content;
        public int expId;
        public int toUid;
        public int expType;
        public int gender;
        public String msg;
    }
}
