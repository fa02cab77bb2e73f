/*
 * Paged request filtered by a city string and by timeMode, industry and tag ints.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class CareerTalkRequestBean extends BaseRequest {
    public int page;
    public int pageSize;
    public String city;
    public int timeMode;
    public int industry;
    public int tag;
}
