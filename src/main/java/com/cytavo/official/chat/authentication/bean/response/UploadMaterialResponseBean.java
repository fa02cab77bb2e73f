/*
 * Response whose data holds only an inner int code, 0 when absent; the sample shows -1.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.http.BaseResponse;

public class UploadMaterialResponseBean extends BaseResponse {

    /**
     * data : {"code":-1}
     */

    public Data data;

    public class Data {
        /**
         * code : -1
         */

        public int code;
    }
}
