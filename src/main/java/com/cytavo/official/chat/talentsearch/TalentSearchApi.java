/*
 * Static helpers for the talent search screens: candidate and talent searches, hot keywords,
 * search history with deletion, typing suggestions, and adding or removing a saved talent. Unlike
 * SystemApi, every method takes a request body built by the caller and only adds RequestOptions
 * before handing the URL, body, response class, options, Context and callback to
 * RequestManager.getInstance().postRequest. No state is kept between calls, and results arrive
 * only through the supplied HttpCallback.
 */
package com.cytavo.official.chat.talentsearch;

import android.content.Context;

import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.chat.talentsearch.bean.response.SearchSuggestResponseBean;
import com.cytavo.official.chat.talentsearch.bean.response.TalentListResponseBean;
import com.cytavo.official.chat.talentsearch.bean.response.TalentSearchHistroyResponseBean;
import com.cytavo.official.chat.talentsearch.bean.response.TalentSearchHotKeywordsResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

/**
 * 搜人才相关API
 */
public class TalentSearchApi {

    /** 候选人列表 */
    public static final String RECRUIT_LIST_URL = ApiUrls.BASE_URL + "/business/recruit/list";
    /** 搜索历史 */
    public static final String SEARCH_HISTORY_URL = ApiUrls.BASE_URL + "/business/talent/search/history";
    /** 删除搜索历史 */
    public static final String SEARCH_HISTORY_DELETE_URL = ApiUrls.BASE_URL + "/business/talent/search/history/delete";
    /** 搜索联想 */
    public static final String SEARCH_SUGGESTION_URL = ApiUrls.BASE_URL + "/business/talent/search/suggestion";
    /** 热门关键字 */
    public static final String HOT_KEYWORDS_URL = ApiUrls.BASE_URL + "/business/talent/search/hotKeyWord";
    /** 人才收藏 */
    public static final String FAV_TALENT_URL = ApiUrls.BASE_URL + "/business/talent/search/fav";
    /** 删除收藏 */
    public static final String DELETE_FAV_TALENT_URL = ApiUrls.BASE_URL + "/business/talent/search/deleteFav";
    /** 搜索人才 */
    public static final String TALENT_LIST_URL = ApiUrls.BASE_URL + "/business/talent/search/list";

    /**
     * 搜索候选人
     */
    public static void searchCandidates(Context context, BaseRequest reqBean,
                                        HttpCallback<CandidateListResponseBean> httpCallback) {
        // showToast is true here and in deleteSearchHistory, favoriteTalent, unfavoriteTalent and
        // searchTalents, and false in getHotKeywords, getSearchHistory and getSearchSuggestions.
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // This request goes to RECRUIT_LIST_URL, outside the talent/search path that the other
        // URLs share, and parses into CandidateListResponseBean from the candidate package.
        RequestManager.getInstance().postRequest(RECRUIT_LIST_URL, reqBean, CandidateListResponseBean.class, options, context,
                httpCallback);
    }

    /**
     * 热门关键字
     */
    public static void getHotKeywords(Context context, BaseRequest reqBean,
                                      HttpCallback<TalentSearchHotKeywordsResponseBean> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        // Hot keywords use a caller-built body like the searches, and nothing here caches the
        // result, so each call is a new request.
        RequestManager.getInstance().postRequest(HOT_KEYWORDS_URL, reqBean, TalentSearchHotKeywordsResponseBean.class, options, context,
                httpCallback);
    }

    /**
     * 搜索历史记录
     */
    public static void getSearchHistory(Context context, BaseRequest req,
                                        HttpCallback<TalentSearchHistroyResponseBean> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(SEARCH_HISTORY_URL, req, TalentSearchHistroyResponseBean.class, options, context,
                httpCallback);
    }

    /**
     * 删除搜索历史
     */
    public static void deleteSearchHistory(Context context, BaseRequest req, HttpCallback<BaseResponse> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // Deletion, favoriting and unfavoriting all parse into plain BaseResponse, so their
        // callbacks get only the base fields and no updated list; a screen that shows history or
        // favorite state has to refresh it itself.
        RequestManager.getInstance().postRequest(SEARCH_HISTORY_DELETE_URL, req, BaseResponse.class, options, context,
                httpCallback);
    }

    /**
     * 搜索联想
     */
    public static void getSearchSuggestions(Context context, BaseRequest req,
                                            HttpCallback<SearchSuggestResponseBean> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(SEARCH_SUGGESTION_URL, req, SearchSuggestResponseBean.class, options, context,
                httpCallback);
    }

    /**
     * 收藏人才
     */
    public static void favoriteTalent(Context context, BaseRequest req, HttpCallback<BaseResponse> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // favoriteTalent and unfavoriteTalent differ only in URL, FAV_TALENT_URL versus
        // DELETE_FAV_TALENT_URL, so the talent to act on must already be in the caller's request
        // body.
        RequestManager.getInstance().postRequest(FAV_TALENT_URL, req, BaseResponse.class, options, context,
                httpCallback);
    }

    /**
     * 取消收藏人才
     */
    public static void unfavoriteTalent(Context context, BaseRequest req, HttpCallback<BaseResponse> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(DELETE_FAV_TALENT_URL, req, BaseResponse.class, options, context,
                httpCallback);
    }

    /**
     * 搜索人才
     */
    public static void searchTalents(Context context, BaseRequest reqBean, HttpCallback<TalentListResponseBean> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // Like searchCandidates, this accepts any BaseRequest, so all search fields and paging
        // come from the caller's subclass.
        RequestManager.getInstance().postRequest(TALENT_LIST_URL, reqBean, TalentListResponseBean.class, options, context,
                httpCallback);
    }

}
