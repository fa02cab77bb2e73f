/*
 * BaseRequest subclass carrying a long corpId, wider than the int in CorpEmployeeRequestBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class CorpInfoRequestBean extends BaseRequest {
    public long corpId;
}
