/*
 * Response whose data returns an inner result code, a message and a list of CorpInfo entries, each
 * a company id and name.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.chat.authentication.bean.CorpInfo;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class SendVerifyCodeResponseBean extends BaseResponse {

    /**
     * data : {"code":0,"msg":"","list":[{"cid":"123","corpName":"XXX公司"}]}
     */

    public Data data;

    public class Data {
        /**
         * code : 0
         * msg :
         * list : [{"cid":"123","corpName":"XXX公司"}]
         */

        public int code;
        public String msg;
        /**
         * Null when the list key is absent.
         */
        public List<CorpInfo> list;
    }
}
