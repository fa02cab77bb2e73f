/*
 * Holds a single private tag string, exposed read-only through getTag.
 */
package com.cytavo.official.bean;

public class SkillTagBean {
	private String tag;

	public String getTag() {
		return tag;
	}
}
