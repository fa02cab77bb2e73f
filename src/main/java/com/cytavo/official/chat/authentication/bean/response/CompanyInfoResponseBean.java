/*
 * Response whose data holds an inner result code and a corpMemberId, both plain ints that read 0
 * when absent.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.http.BaseResponse;

public class CompanyInfoResponseBean extends BaseResponse {

    public Data data;

    public class Data {
        /**
         * code : 0
         * corpMemberId : 0
         */

        public int code;
        public int corpMemberId;
    }
}
