/*
 * Paged BaseRequest whose page and pageSize ints stay 0 until set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class HrEmergRecuitRequestBean extends BaseRequest {
    public int page;
    public int pageSize;
}
