/*
 * Response whose data holds a chatMsgList of MMessage objects and an integer remaining count.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class MessageArrivedResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public ArrayList<MMessage> chatMsgList;
		public int remaining;
	}
}
