/*
 * Shows a company's discussion topics in a pull-to-refresh list, fetched page by page from the
 * corp topic list endpoint using the company id taken from the hosting CompanyIndexUI. Every fetch
 * goes through requestTopics, which posts the shared DissRequest as JSON. Its ResponseCallback
 * stores the parsed page in fetchedTopics and totalCount, then reports back only by sending codes
 * to MessageHandler, which makes every view change. The tab code sent with a request decides
 * whether a success replaces the list or appends to it. dissRequest.page is the paging cursor: it
 * advances after each non-empty page, and pull-down resets it to 1.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.TopicsAdapter;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.TopicsResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DissCUI;
import com.cytavo.official.ui.DissListCommentsUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The hosting activity must be a CompanyIndexUI, because onCreate casts it to read the corp id;
 * context is that same activity.
 */
public class CorpDiscussFragment extends ListViewFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context context;

    /**
     * Rows the adapter shows; the adapter is built on this list, so the list is cleared and
     * refilled in place and then followed by notifyDataSetChanged.
     */
    private ArrayList<ListTopicsBean> topics;

    /**
     * Latest page parsed by ResponseCallback, or null when parsing failed; MessageHandler reads it
     * when MSG_LOAD_SUCCESS arrives, so it reflects only the most recent response.
     */
    private ArrayList<ListTopicsBean> fetchedTopics;

    private long corpId;

    /**
     * Total topic count reported by the server; a value of zero or less hides countText on
     * success.
     */
    private int totalCount;

    private static final int TAB_NONE = 0;

    /**
     * Message codes for MessageHandler; they must stay distinct from each other and from the
     * STATE_ codes, since all of them share msg.what.
     */
    private static final int MSG_SHOW_LOADING = 17001;

    private static final int MSG_LOAD_SUCCESS = 17002;

    private static final int MSG_NO_MORE_DATA = 17003;

    private static final int MSG_CLOSE_LOADING = 17004;

    private static final int MSG_LOAD_MORE_START = 17005;

    private static final int MSG_HIDE_PROGRESS = 17006;

    private static final int MSG_NETWORK_ERROR = 999999;

    private static final int MSG_NETWORK_NULL = 888888;

    private static final int MSG_DATA_NULL = 777777;

    private static final int MSG_FINISH = 666666;

    /**
     * Tab codes carried with each request; they select how MSG_LOAD_SUCCESS merges the page and
     * which follow-up message onWait sends. The pull listener passes the literals 1 and 2, which
     * equal TAB_HOT and TAB_NEW.
     */
    public static final int TAB_ALL = 0;

    public static final int TAB_HOT = 1;

    public static final int TAB_NEW = 2;

    public final static String TAB_INDEX_KEY = "tab_index";

    public final static int TYPE_ALL = 0;

    public final static int TYPE_TEXT = 1;

    public final static int TYPE_IMAGE = 2;

    public final static int TYPE_VIDEO = 3;

    public final static int TYPE_VOTE = 4;

    private ListView listView;

    private TopicsAdapter adapter;

    private View headerFooterView;

    private View footerLayout;

    private LinearLayout emptyView;

    private LoadingDialog loadingDialog;

    private MessageHandler messageHandler = new MessageHandler();

    private NetworkManager requestClient;

    public final static String INFO_KEY = "infor2";

    private DissRequest dissRequest;

    private TextView countText;

    private View progressBar;

    private TextView moreText;

    /**
     * Set true by onWait; nothing in this class resets it.
     */
    private boolean requestDone;

    private static final int STATE_HIDE_TOP = 5;

    private static final int STATE_SHOW_TOP = 6;

    private static final int STATE_SUCCESS = 7;

    private static final int STATE_FAILURE = 8;

    private ImageView topImage;

    private String placeholderText;

    private LinearLayout publishButton;

    private View publishFooter;

    private AppPreferences unusedHelper;

    /**
     * initViews must run before initList, because initList sets the adapter on listView and
     * changes the footer views that initViews looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        setContentLayout(R.layout.layout_corp_disslistcom);
        corpId = ((CompanyIndexUI) getActivity()).getCorpId();
        initViews();
        initList();
    }

    /**
     * Supplies the publish bar; its button reaches onClick under R.id.btn_pub.
     */
    @Override
    public View createFooterView() {
        publishFooter = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_corp_fragment_footer_discuss, null);
        publishButton = (LinearLayout) publishFooter.findViewById(R.id.btn_pub);
        publishButton.setOnClickListener(this);
        return publishFooter;
    }

    private void initList() {
        topics = new ArrayList<ListTopicsBean>();
        adapter = new TopicsAdapter(context, topics);
        listView.setAdapter(adapter);

        // One request object lives as long as the fragment, and its page field is the cursor
        // shared by the first load, pull-down, pull-up and the footer. type 7 and pageSize 30 are
        // sent unchanged with every request.
        dissRequest = new DissRequest();
        dissRequest.page = 1;
        dissRequest.type = 7;
        dissRequest.pageSize = 30;

        // The footer added in initViews stays detached until the first successful page, so an
        // empty first load shows no load-more row.
        setFooterVisible(false);
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
    }

    /**
     * The first load asks for page 1 with TAB_ALL, so a success replaces the list and onWait
     * closes the loading dialog.
     */
    @Override
    protected void loadData() {
        requestTopics(dissRequest, TAB_ALL, true);
    }

    /**
     * The request object is changed in place rather than copied: corpId is written onto it just
     * before serializing, and callers pass dissRequest, so every request shares its page.
     */
    private void requestTopics(final DissRequest request, final int tabType,
            boolean showLoading) {

        request.corpId = corpId;
        NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.CORP_TOPIC_LIST,
                JsonUtil.toJson(request), new ResponseCallback(tabType,
                        showLoading));
    }

    /**
     * One instance per request, remembering that request's tab code and whether to show the
     * loading dialog; it reaches the views only through messageHandler.
     */
    class ResponseCallback implements ResponseListener {

        private boolean finished = false;

        private boolean showLoading;

        private int tabType;

        public ResponseCallback(int tabType, boolean showLoading) {

            this.tabType = tabType;
            this.showLoading = showLoading;
        }

        /**
         * Fills the fragment's fields before posting, so the handler reads whatever the latest
         * response left there. Example: a page of 30 on page 1 raises dissRequest.page to 2 and
         * sends MSG_LOAD_SUCCESS with arg1 set to the tab. An empty list sends MSG_NO_MORE_DATA
         * without advancing, and an unparseable body sends MSG_NETWORK_ERROR.
         */
        @Override
        public void onResult2(String jsonText) {
            LogUtil.logInfo("json", jsonText);
            TopicsResponseBean responseBean = JsonUtil.parseTopics(jsonText);
            if (responseBean != null) {
                fetchedTopics = responseBean.getBaseInfoList();
                totalCount = responseBean.getCount();
                // The count label is built here and shown by MessageHandler on success when
                // totalCount is positive; a count of 12 gives 共有12条讨论帖, meaning 12 discussion
                // posts in total.
                countBuilder = new StringBuilder();
                countBuilder.append("共有").append(totalCount).append("条讨论帖");
            } else {
                fetchedTopics = null;
            }
            if (fetchedTopics != null && fetchedTopics.size() > 0) {
                // The page advances only on a non-empty result, so the next pull-up or footer tap
                // asks for the following page.
                dissRequest.page++;
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_LOAD_SUCCESS;
                msg.arg1 = tabType;
                messageHandler.sendMessage(msg);
            } else {
                if (fetchedTopics == null) {
                    messageHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                } else {
                    messageHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
                }
            }
        }

        @Override
        public void onStart2() {
            if (showLoading)
                messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        }

        /**
         * Runs only while finished is false, and only finishLoading sets it. The follow-up depends
         * on the tab: TAB_ALL closes the loading dialog, TAB_NEW restores the footer's more text,
         * and TAB_HOT sends MSG_LOAD_MORE_START, which the handler ignores.
         */
        @Override
        public void onWait() {
            if (!finished) {
                requestDone = true;
                messageHandler.sendEmptyMessage(MSG_FINISH);
                switch (tabType) {
                case TAB_ALL:
                    messageHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    break;
                case TAB_HOT: {
                    Message msg2 = messageHandler.obtainMessage();
                    msg2.what = MSG_LOAD_MORE_START;
                    messageHandler.sendMessage(msg2);
                }
                    break;
                case TAB_NEW:
                    messageHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    break;
                }
            }
        }

        /**
         * A transport error shows the same network_error toast as an unparseable response.
         */
        @Override
        public void onError2(NetworkException error) {
            messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void onComplete() {
            messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
        }

        private void finishLoading() {
            finished = true;
            if ((!requestDone) && topics.size() == 0) {
                messageHandler.sendEmptyMessage(MSG_DATA_NULL);
            }
            switch (tabType) {
            case TAB_ALL:
                messageHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
                break;
            case TAB_HOT:
                Message msg2 = messageHandler.obtainMessage();
                msg2.what = MSG_LOAD_MORE_START;
                messageHandler.sendMessage(msg2);
                break;
            }
        }
    }

    /**
     * Pull-down resets the cursor to page 1 and uses tab code 1, so a success clears the list
     * first. Pull-up keeps the cursor and uses tab code 2, so a success appends.
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            dissRequest.page = 1;
            requestTopics(dissRequest, 1, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // the page was already advanced after the last successful load
            requestTopics(dissRequest, 2, true);
        }
    };

    /**
     * The footer row, with its progress bar and more text, is inflated from item_footer and added
     * to listView here; setFooterVisible later removes and re-adds this same view.
     */
    private void initViews() {
        requestClient = NetworkManager.getInstance(context);
        refreshListView = (PullToRefreshListView) findView(R.id.listComments);
        refreshListView.setOnRefreshListener(refreshListener);

        listView = refreshListView.getRefreshableView();
        emptyView = (LinearLayout) findView(R.id.emtytext);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.bg_list_item_background_selector);
        listView.setOnItemClickListener(this);

        // Touches outside do not dismiss the dialog, so it stays up until a handler message closes
        // it.
        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.setCanceledOnTouchOutside(false);

        headerFooterView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        footerLayout = headerFooterView.findViewById(R.id.footer);
        progressBar = headerFooterView.findViewById(R.id.search_progressBar);
        moreText = (TextView) headerFooterView.findViewById(R.id.search_more);
        footerLayout.setOnClickListener(this);
        listView.addFooterView(headerFooterView);
        countText = (TextView) findView(R.id.count_tv);
    }

    /**
     * Showing removes the footer first, so calling this after every successful page leaves a
     * single copy attached; if that removal throws, the error is logged through CrashHandler and
     * the view is still added. Hiding removes it without that guard.
     */
    private void setFooterVisible(boolean isVisible) {
        if (isVisible) {
            try {
                listView.removeFooterView(headerFooterView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(headerFooterView);
        }
        if (!isVisible) {
            listView.removeFooterView(headerFooterView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position counts the list's header rows, so they are subtracted first. Returns early on an
        // empty list or a negative position, before it is used as an index into topics.
        position -= listView.getHeaderViewsCount();
        if (topics == null || topics.size() <= 0 || position < 0) {
            return;
        }

        // position is now an index into topics; with one header row, a tap at position 3 opens
        // topics.get(2).
        ListTopicsBean infor = topics.get(position);
        if (infor == null) {
            return;
        }
        Intent i = new Intent();
        Bundle b = new Bundle();
        // The bean is passed under INFO_KEY, so DissListCommentsUI has to read it with that key.
        b.putSerializable(INFO_KEY, infor);
        i.putExtras(b);
        i.setClass(context, DissListCommentsUI.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_pub:
            // A corp id of 0 or less opens nothing.
            if (corpId > 0) {
                Intent i = new Intent(context, DissCUI.class);
                i.putExtra("corpId", corpId);
                startActivity(i);
                ((Activity) context).overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }

            break;

        case R.id.footer:
            // A visible progress bar means a footer load is already running, so repeat taps are
            // ignored until MSG_LOAD_SUCCESS or MSG_HIDE_PROGRESS hides it again.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            LogUtil.logInfo("footView", "click");
            moreText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (topics.size() > 0)// 第一次不让加载更多
                requestTopics(dissRequest, TAB_NEW, true);
            break;
        }
    }

    /**
     * Drops queued messages so handleMessage does not run against this fragment's views after it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Makes every view change that the network callbacks ask for. Each message first ends the
     * pull-to-refresh animation, so a reply of any kind stops the spinner.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (refreshListView != null) {
                refreshListView.onRefreshComplete();
            }
            switch (msg.what) {
            case MSG_SHOW_LOADING:
                if (loadingDialog != null)
                    loadingDialog.show();
                break;
            case MSG_LOAD_SUCCESS:
                if (loadingDialog != null)
                    loadingDialog.close();
                if (totalCount <= 0) {
                    countText.setVisibility(View.GONE);
                } else {
                    countText.setText(countBuilder.toString());
                    countText.setVisibility(View.VISIBLE);
                }
                // TAB_ALL and TAB_HOT clear the list and then fall through into TAB_NEW with no
                // break, so all three append fetchedTopics and differ only in the clearing.
                // Example: a pull-down turns 60 rows into the 30 just fetched, while a footer tap
                // grows 30 rows to 60.
                switch (msg.arg1) {
                case TAB_ALL:
                case TAB_HOT:
                    if (topics != null)
                        topics.clear();
                    else
                        topics = new ArrayList<ListTopicsBean>();
                case TAB_NEW:
                    progressBar.setVisibility(View.GONE);
                    moreText.setVisibility(View.VISIBLE);
                    if (fetchedTopics != null)
                        topics.addAll(fetchedTopics);
                    adapter.notifyDataSetChanged();

                    setFooterVisible(true);
                    refreshListView.onRefreshComplete();
                    break;
                }
                break;
            case MSG_NO_MORE_DATA:
                if (loadingDialog != null)
                    loadingDialog.close();
                // page is still 1 only when the first page came back empty, because a non-empty
                // page would have advanced it; then the list is swapped for emptyView. Later empty
                // pages show a toast saying there is no more data and detach the footer.
                if (dissRequest.page == 1) {
                    refreshListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (dissRequest != null && fetchedTopics.size() != 0) {
                        break;
                    }
                    Toast.makeText(context, "已经没有更多数据了",
                            Toast.LENGTH_SHORT).show();
                    refreshListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    setFooterVisible(false);
                    adapter.notifyDataSetChanged();

                }
                break;
            case MSG_CLOSE_LOADING:
                if (loadingDialog != null)
                    loadingDialog.close();
                break;
            case MSG_LOAD_MORE_START:
                break;
            case MSG_HIDE_PROGRESS:
                progressBar.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                break;
            case STATE_HIDE_TOP:
                topImage.setVisibility(View.GONE);
                break;
            case STATE_SHOW_TOP:
                topImage.setVisibility(View.VISIBLE);
                break;
            // STATE_SUCCESS and STATE_FAILURE close the dialog and show the dis_success or
            // dis_faile string. The isAdded checks guard getString, which needs the fragment to be
            // attached.
            case STATE_SUCCESS:
                if (loadingDialog != null)
                    loadingDialog.close();
                if (isAdded())
                    ToastFactory.getToast(context,
                            getString(R.string.dis_success)).show();
                break;
            case STATE_FAILURE:
                if (loadingDialog != null)
                    loadingDialog.close();
                if (isAdded())
                    ToastFactory.getToast(context,
                            getString(R.string.dis_faile)).show();
                break;
            case MSG_NETWORK_ERROR:
                if (loadingDialog != null)
                    loadingDialog.close();
                if (isAdded())
                    ToastFactory.getToast(context,
                            getString(R.string.network_error)).show();
                break;
            case MSG_NETWORK_NULL:
                if (isAdded())
                    ToastFactory
                            .getToast(context,
                                    getString(R.string.network_null)).show();
                break;
            case MSG_DATA_NULL:
                if (isAdded())
                    ToastFactory.getToast(context, getString(R.string.data_null))
                            .show();
                break;
            case MSG_FINISH:
                break;
            }
        }
    }

    /**
     * Holds the count label from onResult2; it starts empty and is replaced by a new builder on
     * each parsed response.
     */
    StringBuilder countBuilder = new StringBuilder();

    /**
     * Body of each list request, serialized by JsonUtil.toJson. page is the 1-based cursor and
     * pageSize the page length; type is sent as set in initList, and requestTopics fills corpId.
     */
    class DissRequest extends BaseRequest {

        int page;

        int pageSize;

        int type;

        long corpId;

    }
}
