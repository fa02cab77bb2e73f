/*
 * Request carrying a question id, answer URL, answer text and an int duration.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AnswerQuestionRequestBean extends BaseRequest {
    public int questionId;
    public String answerUrl;
    public String answerContent;
    public int duration;
}
