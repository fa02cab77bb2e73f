/*
 * Response whose data wraps the list of matching CorpInfo entries, each holding a company id and
 * name.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.chat.authentication.bean.CorpInfo;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class GetCorpByKeywordResponseBean extends BaseResponse {

    /**
     * data : {"list":[{"cid":"123","corpName":"XXX公司"}]}
     */

    public Data data;

    /**
     * Both data and list are null when their keys are absent.
     */
    public class Data {
        /**
         * list : [{"cid":"123","corpName":"XXX公司"}]
         */

        public List<CorpInfo> list;
    }

}
