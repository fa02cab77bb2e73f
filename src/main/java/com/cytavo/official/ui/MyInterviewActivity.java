/*
 * Shows the interview schedule for one chosen date as a paged list, with the todayCnt and nearCnt
 * counts in a header. The date starts as today and can be changed through a drop-down
 * YearDataDialog, whose choice arrives as a MyinterviewEventBus event. Every load goes through
 * loadInterviews, which posts a paged request. Results come back on the main thread as events, and
 * each handler drops events that another class started. The page field is shared by the
 * pull-to-refresh listener, the footer click and the response handler, which resets the list on
 * page 1 and then moves page forward.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.MyInterviewAdapter;
import com.cytavo.official.bean.MyInterviewResonseBean;
import com.cytavo.official.bean.MyinterviewEventBus;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.widget.YearDataDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的面试
 *
 */
public class MyInterviewActivity extends BaseCustomTitleActivity {
    /**
     * Set to this activity in onCreate and used to reach resources, inflate layouts and start
     * activities.
     */
    private Context context;

    private RelativeLayout headerLayout;

    private TextView dateView;
    private TextView todayCountView;
    private TextView nearCountView;

    private PullToRefreshListView refreshListView;
    private ListView listView;

    /**
     * Next page to request. It starts at 1, goes back to 1 for a new date or a pull-down, and goes
     * up by one after each accepted response.
     */
    private int page = 1;

    /**
     * Backing list shared with the adapter. It is cleared only when a page-1 response arrives;
     * other pages are appended.
     */
    private ArrayList<MyInterviewResonseBean.MyInterviewList> interviews = new ArrayList<MyInterviewResonseBean.MyInterviewList>();
    private MyInterviewAdapter adapter;

    /**
     * footerView is the inflated footer row that is added to and removed from the list; footer,
     * footerProgressBar and footerMoreText are views inside it.
     */
    private View footerView;
    private View footer;
    private View footerProgressBar;
    private TextView footerMoreText;

    private View emptyLayout;
    private TextView errorTipText;
    private ImageView errorImage;

    /**
     * Date sent with every request and shown in dateView. It is formatted by DateTimeUtils at
     * start and replaced by the date carried in MyinterviewEventBus.
     */
    private String date;

    /**
     * Created on the first tap on dateView, so it is null until then.
     */
    private YearDataDialog yearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity's two-argument setContentView takes the layout and the title text.
        setContentView(R.layout.my_interview_data, "我的面试");
        context = this;
        // initViews must run before initListeners, because initListeners writes to dateView and
        // starts the first load, and the response handler uses the adapter, footer and empty views
        // built here.
        initViews();
        initListeners();
        
        //友盟EVENT事件
  	  	MobclickAgent.onEvent(context,context.getResources().getString(R.string.schedule_C));
    }
	
    public void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.touRelativeLayout);

        dateView = (TextView) findViewById(R.id.date);
        todayCountView = (TextView) findViewById(R.id.dateNumber);
        nearCountView = (TextView) findViewById(R.id.nearCount);

        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new MyInterviewRefreshListener());

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and set as the list's empty view. emptyLayout, errorImage and
        // errorTipText are reused later to switch between the no-data look and the network-failure
        // look.
        View v = inflater.inflate(R.layout.search_empty, null);
        emptyLayout = v.findViewById(R.id.no_data_layout);
        errorImage = (ImageView) v.findViewById(R.id.error_img);
        errorImage.setBackgroundResource(R.drawable.bg_weikong);
        errorTipText = (TextView) v.findViewById(R.id.error_tip_tv);
        listView.setEmptyView(v);

        // The adapter holds the same interviews list, so later changes only need
        // notifyDataSetChanged.
        adapter = new MyInterviewAdapter(this, interviews);
        initFooter();
		//不要调用addFooter，这个方法用在回调里面
		listView.setAdapter(adapter);
    }
    
	/**
	 * Closes the dialog, resets page to 1 so the response replaces the current list, shows the new
	 * date and loads it.
	 */
	public void onEventMainThread (MyinterviewEventBus event) {
		yearDialog.dismiss();
		page = 1;
		date = event.date;
		dateView.setText(date);
		loadInterviews(page, date);
    }

	private void initFooter() {
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer,
				null);
		footer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// Loads the page that the last response already moved forward. For example, after page 1
		// is handled page is 2, so a tap requests page 2 and its rows are appended. The progress
		// bar replaces the text until the response handler swaps them back.
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadInterviews(page, date);
			}
		});

	}

    /**
     * The page argument, not the field, is what gets sent. Each request asks for up to 30 rows.
     * uid comes from Integer.parseInt on the current user id, which throws NumberFormatException
     * if that id is not a decimal integer.
     */
    public void loadInterviews(int page, String date) {
        showLoadingDialog();
		RequestData postData = new RequestData();
		postData.page = page;
		postData.pageSize = 30;
		postData.uid = Integer.parseInt(CytavoApp.getCurrentUserId());
		postData.date = date;
		RequestOptions option = new RequestOptions();
        mHttpExecutor.execute(ApiUrls.INTERVIEW_LIST_URL, postData, MyInterviewResonseBean.class, this, option);
    }

    private void initListeners() {
        // The first load happens here with today's date and page 1, so the views from initViews
        // must already exist.
        date = DateTimeUtils.formatDate(System.currentTimeMillis());
        dateView.setText(date);
        loadInterviews(page, date);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(yearDialog == null) {
                    yearDialog = new YearDataDialog(context);
                }
                yearDialog.showAsDropDown(headerLayout);
            }
        });

        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                            View view, int i, long l) {
                        // Opens the position details for the tapped row and passes its jid.
                        Intent intent = new Intent(context,
                                PositionDetailActivity.class);
                        intent.putExtra("jid",
                                interviews.get(i).jid);
                        context.startActivity(intent);
                    }
                });

    }

    /**
     * Skips responses that have no request parameters or whose callerClass is not this class, so
     * results of requests from other screens are ignored.
     */
    public void onEventMainThread(MyInterviewResonseBean mresponseBean) {
    	if (mresponseBean == null || mresponseBean.requestParams == null) {
			return;
		}
    	Class clazz = getClass();
    	if (clazz != mresponseBean.requestParams.callerClass) {
    		return;
    	}
        closeLoadingDialog();
		// Example: with page 1 the list is emptied, up to 30 rows are added and page becomes 2.
		// The next response, for page 2, adds its rows after those.
		if (page == 1) {
			interviews.clear();
		}
        if(mresponseBean.data != null && mresponseBean.data.content != null) {
            ArrayList<MyInterviewResonseBean.MyInterviewList> l = mresponseBean.data.content;
            interviews.addAll(l);
        }
		// page moves forward even when data or content is null, so a response with no rows still
		// goes on to the next page.
		page++;
		if (mresponseBean.data != null) {
            int isLastPage = mresponseBean.data.isLastPage;
            todayCountView.setText(mresponseBean.data.todayCnt + "");
            nearCountView.setText(mresponseBean.data.nearCnt + "");
			updateFooterVisibility(isLastPage);
		}
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // The empty layout is hidden first and shown with the no-schedule text and image only when
        // the list ends up empty after this response.
        if(interviews.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            errorTipText.setText("暂没有面试安排");
            errorImage.setBackgroundResource(R.drawable.bg_weikong);
        }
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.VISIBLE);
    }

    /**
     * State 1 ends the pull-to-refresh with SUCCESS. State 2 ends it with FAIL, closes the loading
     * dialog and, only for the interview list URL, switches the empty view to the network-error
     * text and image. All other states are ignored.
     */
    public void onEventMainThread(RequestStateEvent event) {
   	 if (event.requestParams == null || event.requestParams.callerClass != getClass()) {
			return;
		}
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
	   		 closeLoadingDialog();
	   		if(event.requestParams.url.equals(ApiUrls.INTERVIEW_LIST_URL)){
				refreshListView.setVisibility(View.VISIBLE);
				 errorTipText.setText(context.getResources().getString(R.string.network_error2));
				 errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
	   		}
            break;
        default:
            break;
        }
    }

    /**
     * For requests from this class, ends any refresh as failed and shows the network-failure text
     * and crying image in the empty view.
     */
    @Override
    public void onEventMainThread (NetworkErrorEvent event) {
        if (event.requestParams.callerClass != getClass()) {
			return;
		}
    	 if (refreshListView != null) {
			 refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		 }
    	 closeLoadingDialog();
    	 refreshListView.setVisibility(View.VISIBLE);
         errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
         errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * 请求的参数
	 *
	 */
	class RequestData extends BaseRequest {
		/**
		 * Fields filled by loadInterviews for each request.
		 */
		public int page;
		public int uid;
		public String date;
		public int pageSize;
	}

	/**
	 * A pull-down resets to page 1 so the result replaces the list. A pull-up requests the current
	 * page field, which the last response already moved forward.
	 */
	class MyInterviewRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page = 1;
			loadInterviews(page, date);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadInterviews(page, date);
		}
	}
	/**
	 * 更新footer view的显示
	 * 
	 * @param isLastPage
	 */
	private void updateFooterVisibility(int isLastPage) {
		// With isLastPage 0 the load-more footer is removed if present and then added, so only one
		// copy is attached. A failure during removal is logged through CrashHandler and does not
		// stop the add. Any other value removes the footer.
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
			listView.removeFooterView(footerView);
		}
	}
}
