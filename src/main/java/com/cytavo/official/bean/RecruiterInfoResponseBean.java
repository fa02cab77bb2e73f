/*
 * Response whose nested Data reports whether company info is complete, with its own code and msg.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * @Description: 是否完成个人信息认证
 */

public class RecruiterInfoResponseBean extends BaseResponse {

    public Data data;

    public class Data {
        public boolean isCorpComplete;
        public int code;
        public String msg;
    }

}
