package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.RecordAdapter;
import com.cytavo.official.bean.RecordListBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.ApplyBackListStatusEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ApplyBackDetailActivity;
import com.cytavo.official.widget.CustomResDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * Pages start at 1 with 30 records each. page is the next page to request and advances after each
 * handled response.
 */
public class AppliesNormalFragment extends BaseViewPagerFragment implements AdapterView.OnItemClickListener {
    private View footerView;
    private View footerContainer;
    private View footerProgress;
    private TextView footerMoreText;
    private RecordAdapter adapter;
    private ListView listView;
    private PullToRefreshListView refreshList;
    private View emptyLayout;
    private TextView emptyText;

    private ArrayList<RecordListBean> records = new ArrayList<RecordListBean>();
    private AppPreferences applyBackManager;
    private int page = 1;

    private static final String TAG = "AppliesNormalFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applyback_list);
        applyBackManager = AppPreferences.getInstance(context);
        initViews();
        initHook();
    }

    @Override
    protected void loadFirstPage() {
        // Uses the current page, which is not reset to 1 here.
        loadPage(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // While this argument is set, the list reloads on every resume.
            boolean flag = bundle.getBoolean("from_notification", false);
            if (flag) {
                loadPage(page);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        refreshList = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(this);
        refreshList.setOnRefreshListener(new RefreshListener());

        View nofollowLayout = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
        emptyLayout = nofollowLayout.findViewById(R.id.no_data_layout);
        emptyText = (TextView) nofollowLayout.findViewById(R.id.error_tip_tv);
        listView.setEmptyView(nofollowLayout);

        adapter = new RecordAdapter(context, records);
        initFooter();
        // The footer starts visible and is removed once a response brings fewer than 30 records.
        setFooterVisible(true);
        listView.setAdapter(adapter);

    }

    private void initFooter() {
        footerView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_footer, null);
        footerContainer = footerView.findViewById(R.id.footer);
        footerProgress = footerView
                .findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                // page has already been advanced past the last response, so this fetches the
                // following page.
                loadPage(page);
            }
        });
    }



    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 1 makes the next response clear records before adding.
            page = 1;
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Loads the next page without clearing.
            loadPage(page);
        }

    }


    private void loadPage(int page) {
        showLoading();
        RequestData request = new RequestData();
        request.page = page;
        request.pageSize = 30;
        RequestOptions op = new RequestOptions();
        // The response body is parsed as a list of RecordListBean.
        op.responseType = new TypeToken<ArrayList<RecordListBean>>() {
        }.getType();
        httpHelper.sendRequest(ApiUrls.BASE_URL + ApiUrls.APPLY_RECORD_LIST, request,
                RecordListBean.class, this, op);
    }

    class RequestData extends BaseRequest {
        int page, pageSize;
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onEventMainThread(NewResponseListBean response) {

        // Bus events reach every subscriber, so only responses requested by this class are
        // handled.
        if (getClass() != response.requestParams.callerClass) {
            return;
        }

        if (response.requestParams.url.equals(
                ApiUrls.BASE_URL + ApiUrls.APPLY_RECORD_LIST)) {
            hideLoading();
            ArrayList<RecordListBean> data = (ArrayList<RecordListBean>) response.responseList;

            // Checked before page++ below: page 1 means this response replaces the list.
            boolean resetData = page == 1;

            if (resetData) {
                records.clear();
            }
            // Advances even for an empty page. A short page (for example 12 of 30) removes the
            // footer.
            page++;
            // footer
            if (data.size() < 30) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }

            footerProgress.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);
            records.addAll(data);

            emptyLayout.setVisibility(View.GONE);

            if (records.size() > 0) {
                // The guide dialog appears once, the first time any record loads; the flag is
                // cleared before it is shown.
                if (applyBackManager.isFirstToHr()) {
                    applyBackManager.clearFirstToHr();
                    showGuideDialog();
                }
            }

            if (records.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText
                        .setText(context.getResources().getString(
                                R.string.company_discussion_hint));
            }
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshList.setVisibility(View.VISIBLE);

            updateUnreadBadge();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onEventMainThread(RequestStateEvent event) {
        // Not filtered by caller class, so any request's state updates this list's refresh header.
        switch (event.state) {
            case 1:
                if (refreshList != null) {
                    refreshList.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            case 2:
                if (refreshList != null) {
                    refreshList.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                hideLoading();
                if (event.requestParams.url
                        .equals(ApiUrls.BASE_URL + ApiUrls.APPLY_RECORD_LIST)) {
                    refreshList.setVisibility(View.VISIBLE);
                    emptyText.setText(context.getResources().getString(
                            R.string.network_error2));
                }
                break;
        }
    }

    public void onEventMainThread(NetworkErrorEvent event) {
        if (event.requestParams.callerClass != getClass()) {
            return;
        }
        if (refreshList != null) {
            refreshList.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        hideLoading();
        refreshList.setVisibility(View.VISIBLE);
        emptyText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }

    private void setFooterVisible(boolean visible) {
        if (visible) {
            try {
                // Removes the existing footer first so that it is never added twice.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            if (records == null || records.isEmpty()) {
                return;
            }
            // Positions map directly onto records, because no header view is added.
            if (records.get(position) != null) {
                String id1 = records.get(position).getId();
                Intent mIntent = new Intent(context, ApplyBackDetailActivity.class);
                mIntent.putExtra("clickIndex", position);
                mIntent.putExtra("applyId", id1);
                startActivity(mIntent);
                // Marked read locally right after the detail screen is launched.
                records.get(position).setIsRead(1);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }

    }

    /**
     * Counts records whose stored applyBack flag is not 1 and broadcasts that number. Nothing is
     * sent when records is empty.
     */
    private void updateUnreadBadge() {
        if (records.size() > 0) {
            int num = 0;
            for (int i = 0; i < records.size(); i++) {
                int applyBack = applyBackManager.getApplyBack(records.get(i)
                        .getId());
                if (applyBack == 1) {
                } else {
                    num++;
                }
            }
            Intent intent = new Intent("com.cytavo.official.notification.update");
            intent.putExtra("applyBackNum", num);
            context.sendBroadcast(intent);
        }
    }

    private void showGuideDialog() {
        try {
            final CustomResDialog dialog = new CustomResDialog(context, R.layout.dlg_hrcommuicate);
            TextView mTextView = (TextView) dialog.findViewById(R.id.tvGo);
            mTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();

        }
    }

    /**
     * 沟通意向状态变化事件
     **/
    public void onEventMainThread(ApplyBackListStatusEvent intent) {
        // Status 1 sets apply status 12 and status 2 sets 13; other statuses are ignored. clickId
        // is used directly as an index into records.
        if (intent.status == 1) {
            records.get(intent.clickId).setApplyStatus(12);
            records.get(intent.clickId).setUpdateDate(intent.time);
            adapter.notifyDataSetChanged();
        } else if (intent.status == 2) {
            records.get(intent.clickId).setApplyStatus(13);
            records.get(intent.clickId).setUpdateDate(intent.time);
            adapter.notifyDataSetChanged();
        }
    }


    private void initHook() {

    }
}
