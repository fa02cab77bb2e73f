/*
 * Paged BaseRequest with keyword and filter fields, where city is a String, whereas
 * FilterPartTimeJobsRequestBean uses an int city.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class InteractiveInfoRequestBean extends BaseRequest {
    public int pageSize;
    public int page;
    public String keyWords;
    public int type;
    public String city;
    public int positionFunction;
    public int industry;
}
