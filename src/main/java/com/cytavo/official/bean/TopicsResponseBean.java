/*
 * Read-only pair of a ListTopicsBean list and a count, with getters and no setters.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

public class TopicsResponseBean {
	private ArrayList<ListTopicsBean> baseInfoList;
	private int count;

	public ArrayList<ListTopicsBean> getBaseInfoList() {
		return baseInfoList;
	}

	public int getCount() {
		return count;
	}
}
