/*
 * Builds a "userEvent" message on the websocket base bean, stamped with the current user id;
 * callers fill in data.
 */
package com.cytavo.official.bean;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SocketBean.WebsocketBaseBean;

import java.util.Map;

/**
 * 
 * 打点接口
 */
public class MobclickBean extends WebsocketBaseBean {

	public Data data = new Data();

	/** The signed-in user the event is sent for. */
	public int uid;

	/**
	 * The user id is read only once, here, so an instance built before sign-in keeps that earlier
	 * value after the user signs in.
	 */
	public MobclickBean() {
		this.apiName = "userEvent";
		uid = CytavoApp.getUserIdInt();
		needReceipt = 0;
		sendOrReply = 1;
	}

	/**
	 * Data is an inner (non-static) class, so creating one outside needs an enclosing
	 * MobclickBean, as the initializer of data does.
	 */
	public class Data {
		public String event;
		public String pageName;
		public Map<String, String> paramMap;
	}
}
