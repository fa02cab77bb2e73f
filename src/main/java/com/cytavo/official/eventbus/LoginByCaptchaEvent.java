/*
 * Carries an account, a captcha string and an int verifyAuth value, all unset by default.
 */
package com.cytavo.official.eventbus;

public class LoginByCaptchaEvent {
    public String account;
    public String loginCaptcha;
    public int verifyAuth;
}
