/*
 * Response whose data carries its own result code and message, distinct from the outer code
 * inherited from BaseResponse. The inner code reads 0 when absent.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.http.BaseResponse;

public class SaveCorpNameResponseBean extends BaseResponse {

    /**
     * data : {"code":0,"msg":""}
     */

    public Data data;

    public class Data {
        /**
         * code : 0
         * msg :
         */

        public int code;
        public String msg;
    }
}
