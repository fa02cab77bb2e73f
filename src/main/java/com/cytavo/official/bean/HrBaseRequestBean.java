/*
 * BaseRequest built only through its constructor, which takes the int hrUid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class HrBaseRequestBean extends BaseRequest {
    public int hrUid;

    public HrBaseRequestBean(int hrUid) {
        this.hrUid = hrUid;
    }
}
