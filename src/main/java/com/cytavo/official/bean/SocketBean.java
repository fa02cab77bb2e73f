/*
 * Websocket message shapes: WebsocketBaseBean carries the common header fields, and each nested
 * subclass adds its own payload, if it has one.
 */
package com.cytavo.official.bean;

import com.cytavo.official.bean.GetSlideCountsResponseBean.CountModel;
import java.util.List;

public class SocketBean {

	public static class MessageWsBean extends WebsocketBaseBean {
	}

	public static class RedBubbleBean extends WebsocketBaseBean {
		public DataBean data;

		public static class DataBean {
			/**
			 * Counts reuse GetSlideCountsResponseBean.CountModel, so both sources share one model.
			 */
			public List<CountModel> content;
		}
	}

	public static class WebsocketBaseBean {
		public String apiName;
		public int needReceipt;
		public String dataId;
		public long timeStamp;
		public int sendOrReply;
	}
}
