/*
 * Paged BaseRequest for one hrUid, with page and pageSize ints.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class HrJobsRequestBean extends BaseRequest {
    public int hrUid;
    public int page;
    public int pageSize;
}
