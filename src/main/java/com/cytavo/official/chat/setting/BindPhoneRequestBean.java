/*
 * Carries a phone number and authenticode as public fields on top of BaseRequest.
 */
package com.cytavo.official.chat.setting;

import com.cytavo.official.http.BaseRequest;

public class BindPhoneRequestBean extends BaseRequest {
    public String phoneNumber;

    public String authenticode;
}
