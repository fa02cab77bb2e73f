/*
 * Pairs a list of position rows with a count, both exposed through getters only.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

public class PositionListBeanNew {
	private ArrayList<PostionListBean> baseInfoList;
	private int count;

	public ArrayList<PostionListBean> getBaseInfoList() {
		return baseInfoList;
	}

	public int getCount() {
		return count;
	}
}
