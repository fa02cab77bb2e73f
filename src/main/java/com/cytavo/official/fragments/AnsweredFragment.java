/*
 * Shows a paged, pull-to-refresh list of answered questions, 24 per page, fetched by POST from the
 * answered-question endpoint. loadData sends the shared request object. Its callback stores the
 * counts, the page content and the last-page flag in fields, then posts a message to ResultHandler
 * whose arg1 is the load mode. ResultHandler rebuilds the rows, toggles the load-more footer or
 * fills the empty view. Pull-down and the answer-success event restart at page 1. A footer click
 * advances the page, and a failed load-more steps it back.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.AnsweredAdapter;
import com.cytavo.official.bean.AnsweredQuestionRequestBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.MyAnswersActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已回复
 *
 */
public class AnsweredFragment extends ListViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private AnsweredAdapter adapter;
    /**空白页图片**/
    private ImageView emptyImage;
    /**空白页提示**/
    private TextView emptyText;
    private TextView emptyButton;
    /**加载更多布局**/
    private View footerView, footerContainer, footerProgress;
    private TextView footerMoreText;
    /**列表内容**/
    private List<AnsweredQuestionResponseBean.Content> items = new ArrayList<AnsweredQuestionResponseBean.Content>();
    /**
     * Content of the latest usable response; the request callback writes it and ResultHandler
     * reads it later, when the message is handled.
     */
    private List<AnsweredQuestionResponseBean.Content> contents;
    /**
     * Rows backing the adapter. The adapter is built on this same list instance, so it is changed
     * in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<AnsweredItem> answeredItems = new ArrayList<AnsweredItem>();
    /**请求返回**/
    private static final int MSG_SHOW_LIST = 1;
    /**
     * Codes sent in msg.what to ResultHandler; the values run from 1 to 4.
     */
    private static final int MSG_EMPTY = MSG_SHOW_LIST + 1;
    private static final int MSG_NO_MORE = MSG_EMPTY + 1;
    private static final int MSG_NETWORK_ERROR = MSG_NO_MORE + 1;
    private ResultHandler resultHandler = new ResultHandler();
    /**
     * Load modes sent in msg.arg1; in MSG_SHOW_LIST they decide which old rows are dropped.
     */
    private static final int MODE_INITIAL = 0;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    /**
     * Single request whose page field is changed by the refresh, load-more and failure paths, so
     * every load reads the current page.
     */
    private AnsweredQuestionRequestBean request;

    /**
     * Totals from the latest usable response, passed to MyAnswersActivity whenever ResultHandler
     * handles a message.
     */
    private int unAnsweredCount = 0;
    private int answeredCount = 0;
    /**
     * 1 marks the last page, which hides the footer and blocks further load-more requests; 0
     * allows them.
     */
    private int isLastPage = 0;
    /**
     * Read from the "visibleorgone" argument; 1 shows the empty view's button and any other value
     * hides it.
     */
    private int visibleOrGone;
    /**
     * Passed to the adapter once in initViews, so setDisplayMode only takes effect when it is
     * called before onCreate.
     */
    private int displayMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answered_fragment);
        initViews();
        initRequest();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops result messages already queued so that they are not handled after destruction.
        if (resultHandler != null)
            resultHandler.removeCallbacksAndMessages(null);
    }

    public void initViews() {
        if (getArguments() != null) {
            visibleOrGone = getArguments().getInt("visibleorgone", 0);
        }
        footerView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        footerContainer = footerView.findViewById(R.id.footer);
        footerProgress = footerView
                .findViewById(R.id.search_progressBar);
        footerProgress.setBackgroundColor(Color.parseColor("#f0f0f0"));
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

        refreshListView = (PullToRefreshListView) findViewById(R.id.answered_frg_listview);
        // 只允许从顶部下拉刷新
        listView = refreshListView.getRefreshableView();
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The footer holds the load-more control; it starts hidden and is shown only after a page
        // that is not the last.
        listView.addFooterView(footerView);
        adapter = new AnsweredAdapter(getActivity(), answeredItems);
        adapter.setDisplayMode(this.displayMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        footerContainer.setVisibility(View.GONE);

        View nofollowLayout = LayoutInflater.from(context).inflate(
                R.layout.zd_empty, null);
        emptyImage = (ImageView) nofollowLayout
                .findViewById(R.id.error_img);
        emptyText = (TextView) nofollowLayout
                .findViewById(R.id.error_tip_tv);
        emptyButton = (TextView) nofollowLayout
                .findViewById(R.id.zd_empty_btn);
        emptyButton.setOnClickListener(this);
        // The pull-to-refresh view shows this layout while the adapter has no rows; MSG_EMPTY and
        // MSG_NETWORK_ERROR only change its image, text and button.
        refreshListView.setEmptyView(nofollowLayout);
    }

    /** 初始化请求对象 */
    private void initRequest() {
        if (request == null)
            request = new AnsweredQuestionRequestBean();
        // Pages are numbered from 1.
        request.page = 1;
        request.pageSize = 24;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void bindListeners() {
        footerContainer.setOnClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 lets MODE_REFRESH replace the rows with the first page.
                request.page = 1;
                request.pageSize = 24;
                loadData(false, MODE_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only pulling from the start is enabled, so this only ends the refresh state;
                // paging goes through the footer.
                refreshListView.onRefreshComplete();
            }
        });
    }

    private void setFooterVisible(boolean visible) {
        try {
            if (visible) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

    /** 加载数据 */
    private void loadData(boolean showProgress, final int mode) {
        // Only the first load shows the loading indicator; refresh and load-more rely on the pull
        // header and the footer progress.
        if (showProgress)
            showLoading();
        RequestManager.getInstance().postRequest(ApiUrls.ANSWERED_QUESTION_LIST,
                request, AnsweredQuestionResponseBean.class, null,
                getActivity(), new HttpCallback() {

                    @Override
                    public void onSuccess(Object t) {
                        handleResponse((AnsweredQuestionResponseBean) t);
                    }

                    public void handleResponse(AnsweredQuestionResponseBean response) {
                        // The refresh header and the loading indicator are closed on every reply,
                        // before the body is checked.
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        // A null body, null data or a non-zero code leaves the list as it is and
                        // sends no message; a load-more gives its page back, as on a failure.
                        if (mode == MODE_LOAD_MORE && (response == null || response.data == null || response.code != 0)) {
                            // Example: a footer click raised the page from 2 to 3; an unusable
                            // reply sets it back to 2, so the next click asks for 3 again.
                            request.page--;
                            footerProgress.setVisibility(View.GONE);
                            footerMoreText.setVisibility(View.VISIBLE);
                        }
                        if (response == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.data == null) {
                                return;
                            }
                            if (response.code != 0) {
                                return;
                            }
                        } else {
                            return;
                        }
                        unAnsweredCount = response.data.unAnsweredCount;
                        answeredCount = response.data.answeredCount;
                        contents = response.data.content;
                        isLastPage = response.data.isLastPage;

                        // The fields above are read when the handler runs, so the message itself
                        // carries only the mode.
                        Message msg = resultHandler.obtainMessage();
                        msg.arg1 = mode;

                        if (contents != null) {
                            // No rows returned and none kept gives the empty state. No rows
                            // returned while rows are kept gives no-more. Any non-empty page is
                            // shown, and a null content list sends no message.
                            if (contents.size() <= 0
                                    && items.size() <= 0) {
                                msg.what = MSG_EMPTY;
                                resultHandler.sendMessage(msg);
                                return;
                            } else if (contents.size() == 0
                                    && items.size() != 0) {
                                msg.what = MSG_NO_MORE;
                                resultHandler.sendMessage(msg);
                                return;
                            } else {
                                msg.what = MSG_SHOW_LIST;
                                resultHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        if (mode == MODE_LOAD_MORE) {
                            // Restores the page raised by the footer click so that the same page
                            // can be retried.
                            request.page--;
                            footerProgress.setVisibility(View.GONE);
                            footerMoreText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNoNet() {
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        if (mode == MODE_LOAD_MORE) {
                            request.page--;
                            footerProgress.setVisibility(View.GONE);
                            footerMoreText.setVisibility(View.VISIBLE);
                        }
                        // Only the no-network path reports to the empty view; onFailed sends no
                        // message.
                        resultHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }
                });
    }

    @Override
    protected void loadFirstPage() {
        loadData(true, MODE_INITIAL);
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        AnsweredQuestionResponseBean.Content item = null;
        if (answeredItems != null && answeredItems.size() > 0) {
            // position indexes answeredItems directly, the same list the adapter shows.
            item = answeredItems.get(position).content;
        }
        if (item != null) {
            Intent i = new Intent();
            i.setClass(getActivity(), AnsweredDetailActivity.class);
            i.putExtra("questionId", item.questionId);
            i.putExtra("qAnswerId", item.qanswerId);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.footer:// 加载更多
                // A visible progress bar means a load-more is already running, so a second click
                // is ignored.
                if (footerProgress.getVisibility() == View.VISIBLE)
                    return;
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                // The page is raised only while rows are kept and the server has not reported the
                // last page.
                if (items != null && items.size() > 0 && isLastPage == 0) {
                    request.page++;
                    loadData(false, MODE_LOAD_MORE);
                }
                break;
            case R.id.zd_empty_btn://点击空白页
                Intent intent = new Intent();
                intent.setClass(getActivity(), ZhiDaMainActivity.class);
                // Opens the main screen with second index 1 and finishes this activity, so
                // pressing back does not return here.
                intent.putExtra("mSecondIndex", 1);
                startActivity(intent);
                getActivity().finish();
        }
    }

    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Counts are sent for every message type, network errors included, using the last
            // stored values.
            if (getActivity() instanceof MyAnswersActivity) {
                MyAnswersActivity.updateCounts(unAnsweredCount, answeredCount);
            }
            switch (msg.what) {
                case MSG_SHOW_LIST:
                    switch (msg.arg1) {
                        case MODE_INITIAL:
                        case MODE_REFRESH:// 初始加载或刷新加载
                            // Initial and refresh loads clear both lists; load-more clears only
                            // items, so answeredItems grows by appending the new page.
                            answeredItems.clear();
                            items.clear();
                            break;
                        case MODE_LOAD_MORE:// 加载更多
                            items.clear();
                            break;
                    }
                    if (contents != null) {
                        // items then holds only the page just received, while answeredItems holds
                        // every shown row. Example: after pages 1 and 2 of 24 rows each, items has
                        // 24 and answeredItems has 48.
                        items.addAll(contents);
                        answeredItems.addAll(toAnsweredItems(items));
                    }
                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);

                    // 判断是(否)还有更多数据
                    if (contents == null || isLastPage == 1) {
                        setFooterVisible(false);
                    } else {
                        setFooterVisible(true);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_NO_MORE:
                    // The toast shows only while the footer is visible, and this branch hides the
                    // footer.
                    if (footerContainer.getVisibility() == View.VISIBLE) {
                        footerContainer.setVisibility(View.GONE);
                        ToastFactory.showToast(context, "没有更多数据了");
                    }
                    break;
                case MSG_EMPTY:
                    emptyImage
                            .setBackgroundResource(R.drawable.bg_weikong_cry);
                    emptyText.setText("您还没有回答过任何问题呢");
                    if (visibleOrGone == 1) {
                        emptyButton.setVisibility(View.VISIBLE);
                    } else {
                        emptyButton.setVisibility(View.GONE);
                    }
                    emptyButton.setText("去最新提问看看吧!");
                    break;
                case MSG_NETWORK_ERROR:
                    emptyImage
                            .setBackgroundResource(R.drawable.bg_weikong_cry);
                    emptyText.setText(R.string.network_error2);
                    emptyButton.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * 回答完问题发来的消息，刷新列表
     */
    public void onEventMainThread(UnAnsweredSuccessEvent event) {
        // Restarts from page 1, and MODE_INITIAL replaces the whole list with that
        // page.
        request.page = 1;
        loadData(false, MODE_INITIAL);
    }

    public List<AnsweredItem> toAnsweredItems(List<AnsweredQuestionResponseBean.Content> orignals) {
        // Returns null, not an empty list, for null or empty input, so callers passing the result
        // to addAll must give non-empty content.
        List<AnsweredItem> items = null;
        if (orignals != null && orignals.size() > 0) {
            items = new ArrayList<AnsweredItem>();
            int len = orignals.size();
            for (int i = 0; i < len; i++) {
                AnsweredItem item = new AnsweredItem();
                item.content = orignals.get(i);
                // Every row starts unselected.
                item.selected = false;
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Row model that pairs one response item with a selection flag for the adapter.
     */
    public class AnsweredItem {
        public AnsweredQuestionResponseBean.Content content;
        public boolean selected;
    }
}
