/*
 * Request naming, by uid, the talent to add to favourites.
 */
package com.cytavo.official.chat.talentsearch.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 人才收藏请求数据模型
 * 
 * 
 */
public class TalentSearchFavRequestBean extends BaseRequest
{
	public Integer uid;
	public TalentSearchFavRequestBean()
	{
	}
}
