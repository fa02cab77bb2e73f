/*
 * Response for a page of answered questions. data.content lists Content rows, each with question
 * and answer ids, the asker's name and question, and the answer's type, length, text and URL. data
 * also carries answered and unanswered counts.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class AnsweredQuestionResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Content implements Serializable {
        public int questionId;
        public int qanswerId;
        public String avatar;
        public int vip;
        public String questionerName;
        public String questionContent;
        /**
         * A long, unlike the int fields around it, so it can hold values beyond the int range.
         */
        public long answerCreateDate;
        public int answerType;
        public int mediaLength;
        public String answerContent;
        public int answerCount;
        public String answerUrl;
    }

    public static class Data implements Serializable {
        public int unAnsweredCount;
        public int answeredCount;
        public List<Content> content;
        /**
         * An int, not a boolean, so callers compare it as a number.
         */
        public int isLastPage;
    }
}
