/*
 * Receives and sends chat messages. A websocket "message" push only triggers an HTTP poll. The
 * poll fetches messages newer than currentRequestId, persists the new maximum id, filters each
 * message and either stores it or acts on it, and reports through EventBus. It polls again every
 * 2000 ms while the server reports remaining messages. Sending is an HTTP post whose reply sets
 * the stored message status (0 sent, 1 failed) and posts a MessageDeliveredStatusEvent. Profile
 * requests and group in/out and setting calls wrap RequestManager. getInstance must run first so
 * the subscription and the starting id exist.
 */
package com.cytavo.official.cache.im.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.IMPollingRequsetBean;
import com.cytavo.official.bean.ImGroupInOutReqBean;
import com.cytavo.official.bean.ImGroupSettingReqBean;
import com.cytavo.official.bean.MessageArrivedResponseBean;
import com.cytavo.official.bean.ProfileRequestBean;
import com.cytavo.official.bean.ProfileResponseBean;
import com.cytavo.official.bean.SocketBean.MessageWsBean;
import com.cytavo.official.a.ScreenAdManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.eventbus.ClearUnreadCountEvent;
import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;
import com.cytavo.official.cache.im.http.response.MessageSendResponseBean;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.counts.EmptyBean;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.flag.FlagHolder;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.official.eventbus.MessageLargeArrivedEvent;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.event.ResponseHandler;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * @Description: IM负责管理类，如：websocket --》负责新消息的接收,其中拉取消息是websocket触发的，
 * 消息发送是http请求。
 * @fileName: IMManager.java
 */
public class IMManager {

    /**
     * The single shared instance. releaseIMManager sets it back to null, so the next getInstance
     * builds a new instance and subscribes again.
     */
    private static IMManager mInstance;
    /**
     * Highest message id pulled so far. It is sent as the poll's starting id, replaced by the last
     * id of each non-empty batch, and also written to the database.
     */
    public int currentRequestId;
    /**
     * Kept so releaseIMManager can unsubscribe the same handler object that was subscribed.
     */
    ResponseHandler<MessageWsBean> mHandler;
    private Object obj = new Object();
    /**
     * A flag that callers set through setIsShowLoadingTop and read back with getIsShowLoadingTop;
     * nothing else in this class reads it.
     */
    private boolean mIsShowLoadingTop;

    /**
     * Only the first call creates the instance and registers the websocket with that call's
     * context. Later calls return the existing instance and ignore their context.
     */
    public static IMManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IMManager();
            mInstance.registerMessageWebSocket(context);
        }

        return mInstance;
    }

    /**
     * 注册监听消息到达的Websocket。
     */
    private void registerMessageWebSocket(final Context context) {
        // Starts from the persisted latest id, so a new instance does not fetch messages that
        // earlier polls already pulled.
        currentRequestId = DaoUtils.getManagerDao(context).getDaoSession()
                .getMLastestMessageIdDao().getLatestMessageId();
        // The push payload is only checked for null; the messages themselves are always fetched by
        // the HTTP poll.
        mHandler = new ResponseHandler<MessageWsBean>() {
            @Override
            public void onSuccess(MessageWsBean arg0) {
                super.onSuccess(arg0);
                Log.d("zxy", "onSuccess(77): registerMessageWebSocket");
                if (null != arg0) {
                    Log.d("zxy", "onSuccess(80): ");
                    postMessagePollingRequest1(context);
                }
            }
        };
        // Subscribing after mHandler is assigned lets releaseIMManager later remove this exact
        // handler.
        SocketManager.getInstance().subscribe("message",
                MessageWsBean.class, mHandler);
    }

    /**
     * Description:手动释放IMManager
     */
    public void releaseIMManager() {
        // mHandler is null only if registration never ran, and then there is nothing to
        // unsubscribe.
        if (null != mHandler) {
            SocketManager.getInstance().unsubscribe("message",
                    MessageWsBean.class, mHandler);
        }

        // 清除IMManager对象
        mInstance = null;
    }

    /**
     * @param context
     * @Description: 主动拉取消息。
     */
    public void postMessagePollingRequest1(final Context context) {
        Log.d("zxy", "postMessagePollingRequest1(96): poll");
        // The request keeps the id it was sent with. After currentRequestId advances, request.id
        // still holds the previous maximum and is passed on as maxMessageId.
        final IMPollingRequsetBean request = new IMPollingRequsetBean();
        request.id = currentRequestId;
        RequestOptions options = new RequestOptions();
        // Polling runs without user action, so its errors show no toast.
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.IM_MESSAGE_POLLING, request,
                MessageArrivedResponseBean.class, options, context,
                new HttpCallback<MessageArrivedResponseBean>() {

                    @Override
                    public void onSuccess(MessageArrivedResponseBean response) {
                        super.onSuccess(response);

                        // A code of -1 or a missing body ends this round. FlagHolder(false) is
                        // posted on every path that stops polling.
                        if (response == null || response.code == -1
                                || response.data == null) {
                            EventBus.getDefault().post(new FlagHolder(false));
                            return;
                        }
                        if (response.data.chatMsgList != null
                                && !response.data.chatMsgList.isEmpty()) {
                            // Example: polling from id 100 returns ids 101 to 105.
                            // currentRequestId becomes 105, the id of the last element, and is
                            // saved before any message is handled, while each message still gets
                            // maxMessageId 100.
                            ArrayList<MMessage> messages = response.data.chatMsgList;
                            // 更新内存和数据库中的最大id
                            currentRequestId = messages.get(messages.size() - 1).id;
                            DaoUtils.getManagerDao(context).getDaoSession()
                                    .getMLastestMessageIdDao().insertOrReplaceLastestMessageId(currentRequestId);
                            // 通知消息到达，消息到达时将该次请求到到的消息传进去。
                            int size = messages.size();
                            // The index i and the batch size travel with each message, so
                            // listeners know where it sits in the batch.
                            for (int i = 0; i < size; i++) {
                                MMessage message = messages.get(i);
                                handleMessageArrived(context, message, i, size, request.id);
                            }
                            // A batch of 10 or more also posts MessageLargeArrivedEvent. For such
                            // a batch, notifyMessageArrived posts per-message events only for the
                            // conversation that is currently open.
                            if (messages.size() >= 10) {
                                EventBus.getDefault().post(new MessageLargeArrivedEvent());
                            }
                        } else {
                            // An empty list still falls through to the remaining check below.
                            EventBus.getDefault().post(new FlagHolder(false));
                        }

                        // A non-zero remaining count schedules another poll after 2000 ms, and
                        // this repeats until the server reports 0. new Handler() binds to the
                        // looper of the thread that runs this callback.
                        if (response.data.remaining != 0) {
                            // 还有剩余消息，稍后继续拉取
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    postMessagePollingRequest1(context);
                                }
                            }, 2000);
                        } else {
                            EventBus.getDefault().post(new FlagHolder(false));
                        }

                    }

                    // A failure or no network ends the round the same way as an empty response,
                    // and no retry is scheduled.
                    @Override
                    public void onFailed(String info) {
                        super.onFailed(info);
                        EventBus.getDefault().post(new FlagHolder(false));
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        EventBus.getDefault().post(new FlagHolder(false));
                    }
                });
    }

    /**
     * Filters one polled message, then either acts on a control type (31, 33, 34 or 44) without
     * storing it, or stores it and notifies listeners. The checks run in order, and the first
     * check that fails drops the message.
     */
    private void handleMessageArrived(Context context, MMessage message, int i, int size, int maxMessageId) {

        // showApps中未标记0x20位的消息不处理。
        if ((message.showApps & 0x20) != 0X20) {
            // Example: showApps 0x21 has the 0x20 bit set and continues, while 0x01 lacks it and
            // is dropped here.
            return;
        }
        // 如果该数据已经在数据库中存在了，就不链接数据库了。
        if (MMessageDao.getInstance().isContainsByMessageId(ImUtils.regroupId(message, getUserId()), message.id)) {
            // A message already stored under the same id in its conversation is dropped, so
            // polling an overlapping range inserts no duplicates.
            return;
        }
        // 若果clientMsgId在数据库中已经存在，那么就不更新界面显示了。
        if (!TextUtils.isEmpty(message.clientMsgId) && MMessageDao.getInstance().isContainsByClientMsgId(ImUtils.regroupId(message, getUserId()), message.clientMsgId)) {
            // A stored row with the same clientMsgId in this conversation means the message is
            // already held locally, so it is dropped before any event fires.
            return;
        }
        // 设置message的readStatus字段。
        message.conversationId = ImUtils.regroupId(message, getUserId());
        // readStatus is derived, not copied: it is 1 for the types isMarkReadStatusYes accepts or
        // when isRead is 1, and 0 otherwise.
        message.readStatus = IMManager.isMarkReadStatusYes(message, maxMessageId) ? 1 : 0;
        // Types 1003 and 38 have their status set to 2 before any later step.
        if (message.msgType == 1003) {
            message.status = 2;
        }
        if (message.msgType == 38) {
            message.status = 2;
        }

        // 收到此类消息时刷新头像或重新请求资料。
        if (message.msgType == 31) {
            // When fromUid equals toUid, RefreshMeHeadEvent is posted in addition to the branch
            // below.
            if (message.fromUid == message.toUid) {
                EventBus.getDefault().post(new RefreshMeHeadEvent());
            }
            // A message from the current user posts EmptyBean. Any other sender's profile is
            // fetched again, and the getUserProfile overload saves it.
            if (message.fromUid == getUserId()) {
                EventBus.getDefault().post(new EmptyBean());
            } else {
                // For sidType 2 the profile is requested by sid with uid 0; otherwise it is
                // requested by the sender's uid together with the sid.
                if (message.sidType == 2) {
                    getUserProfile(context, 0, message.sid);
                } else {
                    getUserProfile(context, message.fromUid, message.sid);
                }
            }

        } else if (message.msgType == 33) {
            // Types 33 and 34 only call ScreenAdManager or UserTypeManager and are never stored or
            // announced as messages.
            ScreenAdManager.getInstance().preloadScreenAd(context);
        } else if (message.msgType == 34) {
            UserTypeManager.getInstance().fetchUserType();
        } else if (message.msgType == 44) {
            // 清除该会话的未读数
            if (message.toUid == getUserId() && message.fromUid > 0){
                // Only a type-44 message addressed to this user from a positive fromUid clears the
                // count. ClearUnreadCountEvent is posted only when the DAO reports that the clear
                // succeeded.
                if (DaoUtils.getManagerDao(context) != null && DaoUtils.getManagerDao(context).cleanUnreadCountById(ImUtils.regroupId(message, getUserId()))) {
                    ClearUnreadCountEvent countEvent = new ClearUnreadCountEvent();
                    countEvent.conversationId = ImUtils.regroupId(message, getUserId());
                    EventBus.getDefault().post(countEvent);
                }
            }
        } else {
            // insertOrReplace方法可以插入数据到数据库中，也可以用作更新数据。
            MMessage newMessage = DaoUtils.getManagerDao(context).insertOrReplace(message, maxMessageId);
            // When insertOrReplace returns null, processing stops here and no arrival event is
            // posted for that message.
            if (newMessage == null){
                return;
            }
            notifyMessageArrived(context, newMessage, i, size, maxMessageId);
        }

    }

    /**
     * 触发消息到达
     *
     * @param context
     * @param message
     * @param i
     * @param size
     * @param maxMessageId
     */
    private void notifyMessageArrived(Context context, final MMessage message, int i, int size, int maxMessageId) {
        // A type-1002 message starts downloading its audio into the voice directory, named by
        // createDate plus ".mp3" (createDate 1500 gives 1500.mp3). The download starts before
        // listeners are told about the message.
        if (message.msgType == 1002) {
            // 收到语音消息的时候，就去下载语音
            String audioPath = ChatActivity.getVoiceDir()
                    + message.createDate + ".mp3";
            // The download URL comes from the message content parsed as MAudio.
            MAudio audio = message.getContent(MAudio.class);
            new RequestManager2(context).downloadFile(audio.url, audioPath, message, getUserId());
        }

        // 消息数较少或正在该会话中聊天时，通知界面更新。
        if (size < 10 || ChatManager.getChatManager().isChating(ImUtils.regroupFromId(message))) {
            // Every message of a batch under 10 gets an event. In larger batches only messages
            // whose regroupFromId id is on ChatManager's stack do; for example, size 12 with that
            // conversation not open posts nothing here.
            EventBus.getDefault().post(new MessageArrivedEvent(message, i, size, maxMessageId));
        }

    }

    /**
     * 判断消息是否应标记为已读状态。
     *
     * @param message
     * @param msgId
     */
    public static boolean isMarkReadStatusYes(MMessage message, int msgId) {
        // Types 1007 and 1006 always count as read. Any other type follows the server's isRead
        // flag, where only 1 means read.
        if (message.msgType == 1007) {
            return true;
        }
        if (message.msgType == 1006) {
            return true;
        }

        return message.isRead == 1;
    }

    private int getUserId() {
        // Parses the current user id. Conversation ids and the sender checks above compare against
        // this value.
        return TextUtil.parseIntSafe(CytavoApp.getCurrentUserId());
    }

    /**
     * @Description: 发送消息
     */

    public void sendMessage(final Context context, final IMBaseSendRequest request, final MMessage message) {
        // Unlike polling, sending shows toasts, and the message itself is attached to the options.
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        options.message = message;
        // 将消息的必要字段赋值到请求bean中。
        request.toUid = message.toUid;
        request.sid = message.sid;
        request.msgType = message.msgType;
        request.clientMsgId = message.clientMsgId;

        // Failure and no network set status 1. Any non-null reply goes to sendMessageResponse, and
        // a null reply leaves the stored status untouched.
        RequestManager.getInstance().postRequest(ApiUrls.IM_MESSAGE_SEND, request,
                MessageSendResponseBean.class, options, context,
                new HttpCallback<MessageSendResponseBean>() {

                    @Override
                    public void onSuccess(MessageSendResponseBean responseBean) {
                        super.onSuccess(responseBean);

                        if (responseBean == null) {
                            return;
                        }
                        sendMessageResponse(context, message, responseBean);

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        // Failed rows are located by sqliteId, because message.id is only set from
                        // the server after a successful send.
                        MMessageDao.getInstance().updateStatus(message.sqliteId, 1, ImUtils.regroupId(message));
                        notifyMessageDeliveredStatus(message, 1);

                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        MMessageDao.getInstance().updateStatus(message.sqliteId, 1, ImUtils.regroupId(message));
                        notifyMessageDeliveredStatus(message, 1);
                    }

                });

    }

    /**
     * Turns the server's code into a stored status. Code 0 with data means sent and records the
     * server id. Code 3 also counts as sent but keeps the local id. Any other code marks the
     * message as failed.
     */
    private void sendMessageResponse(Context context, MMessage message, MessageSendResponseBean responseBean) {
        // A success code with no data updates nothing, so the message keeps its earlier status.
        if (responseBean == null || (responseBean.code == 0 && responseBean.data == null)) {
            return;
        }
        if (responseBean.code != 0) {
            // code为3时按发送成功处理
            if (responseBean.code == 3) {
                MMessageDao.getInstance().updateStatus(message.sqliteId, 0, ImUtils.regroupId(message));
                notifyMessageDeliveredStatus(message, 0);
            } else {
                // 发送失败，更新消息状态并提示错误信息。
                MMessageDao.getInstance().updateStatus(message.sqliteId, 1, ImUtils.regroupId(message));
                notifyMessageDeliveredStatus(message, 1);
                // When the server's message text is present, it is shown to the user as the
                // failure reason.
                if (responseBean.data != null && !TextUtil.isEmpty(responseBean.data.msg)) {
                    ToastFactory.showToast(context, responseBean.data.msg);
                }
            }
        } else {
            // 消息正常发送，就进行数据库中修改的操作
            message.id = responseBean.data.id;
            // arrivedTime is stamped locally at confirmation. The server id, this time and status
            // 0 are written in one DAO call keyed by sqliteId.
            message.arrivedTime = System.currentTimeMillis();
            MMessageDao.getInstance().updateStatusAndArrivedTimeAndId(message, message.sqliteId, 0, message.arrivedTime, message.id, ImUtils.regroupId(message, getUserId()));
            notifyMessageDeliveredStatus(message, 0);

        }
    }

    /**
     * Every status change, sent or failed, reaches listeners through this single EventBus post.
     */
    private void notifyMessageDeliveredStatus(final MMessage message, int status) {
        EventBus.getDefault().post(new MessageDeliveredStatusEvent(message, status));
    }


    /**
     * Description:获取用户简介信息
     *
     * @param context
     * @param uid
     * @param sid
     */
    public void getUserProfile(Context context, int uid, int sid) {
        // Profile fetches triggered by incoming messages stay silent, and the overload this
        // delegates to saves the result.
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        getUserProfile(context, uid, sid, options);

    }

    /**
     * @Description: 获取用户简介信息，可以自己配置RequestOptions
     */
    public void getUserProfile(final Context context, int uid, int sid,
                               RequestOptions options) {
        // Only onSuccess is overridden. A reply with a missing body is ignored, and a full one is
        // passed to saveOrUpdateUser.
        final ProfileRequestBean profileRequestBean = new ProfileRequestBean();
        profileRequestBean.uid = uid;
        profileRequestBean.sid = sid;

        RequestManager.getInstance().postRequest(ApiUrls.IM_USER_PROFILE,
                profileRequestBean, ProfileResponseBean.class, options,
                context, new HttpCallback<ProfileResponseBean>() {
                    @Override
                    public void onSuccess(ProfileResponseBean response) {
                        super.onSuccess(response);
                        if (response == null || response.data == null) {
                            return;
                        }
                        saveOrUpdateUser(response.data, context);
                    }
                });
    }

    /**
     * @Description: 获取用户简介信息，结果交给回调处理
     */

    public void getUserProfile(final Context context, int uid, int sid,
                               final HttpCallback<ProfileResponseBean> callBack) {
        // Unlike the overload above, nothing is saved here; the caller's callback receives the raw
        // response.
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        final ProfileRequestBean profileRequestBean = new ProfileRequestBean();
        profileRequestBean.uid = uid;
        profileRequestBean.sid = sid;

        RequestManager.getInstance().postRequest(ApiUrls.IM_USER_PROFILE,
                profileRequestBean, ProfileResponseBean.class, options,
                context, callBack);
    }

    /**
     * @Description: 存储或者更新用户信息
     */
    public void saveOrUpdateUser(final MProfile profile, final Context context) {
        // The DAO write runs inside a Runnable passed to ThreadUtils.execute rather than directly
        // in the caller. profile must not be null.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // infoType 0 goes to MProfileGroupDao and 1 goes to MProfileUserDao; any other
                // value stores nothing.
                if (profile.getInfoType() == 0) {
                    DaoUtils.getManagerDao(context).getDaoSession().getMProfileGroupDao()
                            .insertOrReplace(profile);
                } else if (profile.getInfoType() == 1) {
                    DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao()
                            .insertOrReplace(profile);
                }

            }
        });
    }

    /**
     * Description:获取用户简略信息
     *
     * @param context
     * @param receiverId
     * @param sid
     * @param callBack
     */
    public static void getUserSimpleInfo(final Context context,
                                         final int receiverId, final int sid,
                                         HttpCallback<ProfileResponseBean> callBack) {
        // Sends the same request as the callback overload of getUserProfile, but is static, so it
        // needs no instance.
        final ProfileRequestBean profileRequestBean = new ProfileRequestBean();
        profileRequestBean.uid = receiverId;
        profileRequestBean.sid = sid;
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.IM_USER_PROFILE,
                profileRequestBean, ProfileResponseBean.class, options,
                context, callBack);
    }


    /**
     * 进入或退出群聊
     *
     * @param groupId
     * @param status
     * @param callBack
     */
    public static void chatGroupInOrOut(Context context, int groupId, int status, HttpCallback<BaseResponse> callBack) {
        // groupId is sent as sid, and status is passed through unchanged. Errors show toasts, and
        // the result goes to the caller's callback.
        ImGroupInOutReqBean request = new ImGroupInOutReqBean();
        request.sid = groupId;
        request.status = status;

        RequestOptions options = new RequestOptions();
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.IM_GROUP_IN_OUT, request,
                BaseResponse.class, options, context, callBack);
    }

    /**
     * 群聊设置
     *
     * @param groupId
     * @param value
     * @param operate
     * @param callBack
     */
    public static void chatGroupSetting(Context context, int groupId, int value, int operate, HttpCallback<BaseResponse> callBack) {
        // groupId is sent as sid, and value and operate are passed through as given. Errors show
        // toasts.
        ImGroupSettingReqBean request = new ImGroupSettingReqBean();
        request.sid = groupId;
        request.value = value;
        request.operate = operate;

        RequestOptions options = new RequestOptions();
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.IM_GROUP_SETTING, request,
                BaseResponse.class, options, context, callBack);

    }

    public void setIsShowLoadingTop(boolean isShowLoadingTop){
        this.mIsShowLoadingTop = isShowLoadingTop;
    }

    public boolean getIsShowLoadingTop(){
        return mIsShowLoadingTop;
    }
}
