/*
 * Response whose data holds a type, url, msg and a raw Gson JsonObject, which getContent turns
 * into a caller-chosen class on demand.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.http.BaseResponse;
import com.google.gson.JsonObject;

/**
 * 运营管理通用bean
 */
public class SanResponseBean extends BaseResponse {

	/**
	 *  数据
	 */
	public Data data;

	public class Data {
		/**
		 * 类型
		 */
		public int type;

		/*
		 * 链接
		 */
		public String url;
		
		/**
		 * 内容
		 */
		public String msg;
		
		public JsonObject paramJson;
	}
	
	/**
	 * Returns null when paramJson is absent; otherwise it turns the JsonObject back into JSON text
	 * for GsonUtils.toObj. The data field must be set first.
	 */
	public <T> T getContent(Class<T> clazz){
		if(data.paramJson == null){
			return null;
		}
		return GsonUtils.toObj(data.paramJson.toString(), clazz);
	}
}
