/*
 * Holds one industry news item as a type code plus the raw JSON in t, and turns t into a typed
 * object on demand, caching the result.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.util.GsonUtils;
import com.google.gson.JsonObject;

/**
 * 业界资讯基类
 * 
 */
public class JobFieldSecretNewsBaseDataBean
{
	/** 消息类型 */
	private int type;

	/** 内容的原始JSON，按类型解析 */
	private JsonObject t;

	private Object objContent;

	/**
	 * 获取消息类型
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * 设置消息类型
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	public JsonObject getT()
	{
		return t;
	}

	public void setT(JsonObject t)
	{
		this.t = t;
	}

	/**
	 * Parses t with GsonUtils on the first call and caches the object, so later calls return it
	 * even if setT has since changed t. Callers must pass the same clazz each time, since the
	 * cached object is cast unchecked; t must be set before the first call, and a null parse
	 * result is parsed again on the next call.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getContent(Class<T> clazz)
	{
		if (objContent == null)
		{
			objContent = GsonUtils.toObj(t.toString(), clazz);
		}
		return (T) objContent;
	}
}
