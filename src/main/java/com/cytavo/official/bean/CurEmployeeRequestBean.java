/*
 * Paged request: a long corpId plus int page and pageSize fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class CurEmployeeRequestBean extends BaseRequest {
    public long corpId;
    public int page;
    public int pageSize;
}
