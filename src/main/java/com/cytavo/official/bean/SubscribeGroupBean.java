/*
 * Groups SubscribeItemBean entries in listData under one integer type code.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

public class SubscribeGroupBean {
	public ArrayList<SubscribeItemBean> listData;
	public int type;
}
