/*
 * Request body that reports HTTP failures. setContent turns one HttpErrorBean record, or a list of
 * them, into a JSON array string through the shared Gson instance. setTime and setNetWork fill
 * each record's timestamp and network type.
 */
package com.cytavo.official.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SendHttpErrorBean extends BaseRequest {
	public String content;

	public void setContent(HttpErrorBean content) {
		// Wraps the single record in a one-element list, so the payload is always a JSON array,
		// the same shape the list overload produces.
		ArrayList<HttpErrorBean> vList = new ArrayList<SendHttpErrorBean.HttpErrorBean>();
		vList.add(content);
		this.content = JsonUtil.getGson().toJson(vList);
	}

	public void setContent(ArrayList<HttpErrorBean> contentList ) {
		ArrayList<HttpErrorBean> vList = null;
		// A null list is serialized as an empty array, "[]", rather than as JSON null.
		if(contentList == null){
			vList = new ArrayList<SendHttpErrorBean.HttpErrorBean>();
		}
		else{
			vList = contentList;
		}
		
		this.content = JsonUtil.getGson().toJson(vList);
	}
	
	public static class HttpErrorBean {
		/**
		 * 服务器状态码
		 */
		public String serverStateCode;
		/**
		 * 接口地址
		 */
		public String apiUrl;
		/**
		 * 错误信息
		 */
		public String httpErrorMessage;
		/**
		 * 网络状态
		 */
		public String networkStatus;
		/**
		 * 业务信息-请求接口类型
		 */
		public String option;
		/**
		 * http状态码
		 */
		public String httpStateCode;
		/**
		 * 时间
		 */
		public String time;

		public void setTime() {
			Date d = new Date();
			// A new formatter is made on each call and formats the current time in the default
			// time zone.
			SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
					.getInstance();
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
			time = sdf.format(d);
		}

		public void setNetWork(Context context) {
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			if (info != null) {
				int type = info.getType();
                // Wi-Fi maps to wifi. Mobile uses the lower-cased extra info, or mobileNetWork
                // when that is null or empty. Any other type, or no active network, leaves an
                // empty string.
                if(type == ConnectivityManager.TYPE_WIFI){
                	 networkStatus = "wifi";
                }
                else if( type == ConnectivityManager.TYPE_MOBILE){
                	String extraInfo = info.getExtraInfo();
                	networkStatus = ((extraInfo!=null) && (!"".equals(extraInfo)))?extraInfo.toLowerCase(Locale.getDefault()):"mobileNetWork";
                }
                else{
                	networkStatus = "";
                }
			} else {
				networkStatus = "";
			}
		}
	}

}
