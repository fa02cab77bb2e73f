/*
 * Shows a paged list of questions that another user follows, fetched from ZD_HIS_CONCERN_URL for
 * the user id taken from the hosting ZdAnswerPersonDetailActivity. loadPage sends a request, and
 * the reply is handled in the onEventMainThread overloads, which ignore events whose request class
 * or URL belongs elsewhere. The shared page counter drives paging: each handled response
 * increments it, a pull-down resets it to 1 so the next response clears the list, and a pull-up or
 * a footer click requests the page it currently points to. Tapping a row opens
 * AnsweredDetailActivity for that question. The empty view is reused for the no-data message and
 * for network-error messages.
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

import com.cytavo.official.adapters.QuestionListAdapter;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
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
import com.cytavo.official.ui.ZdHotListenerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

public class ZdHisConcernFragment extends ListViewFragment implements AdapterView.OnItemClickListener {

    /**
     * Request body for one page: loadPage fills page, a fixed pageSize of 30 and otherUid before
     * handing it to requestManager.
     */
    class RequestData extends BaseRequest {
        int page;

        int pageSize;

        int otherUid;

    }

    /**
     * Requests whatever page the counter holds, so the first call fetches page 1 and later calls
     * fetch the page after the last one received.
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

    /**
     * The adapter is given this same instance, so responses change it in place and then call
     * notifyDataSetChanged rather than assigning a new list.
     */
    private ArrayList<ZdMyConcernResponseBean.Content> concerns = new ArrayList<ZdMyConcernResponseBean.Content>();

    private View footerView;

    private View footerClickView;

    private View footerProgressBar;

    private TextView footerMoreText;

    private AppPreferences loader;

    private QuestionListAdapter adapter;

    /**
     * Next page to request, starting at 1; the response handler increments it and a pull-down sets
     * it back to 1.
     */
    private int page = 1;

    /**
     * Target user id read from the host activity in initViews and copied into each request by
     * loadPage.
     */
    private int otherUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before setupListeners, because setupListeners uses emptyButton and
        // adapter, which initViews creates.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zd_my_listener);
        initViews();
        setupListeners();

    }

    private void setupListeners() {
        emptyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZdHotListenerActivity.class);
                startActivity(intent);
            }
        });
        adapter.setEmptyHint("还没有人拯救TA");

    }

    private void initViews() {
        // The fragment must be hosted by ZdAnswerPersonDetailActivity; any other host makes this
        // cast throw ClassCastException.
        otherUid = ((ZdAnswerPersonDetailActivity) getActivity()).getTargetUid();

        titleLayout = (RelativeLayout) findView(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);

        refreshListView = (PullToRefreshListView) findView(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullRefreshListener());
        // The empty view is inflated on its own and registered with setEmptyView; its tip text,
        // image and button are rewritten later by the response and error handlers.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zd_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        errorTipText = (TextView) view.findViewById(R.id.error_tip_tv);
        errorImage = (ImageView) view.findViewById(R.id.error_img);
        emptyButton = (TextView) view.findViewById(R.id.zd_empty_btn);
        emptyButton.setText("看看热门答主");

        listView.setEmptyView(view);
        adapter = new QuestionListAdapter(getActivity(), concerns);
        adapter.setCurrentUid(otherUid);
        // initFooter only inflates the footer; it is attached to the list later by updateFooter,
        // once a response reports that more pages remain.
        initFooter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setCategory(7);
    }


    private void initFooter() {

        // Inflates through context cast to Activity. A footer click swaps the label for the
        // progress bar and requests the counter's page, which after a response already points past
        // the last loaded page.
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

        // position is used directly as an index into concerns; when the list is empty, nothing
        // opens. The question id travels under the extra key questionId.
        ZdMyConcernResponseBean.Content concern = null;
        if (concerns != null && concerns.size() > 0) {
            concern = concerns.get(position);
        }

        if (concern != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AnsweredDetailActivity.class);
            intent.putExtra("questionId", concern.questionId);
            startActivity(intent);
        }
    }

    /**
     * Pull-down restarts at page 1 so the next response replaces the list; pull-up requests the
     * page after the last one received.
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
        // Results are not returned here: they arrive later as a ZdMyConcernResponseBean in
        // onEventMainThread, which calls hideLoading.
        showLoading();
        RequestData data = new RequestData();
        data.page = mPage;
        data.pageSize = 30;
        data.otherUid = otherUid;
        RequestOptions options = new RequestOptions();
        requestManager.request(ApiUrls.ZD_HIS_CONCERN_URL, data, ZdMyConcernResponseBean.class, this, options);
    }

    /**
     * Example: after page 1 returns 30 items, page becomes 2; a footer click requests page 2, and
     * its items are appended because page is no longer 1. A pull-down in between sets page back to
     * 1, so the following response clears the list first.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ZdMyConcernResponseBean responseBean) {
        if (responseBean == null || responseBean.requestParams == null)
            return;
        // Only responses whose request came from this same fragment class and targets this URL are
        // processed.
        if (getClass() != responseBean.requestParams.clazz)
            return;
        if (ApiUrls.ZD_HIS_CONCERN_URL.equals(responseBean.requestParams.url)) {
            hideLoading();
            // The check reads the counter at response time, so a clear happens only when the
            // counter was reset to 1 before this reply.
            if (page == 1) {
                concerns.clear();
            }
            if (responseBean.data != null && responseBean.data.content != null) {
                ArrayList<ZdMyConcernResponseBean.Content> content = responseBean.data.content;
                concerns.addAll(content);
            }
            // Incremented even when data or content is null, so a reply without items still
            // advances the counter.
            page++;
            // With null data, updateFooter is skipped and the footer keeps its previous state.
            if (responseBean.data != null) {
                updateFooter(responseBean.data.isLastPage);
            }
            footerProgressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);

            // Hidden first and shown again only if nothing has been loaded after merging, so the
            // no-data message appears only for an empty result.
            emptyLayout.setVisibility(View.GONE);

            if (concerns.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                errorTipText.setText("他还没有关注过任何问题");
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
        // State 1 ends the pull-to-refresh as a success. State 2 ends it as a failure, hides
        // loading and, for this fragment's URL, restores the footer label, writes the error text
        // and image into the empty view and hides its button.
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
                if (event.requestParams.url.equals(ApiUrls.ZD_HIS_CONCERN_URL)) {
                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.VISIBLE);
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
        // Handles a network error for any request from this fragment class, with no URL check: it
        // ends the refresh as failed and puts the offline message and image into the empty view.
        if (event.requestParams.clazz != getClass()) {
            return;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        hideLoading();
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.VISIBLE);
        errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
        errorImage.setImageResource(R.drawable.expression02);
        emptyButton.setVisibility(View.GONE);
    }

    // Shows the load-more footer only while further pages remain.
    private void updateFooter(final int isLastPage) {
        // Removing before adding keeps at most one copy of the footer across repeated responses;
        // an exception from the removal is logged through CrashHandler and the add still runs.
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
            // Any non-zero isLastPage takes the footer off, so the final page shows no load-more
            // row.
            listView.removeFooterView(footerView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
