/*
 * Shows a paged list of questions linked to another user, fetched from ZD_HIS_LISTENER_URL with
 * the uid read from the hosting ZdAnswerPersonDetailActivity and rendered by QuestionAdapter over
 * listenerItems. loadPage issues the request, and onEventMainThread receives the
 * ZdHisListenerResponseBean, dropping events raised for another class or URL. The page field is
 * shared state: responses increment it, a pull-down resets it to 1 so the next reply clears
 * listenerItems, and a pull-up or a footer click fetches the page it points to. Row taps open
 * AnsweredDetailActivity. The inflated empty view carries both the empty message and the
 * network-error messages.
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

import com.cytavo.official.adapters.QuestionAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZdHisListenerBean;
import com.cytavo.official.bean.ZdHisListenerResponseBean;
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
import java.util.List;

public class ZdHisStoleListenerFragment extends ListViewFragment implements AdapterView.OnItemClickListener {

    /**
     * Request body built by loadPage: the page number, a fixed pageSize of 30 and the target uid.
     */
    class RequestData extends BaseRequest {
        int page;

        int pageSize;

        int uid;

    }

    /**
     * Fetches the page the counter currently holds: page 1 at first, then the page after the last
     * one received.
     */
    @Override
    protected void loadData() {

        loadPage(page);
    }

    private View emptyLayout;

    private ListView listView;

    private TextView emptyButton;

    private RelativeLayout titleLayout;

    private TextView errorTipText;

    private ImageView errorImage;

    private View footerView;

    private View footerClickView;

    private View footerProgressBar;

    private TextView footerMoreText;

    private List<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();

    private AppPreferences loader;

    private QuestionAdapter adapter;

    /**
     * Next page to request, starting at 1; incremented per handled response and reset by a
     * pull-down.
     */
    private int page = 1;

    /**
     * Target user id set in setupListeners from the host activity and sent with each page request.
     */
    private int uid;

    /**
     * Shared with QuestionAdapter as the same instance, so updates are made in place and followed
     * by notifyDataSetChanged.
     */
    private ArrayList<ZdHisListenerBean> listenerItems = new ArrayList<ZdHisListenerBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.zd_my_answer_detail_fragment);
        // setupListeners does the view lookup, adapter creation and uid read as well as wiring
        // listeners, so it runs after setContentLayout.
        setupListeners();

    }

    private void setupListeners() {
        // Throws ClassCastException unless the fragment is hosted by ZdAnswerPersonDetailActivity.
        uid = ((ZdAnswerPersonDetailActivity) getActivity()).getTargetUid();

        titleLayout = (RelativeLayout) findView(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);

        refreshListView = (PullToRefreshListView) findView(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullRefreshListener());
        // Inflated separately and registered with setEmptyView; the response and error handlers
        // later fill its tip text and image.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zd_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        errorTipText = (TextView) view.findViewById(R.id.error_tip_tv);
        errorImage = (ImageView) view.findViewById(R.id.error_img);
        emptyButton = (TextView) view.findViewById(R.id.zd_empty_btn);

        listView.setEmptyView(view);
        adapter = new QuestionAdapter(context, listenerItems);
        // Only inflates the footer here; updateFooter attaches or removes it depending on each
        // response's isLastPage.
        initFooter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initFooter() {

        // A footer click hides the label, shows the progress bar and requests the counter's page;
        // the response handler swaps them back.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickView = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerClickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadPage(page);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses position as a direct index into listenerItems and does nothing while the list is
        // empty; the chosen item's questionId is passed to AnsweredDetailActivity.
        ZdHisListenerBean item = null;
        if (listenerItems != null && listenerItems.size() > 0) {
            item = listenerItems.get(position);
        }
        if (item != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AnsweredDetailActivity.class);
            intent.putExtra("questionId", item.questionId);
            startActivity(intent);
        }
    }

    /**
     * Pull-down sets page to 1 so the next reply replaces the list; pull-up asks for the page
     * after the last one received.
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPage(page);

        }
    }

    private void loadPage(int mPage) {
        // The reply arrives asynchronously as a ZdHisListenerResponseBean in onEventMainThread,
        // which hides the loading state again.
        showLoading();
        RequestData data = new RequestData();
        data.page = mPage;
        data.pageSize = 30;
        data.uid = uid;
        RequestOptions options = new RequestOptions();
        requestManager.request(ApiUrls.ZD_HIS_LISTENER_URL, data, ZdHisListenerResponseBean.class, this, options);
    }

    /**
     * Example: page 1 returns 30 items and page becomes 2; a pull-up then requests page 2 and
     * appends. A pull-down resets page to 1, so the next reply clears the 60 items before adding
     * the new ones.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ZdHisListenerResponseBean responseBean) {
        if (responseBean == null || responseBean.requestParams == null)
            return;
        // Ignores replies to requests made by another class, and then requires this fragment's
        // URL.
        if (getClass() != responseBean.requestParams.clazz)
            return;
        if (ApiUrls.ZD_HIS_LISTENER_URL.equals(responseBean.requestParams.url)) {
            hideLoading();
            if (page == 1) {
                listenerItems.clear();
            }
            if (responseBean.data != null && responseBean.data.content != null) {
                ArrayList<ZdHisListenerBean> content = responseBean.data.content;

                listenerItems.addAll(content);
            }
            // Advances even when content is null, so an empty reply still moves paging forward.
            page++;
            if (responseBean.data != null) {
                updateFooter(responseBean.data.isLastPage);
            }
            footerProgressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);

            // Reset before the size check so the empty message shows only when no items remain
            // after merging.
            emptyLayout.setVisibility(View.GONE);

            if (listenerItems.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                errorTipText.setText("TA还没有浏览过任何问题哦");
                errorImage.setImageResource(R.drawable.bg_weikong);
                emptyButton.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

            listView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams == null)
            return;
        if (event.requestParams.clazz != getClass()) {
            return;
        }
        // State 1 closes the refresh header as a success. State 2 closes it as a failure, hides
        // loading and, for this URL, restores the footer label, shows the error text and image and
        // hides the empty button.
        switch (event.state) {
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
                if (event.requestParams.url.equals(ApiUrls.ZD_HIS_LISTENER_URL)) {
                    refreshListView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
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

    @SuppressWarnings("unused")
    public void onEventMainThread(NetworkErrorEvent event) {
        // Reacts to a network error for any request from this fragment class, with no URL check,
        // ending the refresh as failed and showing the offline message.
        if (event.requestParams.clazz != getClass()) {
            return;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        hideLoading();
        refreshListView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
        errorImage.setImageResource(R.drawable.expression02);
        emptyButton.setVisibility(View.GONE);
    }

    // Shows the load-more footer only while further pages remain.
    private void updateFooter(final int isLastPage) {
        // Removing an existing footer before adding keeps a single copy across repeated replies; a
        // removal failure is only logged through CrashHandler.
        if (isLastPage == 0) {
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            // A non-zero isLastPage drops the footer so the last page has no load-more row.
            listView.removeFooterView(footerView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
