package com.cytavo.official.chat.main.conversation;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.OpenerAdapter;
import com.cytavo.official.bean.DeleteFriendRequestBean;
import com.cytavo.official.bean.NewOpenersRequestBean2;
import com.cytavo.official.bean.NewOpenersResponseBean2;
import com.cytavo.official.bean.OtherRelationResponseBean;
import com.cytavo.official.bean.QuickreplyRequestBean;
import com.cytavo.official.bean.QuickreplyResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.gif.GifCellModel4Opener;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MPositionEeEr;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.ToastFactory;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatActivity extends BaseCustomTitleActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, ConversationAdapter.DialogListener, ConversationAdapter.AudioListener,
        ConversationAdapter.ResendListener, GifFragment.GifSelectListener,
        EmojiconGridFragment.a_2, pub.devrel.easypermissions.b.a_2 {

    private static final String LOG_TAG = "NewPrivateMessageChatUI";

    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CAMERA = 107;
    public static final int ACTION_CODE_108 = 108;
    public static final int REQUEST_CODE_109 = 109;

    public static final String JOB_KEY = "job_key";
    public static final int CHAT_TYPE_SINGLE = 1;
    private static final int PERMISSION_REQUEST_CODE = 123;

    private OtherRelationResponseBean relationResponse;
    public static final int CARD_ACTION_ID = 34639424;
    private static final String[] CAMERA_STORAGE_PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private final int MSG_ADD_FRIEND_ERROR;

    private int uid;


    private int sidType;

    private ImageButton toggleButton;

    private class MenuItem {
        public int code;
        public String label;

        public MenuItem(int code, String label) {
            super();
            this.code = code;
            this.label = label;
        }
    }

    private String blockApi = null;

    private boolean isInBlack;

    private Handler mHandler;

    private ConversationAdapter messageAdapter;

    public void onEventMainThread(RequestStateEvent requestStateEvent) {

        // Only handles requests whose responseClass is this activity's class; events for other
        // screens pass through untouched.
        if (requestStateEvent.request != null && requestStateEvent.request.responseClass == getClass()) {
            switch (requestStateEvent.state) {
                case 1:
                    closeLoadingDialog();
                    break;
                // State 2 is a failed request; the toast text is chosen by the endpoint, and other
                // endpoints fail without a toast.
                case 2:
                    closeLoadingDialog();
                    if (ApiUrls.ACCEPT_PHONE_URL.equals(requestStateEvent.request.url)) {
                        ToastFactory.showToast(mContext, this.getString(R.string.agree_phone_failed));
                    } else if (ApiUrls.REFUSE_PHONE_URL.equals(requestStateEvent.request.url)) {

                        ToastFactory.showToast(mContext, this.getString(R.string.ignore_phone_failed));
                    } else if (requestStateEvent.request.url.equals(ApiUrls.EXCHANGE_PHONE_URL)) {

                        ToastFactory.showToast(mContext, "交换手机号失败！");
                    }

                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
        // Same class filter as the request state handler, so only this screen's loading dialog is
        // closed.
        if (networkErrorEvent.request.responseClass != getClass()) {
            return;
        }

        closeLoadingDialog();
    }

    /**
     * The database write runs off the main thread and nothing waits for it or reports its result.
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
        final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(mContext);
        SimpleUserInfo userInfo = UserInfoStore.getUserInfo(mContext);
        // Without cached user info or a resume status there is nothing to show, so no dialog.
        if (userInfo == null || userInfo.resumeStatus == null) {
            return;
        }

        // hasCompleted equal to 1 means the resume is complete and needs no prompt.
        if (userInfo.hasCompleted == 1) {
            // 简历已经完善
            return;
        }
        dialog.setResumeStatus(userInfo.resumeStatus);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ResumeActivity.class);
                // Request code 101 comes back in onActivityResult after the resume screen closes.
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
        try {
            // A dialog shown on a finishing activity would fail to attach to its window.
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
     * Marks the position card at this list position with status 1, refreshes the list first, then
     * persists the same JSON with the message's sqliteId.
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
                            // Values 0 and 2 mean not blocked, 1 and 3 mean blocked; any other
                            // value leaves the previous isInBlack unchanged.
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
                            // Handler message 2010 carries the parsed relation; 2011 carries an
                            // error text, and 2004 asks for the loading dialog.
                            mHandler.obtainMessage(2010, relationResponse).sendToTarget();
                        } else {
                            mHandler.obtainMessage(2011, JsonUtil.parseUser(res).getMsg()).sendToTarget();
                        }

                    }

                    @Override
                    public void onError2(NetworkException e) {
                        mHandler.obtainMessage(2011, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        mHandler.obtainMessage(2011, getString(R.string.network_null))
                                .sendToTarget();
                    }
                });
    }

    /**
     * isInBlack is the current state: true calls the unblock endpoint, false the block endpoint,
     * and the success text follows the same choice.
     */
    private void setUserBlocked(final boolean isInBlack) {
        OtherPersonBean otherPerson = new OtherPersonBean();
        otherPerson.desUid = uid;
        if (isInBlack) {
            // blockApi keeps the endpoint of the last block or unblock request.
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
                        // Code 0 posts 2014 with the success text; any other code posts 2015 with
                        // the server message.
                        if (JsonUtil.parseHttpResponseWithContext(mContext, res).code == 0) {
                            mHandler.obtainMessage(2014, isInBlack ? "取消屏蔽成功" : "屏蔽成功")
                                    .sendToTarget();
                        } else {
                            mHandler.obtainMessage(2015, JsonUtil.parseUser(res).getMsg()).sendToTarget();
                        }

                    }

                    @Override
                    public void onError2(NetworkException e) {
                        mHandler.obtainMessage(2015, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        mHandler.obtainMessage(2015, getString(R.string.network_null)).sendToTarget();
                    }
                });
    }

    /**
     * 发送添加好友请求
     *
     * @param content
     */
    private void sendFriendRequest2(String content) {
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

                        // Only code 0 posts 2013 (request sent); the listed error codes post 2012
                        // with a fixed text, and unlisted codes post nothing.
                        switch (code) {
                            case -40:
                                mHandler.obtainMessage(2012, "对方设置了附言后，附言为必填项，且字数为4-50").sendToTarget();
                                break;
                            case -30:
                                mHandler.obtainMessage(2012, "由于对方权限设置，暂无法添加").sendToTarget();
                                break;

                            case -20:
                                mHandler.obtainMessage(2012, "提示你发出的邀请已达上限，请耐心等待").sendToTarget();
                                break;
                            case -10:
                                mHandler.obtainMessage(2012, "添加失败，好友总数达到上限").sendToTarget();
                                break;
                            case 0:
                                mHandler.obtainMessage(2013, "请求发送成功，等待对方确认").sendToTarget();
                                break;
                            case 10:
                                mHandler.obtainMessage(2012, "已结为好友").sendToTarget();
                                break;
                            case -1:
                                mHandler.obtainMessage(2012, "添加失败").sendToTarget();
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onError2(NetworkException e) {
                        mHandler.obtainMessage(2012, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        mHandler.obtainMessage(2012, getString(R.string.network_null)).sendToTarget();
                    }
                });
    }

    private void deleteFriend(int desUid) {
        // The loading dialog is closed by the event handlers above when this screen's request ends
        // or fails.
        showLoadingDialog();
        DeleteFriendRequestBean delReqBean = new DeleteFriendRequestBean();
        delReqBean.desUid = desUid;

        mHttpExecutor.request(ApiUrls.DELETE_FRIEND_URL, delReqBean, BaseResponse.class, ChatActivity.this, null);

    }

    private String[] quickReplies;

    /**
     * 请求快速回复
     *
     * @param uid 对方id
     */
    private void requestQuickReplies(int uid) {
        RequestOptions options = new RequestOptions();
        // Quick reply failures stay silent.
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
        if (res != null && res.requestParams.responseClass == getClass()) {
            if (ApiUrls.QUICK_REPLY_URL.equals(res.requestParams.url)) {
                if (res.code == 0) {
                    if (res.data == null) {
                        return;
                    }
                    // The stored replies are replaced only by a non-empty list; a null or empty
                    // list keeps the earlier replies.
                    if (res.data.quickReply != null && !res.data.quickReply.isEmpty()) {
                        quickReplies = res.data.quickReply.toArray(new String[res.data.quickReply.size()]);
                    }

                }

            }
        }
    }

    public void requestOpeners() {
        RequestOptions options = new RequestOptions();
        // Failures of this background request stay silent.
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
                                // The opener dialog is offered only on code 0 with isNeed equal to
                                // 0.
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
        if (response == null || response.data == null) {
            return false;
        }

        List<GifCellModel4Opener> pictures = response.data.pictures;
        List<NewOpenersResponseBean2.OpenerContent> contents = response.data.contents;
        int pictureCount = pictures == null ? 0 : pictures.size();
        int contentCount = contents == null ? 0 : contents.size();
        int total = pictureCount + contentCount;

        // nextInt throws on 0, so an empty or null pair of lists must stop here.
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
     * Shows nothing unless pickRandomOpener marked one entry, so the dialog always opens with
     * exactly one opener preselected.
     */
    private void showOpenersDialog(NewOpenersResponseBean2 response) {
        if (!pickRandomOpener(response)) {
            return;
        }

        // These are new lists holding the same element objects, so the isSelected flag set by
        // pickRandomOpener and the clicks below change the response items themselves.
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

            // The confirm button sends the first selected opener, with pictures checked before
            // texts; if none is selected the tap does nothing and the dialog stays open.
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
                // Replaces every "gif" in the name, not only a suffix, to find the static preview
                // drawable.
                String resName = gifCellModel.name.replace("gif", "png");
                int drawableId = getResources().getIdentifier(resName, "drawable", getPackageName());
                // getIdentifier returns 0 when no such drawable exists.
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
                            GifCellModel4Opener selectedModel = (GifCellModel4Opener) v.getTag();

                            // Reads models back through gifLayout children, which assumes the i-th
                            // child holds the i-th picture of pictureList.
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

                            // Choosing a picture also clears every text, keeping a single
                            // selection across both lists.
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
                    // One picture without a preview drawable ends the method before
                    // resDialog.show(), so no opener dialog appears at all.
                    return;
                }
            }

            lv.addHeaderView(headerView);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Choosing a text clears every picture first, so at most one opener is
                    // selected across both lists.
                    if (pictureList != null && !pictureList.isEmpty()) {
                        for (int i = 0; i < pictureList.size(); i++) {
                            View child = gifLayout.getChildAt(i);
                            child.setBackgroundResource(R.color.white);
                            GifCellModel4Opener childModel = pictureList.get(i);
                            childModel.isSelected = 0;
                        }
                    }

                    // Position 0 is the header view added before setAdapter, so list position 3
                    // maps to contentList.get(2).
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
     * Request body for the relation query; JsonUtil.toJson serializes its fields.
     */
    class GetRelation extends BaseRequest {
        public int uid;
    }

    /**
     * Request body shared by block, unblock and add-friend; add-friend fills postScript, block and
     * unblock send desUid only, and hostId is never set here.
     */
    class OtherPersonBean extends BaseRequest {
        public int desUid;
        public int hostId;
        public String postScript;
    }
}
