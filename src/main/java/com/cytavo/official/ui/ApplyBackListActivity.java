/*
 * Shows the user's delivery-feedback records as a paged pull-to-refresh list. loadPage sends a
 * request for one page of PAGE_SIZE records. Results arrive through the event-bus callbacks named
 * onEventMainThread, and each one ignores requests whose requestClass is not this activity. The
 * list response appends the page to records, advances pageIndex, and keeps the "load more" footer
 * only when a full page came back. Pull-down resets pageIndex to 1 so the next response replaces
 * the list. A status event updates one record in place after its detail screen changes it.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.RecordAdapter;
import com.cytavo.official.bean.RecordListBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.eventbus.ApplyBackListStatusEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomResDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * <p>
 * 投递反馈：显示投递记录列表
 * </p>
 * <p/>
 */
public class ApplyBackListActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {
    private final static String TAG = "ApplyBackListActivity";

    // 列表
    private PullToRefreshListView pullListView;

    private ListView listView;

    private RecordAdapter adapter;

    private View footerView;

    private TextView footerMoreText;

    private View footerProgress;

    private View footerClickArea;


    private TextView emptyTipText;

    private View emptyLayout;

    // 数据
    private ArrayList<RecordListBean> records = new ArrayList<RecordListBean>();

    /**
     * Page size sent with every request, and also the cutoff for deciding whether another page may
     * exist.
     */
    private final static int PAGE_SIZE = 30;

    /**
     * Page number the next request asks for. It starts at 1, goes up by one per list response, and
     * is set back to 1 by pull-down.
     */
    private int pageIndex = 1;

    private AppPreferences settings;

    private void initHook(){

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_applyback_list, "投递反馈");

        showLoadingDialog();

        settings = AppPreferences.getInstance(mContext);

        setupList();

        initHook();
        // First load always asks for page 1, so the response handler starts from an empty list.
        loadPage(pageIndex);
    }



    /**
     * 列表
     */
    private void setupList() {
        pullListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        pullListView.setOnRefreshListener(new RefreshListener());


        // 没有结果
        View empty = LayoutInflater.from(mContext).inflate(R.layout.search_empty, null);
        emptyLayout = empty.findViewById(R.id.no_data_layout);
        emptyTipText = (TextView) empty.findViewById(R.id.error_tip_tv);

        // The empty view is inflated without a parent; its tip text is rewritten by the response
        // and error handlers.
        listView.setEmptyView(empty);

        // The adapter is given the records list itself, so adding to or clearing records followed
        // by notifyDataSetChanged updates the rows.
        adapter = new RecordAdapter(mContext, records);
        setupFooter();
        // The footer is added before setAdapter because ListView on older Android versions rejects
        // addFooterView once an adapter is set.
        setFooterShown(true);

        listView.setAdapter(adapter);
    }

    private void setupFooter() {
        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickArea = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

        // 点击加载更多
        footerClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the "more" text for the spinner; the list response switches them back.
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                loadPage(pageIndex);
            }
        });
    }

    private void loadPage(int index) {
        showLoadingDialog();

        RequestData body = new RequestData();
        body.page = index;
        body.pageSize = PAGE_SIZE;
        RequestOptions options = new RequestOptions();
        // Tells the executor to parse the reply as a list of RecordListBean; the response handler
        // casts responseList to that same type.
        options.responseType = new TypeToken<ArrayList<RecordListBean>>() {
        }.getType();

        mHttpExecutor.sendRequest(ApiUrls.APPLY_API + ApiUrls.APPLY_BACK_LIST_PATH, body,
                RecordListBean.class, this, options);
    }

    public void onEventMainThread(NewResponseListBean response) {
        if (response == null || response.requestParams == null) {
            return;
        }
        // Responses are posted to every subscriber, so the requestClass check drops replies to
        // requests made by other screens.
        if (getClass() != response.requestParams.requestClass) {
            return;
        }
        if ((ApiUrls.APPLY_API + ApiUrls.APPLY_BACK_LIST_PATH).equals(response.requestParams.url)) {
            closeLoadingDialog();
            ArrayList<RecordListBean> recordList = (ArrayList<RecordListBean>) response.responseList;
            // Page 1 means a first load or a pull-down refresh, so the old rows are dropped before
            // the new page is appended.
            if (pageIndex == 1) {
                records.clear();
            }

            pageIndex++;
            // Example: a reply of 30 records keeps the footer so page pageIndex can be fetched
            // next; a reply of 12 removes it because no further page is expected.
            setFooterShown(recordList.size() >= PAGE_SIZE);
            footerProgress.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);
            records.addAll(recordList);

            // The empty layout is hidden first and shown again below only when the combined list
            // is still empty.
            emptyLayout.setVisibility(View.GONE);
            // The flag is cleared before the dialog opens, so the hint appears at most once, on
            // the first load that returns any record.
            if (records.size() > 0 && settings.isFirstToHr()) {
                settings.clearFirstToHr();
                showHintDialog();
            }

            if (records.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyTipText.setText(mContext.getResources().getString(R.string.company_discussion_hint));
            }
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.VISIBLE);

            // The unread count is recomputed over all loaded records after every page.
            sendUnreadBroadcast();
        }
    }

    public void onEventMainThread(RequestStateEvent event){
        if(event.requestParams == null ||event.requestParams.requestClass != getClass()){
            return ;
        }
        // State 1 ends the pull animation as a success and state 2 as a failure; other states are
        // ignored.
        switch(event.state){
            case 1:{
                if (pullListView != null) {
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            }
            case 2:{
                if (pullListView != null) {
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                closeLoadingDialog();
                // Only a failed list request replaces the empty-view tip with the network error
                // text.
                if (event.requestParams.url.equals(ApiUrls.APPLY_API + ApiUrls.APPLY_BACK_LIST_PATH)) {
                    // no network
                    pullListView.setVisibility(View.VISIBLE);
                    emptyTipText.setText(mContext.getResources().getString(R.string.network_error2));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent errorEvent) {
        // Same class filter as the other handlers, so errors from other screens' requests are
        // ignored.
        if (errorEvent.requestParams.requestClass != getClass()) {
            return;
        }
        if (pullListView != null) {
            pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        closeLoadingDialog();
        pullListView.setVisibility(View.VISIBLE);
        emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }

    private void setFooterShown(boolean shown) {
        // When showing, any footer already attached is removed first so footerView is not added
        // twice; an exception there is logged and the add still runs.
        if (shown) {// 显示底
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e){
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {// 隐藏底
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (records == null || records.isEmpty()) {
                return;
            }
            if (records.get(position) != null) {
                String applyId = records.get(position).getId();

                Intent intent = new Intent(mContext, ApplyBackDetailActivity.class);
                // clickIndex is the row position; ApplyBackListStatusEvent.clickId is later used
                // as an index into records in the same way.
                intent.putExtra("clickIndex", position);
                intent.putExtra("applyId", applyId);
                startActivity(intent);
                // The row is marked read locally as soon as the detail screen is opened.
                records.get(position).setIsRead(1);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e){
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Request body holding the page number and page size for the list request.
     */
    class RequestData extends BaseRequest {
        int page;

        int pageSize;
    }

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 1 makes the response handler clear the old rows before adding the fresh
            // page.
            pageIndex = 1;
            loadPage(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up asks for the same page the footer would load next.
            loadPage(pageIndex);
        }
    }

    private void sendUnreadBroadcast() {
        // Example: 5 loaded records, 2 of them stored with apply-back flag 1, gives applyBackNum
        // 3. Nothing is broadcast while the list is empty.
        if (records.size() > 0) {
            int unreaded = 0;
            for (int i = 0; i < records.size(); i++) {
                if (settings.getApplyBack(records.get(i).getId()) != 1) unreaded++;
            }
            Intent intent = new Intent("com.cytavo.official.notification.update");
            intent.putExtra("applyBackNum", unreaded);
            mContext.sendBroadcast(intent);
        }
    }

    private void showHintDialog() {
        try {
            final CustomResDialog dialog;
            // The dialog's tvGo button only dismisses it; any failure while building or showing it
            // is logged.
            dialog = new CustomResDialog(this, R.layout.dlg_hrcommuicate);

            TextView btnGo = (TextView) dialog.findViewById(R.id.tvGo);
            btnGo.setOnClickListener(new View.OnClickListener() {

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

    public void onEventMainThread(ApplyBackListStatusEvent event) {
        // Status 1 sets applyStatus 12 and status 2 sets 13, each with the event's time as the
        // update date; any other status changes nothing.
        if (event.status == 1) {
            records.get(event.clickId).setApplyStatus(12);
            records.get(event.clickId).setUpdateDate(event.time);
            adapter.notifyDataSetChanged();
        } else if (event.status == 2) {
            records.get(event.clickId).setApplyStatus(13);
            records.get(event.clickId).setUpdateDate(event.time);
            adapter.notifyDataSetChanged();
        }
    }
}
