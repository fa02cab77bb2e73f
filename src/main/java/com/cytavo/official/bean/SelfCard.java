/*
 * Pairs a view-type number with an untyped content object for one personal-card entry. The
 * constructor sets both, and setters can replace them.
 */
package com.cytavo.official.bean;

/**
 * 个人名片每项内容实体
 * 
 */
public class SelfCard {
	/**
	 * 模块viewtype;
	 */
	private int locViewType;
	/**
	 * 对应模块内容;
	 */
	private Object content;

	public SelfCard(int locViewType, Object content) {
		super();
		this.locViewType = locViewType;
		this.content = content;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public int getLocViewType() {
		return locViewType;
	}

	public void setLocViewType(int locViewType) {
		this.locViewType = locViewType;
	}

	@Override
	public String toString() {
		// Prints only the view type and leaves content out.
		return "SelfCard{locViewType=" + locViewType + "}";
	}
}
