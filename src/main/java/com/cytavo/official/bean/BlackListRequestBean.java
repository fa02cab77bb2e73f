/*
 * Paging request with pageNum and pageSize ints, both zero unless assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class BlackListRequestBean extends BaseRequest {
    public int pageNum;
    public int pageSize;
}
