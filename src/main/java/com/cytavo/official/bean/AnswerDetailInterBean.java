/*
 * Wraps one AnswerDetailResponseBean.Answer with an isShow flag, false by default.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class AnswerDetailInterBean implements Serializable {
    public AnswerDetailResponseBean.Answer answer;
    public boolean isShow;
}
