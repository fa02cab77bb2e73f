/*
 * Response for a single answer. data.content holds, in one flat object, the question text and
 * asker's name alongside the answerer's name, title, avatar and answer body, plus praise and read
 * counts. Unlike AnswerDetailResponseBean, it has no answer list and no paging flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class AnswerDetailResponseBean1 extends BaseResponse implements Serializable {
    public Data data;

    public static class Content implements Serializable {
        public String questionContent;
        public String questionerName;
        public String answererName;
        public String userTitle;
        public int readCount;
        public String avatar;
        public int vip;
        public int answerType;
        public int mediaLength;
        public String answerContent;
        public int hasPraise;
        public int praiseCount;
        public int answererUid;
        public String answerUrl;
    }

    public static class Data implements Serializable {
        public Content content;
    }
}
