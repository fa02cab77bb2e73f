/*
 * Response type that adds an Info object to BaseResponse; Info holds an integer code and a msg
 * string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class InterviewInviteResponseBean extends BaseResponse implements Serializable {
    public Info info;

    public static class Info implements Serializable {
        public int code;
        public String msg;
    }
}
