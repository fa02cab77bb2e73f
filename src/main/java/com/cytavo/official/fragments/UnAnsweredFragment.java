/*
 * Shows the current user's unanswered questions in a pull-to-refresh list, 24 per page, with a
 * tap-to-load-more footer and a shared empty/error view. Each load posts the shared requestBean
 * through RequestManager. The callback stores the response in fields (both counts, latestContent
 * and isLastPage) and sends a message: its what picks the outcome and its arg1 carries the request
 * type. MessageHandler then reads those fields to merge rows into questions, toggle the footer,
 * fill the empty view and push both counts to the host activity. initRequest must run before any
 * load, because every load reads requestBean's page and pageSize.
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

import com.cytavo.official.adapters.UnansweredQuestionAdapter;
import com.cytavo.official.bean.UnAnsweredQuestionRequestBean;
import com.cytavo.official.bean.UnAnsweredQuestionResponseBean;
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

public class UnAnsweredFragment extends NewBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Message codes placed in Message.what; MessageHandler switches on them.
     */
    private static final int MSG_SHOW_DATA = 1; // 展示列表
    private static final int MSG_EMPTY = 2; // 没有数据
    private static final int MSG_NO_MORE = 3; // 加载更多 没有更多数据

    private static final int MSG_ERROR = 4; // 网络错误

    /**
     * Request types carried in Message.arg1 and passed to resetLoadMore. The two refresh types
     * make MSG_SHOW_DATA replace the list, while REQUEST_LOAD_MORE appends to it.
     */
    private static final int REQUEST_REFRESH = 1000; // 非下拉刷新
    private static final int REQUEST_PULL_REFRESH = 1001; // 下拉刷新
    private static final int REQUEST_LOAD_MORE = 1002; // 加载更多

    /**
     * Backing list handed to the adapter; it is changed in place and the adapter is then notified,
     * so this same instance must be kept.
     */
    private List<UnAnsweredQuestionResponseBean.Content> questions = new ArrayList<UnAnsweredQuestionResponseBean.Content>();

    /**
     * Latest totals from the server, forwarded to MyAnswersActivity whenever a message is handled.
     */
    private int unAnsweredCount = 0; // 未回复
    private int answeredCount = 0; // 已回复
    private ListView listView;
    private UnansweredQuestionAdapter adapter;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private MessageHandler messageHandler = new MessageHandler();// 消息处理句柄

    /**
     * Rows of the most recent successful response, passed from the request callback to
     * MessageHandler through this field rather than through the message.
     */
    private List<UnAnsweredQuestionResponseBean.Content> latestContent; // 获取数据
    private UnAnsweredQuestionRequestBean requestBean;

    private View footerView; // 加载更多部分布局
    private View footerLayout; // 加载更多部分布局
    private View progressBar; // 加载更多的进度条
    private TextView loadMoreText;    // 加载更多

    private ImageView errorImage; // 异常提示
    private TextView errorTipText; // 异常提示文字
    private TextView emptyButton; // 异常按钮

    /**
     * Copied from each successful response: 0 lets a footer tap request another page, and 1 hides
     * the footer once data is shown.
     */
    private int isLastPage = 0; // 是否为消息最后一页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unanswered_fragment);
        // initViews builds the footer and adapter that setListeners and the handler use, and
        // initRequest must come before the first load because loadQuestions posts requestBean.
        initViews();
        initRequest();
        setListeners();
        // Only this first load shows the loading indicator; later loads pass false.
        loadQuestions(true, REQUEST_REFRESH);

    }

    public void initViews() {
        // Casts context to Activity to use its inflater, so the host must be an Activity.
        footerView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        progressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
        loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
        loadMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

        refreshListView = (PullToRefreshListView) findView(R.id.unanswered_frg_listview);
        listView = refreshListView.getRefreshableView();
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The footer is attached once here and afterwards only toggled through footerLayout's
        // visibility; it stays hidden until a page with more data arrives.
        listView.addFooterView(footerView);
        adapter = new UnansweredQuestionAdapter(getActivity(), questions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        footerLayout.setVisibility(View.GONE);

        // One empty view serves both the empty and the error state; MSG_EMPTY and MSG_ERROR set
        // its image, text and button.
        View noDataView = LayoutInflater.from(context).inflate(R.layout.zd_empty, null);
        errorImage = (ImageView) noDataView.findViewById(R.id.error_img);
        errorTipText = (TextView) noDataView.findViewById(R.id.error_tip_tv);
        emptyButton = (TextView) noDataView.findViewById(R.id.zd_empty_btn);
        emptyButton.setOnClickListener(this);
        refreshListView.setEmptyView(noDataView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so the handler does not touch views or the adapter after the
        // fragment is destroyed.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setListeners() {
        footerLayout.setOnClickListener(this);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts at page 1 without the loading indicator, and its
                        // response replaces the list.
                        requestBean.page = 1;
                        requestBean.pageSize = 24;
                        loadQuestions(false, REQUEST_PULL_REFRESH);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The mode is PULL_FROM_START, so pull-up only closes the refresh header.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    private void initRequest() {
        if (requestBean == null) {
            requestBean = new UnAnsweredQuestionRequestBean();
        }
        requestBean.page = 1;
        requestBean.pageSize = 24;
    }

    /**
     * Exceptions while toggling are logged through CrashHandler rather than thrown.
     */
    private void setFooterVisible(boolean flag) {
        try {
            if (flag) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

    /**
     * Undoes the page increment made in onClick and restores the footer text, so a failed
     * load-more retries the same page. For example, if page 3 fails, page returns to 2 and the
     * next tap asks for 3 again. Other request types are left unchanged.
     */
    private void resetLoadMore(int requestType) {
        if (requestType == REQUEST_LOAD_MORE) {
            requestBean.page -= 1;
            progressBar.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发起获取问题列表的请求
     */
    private void loadQuestions(boolean isShowText, final int requestType) {
        if (isShowText) {
            showLoading();
        }
        // The callbacks read the final requestType, so each response knows which kind of load made
        // it.
        RequestManager.getInstance().postRequest(ApiUrls.UNANSWERED_QUESTION_LIST, requestBean,
                UnAnsweredQuestionResponseBean.class, null,
                getActivity(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleResponse((UnAnsweredQuestionResponseBean) obj);
                    }

                    public void handleResponse(UnAnsweredQuestionResponseBean msgBean) {
                        // Runs before any check so that the pull header and loading indicator
                        // close on every outcome.
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        // A null body, null data or non-zero code sends no handler message, so the
                        // list and the empty view keep their previous state.
                        if (msgBean == null) {
                            resetLoadMore(requestType);
                            return;
                        }

                        if (msgBean.data == null) {
                            resetLoadMore(requestType);
                            return;
                        }

                        if (msgBean.code != 0) {
                            resetLoadMore(requestType);
                            return;
                        }

                        unAnsweredCount = msgBean.data.unAnsweredCount;
                        answeredCount = msgBean.data.answeredCount;
                        latestContent = msgBean.data.content;
                        isLastPage = msgBean.data.isLastPage;
                        // obtainMessage takes a pooled message already targeted at messageHandler.
                        Message msg = messageHandler.obtainMessage();
                        msg.arg1 = requestType;
                        // A null content list sends nothing at all.
                        if (latestContent != null) {
                            // If both lists are empty, MSG_EMPTY is sent. If the new rows are
                            // empty but the list is not, REQUEST_REFRESH clears the list and sends
                            // MSG_EMPTY, and REQUEST_LOAD_MORE sends MSG_NO_MORE.
                            // REQUEST_PULL_REFRESH falls through to MSG_SHOW_DATA, which clears
                            // the list and adds nothing. Every other case sends MSG_SHOW_DATA.
                            if (latestContent.size() > 0
                                    || questions.size() > 0) {
                                if (latestContent.size() == 0 && questions.size() > 0) {
                                    if (requestType == REQUEST_REFRESH) {
                                        questions.clear();
                                        msg.what = MSG_EMPTY;
                                        messageHandler.sendMessage(msg);
                                        return;
                                    } else if (requestType == REQUEST_LOAD_MORE) {
                                        msg.what = MSG_NO_MORE;
                                        messageHandler.sendMessage(msg);
                                        return;
                                    }
                                }
                                msg.what = MSG_SHOW_DATA;
                                messageHandler.sendMessage(msg);
                            } else {
                                msg.what = MSG_EMPTY;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code) {
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        resetLoadMore(requestType);
                        messageHandler.sendEmptyMessage(MSG_ERROR);
                    }

                    @Override
                    public void onNoNet() {
                        refreshListView.onRefreshComplete();
                        hideLoading();
                        resetLoadMore(requestType);
                        messageHandler.sendEmptyMessage(MSG_ERROR);
                    }

                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        UnAnsweredQuestionResponseBean.Content content = null;
        // Positions map straight onto questions because no header view is added; the footer has
        // its own click listener.
        if (questions != null && questions.size() > 0) {
            content = questions.get(position);
        }
        if (content != null) {
            Intent intent = new Intent();
            intent.setClass(context, AnsweredDetailActivity.class);
            // The detail screen receives the question id under the key "questionId".
            intent.putExtra("questionId", content.questionId);
            context.startActivity(intent);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.footer) {
            // A visible progress bar means a load-more is in flight, so repeated taps are ignored.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            loadMoreText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The page advances and a request is sent only when rows exist and the server has not
            // flagged the last page; otherwise the progress bar stays shown and nothing is
            // requested.
            if (questions != null && questions.size() > 0 && isLastPage == 0) {
                requestBean.page += 1;
                loadQuestions(false, REQUEST_LOAD_MORE);
            }
        } else if (id == R.id.zd_empty_btn) {
            // The empty-state button opens ZhiDaMainActivity with mSecondIndex 1 and finishes the
            // host activity.
            Intent intent = new Intent();
            intent.setClass(getActivity(), ZhiDaMainActivity.class);
            intent.putExtra("mSecondIndex", 1);
            startActivity(intent);
            getActivity().finish();
        }
    }


    public void onEventMainThread(UnAnsweredSuccessEvent event) {
        // Restarts from page 1 as REQUEST_REFRESH without the loading indicator, so the list is
        // rebuilt from the first page.
        requestBean.page = 1;
        loadQuestions(false, REQUEST_REFRESH);
    }

    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Runs for every message type, errors included, so the host's counts show the last
            // successful response.
            if (getActivity() instanceof MyAnswersActivity) {
                MyAnswersActivity.updateCounts(unAnsweredCount,
                        answeredCount);
            }
            int type = msg.arg1;
            switch (msg.what) {
                case MSG_SHOW_DATA:
                    if (type == REQUEST_REFRESH || type == REQUEST_PULL_REFRESH) {
                        // The two refresh types replace the list; load-more appends to it.
                        questions.clear();
                    }
                    if (latestContent != null) {
                        questions.addAll(latestContent);
                    }
                    progressBar.setVisibility(View.GONE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    // The footer stays visible while more pages remain, meaning isLastPage is not
                    // 1.
                    if (latestContent != null && isLastPage != 1) {
                        setFooterVisible(true);
                    } else {
                        setFooterVisible(false);
                    }

                    adapter.notifyDataSetChanged();
                    break;

                case MSG_NO_MORE:
                    // Toasts only when the footer was visible, so a repeated MSG_NO_MORE stays
                    // silent.
                    if (footerLayout.getVisibility() == View.VISIBLE) {
                        footerLayout.setVisibility(View.GONE);
                        ToastFactory.showToast(context, "没有更多数据了");
                    }

                    break;
                case MSG_EMPTY:
                    // Notifying the adapter lets the list's empty view appear once questions is
                    // empty.
                    adapter.notifyDataSetChanged();

                    errorImage.setImageResource(R.drawable.bg_weikong);
                    errorTipText.setText("没有等待回复的问题哦");
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setText("去最新提问看看吧!");
                    break;
                case MSG_ERROR:
                    // The error state hides the button.
                    errorImage.setImageResource(R.drawable.bg_weikong_cry);
                    errorTipText.setText(R.string.network_error2);
                    emptyButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

}
