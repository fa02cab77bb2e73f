/*
 * Request body that adds only a company name to BaseRequest.
 */
package com.cytavo.official.chat.authentication.bean.request;

import com.cytavo.official.http.BaseRequest;

public class SaveCorpNameRequestBean extends BaseRequest {

    public String corpName;
}
