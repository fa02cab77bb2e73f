/*
 * Response with an apply URL, an int popApply and a phoneNeedVerify flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class ApplyPositionResponseBean extends BaseResponse implements Serializable {
    public String applyUrl;
    public int popApply;
    public boolean phoneNeedVerify;
}
