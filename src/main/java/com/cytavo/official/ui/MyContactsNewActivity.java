/*
 * Shows the user's unhandled friend requests as a paged, pull-to-refresh list where each one can
 * be accepted, ignored or swipe-deleted. Pages are requested through mHttpExecutor, and results
 * arrive in the onEventMainThread overloads, which drop any response whose callerClass is not this
 * class. A click stores the target request in selectedFriend, and for ignores also pendingDelete.
 * The matching response then applies the outcome to that stored request, lowers the count in the
 * title, posts a NewFriendHandleEvent and updates the stored chat message in the background.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.FriendRequestAdapter;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.GetUnhandleRequestBean;
import com.cytavo.official.bean.HandleFriendRequestBean;
import com.cytavo.official.bean.UnHandleFriend;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.NewFriendHandleEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 未处理请求列表页
 */
public class MyContactsNewActivity extends BaseCustomTitleActivity implements
        FriendRequestAdapter.FriendRequestActionListener, FriendRequestAdapter.FriendRequestItemListener {
    /**
     * 请求列表
     */
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    /**
     * 好友请求的列表适配器
     */
    private FriendRequestAdapter adapter;
    /**
     * 服务端返回的好友请求信息
     */
    private ArrayList<UnHandleFriend> friendList = new ArrayList<UnHandleFriend>();
    /**
     * Unhandled-request count shown in the title. It starts from the COUNT_KEY intent extra and is
     * lowered by one after each successful accept, ignore or delete of a pending request.
     */
    private int unhandleCount;
    /**
     * Next page to request, 1-based. It is reset to 1 on pull-to-refresh and advanced only after a
     * successful list response with a non-null list.
     */
    private int pageNum = 1;
    /**
     * 最后一个item的view
     */
    private View footerView;
    /**
     * Clickable area of the footer that triggers load-more. loadMoreProgress and loadMoreText swap
     * visibility while a page request is running.
     */
    private View footerClickView;
    private View loadMoreProgress;
    private TextView loadMoreText;
    /**
     * Shown when the list has no requests after a load, after the last request is removed, or on
     * any network error.
     */
    private View emptyView;
    /**
     * Page size sent with every list request. A page shorter than this is taken as the last one
     * and removes the footer.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Intent extra holding the starting unhandled count. A missing extra gives 0, which shows the
     * title without a count.
     */
    public static final String COUNT_KEY = "count_key";

    /**
     * Set by every ignore path before the request is sent, so the shared IGNORE_FRIEND_REQUEST
     * response can tell whether to remove the row or only mark it ignored.
     */
    private boolean pendingDelete;// true 表示删除请求，false 表示忽略请求

    // 当前选中的未处理请求
    private UnHandleFriend selectedFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the list, refresh and empty views.
        setContentView(R.layout.mycontacts_new_layout, "");
        unhandleCount = getIntent().getIntExtra(COUNT_KEY, 0);
        updateTitle(unhandleCount);
        initViews();
        initAdapter();
        initListeners();

        // The first page is requested with pageNum 1, so its response clears friendList before
        // filling it. The dialog is closed by the RequestStateEvent or NetworkErrorEvent handler.
        showLoadingDialog();
        // 拉取未处理好友请求列表
        loadUnhandleRequests(pageNum, PAGE_SIZE);
    }

    /**
     * @Title: initViews
     * @Description: 初始化布局
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        listView = (PullableListView) this.findViewById(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.empty_view);
        TextView tv = (TextView) findViewById(R.id.text);
        tv.setText(R.string.new_contacts_empty_warn);
        // The footer is inflated without a parent and added once here but kept hidden. The list
        // response later makes it visible and adds or removes it by page size.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer,
                null);
        footerClickView = footerView.findViewById(R.id.footer);
        loadMoreProgress = footerView.findViewById(R.id.search_progressBar);
        loadMoreText = (TextView) footerView.findViewById(R.id.search_more);

        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    private void initAdapter() {
        // Guards against creating a second adapter. The adapter is built on friendList itself, so
        // the response handlers change that list and only call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new FriendRequestAdapter(mContext, friendList);
            adapter.setActionListener((FriendRequestAdapter.FriendRequestActionListener) this);
            adapter.setItemListener((FriendRequestAdapter.FriendRequestItemListener) this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * A count of 0 or less shows the bare title. For example, a count of 3 appends "(3)", and
     * after one accept the title becomes "(2)".
     */
    private void updateTitle(int unhandleCount) {
        if (unhandleCount <= 0)
            setTitle(getString(R.string.unhandle_request));
        else
            setTitle(getString(R.string.unhandle_request) + "(" + unhandleCount
                    + ")");
    }

    private void initListeners() {
        // 设置下拉刷新
        refreshLayout
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                    }

                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // Resetting to page 1 makes the list response clear friendList before
                        // adding, which replaces the list instead of appending to it.
                        pageNum = 1;
                        loadUnhandleRequests(pageNum, PAGE_SIZE);
                    }
                });

        // Each row gets one swipe action, the delete item, so it is always menu index 0.
        listView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem item = new SwipeMenuItem(mContext);
                // set item background
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                item.setWidth(270);
                // set item icon
                item.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item);
            }
        });
        listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0, the delete item, is handled. Deletion goes through a confirmation
                // dialog rather than happening at once.
                if (index != 0) {
                    return false;
                }
                UnHandleFriend friend = friendList.get(position);
                if (friend != null) {
                    confirmDelete(friend);
                }
                return false;
            }
        });
        listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        footerClickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible progress bar means a page request is still running, so repeated clicks
                // are ignored until the state event restores the text.
                if (loadMoreProgress.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Load-more is allowed only after at least one request has been loaded. The footer
                // then requests the current pageNum, which the last response already advanced.
                if (friendList == null || friendList.size() <= 0) {
                    return;
                }

                loadMoreText.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadUnhandleRequests(pageNum, PAGE_SIZE);
            }
        });
    }

    @Override
    public void onAvatarClick(UnHandleFriend friend, View v) {
        // 头像点击事件
        if (friend != null) {
            // The session tag is compared as a string with the request's uid to tell the user's
            // own card from another user's. Both paths open SelfCardActivity with a "uid" extra.
            if (CytavoApp.getInstance().getSessionTag()
                    .equals(String.valueOf(friend.uid))) {
                Intent intent = new Intent(mContext, SelfCardActivity.class);
                intent.putExtra("uid",
                        CytavoApp.getInstance().getSessionTag());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, SelfCardActivity.class);
                intent.putExtra("uid", friend.uid);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onAcceptClick(UnHandleFriend friend, View v) {
        // 接受按钮点击事件
        if (friend != null) {
            // Only selectedFriend is recorded. The accept response handler does not read
            // pendingDelete.
            selectedFriend = friend;

            sendAcceptRequest(friend.uid, friend.noticeId);
        }
    }

    @Override
    public void onIgnoreClick(UnHandleFriend friend, View v) {
        // 忽略按钮点击事件
        if (friend != null) {
            // Marks this as a plain ignore, so a successful response keeps the row and sets
            // handleStatus to 2.
            pendingDelete = false;
            selectedFriend = friend;

            sendIgnoreRequest(friend.uid, friend.noticeId);
        }
    }

    /**
     * 删除好友请求
     * 
     * @param friend 好友请求信息
     */
    private void confirmDelete(final UnHandleFriend friend) {
        // The OK button is the only action on the dialog, and the request is removed only after it
        // is pressed.
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
        dialog.setMessage(R.string.query_friend_request_msg);
        dialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A handleStatus of 0 is a still-pending request. It is "deleted" by sending an
                // ignore with pendingDelete set, and the row is removed only when the server
                // reports success. Requests already accepted or ignored are removed locally with
                // no request.
                if (friend.handleStatus == 0) {

                    pendingDelete = true;
                    selectedFriend = friend;

                    sendIgnoreRequest(friend.uid, friend.noticeId);// 伪删除
                } else {
                    friendList.remove(friend);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    /**
     * 设置底部LoadingLayout是否可见
     * 
     * @param isVisible
     */
    private void setFooterVisible(boolean isVisible) {
        // The footer is removed before it is added so it is never attached twice. A failed removal
        // is logged to the crash log and does not stop the add.
        if (isVisible) {
            try {
                listView.removeFooterView(footerView);
            }catch (Exception e){
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }
        if (!isVisible) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * @Title: loadUnhandleRequests
     * @Description: 获取未处理请求列表
     */
    public void loadUnhandleRequests(int requestPageNum, int pageSize) {
        // The TypeToken makes the response parse as ArrayList<UnHandleFriend>. The result is
        // handled by onEventMainThread(NewResponseListBean).
        RequestOptions options = new RequestOptions();
        options.responseType = new TypeToken<ArrayList<UnHandleFriend>>() {
        }.getType();
        GetUnhandleRequestBean bean = new GetUnhandleRequestBean();
        bean.pageNum = requestPageNum;
        bean.pageSize = pageSize;
        mHttpExecutor.sendRequest(ApiUrls.UNHANDLE_REQUEST_LIST, bean,
                UnHandleFriend.class, this, options);
    }

    /**
     * @Title: onEventMainThread
     * @Description: 获取未处理请求列表成功后返回信息
     * @param info
     */
    public void onEventMainThread(NewResponseListBean<UnHandleFriend> info) {
        // The callerClass check ignores list responses requested by other screens that share the
        // event bus.
        if (info == null || info.requestParams.callerClass != this.getClass()) {
            return;
        }
        // Only code 0 updates the list. Failures are left to the RequestStateEvent and
        // NetworkErrorEvent handlers, which reset the loading UI.
        if (info.code == 0) {
            if (ApiUrls.UNHANDLE_REQUEST_LIST.equals(info.requestParams.url)) {
                if (info.responseList != null) {
                    // Page 1 replaces the list and later pages append. For example, a first load
                    // of 20 requests sets pageNum to 2 and keeps the footer. A second load
                    // returning 7 appends them, removes the footer and sets pageNum to 3.
                    if (pageNum == 1) {
                        friendList.clear();
                    }
                    friendList.addAll(info.responseList);
                    adapter.notifyDataSetChanged();

                    listView.setVisibility(View.VISIBLE);

                    footerView.setVisibility(View.VISIBLE);
                    if (info.responseList.size() < PAGE_SIZE) {
                        setFooterVisible(false);
                    } else {
                        setFooterVisible(true);
                    }
                    pageNum++;
                }
                // The empty view is updated even when responseList is null, so a null first page
                // still shows the empty state.
                if (friendList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 添加列表中的好友
     * 
     * @param uid 用户id
     */
    private void sendAcceptRequest(int uid, int noticeId) {
        // The result arrives in onEventMainThread(BaseResponse) under ACCEPT_FRIEND_REQUEST and is
        // applied to selectedFriend.
        showLoadingDialog();
        HandleFriendRequestBean bean = new HandleFriendRequestBean();
        bean.desUid = uid;
        bean.noticeId = noticeId;
        mHttpExecutor
                .sendRequest(ApiUrls.ACCEPT_FRIEND_REQUEST, bean,
                        BaseResponse.class, this, null);
    }

    /**
     * 忽略列表中的好友
     * 
     * @param uid 用户id
     */
    private void sendIgnoreRequest(int uid, int noticeId) {
        // Used by both ignore and delete. The response handler reads pendingDelete to tell them
        // apart.
        showLoadingDialog();
        HandleFriendRequestBean bean = new HandleFriendRequestBean();
        bean.desUid = uid;
        bean.noticeId = noticeId;
        mHttpExecutor
                .sendRequest(ApiUrls.IGNORE_FRIEND_REQUEST,
                        bean,
                        BaseResponse.class, this,
                        null);
    }

    /**
     * Handles the accept and ignore responses. Each null check and the callerClass check drops
     * responses that cannot be matched to this screen.
     */
    public void onEventMainThread(BaseResponse response) {
        if (response == null) {
            return;
        }
        if (response.requestParams == null) {
            return;
        }

        if (response.requestParams.url == null) {
            return;
        }

        if (this.getClass() != response.requestParams.callerClass) {
            return;
        }
        if (ApiUrls.ACCEPT_FRIEND_REQUEST.equals(response.requestParams.url)) {
            switch (response.code) {
                // On success the row stays in the list with handleStatus 1, the title count drops,
                // and listeners receive the request converted to a Friend. The stored chat message
                // for that user is then set to status 2.
                case 0:
                    if (selectedFriend != null) {
                        selectedFriend.handleStatus = 1;// 已接受
                        adapter.notifyDataSetChanged();

                        unhandleCount--;
                        updateTitle(unhandleCount);

                        // 通知好友请求已处理
                        EventBus.getDefault().post(new NewFriendHandleEvent(toFriend(selectedFriend)));

                        // 将对应消息的状态改为已处理
                        updateMessageContent(ImUtils.reGroupSingleId(selectedFriend.uid), 2);
                    }

                    break;
                case -10:
                    ToastFactory
                            .showToast(
                                    mContext,
                                    "好友人数已达上限，暂时无法添加");
                    break;
                case -20:
                    ToastFactory
                            .showToast(mContext, "好友请求达到上限！");
                    break;
                default:
                    ToastFactory.showToast(mContext, "接受失败！");
                    break;
            }
        } else if (ApiUrls.IGNORE_FRIEND_REQUEST.equals(response.requestParams.url)) {
            switch (response.code) {
                case 0:
                    if (selectedFriend != null) {
                        // Delete removes the row, while ignore keeps it with handleStatus 2.
                        // Either way the count drops, a NewFriendHandleEvent with a null friend is
                        // posted, and the message status is set to 3.
                        if (pendingDelete) {
                            friendList.remove(selectedFriend);
                        } else {
                            selectedFriend.handleStatus = 2;// 已忽略
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is shown only once the last row is gone. It is not hidden
                        // here, because a successful ignore never adds rows.
                        if (friendList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        unhandleCount--;
                        updateTitle(unhandleCount);

                        // 通知好友请求已处理
                        EventBus.getDefault().post(new NewFriendHandleEvent(null));

                        // 将对应消息的状态改为已忽略
                        updateMessageContent(ImUtils.reGroupSingleId(selectedFriend.uid), 3);
                    }
                    break;
                default:
                    if (pendingDelete) {
                        ToastFactory.showToast(mContext,"删除失败！");
                    } else {
                        ToastFactory.showToast(mContext,"忽略失败！");
                    }
                    break;
            }
        }
    }

    /**
     * Closes the loading UI when a request from this screen reports state 1 or 2. The two states
     * differ only in the value passed to refreshFinish. The footer text is restored only for list
     * requests.
     */
    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams == null) {
            return;
        }
        if (this.getClass() != event.requestParams.callerClass) {
            return;
        }
        switch (event.state) {
            case 1:
                closeLoadingDialog();

                if (listView != null) {
                    refreshLayout.refreshFinish(0);
                }
                if (ApiUrls.UNHANDLE_REQUEST_LIST.equals(event.requestParams.url)) {
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                closeLoadingDialog();
                if (listView != null) {
                    refreshLayout.refreshFinish(1);
                }
                if (ApiUrls.UNHANDLE_REQUEST_LIST.equals(event.requestParams.url)) {
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent event) {
        if (listView != null) {
            refreshLayout.refreshFinish(1);
        }
        closeLoadingDialog();
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 将未处理请求转换成好友对象
     */
    private Friend toFriend(UnHandleFriend unHandleFriend) {
        // Copies only the profile fields of the request, with no handling state. A null input
        // gives null.
        Friend friend = null;
        if (unHandleFriend != null) {
            friend = new Friend();
            friend.uid = unHandleFriend.uid;
            friend.identity = unHandleFriend.identity;
            friend.name = unHandleFriend.name;
            friend.pinyin = unHandleFriend.pinyin;
            friend.avatar = unHandleFriend.avatar;
            friend.schoolName = unHandleFriend.schoolName;
            friend.majorName = unHandleFriend.majorName;
            friend.corpName = unHandleFriend.corpName;
            friend.department = unHandleFriend.department;
            friend.positionName = unHandleFriend.positionName;
        }
        return friend;
    }

    /**
     * 更新好友请求对应消息的内容
     * 
     * @param friendId
     * @param status
     */
    private void updateMessageContent(final String friendId, final int status) {
        // The DAO update is passed to ThreadUtils.execute instead of running inside the event
        // handler. friendId and status are final so the Runnable can capture them.
        ThreadUtils.execute(new Runnable() {
            
            @Override
            public void run() {
                MMessageDao.getInstance().updateContentFriend(friendId, status);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // friendList is handed to ViewReleaser before the base class tears down the activity.
        ViewReleaser.clearList(friendList);
        super.onDestroy();
    }
}
