/*
 * BaseRequest with two ints, sid and status, both 0 unless set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ImGroupInOutReqBean extends BaseRequest {
    public int sid;
    public int status;
}
