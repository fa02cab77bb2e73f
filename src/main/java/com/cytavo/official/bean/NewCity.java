/*
 * Serializable city record with name, id, flag, and full and short pinyin. The two-argument
 * constructor sets only name and pinyin, so id and flag stay 0.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class NewCity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public int id;
	public int flag;
	public String pinyin;
	public String pinyinShort;

	public String getPinyin() {
		return pinyin;
	}

	public NewCity() {
	}

	public NewCity(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}
}
