/*
 * Request bean with account, loginCaptcha and password strings and an integer verifyAuth.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class LoginRequestBean extends BaseRequest {
    public String account;
    public String loginCaptcha;
    public int verifyAuth;
    public String password;
}
