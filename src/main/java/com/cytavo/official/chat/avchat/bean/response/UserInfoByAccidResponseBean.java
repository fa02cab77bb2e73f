/*
 * Response shape whose data carries the uid, name and avatar of one looked-up user.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.http.BaseResponse;

public class UserInfoByAccidResponseBean extends BaseResponse {
    public Data data;

    public class Data {

        public int uid;
        public String name;
        public String avatar;
    }
}
