/*
 * Response holding a nested Info with one int code, plus a long time value beside it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class AcceptOrRefuseResponseBean extends BaseResponse implements Serializable {
    public Info info;
    public long time;

    public static class Info implements Serializable {
        public int code;
    }
}
