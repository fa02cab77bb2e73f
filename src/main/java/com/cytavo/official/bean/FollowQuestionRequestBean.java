/*
 * BaseRequest subclass sending a single int questionId.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class FollowQuestionRequestBean extends BaseRequest {
    public int questionId;
}
