/*
 * Paging request with page and pageSize ints, both zero unless assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AnsweredQuestionRequestBean extends BaseRequest {
    public int page;
    public int pageSize;
}
