/*
 * Request with paging ints page and pageSize plus answer, type and question ids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AnswerDetailRequestBean extends BaseRequest {
    public int qanswerId;
    public int answerType;
    public int page;
    public int pageSize;
    public int quesAnswerId;
    public int questionId;
}
