/*
 * Request with email, phone number and authenticode strings, each null unless set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AuthentiCodeRequestBean extends BaseRequest {
    public String email;
    public String phoneNumber;
    public String authenticode;
}
