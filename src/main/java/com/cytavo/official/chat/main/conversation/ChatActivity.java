/*
 * Runs one conversation screen, single or group, chosen by the uid, sid, sidType and sidSubType
 * intent extras. initData loads the cached profile and the newest page of stored messages, builds
 * the header, list and input bar for that chat kind, and starts the profile, chat config, quick
 * reply and opener requests. Every outgoing message goes through sendMessage2, which stores it and
 * appends it to the shared messages list. It then hands the message to IMManager or, for images
 * and audio, uploads the file first and sends from handleUploadResult. Replies arrive through
 * HttpCallback objects, the main-thread handler and the EventBus onEventMainThread methods, which
 * find the message by sqliteId or through the request options, change its status or content, write
 * the change in the background and redraw the adapter. EventBus registration starts in onStart and
 * ends in onDestroy, which also reports the last message id and releases the recorder and player.
 */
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;
import com.cytavo.official.chat.im.IMUserInfoActivity;
import com.cytavo.official.chat.push.PushRouter;
import com.cytavo.official.eventbus.GetProfileDetailEvent;
import java.util.HashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.TextUtils;
import com.cytavo.official.bean.ChatConfigResponseBean;
import com.cytavo.official.bean.MenuInfoRequestBean;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.dialogs.AddFriendsDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.SelectJobActivity;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.widget.tabmenu.TabHrefEvent;
import com.rockerhieu.emojicon.EmojiconsFragment;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import pub.devrel.easypermissions.AfterPermissionGranted;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Html;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.cache.im.eventbus.LeaveGroupEvent;
import com.cytavo.official.cache.im.http.request.LinkSendRequest;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.bean.BaseDataResp;
import com.cytavo.official.chat.im.IMChatApi;
import com.cytavo.official.common.Schema;
import com.cytavo.official.dialogs.ActionSheetDialog;
import com.cytavo.official.eventbus.ResumeChangedEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.ui.ImGroupMembersActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Bitmap;
import com.cytavo.official.bean.IMFriendSendRequest;
import com.cytavo.official.bean.ResumeCheckRequestBean;
import com.cytavo.official.bean.ResumeCheckResponseBean;
import com.cytavo.official.cache.im.http.request.AudioSendRequest;
import com.cytavo.official.cache.im.http.request.GifSendRequest;
import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;
import com.cytavo.official.cache.im.http.request.ImageSendRequest;
import com.cytavo.official.cache.im.http.request.TextSendRequest;
import com.cytavo.official.cache.im.http.response.FileUploadResponseBean;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MGif;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.eventbus.DownloadEvent;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.official.eventbus.OpenersEvent;
import com.cytavo.official.eventbus.UploadErrorEventInChat;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.ThreadUtils;
import com.google.gson.JsonObject;
import java.util.Map;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import com.cytavo.official.bean.ApplyFavRequestBean;
import com.cytavo.official.bean.ApplyPositionReq;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.HandleFriendRequestBean;
import com.cytavo.official.bean.IMOperateResponseBean;
import com.cytavo.official.bean.IMPhoneRequestBean;
import com.cytavo.official.bean.InterviewInviteResponseBean;
import com.cytavo.official.bean.RejectRequestBean;
import com.cytavo.official.bean.RemoveMemberRequestBean;
import com.cytavo.official.cache.im.model.MApplyBack1Info;
import com.cytavo.official.cache.im.model.MApplyBack2Info;
import com.cytavo.official.cache.im.model.MDashanInterestInfo;
import com.cytavo.official.cache.im.model.MPositionEeEr;
import com.cytavo.official.chat.setting.EeChangePhoneActivity;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.ui.ResumeEditBasicInfoActivity;
import android.view.LayoutInflater;
import com.cytavo.official.adapters.OpenerAdapter;
import com.cytavo.official.bean.DeleteFriendRequestBean;
import com.cytavo.official.bean.NewOpenersRequestBean2;
import com.cytavo.official.bean.NewOpenersResponseBean2;
import com.cytavo.official.bean.QuickreplyRequestBean;
import com.cytavo.official.bean.QuickreplyResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.cache.im.gif.GifCellModel4Opener;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomResDialog;
import java.util.Random;
import android.support.annotation.NonNull;
import com.cytavo.official.bean.ChatConfigRequestBean;
import com.cytavo.official.bean.NewOpenersResponseBean;
import com.cytavo.official.bean.OpenersResponseBean;
import com.cytavo.official.bean.RefuseRequestBean;
import com.cytavo.official.bean.SyncUnreadCountMessagesRequestBean;
import com.cytavo.official.cache.im.eventbus.SyncUnreadCountMessagesEvent;
import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.cache.im.model.OpenersInfo;
import com.cytavo.official.chat.avchat.AVChatManager;
import com.cytavo.official.chat.main.conversation.flag.FlagHolder;
import com.cytavo.official.dialogs.CommonButtonDialog;
import com.cytavo.official.dialogs.ListItemDialog;
import com.cytavo.official.eventbus.LoadMessagesEvent;
import com.cytavo.official.eventbus.ResizeChatLayoutEvent;
import com.cytavo.official.util.ViewReleaser;
import com.rockerhieu.emojicon.emoji.Emojicon;
import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Acts as the click, touch and item-click listener for its own views and implements the adapter's
 * dialog, audio and resend callbacks plus the GIF, emoji and EasyPermissions callbacks. The
 * adapter, the picker fragments and the permission library all call straight back into this
 * activity.
 */
public class ChatActivity extends BaseCustomTitleActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, ConversationAdapter.DialogListener, ConversationAdapter.AudioListener,
        ConversationAdapter.ResendListener, GifFragment.GifSelectListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EasyPermissions.PermissionCallbacks {

    /**
     * Argument values for updateInputModeIcon: MODE_NORMAL (0) puts the keyboard icon on
     * faceButton while the face panel is open, and DEFAULT_MODE (1) puts the emoticon icon back.
     * switchInputPanel and the chat_list touch path pass the literals 0 and 1 directly.
     */
    private static final int MODE_NORMAL = 0;
    private static final int DEFAULT_MODE = 1;
    public static final int CARD_ACTION_ID = 34639424;
    /**
     * The what code of the handler's first branch. Its obj is the Integer row count returned by
     * loadHistoryMessages. That branch is tested before the switch and returns, so it never
     * reaches the other cases.
     */
    private static final int MSG_SCROLL_LIST = 0x0014;
    public static final int PROFILE_ACTION_ID = 35074294;
    public static final int JOB_ACTION_ID = 31067392;
    public static final String CARD_KEY = "card_key";
    public static final String JOB_KEY = "job_key";
    /**
     * onActivityResult matches REQUEST_CODE_109 (started by showCompleteWechatDialog) and the
     * literal 107 for a returned card. The invite item starts SelectJobActivity with
     * ACTION_CODE_108, which onActivityResult reads as REQUEST_CODE_108, so both constants must
     * keep the same value.
     */
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CAMERA = 107;
    public static final int REQUEST_CODE_109 = 109;

    public static final int ACTION_CODE_108 = 108;

    /**
     * CHAT_TYPE_GROUP is compared with sidType in loadChatConfig. Elsewhere the same values appear
     * as the literals 1 and 2: 2 is handled as a sid-keyed group conversation and 1 as a uid-keyed
     * single one.
     */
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
    /**
     * Requested together by videoPerTask with code 124 before a video call starts;
     * hasMediaPermissions needs all four granted.
     */
    private static final String[] PERMISSIONS_CAMERA_AUDIO_STORAGE = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Needed for hold-to-talk recording. hasRecordPermission checks all three and recordTask
     * requests them with code 125.
     */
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
     * Rows shown by the adapter, oldest first. loadHistoryMessages inserts each older page at
     * index 0, while sent, arrived and local tip messages are appended at the end. It is given to
     * the adapter in initViews, and every change here is followed by notifyDataSetChanged.
     */
    private List<MMessage> messages = Collections.synchronizedList(new ArrayList<MMessage>());
    private CytavoApp app;

    private ResizeLayout resizeLayout;
    private final int pageSize = 10;

    /**
     * Gate for one press of the record button. ACTION_DOWN sets it false when the press is ignored
     * (too soon after the last release, or no SD card) and true when recording starts. ACTION_MOVE
     * and ACTION_UP act only while it is true, so an ignored press never stops or sends a
     * recording.
     */
    private boolean canLoadMore = true;
    /**
     * While true, the handler forwards recorder progress (what 9) to rippleProgress; it is
     * assigned only here.
     */
    private boolean showProgressUpdates = true;
    /**
     * True while the last row is visible. Each scroll recomputes it as firstVisibleItem +
     * visibleItemCount == totalItemCount; for example 5 + 6 == 11 means the 11th and last row is
     * on screen.
     */
    public boolean atBottom = false;
    /**
     * Count of stored messages of this conversation not yet loaded into messages. initData sets it
     * to the stored total, and each loadHistoryMessages call lowers it by the page it took. At 0
     * no older history remains, and the scroll listener disables pull-to-refresh.
     */
    private int historyOffset;
    private MManagerDao managerDao;
    private MProfile profile;
    /**
     * Together with sidType, these form the conversation id through ImUtils.reGroupToId. That id
     * keys the message store, ChatManager, conversation lookups and the filter in the
     * MessageArrivedEvent handler. sid is the group key when sidType is 2; uid is the key
     * otherwise.
     */
    private int uid;
    private int sid;

    /**
     * sidType picks the layout rules in setupAddMenu and updateInputLayout (1, 2, 3 or other).
     * sidSubType refines them, for example 1001 under sidType 1 or 3001 to 3007 under sidType 3.
     * initData reads it from the extra key "sidSUbType" as written there.
     */
    private int sidType;
    private int sidSubType;

    private int loopCount = 0;
    /**
     * The what codes for the handler. 2010 carries a parsed relation, 2011 an error text, 2012 a
     * result text to toast, and 2013 triggers the friend IM message. 2014 is a toast text that
     * must not be null, and 2015 a toast text that may be null.
     */
    private final int msgFriendApplied = 2004;
    private final int msgRelationLoaded = 2010;
    private final int msgRequestFailed = 2011;
    private final int msgAddFriendDone = 2012;
    private final int msgSendFriendRequest = 2013;
    private final int msgShowToast = 2014;
    private final int msgShowOptionalToast = 2015;
    /**
     * The URL last chosen by setUserBlocked: the unblock URL when the user is currently blocked,
     * otherwise the block URL.
     */
    private String blockApi = "";
    /**
     * Whether the other user is blocked. It starts true, and requestOtherRelation sets it from the
     * relation's isInBlack code (0 or 2 gives false, 1 or 3 gives true). It picks the block or
     * unblock label in the menu and which URL setUserBlocked calls.
     */
    private boolean isInBlack = true;
    /**
     * Postscript typed into AddFriendsDialog. The tv_send branch stores it, sendFriendRequest2
     * posts it, and the handler's msgSendFriendRequest case sends it again as a type 17 IM
     * message.
     */
    private String friendRequestInfo = "";
    /**
     * id of the newest loaded message at the time syncUnreadCount ran. It is sent as the sync
     * starting point and again as originMaxMsgId in the event posted from onDestroy. It stays 0
     * when no history was loaded.
     */
    private int lastMsgId;
    /**
     * Set from the "video_call" extra. When true, initData asks the user to confirm before
     * videoPerTask starts the call.
     */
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
    /**
     * Created on the first btn_voice click with 8000 as its constructor argument and handler as
     * its target. The handler treats what 9 as a progress level, 10 as a finished MAudio to send
     * and 11 as a too-short recording.
     */
    private com.uraroji.garage.android.mp3recvoice.RecMicToMp3 voiceRecorder;
    /**
     * Reset to false on each press and set true by updateVoiceCountdown. While the finger stays
     * inside the record area, it decides between showing recordTimeTip and showing the
     * slide-to-cancel hint.
     */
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
    /**
     * Labels of the per-user action sheet, rebuilt by the msgRelationLoaded case. showMoreOptions
     * compares menuOptions[1] with the exact add-friend and remove-friend texts, so those strings
     * must stay identical in both places.
     */
    private String[] menuOptions;
    private String[] messageOptions;
    private String[] resendOptions;
    private String[] audioOptions;
    private MMessage currentMessage;
    private File photoFile;

    private ImageView shieldIcon;

    AgentOnlineSettings chatHelper;

    /**
     * Entries of the add grid, rebuilt by setupAddMenu for each sidType. The grid's click switch
     * works by position, so the order of the items added there must match the case numbers of the
     * listener chosen below it.
     */
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();
    /**
     * True only for sidType 1 with sidSubType 1001. The btn_voice branch calls setupEmpty only
     * while it is false.
     */
    private boolean historyLoaded = false;
    /**
     * Holds whether setting 1001 is on for this conversation. loadChatConfig sets it from
     * settingList, and showGroupOptions flips it after a successful chatGroupSetting call. Each
     * change also updates shieldIcon and the stored shield value (1 or 0).
     */
    private boolean isLoadingProfile = false;

    /**
     * Main-thread Handler for three jobs: list scrolling after a history load, the recorder's what
     * codes 9 to 12, and the relation, friend and toast codes declared above. It is built without
     * a Looper argument, so it uses the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_SCROLL_LIST) {
                // A message without obj carries no row count, so nothing is scrolled.
                if (msg.obj == null) {
                    return;
                }
                int position = (Integer) msg.obj;
                // obj is the number of rows just prepended, and selecting that index under the
                // pull-down header keeps the previous top row in place. With 10 older rows added,
                // the old first row is now index 10. loadHistoryMessages does not notify the
                // adapter, so notifyDataSetChanged must come before setSelectionFromTop.
                if (position > 0) {
                    messageAdapter.notifyDataSetChanged();
                    messageList.setSelectionFromTop(position, pullDownView.getTopViewHeight());
                } else {
                    messageList.setSelectionFromTop(0, pullDownView.getTopViewHeight());
                }
                return;
            }
            switch (what) {
                // Recorder progress: obj is an Integer level for rippleProgress, whose maximum
                // initInputViews sets to 25.
                case 9:
                    if (showProgressUpdates) {
                        setRecordProgress((Integer) msg.obj);
                    }
                    break;
                // Finished recording: obj is the MAudio to send. The overlay is hidden here in
                // case it is still showing.
                case 10:
                    if (recordLayout.getVisibility() == View.VISIBLE) {
                        recordLayout.setVisibility(View.GONE);
                    }
                    sendAudioMessage((MAudio) msg.obj);
                    break;
                case 11:
                    onRecordTooShort();
                    break;
                // obj is a Long sqlite id; the list is redrawn only when that message is among the
                // loaded rows.
                case 12:
                    refreshMessageById((Long) msg.obj);
                    break;
                // Relation loaded: builds menuOptions and opens the action sheet. With isTalk
                // there are three entries (card, friend action, block toggle); without it there
                // are two (card, block toggle). The block entry shows the unblock text while
                // isInBlack is true, and the name part is empty when no profile is loaded.
                case msgRelationLoaded:
                    closeLoadingDialog();
                    if (relationInfo.data.isTalk) {
                        menuOptions = new String[]{"查看他的名片", "加为好友",
                                "屏蔽" + (profile == null ? "" : profile.getName())};
                        if (isInBlack) {
                            menuOptions[2] = "取消屏蔽" + (profile == null ? "" : profile.getName());
                        } else {
                            menuOptions[2] = "屏蔽" + (profile == null ? "" : profile.getName());
                        }
                        if (relationInfo == null) {
                            break;
                        }
                        // Maps relationStatus to the friend action label. -1, 0 and 2 give the
                        // add-friend text, 1 the waiting text and 3 the remove-friend text. Any
                        // other value keeps the add-friend text set when the array was built.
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
                    showMoreOptions();
                    break;
                // obj is the error text built by the relation or friend callbacks. The loading
                // dialog opened for that request also closes here.
                case msgRequestFailed:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
                    closeLoadingDialog();
                    break;
                // Sends the stored postscript as a type 17 IM message, then falls through with no
                // break into msgAddFriendDone. There obj, the success text posted by
                // sendFriendRequest2, is toasted too.
                case msgSendFriendRequest:
                    sendFriendRequest(friendRequestInfo);
                    // 发送好友请求后同样提示结果
                case msgAddFriendDone: {
                    // A null or empty text shows the generic add-friend failure toast instead of
                    // the result.
                    String result = (String) msg.obj;
                    if (TextUtil.isEmpty(result)) {
                        ToastFactory.getToast(mContext, "添加好友失败").show();
                        break;
                    }
                    ToastFactory.getToast(mContext, result).show();
                    break;
                }
                // obj must be non-null here because toString is called on it. Senders that may
                // have no text use msgShowOptionalToast instead.
                case msgShowToast:
                    ToastFactory.getToast(mContext, msg.obj.toString()).show();
                    break;
                // Same as msgShowToast but silently skips a null obj, such as a missing server
                // message.
                case msgShowOptionalToast:
                    if (msg.obj != null) {
                        ToastFactory.getToast(mContext, msg.obj.toString()).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by every profile fetch. The result is always saved through IMManager but applied to
     * this screen only when its uid, sid and sidType give the current conversation id. A reply for
     * a conversation left through onNewIntent therefore changes nothing on screen.
     */
    private HttpCallback<ProfileResponseBean> profileCallback = new HttpCallback<ProfileResponseBean>() {
        @Override
        public void onSuccess(ProfileResponseBean bean) {
            super.onSuccess(bean);
            // A missing body or data leaves the current profile untouched.
            if (bean == null || bean.data == null) {
                return;
            }
            IMManager.getInstance(mContext).saveOrUpdateUser(bean.data, mContext.getApplicationContext());
            MProfile data = bean.data;
            if (ImUtils.reGroupToId(data.getUid(), data.getSid(), data.getSidType())
                    .equals(ImUtils.reGroupToId(uid, sid, sidType))) {
                profile = data;
                messageAdapter.setProfile(data);
                updateHeader();
                // refreshChatState needs a non-null profile. That is why initData calls it
                // directly only for a locally cached profile and otherwise leaves it to this
                // callback.
                refreshChatState();
            }
        }
    };

    private long lastTimestamp = 0L;
    /**
     * Created with the activity. onActivityResult forwards every result to it so that its callback
     * set in pickPhoto can fire.
     */
    private ImagePicker imagePicker = new ImagePicker(this);

    /** Opens the single chat with uid. */
    public static void start(Context context, int uid) {
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra("uid", uid);
        context.startActivity(i);
    }

    /**
     * Starts the chat only after DjPayManager reports a successful check for uid. The intent
     * carries the same uid extra as start. Nothing happens unless context is a BaseActivity, since
     * the pay manager needs one.
     */
    public static void openChatAfterPayCheck(final Context context, final int uid) {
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

    /**
     * Type 1002 takes the audio branch of sendMessage2, which uploads the file before sending, so
     * no request object is needed here.
     */
    private void sendAudioMessage(MAudio audio) {
        sendContent(1002, audio.toJsonObject());
    }

    /**
     * Type 1003 takes the image branch of sendMessage2; the upload result then builds the send
     * request.
     */
    private void sendImageMessage(MImage image) {
        sendContent(1003, image.toJsonObject());
    }

    /**
     * 输入法模式切换
     */
    private void updateInputModeIcon(int currentMode) {
        // Only the two mode values change the icon; any other value leaves faceButton as it is.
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
        // A different conversation means a different sid for groups (sidType 2) and a different
        // uid otherwise. For example, if uid 5 is open and an intent arrives with uid 8 and
        // sidType 1, the screen reloads; the same conversation keeps its list and state.
        if ((mSidType == 2 && mSid != sid) || (mSidType != 2 && mUid != uid)) {
            // Runs before initData so that the old uid, sid and sidType still name the
            // conversation being left.
            ChatManager.getChatManager().removeChat(ImUtils.reGroupToId(uid, sid, sidType));
            profile = null;
            messages.clear();
            // The list is emptied and redrawn before initData loads the new history, so no rows of
            // the old conversation stay visible.
            messageAdapter.notifyDataSetChanged();
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup lives in initData so that onNewIntent can repeat it for another conversation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initData();
    }

    /**
     * Sets up everything for the conversation named by the intent, in a required order. History
     * loads before initViews builds the adapter and selects the last row. initViews and
     * initInputViews must run before setupAddMenu, which uses dividerView, groupIcon, sendButton,
     * inputHintText and addGridView, and updateHeader needs statusText from initViews.
     */
    private void initData() {
        app = ((CytavoApp) getApplication());
        managerDao = DaoUtils.getManagerDao(getApplicationContext());
        if (getIntent() != null) {
            // Defaults when an extra is missing: uid 0, sid 0, sidType 1 and sidSubType 0.
            uid = getIntent().getIntExtra("uid", 0);
            sid = getIntent().getIntExtra("sid", 0);
            sidType = getIntent().getIntExtra("sidType", 1);
            sidSubType = getIntent().getIntExtra("sidSUbType", 0);
            // A single chat whose uid equals the current session tag targets the user's own
            // account, so the screen is closed with a toast.
            if (sidType == 1 && String.valueOf(uid).equals(CytavoApp.getInstance().getSessionTag())) {
                Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                finish();
            }

            // A negative uid cannot name a user, so the screen closes and setup stops here.
            if (uid < 0) {
                Toast.makeText(mContext, "对方UID异常", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        }


        // This sub type marks history as already handled, which later skips setupEmpty in the
        // voice toggle.
        if (sidType == 1
                && sidSubType == 1001) {
            historyLoaded = true;
        }
        // Starts the history cursor at the number of stored messages, so the first
        // loadHistoryMessages call reads the newest page.
        historyOffset = MMessageDao.getInstance().queryTotalCount(ImUtils.reGroupToId(uid, sid, sidType));

        // Loads the cached profile from the group table when sidType is 2 and from the user table
        // otherwise, keyed by ImUtils.pickId as a string. The result is null for a conversation
        // never cached.
        if (sidType == 2) {
            // 群聊
            profile = managerDao.getDaoSession().getMProfileGroupDao()
                    .load(String.valueOf(ImUtils.pickId(uid, sid, sidType)));
        } else {
            // 单聊
            profile = managerDao.getDaoSession().getMProfileUserDao()
                    .load(String.valueOf(ImUtils.pickId(uid, sid, sidType)));
        }

        // Fills messages with the newest page before the adapter exists. syncUnreadCount then
        // takes lastMsgId from that page, so the two calls must keep this order.
        loadHistoryMessages();
        syncUnreadCount(ImUtils.reGroupToId(uid, sid, sidType));
        initViews();
        initInputViews();
        setupAddMenu();
        updateHeader();
        // Registers the open conversation with ChatManager; onNewIntent and onDestroy remove it
        // using the same id.
        ChatManager.getChatManager().addChat(ImUtils.reGroupToId(uid, sid, sidType));
        requestQuickReplies(uid);

        if (getIntent() != null) {
            // The dialog's positive button carries the cancel text and only dismisses. The
            // negative button runs the permission check and starts the call, but only when a
            // profile is loaded.
            isVideoCall = getIntent().getBooleanExtra("video_call", false);
            if (isVideoCall) {
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setMessage("您将向对方发起视频面试");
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

        // Asks the server whether an opener should be offered; an answer with isNeed 0 opens the
        // opener dialog.
        requestOpeners();

        // Creates the per-user voice, image and GIF directories that recording and image handling
        // write into.
        FileUtils.ensureDirExists(ChatActivity.getVoiceDir());
        FileUtils.ensureDirExists(ChatActivity.getImageDir());
        FileUtils.ensureDirExists(ChatActivity.getGifDir());

        // 如果画像为空，尝试重新获取一次
        if (profile == null) {
            // No cached profile, so it is fetched with uid 0 and the sid for a group, or with the
            // uid otherwise. profileCallback then applies it and runs refreshChatState.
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
            // With a cached profile the config request can go out right away.
            refreshChatState();
        }

        // Shows the shield icon from the stored conversation's shield value (1 shows it, any other
        // value hides it). loadChatConfig may change it once the server answers.
        MConversation conversation = managerDao.getConversationById(ImUtils.reGroupToId(uid, sid, sidType));
        if (conversation != null) {
            if (conversation.shield == 1) {
                shieldIcon.setVisibility(View.VISIBLE);
            } else {
                shieldIcon.setVisibility(View.GONE);
            }
        }

        // Only single chats outside sub type 1001 check the block state. inBlackLayout is hidden
        // when the response reports isInBlack and shown otherwise. A null response or null data
        // leaves the layout as it is.
        if (sidType == 1 && sidSubType != 1001) {

            ConversationApi.checkInBlack(uid, new ChatHttpCallback() {

                public void handleInBlack(InBlackResp resp) {
                    super.onSuccess(resp);
                    if (resp == null || resp.getData() == null)
                        return;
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

        // The top-loading flag is read once and then reset, so only the first screen opened after
        // it was set shows the progress bar.
        if (IMManager.getInstance(this).getIsShowLoadingTop()) {
            chatProgressBar.setVisibility(View.VISIBLE);
            IMManager.getInstance(this).setIsShowLoadingTop(false);
        } else {
            chatProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requires a non-null profile. The footer shows only when getIsOperAccount returns 0.
     * updateInputLayout then applies the per-sidType footer rules on top, and loadChatConfig
     * fetches menus and settings for uid and sid.
     */
    private void refreshChatState() {
        boolean isShowNew = profile.getIsOperAccount() == 0;
        View layoutFooter = findViewById(R.id.layout_footer);
        layoutFooter.setVisibility(isShowNew ? View.VISIBLE : View.GONE);
        // Groups hide groupIcon here until loadChatConfig or a successful join shows it again.
        if (sidType == 2) {
            groupIcon.setVisibility(View.INVISIBLE);
        }
        updateInputLayout();
        loadChatConfig(uid, sid);
    }

    private void buildMenuItems() {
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
     * code holds a drawable resource id, not an action code. setupAddMenu maps code to ItemImage
     * and label to ItemText for the grid.
     */
    private class MenuItem {
        public int code;

        public String label;

        public MenuItem(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    /**
     * Reached from the handler on what 11; hides the overlay and tells the user the recording was
     * too short.
     */
    private void onRecordTooShort() {
        recordLayout.setVisibility(View.GONE);
        Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
    }


	public static final int REQUEST_CODE_CHAT = 34639424;

	private static final int REQUEST_CODE_124 = 124;
	private ImageButton sendButton;
	private ImageButton toMenuButton;
	private View addChooseLayout;
	private Button sendButton2;
	private TextView recordTimeTip;
	private LinearLayout menuLayout;
	private LinearLayout loadingLayout;
	private ViewGroup addContainer;
	private View extraPanel;

	private boolean stateFlag;

	/**
	 * Finds the header, top menu and list views and wires the list. initData calls it again on
	 * onNewIntent, which sets fresh listeners and a new adapter over the same messages list.
	 */
	private void initViews() {
		chatHelper = AgentOnlineSettings
				.getInstance(mContext);

		// ll_top_menu is also the view that showLoadingView, showLoadingViewForSeconds and
		// hideLoadingView show and hide.
		chatBottomLayout = (LinearLayout)findViewById(R.id.ll_top_menu);
        phoneMenuItem = findViewById(R.id.ll_top_menu_phone);
        emojiLayout = findViewById(R.id.ll_top_menu_video);
		moreLayout = findViewById(R.id.ll_top_menu_resume_send);
		jobButton = findViewById(R.id.ll_top_menu_position);
		cardLayout = findViewById(R.id.ll_top_menu_weixin);
		inviteMenuItem = findViewById(R.id.ll_top_menu_invite);

        videoText = (TextView)findViewById(R.id.tv_top_menu_video);

		recordTipText = (TextView)findViewById(R.id.tv_top_menu_resume_send);
		statusText = (TextView)findViewById(R.id.title_textView);
		shieldIcon = (ImageView)findViewById(R.id.iv_chat_shield);
		chatProgressBar = (ProgressBar)findViewById(R.id.pb_chat);
		groupIcon = (ImageView)findViewById(R.id.right_iv);
		groupIcon.setOnClickListener(this);
		dividerView = (HorizontalDividerView)findViewById(R.id.hdv_summary);
		loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
		inBlackLayout = (LinearLayout)findViewById(R.id.ll_in_black);
		nameText = (TextView)findViewById(R.id.record_hint1);

		// Hides the keyboard first and calls onBackPressed 20 ms later, so the hide request is
		// made before the screen starts closing.
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				hideKeyboard();
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 20);
			}
		});

		resizeLayout = (ResizeLayout) findViewById(R.id.layout_chat_root);
		// When the root layout gets shorter, as it does when the keyboard opens, the list jumps to
		// its last row 100 ms later so that the newest message stays visible.
		resizeLayout.setResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h < oldh) {
					messageList.postDelayed(new Runnable() {
						@Override
						public void run() {
							messageList.setSelection(messageAdapter.getCount() - 1);
						}
					},100);
				}
			}
		});

		pullDownView = (PullDownView) findViewById(R.id.chat_pull_down_view);
		messageList = (ListView) findViewById(R.id.chat_list);
		messageList.setDividerHeight(0);
		pullDownView.setTopViewInitialize(true);
		// Pulling down loads the next older page. The handler's scroll branch then keeps the
		// previously visible row anchored.
		pullDownView.setOnRefreshAdapterDataListener(new PullDownView.OnRefreshAdapterDataListener() {
			@Override
			public void refreshData() {
				int size = loadHistoryMessages();
				// Passes the number of prepended rows to the handler as the obj of a MSG_SCROLL_LIST
				// message.
				handler.obtainMessage(MSG_SCROLL_LIST,size).sendToTarget();
			}
		});
		messageList.setOnTouchListener(this);
		// Starts pull-to-refresh automatically when scrolling stops at the top. That is when the
		// child at index getFirstVisiblePosition() has top 0, or when the list is empty. It is not
		// started again while a load is still running.
		messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == SCROLL_STATE_IDLE) {
					View subView = messageList.getChildAt(messageList
							.getFirstVisiblePosition());
					if (subView != null && subView.getTop() == 0
							|| messages.isEmpty()
							&& subView == null) {
                        if(!pullDownView.isLoadingData()){
                            pullDownView.startTopScroll();
                        }
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				atBottom = (visibleItemCount + firstVisibleItem == totalItemCount);

				if(pullDownView != null) {
					// Refresh is allowed only while older stored messages remain, that is while
					// historyOffset is not 0.
					if(historyOffset != 0){
						pullDownView.setAllowRefersh(true);
					}else{
						pullDownView.setAllowRefersh(false);
					}
				}
			}
		});

		// The adapter gets the profile known now, which may be null; profileCallback later passes
		// the fetched one through setProfile.
		messageAdapter = new ConversationAdapter(ChatActivity.this, messages,
				profile, loadingLayout);
		messageAdapter.setAudioListener(this);
		messageAdapter.setResendListener(this);
		messageAdapter.setDialogListener(this);
		messageAdapter
				.setApplyListener(new ConversationAdapter.ApplyListener() {
					@Override
					public void onApply(MMessage message, final int action) {
						applyPosition(message,action);
					}

				});
		messageList.setAdapter(messageAdapter);
		// Opens at the newest message when history was loaded.
		if (!messages.isEmpty()) {
			messageList.setSelection(messages.size() - 1);
		}
		messageList.setOnItemClickListener(ChatActivity.this);
		// Links inside card messages are routed through PushRouter with their type, id and url.
		messageAdapter.setActionListener(new ConversationAdapter.ActionListener() {
			@Override
			public void onCardAction(MMessage message, int action, String type, String id,String url) {
				PushRouter.create().handleLink(type, id, url,ChatActivity.this);
			}
		});
	}

	private void updateHeader() {

		// Without a profile the header keeps its current text.
		if (profile != null) {
			statusText.setText(profile.getName());
			dividerView.setElements(mContext, new String[]{profile.getSchoolOrCorp(), profile.getMajorOrPosition()});
		}

	}


	/**
	 * 加载历史聊天记录
	 */
	private int loadHistoryMessages() {
		// Prepends the page of up to 10 stored messages just before historyOffset and returns the
		// page size it asked for. With 23 stored, the first call reads rows 13–22 (offset 13), the
		// second rows 3–12, and the third clamps offset −7 to 0 and reads rows 0–2 (count 3);
		// after that it returns 0. It does not notify the adapter; the handler's scroll branch
		// does that.
		if (historyOffset <= 0) {
			return 0;
		}
        int count = 10;
        int offset = historyOffset - count;
        if(offset < 0) {
            offset = 0;
            count = historyOffset; // 刚好去掉差值个
        }
        historyOffset = offset;

        ArrayList<MMessage> list = MMessageDao.getInstance().query(offset,
                count, ImUtils.reGroupToId(uid, sid, sidType));
		messages.addAll(0, list);

		return count;
	}



	@Override
	protected void onPause() {
		super.onPause();

		// Closes the keyboard whenever the screen leaves the foreground.
		hideKeyboard();

	}

	/**
	 * Builds the top menu and the add grid for the current chat kind. menuItems and the click
	 * listener must agree by position. Sub type 1001 has only the picture item at 0. Groups have
	 * picture at 0 and my card at 1. Every other case uses quick reply at 0 and picture at 1.
	 */
	private void setupAddMenu() {
		setupActions();

		ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();



        // Single chat: shows the header details, the top menu and the voice toggle, with quick
        // reply and picture items.
        if (sidType==1) {
			dividerView.setVisibility(View.VISIBLE);
			groupIcon.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			menuItems.clear();
			menuItems.add(new MenuItem(R.drawable.icon_im_f_reply,"快捷回复"));
			menuItems.add(new MenuItem(R.drawable.icon_im_f_pic,"图片"));
			// Sub type 1001 hides the header extras and top menu, keeps only the picture item and
			// forces the footer visible.
			if(sidSubType == 1001){
				dividerView.setVisibility(View.GONE);
				groupIcon.setVisibility(View.GONE);
				chatBottomLayout.setVisibility(View.GONE);
				menuItems.clear();
				menuItems.add(new MenuItem(R.drawable.icon_im_f_pic,"图片"));
				setFooterVisibility(View.VISIBLE);
			}
		} else if (sidType==2) {
			dividerView.setVisibility(View.GONE);
			groupIcon.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			menuItems.clear();
			menuItems.add(new MenuItem(R.drawable.icon_im_f_pic,"图片"));
			menuItems.add(new MenuItem(R.drawable.icon_im_f_profile,"我的名片"));
			setFooterVisibility(View.INVISIBLE);
		} else if(sidType == 3){
			dividerView.setVisibility(View.GONE);
			groupIcon.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.GONE);
			menuItems.clear();
			inputHintText.setVisibility(View.GONE);
			setFooterVisibility(View.GONE);

		}else {
			dividerView.setVisibility(View.GONE);
			groupIcon.setVisibility(View.GONE);
			chatBottomLayout.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			menuItems.clear();
		}

		// SimpleAdapter binds each map's ItemImage and ItemText values to the views with those ids
		// in add_griditem.
		for (MenuItem one_item : menuItems) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", one_item.code);
			map.put("ItemText", one_item.label);
			item.add(map);
		}

		SimpleAdapter sim_adapter = new SimpleAdapter(ChatActivity.this, item,
				R.layout.add_griditem, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });

		addGridView.setAdapter(sim_adapter);


		// The listener choice checks sidSubType 1001 first, then sidType 2. Everything else,
		// including sidType 3 whose grid is empty, gets the quick reply and picture mapping.
		if(sidSubType == 1001){
			addGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							switch (arg2) {
								case 0:// 图库
									pickPhoto();
									addChooseLayout.setVisibility(View.GONE);
									addButton.setImageResource(R.drawable.icon_im_more);
									break;

							}
						}
					});
		}else if ( sidType==2) {
			addGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {


							switch (arg2) {
								case 0:// 图库
									pickPhoto();
									addChooseLayout.setVisibility(View.GONE);
									addButton.setImageResource(R.drawable.icon_im_more);
									break;

								// The my card item checks the resume first; the share dialog
								// appears only when that check reports isComplete 0.
								case 1:// 简历
									checkResumeStatus();
									break;

							}
						}
					});
		} else {
			addGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {

							switch (arg2) {
								// Shows cached quick replies, or re-requests them when none have
								// arrived yet.
								case 0:// 快捷回复
									showQuickReplyDialog();
									break;

								// Goes through takePicTask so that camera and storage permissions
								// are granted before the picker opens.
								case 1:// 照片
									takePicTask();
									addChooseLayout.setVisibility(View.GONE);
									addButton.setImageResource(R.drawable.icon_im_more);
									break;


							}
						}
					});
		}
	}

	protected void hideKeyboard() {

		// There is nothing to hide when no view has focus or the focused view has no window token.
		InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		if (imm != null) {
			if (getCurrentFocus() == null) {
				return;
			} else if (getCurrentFocus().getWindowToken() == null) {
				return;
			}
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Finds and wires the input bar. sendButton is the btn_voice toggle between text and
	 * hold-to-talk, sendButton2 the text send button, extraPanel the emoji and GIF panel and
	 * addChooseLayout the add panel.
	 */
	private void initInputViews() {
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		tabMenu = (TabMenu)findViewById(R.id.tab_menu);
		headerView = findViewById(R.id.rl_input);
		inputEditText = (EmojiconEditText)findViewById(R.id.et_sendmessage);
		sendButton = (ImageButton)findViewById(R.id.btn_voice);
		toMenuButton = (ImageButton) findViewById(R.id.btn_to_menu);
		emojiButton = (ImageButton) findViewById(R.id.btn_menu_to_input);
		addContainer = (ViewGroup) findViewById(R.id.rl_add);
		faceButton = (ImageButton) findViewById(R.id.btn_face);
		extraPanel = findViewById(R.id.ll_facechoose);
		addButton = (ImageButton) findViewById(R.id.btn_add);
		addChooseLayout = findViewById(R.id.ll_addchoose);
		recordButton = (Button) findViewById(R.id.btn_speek);
		sendButton2 = (Button)findViewById(R.id.btn_send);
		addGridView = (GridView) findViewById(R.id.gv_addchoose);
		recordLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		rippleProgress = (RippleProgress) findViewById(R.id.rippleProgress);
		// Matches the range of levels the handler forwards on what 9.
		rippleProgress.setMax(25);
		recordTimeTip = (TextView) findViewById(R.id.record_time);
		emojiTab = (ImageButton) findViewById(R.id.tab_emojicon);
		gifTab1 = (ImageButton) findViewById(R.id.tab_gif1);
		gifTab2 = (ImageButton) findViewById(R.id.tab_gif2);
		gifTab3 = (ImageButton) findViewById(R.id.tab_gif3);
		gifTab4 = (ImageButton) findViewById(R.id.tab_gif4);
		gifTab5 = (ImageButton) findViewById(R.id.tab_gif5);
		gifTab6 = (ImageButton) findViewById(R.id.tab_gif6);
		gifTab7 = (ImageButton) findViewById(R.id.tab_gif7);
		gifTab8 = (ImageButton) findViewById(R.id.tab_gif8);
		backspaceButton = (ImageButton) findViewById(R.id.emojis_backspace);
		inputHintText = (TextView)findViewById(R.id.tv_chat_join);


		sendButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		toMenuButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		inputEditText.setOnClickListener(this);
		sendButton2.setOnClickListener(this);
		recordButton.setOnTouchListener(this);
		faceButton.setOnClickListener(this);
		emojiTab.setOnClickListener(this);
		gifTab1.setOnClickListener(this);
		gifTab2.setOnClickListener(this);
		gifTab3.setOnClickListener(this);
		gifTab4.setOnClickListener(this);
		gifTab5.setOnClickListener(this);
		gifTab6.setOnClickListener(this);
		gifTab7.setOnClickListener(this);
		gifTab8.setOnClickListener(this);
		backspaceButton.setOnClickListener(this);
		inputHintText.setOnClickListener(this);



		// 监听文字框
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					addChooseLayout.setVisibility(View.GONE);
				}
			}
		});
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as empty, matching the trim check in
				// sendTextMessage. Typing real text swaps the add button for the send button and
				// keeps focus in the box.
				if ("".equals(s.toString().trim())) {
					sendButton2.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
				} else {
					sendButton2.setVisibility(View.VISIBLE);
					inputEditText.requestFocus();
					addButton.setVisibility(View.GONE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The IME send action sends the current text. Returning false lets the editor run
				// its default handling as well.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendTextMessage(inputEditText.getText().toString());
				}
				return false;
			}
		});

	}


    /**
     * Opens the other user's info page with the same extras as the header icon. This handler only
     * receives events while the activity is registered with EventBus, from onStart until
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetProfileDetailEvent event){

        Intent profileIntent = new Intent(mContext, IMUserInfoActivity.class);
        profileIntent.putExtra("uid", uid);
        profileIntent.putExtra("conversationId", ImUtils.reGroupToId(uid, sid, sidType));

        startActivity(profileIntent);

    }

    public static final int CHAT_ACTIVITY_ID = 34639424;
    public static final int ACTION_CODE_103 = 103;
    public static final int ACTION_CODE_106 = 106;
    public static final int ACTION_CODE_109 = 109;
    public static final int ACTION_CODE_1 = 1;
    private ImageButton moreButton;
    /**
     * Dialog created by showMoreOptions. The tv_send click reads its reason and dismisses it only
     * once the postscript rule is met.
     */
    private AddFriendsDialog postScriptDialog;
    /**
     * Last relation parsed by requestOtherRelation; showMoreOptions and the tv_send branch read
     * isTalk and isNeedPostScript from it.
     */
    private OtherRelationResponseBean relationResponse;
    /**
     * 0 while the text box shows and 1 while the hold-to-talk button shows; only the btn_voice
     * click flips it.
     */
    private int voiceMode;

    /**
     * Handles clicks of the input bar, header icon, emoji tabs, join tip and tv_send. tv_send
     * reaches this method because showMoreOptions passes this activity into AddFriendsDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add:
                // Toggles the add panel. If it is open, it closes and the keyboard is shown; if it
                // is closed, it opens and the keyboard is hidden.
                if (addChooseLayout.getVisibility() == View.VISIBLE) {
                    switchInputPanel(0);
                } else {
                    switchInputPanel(R.id.ll_addchoose);
                }
                break;

            case R.id.btn_to_menu:
                // Switches to the server menu and closes any open panel and the keyboard.
                showMenuPanel();
                if (addChooseLayout.isShown() || extraPanel.isShown()) {
                    switchInputPanel(0);
                }
                hideKeyboard();
                break;

            case R.id.btn_menu_to_input:
                showInputPanel();
                break;

            case R.id.btn_send:
                // 发送消息
                sendTextMessage(inputEditText.getText().toString());
                break;

            // If the face panel is already open, it closes and the keyboard is shown. Otherwise
            // the keyboard is hidden now and the panel opens 100 ms later on the first GIF tab,
            // with the text box put back in place of the record button.
            case R.id.btn_face:
                //点击弹出表情面板
                if (extraPanel.getVisibility() == View.VISIBLE) {
                    switchInputPanel(0);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputEditText.setVisibility(View.VISIBLE);
                            recordButton.setVisibility(View.GONE);
                            switchInputPanel(R.id.ll_facechoose);
                            switchTab(R.id.tab_gif1);
                        }
                    }, 100);
                    inputEditText.requestFocus();
                    hideKeyboard();
                }

                break;

            // Tapping the text box closes both panels and forces the keyboard open.
            case R.id.et_sendmessage:
                switchInputPanel(0);
                break;
            // The recorder is created on first use. If its construction throws, a toast appears
            // and the mode does not change.
            case R.id.btn_voice: {
                if (voiceRecorder == null) {
                    try {
                        voiceRecorder = new com.uraroji.garage.android.mp3recvoice.RecMicToMp3(8000);
                        voiceRecorder.setHandle(handler);
                    } catch (Exception e) {
                        ToastFactory.showToast(getApplicationContext(), "录音初始化错误");
                        return;
                    }
                }
                // Text to voice: shows the record button, hides the text row, resets the send/add
                // buttons and hides the keyboard through switchInputPanel(1).
                if (voiceMode == 0) {
                    voiceMode = 1;
                    recordButton.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.GONE);
                    sendButton2.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    if (!historyLoaded) {
                        setupEmpty();
                    }
                    sendButton.setImageResource(R.drawable.icon_im_keyboard);
                    switchInputPanel(1);
                } else {
                    // Voice to text: restores the text row, chooses send or add from the current
                    // text, and shows the keyboard through switchInputPanel(0).
                    voiceMode = 0;
                    headerView.setVisibility(View.VISIBLE);
                    // 判断表情、加号是否消失
                    if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                        sendButton2.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                        if (!historyLoaded) {
                            setupEmpty();
                        }
                    } else {
                        sendButton2.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.GONE);
                    }
                    inputEditText.requestFocus();
                    switchInputPanel(0);
                    recordButton.setVisibility(View.GONE);
                    sendButton.setImageResource(R.drawable.icon_im_speak);
                }
            }
            break;
            // The header icon shows group options for sidType 2, asks to clear the conversation
            // for sidType 3, and opens the user info page otherwise.
            case R.id.right_iv: {
                hideKeyboard();

                if (sidType == 2) {
                    showGroupOptions();
                } else if (sidType == 3) {
                    confirmClearMessages();
                } else {
                    Intent intent = new Intent(mContext, IMUserInfoActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("conversationId", ImUtils.reGroupToId(uid, sid, sidType));
                    startActivity(intent);
                }
            }
            break;
            case R.id.emojis_backspace:// 删除表情
                EmojiconsFragment.backspace(inputEditText);

                break;
            // When relationResponse requires a postscript, fewer than 5 characters keep the dialog
            // open with a length toast. For example, a 4-character text is rejected and a
            // 5-character text is sent through sendFriendRequest2.
            case R.id.tv_send:// 申请好友
                if (null != postScriptDialog) {
                    friendRequestInfo = postScriptDialog.getReason();

                    if (relationResponse.data.isNeedPostScript && friendRequestInfo.length() < 5) {
                        Toast.makeText(mContext, "附言长度应在5-50字", Toast.LENGTH_SHORT).show();
                        return; // 附言不够不能关闭
                    }

                    postScriptDialog.dismiss();

                    sendFriendRequest2(friendRequestInfo);
                }
                break;
            // Join request: chatGroupInOrOut with action 1. The leave path in showGroupOptions
            // uses 2. On code 0 the join tip hides and groupIcon shows; any other code or failure
            // toasts a retry message.
            case R.id.tv_chat_join:
                //申请加入群
                IMManager.chatGroupInOrOut(mContext, sid, 1, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (response != null && response.code == 0) {
                            setTipVisible(false);
                            groupIcon.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String errorHint) {
                        super.onFailed(errorHint);
                        Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // All emoji and GIF tab buttons go through switchTab with their own id.
            case R.id.tab_emojicon:
            case R.id.tab_gif1:
            case R.id.tab_gif2:
            case R.id.tab_gif3:
            case R.id.tab_gif4:
            case R.id.tab_gif5:
            case R.id.tab_gif6:
            case R.id.tab_gif7:
            case R.id.tab_gif8:
                switchTab(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the server menu in place of the text box; the footer is forced visible.
     */
    void showMenuPanel() {
        setFooterVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
    }

    /**
     * Shows the text box in place of the server menu; the footer is forced visible.
     */
    void showInputPanel() {
        setFooterVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up layout_footer on each call instead of caching it.
     */
    void setFooterVisibility(int visibility) {
        findViewById(R.id.layout_footer).setVisibility(visibility);
    }

    void setAddButtonVisible(boolean visible) {
        addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setGifButtonVisible(boolean visible) {
        faceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setBottomBarVisible(boolean visible) {
        addContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setVoiceToggleVisible(boolean visible) {
        sendButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Forces the footer visible before toggling the join tip, so a group footer left INVISIBLE by
     * setupAddMenu appears once loadChatConfig answers.
     */
    void setTipVisible(boolean visible) {
        setFooterVisibility(View.VISIBLE);
        inputHintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the footer rules per chat kind after the profile is known. A group keeps the footer
     * INVISIBLE until loadChatConfig calls setTipVisible; other non-3 kinds show the text input.
     */
    void updateInputLayout() {
        // For sidType 3 the join tip is always hidden. Sub types 3002–3007 have no footer. Other
        // sub types get the text input, and 3001 additionally hides the add container.
        if (sidType == 3) {
            inputHintText.setVisibility(View.GONE);

            // these sub types have no input footer
            if (sidSubType == 3002 ||
                    sidSubType == 3003 ||
                    sidSubType == 3004 ||
                    sidSubType == 3005 ||
                    sidSubType == 3006 ||
                    sidSubType == 3007) {
                setFooterVisibility(View.GONE);
            } else {
                showInputPanel();
                if (sidSubType == 3001) {
                    setFooterVisibility(View.VISIBLE);
                    setBottomBarVisible(false);
                }
            }
        } else if (sidType == 2) {
            setFooterVisibility(View.INVISIBLE);
        } else {
            showInputPanel();
            setFooterVisibility(View.VISIBLE);
        }
    }

    /**
     * Labels and hides top-menu entries by identity. With the HR identity, jobButton hides and the
     * video and resume entries get the interview and view-resume texts. Otherwise the card and
     * invite entries hide and the texts become video call and send resume.
     */
    private void setupActions() {
        if (CytavoApp.getInstance().isHrIdentity()) {
            videoText.setText("视频面试");
            recordTipText.setText("TA的简历");
            jobButton.setVisibility(View.GONE);
        } else {
            videoText.setText("视频通话");
            recordTipText.setText("发送简历");
            cardLayout.setVisibility(View.GONE);
            inviteMenuItem.setVisibility(View.GONE);
        }
        phoneMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestExchangePhone();
            }
        });
        emojiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPerTask();
            }
        });
        // With the HR identity this calls seeYou, without reading the reply, and opens the other
        // user's resume page by uid. Otherwise it asks the server to send the resume and toasts on
        // a non-zero code or a failure.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CytavoApp.getInstance().isHrIdentity()) {
                    ConversationApi.seeYou(uid, new ResponseCallback<BaseResp>() {});

                    Intent intent = new Intent();
                    intent.setClass(mContext, TalentInfoWebViewActivity.class);
                    intent.putExtra("url", ImUtils.getResumeUrlByUid(uid));
                    intent.putExtra("hasShareBtn", false);
                    intent.putExtra("TALENT_CHAT_ID", uid);
                    mContext.startActivity(intent);
                } else {
                    ConversationApi.sendResume(uid, new ResponseCallback<BaseResp>() {
                        @Override
                        public void onSuccess(BaseResp response) {
                            super.onSuccess(response);
                            if (response == null || response.getCode() != 0) {
                                Toast.makeText(app, "发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String errorString) {
                            super.onFailed(errorString);
                            Toast.makeText(app, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // The jobs page needs the profile's uid and name, so the click does nothing until a
        // profile is loaded.
        jobButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (profile == null) {
                    return;
                }
                Intent intent = new Intent(mContext, HrJobsActivity.class);
                intent.putExtra("uid", profile.getUid());
                intent.putExtra("name", profile.getName());
                startActivity(intent);
            }
        });

        // Only a null response or a non-zero code gives feedback (a failure toast); success is
        // silent.
        cardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConversationApi.exchangeWechat(uid, new ResponseCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp response) {
                        super.onSuccess(response);
                        if (response == null || response.getCode() != 0) {
                            Toast.makeText(app, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // The result comes back to onActivityResult under 108 and is turned into a job card dialog
        // by handleJobResult.
        inviteMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectJobActivity.class);
                startActivityForResult(intent, ACTION_CODE_108);
            }
        });
    }

    /**
     * Installs the server menu and its click routing. SCHEMA opens directUrl as an in-app link, H5
     * as a web page, and HREF goes through TabHrefEvent. Other action types do nothing beyond
     * trackMenuEvent.
     */
    public void bindMenuData(ChatConfigResponseBean.MenuData data) {
        tabMenu.setMenuData(data);
        tabMenu.setOnMenuClickListener(new TabMenu.OnMenuClickListener() {
            @Override
            public void onClick(View v, ChatConfigResponseBean.MenuBean item, int position) {
                trackMenuEvent(item.menuId);
                // For HREF, onHref may return a request bean directly or deliver one later through
                // the listener. Either path sends requestMenuInfo and shows the loading view for 3
                // seconds.
                if (TextUtils.equals(item.actionTypeEnum, "SCHEMA")) {
                    AppUtils.openLink(mContext, false, item.directUrl, item.id);
                } else if (TextUtils.equals(item.actionTypeEnum, "H5")) {
                    AppUtils.openLink(mContext, true, item.directUrl, item.id);
                } else if (TextUtils.equals(item.actionTypeEnum, "HREF")) {
                    TabHrefEvent event = new TabHrefEvent();
                    MenuInfoRequestBean infoBean = event.onHref(mContext, uid, sid, item.directUrl, new TabHrefEvent.OnHrefEventListener() {

                        @Override
                        public void onHrefEvent(MenuInfoRequestBean infoBean) {
                            if (infoBean != null) {
                                requestMenuInfo(infoBean);
                                showLoadingViewForSeconds(3);
                            }
                        }
                    });
                    if (infoBean != null) {
                        requestMenuInfo(infoBean);
                        showLoadingViewForSeconds(3);
                    }
                }
            }
        });
    }

    private void trackMenuEvent(int menuId) {
        if (sidType == 3 && sidSubType == 3001) {
            HashMap<String, String> stats = new HashMap<>();
            stats.put("type", String.valueOf(menuId));
        }
    }

    public void showLoadingView() {
        if (!isFinishing() && chatBottomLayout != null) {
            chatBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the loading view and hides it after second × 1000 ms, so 3 gives 3000 ms. Both steps
     * are skipped once the activity is finishing.
     */
    public void showLoadingViewForSeconds(int second) {
        if (!isFinishing() && chatBottomLayout != null) {
            chatBottomLayout.setVisibility(View.VISIBLE);

            chatBottomLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    hideLoadingView();
                }
            }, second * 1000);
        }
    }

    public void hideLoadingView() {
        if (!isFinishing() && chatBottomLayout != null) {
            chatBottomLayout.setVisibility(View.GONE);
        }
    }


	// Shows the fragment of the selected emoji/GIF tab, hides the others and highlights the tab.
	private void switchTab(int i) {
		// Every case hides or shows all nine fragments, so each fragment id must exist in the
		// layout. Only the emoji tab shows the backspace button. An unknown id builds an empty
		// transaction.
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction trans = fragmentManager.beginTransaction();
		switch (i) {
		case R.id.tab_emojicon:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundColor(0xFFF3F3F3);
			backspaceButton.setVisibility(View.VISIBLE);
			break;
		case R.id.tab_gif1:
			trans.show(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundColor(0xFFF3F3F3);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif2:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundColor(0xFFF3F3F3);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif3:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundColor(0xFFF3F3F3);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif4:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundColor(0xFFF3F3F3);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif5:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundColor(0xFFF3F3F3);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif6:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundColor(0xFFF3F3F3);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif7:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundColor(0xFFF3F3F3);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif8:
			trans.hide(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.show(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.hide(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundColor(0xFFF3F3F3);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The transaction is not committed once the activity is finishing, but the tab backgrounds
		// set above stay changed.
		if (isFinishing()) {
			return;
		}
		trans.commit();
	}
	/**
	 * Whether releasing the record button sends the recording. handleRecordMove sets it false when
	 * the finger leaves the record area, ACTION_UP passes it to voiceRecorder.stop, and it resets
	 * to true after each release.
	 */
	private boolean sendOnRelease = true;
	/**
	 * Time of the last release. A new press within 300 ms of it is ignored.
	 */
	private long lastRecordTime;

	/**
	 * The record button consumes its touches by returning true. Without the record permission, a
	 * touch asks for it instead of recording. A touch on the list hides the keyboard and both
	 * panels but returns false, so the list still scrolls.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.btn_speek:

			if (hasRecordPermission()) {
				handleRecordTouch(v, event);
			} else {
				recordTask();
			}

			return true;
		case R.id.chat_list:
			hideKeyboard();
			if (addChooseLayout.getVisibility() == View.VISIBLE) {
				addChooseLayout.setVisibility(View.GONE);
			}

			if (extraPanel.getVisibility() == View.VISIBLE) {
				extraPanel.setVisibility(View.GONE);
			}

			updateInputModeIcon(1);
			addButton.setImageResource(R.drawable.icon_im_more);

			break;
		}
		return false;
	}
	/**
	 * Only requests the permissions. After a grant, EasyPermissions calls this method again, but
	 * with the permission present it does nothing, so the user has to press again to record.
	 */
	@AfterPermissionGranted(125)
	public void recordTask() {
		if (!hasRecordPermission()) {
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_record), 125, PERMISSIONS);
		}
	}

	private boolean hasRecordPermission() {
		return EasyPermissions.hasPermissions((Context) this, PERMISSIONS);
	}

	/**
	 * Drives one press and release of the record button. DOWN starts recording to a file named by
	 * the current time, MOVE tracks whether releasing will send or cancel, and UP stops the
	 * recorder, which reports back to the handler.
	 */
	private void handleRecordTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("zxy", "record(1839): ");
			// Stops any voice playback before a new recording starts.
			com.uraroji.garage.android.mp3recvoice.VoicePlayer.getInstance(getApplicationContext()).stop();
			// Ignore presses that follow the previous release too quickly
			if (lastRecordTime > 0
					&& System.currentTimeMillis() - lastRecordTime < 300) {
				// For example, a release at 800 ms followed by a press at 1000 ms gives 200 < 300,
				// so the press is ignored and its MOVE and UP are skipped.
				canLoadMore = false;
				break;
			}
			// No external storage means nowhere to write the voice file, so the press is ignored
			// with a toast.
			if (!FileUtils.isSdCardAvailable()) {
				Toast.makeText(this, "请插入sd卡",
						Toast.LENGTH_LONG).show();
				canLoadMore = false;
				break;
			}
			isRecording = false;
			recordTimeTip.setVisibility(View.GONE);
			
			rippleProgress.setTouchDown(true, isRecording);
			
			recordButton.setText("松开结束");
			recordButton.setPressed(true);
			
			nameText.setText("手指上滑,取消发送");
			nameText.setVisibility(View.VISIBLE);
			
			recordLayout.setVisibility(View.VISIBLE);
			canLoadMore = true;
			// The file goes into the per-user voice directory as <millis>.mp3.
			if (voiceRecorder != null) {
				voiceRecorder.start(getVoiceDir() + System.currentTimeMillis()
						+ ".mp3");
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (canLoadMore) {
				handleRecordMove(event);
			}

			break;
		}
		// The button text and pressed state reset on every release. The recorder is stopped only
		// for a press that actually started.
		case MotionEvent.ACTION_UP:
			Log.d("zxy", "record(1868): ");
			recordButton.setText("按住说话");
			recordButton.setPressed(false);
			if (canLoadMore) {
				recordLayout.setVisibility(View.GONE);
				if (voiceRecorder != null) {
					voiceRecorder.stop(sendOnRelease);
				}
				sendOnRelease = true;
			}
			recordTimeTip.setVisibility(View.GONE);
			// Recorded on every release, even for an ignored press, so quick repeated taps keep
			// being ignored.
			lastRecordTime = System.currentTimeMillis();
			break;
		}
	}

	// Moving the finger out of the area around the record button cancels sending on release.
	public void handleRecordMove(MotionEvent event) {
		// The accepted area spans the button's width and runs from 50 px above its top to 1000 px
		// below its bottom, in raw screen coordinates. For a button at y 1500 with height 100, y
		// must lie strictly between 1450 and 2600, so only sliding up or sideways out cancels.
		int location[] = new int[2];
		recordButton.getLocationOnScreen(location);

		int left, right;
		left = location[0];
		right = left + recordButton.getWidth();

		int top, bottom;
		top = location[1] - 50;
		bottom = location[1] + recordButton.getHeight() + 1000;

		float x = event.getRawX();
		float y = event.getRawY();

		// Inside the area the release will send: the ripple shows pressed, and either the
		// countdown or the slide-up hint is shown depending on isRecording.
		if (x > left && x < right && y > top && y < bottom) {
			rippleProgress.setTouchDown(true, isRecording);
			
			sendOnRelease = true;
			if(isRecording){
				recordTimeTip.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.GONE);
			}else{
				recordTimeTip.setVisibility(View.GONE);
				nameText.setText("手指上滑,取消发送");
				nameText.setVisibility(View.VISIBLE);
				nameText.setBackgroundDrawable(null);
			}
		} else {
			rippleProgress.setTouchDown(false, isRecording);
			recordTimeTip.setVisibility(View.GONE);
			
			nameText.setBackgroundResource(R.drawable.im_shape_bg_record_cancel);
			nameText.setText("松开手指,取消发送");
			nameText.setVisibility(View.VISIBLE);
			sendOnRelease = false;
		}
	}

	/**
	 * Per-user directories under external storage, keyed by the current user id; initData creates
	 * all three.
	 */
	public static String getVoiceDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/cytavo/"
				+ CytavoApp.getCurrentUserId() + "/voice/";
	}

	public static String getImageDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/cytavo/"
				+ CytavoApp.getCurrentUserId() + "/image/";
	}

	public static String getGifDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/cytavo/"
				+ CytavoApp.getCurrentUserId() + "/gif/";
	}

	// Redraws the list when the message with this sqlite id is on screen.
	private void refreshMessageById(long id) {
		// Redraws the whole list once when the message with this id is loaded; otherwise it does
		// nothing.
		for (MMessage m : messages) {
			if (m.sqliteId == id) {
				messageAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	private void setRecordProgress(int progress) {
		rippleProgress.setProgress(progress);
	}


    public static final int CHAT_ACTIVITY_CODE = 34639424;
    public static final int REQUEST_CODE_108 = 108;
    private static final int PERMISSION_REQUEST_123 = 123;
    private static final int PERMISSION_REQUEST_124 = 124;

    // 待发送的消息
    private MMessage pendingMessage;

    // 为 false 时不显示录音倒计时
    private boolean showCountdown;


    // 切换输入面板（软键盘、表情、更多）
    private void switchInputPanel(int type) {
        // type is either a panel view id or 1 or 0. The face panel id opens the emoji/GIF panel,
        // and the add panel id opens the add panel and hides the keyboard. 1 closes both panels
        // and hides the keyboard, as voice mode needs; 0 closes both and forces the keyboard open.
        // Opening a panel scrolls to the last row after 100 ms.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (type) {
            case R.id.ll_facechoose:
                addButton.setImageResource(R.drawable.icon_im_more);
                updateInputModeIcon(0);
                addChooseLayout.setVisibility(View.GONE);
                extraPanel.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);
                headerView.setVisibility(View.VISIBLE);
                sendButton.setImageResource(R.drawable.icon_im_speak);
                messageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageAdapter.getCount() > 0) messageList.setSelection(messageAdapter.getCount() - 1);
                    }
                }, 100);
                break;
            case R.id.ll_addchoose:
                addButton.setImageResource(R.drawable.icon_im_close);
                updateInputModeIcon(1);
                addChooseLayout.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                messageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageAdapter.getCount() > 0) messageList.setSelection(messageAdapter.getCount() - 1);
                    }
                }, 100);
                break;
            case 1:
                addButton.setImageResource(R.drawable.icon_im_more);
                updateInputModeIcon(1);
                addChooseLayout.setVisibility(View.GONE);
                extraPanel.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                break;
            case 0:
                addButton.setImageResource(R.drawable.icon_im_more);
                updateInputModeIcon(1);
                addChooseLayout.setVisibility(View.GONE);
                extraPanel.setVisibility(View.GONE);
                imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                break;
            default:
                break;
        }
    }

    /**
     * Marks recording as running and, when showCountdown is true, shows 60 minus the whole seconds
     * in millisUntilFinished. For example, 45 000 ms gives 15, and values of 0 or below show "!".
     */
    private void updateVoiceCountdown(long millisUntilFinished) {
        isRecording = true;
        if (!showCountdown) return;
        if (recordTimeTip.getVisibility() == View.GONE) {
            recordTimeTip.setVisibility(View.VISIBLE);
        }
        nameText.setVisibility(View.GONE);
        int time = 60 - ((int) (millisUntilFinished / 1000L));
        if (time <= 0) {
            recordTimeTip.setText("!");
        } else {
            recordTimeTip.setText("还可以说:" + time + "秒");
        }
    }

    /**
     * The picked file's path goes to sendCompressedImage, which checks the extension and
     * compresses before sending.
     */
    private void pickPhoto() {
        imagePicker.pickImage(false)
                .setCallback(new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onImagePicked(Uri srcFileUri, String result) {
                        sendCompressedImage(result);
                    }
                });
    }

    // 显示「更多」弹框
    private void showMoreOptions() {
        // Positions follow menuOptions. 0 opens the user's card. 1 is the friend action when
        // isTalk is true and the block toggle otherwise. 2 is the block toggle. The friend action
        // is chosen by comparing the label text, and any exception while building the sheet is
        // saved with CrashHandler.saveCrashLog.
        try {
            ActionSheetDialog.Builder alertDialog = new ActionSheetDialog.Builder(mContext);
            alertDialog.setItems(menuOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(mContext, SelfCardActivity.class);
                            intent.putExtra("uid", uid);
                            mContext.startActivity(intent);
                            dialog.dismiss();
                            break;
                        case 1:
                            if (relationResponse.data.isTalk) {
                                if (menuOptions[1].equals("加为好友")) {
                                    postScriptDialog = new AddFriendsDialog(mContext, R.style.CustomListAlertDialog,
                                            relationResponse.data.isNeedPostScript, ChatActivity.this);
                                    postScriptDialog.show();
                                } else if (menuOptions[1].equals("解除好友关系")) {
                                    deleteFriend(uid);
                                }
                            } else {
                                setUserBlocked(isInBlack);
                            }
                            dialog.dismiss();
                            break;
                        case 2:
                            setUserBlocked(isInBlack);
                            dialog.dismiss();
                            break;
                    }
                }
            });
            alertDialog.setTitle("更多操作");
            alertDialog.create().show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Labels of the group action sheet; the second one reads as undo when the 1001 setting is on.
     */
    private String[] menuLabels;

    //个人聊天群的更多弹窗
    private void showGroupOptions() {
        // Group action sheet. 0 opens the member list with the sid. 1 toggles setting 1001 on the
        // server. 2 asks for confirmation and then leaves the group. 3 closes the sheet.
        ActionSheetDialog.Builder alertDialog = new ActionSheetDialog.Builder(mContext);
        if (isLoadingProfile) {
            menuLabels = new String[]{"查看群成员", "取消消息免打扰", "退出此群", "取消"};
        } else {
            menuLabels = new String[]{"查看群成员", "消息免打扰", "退出此群", "取消"};
        }

        alertDialog.setItems(menuLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(mContext, ImGroupMembersActivity.class);
                        intent.putExtra("INTENT_SID", sid);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        //设置消息免打扰
                        IMManager.chatGroupSetting(mContext, sid, 1001, isLoadingProfile ? 1 : 0, new HttpCallback() {
                            @Override
                            public void onSuccess(Object t) {
                                handleShieldResponse((BaseResponse) t);
                            }

                            // On code 0 the flag flips, shieldIcon follows it, and the stored
                            // conversation's shield value is rewritten so that initData shows the
                            // same state next time. Any other code or a failure only toasts.
                            public void handleShieldResponse(BaseResponse response) {
                                super.onSuccess(response);
                                if (response != null && response.code == 0) {
                                    Toast.makeText(app, "设置成功", Toast.LENGTH_SHORT).show();

                                    isLoadingProfile = isLoadingProfile ? false : true;
                                    if (isLoadingProfile) {
                                        shieldIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        shieldIcon.setVisibility(View.GONE);
                                    }
                                    managerDao.getDaoSession().getMConversationDao().insertOrReplaceShield(ImUtils.reGroupToId(uid, sid, sidType), isLoadingProfile ? 1 : 0);

                                } else {
                                    Toast.makeText(app, "设置失败,请稍后再试", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                super.onFailed(errorMessage);
                                Toast.makeText(app, "设置失败,请稍后再试", Toast.LENGTH_SHORT).show();

                            }
                        });
                        dialog.dismiss();
                        break;
                    case 2:
                        final CustomDialog mDialog = new CustomDialog(mContext);
                        mDialog.setMessage("退出群聊将删除该群聊所有记录，是否退出？");
                        mDialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                // Action 2 leaves the group, the counterpart of the join request
                                // (1) in onClick.
                                IMManager.chatGroupInOrOut(mContext, sid, 2, new HttpCallback() {
                                    @Override
                                    public void onSuccess(Object t) {
                                        handleLeaveResponse((BaseResponse) t);
                                    }

                                    public void handleLeaveResponse(BaseResponse response) {
                                        super.onSuccess(response);

                                        if (response != null && response.code == 0) {
                                            // On success a LeaveGroupEvent with the id from
                                            // regroupToId(sid, sidType) is posted before the
                                            // screen finishes.
                                            LeaveGroupEvent event = new LeaveGroupEvent();
                                            event.conversationId = ImUtils.regroupToId(sid, sidType);
                                            EventBus.getDefault().post(event);
                                            ChatActivity.this.finish();
                                        } else {
                                            Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String errorMessage) {
                                        super.onFailed(errorMessage);
                                        Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        mDialog.show();
                        dialog.dismiss();

                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                }
            }
        });
        alertDialog.setTitle("更多操作");
        alertDialog.create().show();
    }

    /**
     * 弹出确认 清空消息是弹框
     */
    private void confirmClearMessages() {
        // The positive button carries the cancel text; the negative button confirms and starts
        // clearConversation.
        final CustomDialog mDialog = new CustomDialog(mContext);
        mDialog.setMessage("是否要清空全部消息？");
        mDialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                clearConversation();
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    // 调用删除会话接口
    private void clearConversation() {
        // Deletes the conversation on the server by uid, with a loading dialog shown from onStart
        // to onFinish. On success the local conversation is deleted and the screen finishes. On a
        // failure with data, the server's msg is toasted, and a null response does nothing.
        IMChatApi.deleteContacts(uid, new ResponseCallback() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object t) {
                handleDeleteResponse((BaseDataResp) t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            public void handleDeleteResponse(BaseDataResp response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // 清除消息
                    DaoUtils.getManagerDao(mContext).deleteConversation(ImUtils.regroupToId(uid, sidType));
                    ChatActivity.this.finish();
                } else if (response.getData() != null) {
                    ToastFactory.showToast(mContext, response.getData().msg);
                }
            }
        });
    }

    // 显示分享名片对话框
    private void showShareCardDialog() {
        // 0 sends the user's own card into the chat, and 1 opens it for preview. Dialog errors are
        // saved through CrashHandler.
        try {
            String[] menus = new String[]{"立即分享", "预览名片"};
            CustomListAlertDialog.Builder alertDialog = new CustomListAlertDialog.Builder(mContext);
            alertDialog.setItems(menus, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            sendMyCard();
                            dialog.dismiss();
                            break;
                        case 1:
                            Intent intent = new Intent(mContext, SelfCardActivity.class);
                            mContext.startActivity(intent);
                            dialog.dismiss();
                            break;
                    }
                }
            });
            alertDialog.setTitle("分享您的名片到当前会话？");
            alertDialog.create().show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
    }

    // 处理从名片页面返回的结果
    // 将名片内容作为一个消息发送过来
    private void handleCardResult(Intent data) {
        // Reads the Friend stored under "card_key", the value of CARD_KEY, and asks before sending
        // it as a card.
        if (data != null) {
            Friend friend = (Friend) data.getSerializableExtra("card_key");
            if (friend != null) {
                showFriendCardDialog(friend);
            }
        }
    }

    // 处理从职位卡片页面返回的结果
    private void handleJobResult(Intent data) {
        // Reads the job stored under "job_key", the value of JOB_KEY, and asks before sending the
        // invite.
        if (data != null) {
            final MySubJobResponseBean.Job job = (MySubJobResponseBean.Job) data.getSerializableExtra("job_key");
            if (job != null) {
                showJobCardDialog(job);
            }
        }
    }

    // 把自己的名片作为图文链接消息发送到当前会话
    private void sendMyCard() {
        // Builds a type 14 link message with subType 1402 for the user's own card. The body is
        // name plus school and major for user type 0, name plus company and position for type 1,
        // and name plus a fixed line otherwise. It is left empty when no current user is stored.
        MImgTxtLinkInfo imgTxtLinkInfo = new MImgTxtLinkInfo();
        imgTxtLinkInfo.subType = 1402;
        imgTxtLinkInfo.title = "个人名片";
        if (StorageUtils.currentUser != null) {
            imgTxtLinkInfo.logo = StorageUtils.currentUser.getAvatar();
        }
        DatabaseManager dbManager = new DatabaseManager(mContext);
        if (dbManager.getUserDao().getCurrentUser() != null) {
            if (UserTypeManager.getInstance().getUserType() == 0) {
                imgTxtLinkInfo.body = dbManager.getUserDao().getCurrentUser().getUserName() + "\n"
                        + dbManager.getUserDao().getCurrentUser().getSchoolName() + " | "
                        + dbManager.getUserDao().getCurrentUser().getMajorName();
            } else if (UserTypeManager.getInstance().getUserType() == 1) {
                imgTxtLinkInfo.body = dbManager.getUserDao().getCurrentUser().getUserName() + "\n"
                        + dbManager.getUserDao().getCurrentUser().getCorpName() + " | "
                        + dbManager.getUserDao().getCurrentUser().getPosition();
            } else {
                imgTxtLinkInfo.body = dbManager.getUserDao().getCurrentUser().getUserName() + "\n我的名片";
            }
        }
        imgTxtLinkInfo.schema = Schema.BASE_URL + Schema.SELF_CARD_PATH + "?uid=" + CytavoApp.getInstance().getUid();
        LinkSendRequest linkSendRequest = new LinkSendRequest();
        linkSendRequest.subType = 1402;
        linkSendRequest.ownerUid = Integer.parseInt(CytavoApp.getInstance().getUid());
        sendLinkMessage(imgTxtLinkInfo, linkSendRequest);
    }

    // 显示用户名片对话框
    protected void showFriendCardDialog(final Friend friend) {
        // Confirming builds a subType 1401 link card. Its body is the name, a newline, the company
        // or else the school, " | ", and the position or else the major. For example, name A,
        // school S and major M give "A\nS | M". The schema and ownerUid both use the friend's uid.
        final CustomSingleButtonDialog mDialog = new CustomSingleButtonDialog(mContext);
        mDialog.setMessage(Html.fromHtml(String.format(getString(R.string.dialog_card_message), friend.name)));
        mDialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                MImgTxtLinkInfo imgTxtLinkInfo = new MImgTxtLinkInfo();
                imgTxtLinkInfo.subType = 1401;
                imgTxtLinkInfo.logo = friend.avatar;
                imgTxtLinkInfo.title = "他人名片";
                imgTxtLinkInfo.uid = friend.uid;
                StringBuilder bodyBuilder = new StringBuilder(friend.name);
                bodyBuilder.append("\n");
                if (!TextUtil.isEmpty(friend.corpName)) {
                    bodyBuilder.append(friend.corpName);
                } else if (!TextUtil.isEmpty(friend.schoolName)) {
                    bodyBuilder.append(friend.schoolName);
                }
                bodyBuilder.append(" | ");
                if (!TextUtil.isEmpty(friend.positionName)) {
                    bodyBuilder.append(friend.positionName);
                } else if (!TextUtil.isEmpty(friend.majorName)) {
                    bodyBuilder.append(friend.majorName);
                }
                imgTxtLinkInfo.body = bodyBuilder.toString();

                LinkSendRequest linkSendRequest = new LinkSendRequest();
                linkSendRequest.subType = 1401;
                linkSendRequest.ownerUid = friend.uid;
                imgTxtLinkInfo.schema = Schema.BASE_URL + Schema.FRIEND_CARD_PATH + "?uid=" + friend.uid;
                sendLinkMessage(imgTxtLinkInfo, linkSendRequest);
            }
        });
        mDialog.show();
    }

    // 显示职位名片对话框
    protected void showJobCardDialog(final MySubJobResponseBean.Job job) {
        // Confirming sends an apply invite for the job's jid to uid; the empty callback ignores
        // the reply.
        final CustomSingleButtonDialog mDialog = new CustomSingleButtonDialog(mContext);
        mDialog.setMessage(getString(R.string.dialog_job_message));
        mDialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ConversationApi.inviteApply(uid, job.jid, new ResponseCallback<BaseResp>() {

                });
            }
        });
        mDialog.show();
    }

    // 显示完善资料对话框
    protected void showCompleteProfileDialog() {
        // Sends the user to the resume page so the profile can be completed.
        final CustomSingleButtonDialog mDialog = new CustomSingleButtonDialog(mContext);
        mDialog.setMessage(getString(R.string.wanshan));
        mDialog.setSingleButton(R.string.wanshan_now, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(mContext, ResumeActivity.class);
                mContext.startActivity(intent);
            }
        });
        mDialog.show();
    }

    /**
     * Request 1000 with result 1000 posts ResumeChangedEvent. Other RESULT_OK results dispatch by
     * request code, and 109 retries acceptWechatRequest with the message stored in onAgree. Every
     * result, matched or not, is then forwarded to imagePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == 1000) {
            EventBus.getDefault().post(new ResumeChangedEvent());
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 107:// 我的名片返回
                    handleCardResult(data);
                    break;
                case REQUEST_CODE_108:// 职位卡片返回
                    handleJobResult(data);
                    break;
                case REQUEST_CODE_109:
                    Log.d("zxy", "onActivityResult(2379): ");
                    acceptWechatRequest(pendingMessage);
                    break;
            }
        }
        imagePicker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

	private static final int INPUT_MODE_TEXT = 0;
	private static final int INPUT_MODE_VOICE = 1;
	public static final int CHAT_REQUEST_CODE = 34639424;
	public static final int REQUEST_TAKE_PHOTO = 103;
	public static final int REQUEST_PICK_PHOTO = 106;
	public static final int REQUEST_SELECT_JOB = 107;
	public static final int REQUEST_SELECT_RESUME = 109;
	public static final int REQUEST_SELECT_TOPIC = 108;
	public static final int REQUEST_CODE_DEFAULT = 1;
	private LinearLayout tipLayout;
	private TextView tipTextView;;

	/**
	 * Looks at the text from the last dot, case-insensitively. "a.b.PNG" gives ".PNG" and passes,
	 * "photo" has no dot and fails, and ".bmp" fails.
	 */
	private boolean isImageFileName(String fileName) {
		int index = fileName.lastIndexOf(".");
		if (index == -1) {
			return false;
		}
		try {
			String ext = fileName.substring(index);
			if (ext.equalsIgnoreCase(".gif") || ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".png")
					|| ext.equalsIgnoreCase(".jpg")) {
				return true;
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}

		return false;
	}

	/**
	 * Sends a picked image as a type 1003 message after compressing it into the upload directory.
	 * The full copy is written as <millis>.jpg at up to 1024×1024 and quality 80, and the
	 * thumbnail as <millis>_thumb.jpg at up to 256×256 from that copy.
	 */
	private void sendCompressedImage(String imagePath) {
		// 检查文件格式是否支持
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		if (!isImageFileName(imagePath)) {
			ToastFactory.showToast(getApplicationContext(), "不支持的文件格式");
			return;
		}

		// 打开选中的文件，并对大图压缩
		String fileName = String.valueOf(System.currentTimeMillis());
		String dstPath = ImageUtils.getUploadDirectory() + fileName + ".jpg";
		String tinyPath = ImageUtils.getUploadDirectory() + fileName + "_thumb.jpg";

		// Only the file written to dstPath is used. The returned bitmap is recycled at once to
		// free its memory; null means no file was written, and nothing is sent.
		Bitmap newBitmap = ImageUtils.decodeAndCompress(imagePath, dstPath, 1024, 1024, 80);
		if (newBitmap == null) {
			ToastFactory.showToast(getApplicationContext(), "图片发送失败");
			return;
		}
		newBitmap.recycle();

		// A failed thumbnail does not stop the send; only tinyUrl then points to a file that was
		// not written.
		newBitmap = ImageUtils.decodeAndCompress(dstPath, tinyPath, 256, 256, 100);
		if (newBitmap != null) {
			newBitmap.recycle();
		}
		MImage image = new MImage();
		image.url = dstPath;
		image.tinyUrl = tinyPath;

		Log.d("devlog", "compressImageAndSend(2515): " + dstPath);

		sendImageMessage(image);
	}
	
	
	/**
	 * Whitespace-only text is rejected with a toast, but the untrimmed text is what gets sent as
	 * type 1001. The box is cleared after the send is queued.
	 */
	private void sendTextMessage(String text) {
		if (TextUtils.isEmpty(text.trim())) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		TextSendRequest request = new TextSendRequest();
		request.text = text;
		sendMessage2(1001, new MText(text).toJsonObject(), request);
		
		inputEditText.setText("");
	}
	
	/**
	 * Type 1019 with an empty MStatus body and a base request.
	 */
	private void sendStatusMessage() {		
		IMBaseSendRequest request = new IMBaseSendRequest();
		sendMessage2(1019, new MStatus().toJsonObject(), request);
	}
	/**
	 * Type 17 carrying the postscript both in the stored content and in the request.
	 */
	private void sendFriendRequest(String reqInfo){
		IMFriendSendRequest request = new IMFriendSendRequest();
		request.reqInfo = reqInfo;
		MFriend mFriend = new MFriend();
		mFriend.reqInfo = reqInfo;
		sendMessage2(17, mFriend.toJsonObject(), request);
	}
	
	/**
	 * Type 14 with the card or link content; the request carries subType and owner or job id.
	 */
	private void sendLinkMessage(MImgTxtLinkInfo content, LinkSendRequest request) {
		sendMessage2(14, content.toJsonObject(), request);
	}

	/**
	 * The single path for every outgoing message. It builds the message for this conversation with
	 * a new clientMsgId, status 2 and readStatus 1, stores it, appends it to messages and scrolls
	 * to it. Images and audio are uploaded before sending; every other type goes to
	 * dispatchMessage with its request.
	 */
	private void sendMessage2(int msgType, JsonObject content, IMBaseSendRequest request) {
		Log.d("devlog", "sendMessage(2577): ");
		MMessage msg = new MMessage();

		msg.conversationId = ImUtils.reGroupToId(uid, sid, sidType);
		msg.msgType = msgType;
		msg.fromUid = TextUtil.parseIntSafe(CytavoApp.getCurrentUserId());
		msg.toUid = uid;
		msg.sid = sid;
		msg.clientMsgId = ImUtils.getUUID();
		msg.sidType = sidType;
		msg.sidSubType = sidSubType;
		msg.content = content;
		msg.status = 2;
		msg.readStatus = 1;
		msg.showIdentity = CytavoApp.getInstance().getIdentity();
		msg.showTime = MMessage.compareTime(ImUtils.reGroupToId(uid, sid, sidType), msg.createDate);

		// Stored before it is shown. Later upload failures and delivery events find it in messages
		// by sqliteId.
		managerDao.insertOrReplace(msg);
		
		// 发送消息时，从列表中移除第一条类型为 102 的消息
		if(!messages.isEmpty()){
			// Removes only the first type 102 tip row, the one addSystemTipMessage adds. The loop
			// breaks right after remove, so iteration stops before the changed list is traversed
			// again.
			for(MMessage message : messages){
				if (message.msgType == 102) {
					messages.remove(message);
					break;
				}
			}
		}
		Log.d("devlog", "sendMessage(2601): " + msg.toUid);
		messages.add(msg);
		messageAdapter.notifyDataSetChanged();

		// The scroll waits 100 ms so the list has laid out the new row first.
		messageList.postDelayed(new Runnable() {
			@Override
			public void run() {
				messageList.setSelection(messageAdapter.getCount() - 1);
			}
		}, 100);

		// Image: uploads the local file with the user token. handleUploadResult(kind 1) then
		// replaces the content and sends, so dispatchMessage is not called here.
		if (msgType == 1003) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fileName", "image.jpg");
			params.put("_t", CytavoApp.userToken);

			// 文件array
			Map<String, File> fileMap = new HashMap<String, File>();
			fileMap.put("file", new File(msg.getContent(MImage.class).url));

			RequestOptions options = new RequestOptions();
			options.cacheMode = 1;
			options.message = msg;
			options.showToast = false;
			RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_IMAGE_URL,
					fileMap, params, FileUploadResponseBean.class, options,
					ChatActivity.this, new HttpCallback() {
						@Override
						public void onSuccess(Object t) {
							handleSuccess((FileUploadResponseBean) t);
						}

						public void handleSuccess(FileUploadResponseBean response) {
							super.onSuccess(response);

							if (null == response) {
								return;
							}

							handleUploadResult(response, msg, 1);
						}
					});
			return;
		}

		// Audio: same flow as the image branch, with kind 2 so that the duration is kept.
		if (msgType == 1002) {
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("fileName", "sound.mp3");
			params.put("_t", CytavoApp.userToken);
			// 文件array
			Map<String, File> fileMap = new HashMap<String, File>();
			fileMap.put("file", new File(msg.getContent(MAudio.class).url));

			RequestOptions options = new RequestOptions();
			options.cacheMode = 2;
			options.message = msg;
			options.showToast = false;
			RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_AUDIO_URL,
					fileMap, params, FileUploadResponseBean.class, options,
					ChatActivity.this, new HttpCallback() {
						@Override
						public void onSuccess(Object t) {
							handleSuccess((FileUploadResponseBean) t);
						}

						public void handleSuccess(FileUploadResponseBean response) {
							super.onSuccess(response);

							if (null == response) {
								return;
							}

							handleUploadResult(response, msg, 2);
						}
					});
			return;
		}

		dispatchMessage(msg, request);
	}
	
	// fileKind: 1 图片，2 语音
	private void handleUploadResult(FileUploadResponseBean response, MMessage msg, int fileKind) {
		// Code 0 swaps the local path for the uploaded url and sends through IMManager. Images put
		// data.uri into the request but keep data.url in the content; audio keeps its duration.
		// Code 1 marks the message failed (status 1) in the store and in the list. Other codes
		// leave it unchanged.
		switch (response.code) {
		case 0:
			switch (fileKind) {
			case 1:
				MImage image = new MImage();
				image.url = response.data.url;
				msg.content = image.toJsonObject();

				ImageSendRequest request = new ImageSendRequest();

				request.url = response.data.uri;
				IMManager.getInstance(ChatActivity.this).sendMessage(ChatActivity.this, request, msg);
				break;
			case 2:
				MAudio audio = new MAudio();
				audio.url = response.data.url;
				audio.duration = msg.getContent(MAudio.class).duration;
				msg.content = audio.toJsonObject();

				AudioSendRequest audioRequest = new AudioSendRequest();
				audioRequest.duration = String.valueOf(audio.duration);
				audioRequest.url = audio.url;
				IMManager.getInstance(ChatActivity.this).sendMessage(ChatActivity.this, audioRequest, msg);
				break;
			default:
				break;
			}
			break;
		case 1:
			ToastFactory.showToast(ChatActivity.this, "上传失败");
			MMessageDao.getInstance().updateStatus(msg.sqliteId, 1,
					ImUtils.regroupId(msg));
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == msg.sqliteId) {
					messages.get(i).status = 1;
					break;
				}
			}
			messageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null request is passed on, which only the audio and image callers use, since their upload
	 * branches build the request afterwards.
	 */
	private void sendContent(int carType, JsonObject content) {
		sendMessage2(carType, content, null);
	}
	

	
	/**
	 * 通过 IMManager 发送消息
	 */
	private void dispatchMessage(MMessage msg, IMBaseSendRequest request) {
		// Hands the stored message and its request to IMManager, which reports status changes back
		// through the EventBus handlers below.
		LogUtil.logDebugSimple("sendMessage  class = " + ChatActivity.this.getClass().getName());

		IMManager.getInstance(mContext).sendMessage(this, request, msg);
	}
	
	/**
	 * Puts the chosen opener text into the input box without sending it.
	 */
	public void onEventMainThread(OpenersEvent event)
	{
		inputEditText.setText(event.content);
	}

	/**
	 * After a download, an audio row gets fresh content rebuilt from the event's duration and url
	 * and the list is redrawn. An image row takes the event's content as is.
	 */
	public void onEventMainThread(DownloadEvent event) {
		if (event.message.msgType == 1002) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == event.message.sqliteId) {
					MAudio content = new MAudio();
					content.duration = event.message.getContent(MAudio.class).duration;
					content.url = event.message.getContent(MAudio.class).url;
					messages.get(i).content = content.toJsonObject();
					messages.get(i).newContent();
					break;
				}
			}

			messageAdapter.notifyDataSetChanged();
		} else if (event.message.msgType == 1003) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == event.message.sqliteId) {
					messages.get(i).content = event.message.content;
					messages.get(i).newContent();
					break;
				}
			}
		}
	}
	
	/**
	 * Plays the voice message's url on audioView. The last argument is true when the message was
	 * sent to the current user; an unparsable user id counts as 0.
	 */
	@Override
	public void onAvatarBind(MMessage message, ImageView audioView) {
		int userId;
		try{
			userId = Integer.parseInt(CytavoApp.getCurrentUserId());
		}catch(Exception e){
			CrashHandler.saveCrashLog(e);
			userId = 0;
		}
		com.uraroji.garage.android.mp3recvoice.VoicePlayer.getInstance(getApplicationContext()).play(message.getContent(MAudio.class).url, audioView,
				message.toUid == userId);
	}

	/**
	 * Removes the failed row from the list and the store, then sends it again by type as a new
	 * message at the end. Link cards recompute their owner or job from subType, with 1402 taking
	 * the session tag as the user's own uid. Unknown types are dropped without a resend.
	 */
	@Override
	public void onResend(MMessage message, int position) {
		messages.remove(position);
		MMessageDao.getInstance().deleteById(message.sqliteId, ImUtils.regroupId(message));
		messageAdapter.notifyDataSetChanged();

		switch (message.msgType) {
		case 1001:
			MText mText = new MText();
			mText.text = message.getContent(MText.class).text;
			TextSendRequest request = new TextSendRequest();
			request.text = mText.text;

			sendMessage2(1001, mText.toJsonObject(), request);
			break;
		case 1002:
			sendAudioMessage(message.getContent(MAudio.class));
			break;
		case 1004:
			MGif content = message.getContent(MGif.class);
			GifSendRequest giffRequest = new GifSendRequest();
			giffRequest.text = content.name;
			
			sendMessage2(1004, content.toJsonObject(), giffRequest);
			break;
		case 1003:
			sendImageMessage(message.getContent(MImage.class));
			break;
		case 14:
			MImgTxtLinkInfo info = message.getContent(MImgTxtLinkInfo.class);
			LinkSendRequest linkRequest = new LinkSendRequest();
			linkRequest.subType = info.subType;
			switch (info.subType) {
			case 1401:
				linkRequest.ownerUid = info.uid;
				break;
			case 1402:
				linkRequest.ownerUid = Integer.parseInt(CytavoApp.getInstance().getSessionTag());
				break;
			case 1403:
				linkRequest.jid = info.jid;
				break;
			default:
				break;
			}

			sendLinkMessage(info, linkRequest);
			break;

		case 17:
			sendFriendRequest(message.getContent(MFriend.class).reqInfo);
			break;
		case 1019:
			sendStatusMessage();
			break;
		default:
			break;
		}
		

	}
	
    /**
     * Ignores messages for other conversations. Non-audio messages are marked read and written in
     * the background; audio keeps its stored read state. The row is appended and the list jumps to
     * the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageArrivedEvent event) {
		if (event == null)
			return;

		if (!event.msg.conversationId.equals(ImUtils.reGroupToId(uid, sid, sidType))) {
			return;
		}
		
		// 接收语音消息时不修改消息的已读状态
		if(event.msg.msgType != 1002){
			event.msg.readStatus = 1;
			updateMessageInDb(event.msg);
		}
		
		messages.add(event.msg);
		messageAdapter.notifyDataSetChanged();

		messageList.setSelection(messageList.getCount()-1);
	}

	/**
	 * The store update runs off the main thread so that arrivals do not block the UI.
	 */
	private void updateMessageInDb(final MMessage message) {
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				MMessageDao.getInstance().update(message, ImUtils.reGroupToId(uid, sid, sidType));
			}
		});
	}

	/**
	 * Copies the delivered status onto the matching row. Status 0 also copies arrivedTime.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageDeliveredStatusEvent event) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).sqliteId == event.msg.sqliteId) {
				messages.get(i).status = event.status;
				if(event.status == 0)
				{
					messages.get(i).arrivedTime = event.msg.arrivedTime;
				}
				break;
			}
		}

		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Marks the matching row failed (status 1) so the adapter can offer a resend.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UploadErrorEventInChat event) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).sqliteId == event.message.sqliteId) {
				messages.get(i).status = 1;

				break;
			}
		}

		messageAdapter.notifyDataSetChanged();
	}


	/**
	 * Checks the current user's resume (uid 0 if unparsable). isComplete 0 offers to share the
	 * card; any other value asks to complete the profile. A non-zero code or null data does
	 * nothing.
	 */
	private void checkResumeStatus() {
		ResumeCheckRequestBean bean = new ResumeCheckRequestBean();
		int uid;
		try{
			uid = Integer.parseInt(CytavoApp.getCurrentUserId());
		}catch(Exception e){
			CrashHandler.saveCrashLog(e);
			uid = 0;
		}
		bean.uid = uid;

		RequestManager.getInstance().postRequest(ApiUrls.RESUME_CHECK_URL, bean, ResumeCheckResponseBean.class, null, this,
				new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						handleSuccess((ResumeCheckResponseBean) t);
					}

					public void handleSuccess(ResumeCheckResponseBean response) {
						super.onSuccess(response);

						if (response.code != 0 || response.data == null) {
							return;
						}

						if (response.data.isComplete == 0) {
							showShareCardDialog();
						} else {
							showCompleteProfileDialog();
						}
					}
				});
	}
	/**
	 * Handles request replies only when the reply's callerClass is this activity. The affected
	 * message comes from the request options. A successful agree or ignore of a phone request sets
	 * MStatus to 2 or 3, and accepting or ignoring a friend request sets MFriend to 2 or 3. Each
	 * change is redrawn and saved in the background.
	 */
	public void onEventMainThread(final BaseResponse response)
	{
		if(null == response)
		{
			return;
		}
		
		if(null == response.requestParams)
		{
			return;
		}
		
		if(null == response.requestParams.url)
		{
			return;
		}
		if(getClass() != response.requestParams.callerClass)
		{
			return;
		}

		/*************************************     同意电话请求        ******************************************/
		if(ApiUrls.AGREE_PHONE_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.agree_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				if(null != msg)
				{
					MStatus status = msg.getContent(MStatus.class);
					status.status = 2;
					
					messageAdapter.notifyDataSetChanged();
					
					String newContent = GsonUtils.toJson(status);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}
		/*************************************     忽略电话请求        ******************************************/
		else if(ApiUrls.IGNORE_PHONE_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.ignore_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				
				if(null != msg)
				{
					MStatus status = msg.getContent(MStatus.class);
					status.status = 3;
					
					messageAdapter.notifyDataSetChanged();
					
					String newContent = GsonUtils.toJson(status);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}
		/*************************************     解除好友关系        ******************************************/
		else if (ApiUrls.REMOVE_FRIEND_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			}
			else
			{
				ToastFactory.showToast(mContext, "解除好友关系成功！");
			}
		}
		/*************************************     接受好友关系        ******************************************/
		else if(ApiUrls.ACCEPT_FRIEND_REQUEST.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.operate_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				if(null != msg)
				{
					MFriend friend = msg.getContent(MFriend.class);
					friend.status = 2;

					messageAdapter.notifyDataSetChanged();

					String newContent = GsonUtils.toJson(friend);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}
		/*************************************     拒绝好友关系        ******************************************/
		else if(ApiUrls.IGNORE_FRIEND_REQUEST.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.operate_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				
				if(null != msg)
				{
					MFriend friend = msg.getContent(MFriend.class);
					friend.status = 3;
					
					messageAdapter.notifyDataSetChanged();
					
					String newContent = GsonUtils.toJson(friend);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}

	}


    /**
     * Same pattern for the favourite-apply and group-invite replies. Status 8 means ignored and 5
     * agreed for favourites, and 3 means refused and 1 accepted for group invites. A failed code
     * toasts data.msg when present.
     */
    public void onEventMainThread(IMOperateResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams.caller != getClass()) {
            return;
        }
        if (ApiUrls.IGNORE_FAV_APPLY.equals(bean.requestParams.url)) {// 屏蔽申请收藏
            if (bean.code != 0) {
                if (bean.data != null) {
                    Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                RequestOptions options = bean.requestParams.options;
                MMessage message = options.message;
                if (message != null) {
                    MApplyBack2Info status = message
                            .getContent(MApplyBack2Info.class);
                    status.status = 8;// 更新消息状态
                    messageAdapter.notifyDataSetChanged();
                    String content = GsonUtils.toJson(status);
                    updateMessageContent(message.sqliteId, content,
                            ImUtils.regroupFromId(message));
                }
            }
        } else if (ApiUrls.AGREE_FAV_APPLY.equals(bean.requestParams.url)) {// 同意申请收藏
            if (bean.code != 0) {
                if (bean.data != null) {
                    Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                RequestOptions options = bean.requestParams.options;
                MMessage message = options.message;
                if (message != null) {
                    MApplyBack2Info status = message
                            .getContent(MApplyBack2Info.class);
                    status.status = 5;// 更新消息状态
                    messageAdapter.notifyDataSetChanged();
                    String content = GsonUtils.toJson(status);
                    updateMessageContent(message.sqliteId, content,
                            ImUtils.regroupFromId(message));
                }
            }
        } else if (ApiUrls.REFUSE_GROUP_INVITE.equals(bean.requestParams.url)) {// 拒绝邀请加‘大神交流’
            if (bean.code != 0) {
                if (bean.data != null) {
                    Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                RequestOptions options = bean.requestParams.options;
                MMessage message = options.message;
                if (message != null) {
                    MDashanInterestInfo status = message
                            .getContent(MDashanInterestInfo.class);
                    status.status = 3;// 更新消息状态
                    messageAdapter.notifyDataSetChanged();
                    String content = GsonUtils.toJson(status);
                    updateMessageContent(message.sqliteId, content,
                            ImUtils.regroupFromId(message));
                }
            }
        } else if (ApiUrls.ACCEPT_GROUP_INVITE.equals(bean.requestParams.url)) {// 接受同意邀请加‘大神交流’
            if (bean.code != 0) {
                if (bean.data != null) {
                    Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                RequestOptions options = bean.requestParams.options;
                MMessage message = options.message;
                if (message != null) {
                    MDashanInterestInfo status = message
                            .getContent(MDashanInterestInfo.class);
                    status.status = 1;// 更新消息状态
                    messageAdapter.notifyDataSetChanged();
                    String content = GsonUtils.toJson(status);
                    updateMessageContent(message.sqliteId, content,
                            ImUtils.regroupFromId(message));
                }
            }
        }
    }

    /**
     * 面试邀请
     * 
     * @param bean
     */
    public void onEventMainThread(InterviewInviteResponseBean bean) {
        // Interview invite replies: agree sets MApplyBack1Info status 12 and refuse sets 13. A
        // missing info object ends handling, and a non-zero info code toasts its msg.
        if (bean == null) {
            return;
        }
        if (bean.requestParams.caller != getClass()) {
            return;
        }

        if ((ApiUrls.INTERVIEW_BASE_URL + ApiUrls.AGREE_INTERVIEW).equals(bean.requestParams.url)) {// 接受面试邀请
            if (bean.info == null) {
                return;
            }
            if (bean.info.code != 0) {
                Toast.makeText(mContext, bean.info.msg, Toast.LENGTH_SHORT)
                        .show();
            } else {
                RequestOptions options = bean.requestParams.options;
                MMessage message = options.message;
                if (message != null) {
                    MApplyBack1Info status = message
                            .getContent(MApplyBack1Info.class);
                    status.status = 12;// 更新消息状态
                    messageAdapter.notifyDataSetChanged();
                    String content = GsonUtils.toJson(status);
                    updateMessageContent(message.sqliteId, content,
                            ImUtils.regroupFromId(message));
                }
            }

        } else if ((ApiUrls.INTERVIEW_BASE_URL + ApiUrls.REFUSE_INTERVIEW).equals(bean.requestParams.url)) {// 拒绝面试邀请
            if (bean.info == null) {
                return;
            }
            if (bean.info.code != 0) {
                Toast.makeText(mContext, bean.info.msg, Toast.LENGTH_SHORT)
                        .show();
            } else {
                RequestOptions options = bean.requestParams.options;
                MMessage message = options.message;
                if (message != null) {
                    MApplyBack1Info status = message
                            .getContent(MApplyBack1Info.class);
                    status.status = 13;// 更新消息状态
                    messageAdapter.notifyDataSetChanged();
                    String content = GsonUtils.toJson(status);
                    updateMessageContent(message.sqliteId, content,
                            ImUtils.regroupFromId(message));
                }
            }

        }
    }

    /**
     * Declines the request carried by a message. Each type posts its own ignore call with the
     * message in the options, so the reply handlers can update that row. Type 41 opens the
     * refuse-reason dialog instead, and types 40 and 41 need their parsed content.
     */
    @Override
    public void onIgnore(MMessage message, int position, View view) {
        if (message.msgType == 1019) {// 交换手机号请求
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            IMPhoneRequestBean bean = new IMPhoneRequestBean();
            bean.fromUid = message.fromUid;
            bean.id = message.id;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.IGNORE_PHONE_EXCHANGE, bean,
                    BaseResponse.class, this, options);

        } else if (message.msgType == 17) {// 加人脉请求
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            HandleFriendRequestBean bean = new HandleFriendRequestBean();
            bean.desUid = message.fromUid;
            bean.noticeId = message.getContent(MFriend.class).noticeId;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.IGNORE_FRIEND_REQUEST, bean,
                    BaseResponse.class, this, options);
        } else if (message.msgType == 40) {// 屏蔽他的申请收藏请求
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            MApplyBack2Info status = message
                    .getContent(MApplyBack2Info.class);
            if (status == null) {
                return;
            }
            ApplyFavRequestBean bean = new ApplyFavRequestBean();
            bean.objectId = status.objectId;
            bean.id = message.id;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.IGNORE_FAV_APPLY,
                    bean, IMOperateResponseBean.class, this, options);
        } else if (message.msgType == 41) {
            showRefuseDialog(message);
        } else if (message.msgType == 39) {// 拒绝邀请加‘大神交流’
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            RemoveMemberRequestBean bean = new RemoveMemberRequestBean();
            bean.setUid(message.fromUid);
            bean.msgId = message.id;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.REFUSE_GROUP_INVITE,
                    bean, IMOperateResponseBean.class, this, options);
        }
    }

    /**
     * Accepts the request carried by a message. 1019 and 1021 go to the phone and
     * acceptWechatRequest paths. 17, 40, 41 and 39 post the matching accept call with the message
     * in the options.
     */
    @Override
    public void onAgree(MMessage message, int position, View view) {
        if (message.msgType == 1019) {// 交换手机号请求
            acceptPhoneRequest(message, position);
        } else if (message.msgType == 1021) {// 交换微信请求
            // Kept so that onActivityResult can retry with the same message after the user fills
            // in the missing account on request 109.
            this.pendingMessage = message;
            acceptWechatRequest(message);
        } else if (message.msgType == 17) {// 加人脉请求
            // 同意请求
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            HandleFriendRequestBean bean = new HandleFriendRequestBean();
            bean.desUid = message.fromUid;
            bean.noticeId = message.getContent(MFriend.class).noticeId;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.ACCEPT_FRIEND_REQUEST, bean,
                    BaseResponse.class, this, options);
        } else if (message.msgType == 40) {// 接受申请“收藏”
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            MApplyBack2Info status = message
                    .getContent(MApplyBack2Info.class);
            if (status == null) {
                return;
            }
            ApplyFavRequestBean bean = new ApplyFavRequestBean();
            bean.objectId = status.objectId;
            bean.id = message.id;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.AGREE_FAV_APPLY,
                    bean, IMOperateResponseBean.class, this,
                    options);
        } else if (message.msgType == 41) {// 同意简历投递
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            MApplyBack1Info applyBack1 = message.getContent(MApplyBack1Info.class);
            if (applyBack1 == null) {
                return;
            }
            RejectRequestBean bean=new RejectRequestBean();
            bean.jid=applyBack1.objectId;
            bean.msgId=message.id;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.INTERVIEW_BASE_URL + ApiUrls.AGREE_INTERVIEW,
                    bean, InterviewInviteResponseBean.class, this,
                    options);
        } else if (message.msgType == 39) {// 接受加入‘大神交流’邀请
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            RemoveMemberRequestBean bean = new RemoveMemberRequestBean();
            bean.setUid(message.fromUid);
            bean.msgId = message.id;
            showLoadingDialog();
            mHttpExecutor.send(ApiUrls.ACCEPT_GROUP_INVITE,
                    bean, IMOperateResponseBean.class, this, options);
        }
    }

    /**
     * 接受交换微信请求
     * @param message
     */
    private void acceptWechatRequest(final MMessage message) {
        // Code 0 sets the message's MStatus to 2, saves it and clears pendingMessage. Code 1 opens
        // showCompleteWechatDialog, whose page returns on request 109 and retries. A null reply
        // does nothing.
        ConversationApi.acceptWechat(message.fromUid, message.id, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleWechatResponse((BaseResp) data);
            }

            public void handleWechatResponse(BaseResp dataResp) {
                super.onSuccess(dataResp);
                if(dataResp==null){
                    return;
                }
                if (dataResp.getCode() == 0) {
                    MStatus status = message
                            .getContent(MStatus.class);
                    status.status = 2;
                    messageAdapter.notifyDataSetChanged();
                    String content = GsonUtils.toJson(status);
                    updateMessageContent(message.sqliteId,
                            content, ImUtils.regroupFromId(message));
                    pendingMessage = null;
                } else if (dataResp.getCode() == 1) {
                    showCompleteWechatDialog();
                }
            }
        });
    }

    /**
     * 显示完善微信号对话框
     */
    private void showCompleteWechatDialog() {
        // The positive button opens the basic info editor with intent_key_complete_wx and waits
        // for result 109.
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        builder.setTitle("请完善微信号");
        builder.setMessage("您还没有填写微信号，立即补充，不错过职位机会。");
        builder.setPositiveButton("填写微信号", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(mContext, ResumeEditBasicInfoActivity.class);
                i.putExtra("intent_key_complete_wx", true);
                startActivityForResult(i, REQUEST_CODE_109);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 请求交换手机号
     */
    private void requestExchangePhone() {
        // A non-zero code toasts the server message or a fallback text, and code 3 also opens the
        // bind-phone dialog. A missing reply or data toasts the fallback. Code 0 with data gives
        // no feedback here.
        ConversationApi.exchangePhone(uid, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePhoneResponse((BaseDataResp) data);
            }

            public void handlePhoneResponse(BaseDataResp dataResp) {
                super.onSuccess(dataResp);
                if (dataResp != null && dataResp.getData() != null) {
                    if (dataResp.getCode() != 0) {
                        if (!TextUtil.isEmpty(dataResp.getData().msg)) {
                            ToastFactory.showToast(mContext, dataResp.getData().msg);
                        } else {
                            ToastFactory.showToast(mContext, "交换手机号失败！");
                        }

                        if (dataResp.getCode() == 3) {
                            showBindPhoneDialog();
                        }
                    }
                } else {
                    ToastFactory.showToast(mContext, "交换手机号失败！");
                }
            }
        });
    }

    /**
     * 接受交换手机号请求
     * @param message
     * @param position
     */
    private void acceptPhoneRequest(final MMessage message, final int position) {
        // Like requestExchangePhone, except code 1 opens the bind-phone dialog. On success the row
        // at position in the adapter gets status 2 and is saved.
        ConversationApi.acceptPhone(message.fromUid, message.id, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePhoneResponse((BaseDataResp) data);
            }

            public void handlePhoneResponse(BaseDataResp dataResp) {
                super.onSuccess(dataResp);
                if (dataResp != null && dataResp.getData() != null) {
                    if (dataResp.getCode() != 0) {
                        if (!TextUtil.isEmpty(dataResp.getData().msg)) {
                            ToastFactory.showToast(mContext, dataResp.getData().msg);
                        } else {
                            ToastFactory.showToast(mContext, "交换手机号失败！");
                        }

                        if (dataResp.getCode() == 1) {
                            showBindPhoneDialog();
                        }
                    } else {
                        // 更新消息状态
                        MMessage message1 = messageAdapter.getMessage(position);
                        MStatus status = message1.getContent(MStatus.class);
                        status.status = 2;
                        messageAdapter.notifyDataSetChanged();
                        String content = GsonUtils.toJson(status);
                        updateMessageContent(message1.sqliteId, content, ImUtils.regroupFromId(message1));
                    }
                } else {
                    ToastFactory.showToast(mContext, "交换手机号失败！");
                }
            }
        });
    }

    /**
     * 显示绑定电话号码的dialog
     */
    protected void showBindPhoneDialog() {
        // Confirming opens the phone page in bind mode.
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(
                mContext);
        dialog.setMessage(getString(R.string.bind_phone));
        dialog.setSingleButton(R.string.wanshan_now, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(mContext, EeChangePhoneActivity.class);
                intent.putExtra("change_or_bind_phone", true);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * 快速申请职位
     * 
     * @param message
     * @param position
     */
    private void applyPosition(final MMessage message, final int position) {
        // Quick apply for a position message. Code 0 marks it applied, through the verify dialog
        // when phoneNeedVerify. -100/-200 show the resume dialog, 100 opens applyUrl, -101 offers
        // verification and retries on apply, -102 and other codes toast msg, and 1 marks it
        // applied and explains.
        final MPositionEeEr positionEr = message
                .getContent(MPositionEeEr.class);

        showLoadingDialog();
        ApplyPositionReq request = new ApplyPositionReq();
        request.jid = positionEr.jid;
        request.id = message.id;
        RequestManager.getInstance().post(ApiUrls.POSITION_BASE_URL + ApiUrls.QUICK_APPLY_POSITION, request,
                ApplyPositionResponseBean.class, null,
                mContext, new HttpCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        handleApplyResponse((ApplyPositionResponseBean) data);
                    }

                    public void handleApplyResponse(ApplyPositionResponseBean response) {
                        // A reply after the screen started finishing, or an empty reply, is
                        // dropped; onFinish still closes the loading dialog.
                        if (isFinishing() || response == null) {
                            return;
                        }
                        if (response.code == 0) {
                            if (response.phoneNeedVerify) {
                                MobileUnVerifyDialog.VerifyActionListener actionListener = new MobileUnVerifyDialog.VerifyActionListener() {
                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                        updatePositionStatus(position);
                                    }

                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                        // 标记成已读
                                        updatePositionStatus(position);
                                    }
                                };
                                showMobileVerifyDialog(actionListener);
                            } else {
                                // 快速投递成功
                                updatePositionStatus(position);
                            }

                        } else if (response.code == -100 || response.code == -200) {
                            showResumeDialog();
                        } else if (response.code == 100) {
                            // 跳转web页
                            Uri uuri = Uri.parse(response.applyUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uuri);
                            startActivity(intent);
                        } else if (response.code == -101) {
                            MobileUnVerifyDialog.VerifyActionListener actionListener = new MobileUnVerifyDialog.VerifyActionListener() {

                                @Override
                                public void onVerified(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onApply(Dialog dialog) {
                                    dialog.dismiss();
                                    applyPosition(message, position);
                                }
                            };
                            showMobileUnVerifyDialog(actionListener);
                        } else if (response.code == -102) {
                            if (!TextUtil.isEmpty(response.msg)) {
                                Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.code == 1) {
                            // 您已申请过，不必再申请
                            updatePositionStatus(position);
                            showApplyErrorDialog(response.msg);
                            return;
                        } else {
                            if (!TextUtil.isEmpty(response.msg)) {
                                Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        showNetworkError();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkError();
                    }

                    void showNetworkError() {
                        Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 显示提交简历不成功的弹窗
     * @param msg
     */
    private void showApplyErrorDialog(String msg) {
        // Falls back to a fixed already-applied text when the server message is empty.
        try {
            if (isFinishing()) {
                return;
            }
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setTitle("提示");
            if (TextUtil.isEmpty(msg)) {
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(msg);
            }
            dialog.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Shown after a successful apply that still needs phone verification; both listener actions
     * mark the row applied.
     */
    private void showMobileVerifyDialog(MobileUnVerifyDialog.VerifyActionListener actionListener) {
        try {
            if (isFinishing()) {
                return;
            }
            MobileUnVerifyDialog userMobileVerify = new MobileUnVerifyDialog(mContext);
            userMobileVerify.setListener(actionListener);
            userMobileVerify.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final int MSG_ADD_FRIEND_ERROR = 2012;

    private ImageButton toggleButton;

    private Handler mHandler;

    /**
     * Only for requests whose responseClass is this activity. State 1 closes the loading dialog.
     * State 2 also toasts a failure text chosen by URL.
     */
    public void onEventMainThread(RequestStateEvent requestStateEvent) {

        if (requestStateEvent.requestParams != null && requestStateEvent.requestParams.responseClass == getClass()) {
            switch (requestStateEvent.state) {
                case 1:
                    closeLoadingDialog();
                    break;
                case 2:
                    closeLoadingDialog();
                    if (ApiUrls.ACCEPT_PHONE_URL.equals(requestStateEvent.requestParams.url)) {
                        ToastFactory.showToast(mContext, this.getString(R.string.agree_phone_failed));
                    } else if (ApiUrls.REFUSE_PHONE_URL.equals(requestStateEvent.requestParams.url)) {

                        ToastFactory.showToast(mContext, this.getString(R.string.ignore_phone_failed));
                    } else if (requestStateEvent.requestParams.url.equals(ApiUrls.EXCHANGE_PHONE_URL)) {

                        ToastFactory.showToast(mContext, "交换手机号失败！");
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Closes the loading dialog for network errors of requests made for this activity.
     */
    @Override
    public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
        if (networkErrorEvent.requestParams.responseClass != getClass()) {
            return;
        }

        closeLoadingDialog();
    }

    /**
     * Writes changed content JSON for one message in the background, keyed by sqliteId and the
     * regroup id.
     */
    private void updateMessageContent(final long id, final String content, final String regroupId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                MMessageDao.getInstance().updateContent(id, content, regroupId);
            }
        });
    }

    /**
     * 显示资料不完整的dialog
     */
    private void showResumeDialog() {
        // Shown only when stored user info has a resumeStatus and hasCompleted is not 1.
        // Confirming opens the resume page for result 101.
        final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(mContext);
        SimpleUserInfo userInfo = UserInfoStore.loadUserInfo(mContext);
        if (userInfo == null || userInfo.resumeStatus == null) {
            return;
        }

        if (userInfo.hasCompleted == 1) {
            // 简历已经完善
            return;
        }
        dialog.setResumeStatus(userInfo.resumeStatus);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ResumeActivity.class);
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 手机未验证dialog
     *
     * @param verifyActionListener
     */
    private void showMobileUnVerifyDialog(MobileUnVerifyDialog.VerifyActionListener verifyActionListener) {
        // Mode 1 of the same dialog; its apply action in applyPosition retries the application.
        try {
            if (this.isFinishing()) {
                return;
            }
            MobileUnVerifyDialog mobileDialog = new MobileUnVerifyDialog(mContext);

            mobileDialog.setMode(1);
            mobileDialog.setListener(verifyActionListener);
            mobileDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the position message at position as applied (status 1), redraws and saves the new
     * content.
     */
    private void updatePositionStatus(int position) {
        MMessage message = messageAdapter.getMessage(position);
        MPositionEeEr content = message.getContent(MPositionEeEr.class);
        content.status = 1;
        messageAdapter.notifyDataSetChanged();
        String json = GsonUtils.toJson(content);
        updateMessageContent(message.sqliteId, json, ImUtils.regroupFromId(message));
    }


    /**
     * 获取与对方的关系
     */
    private void requestOtherRelation(int desUid) {
        // Fetches the relation with uid through NetworkManager. Callbacks report through mHandler:
        // 2004 with the loading text at start, then on code 0 the isInBlack mapping and the
        // relation; otherwise an error text. onError2 and onComplete both post an error text.
        GetRelation getUid = new GetRelation();
        getUid.uid = desUid;

        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.GET_RELATION_URL, JsonUtil.toJson(getUid),
                new ResponseListener() {

                    @Override
                    public void onWait() {

                    }

                    @Override
                    public void onStart2() {
                        mHandler.obtainMessage(2004, getString(R.string.dlg_msg_loading)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String res) {
                        relationResponse = JsonUtil.parseOtherRelation(mContext, res);
                        if (relationResponse.getCode() == 0) {
                            switch (relationResponse.data.isInBlack) {
                                case 0:
                                case 2:
                                    isInBlack = false;
                                    break;
                                case 1:
                                case 3:
                                    isInBlack = true;
                                    break;
                            }
                            // msgRelationLoaded carries the parsed relation; msgRequestFailed carries an
                            // error text, and 2004 asks for the loading dialog.
                            mHandler.obtainMessage(msgRelationLoaded, relationResponse).sendToTarget();
                        } else {
                            mHandler.obtainMessage(msgRequestFailed, JsonUtil.parseUser(res).getMsg()).sendToTarget();
                        }

                    }

                    @Override
                    public void onError2(NetworkException e) {
                        mHandler.obtainMessage(msgRequestFailed, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        mHandler.obtainMessage(msgRequestFailed, getString(R.string.network_null))
                                .sendToTarget();
                    }
                });
    }

    /**
     * The flag passed in picks both the URL and the success text: true unblocks, false blocks.
     * Start, error and completion report through mHandler.
     */
    private void setUserBlocked(final boolean isInBlack) {
        OtherPersonBean otherPerson = new OtherPersonBean();
        otherPerson.desUid = uid;
        if (isInBlack) {
            blockApi = ApiUrls.UNBLOCK_URL;
        } else {
            blockApi = ApiUrls.BLOCK_URL;
        }
        NetworkManager.getInstance(mContext).requestSimple(blockApi, JsonUtil.toJson(otherPerson),
                new ResponseListener() {

                    @Override
                    public void onWait() {

                    }

                    @Override
                    public void onStart2() {
                        mHandler.obtainMessage(2004, getString(R.string.dlg_msg_loading)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String res) {
                        // Code 0 posts msgShowToast with the success text; any other code posts
                        // msgShowOptionalToast with the server message.
                        if (JsonUtil.parseHttpResponseWithContext(mContext, res).code == 0) {
                            mHandler.obtainMessage(msgShowToast, isInBlack ? "取消屏蔽成功" : "屏蔽成功")
                                    .sendToTarget();
                        } else {
                            mHandler.obtainMessage(msgShowOptionalToast, JsonUtil.parseUser(res).getMsg()).sendToTarget();
                        }

                    }

                    @Override
                    public void onError2(NetworkException e) {
                        mHandler.obtainMessage(msgShowOptionalToast, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        mHandler.obtainMessage(msgShowOptionalToast, getString(R.string.network_null)).sendToTarget();
                    }
                });
    }

    /**
     * 发送添加好友请求
     *
     * @param content
     */
    private void sendFriendRequest2(String content) {
        // Posts the add-friend request with the postscript and maps the reply code to texts.
        // Network errors and completion post msgAddFriendDone with a network text.
        CytavoApp.getInstance().getSessionTag();
        OtherPersonBean otherPerson = new OtherPersonBean();
        otherPerson.desUid = uid;
        otherPerson.postScript = content;

        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.ADD_FRIEND_URL, JsonUtil.toJson(otherPerson),
                new ResponseListener() {

                    @Override
                    public void onWait() {

                    }

                    @Override
                    public void onStart2() {
                        mHandler.obtainMessage(2004, getString(R.string.dlg_msg_loading)).sendToTarget();
                    }

                    @Override
                    public void onResult2(String res) {
                        int code = JsonUtil.parseHttpResponseWithContext(mContext, res).code;

                        // Only code 0 posts msgSendFriendRequest (request sent); the listed error codes post
                        // msgAddFriendDone with a fixed text, and unlisted codes post nothing.
                        switch (code) {
                            case -40:
                                mHandler.obtainMessage(msgAddFriendDone, "对方设置了附言后，附言为必填项，且字数为4-50").sendToTarget();
                                break;
                            case -30:
                                mHandler.obtainMessage(msgAddFriendDone, "由于对方权限设置，暂无法添加").sendToTarget();
                                break;

                            case -20:
                                mHandler.obtainMessage(msgAddFriendDone, "提示你发出的邀请已达上限，请耐心等待").sendToTarget();
                                break;
                            case -10:
                                mHandler.obtainMessage(msgAddFriendDone, "添加失败，好友总数达到上限").sendToTarget();
                                break;
                            case 0:
                                mHandler.obtainMessage(msgSendFriendRequest, "请求发送成功，等待对方确认").sendToTarget();
                                break;
                            case 10:
                                mHandler.obtainMessage(msgAddFriendDone, "已结为好友").sendToTarget();
                                break;
                            case -1:
                                mHandler.obtainMessage(msgAddFriendDone, "添加失败").sendToTarget();
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onError2(NetworkException e) {
                        mHandler.obtainMessage(msgAddFriendDone, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        mHandler.obtainMessage(msgAddFriendDone, getString(R.string.network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Shows a loading dialog and posts the delete through mHttpExecutor; the reply arrives through
     * the EventBus handlers.
     */
    private void deleteFriend(int desUid) {
        showLoadingDialog();
        DeleteFriendRequestBean delReqBean = new DeleteFriendRequestBean();
        delReqBean.desUid = desUid;

        mHttpExecutor.request(ApiUrls.DELETE_FRIEND_URL, delReqBean, BaseResponse.class, ChatActivity.this, null);

    }

    /**
     * Filled by the QuickreplyResponseBean handler. showQuickReplyDialog re-requests when it is
     * still null or empty.
     */
    private String[] quickReplies;

    /**
     * 请求快速回复
     *
     * @param uid 对方id
     */
    private void requestQuickReplies(int uid) {
        // Requested without a toast; the reply arrives as QuickreplyResponseBean on EventBus.
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        QuickreplyRequestBean bean = new QuickreplyRequestBean();
        bean.uid = uid;
        mHttpExecutor.request(ApiUrls.QUICK_REPLY_URL, bean, QuickreplyResponseBean.class, ChatActivity.this, options);
    }

    /**
     * 快速回复请求返回
     *
     * @param res {@link QuickreplyResponseBean}
     */
    public void onEventMainThread(QuickreplyResponseBean res) {
        // Only a successful reply with a non-empty list replaces quickReplies; anything else keeps
        // the previous ones.
        if (res != null && res.requestParams.responseClass == getClass()) {
            if (ApiUrls.QUICK_REPLY_URL.equals(res.requestParams.url)) {
                if (res.code == 0) {
                    if (res.data == null) {
                        return;
                    }
                    if (res.data.quickReply != null && !res.data.quickReply.isEmpty()) {
                        quickReplies = res.data.quickReply.toArray(new String[res.data.quickReply.size()]);
                    }

                }

            }
        }
    }

    /**
     * Only isNeed 0 opens the opener dialog; other answers or a failed reply show nothing.
     */
    public void requestOpeners() {
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        NewOpenersRequestBean2 ecBean = new NewOpenersRequestBean2();
        ecBean.uid = uid;
        RequestManager.getInstance().postRequest(ApiUrls.NEW_OPENERS_URL, ecBean, NewOpenersResponseBean2.class, options, mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleOpenersResponse((NewOpenersResponseBean2) result);
                    }

                    public void handleOpenersResponse(NewOpenersResponseBean2 result) {
                        if (result != null && result.data != null) {
                            if (result.code == 0) {
                                if (result.data.isNeed == 0) {
                                    showOpenersDialog(result);
                                }
                            }
                        }
                    }
                }
        );
    }

    /** 随机选中一个开场白（图片或文字），无可选项时返回 false */
    private boolean pickRandomOpener(NewOpenersResponseBean2 response) {
        // Marks exactly one item, counting pictures first. With 2 pictures and 3 texts, nextInt(5)
        // returns 0–4: 0 or 1 selects pictures[index], and 2 to 4 select contents[index − 2].
        // Flags set earlier are not cleared here.
        if (response == null || response.data == null) {
            return false;
        }

        List<GifCellModel4Opener> pictures = response.data.pictures;
        List<NewOpenersResponseBean2.OpenerContent> contents = response.data.contents;
        int pictureCount = pictures == null ? 0 : pictures.size();
        int contentCount = contents == null ? 0 : contents.size();
        int total = pictureCount + contentCount;

        if (total == 0) {
            return false;
        }

        Random random = new Random();
        int index = random.nextInt(total);

        if (index < pictureCount) {
            pictures.get(index).isSelected = 1;
        } else {
            contents.get(index - pictureCount).isSelected = 1;
        }

        return true;
    }

    /**
     * Shows pictures as a header row and texts as list rows, with one selected item across both.
     * The confirm button sends the selected GIF, or else the selected text, and closes the dialog.
     * Any exception while building it is only printed.
     */
    private void showOpenersDialog(NewOpenersResponseBean2 response) {
        if (!pickRandomOpener(response)) {
            return;
        }

        final List<GifCellModel4Opener> pictureList = new ArrayList<GifCellModel4Opener>();
        if (response.data.pictures != null) {
            pictureList.addAll(response.data.pictures);
        }
        final List<NewOpenersResponseBean2.OpenerContent> contentList = new ArrayList<>();
        if (response.data.contents != null) {
            contentList.addAll(response.data.contents);
        }

        final OpenerAdapter adapter = new OpenerAdapter(mContext, contentList);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.gif_header_introduce, null);

        try {
            final CustomResDialog resDialog;
            resDialog = new CustomResDialog(mContext, R.layout.gif_listview_dlg);
            // The dialog closes only through its close or confirm buttons, not by tapping outside.
            resDialog.setCanceledOnTouchOutside(false);
            LinearLayout resCloseBtn = (LinearLayout) resDialog.findViewById(R.id.img_del);
            resCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resDialog.isShowing()) {
                        resDialog.dismiss();
                    }
                }
            });

            ListView lv = (ListView) resDialog.findViewById(R.id.introduce_youtself_lsitview);
            LinearLayout layout = (LinearLayout) resDialog.findViewById(R.id.choice_linearlayoutBtn);

            final LinearLayout gifLayout = (LinearLayout) headerView.findViewById(R.id.layout_gif);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pictureList != null && !pictureList.isEmpty()) {
                        for (GifCellModel4Opener picture : pictureList) {
                            if (picture.isSelected == 1) {
                                resDialog.dismiss();
                                onGifSelected(picture);
                                return;
                            }
                        }
                    }

                    if (contentList != null && !contentList.isEmpty()) {
                        for (NewOpenersResponseBean2.OpenerContent content : contentList) {
                            if (content.isSelected == 1) {
                                resDialog.dismiss();
                                sendTextMessage(content.content);
                                return;
                            }
                        }
                    }
                }
            });

            // Each picture's drawable name is its name with "gif" replaced by "png". If any
            // drawable is missing, the method returns without showing the dialog.
            for (final GifCellModel4Opener gifCellModel : pictureList) {
                if (gifCellModel == null) {
                    continue;
                }

                View itemView = LayoutInflater.from(mContext).inflate(R.layout.gif_header_item, null);

                if (gifCellModel.isSelected == 1) {
                    itemView.setBackgroundResource(R.color.graydialog);
                }

                itemView.setTag(gifCellModel);
                ImageView gifIcon = (ImageView) itemView.findViewById(R.id.gif_icon);
                TextView gifDesc = (TextView) itemView.findViewById(R.id.gif_desc);
                String resName = gifCellModel.name.replace("gif", "png");
                int drawableId = getResources().getIdentifier(resName, "drawable", getPackageName());
                if (drawableId != 0) {
                    gifIcon.setImageResource(drawableId);
                    gifDesc.setText(gifCellModel.desc);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1;
                    itemView.setLayoutParams(layoutParams);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every picture flag through the tags of the header children,
                            // selects the tapped one, repaints the backgrounds and clears all text
                            // flags, so one item stays selected overall.
                            GifCellModel4Opener selectedModel = (GifCellModel4Opener) v.getTag();

                            if (pictureList != null && !pictureList.isEmpty()) {
                                for (int i = 0; i < pictureList.size(); i++) {
                                    View child = gifLayout.getChildAt(i);
                                    GifCellModel4Opener childModel = (GifCellModel4Opener) child.getTag();
                                    childModel.isSelected = 0;
                                }
                            }
                            selectedModel.isSelected = 1;

                            if (pictureList != null && !pictureList.isEmpty()) {
                                for (int i = 0; i < pictureList.size(); i++) {
                                    View child = gifLayout.getChildAt(i);
                                    GifCellModel4Opener childModel = (GifCellModel4Opener) child.getTag();
                                    child.setBackgroundResource(childModel.isSelected == 1 ? R.color.graydialog : R.color.white);
                                }
                            }

                            if (contentList != null && !contentList.isEmpty()) {
                                for (int i = 0; i < contentList.size(); i++) {
                                    NewOpenersResponseBean2.OpenerContent openerContent = contentList.get(i);
                                    openerContent.isSelected = 0;
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });

                    gifLayout.addView(itemView);
                } else {
                    return;
                }
            }

            // The header view takes list position 0, so text rows start at position 1.
            lv.addHeaderView(headerView);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (pictureList != null && !pictureList.isEmpty()) {
                        for (int i = 0; i < pictureList.size(); i++) {
                            View child = gifLayout.getChildAt(i);
                            child.setBackgroundResource(R.color.white);
                            GifCellModel4Opener childModel = pictureList.get(i);
                            childModel.isSelected = 0;
                        }
                    }

                    // A tap on the header (position 0) only clears the pictures. Row position p
                    // selects contentList[p − 1], so position 3 selects index 2.
                    if (position >= 1) {  // 1作为起点  contentList 下标从0开始
                        for (int i = 0; i < contentList.size(); i++) {
                            NewOpenersResponseBean2.OpenerContent content = contentList.get(i);
                            content.isSelected = 0;

                        }
                        NewOpenersResponseBean2.OpenerContent content = contentList.get(position - 1);
                        content.isSelected = 1;
                    }

                    adapter.notifyDataSetChanged();
                }
            });

            resDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request body for the relation lookup, serialized with JsonUtil.toJson.
     */
    class GetRelation extends BaseRequest {
        public int uid;
    }

    /**
     * Request body shared by the block, unblock and add-friend calls; postScript is only set for
     * add-friend.
     */
    class OtherPersonBean extends BaseRequest {
        public int desUid;
        public int hostId;
        public String postScript;
    }

    private ImageButton toolButton;
    private String[] extraMenuItems;
    private int stateValue;

    // 加载招聘者的打招呼语
    public void onEventMainThread(OpenersResponseBean response) {
        // Builds a local type 101 row listing the openers and appends it to the list only, without
        // storing it. It applies only when the reply was requested by this class and has a
        // non-empty list.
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
                message.fromUid = TextUtil.parseIntSafe(CytavoApp.getCurrentUserId());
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

    /**
     * isNeed 0 adds the local type 102 tip row, which sendMessage2 removes at the next send.
     */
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

    /**
     * The tip row lives only in messages and is never written to the store.
     */
    private void addSystemTipMessage() {
        MMessage message = new MMessage();
        message.conversationId = ImUtils.reGroupToId(uid, sid, sidType);
        message.msgType = 102;
        message.fromUid = TextUtil.parseIntSafe(CytavoApp.getCurrentUserId());
        message.toUid = uid;
        message.status = 2;
        message.readStatus = 1;
        message.showTime = MMessage.compareTime(ImUtils.reGroupToId(uid, sid, sidType), message.createDate);
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing cached means a toast and a new request; choosing an item sends it as text at once.
     */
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

    /**
     * Same as pull-to-refresh: loads an older page and lets the handler redraw and anchor it.
     */
    public void onEventMainThread(LoadMessagesEvent event) {
        int history = loadHistoryMessages();
        handler.obtainMessage(MSG_SCROLL_LIST, history).sendToTarget();
    }

    /**
     * 用来改变键盘弹出时聊天内容的item的位置
     */
    public void onEventMainThread(ResizeChatLayoutEvent event) {
        // Keeps the newest row visible after the chat layout changes size.
        if (!messages.isEmpty()) {
            messageList.setSelection(messages.size() - 1);
        }
    }

    /**
     * Inserts the emoji at the cursor of the text box.
     */
    @Override
    public void onEmojiconClicked(Emojicon e) {
        EmojiconsFragment.input(inputEditText, e);
    }

    /**
     * Called by the GIF fragments and by the opener dialog. Sends a type 1004 message with the
     * GIF's name and desc and fromLocal 1; a null model or empty name sends nothing.
     */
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

    /**
     * Buttons one to four send refuse reasons 0 to 3; cancel does nothing.
     */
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

    /**
     * Posts the refusal with the job id, reason code and message id. The reply handler then sets
     * the row to status 13.
     */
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
        mHttpExecutor.postRequest(ApiUrls.INTERVIEW_BASE_URL + ApiUrls.REFUSE_INTERVIEW, requestBean, InterviewInviteResponseBean.class, this, option);
    }

    /**
     * Takes lastMsgId from the newest loaded row before checking the unread count, so onDestroy
     * reports it even when nothing was unread. With unread messages it clears the local count and
     * asks the server to sync from that id; the reply is not used.
     */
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

    /**
     * Posts uid and sid under the parameter names hostId and desId. Setting 1001 in settingList
     * drives the shield state, and for groups isExist decides whether the join tip shows. A
     * non-empty menuList installs the server menu: the menu panel opens for sidType 3 except sub
     * type 3002, and the text input otherwise.
     */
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

    /**
     * The reply body is not used; only a missing network or a failure gives a toast.
     */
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

    /**
     * Starts a video interview with uid; reached only through videoPerTask after permissions are
     * granted.
     */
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
        // EasyPermissions needs the raw result to call the permission callbacks and rerun the
        // annotated methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Nothing happens here; the annotated methods rerun instead.
     */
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

    /**
     * All four of PERMISSIONS_CAMERA_AUDIO_STORAGE must be granted.
     */
    private boolean hasMediaPermissions() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA_AUDIO_STORAGE);
    }

    /**
     * Code 123 reruns this method after a grant, which then opens the picker.
     */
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

    /**
     * Camera and both storage permissions must be granted.
     */
    private boolean hasStoragePermissions() {
        return EasyPermissions.hasPermissions(this, CAMERA_STORAGE_PERMISSIONS);
    }

    /**
     * Shows or hides the top progress bar from the event flag.
     */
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

    /**
     * Posts the sync event with lastMsgId, clears the list, and stops any recording without
     * sending it (false). It also releases the player, removes the chat from ChatManager and
     * unregisters from EventBus before the super call.
     */
    @Override
    protected void onDestroy() {
        SyncUnreadCountMessagesEvent countEvent = new SyncUnreadCountMessagesEvent();
        countEvent.uid = uid;
        countEvent.sidType = sidType;
        countEvent.originMaxMsgId = lastMsgId;
        EventBus.getDefault().post(countEvent);
        ViewReleaser.clearList(messages);
        if (null != voiceRecorder) {
            voiceRecorder.stop(false);
        }
        com.uraroji.garage.android.mp3recvoice.VoicePlayer.getInstance(ChatActivity.this.getApplicationContext()).release();
        ChatManager.getChatManager().removeChat(ImUtils.reGroupToId(uid, sid, sidType));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * onStart can run several times, so registration is checked first to avoid registering twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Left empty, so avatar taps in the list do nothing.
     */
    @Override
    public void onAvatarClick(MMessage message) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Left empty; the voice toggle calls it while historyLoaded is false.
     */
    private void setupEmpty() {
    }
}
