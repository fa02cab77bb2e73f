/*
 * Response bean whose data holds a single url string, beside BaseResponse.
 */
package com.cytavo.official.chat.pay;

import com.cytavo.official.http.BaseResponse;

public class PayGuanggaoResponseBean extends BaseResponse {
    public Data data;

    public class Data {
        public String url;
    }
}
