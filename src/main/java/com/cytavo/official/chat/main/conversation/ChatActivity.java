package com.cytavo.official.chat.main.conversation;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.OtherRelationResponseBean;
import com.cytavo.official.bean.ProfileResponseBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.manager.ChatManager;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MConversation;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.http.ChatHttpCallback;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.chat.main.conversation.bean.InBlackResp;
import com.cytavo.official.chat.pay.DjPayManager;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;
import com.cytavo.official.dialogs.ChatTipDialog;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.HorizontalDividerView;
import com.cytavo.official.widget.PullDownView;
import com.cytavo.official.widget.ResizeLayout;
import com.cytavo.official.widget.RippleProgress;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tabmenu.TabMenu;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseCustomTitleActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, ConversationAdapter.DialogListener, ConversationAdapter.AudioListener,
        ConversationAdapter.ResendListener, GifFragment.GifSelectListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EasyPermissions.PermissionCallbacks {

    private static final int MODE_NORMAL = 0;
    private static final int DEFAULT_MODE = 1;
    public static final int CARD_ACTION_ID = 34639424;
    private static final int MSG_SCROLL_LIST = 0x0014;
    public static final int PROFILE_ACTION_ID = 35074294;
    public static final int JOB_ACTION_ID = 31067392;
    public static final String CARD_KEY = "card_key";
    public static final String JOB_KEY = "job_key";
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CAMERA = 107;
    public static final int REQUEST_CODE_109 = 109;

    public static final int ACTION_CODE_108 = 108;

    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final String TAG_VIDEO = "tag_video";

    private static final int PERMISSION_REQUEST_CODE = 0x007B;
    private static final int REQUEST_PERMISSION_RECORD = 0x007C;
    private static final int REQUEST_PERMISSION_STORAGE = 0x007D;


    /**
     * 权限Array
     */
    private static final String[] CAMERA_STORAGE_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] PERMISSIONS_CAMERA_AUDIO_STORAGE = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private static final String LOG_TAG = "NewPrivateMessageChatUI";
    private static final int MAX_RECORD_LEVEL = 25;
    private ListView messageList;
    private ConversationAdapter messageAdapter;

    /**
     * Single calls are synchronized, but iterating over the list still needs a lock on it.
     */
    private List<MMessage> messages = Collections.synchronizedList(new ArrayList<MMessage>());
    private CytavoApp app;

    private ResizeLayout resizeLayout;
    private final int pageSize = 10;

    private boolean canLoadMore = true;
    private boolean showProgressUpdates = true;
    public boolean atBottom = false;
    private int historyOffset;
    private MManagerDao managerDao;
    private MProfile profile;
    private int uid;
    private int sid;

    private int sidType;
    private int sidSubType;

    private int loopCount = 0;
    private final int msgFriendApplied = 2004;
    private final int msgRelationLoaded = 2010;
    private final int msgRequestFailed = 2011;
    private final int msgAddFriendDone = 2012;
    private final int msgSendFriendRequest = 2013;
    private final int msgShowToast = 2014;
    private final int msgShowOptionalToast = 2015;
    private String blockApi = "";
    private boolean isInBlack = true;
    private String friendRequestInfo = "";
    private int lastMsgId;
    private boolean isVideoCall;

    private LinearLayout chatBottomLayout;
    private LinearLayout tabLayout;
    private View headerView;
    private View footerView;
    private View gifLayout;
    private TextView nameText;
    private TextView statusText;
    private TextView inputHintText;
    private TextView tipText;
    private ImageView groupIcon;
    private ImageButton backspaceButton;
    private ImageButton emojiButton;
    private ImageButton faceButton;
    private View emojiLayout;
    private View moreLayout;
    private View phoneMenuItem;
    private View jobButton;
    private View cardLayout;
    private View inviteMenuItem;
    private ViewGroup emojiContainer;
    private ImageButton addButton;
    private Button sendTextButton;
    private ImageButton voiceToggleButton;
    private EmojiconEditText inputEditText;
    private Button recordButton;
    private RelativeLayout recordLayout;
    private RippleProgress rippleProgress;
    private TextView recordTipText;
    private com.uraroji.garage.android.a.b voiceRecorder;
    private boolean isRecording;
    private ChatTipDialog tipDialog;
    private TabMenu tabMenu;
    private ImageButton emojiTab;
    private ImageButton gifTab1;
    private ImageButton gifTab2;
    private ImageButton gifTab3;
    private ImageButton gifTab4;
    private ImageButton gifTab5;
    private ImageButton gifTab6;
    private ImageButton gifTab7;
    private ImageButton gifTab8;
    private ImageButton gifTab9;
    private HorizontalDividerView dividerView;
    private GridView addGridView;
    private ProgressBar chatProgressBar;
    private TextView videoText;
    private LinearLayout inBlackLayout;
    private PullDownView pullDownView;
    private OtherRelationResponseBean relationInfo;
    private String[] menuOptions;
    private String[] messageOptions;
    private String[] resendOptions;
    private String[] audioOptions;
    private MMessage currentMessage;
    private File photoFile;

    private ImageView shieldIcon;

    AgentOnlineSettings chatHelper;

    private List<MenuItem> menuItems = new ArrayList<MenuItem>();
    private boolean historyLoaded = false;
    private boolean isLoadingProfile = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_SCROLL_LIST) {
                if (msg.obj == null) {
                    return;
                }
                // A positive position refreshes the adapter before jumping to it; zero or less
                // scrolls to the top. Both keep the row below the pull-down header by offsetting
                // it by the header height.
                int position = (Integer) msg.obj;
                if (position > 0) {
                    messageAdapter.notifyDataSetChanged();
                    messageList.setSelectionFromTop(position, pullDownView.getTopViewHeight());
                } else {
                    messageList.setSelectionFromTop(0, pullDownView.getTopViewHeight());
                }
                return;
            }
            switch (what) {
                case 9:
                    // Progress messages are dropped while showProgressUpdates is false, so the
                    // record ripple can be frozen without stopping the recorder.
                    if (showProgressUpdates) {
                        updateRecordProgress((Integer) msg.obj);
                    }
                    break;
                case 10:
                    // The record overlay is hidden before sending so it does not stay on screen
                    // while the audio message goes out.
                    if (recordLayout.getVisibility() == View.VISIBLE) {
                        recordLayout.setVisibility(View.GONE);
                    }
                    sendAudioMessage((MAudio) msg.obj);
                    break;
                case 11:
                    onRecordTooShort();
                    break;
                case 12:
                    refreshMessageById((Long) msg.obj);
                    break;
                case 2010:
                    closeLoadingDialog();
                    if (relationInfo.data.isTalk) {
                        menuOptions = new String[]{"查看他的名片", "加为好友",
                                "屏蔽" + (profile == null ? "" : profile.getName())};
                        // In the talk layout the block toggle is at index 2; in the short layout
                        // below it is at index 1.
                        if (isInBlack) {
                            menuOptions[2] = "取消屏蔽" + (profile == null ? "" : profile.getName());
                        } else {
                            menuOptions[2] = "屏蔽" + (profile == null ? "" : profile.getName());
                        }
                        if (relationInfo == null) {
                            break;
                        }
                        // Statuses -1, 0 and 2 offer adding a friend, 1 shows the pending state
                        // and 3 offers removal; any other value keeps the add label set in the
                        // array initializer.
                        switch (relationInfo.data.relationStatus) {
                            case -1:
                            case 0:
                            case 2:
                                menuOptions[1] = "加为好友";
                                break;
                            case 1:
                                menuOptions[1] = "等待对方确认";
                                break;
                            case 3:
                                menuOptions[1] = "解除好友关系";
                                break;
                            default:
                                break;
                        }
                    } else {
                        menuOptions = new String[]{"查看名片",
                                "屏蔽" + (profile == null ? "" : profile.getName())};
                        if (isInBlack) {
                            menuOptions[1] = "取消屏蔽" + (profile == null ? "" : profile.getName());
                        } else {
                            menuOptions[1] = "屏蔽" + (profile == null ? "" : profile.getName());
                        }
                    }
                    showOptionsDialog();
                    break;
                case 2011:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
                    closeLoadingDialog();
                    break;
                case 2013:
                    sendFriendRequest(friendRequestInfo);
                    // 发送好友请求后同样提示结果
                case 2012: {
                    String result = (String) msg.obj;
                    if (TextUtil.isEmpty(result)) {
                        ToastFactory.getToast(mContext, "添加好友失败").show();
                        break;
                    }
                    ToastFactory.getToast(mContext, result).show();
                    break;
                }
                case 2014:
                    ToastFactory.getToast(mContext, msg.obj.toString()).show();
                    break;
                case 2015:
                    if (msg.obj != null) {
                        ToastFactory.getToast(mContext, msg.obj.toString()).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private HttpCallback<ProfileResponseBean> profileCallback = new HttpCallback<ProfileResponseBean>() {
        @Override
        public void onSuccess(ProfileResponseBean bean) {
            super.onSuccess(bean);
            if (bean == null || bean.data == null) {
                return;
            }
            IMManager.getInstance(mContext).saveOrUpdateUser(bean.data, mContext.getApplicationContext());
            MProfile data = bean.data;
            // The response is stored for any matching user, but only applied to this screen when
            // its conversation id matches the open one, so a late reply for a conversation left
            // via onNewIntent does not overwrite the current header.
            if (ImUtils.reGroupToId(data.getUid(), data.getSid(), data.getSidType())
                    .equals(ImUtils.reGroupToId(uid, sid, sidType))) {
                profile = data;
                messageAdapter.setProfile(data);
                updateHeader();
                refreshChatState();
            }
        }
    };

    private long lastTimestamp = 0L;
    private ImagePicker imagePicker = new ImagePicker(this);

    public static void openChatAfterPayCheck(final Context context, final int uid) {
        // Only a BaseActivity can host the pay check; any other context does nothing. The chat
        // opens only from onCheckSuccess.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        DjPayManager manager = new DjPayManager((BaseActivity) context);
        manager.setOnCheckResultCallback(new DjPayManager.OnCheckResultCallback() {
            @Override
            public void onCheckSuccess(CheckAndPositionsResp resp) {
                Intent i = new Intent(context, ChatActivity.class);
                i.putExtra("uid", uid);

                context.startActivity(i);
            }
        });
        manager.check(0, 1000600, uid);
    }

    private void sendAudioMessage(MAudio audio) {
        // The numeric code tells sendContent that the payload is audio; 1003 below marks an image.
        sendContent(1002, audio.toJsonObject());
    }

    private void sendImageMessage(MImage image) {
        sendContent(1003, image.toJsonObject());
    }

    /**
     * 输入法模式切换
     */
    private void updateInputModeIcon(int currentMode) {
        // The icon shows the mode the button switches to: the keyboard in MODE_NORMAL, emoticons
        // in DEFAULT_MODE. Any other value leaves the icon unchanged.
        switch (currentMode) {
            case MODE_NORMAL:
                faceButton.setImageResource(R.drawable.icon_im_keyboard);
                break;
            case DEFAULT_MODE:
                faceButton.setImageResource(R.drawable.icon_im_emoticons);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int mUid = getIntent().getIntExtra("uid", 0);
        int mSid = getIntent().getIntExtra("sid", 0);
        int mSidType = getIntent().getIntExtra("sidType", 1);
        // Group chats are identified by sid and all other types by uid, so only the field that
        // matters for the new sidType is compared; an intent for the same conversation keeps the
        // loaded state.
        if ((mSidType == 2 && mSid != sid) || (mSidType != 2 && mUid != uid)) {
            // The old id is unregistered here because initData registers the new one with addChat.
            ChatManager.getChatManager().removeChat(ImUtils.reGroupToId(uid, sid, sidType));
            profile = null;
            messages.clear();
            messageAdapter.notifyDataSetChanged();
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initData, which looks up views in initViews and uses them
        // afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initData();
    }

    private void initData() {
        app = ((CytavoApp) getApplication());
        managerDao = DaoUtils.getManagerDao(getApplicationContext());
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            sid = getIntent().getIntExtra("sid", 0);
            sidType = getIntent().getIntExtra("sidType", 1);
            sidSubType = getIntent().getIntExtra("sidSUbType", 0);
            if (sidType == 1 && String.valueOf(uid).equals(CytavoApp.getInstance().getSessionTag())) {
                Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                finish();
            }

            // A negative uid ends the activity before any lookup, so the conversation id is never
            // built from it.
            if (uid < 0) {
                Toast.makeText(mContext, "对方UID异常", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        }


        // Sub type 1001 single chats skip history loading by starting with historyLoaded already
        // true; the blacklist check further down is skipped for them too.
        if (sidType == 1
                && sidSubType == 1001) {
            historyLoaded = true;
        }
        // historyOffset starts at the number of stored messages for this conversation id.
        historyOffset = MMessageDao.getInstance().queryTotalCount(ImUtils.reGroupToId(uid, sid, sidType));

        // Group profiles live in the group table and all other profiles in the user table, both
        // keyed by the pickId value as a string.
        if (sidType == 2) {
            // 群聊
            profile = managerDao.getDaoSession().getMProfileGroupDao()
                    .load(String.valueOf(ImUtils.pickId(uid, sid, sidType)));
        } else {
            // 单聊
            profile = managerDao.getDaoSession().getMProfileUserDao()
                    .load(String.valueOf(ImUtils.pickId(uid, sid, sidType)));
        }

        loadHistoryMessages();
        syncUnreadCount(ImUtils.reGroupToId(uid, sid, sidType));
        initViews();
        initInputViews();
        setupAddMenu();
        updateHeader();
        // Registers the open conversation id; onNewIntent removes it again before switching.
        ChatManager.getChatManager().addChat(ImUtils.reGroupToId(uid, sid, sidType));
        requestQuickReplies(uid);

        if (getIntent() != null) {
            isVideoCall = getIntent().getBooleanExtra("video_call", false);
            if (isVideoCall) {
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setMessage("您将向对方发起视频面试");
                // The positive button is labelled cancel and the negative one confirm; confirm
                // starts videoPerTask only when a profile is loaded and closes the dialog either
                // way.
                dialog.setPositiveButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("确定", false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (profile != null) {
                            videoPerTask();
                        }
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        }

        requestOpeners();

        // The voice, image and gif directories are created up front so later file writes find them
        // in place.
        FileUtils.ensureDirExists(ChatActivity.getVoiceDir());
        FileUtils.ensureDirExists(ChatActivity.getImageDir());
        FileUtils.ensureDirExists(ChatActivity.getGifDir());

        // 如果画像为空，尝试重新获取一次
        if (profile == null) {
            if (sidType == 2) {
                // 群聊，走sid
                IMManager.getInstance(mContext).getUserProfile(mContext.getApplicationContext(), 0, sid,
                        profileCallback);
            } else {
                // 单聊，走uid
                IMManager.getInstance(mContext).getUserProfile(mContext.getApplicationContext(), uid, sid,
                        profileCallback);
            }
        } else {
            // refreshChatState reads profile without a null check, so it runs here only because
            // profile was loaded from the local table.
            refreshChatState();
        }

        MConversation conversation = managerDao.getConversationById(ImUtils.reGroupToId(uid, sid, sidType));
        // With no stored conversation the shield icon keeps its layout visibility.
        if (conversation != null) {
            if (conversation.shield == 1) {
                shieldIcon.setVisibility(View.VISIBLE);
            } else {
                shieldIcon.setVisibility(View.GONE);
            }
        }

        if (sidType == 1 && sidSubType != 1001) {

            ConversationApi.checkInBlack(uid, new ChatHttpCallback() {

                public void handleInBlack(InBlackResp resp) {
                    super.onSuccess(resp);
                    if (resp == null || resp.getData() == null)
                        return;
                    // The layout is hidden when isInBlack() is true and shown otherwise.
                    if (resp.getData().isInBlack()) {
                        inBlackLayout.setVisibility(View.GONE);

                    } else {
                        inBlackLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onSuccess(Object response) {
                    handleInBlack((InBlackResp) response);

                }
            });
        }

        // The top loading flag is consumed here by resetting it, so the progress bar shows on only
        // one opening.
        if (IMManager.getInstance(this).getIsShowLoadingTop()) {
            chatProgressBar.setVisibility(View.VISIBLE);
            IMManager.getInstance(this).setIsShowLoadingTop(false);
        } else {
            chatProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Precondition: profile is not null. The footer is shown only when getIsOperAccount() is 0.
     */
    private void refreshChatState() {
        boolean isShowNew = profile.getIsOperAccount() == 0;
        View layoutFooter = findViewById(R.id.layout_footer);
        layoutFooter.setVisibility(isShowNew ? View.VISIBLE : View.GONE);
        if (sidType == 2) {
            groupIcon.setVisibility(View.INVISIBLE);
        }
        updateInputLayout();
        loadChatConfig(uid, sid);
    }

    private void buildMenuItems() {
        // Cleared first so repeated builds do not duplicate entries. The job entry is added last
        // and only when HR is enabled, so the list holds six or seven items.
        menuItems.clear();
        menuItems.add(new MenuItem(R.drawable.icon_im_f_phone, "交换手机"));
        menuItems.add(new MenuItem(R.drawable.icon_im_f_reply, "快捷回复"));
        menuItems.add(new MenuItem(R.drawable.icon_im_f_pic, "图片"));
        menuItems.add(new MenuItem(R.drawable.icon_im_f_card, "他人名片"));
        menuItems.add(new MenuItem(R.drawable.icon_im_f_profile, "我的名片"));
        menuItems.add(new MenuItem(R.drawable.icon_im_f_video, "视频面试"));
        if (UserTypeManager.getInstance().isHrEnabled()) {
            menuItems.add(new MenuItem(R.drawable.icon_im_f_job, "职位"));
        }
    }

    /**
     * code holds a drawable resource id for the icon and label holds the text shown.
     */
    private class MenuItem {
        public int code;

        public String label;

        public MenuItem(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    private void onRecordTooShort() {
        recordLayout.setVisibility(View.GONE);
        Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
    }
}
