package com.cytavo.official.chat.main.conversation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.bean.OtherRelationResponseBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.eventbus.LeaveGroupEvent;
import com.cytavo.official.cache.im.http.request.LinkSendRequest;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseDataResp;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.im.IMChatApi;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.common.Schema;
import com.cytavo.official.dialogs.ActionSheetDialog;
import com.cytavo.official.dialogs.AddFriendsDialog;
import com.cytavo.official.eventbus.ResumeChangedEvent;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.ImGroupMembersActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.UserCache;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ResizeLayout;
import com.cytavo.official.widget.ToastFactory;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 聊天界面
 *
 */
public class ChatActivity extends BaseCustomTitleActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener,
        ConversationAdapter.DialogListener,
        ConversationAdapter.AudioListener,
        ConversationAdapter.ResendListener,
        GifFragment.GifSelectListener,
        EmojiconGridFragment.OnEmojiconClickedListener,
        EasyPermissions.PermissionCallbacks {

    public static final int CHAT_ACTIVITY_CODE = 34639424;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_109 = 109;
    public static final int REQUEST_CODE_108 = 108;
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final String TAG_VIDEO = "tag_video";
    private static final int PERMISSION_REQUEST_123 = 123;
    private static final int PERMISSION_REQUEST_124 = 124;

    private int sid;
    private int sidType;
    private int uid;

    private ResizeLayout resizeLayout;
    private View addChooseLayout;
    private ImageButton addButton;
    private ImageButton sendButton;
    private ImageButton emojiButton;
    private Button recordButton;
    private EmojiconEditText inputEditText;
    private TextView recordTimeTip;//语音录制时间很短时 浮现的文字
    private boolean isRecording;

    private CytavoApp app;

    private View extraPanel;
    private ConversationAdapter messageAdapter;

    private ListView messageList;
    private TextView nameText;

    private View headerView;

    // 个人档案
    private MProfile profile;
    private MManagerDao managerDao;

    private final int pageSize;

    /**
     * Every single call is synchronized, but iterating over the list still needs a synchronized
     * (messages) block.
     */
    private List<MMessage> messages = Collections.synchronizedList(new ArrayList<MMessage>());

    // 待发送的消息
    private MMessage pendingMessage;

    private int historyOffset;

    // 与对方的关系信息
    private OtherRelationResponseBean relationResponse;

    // 加好友对话
    private AddFriendsDialog postScriptDialog;

    // 为 false 时不显示录音倒计时
    private boolean showCountdown;
    private boolean isInBlack;

    private ImagePicker presenter;

    // 单聊「更多」弹框的选项
    private String[] menuOptions;


    /**
     * Pairs a menu code with its display label.
     */
    private class MenuItem {

        public int code;

        public String label;

        public MenuItem(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    // 切换输入面板（软键盘、表情、更多）
    private void switchInputPanel(int type) {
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
                // The scroll is posted with a delay so it runs after the visibility changes above
                // have been applied. The count check prevents setSelection(-1) on an empty list.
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
            // Cases 1 and 0 mean hide and show the keyboard with the panels closed. Resource ids
            // from aapt never take these small values, so they cannot clash with the view-id
            // cases.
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
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as in case 1 or
                // the add panel.
                imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                break;
            default:
                break;
        }
    }

    private void updateVoiceCountdown(long millisUntilFinished) {
        // The flag is set before the showCountdown check, so a recording is marked as in progress
        // even when the countdown tip stays hidden.
        isRecording = true;
        if (!showCountdown) return;
        if (recordTimeTip.getVisibility() == View.GONE) {
            recordTimeTip.setVisibility(View.VISIBLE);
        }
        nameText.setVisibility(View.GONE);
        // Worked example: millisUntilFinished 12500 gives 12 whole seconds, so time is 60 - 12 =
        // 48. When 60000 ms or more remain, time is 0 or less and "!" is shown instead of a
        // number.
        int time = 60 - ((int) (millisUntilFinished / 1000L));
        if (time <= 0) {
            recordTimeTip.setText("!");
        } else {
            recordTimeTip.setText("还可以说:" + time + "秒");
        }
    }

    private void pickPhoto() {
        presenter.pickImage(false)
                .setCallback(new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onImageSelected(Uri srcFileUri, String result) {
                        sendCompressedImage(result);
                    }
                });
    }

    // 显示「更多」弹框
    private void showMoreOptions() {
        // Only building and showing the sheet are covered. Exceptions there are written to the
        // crash log instead of being thrown.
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
                            // What item 1 means depends on isTalk. When true, the label text
                            // decides between adding and removing a friend, so menuOptions must
                            // hold exactly these strings. When false, item 1 toggles the block
                            // state. This runs after the surrounding try has returned, so an
                            // exception here, such as from a null relationResponse, is not caught
                            // by it.
                            if (relationResponse.data.isTalk) {
                                if (menuOptions[1].equals("加为好友")) {
                                    postScriptDialog = new AddFriendsDialog(mContext, R.style.CustomListAlertDialog,
                                            relationResponse.data.isNeedPostScript, ChatActivity.this);
                                    postScriptDialog.show();
                                } else if (menuOptions[1].equals("解除好友关系")) {
                                    deleteFriend(uid);
                                }
                            } else {
                                // Passes the current isInBlack, so setUserBlocked decides the
                                // direction from the state before the tap.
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

    private String[] menuLabels;

    //个人聊天群的更多弹窗
    private void showGroupOptions() {
        ActionSheetDialog.Builder alertDialog = new ActionSheetDialog.Builder(mContext);
        if (isLoadingProfile) {
            // The order must stay as it is, because the switch below handles choices by index 0 to
            // 3. The second label reflects the current mute state held in isLoadingProfile.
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

                            public void handleShieldResponse(BaseResponse response) {
                                super.onSuccess(response);
                                if (response != null && response.code == 0) {
                                    Toast.makeText(app, "设置成功", Toast.LENGTH_SHORT).show();

                                    // Flips the flag. The icon and the stored shield value below
                                    // are both derived from the new value, so the flip has to come
                                    // first.
                                    isLoadingProfile = isLoadingProfile ? false : true;
                                    if (isLoadingProfile) {
                                        shieldIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        shieldIcon.setVisibility(View.GONE);
                                    }
                                    // Persists the new state under the id built from uid, sid and
                                    // sidType, keeping the local conversation in step with the
                                    // server setting.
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
                        // The positive button carries the cancel label and only dismisses. The
                        // negative button carries ok and performs the leave.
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
                                IMManager.chatGroupInOrOut(mContext, sid, 2, new HttpCallback() {
                                    @Override
                                    public void onSuccess(Object t) {
                                        handleLeaveResponse((BaseResponse) t);
                                    }

                                    public void handleLeaveResponse(BaseResponse response) {
                                        super.onSuccess(response);

                                        if (response != null && response.code == 0) {
                                            LeaveGroupEvent event = new LeaveGroupEvent();
                                            // The leave event carries the id built from sid and
                                            // sidType only, so listeners matching on
                                            // conversationId must build their ids the same way.
                                            // The activity finishes only after the server confirms
                                            // and the event is posted.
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
        // The loading dialog opens in onStart and closes in onFinish, so it is dismissed whether
        // the call succeeds or fails.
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
                // A null response does nothing here. The loading dialog is still closed by
                // onFinish.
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
        // Exceptions raised while building or showing the dialog are logged to the crash log
        // instead of being thrown.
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
        if (data != null) {
            // A missing intent or extra is ignored without any message.
            Friend friend = (Friend) data.getSerializableExtra("card_key");
            if (friend != null) {
                showFriendCardDialog(friend);
            }
        }
    }

    // 处理从职位卡片页面返回的结果
    private void handleJobResult(Intent data) {
        if (data != null) {
            // A missing intent or extra is ignored without any message.
            final MySubJobResponseBean.Job job = (MySubJobResponseBean.Job) data.getSerializableExtra("job_key");
            if (job != null) {
                showJobCardDialog(job);
            }
        }
    }

    // 把自己的名片作为图文链接消息发送到当前会话
    private void sendMyCard() {
        MImgTxtLinkInfo imgTxtLinkInfo = new MImgTxtLinkInfo();
        imgTxtLinkInfo.subType = 1402;
        imgTxtLinkInfo.title = "个人名片";
        if (UserCache.user != null) {
            imgTxtLinkInfo.logo = UserCache.user.getAvatar();
        }
        DatabaseManager dbManager = new DatabaseManager(mContext);
        // If no current user is stored, body stays unset and the card is still sent. The body's
        // second line depends on the user type: school and major for 0, company and position for
        // 1, a fixed text otherwise.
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
        // The request subType must match the one set on imgTxtLinkInfo.
        linkSendRequest.subType = 1402;
        // getUid() must be a numeric string, or Integer.parseInt throws NumberFormatException. The
        // same uid also goes into the schema link above.
        linkSendRequest.ownerUid = Integer.parseInt(CytavoApp.getInstance().getUid());
        sendLinkMessage(imgTxtLinkInfo, linkSendRequest);
    }

    // 显示用户名片对话框
    protected void showFriendCardDialog(final Friend friend) {
        final CustomSingleButtonDialog mDialog = new CustomSingleButtonDialog(mContext);
        // The name is formatted into the string resource and rendered as HTML, so any markup in it
        // is interpreted.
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
                // Worked example: name "A", corpName "X", empty positionName, majorName "M" gives
                // "A\nX | M". Company wins over school and position over major. The " | "
                // separator is always appended, so with all four empty the body is "A\n | ". A
                // null name makes the StringBuilder constructor throw.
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
        final CustomSingleButtonDialog mDialog = new CustomSingleButtonDialog(mContext);
        mDialog.setMessage(getString(R.string.dialog_job_message));
        mDialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The callback overrides nothing, so the invite response is not acted on here.
                ConversationApi.inviteApply(uid, job.jid, new ResponseCallback<BaseResp>() {

                });
            }
        });
        mDialog.show();
    }

    // 显示完善资料对话框
    protected void showCompleteProfileDialog() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This pair is checked before RESULT_OK, so a 1000/1000 result only posts
        // ResumeChangedEvent and never reaches the switch below.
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
                    // Resends the message held in pendingMessage once the screen opened with
                    // request 109 returns RESULT_OK.
                    sendPendingMessage(pendingMessage);
                    break;
            }
        }
        // The picker is forwarded every result, including those already handled above, before the
        // base class sees it.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ImageView shieldIcon;

    private boolean isLoadingProfile;
}
