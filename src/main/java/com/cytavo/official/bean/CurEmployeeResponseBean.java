/*
 * Returns one page of EmployeeBean entries, with a hasMore boolean for paging kept alongside.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class CurEmployeeResponseBean extends BaseResponse implements Serializable {
    public List<EmployeeBean> curEmployeeList;
    public boolean hasMore;
}
