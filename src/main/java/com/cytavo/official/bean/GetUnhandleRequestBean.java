/*
 * Paged BaseRequest that uses pageNum, not page, alongside pageSize.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class GetUnhandleRequestBean extends BaseRequest {
    public int pageNum;
    public int pageSize;
}
