/*
 * Response for requestHrCorp: company name and address plus an int result, alongside the
 * BaseResponse fields.
 */
package com.cytavo.official.chat.system.bean.response;

import com.cytavo.official.http.BaseResponse;

public class GetHRCorpResponseBean extends BaseResponse {

    public String corpName;
    public String corpAddress;
    public int result;
}
