package com.cytavo.official.chat.main.conversation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;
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
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MPositionEeEr;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseDataResp;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.setting.EeChangePhoneActivity;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.ResumeEditBasicInfoActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 聊天界面
 * 
 */
public class ChatActivity extends BaseCustomTitleActivity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        ConversationAdapter.DialogListener, ConversationAdapter.AudioListener,
        ConversationAdapter.ResendListener, GifFragment.GifSelectListener,
        EmojiconGridFragment.OnEmojiconClickedListener,
        EasyPermissions.PermissionCallbacks {
    private static final int PERMISSION_REQUEST_CODE = 123;

    /** 对话人uid */
    private int uid;

    private int sidType;

    private int sid;

    private ImageButton addButton;

    public static final String TAG_VIDEO = "tag_video";

    public static final int CHAT_TYPE_SINGLE = 1;

    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_106 = 106;
    /**
     * 聊天界面请求完善微信号时的请求码（简历编辑页）
     */
    public static final int REQUEST_CODE_109 = 109;
    public static final int ACTION_CODE_108 = 108;

    private ConversationAdapter messageAdapter;

    public static final int CARD_ACTION_ID = 34639424;

    private View cardLayout;

    /**
     * 菜单项目
     */
    private class MenuItem {
        public MenuItem(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int code;
        public String label;
    }

    /**
     * 接受交换微信的消息
     */
    private MMessage pendingMessage;

    /**
     * Routes operation results by request URL. A non-zero code shows the server message if data
     * came back; code 0 updates the stored status of the message that triggered the request.
     */
    public void onEventMainThread(IMOperateResponseBean bean) {
        if (bean == null) {
            return;
        }
        // Responses are matched by the class that sent the request, so results of requests made
        // from other screens are ignored here even when the URL matches.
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
                // The message was attached to the options when the request was sent in onIgnore or
                // onAgree; that is how a response finds the chat item it answers.
                MMessage message = options.message;
                if (message != null) {
                    MApplyBack2Info status = message
                            .getContent(MApplyBack2Info.class);
                    status.status = 8;// 更新消息状态
                    messageAdapter.notifyDataSetChanged();
                    // The content is serialized and stored under sqliteId so the new status
                    // survives a reload; every branch below follows the same pattern.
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
        // Unlike the handler above, the result sits in bean.info; a missing info drops the
        // response without any message.
        if (bean == null) {
            return;
        }
        if (bean.requestParams.caller != getClass()) {
            return;
        }

        // The URL is compared as base plus path, so it must be built exactly as at the send site
        // in onAgree, or the response falls through unhandled.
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

    @Override
    public void onIgnore(MMessage message, int position, View view) {
        // Dispatches on msgType; types other than 1019, 17, 40, 41 and 39 are ignored. Each
        // request carries the message in its options for the response handler.
        if (message.msgType == 1019) {// 交换手机号请求
            RequestOptions options = new RequestOptions();
            options.showToast = true;
            options.message = message;

            IMPhoneRequestBean bean = new IMPhoneRequestBean();
            bean.fromUid = message.fromUid;
            bean.id = message.id;
            showLoadingDialog();
            // Only the fav-apply and group-invite requests ask for IMOperateResponseBean, the type
            // routed by URL in onEventMainThread above.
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
            // The request needs objectId from the content, so when it cannot be read nothing is
            // sent and no loading dialog is shown.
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

    @Override
    public void onAgree(MMessage message, int position, View view) {
        // Same msgType dispatch as onIgnore; 1019 and 1021 go through ConversationApi instead of
        // mHttpExecutor.
        if (message.msgType == 1019) {// 交换手机号请求
            acceptPhoneRequest(message, position);
        } else if (message.msgType == 1021) {// 交换微信请求
            // Remembered before the request so the message can be picked up again after the WeChat
            // completion flow; it is cleared on a successful response.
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
            mHttpExecutor.send(ApiUrls.AGREE_FRIEND_REQUEST, bean,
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
            // The agree request for type 41 carries the job id from objectId and the message id;
            // its reply is handled in onEventMainThread(InterviewInviteResponseBean).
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
        // The callback captures message, so the status update applies to the item that was tapped.
        ConversationApi.agreeWechatExchange(message.fromUid, message.id, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleWechatResponse((BaseResp) data);
            }

            public void handleWechatResponse(BaseResp dataResp) {
                // Lets the base ResponseCallback handle the result first; a null response then
                // stops further work.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        builder.setTitle("请完善微信号");
        builder.setMessage("您还没有填写微信号，立即补充，不错过职位机会。");
        builder.setPositiveButton("填写微信号", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(mContext, ResumeEditBasicInfoActivity.class);
                i.putExtra("intent_key_complete_wx", true);
                // REQUEST_CODE_109 identifies this return in the activity result.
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
        // Sends the request for the current chat partner's uid; success shows nothing here, only
        // failures are reported.
        ConversationApi.requestPhoneExchange(uid, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePhoneResponse((BaseDataResp) data);
            }

            public void handlePhoneResponse(BaseDataResp dataResp) {
                super.onSuccess(dataResp);
                // A response without data counts as failure; code 0 with data shows nothing, since
                // only errors are reported here.
                if (dataResp != null && dataResp.getData() != null) {
                    if (dataResp.getCode() != 0) {
                        if (!TextUtil.isEmpty(dataResp.getData().msg)) {
                            ToastFactory.showToast(mContext, dataResp.getData().msg);
                        } else {
                            ToastFactory.showToast(mContext, "交换手机号失败！");
                        }

                        // For this endpoint code 3 opens the bind-phone dialog, while agreeing to
                        // an exchange uses code 1 for the same dialog; the two codes are not
                        // interchangeable.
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
        ConversationApi.agreePhoneExchange(message.fromUid, message.id, new ResponseCallback() {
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
        // The position card content supplies jid; the request id is the message id.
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
                        // The response can arrive after the activity started finishing; then no
                        // dialog, toast or status change happens.
                        if (isFinishing() || response == null) {
                            return;
                        }
                        if (response.code == 0) {
                            // Even on success the server may require phone verification; both
                            // dialog buttons mark the position as handled.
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
                            // Code 100 means the application happens on a web page, so applyUrl is
                            // opened with ACTION_VIEW.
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
                                    // Choosing apply restarts the whole request with the same
                                    // message and position; each attempt opens its own loading
                                    // dialog.
                                    applyPosition(message, position);
                                }
                            };
                            // Code -101 asks for verification before applying; only the apply
                            // button retries, the other just closes.
                            showMobileUnVerifyDialog(actionListener);
                        } else if (response.code == -102) {
                            if (!TextUtil.isEmpty(response.msg)) {
                                Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.code == 1) {
                            // 您已申请过，不必再申请
                            updatePositionStatus(position);
                            // The already-applied case still marks the position as handled, then
                            // explains why in a dialog.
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
                        // Pairs with showLoadingDialog at the start of applyPosition.
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 显示提交简历不成功的弹窗
     * @param msg
     */
    private void showApplyErrorDialog(String msg) {
        // Any exception while building or showing the dialog is logged and saved with CrashHandler
        // instead of propagating.
        try {
            // No dialog is shown once the activity is finishing.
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

    private void showMobileVerifyDialog(MobileUnVerifyDialog.VerifyActionListener actionListener) {
        // Same finishing guard as showApplyErrorDialog, but a failure here is only printed, not
        // saved to the crash log.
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
}
