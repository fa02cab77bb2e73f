/*
 * Shows a paged list of positions that is filled first from a local cache and then from the
 * network, with pull-down refresh and a footer row for loading more. onCreate registers a
 * broadcast receiver, builds the views and calls initData, which shows any cached rows and starts
 * a MODE_INIT request. requestPositions posts the shared RequestData as JSON with a
 * PositionRequestCallback for each call. The callback parses and deduplicates the reply, stores
 * the rows in mNewPositions and mLoadedCount, replaces the cache on init or refresh, and posts
 * messages. PositionHandler then merges the rows into the adapter's list and shows or hides the
 * footer. The timestamp in mRequestData is the paging cursor that every request path shares.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.PositionAdapter;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PositionPageActivity extends BaseCustomTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Message codes handled by PositionHandler. handleMessage switches on msg.what alone, so every
     * code here must differ from the others.
     */
    private static final int MSG_NETWORK_ERROR = 999999;

    private static final int MSG_NETWORK_NULL = 888888;

    private static final int MSG_DATA_NULL = 777777;

    private static final int MSG_HIDE_ERROR_VIEW=666666;

    /**
     * Sent when a reply brings no new rows but the list already has rows, so the loader and the
     * load-more footer both go away.
     */
    private static final int MSG_HIDE_LOADING_AND_FOOTER = 100;

    /**
     * Restores the footer text in place of its progress bar when a load-more request ends.
     */
    private static final int MSG_FOOTER_DONE = 17006;

    private static final int MSG_SHOW_LOADING = 17001;


    /**
     * 刷新
     */
    private static final int MSG_UPDATE_LIST = 17002;

    /**
     * 返回空实体
     */
    private static final int MSG_SHOW_EMPTY = 17003;

    private static final int MSG_DISMISS_LOADING = 17004;

    private static final int MSG_STOP_REFRESH = 17005;

    private static final int MSG_HIDE_IMAGE = 5;

    private static final int MSG_SHOW_IMAGE = 6;

    /**
     * Request modes passed to PositionRequestCallback and returned in msg.arg1 of MSG_UPDATE_LIST.
     * INIT and REFRESH replace the list, while LOAD_MORE appends to it.
     */
    public static final int MODE_INIT = 0;

    public static final int MODE_REFRESH = 1;

    public static final int MODE_LOAD_MORE = 2;

    public static final String EXTRA_TAB_INDEX = "tab_index";

    public static final int TAB_FIRST = 0;

    public static final int TAB_SECOND = 1;

    public static final int TAB_THIRD = 2;

    public static final int TAB_FOURTH = 3;

    public static final int TAB_FIFTH = 4;

    public static final String EXTRA_RECR = "recr";

    public static final String EXTRA_CORP_ID = "corpId";

    /**
     * Posted by mFollowReceiver and handled like a pull-down refresh.
     */
    private static final int MSG_REFRESH_ON_FOLLOW = 7;

    private static final int DEFAULT_TYPE = 0;

    /**
     * 关注职位刷新
     */
    private BroadcastReceiver mFollowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // 解析action
            String action = intent.getAction();
            // The filter set up in registerFollowReceiver admits only this action. The refresh is
            // posted to mHandler so it reaches requestPositions through the same handler that
            // applies network replies.
            if (action.equals("guanzhu")) {
                mHandler.sendEmptyMessage(MSG_REFRESH_ON_FOLLOW);
            }
        }
    };

    /**
     * The activity itself, used to register the receiver, inflate the footer and build toasts.
     */
    private Context mContext;

    private AppPreferences mSessionHelper;

    private ListView mListView;

    /**
     * Backing list of mAdapter. The handler changes it in place with clear and addAll, so the
     * adapter built on this same list in initData sees each change after notifyDataSetChanged.
     */
    private ArrayList<PostionListBean> mPositions;

    /**
     * Deduplicated rows of the latest reply. onResult2 writes them and the handler reads them when
     * it handles MSG_UPDATE_LIST.
     */
    private ArrayList<PostionListBean> mNewPositions;

    private PositionAdapter mAdapter;

    /**
     * 请求更多按钮
     */
    private View mFooterView;

    private View mFooterLayout;

    private View mFooterProgress;

    private TextView mFooterText;

    private PositionHandler mHandler = new PositionHandler();

    /**
     * Page counters that are only stepped back in finishRequest for load-more.
     */
    private RequestListBean mListRequest;

    /**
     * One request body reused by every call, so a timestamp set by one reply is sent with the next
     * request.
     */
    private RequestData mRequestData;

    private int mPageIndex = 1;

    /**
     * Compared with mLoadedCount to decide whether another page may exist. It matches the pageSize
     * of 30 set in initData.
     */
    private int mPageSize = 30;

    private int mLoadedCount = 0; // 请求网络，加载下来的数据数量

    private NetworkManager mRequestManager;

    private ImageView mTopImage;

    private boolean mIsLoaded;

    private int mEmptyCount = 0;

    private TextView mErrorView;

    private String mLabel;

    /**
     * Set by onWait. finishRequest shows the data_null toast only while this is still false.
     */
    private boolean mLoadFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_home_pra_postion, getString(R.string.companydtao_list));
        mContext = this;
        mSessionHelper = AppPreferences.getInstance(mContext);
        // Registered here and unregistered in onDestroy, so each activity instance holds exactly
        // one registration.
        registerFollowReceiver();
        // initViews must run first because initData uses mListView, mErrorView and the footer
        // views that it creates.
        initViews();
        initData();
    }

    private void registerFollowReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("guanzhu");
        mContext.registerReceiver(mFollowReceiver, filter);
    }

    /**
     * Serialized by JsonUtil.toJson as the body of the position list request. timestamp is 0 for
     * the first page and for every refresh. After a reply with new rows it holds the create time
     * of that reply's last row, so a later load-more continues from there.
     */
    class RequestData extends BaseRequest {
        long timestamp;

        int pageSize;

        int type;// 数据类型

    }

    private void requestPositions(RequestData data, int mode, boolean showLoading) {
        // Only an initial load hides a visible error view before the request starts. Refresh and
        // load-more leave it as it is.
        if ((mode == MODE_INIT) && (mErrorView.getVisibility() == View.VISIBLE)) {
            mErrorView.setVisibility(View.INVISIBLE);
        }
        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.BASE_URL + ApiUrls.POSITION_LIST,
                JsonUtil.toJson(data), new PositionRequestCallback(mode, showLoading));
    }

    /**
     * 职位列表请求回调
     */
    class PositionRequestCallback implements ResponseListener {

        private int mType;

        private boolean mShowLoading;

        public PositionRequestCallback(int type, boolean showDlg) {
            mType = type;
            mShowLoading = showDlg;
        }

        @Override
        public void onStart2() {
            // True only for the first load when the cache is empty. The other paths rely on the
            // pull animation or the footer progress bar instead.
            if (mShowLoading) {
                mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }
        /**
         * Set only in finishRequest. Once it is true, onWait posts nothing.
         */
        private boolean mCancelled = false;

        @Override
        public void onWait() {
            if (!mCancelled) {
                mLoadFinished=true;
                // Each mode then posts its own closing message: INIT closes the dialog, REFRESH
                // stops the pull animation and LOAD_MORE restores the footer text.
                mHandler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
                Message msg;
                // 请求完成
                switch (mType) {
                    case MODE_INIT:
                        mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
                        break;
                    case MODE_REFRESH:
                        msg = mHandler.obtainMessage();
                        msg.what = MSG_STOP_REFRESH;
                        mHandler.sendMessage(msg);

                        break;
                    case MODE_LOAD_MORE:
                        mHandler.sendEmptyMessage(MSG_FOOTER_DONE);
                        break;
                }
            }
        }

        @Override
        public void onError2(NetworkException e) {
            
            // Besides the toast, this message also ends the pull animation, because handleMessage
            // calls onRefreshComplete before its switch for every message.
            mHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void onComplete() {
            mHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();

        }
        /**
         * Closes a request by mode. For load-more it steps the page number back by one and never
         * lets it go below 1, so a page number of 3 becomes 2 while 1 stays 1.
         */
        private void finishRequest() {
            mCancelled = true;
            if (!mLoadFinished) {
                if (mPositions.size() == 0) {
                    mHandler.sendEmptyMessage(MSG_DATA_NULL);
                }
            }
            Message msg;
            // 请求完成
            switch (mType) {
                case MODE_INIT:
                    mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
                    break;
                case MODE_REFRESH:
                    msg = mHandler.obtainMessage();
                    msg.what = MSG_STOP_REFRESH;
                    mHandler.sendMessage(msg);

                    break;
                case MODE_LOAD_MORE:
                    int pagenon = mListRequest.getPageNo();
                    if (pagenon > 1) {
                        mListRequest.setPageNo(pagenon - 1);
                        mListRequest.setPageIndex(pagenon - 1);
                    } else {
                        mListRequest.setPageNo(1);
                        mListRequest.setPageIndex(1);
                    }
                    mHandler.sendEmptyMessage(MSG_FOOTER_DONE);
                    break;
            }
        }

        @Override
        public void onResult2(String json) {
            LogUtil.logInfo("json", json);
            ArrayList<PostionListBean> posList = JsonUtil.parsePostionList(json);
            // 本次返回的数据条数
            mLoadedCount = posList.size();
            mNewPositions = filterDuplicates(posList);
            if (mNewPositions != null && mNewPositions.size() > 0) {
                // 时间是本次获取到的最老那一条
                mRequestData.timestamp = posList.get(posList.size() - 1).getCreateTimeInMain();
                // On init or refresh the cache is emptied and refilled with this reply's rows, so
                // it holds only the newest page. Load-more pages are never written to it.
                if (mType != MODE_LOAD_MORE) {
                    // 清空数据库
                    DataCacheManager.getInstance(getApplicationContext()).clearDataCache(
                            PostionListBean.class);
                    DataCacheManager.getInstance(getApplicationContext()).insert(
                            PostionListBean.class, mNewPositions,
                            true);
                }
                // 刷新列表
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_UPDATE_LIST;
                // The handler reads the mode back from arg1 to choose between replacing the list
                // and appending to it.
                msg.arg1 = mType;
                mHandler.sendMessage(msg);
            } else {
                // 如果已有信息为空，再次刷新时就需要更新列表，没有信息
                if (mPositions != null && mPositions.size() <= 0) {
                    mEmptyCount = 0;
                    mHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                } else {
                    // 隐藏提示
                    mHandler.sendEmptyMessage(MSG_HIDE_LOADING_AND_FOOTER);
                }
            }
        }
    }

    private void initViews() {
        mRequestManager = NetworkManager.getInstance(mContext);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
        // Only pulling from the top starts a refresh, and the footer row acts as the load-more
        // control.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullToRefreshListView.getRefreshableView();
        mErrorView = (TextView) findViewById(R.id.network_error_attention);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mErrorView.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new RefreshListener());
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // Inflated without a parent and left detached. setFooterVisible attaches it only after a
        // reply shows that more pages may exist.
        mFooterView = inflater.inflate(R.layout.item_footer, null);
        mFooterLayout = mFooterView.findViewById(R.id.footer);
        mFooterProgress = mFooterView.findViewById(R.id.search_progressBar);
        mFooterText = (TextView) mFooterView.findViewById(R.id.search_more);
        // Clicks on the footer are handled in onClick under R.id.footer.
        mFooterLayout.setOnClickListener(this);
    }

    /**
     * 数据请求
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting the cursor makes the refresh ask for the first page again instead of the
            // page after the last one loaded.
            mRequestData.timestamp = 0;
            requestPositions(mRequestData, MODE_REFRESH, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestPositions(mRequestData, MODE_LOAD_MORE, false);
            // Ends the pull animation at once, without waiting for the reply.
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Shows the cached rows first, then asks the network for fresh ones. Both branches use
     * MODE_INIT, so the reply replaces whatever was shown from the cache.
     */
    private void initData() {
        mListRequest = new RequestListBean();
        mPositions = new ArrayList<PostionListBean>();
        mAdapter = new PositionAdapter(mContext, mPositions);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mRequestData = new RequestData();
        mRequestData.timestamp = 0;
        mRequestData.pageSize = 30;
        mRequestData.type = 1;
        ArrayList<PostionListBean> list = (ArrayList<PostionListBean>) DataCacheManager.getInstance(
                getApplicationContext()).selectAll(
                        PostionListBean.class);
        // With an empty cache the request shows the blocking loading dialog. With cached rows
        // those rows are shown at once, and the pull animation marks the background reload in
        // place of the dialog.
        if (list == null || list.isEmpty()) {
            requestPositions(mRequestData, MODE_INIT, true);
        } else {
            mPositions.clear();
            mPositions.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPullToRefreshListView.setRefreshing();
            // 后台刷新缓存
            requestPositions(mRequestData, MODE_INIT, false);
        }
        // The footer stays hidden until the first reply decides, from its row count, whether more
        // pages may exist.
        mErrorView.setVisibility(View.GONE);
        setFooterVisible(false);
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setVisibility(View.VISIBLE);
    }

    /**
     * The footer is added only when the list holds no footer (it has none of its own: the pull
     * strips are not among its rows) and removed only when it holds one, which keeps mFooterView
     * from being added twice.
     */
    private void setFooterVisible(boolean visible) {
        if (visible && mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
        }
        if (!visible && mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(mFooterView);
        }
    }

    /**
     * Created with the activity on its thread, so every list and view change runs there, in the
     * order the callbacks posted their messages.
     */
    class PositionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Ends any running pull animation whatever the message is, so errors and empty replies
            // stop it too.
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            switch (msg.what) {
                case MSG_DATA_NULL:// 如果返回为空
                    ToastFactory.getToast(
                            mContext,
                            getString(R.string.data_null)).show();
                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(
                            mContext,
                            getString(R.string.network_error)).show();
                    break;
                case MSG_NETWORK_NULL:
                    ToastFactory.getToast(
                            mContext,
                            getString(R.string.network_null)).show();
                    break;
                case MSG_HIDE_ERROR_VIEW:
                    mErrorView.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_LOADING_AND_FOOTER:
                    closeLoadingDialog();
                    setFooterVisible(false);
                    break;
                case MSG_UPDATE_LIST:
                    // 显示内容
                    showContentView();
                    // 关闭加载框
                    closeLoadingDialog();
                    // INIT and REFRESH have no break: they clear the list and fall into LOAD_MORE,
                    // which appends. A refresh with 30 rows leaves 30 rows, and a later load-more
                    // with 30 more leaves up to 60 after deduplication.
                    switch (msg.arg1) {
                        case MODE_INIT:
                        case MODE_REFRESH:
                            if (mPositions != null) {
                                mPositions.clear();
                            } else {
                                mPositions = new ArrayList<PostionListBean>();
                            }
                        case MODE_LOAD_MORE:
                            if (mNewPositions != null) {
                                mPositions.addAll(mNewPositions);
                                // The merged list is filtered again because a new page can repeat
                                // rows that are already shown.
                                ArrayList<PostionListBean> temps = filterDuplicates(mPositions);
                                mPositions.clear();
                                mPositions.addAll(temps);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mNewPositions == null) {
                                setFooterVisible(false);
                            } else {
                                // The footer stays only when the reply had a full page. 30 rows
                                // loaded keeps it, while 12 rows removes it as the last page.
                                if (mNewPositions != null && mLoadedCount < mPageSize) {
                                    setFooterVisible(false);
                                } else {
                                    setFooterVisible(true);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_STOP_REFRESH:
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                case MSG_DISMISS_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_SHOW_EMPTY:
                    showEmptyView(getString(R.string.empty_index));
                    // An empty reply also empties the cache, so the next start does not show rows
                    // the server no longer returns.
                    DataCacheManager.getInstance(getApplicationContext()).clearDataCache(
                            PostionListBean.class);
                    if (mPositions != null) {
                        mPositions.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    closeLoadingDialog();
                    break;
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_SHOW_IMAGE:
                    mTopImage.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_IMAGE:
                    mTopImage.setVisibility(View.GONE);
                    break;
                case MSG_REFRESH_ON_FOLLOW:
                    // Same as a pull-down refresh: the cursor is reset and the first page is
                    // loaded again.
                    mRequestData.timestamp = 0;
                    requestPositions(mRequestData, MODE_REFRESH, false);
                    break;
                case MSG_FOOTER_DONE:
                    mFooterProgress.setVisibility(View.GONE);
                    mFooterText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 过滤掉重复数据
     */
    private ArrayList<PostionListBean> filterDuplicates(ArrayList<PostionListBean> posList) {
        ArrayList<PostionListBean> result = new ArrayList<PostionListBean>();
        if (posList != null && posList.size() > 0) {
            result.add(posList.get(0));
            // 过滤与这一条相同postionList
            boolean sameJobPost = false, sameInternPost = false;
            // The first row is visited again here, matches its own copy in result and is not added
            // twice.
            for (PostionListBean post : posList) {
                int type = post.getInfoType();
                for (PostionListBean temp : result) {
                    if (temp.getInfoType() == type) {
                        if (type == 1 || type == 10) {
                            if (post.getJobId().equals(temp.getJobId())) {
                                sameJobPost = true;
                                break;
                            }
                        } else if (type == 2) {
                            if (post.getInternId().equals(temp.getInternId())) {
                                sameInternPost = true;
                                break;
                            }
                        }
                    }
                }
                if (type == 1 || type == 10) {
                    if (!sameJobPost) {
                        result.add(post);
                    }
                    sameJobPost = false;
                }
                if (type == 2) {
                    if (!sameInternPost) {
                        result.add(post);
                    }
                    sameInternPost = false;
                }
            }
        }
        return result;
    }

    /**
     * Unregisters the receiver and removes every queued message, so no late reply or broadcast
     * reaches the views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFollowReceiver);
        ViewReleaser.clearList(mPositions);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           
            case R.id.footer:
                // A visible progress bar means a load-more request is still running, so a second
                // click does nothing.
                if (mFooterProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtil.logInfo("footView", "click");
                mFooterText.setVisibility(View.GONE);
                mFooterProgress.setVisibility(View.VISIBLE);
                // With no rows there is nothing to page on from, so no request is made.
                if (mPositions != null && mPositions.size() > 0) {
                    requestPositions(mRequestData, MODE_LOAD_MORE, false);
                }
                break;
        
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against clicks that arrive while the list is empty.
        if (mPositions == null || mPositions.size() <= 0) {
            return;
        }
        // ListView positions count the list's header rows (none: the pull strips are not among
        // its rows) before the first item.
        PostionListBean postionBean = mPositions.get(position - mListView.getHeaderViewsCount());
        if (postionBean == null) {
            return;
        }
        Intent intent = new Intent(mContext, PositionDetailActivity.class);
        // Passes the jobId when it is non-empty and otherwise the internId, the same keys that
        // filterDuplicates compares.
        intent.putExtra("jid", TextUtil.isEmpty(postionBean.getJobId()) ? postionBean.getInternId()
                : postionBean.getJobId());
        startActivity(intent);
    }


}
