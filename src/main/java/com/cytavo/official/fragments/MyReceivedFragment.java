/*
 * Shows a pull-to-refresh list of appraisals the user has received, fetched 30 at a time, and lets
 * a long press delete one. loadPage sends the request through the shared request manager. The
 * reply comes back as an EventBus event, and the handlers accept only events whose responseType is
 * this class. The page field holds the next page to fetch: pull-down and RefreshMyReceived reset
 * it to 1, and each reply that carries data advances it. A delete records the long-pressed
 * position and sends an APPRAISE_VISIBLE request; the row is removed only when a BaseResponse with
 * code 0 arrives.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.AppraiseAdapter2;
import com.cytavo.official.bean.AppraiseVisibleRequestBean;
import com.cytavo.official.bean.MyReceivedResponseBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.RefreshMyReceived;
import com.cytavo.official.eventbus.RefreshProfileEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyReceivedFragment  extends NewBaseFragment
implements AdapterView.OnItemLongClickListener
{
    private View emptyLayout;
    private TextView emptyTipText;
    private ImageView emptyImage;
    
    private AppraiseAdapter2 adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and then notifyDataSetChanged
     * is called, so it must not be swapped for a new list.
     */
    private ArrayList<SimpleAppraiseBean>  appraises = new ArrayList<SimpleAppraiseBean>();
    private PullToRefreshListView refreshListView3;
    private ListView               listView;
    
    private View                   footerLayout;
    private TextView               footerMoreText;
    private View                   footer;
    private View                   footerProgress;
    
    /**
     * Next page to request, starting at 1. It advances only after a reply that carries data, so a
     * failed request leaves it on the same page for a retry.
     */
    private int page = 1;
    public static final int PAGE_SIZE = 30;
    
    /**
     * Position of the last long-pressed row, read back when the delete reply arrives.
     */
    private int selectedPosition;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applies_online_student);
        initViews();
        loadPage(page);
    }
    
    private void initViews()
    {
        refreshListView3 =  (PullToRefreshListView) findView(R.id.replayback_listview);
        listView = refreshListView3.getRefreshableView();
        refreshListView3.setOnRefreshListener(new RefreshListener());
        listView.setOnItemLongClickListener(this);
        
        // The inner no-data layout starts hidden. The reply and error handlers toggle it and set
        // its text to say there is either no data or no network.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
        emptyLayout = emptyView.findViewById(R.id.no_data_layout);
        emptyImage = (ImageView) emptyView.findViewById(R.id.error_img);
        emptyImage.setBackgroundResource(R.drawable.img_nomessage);
        emptyTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
        emptyTipText.setText("还没有收到任何评价");
        emptyLayout.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);
        
        adapter = new AppraiseAdapter2(context, appraises, false);
        initFooter();
        setFooterShown(true);
        
        listView.setAdapter(adapter);
    }
        
    private void initFooter()
    {
        footerLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footer = footerLayout.findViewById(R.id.footer);
        footerProgress = footerLayout.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerLayout.findViewById(R.id.search_more);
        footer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The footer swaps its text for a spinner while the request runs, and the reply
                // handler swaps them back.
                footerMoreText.setVisibility(View.GONE);;
                footerProgress.setVisibility(View.VISIBLE);
                
                // Requests the current value of page, which already points one past the last page
                // loaded.
                loadPage(page);
                
            }
        });
    }
    
    /**
     * Keeps at most one copy of the footer. Showing it first removes any footer already present
     * and then adds it again, so repeated true calls don't stack footers. A failed removal is
     * logged and the add still runs.
     */
    private void setFooterShown(boolean show)
    {
        if (show) 
        {
            try
            {
                if (listView.getFooterViewsCount() > 0) 
                {
                    listView.removeFooterView(footerLayout);
                }
            }
            catch (Exception e)
            {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerLayout);
        }
        else 
        {
            listView.removeFooterView(footerLayout);
        }
    }
    
    /**
     * The showLoading here is matched by hideLoading in the reply and failure handlers.
     * RequestOptions are left at their defaults.
     */
    private void loadPage(int page)
    {
        showLoading();
        RequestData data = new RequestData();
        data.page = page;
        data.pageSize = PAGE_SIZE;
        RequestOptions options = new RequestOptions();
        requestManager.sendRequest(ApiUrls.MY_RECEIVED_APPRAISE, data, MyReceivedResponseBean.class, this, options);
    }

    public void onEventMainThread(MyReceivedResponseBean bean) {
    	if (bean == null) {
    		return;
    	}
    	// Every subscriber with this event type receives the reply, so it is matched by the
    	// responseType recorded with the request.
    	if (getClass() != bean.requestParams.responseType) {
    		return;
    	}
    	hideLoading();
    	/* 设置数据 */
    	if (bean.data != null && bean.data.appraiseData != null) {
    		// A reply for page 1 replaces the list, and later pages append. Example: a first reply
    		// with 30 items and isLastPage false leaves 30 rows, page 2 and the footer shown. A
    		// second reply with 12 items and isLastPage true then leaves 42 rows, page 3 and no
    		// footer.
    		if(page == 1){
    			appraises.clear();
    		}
    		page++;
    		setFooterShown(!bean.data.isLastPage);
    		footerProgress.setVisibility(View.GONE);
    		footerMoreText.setVisibility(View.VISIBLE);
    		emptyLayout.setVisibility(View.GONE);
    		// An empty page shows the no-data text, even on a later page where the earlier rows
    		// stay in the list.
    		if (bean.data.appraiseData.size() == 0) {
    			emptyLayout.setVisibility(View.VISIBLE);
    			emptyTipText.setText("还没有收到任何评价");
    		}
    		appraises.addAll(bean.data.appraiseData);
    		adapter.notifyDataSetChanged();
    	}
    	else if(page == 1){
    		emptyLayout.setVisibility(View.VISIBLE);
    		emptyTipText.setText("还没有收到任何评价");
    		appraises.clear();
    		adapter.notifyDataSetChanged();
    	}
    }
    /**
     * 网络请求状态对应的事件
     */
    @Override
    public void onEventMainThread(RequestStateEvent event) {
    	// Overrides the base handler. On state 1 it only ends the pull animation and leaves hiding
    	// the loading dialog to the reply handler.
    	if (event.requestParams == null || event.requestParams.responseType != this.getClass()) {
    		return;
    	}
    	switch (event.state) {
    	case 1:
    		if(refreshListView3 != null) {
    			refreshListView3.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
    		}
    		break;
    		
    	case 2:
    		if (refreshListView3 != null) {
    			refreshListView3.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
    		}
    		hideLoading();
    		// Only a failed request to this URL puts the network error text in the empty view.
    		// Other failed requests from this fragment just end the refresh and hide the dialog.
    		if (event.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.RECEIVED_APPRAISE_PATH)) {
    			refreshListView3.setVisibility(View.VISIBLE);
    			emptyLayout.setVisibility(View.VISIBLE);
    			emptyTipText.setText(context.getResources().getString(R.string.network_error2));
    		}
    		break;
    		
    	default:
    		break;
    	}
    }
    
    /**
     * 网络异常
     */
    public void onEventMainThread(NetworkErrorEvent event) {
    	// Any network failure of a request from this fragment replaces the empty text with a
    	// no-network message. The list stays visible so the user can pull again.
    	if (event.requestParams.responseType != this.getClass()) {
    		return;
    	}
    	if(refreshListView3 != null) {
    		refreshListView3.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
    	}
    	hideLoading();
    	refreshListView3.setVisibility(View.VISIBLE);
    	emptyLayout.setVisibility(View.VISIBLE);
    	emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }

    
    
    @Override
    public void onDestroy()
    {
        // Unregistering from EventBus and closing the dialogs happen in the base class.
        super.onDestroy();
    }
    
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 
    {

        /* 下拉刷新 */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase)
        {
            // Pull-down reloads from the first page, and the reply handler clears the list because
            // page is 1.
            page = 1;
            loadPage(page);
        }

        /* 加载更多 */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase)
        {
            // Pull-up fetches the page after the last one loaded, since the previous reply already
            // advanced page.
            loadPage(page);
        }
        
    }


    /**
     * Request body for loadPage, carrying the page number and the page size.
     */
    class RequestData extends BaseRequest
    {
        int page;
        int pageSize;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position is used unchanged, both to pick the row now and to remove it when the
		// delete reply comes back.
		this.selectedPosition = position;
		showDeleteConfirm(appraises.get(position));
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void showDeleteConfirm(final SimpleAppraiseBean appraise) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle("删除评价");
        dialog.setMessage("确定要删除此条评价吗？");
        // The positive button carries the cancel label and only closes the dialog. The negative
        // button carries the delete label and sends the request.
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            	dialog.dismiss();

                AppraiseVisibleRequestBean requestBean = new AppraiseVisibleRequestBean();
                requestBean.appraiseId = String.valueOf(appraise.appraiseId);
                // handleType is 3 for an appraisal already viewed and 2 otherwise. The id is sent
                // as a string in both cases.
                if(appraise.viewed){
                	requestBean.handleType = 3;
                }else{
                	requestBean.handleType = 2;
                }
                requestDelete(requestBean);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
	private void requestDelete(AppraiseVisibleRequestBean bean) {
		// Sent through the application's request queue with this fragment as receiver, so the
		// reply arrives as the BaseResponse event handled below.
		CytavoApp.getInstance().requestQueue.sendRequest(ApiUrls.APPRAISE_VISIBLE, bean, BaseResponse.class, this, null);
	}
	
	public void onEventMainThread(BaseResponse response) {
		if (response == null) {
			return;
		}
		if(response.requestParams == null) {
			return;
		}
		if(response.requestParams.url == null) {
			return;
		}
		if(this.getClass() != response.requestParams.responseType) {
			return;
		}
		// Only replies to APPRAISE_VISIBLE are handled, so other BaseResponse events for this
		// fragment are ignored.
		if(!response.requestParams.url.equals(ApiUrls.APPRAISE_VISIBLE)) {
			return;
		}
		if(response.code == 0){
			// Removes by the position recorded at the long press, so the list must not have been
			// reloaded or reordered between the press and this reply. Any code other than 0 leaves
			// the row in place.
			appraises.remove(selectedPosition);
			// Posts RefreshProfileEvent so that other subscribers can update after the removal.
			EventBus.getDefault().post(new RefreshProfileEvent());
			if(appraises.isEmpty()){
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTipText.setText("还没有收到任何评价");
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	 @SuppressWarnings("unused")
	public void onEventMainThread(RefreshMyReceived event){
		//刷新我收到的评价
			page = 1;
            // Runs when a RefreshMyReceived event is posted. It restarts at page 1 so the reply
            // replaces the whole list.
            loadPage(page);
	}
}
