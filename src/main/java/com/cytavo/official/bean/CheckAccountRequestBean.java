/*
 * Request carrying email and phone strings, each null unless set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class CheckAccountRequestBean extends BaseRequest {
    public String email;
    public String phone;
}
