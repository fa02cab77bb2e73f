/*
 * Shows one company's career-talk schedule as a paged pull-to-refresh list inside a view-pager
 * page. Pull-to-refresh, reload and footer clicks set loadMode and page, then loadSchedules sends
 * a request carrying the hosting activity's corp id. Results come back through the
 * onEventMainThread overloads, each of which ignores events whose source class is not this
 * fragment's activity. The result handler replaces the list on refresh or appends to it on load
 * more, and adds or removes the footer by the last-page flag. Network errors and state 2 swap the
 * list for a retry view that requests the current page again.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.ScheduleInfoAdapter;
import com.cytavo.official.bean.CompanyCareerTalkBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.EmptyViewFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司详情页中的宣讲会安排Fragment
 */
public class CompanyCareerTalkFragment extends BaseViewPagerFragment {

    private final static int STATE_NONE = 0;
    private final static int STATE_READY = 1;
    /**
     * Values of loadMode: refresh replaces the list contents, load more appends to them.
     */
    public static final int ACTION_REFRESH = 1;
    public static final int ACTION_LOAD_MORE = 2;
    /**
     * Extra key under which the clicked schedule's id is passed to CampusDetailUI.
     */
    public static final String SCHOOL_ID_KEY = "school_id";
    
    private ListView listView;
    private ScheduleInfoAdapter adapter;
    private FrameLayout emptyView;
    private View footerView, footer, progressBar;
    private TextView moreTextView;
    /**
     * Handed to the adapter at creation and afterwards only cleared or appended to, never
     * reassigned.
     */
    private ArrayList<CompanyCareerTalkBean.ScheduleInfo> scheduleList = new ArrayList<CompanyCareerTalkBean.ScheduleInfo>();

    private int loadMode = ACTION_REFRESH;
    /**
     * One-based page number; refresh resets it to 1 and each footer click raises it before the
     * request, e.g. 1 then 2 then 3.
     */
    private int page = 1;
    private int pageSize = 30;
    private TextView countTextView;
    /**
     * Current retry view inside emptyView, kept so the next error removes it before adding a new
     * one instead of stacking them.
     */
    private View retryView;
    
    @Override
    protected void onReload() {
        // Same reset as pull-to-refresh: start again from page 1 and replace the list.
        loadMode = ACTION_REFRESH;
        page = 1;
        loadSchedules();
    }
		
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        
        // The layout must be set before initViews looks up views; initAdapter needs listView and
        // initListeners needs footerView, so this order is required.
        setContentLayout(R.layout.custom_subscribed_layout);
        initViews();
        initAdapter();
        initListeners();        
        
    }
    
    private void initViews() {
        emptyView = (FrameLayout) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView)findViewById(R.id.listView);
        listView = refreshListView.getRefreshableView();
        // Kept invisible until the first non-empty result makes it visible.
        listView.setVisibility(View.INVISIBLE);

        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
        footer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreTextView = (TextView)footerView.findViewById(R.id.search_more);
        countTextView = (TextView) findViewById(R.id.count_tv);
    }
    
    private void initAdapter() {
        adapter = new ScheduleInfoAdapter(context, scheduleList);
        // The footer is added before setAdapter, which older Android versions require for footers
        // to show.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }
    
    
    private void initListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> paramPullToRefreshBase) {
                loadMode = ACTION_REFRESH;
                page = 1;
                loadSchedules();
            }
        });
            
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into scheduleList; null entries
                // are ignored.
                CompanyCareerTalkBean.ScheduleInfo scheduleInfo = scheduleList.get(position);
                if(scheduleInfo == null){
                    return;
                }
                Intent intent = new Intent(); 
                intent.putExtra(SCHOOL_ID_KEY, scheduleInfo.id); 
                intent.putExtra("logourl", scheduleInfo.corpLogo);
                intent.putExtra("companyname", scheduleInfo.companyName);
                intent.setClass(context, CampusDetailUI.class);
                startActivity(intent);
            }
        });
        
        footerView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Swaps the "more" text for the spinner; the result handler swaps them back.
                moreTextView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                
                loadMode = ACTION_LOAD_MORE;
                page ++;
                loadSchedules();
            }
        });
    }

    /**
     * 请求宣讲会安排列表
     */
    private void loadSchedules() {
        showLoading();

        CustomRequestBean bean = new CustomRequestBean();
        bean.page = page;
        // Assumes the hosting activity is CompanyIndexUI; any other host fails on this cast.
        bean.corpId = ((CompanyIndexUI)getActivity()).getCorpId();
        bean.pageSize = pageSize;
        RequestOptions options = new RequestOptions();
        // Turns off the request layer's toast option for this call.
        options.showToast = false;
        requestSender.sendRequest(ApiUrls.COMPANY_CAREER_TALKS, bean, CompanyCareerTalkBean.class, getActivity(), options);
    }

    public void onEventMainThread(CompanyCareerTalkBean bean){
    	hideLoading();
    	

        // The footer is reset before the null and source checks, so it never stays stuck on the
        // spinner.
        progressBar.setVisibility(View.GONE);
        moreTextView.setVisibility(View.VISIBLE);
        
        if (bean == null) {
            return;
        }
        
        // Responses for other activities arrive on the same event channel and are skipped here.
        if (bean.requestParams.sourceClass != getActivity().getClass()) {
            return;
        }
        
        if(bean.requestParams.url.equals(ApiUrls.COMPANY_CAREER_TALKS)) {
            List<CompanyCareerTalkBean.ScheduleInfo> scheduleInfos = bean.scheduleList;
           
            // A count of 42, for example, shows "共有42个宣讲会"; 0 hides the label.
            int total = bean.scheduleCnt;
            //如果没有数据则不显示该条
            if(bean.scheduleCnt == 0) {
                countTextView.setVisibility(View.GONE);
            } else {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText("共有" + total + "个宣讲会");
            }
            
            if(scheduleInfos != null && scheduleInfos.size() > 0) {
                emptyView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                // Refresh clears first, so page 1 with 30 items gives 30 rows; a load more of page
                // 2 with 12 items then appends them for 42 rows.
                if(loadMode == ACTION_REFRESH) {
                    scheduleList.clear();
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    
                }

                // A value of 0 keeps or re-adds the load-more footer; any other value removes it,
                // so this flag alone decides whether another page can be requested.
                if(bean.isLastPage != 0){
                    listView.removeFooterView(footerView);
                }else{
                    // Re-adding goes through the count check, so a footer already present is not
                    // added twice.
                    addFooterIfNeeded(footerView);
                }
                
                scheduleList.addAll(scheduleInfos);
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                
            } else {
                // An empty page always drops the footer. On refresh the list is cleared and the
                // empty view shown. On load more the existing rows stay and only a toast appears.
                listView.removeFooterView(footerView);
                if(loadMode == ACTION_REFRESH) {
                    scheduleList.clear();
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else if(loadMode == ACTION_LOAD_MORE) {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void onEventMainThread(NetworkErrorEvent event) {
        
        // Requires a non-null event and a request that came from this fragment's activity.
        if (event == null || event.requestParams.sourceClass != getActivity().getClass()) {
            return;
        }
        hideLoading();

        // Removes the previous retry view so only one is ever inside emptyView.
        if (retryView != null) {
            emptyView.removeView(retryView);
        }
        retryView = EmptyViewFactory.createEmptyView(context,
                -1, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry keeps the current page and loadMode, so it repeats the request
                        // that failed.
                        loadSchedules();
                    }
                });
        emptyView.addView(retryView);
        emptyView.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
    }
    
    
    @Override
    public void onEventMainThread(RequestStateEvent event) {
        if(event.requestParams == null || event.requestParams.sourceClass != getActivity().getClass()) {
            return;
        }
        
        // State 1 only ends the refresh indicator. State 2 also shows the retry view and ends the
        // refresh as failed.
        switch(event.state) {
            case 1:
                // Null-checked because this event can arrive before initViews has set
                // refreshListView.
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
               
                break;
            case 2:

                hideLoading();
                
                if (retryView != null) {
                    emptyView.removeView(retryView);
                }
                retryView = EmptyViewFactory.createEmptyView(context,
                        -1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadSchedules();
                            }
                        });
                emptyView.addView(retryView);
                emptyView.setVisibility(View.VISIBLE);
                
                if (refreshListView != null) {
                    refreshListView.setVisibility(View.GONE);
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                
                break;
        }
    }
    
    /**
     * Adds the footer only when the list has no footer at all, assuming footerView is the only one
     * ever added.
     */
    private void addFooterIfNeeded(View footerView) {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * Request body sent to COMPANY_CAREER_TALKS, filled by loadSchedules from the current page,
     * corp id and page size.
     */
    class CustomRequestBean extends BaseRequest {
        int page;
        long corpId;
        int pageSize;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
