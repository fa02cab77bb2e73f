package com.cytavo.official.chat.main.conversation;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.ChatConfigRequestBean;
import com.cytavo.official.bean.ChatConfigResponseBean;
import com.cytavo.official.bean.InterviewInviteResponseBean;
import com.cytavo.official.bean.MenuInfoRequestBean;
import com.cytavo.official.bean.NewOpenersResponseBean;
import com.cytavo.official.bean.OpenersResponseBean;
import com.cytavo.official.bean.RefuseRequestBean;
import com.cytavo.official.bean.SyncUnreadCountMessagesRequestBean;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.eventbus.SyncUnreadCountMessagesEvent;
import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.cache.im.http.request.GifSendRequest;
import com.cytavo.official.cache.im.manager.ChatManager;
import com.cytavo.official.cache.im.model.MApplyBack1Info;
import com.cytavo.official.cache.im.model.MConversation;
import com.cytavo.official.cache.im.model.MGif;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.OpenersInfo;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.AVChatManager;
import com.cytavo.official.chat.main.conversation.flag.FlagHolder;
import com.cytavo.official.dialogs.CommonButtonDialog;
import com.cytavo.official.dialogs.ListItemDialog;
import com.cytavo.official.eventbus.LoadMessagesEvent;
import com.cytavo.official.eventbus.ResizeChatLayoutEvent;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.ToastFactory;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

// Chat screen for one conversation.
public class ChatActivity extends BaseCustomTitleActivity
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        ConversationAdapter.DialogListener, ConversationAdapter.AudioListener, ConversationAdapter.ResendListener,
        GifFragment.GifSelectListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EasyPermissions.PermissionCallbacks {

    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_109 = 109;
    public static final int ACTION_CODE_108 = 108;
    public static final int CARD_ACTION_ID = 34639424;
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final String JOB_KEY = "job_key";
    private static final int PERMISSION_REQUEST_CODE = 123;
    private static final int MAX_RECORD_LEVEL = 25;
    private static final String[] CAMERA_STORAGE_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS_CAMERA_AUDIO_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // intents
    private int uid;
    private int sid;
    private int sidType;
    private int sidSubType;
    private MManagerDao managerDao;
    // ui
    private ListView messageList;
    private ConversationAdapter messageAdapter;
    private ImageButton toolButton;
    private String[] quickReplies;
    // 数据成员
    private List<MMessage> messages = Collections.synchronizedList(new ArrayList<MMessage>());
    private boolean canLoadMore;
    // 功能
    AgentOnlineSettings chatHelper;
    private ProgressBar chatProgressBar;
    private ImageView shieldIcon;
    private ImageView groupIcon;
    private EmojiconEditText inputEditText;
    private String[] extraMenuItems;
    private int lastMsgId;// 最后一条消息的id
    private boolean stateFlag;
    private int stateValue;
    private boolean isLoadingProfile;// 是否免打扰

    private Handler handler;
    private com.uraroji.garage.android.a.b voiceRecorder;

    // 加载招聘者的打招呼语
    public void onEventMainThread(OpenersResponseBean response) {
        if (response == null || response.requestParams.requestClass != getClass()) {
            return;
        }
        if (ApiUrls.OPENERS.equals(response.requestParams.url)) {
            if (response.code == 0) {
                if (response.data == null) {
                    return;
                }
                if (response.data.openers == null || response.data.openers.isEmpty()) {
                    return;
                }
                extraMenuItems = new String[response.data.openers.size()];
                extraMenuItems = response.data.openers.toArray(extraMenuItems);
                OpenersInfo info = new OpenersInfo();
                for (int i = 0; i < extraMenuItems.length; i++) {
                    info.openers.add(extraMenuItems[i]);
                }
                MMessage message = new MMessage();
                message.conversationId = ImUtils.reGroupToId(uid, sid, sidType);
                message.msgType = 101;
                message.fromUid = TextUtil.parseIntSafe(CytavoApp.getUserId());
                message.toUid = uid;
                message.content = info.toJsonObject();
                message.status = 2;
                message.readStatus = 1;
                message.showTime = MMessage.compareTime(ImUtils.reGroupToId(uid, sid, sidType), message.createDate);
                messages.add(message);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(NewOpenersResponseBean msg) {
        if (msg == null || msg.requestParams.requestClass != getClass()) {
            return;
        }
        if (ApiUrls.NEW_OPENERS.equals(msg.requestParams.url)) {
            if (msg.code == 0) {
                if (msg.data == null) {
                    return;
                }
                if (msg.data.isNeed == 0) {
                    // 显示提示
                    addSystemTipMessage();
                }
            }
        }
    }

    private void addSystemTipMessage() {
        MMessage message = new MMessage();
        message.conversationId = ImUtils.reGroupToId(uid, sid, sidType);
        message.msgType = 102;
        message.fromUid = TextUtil.parseIntSafe(CytavoApp.getUserId());
        message.toUid = uid;
        message.status = 2;
        message.readStatus = 1;
        message.showTime = MMessage.compareTime(ImUtils.reGroupToId(uid, sid, sidType), message.createDate);
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
    }

    private class MenuItem {
        public int code;
        public String label;

        public MenuItem(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    private void showQuickReplyDialog() {
        if (quickReplies == null || quickReplies.length == 0) {
            ToastFactory.showToast(mContext, getString(R.string.chat_quickreply_failed));
            requestQuickReplies(uid);
            return;
        }
        ListItemDialog.Builder builder = new ListItemDialog.Builder(mContext);
        builder.setItems(quickReplies, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendTextMessage(quickReplies[which]);
            }
        });
        builder.setTitle("请选择快捷回复");
        ListItemDialog dialog = builder.create();
        dialog.show();
    }

    public void onEventMainThread(LoadMessagesEvent event) {
        int history = loadHistoryMessages();
        handler.obtainMessage(20, history).sendToTarget();
    }

    /**
     * 用来改变键盘弹出时聊天内容的item的位置
     */
    public void onEventMainThread(ResizeChatLayoutEvent event) {
        if (!messages.isEmpty()) {
            messageList.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon e) {
        EmojiconsFragment.input(inputEditText, e);
    }

    class OtherPersonBean extends BaseRequest {
        public int hostId;
        public int desUid;
        public String postScript;
    }

    class GetRelation extends BaseRequest {
        public int uid;
    }

    @Override
    public void onGifSelected(GifCellModel gifCellModel) {
        if (gifCellModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(gifCellModel.name)) {
            GifSendRequest gifRequest = new GifSendRequest();
            gifRequest.text = gifCellModel.name;
            MGif mGif = new MGif();
            mGif.name = gifCellModel.name;
            mGif.fromLocal = 1;
            mGif.desc = gifCellModel.desc;
            sendMessage2(1004, mGif.toJsonObject(), gifRequest);
        }
    }

    private void showRefuseDialog(MMessage message) {
        CommonButtonDialog dialog = new CommonButtonDialog(this, R.style.RefuseReasonDialog);
        dialog.show(new CommonButtonDialog.ButtonListener() {

            @Override
            public void onButtonThree() {
                sendRefuseReply(message, 2);
            }

            @Override
            public void onButtonTwo() {
                sendRefuseReply(message, 1);
            }

            @Override
            public void onButtonOne() {
                sendRefuseReply(message, 0);
            }

            @Override
            public void onButtonFour() {
                sendRefuseReply(message, 3);
            }

            @Override
            public void onButtonCancel() {

            }
        });
    }

    private void sendRefuseReply(MMessage message, int code) {
        MApplyBack1Info info = message.getContent(MApplyBack1Info.class);
        if (info == null) {
            return;
        }
        RequestOptions option = new RequestOptions();
        option.showToast = true;
        option.message = message;
        RefuseRequestBean requestBean = new RefuseRequestBean();
        requestBean.jid = info.objectId;
        requestBean.reason = code;
        requestBean.msgId = message.id;
        showLoadingDialog();
        mHttpExecutor.postRequest(ApiUrls.BASE + ApiUrls.REFUSE_INTERVIEW, requestBean, InterviewInviteResponseBean.class, this, option);
    }

    protected void syncUnreadCount(String cid) {
        MConversation conversation = managerDao.getConversationById(cid);
        if (!messages.isEmpty()) {
            lastMsgId = messages.get(messages.size() - 1).id;
        }
        if (conversation == null || conversation.count <= 0) {
            return;
        }
        managerDao.cleanUnreadCountById(cid);
        SyncUnreadCountMessagesRequestBean requestBean = new SyncUnreadCountMessagesRequestBean();
        requestBean.uid = uid;
        requestBean.msgId = lastMsgId;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.SYNC_UNREAD_COUNT, requestBean, BaseResponse.class, requestOptions, this, new HttpCallback() {

            @Override
            public void onSuccess(Object msg) {
                handleResponse((BaseResponse) msg);
            }

            public void handleResponse(BaseResponse msg) {
                super.onSuccess(msg);
            }

            @Override
            public void onFailed(String what) {
                super.onFailed(what);
            }
        });
    }

    private void loadChatConfig(int hostId, int desId) {
        ChatConfigRequestBean requestBean = new ChatConfigRequestBean();
        requestBean.uid = hostId;
        requestBean.sid = desId;
        RequestOptions ops = new RequestOptions();
        ops.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.CHAT_CONFIG, requestBean, ChatConfigResponseBean.class, ops, this, new HttpCallback() {

            @Override
            public void onSuccess(Object msg) {
                handleChatConfig((ChatConfigResponseBean) msg);
            }

            public void handleChatConfig(ChatConfigResponseBean bean) {
                if (bean.code != 0 || bean.data == null) {
                    return;
                }
                // 判断是否需要显示免打扰
                if (bean.data.settingList != null && bean.data.settingList.contains(1001)) {
                    isLoadingProfile = true;
                    shieldIcon.setVisibility(View.VISIBLE);
                } else {
                    isLoadingProfile = false;
                    shieldIcon.setVisibility(View.GONE);
                }
                managerDao.getDaoSession().getMConversationDao().insertOrReplaceShield(ImUtils.reGroupToId(uid, sid, sidType), isLoadingProfile ? 1 : 0);
                if (sidType == CHAT_TYPE_GROUP) {
                    if (!bean.data.isExist) {
                        setTipVisible(true);
                    } else {
                        setTipVisible(false);
                        groupIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (bean.data.menuList == null || bean.data.menuList.isEmpty()) {
                    return;
                }
                bindMenuData(bean.data);
                setAddButtonVisible(true);
                if (sidType == 3 && sidSubType != 3002) {
                    showMenuPanel();
                } else {
                    showInputPanel();
                }
            }
        });
    }

    public void requestMenuInfo(MenuInfoRequestBean bean) {
        RequestManager.getInstance().postRequest(ApiUrls.MENU_INFO, bean, BaseResponse.class, null, this, new HttpCallback() {

            @Override
            public void onSuccess(Object msg) {
                handleMenuResponse((BaseResponse) msg);
            }

            public void handleMenuResponse(BaseResponse bean) {
                if (bean == null) {
                    return;
                }
                if (bean.code == 0) {
                }
            }

            @Override
            public void onNoNet() {
                ToastFactory.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFailed(String what) {
                ToastFactory.showToast(mContext, getString(R.string.network_error));
            }
        });
    }

    public void startVideoChat() {
        AVChatManager.getInstance(this.getApplicationContext()).startVideoInterview(this.uid, this);
    }

    @AfterPermissionGranted(124)
    public void videoPerTask() {
        if (hasMediaPermissions()) {
            Log.d("dbg", "videoPerTask(73): ---hasPhoneStateAndStoragePermissions=true");
            // Already have permission, do the thing
            startVideoChat();
        } else {
            Log.d("dbg", "videoPerTask(75): ---hasPhoneStateAndStoragePermissions=false ");
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone_state_ask), 124, PERMISSIONS_CAMERA_AUDIO_STORAGE);
        }
    }

    /**
     * 系统回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d("dbg", "onPermissionsGranted(96): ");

    }

    /**
     * Callback for when a permission is denied, see {@link EasyPermissions.PermissionCallbacks}.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("dbg", "onPermissionsDenied(104): ");
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.rationale_title).setRationale(R.string.rationale_permission_ask_again).build().show();
        }
    }

    private boolean hasMediaPermissions() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA_AUDIO_STORAGE);
    }

    @AfterPermissionGranted(123)
    public void takePicTask() {
        if (hasStoragePermissions()) {
            // Already have permission, do the thing
            pickPhoto();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_common), 123, CAMERA_STORAGE_PERMISSIONS);
        }
    }

    private boolean hasStoragePermissions() {
        return EasyPermissions.hasPermissions(this, CAMERA_STORAGE_PERMISSIONS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder event) {
        if (event == null) {
            return;
        }
        if (event.enabled) {
            chatProgressBar.setVisibility(View.VISIBLE);
        } else {
            chatProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        SyncUnreadCountMessagesEvent countEvent = new SyncUnreadCountMessagesEvent();
        countEvent.uid = uid;
        countEvent.sidType = sidType;
        countEvent.originMaxMsgId = lastMsgId;
        EventBus.getDefault().post(countEvent);
        ViewReleaser.clearList(messages);
        if (null != voiceRecorder) {
            voiceRecorder.a(false);
        }
        com.uraroji.garage.android.a.a_2.a(ChatActivity.this.getApplicationContext()).b();
        ChatManager.getChatManager().removeChat(ImUtils.reGroupToId(uid, sid, sidType));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAvatarClick(MMessage message) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void setupEmpty() {
    }
}
