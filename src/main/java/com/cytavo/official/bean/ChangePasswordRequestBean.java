/*
 * Request carrying authenticode, newPassword, email and phoneNumber strings, each null unless set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ChangePasswordRequestBean extends BaseRequest {
    public String authenticode;
    public String newPassword;
    public String email;
    public String phoneNumber;
}
