/*
 * Response with one page of question-and-answer entries plus two totals in data: askCount and
 * followQuestionCount.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class ZdMyConcernResponseBean extends BaseResponse {
	public DataBean data;

	/**
	 * Has the same fields as ZDHomeQAModel1 plus answerCount, so an entry can be copied across
	 * field by field.
	 */
	public static class Content {
		public int hasPraise;
		public int praiseCount;
		public String questionContent;
		public int questionId;
		public int commentCount;
		public int hasFollowQues;
		public int qanswerId;
		public int answerType;
		public String answerContent;
		public int mediaLength;
		public int answerCount;
		public String name;
		public String userTitle;
		public int vip;
		public String avatar;
		public String answerUrl;
		public int uid;
	}

	public static class DataBean {
		public ArrayList<Content> content;
		public int isLastPage;
		public int askCount;
		public int followQuestionCount;
	}
}
