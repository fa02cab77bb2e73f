/*
 * Lists the answers written by another user, 30 per page, with pull-to-refresh and a tap-to-load
 * footer. The user's id is read from the host ZdAnswerPersonDetailActivity. Requests go through
 * the inherited requestManager with this fragment as caller. Answer pages, request states, network
 * errors and praise responses come back as events, each handled by an onEventMainThread overload
 * that first checks the caller class. The page field holds the next page to fetch: the page
 * handler increments it after each response and pull-down resets it to 1. Praise changes made
 * elsewhere arrive as ZdPraiseEvent and update the matching rows in place.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.ZdHisAnswerAdatpter;
import com.cytavo.official.bean.PraiseResponseBean;
import com.cytavo.official.bean.ZdHisAnswerResponseBean;
import com.cytavo.official.bean.ZdPraiseEvent;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

public class ZdHisAnswerFragment extends ListViewFragment implements AdapterView.OnItemClickListener {

    /**
     * Backing list for the adapter; it is cleared only when a response arrives while page is 1.
     */
    private ArrayList<ZdHisAnswerResponseBean.Content> answers = new ArrayList<ZdHisAnswerResponseBean.Content>();

    /**
     * Next page to request; starts at 1.
     */
    private int page = 1;

    private ListView listView;
    private ZdHisAnswerAdatpter adapter;

    private View footerView; // 列表尾部view
    private View footerProgress;
    private TextView footerMoreText;
    private View footerLayout;
    private View noDataLayout; // 空白数据提示布局
    private TextView errorTipText;
    private TextView emptyButton;
    private ImageView errorImage;
    private RelativeLayout titleLayout;

    private AppPreferences dataLoader;
    private int targetUid;

    /**
     * Row index that a praise response updates.
     */
    private int praisePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_my_listener);
        initViews();
        bindListeners();
        loadPage(page);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        // The cast requires the host to be ZdAnswerPersonDetailActivity; the id is read once here.
        targetUid = ((ZdAnswerPersonDetailActivity) getActivity()).getTargetUid();
        refreshListView = (PullToRefreshListView) this.findView(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new RefreshListener());
        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.zd_empty, null);
        noDataLayout = noDataView.findViewById(R.id.no_data_layout);
        errorTipText = (TextView) noDataView.findViewById(R.id.error_tip_tv);
        errorImage = (ImageView) noDataView.findViewById(R.id.error_img);
        emptyButton = (TextView) noDataView.findViewById(R.id.zd_empty_btn);
        // The empty view is filled by the page, request-state and network-error handlers.
        listView.setEmptyView(noDataView);
        adapter = new ZdHisAnswerAdatpter(context, answers);
        // initFooter only prepares the footer views; updateFooter attaches the footer later.
        initFooter();
        listView.setAdapter(adapter);
    }

    /**
     * 初始化加载更多
     */
    private void initFooter() {
        // Also hides the title bar of the shared layout.
        titleLayout = (RelativeLayout) findView(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the text for the spinner and then requests the current value of page,
                // which already names the next page.
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                loadPage(page);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ZdHisAnswerResponseBean.Content content = null;
        // Positions map directly onto answers because no header view is added.
        if (answers != null && answers.size() > 0) {
            content = answers.get(position);
        }
        if (content != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AnsweredDetailActivity.class);
            intent.putExtra("questionId", content.questionId);
            startActivity(intent);
        }
    }


    /**
     * 加载页面内容
     */
    private void loadPage(int pageNo) {
        // Every page load shows the loading indicator, footer and pull-down loads included.
        showLoading();
        RequestData data = new RequestData();
        data.page = pageNo;
        data.pageSize = 30;
        data.otherUid = targetUid;
        RequestOptions options = new RequestOptions();
        // The result comes back as a ZdHisAnswerResponseBean event rather than through a callback.
        requestManager.sendRequest(ApiUrls.ZD_HIS_ANSWER_LIST, data, ZdHisAnswerResponseBean.class, this, options);
    }


    public void onEventMainThread(ZdHisAnswerResponseBean bean) {
        if (bean == null || bean.requestParams == null) {
            return;
        }
        // Only responses whose recorded caller class matches this class are handled.
        if (getClass() != bean.requestParams.callerClass) {
            return;
        }

        if (ApiUrls.ZD_HIS_ANSWER_LIST.equals(bean.requestParams.url)) {
            hideLoading();
            // page still holds the requested number at this point, so 1 means a fresh load. For
            // example, a pull-down sets page to 1, and the response clears the list, appends rows,
            // then moves page to 2.
            if (page == 1) {
                answers.clear();
            }
            if (bean.data != null && bean.data.content != null) {
                ArrayList<ZdHisAnswerResponseBean.Content> content = bean.data.content;
                answers.addAll(content);
            }
            // Advances after every handled response, whether or not rows came back.
            page++;

            if (bean.data != null) {
                // isLastPage 0 keeps a single copy of the footer attached; any other value removes
                // it.
                updateFooter(bean.data.isLastPage);
            }
            footerProgress.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);

            // Hidden first, then shown again only if the list is still empty.
            noDataLayout.setVisibility(View.GONE);

            if (answers.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                errorTipText.setText("这个人有点懒，没有回答过任何问题！");
                errorImage.setImageResource(R.drawable.bg_weikong);
                emptyButton.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    protected void initListeners() {

    }

    @Override
    public void onEventMainThread(RequestStateEvent event) {
        // Ignores events with no request parameters or from other callers.
        if (event.requestParams == null || event.requestParams.callerClass != this.getClass()) {
            return;
        }
        switch (event.state) {
            // State 1 closes the refresh header as SUCCESS. State 2 closes it as FAIL and hides
            // loading, and for the answer list it also restores the footer text and sets the error
            // text and image.
            case 1:
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            case 2:
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                hideLoading();
                if (event.requestParams.url.equals(ApiUrls.ZD_HIS_ANSWER_LIST)) {
                    refreshListView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    errorTipText.setText(context.getResources().getString(R.string.network_error2));
                    errorImage.setImageResource(R.drawable.expression02);
                    emptyButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(NetworkErrorEvent event) {
        // Applies the same error display as state 2, with a fixed network message.
        if (event.requestParams.callerClass != this.getClass()) {
            return;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        hideLoading();
        refreshListView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
        errorImage.setImageResource(R.drawable.expression02);
        emptyButton.setVisibility(View.GONE);
    }

    public void onEventMainThread(ZdPraiseEvent event) {
        // Each row matching the event's qanswerId takes hasPraise from the event, and its
        // praiseCount moves up by one when praiseOrNot is 1 and down by one otherwise. For
        // example, a count of 5 with praiseOrNot 1 becomes 6.
        if (answers != null) {
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).qanswerId == event.qanswerId) {
                    answers.get(i).hasPraise = event.praiseOrNot;
                    if (event.praiseOrNot == 1) {
                        answers.get(i).praiseCount += 1;
                    } else {
                        answers.get(i).praiseCount -= 1;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request body for the answer list; loadPage fills all three fields.
     */
    class RequestData extends BaseRequest {
        int otherUid;
        int page;
        int pageSize;
    }

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts from page 1 so the response replaces the list.
            page = 1;
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            // Pull-up requests the current page, which is the next one after the last response.
            loadPage(page);

        }
    }

    /**
     * Sends a request for the row at pos to the given url; the result comes back as a
     * PraiseResponseBean event.
     */
    private void sendPraise(int pos, String url) {
        PraiseRequestBean reqBean = new PraiseRequestBean();
        reqBean.qanswerId = answers.get(pos).qanswerId;
        RequestOptions options = new RequestOptions();
        requestManager.sendRequest(url, reqBean, PraiseResponseBean.class, this, options);
    }


    public void onEventMainThread(PraiseResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams == null) {
            return;
        }
        if (bean.requestParams.url == null) {
            return;
        }
        if (getClass() != bean.requestParams.callerClass) {
            return;
        }
        this.hideLoading();
        // With code 0 and a non-empty list, the row at praisePosition is changed according to the
        // URL called: cancel clears hasPraise and lowers the count, praise sets it and raises the
        // count. Code 1 shows the server's message as a toast.
        if (bean.code == 0 && answers.size() > 0) {
            if (bean.requestParams.url.equals(ApiUrls.ZD_CANCEL_PRAISE)) {
                answers.get(praisePosition).hasPraise = 0;
                answers.get(praisePosition).praiseCount -= 1;
            } else if (bean.requestParams.url.equals(ApiUrls.ZD_PRAISE)) {
                answers.get(praisePosition).hasPraise = 1;
                answers.get(praisePosition).praiseCount += 1;
            }
            adapter.notifyDataSetChanged();
        }
        if (bean.code == 1) {
            Toast.makeText(context, bean.data.msg, Toast.LENGTH_SHORT).show();
        }
    }

    class PraiseRequestBean extends BaseRequest {
        int qanswerId;
    }


    private void updateFooter(int lastPageFlag) {

        // Flag 0 means more pages follow: an attached footer is removed first and then added
        // again, so repeated responses do not stack copies.
        if (lastPageFlag == 0) {
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                // A failed removal is logged and the footer is still added.
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }
}
