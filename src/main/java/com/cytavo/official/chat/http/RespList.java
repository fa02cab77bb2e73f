/*
 * Wraps a parsed JSON array as a BaseResp, so list replies reach
 * ResponseCallback.onSuccess(RespList).
 */
package com.cytavo.official.chat.http;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.ArrayList;

/**
 * 列表返回对象
 */
public class RespList<T> extends BaseResp {
	public ArrayList<T> responseList; // 一级数据

	@Override
	public String toString() {
		return "RespList{" + "responseList=" + responseList + "} "
				+ super.toString();
	}
}
