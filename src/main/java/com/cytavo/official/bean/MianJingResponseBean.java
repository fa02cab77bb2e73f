/*
 * Holds a baseInfoList of MianJinListBean rows and a separate count, both read through getters.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

public class MianJingResponseBean {
	private ArrayList<MianJinListBean> baseInfoList;
	private int count;

	public ArrayList<MianJinListBean> getBaseInfoList() {
		return baseInfoList;
	}

	public int getCount() {
		return count;
	}
}
