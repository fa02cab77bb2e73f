/*
 * Static wrappers that turn conversation actions into HTTP requests. Each method builds a new
 * parameter map, with numbers converted to decimal strings. It then hands the map, one of the
 * endpoint URLs below and a response class to the shared HttpManager singleton, which delivers the
 * parsed result to the caller's ResponseCallback. No state is kept between calls, so the methods
 * can be called in any order and from any caller. Twelve of the thirteen calls use post with a
 * single response bean; only getApplyFeedback uses getList with a list type.
 */
package com.cytavo.official.chat.main.conversation;

import android.util.Log;

import com.cytavo.official.chat.bean.BaseDataCodeResp;
import com.cytavo.official.chat.bean.BaseDataResp;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.bean.AppliedJob;
import com.cytavo.official.chat.main.conversation.bean.InBlackResp;
import com.cytavo.official.protocol.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConversationApi {
    /**
     * Each URL is ApiUrls.API_BASE_URL with a fixed path appended, built once when the class
     * loads, so changing the base URL later at run time does not affect these constants.
     */
    public static final String ACCEPT_WECHAT_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/wechat/accept";
    public static final String FEEDBACK_URL = ApiUrls.API_BASE_URL + "/job/JobApplyService/getApplyFeedBackByType";
    public static final String CHAT_FROM_JOB_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/chatfromjob";
    public static final String UNFIT_URL = ApiUrls.API_BASE_URL + "/business/recruit/apply/ajax/unfit";
    public static final String SEND_RESUME_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/sendresume";
    public static final String EXCHANGE_WECHAT_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/wechat/exchange";
    public static final String EXCHANGE_PHONE_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/phone/exchange";
    public static final String ACCEPT_PHONE_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/phone/accept";
    public static final String SEE_YOU_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/hrseeyou";
    public static final String VIEW_JOB_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/viewjob";
    public static final String INVITE_APPLY_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/inviteapply";
    public static final String IS_IN_BLACK_URL = ApiUrls.API_BASE_URL + "/msg/chatzl/isinblack";
    public static final String UNINTEREST_URL = ApiUrls.API_BASE_URL + "/business/recruit/apply/ajax/uninterest";
    public static final String MARK_READ_URL = ApiUrls.API_BASE_URL + "/job/JobApplyService/zlread";

    /**
     * Both ids are sent as decimal strings, so fromUid 42 and id 7 become "42" and "7". The reply
     * is parsed as a plain BaseResp.
     */
    static public void acceptWechat(int fromUid, int id, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("fromUid", String.valueOf(fromUid));
        p.put("id", String.valueOf(id));
        HttpManager.getInstance().post(ConversationApi.ACCEPT_WECHAT_URL, p, BaseResp.class, callback);
    }

    /**
     * Asks for one page of feedback of the given type. The page size is fixed at 30 here, not
     * taken from the caller. The callback is typed for AppliedJob, while the TypeToken tells the
     * client to parse an ArrayList of them.
     */
    static public void getApplyFeedback(int type, int page, ResponseCallback<AppliedJob> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("type", String.valueOf(type));
        p.put("page", String.valueOf(page));
        p.put("pageSize", String.valueOf(30));
        // The empty anonymous subclass is what lets Gson's TypeToken keep the generic
        // ArrayList<AppliedJob> type at run time; a plain class literal would lose the element
        // type.
        HttpManager.getInstance().getList(ConversationApi.FEEDBACK_URL, p, new TypeToken<ArrayList<AppliedJob>>() {
        }.getType(), callback);
    }

    /**
     * jid is put into the map as given, with no conversion or checks.
     */
    static public void chatFromJob(String jid, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("jid", jid);
        HttpManager.getInstance().post(ConversationApi.CHAT_FROM_JOB_URL, p, BaseResp.class, callback);
    }

    /**
     * markUnfit and markUninterested use the recruit path prefix instead of the chat one and parse
     * into BaseDataCodeResp. Only markUnfit also sends the numeric id.
     */
    static public void markUnfit(String encryptedId, int id, ResponseCallback<BaseDataCodeResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("encryptedId", encryptedId);
        p.put("id", String.valueOf(id));
        HttpManager.getInstance().post(ConversationApi.UNFIT_URL, p, BaseDataCodeResp.class, callback);
    }

    static public void markUninterested(String encryptedId, ResponseCallback<BaseDataCodeResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("encryptedId", encryptedId);
        HttpManager.getInstance().post(ConversationApi.UNINTEREST_URL, p, BaseDataCodeResp.class, callback);
    }

    /**
     * sendResume, exchangeWechat and exchangePhone each send only the peer's toUid. Only
     * exchangePhone parses into BaseDataResp instead of BaseResp.
     */
    static public void sendResume(int toUid, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("toUid", String.valueOf(toUid));
        HttpManager.getInstance().post(ConversationApi.SEND_RESUME_URL, p, BaseResp.class, callback);
    }

    static public void exchangeWechat(int toUid, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("toUid", String.valueOf(toUid));
        HttpManager.getInstance().post(ConversationApi.EXCHANGE_WECHAT_URL, p, BaseResp.class, callback);
    }

    static public void exchangePhone(int toUid, ResponseCallback<BaseDataResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("toUid", String.valueOf(toUid));
        HttpManager.getInstance().post(ConversationApi.EXCHANGE_PHONE_URL, p, BaseDataResp.class, callback);
    }

    /**
     * Takes the same parameters as acceptWechat but parses the reply into BaseDataResp.
     */
    static public void acceptPhone(int fromUid, int id, ResponseCallback<BaseDataResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("fromUid", String.valueOf(fromUid));
        p.put("id", String.valueOf(id));
        HttpManager.getInstance().post(ConversationApi.ACCEPT_PHONE_URL, p, BaseDataResp.class, callback);
    }

    static public void seeYou(int uid, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("uid", String.valueOf(uid));
        HttpManager.getInstance().post(ConversationApi.SEE_YOU_URL, p, BaseResp.class, callback);
    }

    /**
     * Sends auid as a string and jid unchanged. The debug log runs on every call, before the
     * request is handed to HttpManager.
     */
    static public void markRead(int auid, String jid, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("auid", String.valueOf(auid));
        p.put("jid", jid);
        Log.d("ConvLog", "read(118): " + jid);
        HttpManager.getInstance().post(ConversationApi.MARK_READ_URL, p, BaseResp.class, callback);
    }

    static public void viewJob(String jid, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("jid", jid);
        HttpManager.getInstance().post(ConversationApi.VIEW_JOB_URL, p, BaseResp.class, callback);
    }

    static public void inviteApply(int toUid, String jid, ResponseCallback<BaseResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("toUid", String.valueOf(toUid));
        p.put("jid", jid);
        HttpManager.getInstance().post(ConversationApi.INVITE_APPLY_URL, p, BaseResp.class, callback);
    }

    /**
     * The reply is parsed into InBlackResp and passed to the callback; this method does not read
     * it.
     */
    static public void checkInBlack(int toUid, ResponseCallback<InBlackResp> callback) {
        final Map<String, String> p = new HashMap<>();
        p.put("toUid", String.valueOf(toUid));
        HttpManager.getInstance().post(ConversationApi.IS_IN_BLACK_URL, p, InBlackResp.class, callback);
    }
}
