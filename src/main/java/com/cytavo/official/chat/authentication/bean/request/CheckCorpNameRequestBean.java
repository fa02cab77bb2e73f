/*
 * Request body that adds a company name and an email address to BaseRequest; either may be left
 * null.
 */
package com.cytavo.official.chat.authentication.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CheckCorpNameRequestBean extends BaseRequest {
    /**
     * corpName : 小牛
     * email :
     */

    public String corpName;
    public String email;
}
