/*
 * Each static method builds a fresh HashMap of string parameters, turning ints into text with
 * String.valueOf, and hands it to the shared HttpManager instance with a response class and the
 * caller's callback. No state is kept between calls. The four endpoint URLs are joined onto
 * ApiUrls.BASE_URL once, when the class loads.
 */
package com.cytavo.official.chat.im;

import com.cytavo.official.chat.bean.BaseDataCodeResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.im.bean.AddTagResp;
import com.cytavo.official.chat.im.bean.TagListResp;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/** Requests of the remark and tag screen, posted through HttpManager. */
public class Http {
    /**
     * Built once at class initialisation, so a later change to BASE_URL is not picked up.
     */
    private static final String REMARK_TAGS_URL = ApiUrls.BASE_URL + "/msg/chatzl/remarktags";
    private static final String ADD_TAG_URL = ApiUrls.BASE_URL + "/msg/chatzl/addtag";
    private static final String SAVE_REMARK_TAGS_URL = ApiUrls.BASE_URL + "/msg/chatzl/saveremarktags";
    private static final String DELETE_TAG_URL = ApiUrls.BASE_URL + "/msg/chatzl/deletetag";

    public static void getRemarkTags(int uid, ResponseCallback<TagListResp> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The uid is sent as decimal text, for example 42 as "42".
        params.put("uid", String.valueOf(uid));
        HttpManager.getInstance().post(REMARK_TAGS_URL, params, TagListResp.class, callback);
    }

    public static void addTag(String tagName, ResponseCallback<AddTagResp> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // tagName is put as given, with no trimming or empty check here.
        params.put("tagName", tagName);
        HttpManager.getInstance().post(ADD_TAG_URL, params, AddTagResp.class, callback);
    }

    /** tagIds is the comma-joined list of the selected tag ids, for example "3,7". */
    public static void saveRemarkTags(int uid, String remarks, String tagIds, ResponseCallback<BaseDataCodeResp> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(uid));
        // remarks and tagIds pass through unchanged; the caller must join the ids itself.
        params.put("remarks", remarks);
        params.put("tagIds", tagIds);
        // The reply is parsed into BaseDataCodeResp, the same type deleteTag uses.
        HttpManager.getInstance().post(SAVE_REMARK_TAGS_URL, params, BaseDataCodeResp.class, callback);
    }

    /** isDelete false asks first; true confirms the deletion. */
    public static void deleteTag(int tagId, boolean isDelete, ResponseCallback<BaseDataCodeResp> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tagId", String.valueOf(tagId));
        // The flag is sent as "1" or "0", so a first call with false sends isDelete=0.
        params.put("isDelete", isDelete ? "1" : "0");
        HttpManager.getInstance().post(DELETE_TAG_URL, params, BaseDataCodeResp.class, callback);
    }
}
