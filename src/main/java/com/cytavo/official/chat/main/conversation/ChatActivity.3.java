package com.cytavo.official.chat.main.conversation;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.ChatConfigResponseBean;
import com.cytavo.official.bean.MenuInfoRequestBean;
import com.cytavo.official.bean.OtherRelationResponseBean;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.im.IMUserInfoActivity;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.dialogs.AddFriendsDialog;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.SelectJobActivity;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.widget.ResizeLayout;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tabmenu.TabHrefEvent;
import com.cytavo.official.widget.tabmenu.TabMenu;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ChatActivity extends BaseCustomTitleActivity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        ChatAdapter.DialogListener, ChatAdapter.AudioListener, ChatAdapter.ResendListener,
        GifFragment.GifSelectListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EasyPermissions.PermissionCallbacks {
    public static final int CHAT_ACTIVITY_ID = 34639424;
    public static final String JOB_KEY = "job_key";
    public static final int ACTION_CODE_103 = 103;
    public static final int ACTION_CODE_106 = 106;
    public static final int ACTION_CODE_109 = 109;
    public static final int ACTION_CODE_108 = 108;
    public static final int ACTION_CODE_1 = 1;
    private static final int PERMISSION_REQUEST_CODE = 123;

    private ResizeLayout resizeLayout;
    private MProfile profile;

    private int uid; // 对方的uid
    private int sid; // 对方的sid
    private int sidType; // 对话的类型
    private int sidSubType; //特殊功能聊天室类型

    private ImageButton addButton;
    private ImageButton sendButton;
    private ImageButton moreButton;
    private View addChooseLayout;
    private Button sendButton2;
    private Button recordButton;
    private View headerView;
    private LinearLayout chatBottomLayout;
    private TextView inputHintText;
    private View phoneMenuItem, emojiLayout, moreLayout, jobButton, cardLayout, inviteMenuItem;
    private TextView recordTipText, videoText;
    private ImageButton faceButton;
    private ViewGroup addContainer;
    private ImageView groupIcon;
    private EmojiconEditText inputEditText;
    private com.uraroji.garage.android.a.b voiceRecorder;
    private AddFriendsDialog postScriptDialog;
    private TabMenu tabMenu;
    private LinearLayout menuLayout;
    private OtherRelationResponseBean relationResponse;
    private View extraPanel;
    private MManagerDao managerDao;
    private CytavoApp app;
    /**
     * Single calls on this list are synchronized; iterating it still needs a synchronized block on
     * the list.
     */
    private List<MMessage> messageList = Collections.synchronizedList(new ArrayList<>());
    private int voiceMode;
    private String friendRequestInfo;
    private boolean historyLoaded;
    private Handler handler;

    private class MenuItem {
        public int id;
        public String title;

        public MenuItem(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add:
                // Toggles the add panel; 0 closes whatever panel is open.
                if (addChooseLayout.getVisibility() == View.VISIBLE) {
                    switchInputPanel(0);
                } else {
                    switchInputPanel(R.id.ll_addchoose);
                }
                break;

            case R.id.btn_to_menu:
                showMenuPanel();
                // Entering menu mode also closes any open add or face panel and the keyboard.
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

            case R.id.btn_face:
                //点击弹出表情面板
                if (extraPanel.getVisibility() == View.VISIBLE) {
                    switchInputPanel(0);
                } else {
                    // The panel switch is posted 100 ms later, while focus and hideKeyboard run at
                    // once, so the face panel opens only after the keyboard has been asked to
                    // close. Inside the post the edit text is made visible and the record button
                    // hidden, because record mode may have swapped them.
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

            // Tapping the edit text closes any open panel.
            case R.id.et_sendmessage:
                switchInputPanel(0);
                break;
            case R.id.btn_voice: {
                // Built lazily on the first tap. If the constructor or the handler call throws, a
                // toast is shown and the method returns with the field still null and voiceMode
                // unchanged, so the next tap tries again.
                if (voiceRecorder == null) {
                    try {
                        voiceRecorder = new com.uraroji.garage.android.a.b(8000);
                        voiceRecorder.a(handler);
                    } catch (Exception e) {
                        ToastFactory.showToast(getApplicationContext(), "录音初始化错误");
                        return;
                    }
                }
                // voiceMode flips between 0 and 1 on every tap. Mode 1 shows the record button and
                // hides the header; mode 0 restores the edit text state.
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
            case R.id.right_iv: {
                hideKeyboard();

                // sidType 2 opens group options and 3 asks to clear messages. Any other type opens
                // the peer's profile, with the conversation id built from uid, sid and sidType.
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
            case R.id.tv_send:// 申请好友
                if (null != postScriptDialog) {
                    friendRequestInfo = postScriptDialog.getReason();

                    // The length check only applies when the server sets isNeedPostScript. Without
                    // that flag any length, including empty, is sent. relationResponse must
                    // already be loaded before this dialog can be confirmed.
                    if (relationResponse.data.isNeedPostScript && friendRequestInfo.length() < 5) {
                        Toast.makeText(mContext, "附言长度应在5-50字", Toast.LENGTH_SHORT).show();
                        // Returning here keeps the dialog open so the user can lengthen the text.
                        return; // 附言不够不能关闭
                    }

                    postScriptDialog.dismiss();

                    sendFriendRequest2(friendRequestInfo);
                }
                break;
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
     * Menu and edit text are mutually exclusive; both this and showInputPanel force the footer
     * visible.
     */
    void showMenuPanel() {
        setFooterVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
    }

    void showInputPanel() {
        setFooterVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
    }

    void setFooterVisibility(int visibility) {
        findViewById(R.id.layout_footer).setVisibility(visibility);
    }

    void setAddButtonVisible(boolean visible) {
        moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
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
     * The footer is forced visible even when the tip is being hidden.
     */
    void setTipVisible(boolean visible) {
        setFooterVisibility(View.VISIBLE);
        inputHintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * sidType 3 sub types 3002 to 3007 get no footer at all. 3001 shows the input with the bottom
     * bar hidden. Other type 3 chats get the normal input. sidType 2 uses INVISIBLE, so the footer
     * still takes its space.
     */
    void updateInputLayout() {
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
     * HR users lose the job button; other users lose the card and invite items. Listeners are
     * still attached to hidden items.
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
                onPhoneMenuClick();
            }
        });
        emojiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPerTask();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For HR, seeYou is fired with an empty callback and its result ignored, then the
                // resume page for uid opens without a share button. Other users send their resume;
                // a toast appears only on a null response, a non-zero code or a failure.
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

        jobButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until the profile has been loaded.
                if (profile == null) {
                    return;
                }
                Intent intent = new Intent(mContext, HrJobsActivity.class);
                intent.putExtra("uid", profile.getUid());
                intent.putExtra("name", profile.getName());
                startActivity(intent);
            }
        });

        cardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a null response or a non-zero code shows a toast; onFailed is not
                // overridden here.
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

        inviteMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectJobActivity.class);
                // The result comes back under ACTION_CODE_108.
                startActivityForResult(intent, ACTION_CODE_108);
            }
        });
    }

    /**
     * SCHEMA and H5 both call openLink and differ only in the boolean passed. For HREF, onHref may
     * return a request at once or deliver it later through the listener. Each non-null request
     * triggers requestMenuInfo and a 3-second loading view. Other action types do nothing beyond
     * tracking.
     */
    public void bindMenuData(ChatConfigResponseBean.MenuData data) {
        tabMenu.setMenuData(data);
        tabMenu.setOnMenuClickListener(new TabMenu.OnMenuClickListener() {
            @Override
            public void onClick(View v, ChatConfigResponseBean.MenuBean item, int position) {
                trackMenuEvent(item.menuId);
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

    /**
     * Only applies to sidType 3 with sub type 3001; the menu id is stored as a string under
     * "type".
     */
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
     * Shows the view now and hides it after second * 1000 ms, e.g. 3 gives 3000 ms. Each call
     * posts its own hide and none is removed, so the earliest pending hide closes the view.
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

    /**
     * The isFinishing check makes a delayed hide that fires after finish do nothing.
     */
    public void hideLoadingView() {
        if (!isFinishing() && chatBottomLayout != null) {
            chatBottomLayout.setVisibility(View.GONE);
        }
    }
}
