/*
 * Response whose data holds a question's content text, a name and a read count, plus an int
 * hasAnswered code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class QuestionDetailResponseBean extends BaseResponse {
	public DataBean data;

	public static class Content {
		public String questionContent;
		public String name;
		public int readCount;
	}

	public static class DataBean {
		public Content content;
		public int hasAnswered;
	}
}
