/*
 * Response for a question and its answers. data.qcontent holds the Question and data.acontent a
 * page of Answer entries. The flags hasAnswered, isLastPage, hasFollowQues, hasPraise and
 * hasFollowUser are ints rather than booleans, so they are compared as numbers.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class AnswerDetailResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Question implements Serializable {
        public String questionContent;
        public String name;
        public int answerCount;
        public int readCount;
        public String avatar;
        public int vip;
        public int followQuesCount;
        public int uid;
        public int hasFollowQues;
    }

    public static class Answer implements Serializable {
        public int answerType;
        public int qanswerId;
        public String avatar;
        public int vip;
        /**
         * Answer holds uid and answererUid as two separate ints, and nothing here keeps them
         * equal.
         */
        public int uid;
        public String name;
        public int mediaLength;
        public int hasPraise;
        public int praiseCount;
        public String userTitle;
        public String answerUrl;
        public int answererUid;
        public int commentCount;
        public int hasFollowUser;
        public String answerContent;
    }

    public static class Data implements Serializable {
        public Question qcontent;
        public int hasAnswered;
        public int isLastPage;
        public List<Answer> acontent;
    }
}
