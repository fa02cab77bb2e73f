/*
 * Response with one page of comments, each naming a first and second user, with text, praise count
 * and praise flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class ZdCommentListResponseBean extends BaseResponse {
	public DataBean data;

	public static class Content {
		public int commentId;
		public String firstUserAvatar;
		public String firstUserName;
		public int praiseCount;
		public int hasPraise;
		public String secondUserName;
		public String commentComment;
		/**
		 * commentCreateDate is an int, unlike the long dates in other beans here.
		 */
		public int commentCreateDate;
		public int firstUid;
	}

	public static class DataBean {
		public List<Content> content;
		public int isLastPage;
	}
}
