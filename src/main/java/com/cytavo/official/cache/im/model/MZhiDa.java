/*
 * Content with text, buttonContent, type, and the questionId, qanswerId and answerUid integers,
 * all @Expose.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MZhiDa extends BaseContent {
	@Expose
	public String text;
	@Expose
	public String buttonContent;
	@Expose
	public int type;
	@Expose
	public int questionId;
	@Expose
	public int qanswerId;
	@Expose
	public int answerUid;
}
