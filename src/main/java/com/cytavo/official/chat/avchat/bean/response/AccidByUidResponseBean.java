/*
 * Response shape for an accid lookup: data holds a list of items, each with an accid, token, name
 * and avatar.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class AccidByUidResponseBean extends BaseResponse {
    public Data data;

    public class Data {
        public List<AccidItem> accidList;
    }


    public class AccidItem {
        public String accid;
        public String token;
        public String name;
        public String avatar;
    }
}
