/*
 * A question's text, asker name, creation time as a long, and id.
 */
package com.cytavo.official.bean;

public class ZDHomeQAModel3 {
	public String questionContent;
	public String name;
	public long createDate;
	public int questionId;
}
