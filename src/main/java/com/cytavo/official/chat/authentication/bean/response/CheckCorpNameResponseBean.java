package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.http.BaseResponse;

public class CheckCorpNameResponseBean extends BaseResponse {


    /**
     * data : {"isAuthenticatedCorp":false,"isEmailInCorpDomains":true}
     */

    public Data data;

    public class Data {
        /**
         * isAuthenticatedCorp : false
         * isEmailInCorpDomains : true
         */

        public boolean isAuthenticatedCorp;//是否已认证公司 =false 且  isEmailInCorpDomains=false 弹出email认证
        /**
         * A missing key leaves the field false. Both false is the combination that triggers email
         * verification.
         */
        public boolean isEmailInCorpDomains;
    }
}
