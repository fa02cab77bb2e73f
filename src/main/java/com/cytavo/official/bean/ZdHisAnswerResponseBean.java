/*
 * Response with one page of answers; each Content joins its question (id, text, follow flag) with
 * the answer, its praise and comment counts, and the answerer's profile.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class ZdHisAnswerResponseBean extends BaseResponse {
	public DataBean data;

	public static class Content {
		public int hasFollowQues;
		public int commentCount;
		public int qanswerId;
		public int questionId;
		public int hasPraise;
		public int praiseCount;
		public String questionContent;
		public int answerType;
		public String answerContent;
		public String answererName;
		public String userTitle;
		public int vip;
		public String avatar;
		public int answererUid;
		public int mediaLength;
		public String answerUrl;
	}

	public static class DataBean {
		public ArrayList<Content> content;
		/**
		 * isLastPage is an int flag, and the list is typed as an ArrayList rather than a List.
		 */
		public int isLastPage;
	}
}
