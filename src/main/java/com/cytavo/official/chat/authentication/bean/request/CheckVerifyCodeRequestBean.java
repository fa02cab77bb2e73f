/*
 * Request body carrying a verification code together with an email and a boxed auth type that
 * stays null unless set.
 */
package com.cytavo.official.chat.authentication.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CheckVerifyCodeRequestBean extends BaseRequest {
    /**
     * code : 208731
     * email :
     * authType : 1
     */

    public String code;
    public String email;
    public Integer authType;//1、邮箱，2、营业执照

}
