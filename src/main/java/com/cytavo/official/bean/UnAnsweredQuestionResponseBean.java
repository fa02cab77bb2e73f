/*
 * Response with one page of questions, each giving the asker's avatar, uid and name plus creation
 * date, text and id, alongside answered and unanswered counts.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class UnAnsweredQuestionResponseBean extends BaseResponse {
	public DataBean data;

	public static class Content {
		public String questionerAvatar;
		public int questionerUid;
		public String questionerName;
		public long questionCreateDate;
		public String questionContent;
		public int questionId;
	}

	public static class DataBean {
		public int unAnsweredCount;
		public int answeredCount;
		public List<Content> content;
		/**
		 * The last-page marker is an int flag, not a boolean.
		 */
		public int isLastPage;
	}
}
