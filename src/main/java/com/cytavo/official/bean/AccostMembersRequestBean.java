/*
 * Paged member query in which page and pageSize pick the slice and type and isFilter are ints. The
 * string filters, such as corp, school and keywords, stay null unless set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AccostMembersRequestBean extends BaseRequest {
    public int type;
    public int pageSize;
    public int page;
    public int isFilter;
    public String profession;
    public String jobType;
    public String experience;
    public String corp;
    public String school;
    public String major;
    public String keywords;
}
