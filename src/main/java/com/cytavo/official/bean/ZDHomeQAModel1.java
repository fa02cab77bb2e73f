/*
 * One question-and-answer card: ids, counts, int flags such as hasPraise, text, answerer profile,
 * and a media URL with its length.
 */
package com.cytavo.official.bean;

public class ZDHomeQAModel1 {
	public int qanswerId;
	public int praiseCount;
	public int hasPraise;
	public int commentCount;
	public int hasFollowQues;
	public int questionId;
	public int answerType;
	public String avatar;
	public String answerContent;
	public String questionContent;
	public String name;
	public String userTitle;
	public int vip;
	public int uid;
	public int mediaLength;
	public String answerUrl;
}
