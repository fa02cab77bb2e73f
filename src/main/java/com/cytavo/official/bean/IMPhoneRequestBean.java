/*
 * BaseRequest with two int fields, fromUid and id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class IMPhoneRequestBean extends BaseRequest {
    public int fromUid;
    public int id;
}
