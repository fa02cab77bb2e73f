/*
 * BaseRequest with three int fields: sid, value and operate.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ImGroupSettingReqBean extends BaseRequest {
    public int sid;
    public int value;
    public int operate;
}
