/*
 * A question with its answer count, follow flag and asker uid, nesting one AnswerItem in
 * userAnswerBase that holds the answer text, media, counts and answerer profile.
 */
package com.cytavo.official.bean;

public class ZdHisListenerBean {
	public AnswerItem userAnswerBase;
	public int hasFollowQues;
	public int questionId;
	public String questionContent;
	public int answerCount;
	public int questionerUid;

	public static class AnswerItem {
		public int praiseCount;
		public int hasPraise;
		public int commentCount;
		public int answerType;
		public String answerContent;
		public int mediaLength;
		public String answererName;
		public String userTitle;
		public int vip;
		public String answerUrl;
		public int answererUid;
		public int qanswerId;
		public String avatar;
	}
}
