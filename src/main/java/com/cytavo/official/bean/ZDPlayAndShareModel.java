/*
 * Bundles an Android View with answer media and share fields, so one object carries both.
 */
package com.cytavo.official.bean;

import android.view.View;

public class ZDPlayAndShareModel {
	public View convertView;
	public int shareType;
	public String uid;
	public int answerType;
	public String answerUrl;
	public int mediaLength;
	public String answerContent;
	public int questionId;
	public int qAnswerId;
}
