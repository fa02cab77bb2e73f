/*
 * Lists the user's appraises of friends in a pull-to-refresh list, one page of 30 at a time, and
 * opens a profile card when a row is tapped. loadAppraises sends a request through requestManager,
 * and results arrive as events. onEventMainThread(MyReceivedResponseBean) fills the shared
 * appraises list that the adapter reads. RequestStateEvent and NetworkErrorEvent end the pull
 * animation and show error text. The page field is the next page to request: it starts at 1, rises
 * after each response with data and returns to 1 on pull-down.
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
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.AppraiseAdapter;
import com.cytavo.official.bean.MyReceivedResponseBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.SelfCardActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

public class MyAppraiseFragment extends NewBaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshListView2;
    private ListView listView;
    /**
     * 加载更多
     */
    private View footerView;
    private View footer;
    private TextView moreText;
    private View progressBar;


    private AppraiseAdapter adapter;
    /**
     * Backing list shared with AppraiseAdapter. It is only cleared or appended to in place, each
     * time followed by notifyDataSetChanged, and never replaced.
     */
    private ArrayList<SimpleAppraiseBean> appraises = new ArrayList<SimpleAppraiseBean>();

    public static final int PAGE_SIZE = 30;

    private View emptyLayout;
    private TextView errorTipText;
    private ImageView errorImage;
    /**
     * Next page to request. For example, after two responses with data it is 3, so a footer tap or
     * pull-up asks for page 3.
     */
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applies_online_student);
        initViews();
        // The first request is sent in onCreate, right after the views are set up.
        loadAppraises(page);
    }

    private void initViews() {
        refreshListView2 = (PullToRefreshListView) findView(R.id.replayback_listview);
        listView = refreshListView2.getRefreshableView();
        refreshListView2.setOnRefreshListener(new PullRefreshListener());
        listView.setOnItemClickListener(this);
        // The empty layout inside this view starts hidden. The handlers show it with a message
        // when there are no appraises or a request fails.
        View view = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        errorTipText = (TextView) view.findViewById(R.id.error_tip_tv);
        errorTipText.setText("还没有对好友进行评价");
        errorImage = (ImageView) view.findViewById(R.id.error_img);
        errorImage.setBackgroundResource(R.drawable.img_nomessage);
        emptyLayout.setVisibility(View.GONE);
        listView.setEmptyView(view);
        adapter = new AppraiseAdapter(context, appraises);
        initFooter();
        // The footer is attached before setAdapter and stays until a response reports the last
        // page.
        setFooterVisible(true);
        listView.setAdapter(adapter);
    }

    private void initFooter() {
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);

        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // page already points one past the last loaded page, so this loads the next one.
                loadAppraises(page);
            }
        });

    }

    private void setFooterVisible(boolean visible) {
        if (visible) {
            try {
                // Removal happens only when some footer is present; footerView is then added
                // again, so it ends up as the last footer.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 获取评价列表
     */
    private void loadAppraises(int page) {
        showLoading();
        RequestData data = new RequestData();
        data.page = page;
        data.pageSize = PAGE_SIZE;
        RequestOptions requestOptions = new RequestOptions();
        requestManager.sendRequest(ApiUrls.MY_APPRAISE_LIST, data, MyReceivedResponseBean.class, this, requestOptions);
    }

    public void onEventMainThread(MyReceivedResponseBean event) {
        if (event == null) {
            return;
        }

        // Only responses whose request params carry this fragment's class as responseType are
        // handled.
        if (getClass() != event.requestParams.responseType) {
            return;
        }

        hideLoading();
        if (event.data == null || event.data.appraiseData == null) {
            // With no data, the list is cleared and the empty message shown only on a first-page
            // load; a failed later page keeps the rows already shown.
            if (page == 1) {
                emptyLayout.setVisibility(View.VISIBLE);
                errorTipText.setText("还没有对好友进行评价");
                appraises.clear();
                adapter.notifyDataSetChanged();
            }
            return;
        } else {
            // page == 1 here means a first load or a pull-down reset, so old rows are dropped
            // before the new ones are added.
            if (page == 1) {
                appraises.clear();
            }
            page++;

            setFooterVisible(!event.data.isLastPage);

            progressBar.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // An empty page shows the empty message, whatever the page number.
            if (event.data.appraiseData.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                errorTipText.setText("还没有对好友进行评价");
            }
            appraises.addAll(event.data.appraiseData);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams == null || event.requestParams.responseType != getClass()) {
            return;
        }

        // State 1 ends the pull with SUCCESS and state 2 with FAIL. The network error text appears
        // only when the request URL equals BASE_URL plus APPRAISE_PATH.
        switch (event.state) {
            case 1:
                if (refreshListView2 != null) {
                    refreshListView2.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            case 2:
                if (refreshListView2 != null) {
                    refreshListView2.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                hideLoading();
                if (event.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.APPRAISE_PATH)) {
                    refreshListView2.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    errorTipText.setText(context.getResources().getString(R.string.network_error2));
                }
                break;
            default:
                break;
        }
    }


    /**
     * On a network error for this fragment's request, the pull ends as failed and the empty layout
     * shows the network message, whatever the list holds.
     */
    public void onEventMainThread(NetworkErrorEvent event) {
        if (event.requestParams.responseType != getClass()) {
            return;
        }

        if (refreshListView2 != null) {
            refreshListView2.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        hideLoading();
        refreshListView2.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Pull-down resets page to 1, so the response clears the list; pull-up asks for the current
     * next page and appends.
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            page = 1;
            loadAppraises(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadAppraises(page);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openProfile(appraises.get(position).toUid + "");
    }

    class RequestData extends BaseRequest {
        int page;
        int pageSize;
    }

    private void openProfile(String uid) {
        // Comparing the session tag with the tapped uid decides between opening the own card with
        // no extras and another user's card with the uid extra.
        if (CytavoApp.getInstance().getSessionTag().equals(String.valueOf(uid))) {
            Intent intent = new Intent(context, SelfCardActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SelfCardActivity.class);
            intent.putExtra("uid", uid);
            context.startActivity(intent);
        }
    }
}
