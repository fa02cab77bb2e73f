/*
 * Builds the request parameters for the company follow call and the favourites-list call. It posts
 * them through the shared HttpManager, which parses the reply into the given response class and
 * hands it to the callback.
 */
package com.cytavo.official.chat.corp;

import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.corp.bean.CorpCollectResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注企业、收藏列表
 */
public class CorpCollectApi {

	public static final String FOLLOW_CORP_URL = ApiUrls.BASE_URL + "/corp/FollowService/followCorp";
	public static final String FAV_LIST_URL = ApiUrls.BASE_URL + "job/JobCollectionService/listFav";

	/**
	 * 关注/取消关注
	 * @param corpIds
	 * @param type 0-关注  1-取消关注
	 */
	public static void followCorp(String corpIds, int type,
			ResponseCallback<BaseResp> callback) {

		// All values are sent as strings. corpIds is passed through unchanged, so the caller
		// formats it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("corpIds", corpIds);
		params.put("type", String.valueOf(type));
		HttpManager.getInstance()
				.post(FOLLOW_CORP_URL, params, BaseResp.class, callback);

	}

	/**
	 * The fragment passes page 1 on refresh and favType 1 for this list.
	 */
	public static void listFav(int page, int favType, ResponseCallback<CorpCollectResp> calback) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("favType", String.valueOf(favType));
		HttpManager.getInstance()
				.post(FAV_LIST_URL, params, CorpCollectResp.class, calback);

	}

}
