/*
 * Shows one box of job invitations (by its field comment: 1 new, 2 unhandled, 3 handled) as a
 * paged pull-to-refresh list with a swipe-to-delete menu. lazyLoad and the pull-down refresh
 * request page 1 and replace the list; the footer click and LoadNextEvent request the following
 * page and append it, and a page of fewer than 30 items hides the footer. Parallel arrays of job
 * ids, invitation ids and status flags are rebuilt from the list and sent to InviteInfoActivity
 * with the clicked index, or posted in an InviteLoadNextSuccessEvent. Broadcasts carrying that
 * index update the matching list entry and array slot in place, and an unread-count broadcast
 * reloads the list when the count grows.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.adapters.InviteListAdapter;
import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.InviteLoadNextSuccessEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.InviteInfoActivity;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请信个人
 */
public class InvitePositionFragment extends BaseViewPagerFragment {

    /**
     * Broadcast actions this fragment listens for; for each one the receiver reads a "clickIndex"
     * extra naming the list row whose accept, ignore or consider state changed.
     */
    public final static String actionInviteAccept = "action_invite_accept";
    public final static String actionInviteIgnore = "action_invite_ignore";
    public final static String actionInviteConsider = "action_invite_consider";

    private PullableListView listView;
    private LinearLayout noDataLayout;
    private TextView errorTipText;
    /**
     * Set only by a LoadNextEvent; tells the success callback to answer with an
     * InviteLoadNextSuccessEvent or LoadNextEmptyEvent instead of only appending rows.
     */
    private boolean isLoadingNext;
    /**
     * footerView is the whole footer row that is added to or removed from the list; footer,
     * progressBar and moreText are children of it, and whether footerView is attached decides if a
     * next page may be requested.
     */
    private View footerView, footer, progressBar;
    private TextView moreText;

    /**
     * Reset to 1 on refresh, incremented before a next-page request, and stepped back by one when
     * that request fails.
     */
    private int page = 1;
    /**
     * True when the pending request should replace the list rather than append to it; it also
     * decides whether an empty or failed result shows the no-data header.
     */
    private boolean isRefresh = true;
    private PullToRefreshLayout refreshLayout;
    /**
     * The same list object is handed to the adapter, so changes here followed by
     * notifyDataSetChanged redraw the rows; every clickIndex refers to a position in this list.
     */
    private ArrayList<InviteListResponseBean> inviteList = new ArrayList<InviteListResponseBean>();
    private InviteListAdapter inviteAdapter;
    /** 1:新邀请箱 2:未处理邀请箱 3:已处理邀请箱 */
    private int inviteType;
    /** 未读数据 */
    private AppPreferences unreadCounter;
    /**
     * Set to true on every successful response; the footer click only advances the page while it
     * is true.
     */
    boolean canLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initListView creates the footer views that initListeners attaches a click
        // handler to, and the adapter built there reads inviteType once, so setInviteType has to
        // be called before this runs.
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushFragment(this);
        setContentView(R.layout.fragment_invite_position);
        unreadCounter = AppPreferences.getInstance(mContext);
        initListView();
        initListeners();
        // 注册广播收听
        registerInviteReceiver();
    }

    @Override
    protected void lazyLoad() {
        // The loading dialog opened here is closed in the request's onFinish callback; isRefresh
        // starts true, so this first load replaces the list.
        showLoadingDialog();
        loadInvites(1);
    }

    /**
     * Registered on the hosting activity rather than the fragment, so onDestroy must unregister it
     * from the same activity.
     */
    private void registerInviteReceiver() {
        IntentFilter inviteFilter = new IntentFilter();
        inviteFilter.addAction("updata_invite_unread_count");// 更新新邀请
        inviteFilter.addAction(InviteActivity.ACTION_JOB_READ);// 已读
        inviteFilter.addAction(actionInviteAccept);// 接受邀请
        inviteFilter.addAction(actionInviteIgnore);// 忽略邀请
        inviteFilter.addAction(actionInviteConsider);// 考虑邀请
        getActivity().registerReceiver(inviteReceiver, inviteFilter);
    }

    private void initListView() {
        // The empty view is added as a list header, so it stays at position 0 even while hidden
        // and shifts every invitation row down by one.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.search_empty, null);// 空数据时显示
        noDataLayout = (LinearLayout) emptyView.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);
        errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
        listView = (PullableListView) findViewById(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // inviteType is copied into the adapter here; a later setInviteType call changes requests
        // but not what the adapter was given.
        inviteAdapter = new InviteListAdapter(mContext, inviteList, inviteType);
        listView.addHeaderView(emptyView);
        initFooter();
        listView.setAdapter(inviteAdapter);
    }

    /**
     * Time of the last accepted item click, used to drop clicks within 1000 ms of it.
     */
    private long lastClickTime;

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Debounce: with an accepted click at 5000 ms, a click at 5800 ms is ignored and
                // one at 6100 ms goes through.
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // 第一行是空数据头部
                int inviteIndex = position - 1;
                // Position 0 is the header, giving index -1 and no action; position 3 maps to
                // inviteList index 2.
                if (inviteIndex >= 0) {
                    Intent intent = new Intent(mContext, InviteInfoActivity.class);
                    InviteListResponseBean inviteListResultBean = inviteList.get(inviteIndex);
                    if (inviteListResultBean == null) {
                        return;
                    }
                    // The arrays are those last built by updateInvitationArrays, parallel to
                    // inviteList, so clickIndex selects the same invitation in each.
                    intent.putExtra("jids", jids);
                    intent.putExtra("invitationIds", invitationIds);
                    intent.putExtra("invitationIsSpecial", invitationIsSpecial);
                    intent.putExtra("invitationExpired", invitationExpired);
                    intent.putExtra("invitationStatus", invitationStatus);
                    intent.putExtra("invitationConsidered", invitationConsidered);
                    intent.putExtra("invite_type", inviteType);
                    intent.putExtra("classname", "InvitePositionFragment");
                    intent.putExtra("clickIndex", inviteIndex);
                    // Request code 1 is the one onActivityResult checks before restoring the
                    // scroll position.
                    startActivityForResult(intent, 1); // 表示点击了item
                }
            }

        });
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // A single red delete item, so menu index 0 is always the delete action.
                SwipeMenuItem delItem = new SwipeMenuItem(mContext);
                // set item background
                delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                delItem.setWidth(160);
                // set item title
                delItem.setTitleColor(Color.WHITE);
                delItem.setTitleSize(16);
                delItem.setTitle("删除");
                // add to menu
                menu.addMenuItem(delItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                case 0:
                    // delete
                    if (inviteList != null && !inviteList.isEmpty()) {
                        // position is used directly as an index into inviteList; the entry is
                        // removed only after the server confirms the delete.
                        final InviteListResponseBean inviteListResultBean = inviteList.get(position);
                        deleteInvite(inviteListResultBean);
                    }
                    break;

                default:
                    break;
                }
                return false;
            }
        });

        // set OnSwipeListener
        listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down refresh switches to replace mode and page 1; onLoadMore stays empty
                // because further pages come from the footer click or LoadNextEvent.
                isRefresh = true;
                page = 1;
                loadInvites(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        footer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View footerView) {
                // The visible progress bar marks a request in flight; the load callbacks hide it
                // again, which re-enables the footer.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    // 如果进度轮已经显示，则直接返回，不做任何事情
                    return;
                }
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (canLoadMore) {
                    // page is advanced before the request; onNoNet and onFailed move it back, e.g.
                    // page 2 becomes 3 and returns to 2 if loading page 3 fails.
                    page++;
                    isRefresh = false;
                    loadInvites(page);
                }
            }
        });
    }

    /**
     * Rebuilds six new arrays where slot i describes item i of the given list; a null or empty
     * list returns early and leaves the previous arrays in place.
     */
    private void updateInvitationArrays(List<InviteListResponseBean> inviteList) {
        if (inviteList == null || inviteList.isEmpty()) {
            return;
        }
        int count = inviteList.size();
        invitationIds = new int[count];
        invitationIsSpecial = new int[count];
        invitationExpired = new boolean[count];
        invitationStatus = new int[count];
        invitationConsidered = new int[count];
        jids = new String[count];
        for (int i = 0; i < count; i++) {
            jids[i] = inviteList.get(i).getJobId();
            invitationIds[i] = inviteList.get(i).getInvitationId();
            invitationIsSpecial[i] = inviteList.get(i).specialInvite;
            invitationExpired[i] = inviteList.get(i).isExpired();
            invitationStatus[i] = inviteList.get(i).getIsAccept();
            invitationConsidered[i] = inviteList.get(i).getIsConsider();
        }
    }

    private void initFooter() {
        // The cast requires mContext to be an Activity.
        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        footer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        // Adding and at once removing the footer before setAdapter is called lets the list wrap
        // its adapter for footer support, so setFooterVisible can attach the footer later; it
        // starts detached.
        listView.addFooterView(footerView);
        listView.removeFooterView(footerView);
    }

    /**
     * Must be called before onCreate for the adapter to see the value; loadInvites reads the field
     * again on every request.
     */
    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the pushFragment and the receiver registration made in onCreate.
        ActivityStack.getInstance().popFragment(this);
        getActivity().unregisterReceiver(inviteReceiver);
    }

    /**
     * Each state action reads clickIndex (default 0), checks it against the list size, marks the
     * entry read and updates both the bean and the matching array slot so the next detail launch
     * gets the new state; any exception is logged through CrashHandler and not rethrown.
     */
    private BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("updata_invite_unread_count")) {
                    int jobNum = intent.getIntExtra("jobNum", 0);
                    // Reloads only when the count grows: with 3 stored, jobNum 5 reloads page 1
                    // and stores 5, while jobNum 2 only stores 2.
                    if (jobNum > unreadCounter.getInvitePositionUnread()) {
                        isRefresh = true;
                        page = 1;
                        loadInvites(page);
                    }
                    unreadCounter.setInvitePositionUnread(jobNum);
                } else if (action.equals(InviteActivity.ACTION_JOB_READ)) {
                    int clickIndex = intent.getIntExtra("clickIndex", 0);
                    if (clickIndex < inviteList.size()) {
                        InviteListResponseBean inviteListResultBean = inviteList.get(clickIndex);
                        // A read notice marks the entry handled and read but leaves the parallel
                        // arrays unchanged.
                        inviteListResultBean.setHandled(true);
                        inviteListResultBean.setRead(true);
                        inviteList.set(clickIndex, inviteListResultBean);
                        inviteAdapter.notifyDataSetChanged();
                    }
                } else if (action.equals(actionInviteAccept)) {
                    int clickIndex = intent.getIntExtra("clickIndex", 0);
                    if (clickIndex < inviteList.size()) {
                        InviteListResponseBean inviteListResultBean = inviteList.get(clickIndex);
                        inviteListResultBean.setIsAccept(1);
                        inviteListResultBean.setRead(true);
                        inviteList.set(clickIndex, inviteListResultBean);
                        inviteAdapter.notifyDataSetChanged();
                        // Keeps the array in step with the bean so a later click passes accepted
                        // status 1.
                        invitationStatus[clickIndex] = 1;// 接受状态
                    }
                } else if (action.equals(actionInviteIgnore)) {
                    int clickIndex = intent.getIntExtra("clickIndex", 0);
                    if (clickIndex < inviteList.size()) {
                        InviteListResponseBean inviteListResultBean = inviteList.get(clickIndex);
                        inviteListResultBean.setIsAccept(2);
                        inviteListResultBean.setRead(true);
                        inviteList.set(clickIndex, inviteListResultBean);
                        inviteAdapter.notifyDataSetChanged();
                        // Ignored status 2, matching the field comment on invitationStatus.
                        invitationStatus[clickIndex] = 2;// 忽略状态
                    }
                } else if (action.equals(actionInviteConsider)) {
                    int clickIndex = intent.getIntExtra("clickIndex", 0);
                    if (clickIndex < inviteList.size()) {
                        InviteListResponseBean inviteListResultBean = inviteList.get(clickIndex);
                        inviteListResultBean.setIsConsider(1);
                        inviteListResultBean.setRead(true);
                        inviteList.set(clickIndex, inviteListResultBean);
                        inviteAdapter.notifyDataSetChanged();
                        // Only the considered flag changes here; the accept status stays as it
                        // was.
                        invitationConsidered[clickIndex] = 1;// 考虑状态
                    }
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; other results leave the arrays and scroll
        // position alone.
        super.onActivityResult(requestCode, resultCode, data);
        // jids is rebuilt even when no result data is returned.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            // Only jids is rebuilt from the current list; the other arrays keep their last
            // contents.
            jids = new String[inviteList.size()];
            // 按当前列表重建jids
            for (int i = 0, count = inviteList.size(); i < count; i++) {
                jids[i] = inviteList.get(i).getJobId();
            }

            if (data == null) {
                return;
            }
            final int clickIndex = data.getIntExtra("clickIndex", 0);

            // Index 4 or more scrolls back to that row, adding 1 for the header (index 6 selects
            // list position 7); smaller indices scroll to the top.
            if (clickIndex >= 4) {
                // Posted to the list so the selection is applied after the list has laid out its
                // rows.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.requestFocusFromTouch();
                        listView.setSelection(clickIndex + 1);
                    }
                });
            } else {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.requestFocusFromTouch();
                        listView.setSelection(0);
                    }
                });
            }
        }
    }

    /**
     * Parallel arrays filled by updateInvitationArrays; slot i describes the invitation at the
     * same index of the list they were built from.
     */
    private String[] jids;
    private int[] invitationIds;

    private int[] invitationIsSpecial;
    private boolean[] invitationExpired;
    private int[] invitationStatus; // 接收状态，1:接收，2:忽略
    private int[] invitationConsidered; // 1:已考虑

    /**
     * EventBus delivers this on the main thread; the classname and inviteType checks ignore events
     * meant for other invitation lists.
     */
    public void onEventMainThread(LoadNextEvent event) {
        if (event == null) {
            return;
        }
        if (event.classname.equals("InvitePositionFragment") && event.type == inviteType) {
            // An attached footer means the last page was full, so another page is requested;
            // otherwise an empty-result event is posted at once without a request.
            if (listView.getFooterViewsCount() != 0) {
                isLoadingNext = true;
                isRefresh = false;
                page++;
                loadInvites(page);
            } else {
                LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
                EventBus.getDefault().post(loadNextEmptyEvent);
            }
        }
    }

    /**
     * 列表刷新监听器
     * 
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        /**
         * Same reset as the refresh layout's pull-down handler: replace mode, page 1, then reload.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            isRefresh = true;
            page = 1;
            loadInvites(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }
    
    /**
     * Request body for deleting one invitation, identified only by its invitation id.
     */
    public class DeleteHrInviteRequestBean extends BaseRequest {
        public int invitationId;
    }

    /**
     * Shows the loading dialog, asks the server to delete the invitation, and removes it locally
     * only on a success code; onFinish closes the dialog whatever the outcome.
     */
    private void deleteInvite(final InviteListResponseBean invite){
        showLoadingDialog();

        DeleteHrInviteRequestBean reqBean = new DeleteHrInviteRequestBean();
        reqBean.invitationId = invite.getInvitationId();

        RequestOptions options = new RequestOptions();
        // Unlike the list request, this one lets the request layer show a toast.
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.DELETE_HR_INVITE, reqBean, BaseResponse.class, options, mContext, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleDeleteResult((BaseResponse)obj);
            }

            public void handleDeleteResult(BaseResponse resp){
                // Code 0 is treated as success; any other code or a null response leaves the list
                // unchanged.
                if (resp != null && resp.code == 0) {
                    if (inviteList != null && !inviteList.isEmpty()) {
                        // Removes by object, the same instance taken from the list when the menu
                        // was clicked, then rebuilds the arrays so indices match the shorter list.
                        inviteList.remove(invite);
                        inviteAdapter.notifyDataSetChanged();
                        updateInvitationArrays(inviteList);
                    }
                }
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }
    
    
    /**
     * 请求的参数内容
     * 
     */
    class RequestData extends BaseRequest {

        /** 页码 */
        int page;
        /** 每页显示数目 */
        int pageSize;
        /** 邀请类别 */
        int type;
    }

    /**
     * Requests one page of 30 invitations of the current type; reqPage is kept final so the
     * failure callbacks can roll page back to the page before it.
     */
    private void loadInvites(int page) {
        final int reqPage = page;
        
        // 请求参数
        RequestData reqParams = new RequestData();
        reqParams.type = inviteType; // 1:新邀请箱 2:未处理邀请箱 3:已处理邀请箱
        reqParams.page = reqPage;
        reqParams.pageSize = 30;

        RequestOptions option = new RequestOptions();
        // The element list type is passed as responseType, and onSuccess casts data.responseList
        // to that ArrayList.
        Type listType = new TypeToken<ArrayList<InviteListResponseBean>>(){}.getType();
        option.showToast = false;
        option.responseType = listType;
        
        RequestManager.getInstance().postRequest(ApiUrls.INVITE_LIST, reqParams, NewResponseListBean.class, option, mContext,
                new HttpCallback<NewResponseListBean>() {
                    @Override
                    public void onSuccess(NewResponseListBean data) {
                        if (refreshLayout != null) {
                            // 0 is passed on success and 1 in both failure callbacks.
                            refreshLayout.refreshFinish(0);
                        }
                        if (data != null) {
                            canLoadMore = true;
                            progressBar.setVisibility(View.GONE);
                            moreText.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            // In replace mode the old rows are cleared before the new page is
                            // added.
                            if (isRefresh) {
                                // 刷新时清除解析的数据
                                if (inviteList != null && inviteList.size() > 0) {
                                    inviteList.clear();
                                }
                            }
                            ArrayList<InviteListResponseBean> responseList = (ArrayList<InviteListResponseBean>) data.responseList;
                            if (responseList != null && !responseList.isEmpty()) {
                                inviteList.addAll(responseList);
                                // For an event-driven next load the arrays hold only the newly
                                // received page, and that is what the InviteLoadNextSuccessEvent
                                // below carries; they are rebuilt for the whole list once it is
                                // posted. Otherwise they cover the whole list.
                                updateInvitationArrays(isLoadingNext ? responseList : inviteList);
                                // A full page of 30 attaches the footer for a further page; 12
                                // items detaches it.
                                if (responseList.size() < 30) { // 当获取到的数据不满30条时，则认为该页为最后一页
                                    setFooterVisible(false);
                                } else {
                                    setFooterVisible(true);
                                }
                            } else {
                                setFooterVisible(false);
                            }
                            inviteAdapter.notifyDataSetChanged();
                            // An empty page in next-load mode answers with LoadNextEmptyEvent; in
                            // replace mode it shows the no-data header with text chosen by
                            // inviteType, and other type values leave the text as it was.
                            if (responseList == null || responseList.size() <= 0) {
                                if (isLoadingNext) {
                                    isLoadingNext = false;
                                    LoadNextEmptyEvent event = new LoadNextEmptyEvent();
                                    EventBus.getDefault().post(event);
                                } else if (isRefresh) {
                                    // 无数据时，提示无数据
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    if (inviteType == 1) {
                                        errorTipText.setText(mContext.getResources().getString(R.string.invite_empty_new));
                                    } else if (inviteType == 2) {
                                        errorTipText.setText(mContext.getResources().getString(R.string.invite_empty_unhandled));
                                    } else if (inviteType == 3) {
                                        errorTipText.setText(mContext.getResources().getString(R.string.invite_empty_handled));
                                    }
                                }
                            } else {
                                if (isLoadingNext) {
                                    isLoadingNext = false;
                                    InviteLoadNextSuccessEvent event = new InviteLoadNextSuccessEvent();
                                    event.classname = "InvitePositionFragment";
                                    event.jids = jids;
                                    event.invitationConsidered = invitationConsidered;
                                    event.invitationExpired = invitationExpired;
                                    event.invitationIds = invitationIds;
                                    event.invitationIsSpecial = invitationIsSpecial;
                                    event.invitationStatus = invitationStatus;
                                    EventBus.getDefault().post(event);
                                    // updateInvitationArrays assigns new arrays instead of filling
                                    // the old ones, so the posted event keeps its references to
                                    // the page-only arrays.
                                    updateInvitationArrays(inviteList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(1);
                        }
                        progressBar.setVisibility(View.GONE);
                        moreText.setVisibility(View.VISIBLE);
                        // A failed next-page request steps page back so the same page is requested
                        // again; page 1 is never reduced.
                        if (reqPage > 1) {
                            InvitePositionFragment.this.page = reqPage - 1;
                        }
                        // Only replace-mode requests show the network-error header; a failed next
                        // page keeps the rows already shown.
                        if (isRefresh) {
                            // 网络异常时，显示网络异常
                            noDataLayout.setVisibility(View.VISIBLE);
                            errorTipText.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        progressBar.setVisibility(View.GONE);
                        moreText.setVisibility(View.VISIBLE);
                        // Same rollback as onNoNet: loading page 3 fails and page returns to 2.
                        if (reqPage > 1) {
                            InvitePositionFragment.this.page = reqPage - 1;
                        }
                        if (isRefresh) {
                            // 网络异常时，显示网络异常
                            noDataLayout.setVisibility(View.VISIBLE);
                            errorTipText.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                        }
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(1);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }
    
    /**
     * Removes before adding so two full pages in a row still leave a single footer; any exception
     * from that removal is logged and the footer is then added.
     */
    private void setFooterVisible(boolean isVisible) {
        if (isVisible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }
        if (!isVisible) {
            listView.removeFooterView(footerView);
        }
    }
    
}
