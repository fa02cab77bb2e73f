/*
 * Shows a paged list of ZanItem entries from the ZAN_LIST endpoint, with pull-down refresh,
 * pull-up and footer-click load-more, and tap-through to a detail screen. Every request reuses one
 * shared RequestData whose timestamp works as a paging cursor: each non-empty page moves it to the
 * createDate of that page's last item, and a pull-down resets it to 0. ZanListCallback never
 * touches views; it posts codes to ZanMessageHandler, which updates the list, footer, dialogs and
 * toasts. refreshSeq lets a late load-more page be discarded once an init or refresh has started
 * after it.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.ZanItemAdapter;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.bean.ZanItem;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ZanListUI extends BaseCustomTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message codes posted by ZanListCallback for network error, no network, empty data and
     * request finished; ZanMessageHandler turns them into toasts or view changes.
     */
    private static final int REQUEST_NETWORK_ERROR_CODE = 999999;

    private static final int REQUEST_NETWORK_NULL_CODE = 888888;

    private static final int REQUEST_DATA_NULL_CODE = 777777;

    private static final int REQUEST_FINISH_CODE = 666666;

    /* 初始化模式 */
    public static final int MODE_INIT = 0;

    /* 下拉刷新模式 */
    public static final int MODE_REFRESH = 1;

    /* 上拉加载更多模式 */
    public static final int MODE_LOAD_MORE = 2;

    public static final String EXTRA_TAB_INDEX = "tab_index";

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final String EXTRA_INFO = "infor";

    private static final int MSG_HIDE_LOADING_ICON = 5;

    private static final int MSG_SHOW_LOADING_ICON = 6;

    private static final int NO_TYPE = 0;

    /**
     * Codes 17001 to 17006 drive the loading dialog, the content and empty views, and the end of
     * pull and load-more gestures in ZanMessageHandler.
     */
    private static final int MSG_SHOW_LOADING_DIALOG = 17001;

    // 显示listview
    private static final int MSG_SHOW_CONTENT = 17002;

    // 显示提示
    private static final int MSG_SHOW_EMPTY = 17003;

    private static final int MSG_CLOSE_LOADING = 17004;

    private static final int MSG_PULL_COMPLETE = 17005;

    private static final int MSG_LOAD_MORE_DONE = 17006;

    private Context context;

    private View footerView;

    private View footerLayout;

    private View footerProgressBar;

    private TextView footerMoreText;

    private ListView listView;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, and callback messages are handled on that thread.
     */
    private ZanMessageHandler handler = new ZanMessageHandler();

    private TextView networkErrorText;

    private ZanItemAdapter adapter;

    /**
     * One request body reused for every call; its timestamp is the paging cursor for load-more.
     */
    private RequestData requestData;

    /**
     * Holds the last page delivered by MSG_SHOW_CONTENT, while items is the list shown by the
     * adapter.
     */
    private ArrayList<ZanItem> newItems;

    private ArrayList<ZanItem> items;

    private RequestListBean requestListBean;

    private boolean isRefreshing;

    /**
     * Set true in onWait of any callback that has not been reset, and never set back to false
     * here; pull-up load-more does nothing until it is true.
     */
    private boolean requestFinished;

    private ImageView loadingIcon;

    private String infoText;

    private int pageNo = 1;

    private int pageSize = 30;

    private boolean isLoading = false;

    private AppPreferences appPreferences;

    private NetworkManager protocolManager;

    private boolean destroyed;

    /**
     * Incremented for every init or refresh request; a load-more callback compares it with the
     * value it captured to drop stale pages.
     */
    private volatile int refreshSeq;

    /**
     * Serialized with JsonUtil as the request body; timestamp 0 is used for the initial and
     * pull-down requests, and pageSize is set to 30.
     */
    class RequestData extends BaseRequest {
        long timestamp;

        int pageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_home_pra_postion, getString(R.string.zan_list));
        context = this;
        appPreferences = AppPreferences.getInstance(context);
        initViews();
        initData();
        // The initial load passes waitAll true, so onStart2 shows the loading dialog.
        loadData(requestData, MODE_INIT, true);
    }

    /**
     * Posts requestData as JSON to the ZAN_LIST URL. The callback carries the mode, which decides
     * how results and completion are shown, and waitAll, which decides whether a loading dialog
     * appears. refreshSeq is incremented before the callback is built, so the new callback
     * captures the new value while a load-more already in flight keeps the old one.
     */
    private void loadData(RequestData requestData, final int requestType, boolean waitAll) {
        if (requestType != MODE_LOAD_MORE) {
            refreshSeq++;
        }
        if (requestType == MODE_INIT) {
            // Only the initial load hides the error text here; other modes leave that to
            // REQUEST_FINISH_CODE.
            if (networkErrorText.getVisibility() == View.VISIBLE) {
                networkErrorText.setVisibility(View.INVISIBLE);
            }
        }

        NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL
                + ApiUrls.ZAN_LIST, JsonUtil.toJson(requestData), new ZanListCallback(requestType,
                waitAll));

    }

    private void initViews() {
        protocolManager = NetworkManager.getInstance(context);
        // The pull-to-refresh wrapper; listView is the ListView inside it that receives the
        // adapter and footer.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
        listView = mPullToRefreshListView.getRefreshableView();
        networkErrorText = (TextView) findViewById(R.id.network_error_attention);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.bg_list_item_background_selector);
        networkErrorText.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new ZanRefreshListener());
        // The footer is inflated once and kept; setFooterVisible attaches and detaches this same
        // view.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);

        footerLayout = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerLayout.setOnClickListener(this);
    }

    private void initData() {
        requestListBean = new RequestListBean();
        items = new ArrayList<ZanItem>();
        // items is handed to the adapter; the handler clears and appends to this list in place and
        // then calls notifyDataSetChanged.
        adapter = new ZanItemAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestData = new RequestData();
        requestData.timestamp = 0;
        requestData.pageSize = 30;
        networkErrorText.setVisibility(View.GONE);
        // The footer stays off until a page of at least 30 items arrives.
        setFooterVisible(false);
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置底部是否可见
     *
     * @param isVisible 是否可见标识
     */
    private void setFooterVisible(boolean isVisible) {
        // footerView is added only when the list has no footer (it has none of its own: the pull
        // strips are not among its rows), and removed only when it has one. Repeated calls
        // therefore never add it twice.
        if (isVisible) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handleMessage checks this flag first, so any message dispatched after this point does
        // nothing; the pending queue is also emptied below.
        destroyed = true;
        ViewReleaser.clearList(items);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer:// 加载更多
                // A visible progress bar means a load-more is already running, so repeated taps
                // are ignored.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtil.logDebug("footView", "click");
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // Load-more is only sent when the list already has items, because the cursor comes
                // from the last page received.
                if (items != null && items.size() > 0) {
                    loadData(requestData, MODE_LOAD_MORE, false);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (items != null && items.size() > 0) {
            // position is used directly as an index into items.
            ZanItem info = items.get(position);
            if (info == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("type", info.getType());
            intent.putExtra("id", (long) info.getId());
            intent.putExtra("commentId", info.getRef() + "");
            intent.putExtra("fromZan", true);
            // Type 2 opens DianPinDetailUI and every other type opens MianJinDetailUI, with the
            // same extras.
            if (info.getType() == 2) {// 点评
                intent.setClass(context, DianPinDetailUI.class);
            } else { // 面经
                intent.setClass(context, MianJinDetailUI.class);
            }
            startActivity(intent);
        }
    }

    /**
     * One instance per request. finished records that reset has already closed out this request,
     * so onWait does not repeat the completion messages; seq is the refreshSeq value at creation.
     */
    class ZanListCallback implements ResponseListener {
        private boolean finished;

        private int requestType;

        private boolean showLoading;

        private int seq;

        public ZanListCallback(int requestType, boolean show) {
            seq = refreshSeq;
            showLoading = show;
            finished = false;
            this.requestType = requestType;
        }

        @Override
        public void onResult2(String result) {
            LogUtil.logDebug("json", result);
            // Passed with the message because the handler reads the page later, when it handles
            // MSG_SHOW_CONTENT.
            ArrayList<ZanItem> pageItems = JsonUtil.parseZanItems(result);
            // Example: a load-more created with seq 3, then a pull-down raises refreshSeq to 4;
            // the load-more result arrives with 3 != 4 and is ignored.
            if (requestType == MODE_LOAD_MORE && seq != refreshSeq) {
                // A later refresh or init replaces the list, so this page is dropped.
                return;
            }
            if (pageItems != null && pageItems.size() > 0) {
                // Moves the cursor to the createDate of the last item, so the next load-more
                // continues from there.
                requestData.timestamp = pageItems.get(pageItems.size() - 1).getCreateDate();
                Message msg = handler.obtainMessage();
                msg.what = MSG_SHOW_CONTENT;
                msg.arg1 = requestType;
                msg.obj = pageItems;
                handler.sendMessage(msg);
            } else if (requestType == MODE_LOAD_MORE) {
                // A null or empty load-more page ends the load-more and keeps the list.
                reset();
            } else {
                // A null or empty result on init or refresh clears the list and shows the empty
                // view.
                handler.sendEmptyMessage(MSG_SHOW_EMPTY);
            }
        }

        @Override
        public void onStart2() {
            // Only requests started with waitAll true show the dialog, and in this file that is
            // the initial load.
            if (showLoading) {
                handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
            }
        }

        @Override
        public void onWait() {
            // Unless reset already ran, this marks requests as finished, hides the error text and
            // ends the UI state for the mode: the dialog for init, the pull indicator for refresh,
            // the footer spinner for load-more.
            if (!finished) {
                requestFinished = true;
                handler.sendEmptyMessage(REQUEST_FINISH_CODE);
                switch (requestType) {
                    case MODE_INIT:
                        handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                        break;
                    case MODE_REFRESH:
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_PULL_COMPLETE;
                        handler.sendMessage(msg);
                        break;
                    case MODE_LOAD_MORE:
                        handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public void onError2(NetworkException e) {
            // Failures only post a toast code; the dialog and pull indicator are not ended here.
            handler.obtainMessage(REQUEST_NETWORK_ERROR_CODE).sendToTarget();
        }

        @Override
        public void onComplete() {
            handler.obtainMessage(REQUEST_NETWORK_NULL_CODE).sendToTarget();
        }

        /**
         * Closes out a request that returned no data. It sets finished so onWait skips its own
         * closing, and shows the data-null toast only while requestFinished is false and the list
         * is empty. It then ends the mode's UI; for load-more, requestListBean's page goes back
         * one (for example 3 becomes 2) but never below 1.
         */
        private void reset() {
            finished = true;
            if (!requestFinished && items.size() == 0) {
                handler.sendEmptyMessage(REQUEST_DATA_NULL_CODE);
            }
            switch (requestType) {
                case MODE_INIT:
                    handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    break;
                case MODE_REFRESH:
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_PULL_COMPLETE;
                    handler.sendMessage(msg);
                    break;
                case MODE_LOAD_MORE:
                    int currentPage = requestListBean.getPageNo();
                    if (currentPage > 1) {
                        requestListBean.setPageNo(currentPage - 1);
                        requestListBean.setPageIndex(currentPage - 1);
                    } else {
                        requestListBean.setPageNo(1);
                        requestListBean.setPageIndex(1);
                    }
                    handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Applies the callbacks' message codes to the views and ignores all of them once the activity
     * is destroyed.
     */
    class ZanMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_LOADING_ICON:
                    loadingIcon.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_LOADING_ICON:
                    loadingIcon.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_NETWORK_ERROR_CODE:// 出错
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                    break;
                case REQUEST_NETWORK_NULL_CODE:// 无网可用
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    break;
                case REQUEST_DATA_NULL_CODE:
                    ToastFactory.getToast(context, getString(R.string.data_null)).show();
                    break;
                case REQUEST_FINISH_CODE:
                    networkErrorText.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_LOADING_DIALOG:
                    showLoadingDialog();
                    break;

                case MSG_SHOW_CONTENT:
                    newItems = (ArrayList<ZanItem>) msg.obj;
                    showContentView();
                    // INIT and REFRESH clear items and then fall through into the LOAD_MORE
                    // branch, so all three modes append the new page and only load-more keeps the
                    // old rows.
                    switch (msg.arg1) {
                        case MODE_INIT:
                        case MODE_REFRESH:
                            if (items != null) {
                                items.clear();
                            } else {
                                items = new ArrayList<ZanItem>();
                            }
                        case MODE_LOAD_MORE:
                            if (newItems != null) {
                                items.addAll(newItems);
                            }
                            adapter.notifyDataSetChanged();
                            // A page of 30 or more shows the footer for another load-more; for
                            // example, 30 items show it, while 12 items or a null page hide it.
                            if (newItems == null || (newItems != null && newItems.size() < 30)) {
                                setFooterVisible(false);
                            } else {
                                setFooterVisible(true);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_PULL_COMPLETE:
                    mPullToRefreshListView.onRefreshComplete();
                    break;

                case MSG_SHOW_EMPTY:
                    showEmptyView(getString(R.string.empty_notification));
                    // An empty result also clears the cached SchoolBean data and the shown rows,
                    // then closes the dialog.
                    DataCacheManager.getInstance(getApplicationContext()).clearDataCache(
                            SchoolBean.class);
                    if (items != null) {
                        items.clear();
                    }
                    adapter.notifyDataSetChanged();
                    closeLoadingDialog();
                    break;
                case MSG_LOAD_MORE_DONE:
                    // 显示加载更多字样
                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    // Also ends a pull-up gesture, because load-more can start either from the
                    // footer or from pulling up.
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pull-down resets the cursor and reloads from the start; pull-up loads more only once
     * requestFinished is true, and otherwise just ends the gesture.
     */
    class ZanRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 0 before the request makes the refreshed list start over instead of
            // continuing from the old last item.
            requestData.timestamp = 0;
            loadData(requestData, MODE_REFRESH, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (requestFinished) {
                loadData(requestData, MODE_LOAD_MORE, false);
            } else {
                mPullToRefreshListView.onRefreshComplete();
            }
        }
    }
}
