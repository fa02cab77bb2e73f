/*
 * Paged BaseRequest with three int filters (city, partTimeProfession and salarySettling), each 0
 * when unset.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class FilterPartTimeJobsRequestBean extends BaseRequest {
    public int page;
    public int pageSize;
    public int city;
    public int partTimeProfession;
    public int salarySettling;
}
