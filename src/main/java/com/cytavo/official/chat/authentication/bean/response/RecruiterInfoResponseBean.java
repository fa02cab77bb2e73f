/*
 * Response whose data holds an inner result code, a message and isCorpComplete, a boolean that
 * reads false when absent.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.http.BaseResponse;

public class RecruiterInfoResponseBean extends BaseResponse {

    public Data data;

    public class Data {
        /**
         * code : 0
         * msg :
         * isCorpComplete : true
         */

        public int code;
        public boolean isCorpComplete;
        public String msg;
    }
}
