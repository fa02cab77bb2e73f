/*
 * Shows a paged list of jobs for the company id passed in the launching intent, fetched 30 at a
 * time through the shared HTTP executor. A pull-down resets to page 1 and replaces the list; a
 * pull-up or a footer tap requests page + 1 and appends to it. The loadMode field is set before
 * each request and read by the response callback to choose between replacing and appending.
 * Results and request states arrive through onEventMainThread overloads, each filtered by caller
 * class. Those callbacks hide the spinners and show the footer only after a full page.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.HrJobsAdapter2;
import com.cytavo.official.bean.HrJobsBean;
import com.cytavo.official.bean.OnlineApplyJobsRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网申职位列表
 */
public class OnlineApplyJobsActivity extends BaseCustomTitleActivity {
	
	/**
	 * Sent as the page size; a response with fewer items is treated as the last page and removes
	 * the footer.
	 */
	private static final int PAGE_SIZE = 30;
	/**
	 * 分页加载，事件模式：刷新
	 */
	public static final int MODE_REFRESH = 0;
	/**
	 * 分页加载，事件模式：加载更多
	 */
	public static final int MODE_LOAD_MORE = 1;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private HrJobsAdapter2 adapter;
	/**
	 * Handed to the adapter by reference, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<HrJobsBean> jobs = new ArrayList<HrJobsBean>();
	private View footerView;
	private View footer;
	private View progressBar;
	private TextView moreText;
	private int corpId;
	/**
	 * Number of the last page merged into jobs; a load-more request asks for page + 1.
	 */
	private int page = 1;
	/**
	 * Written by every trigger just before requestJobs and read when the response is handled.
	 */
	private int loadMode = MODE_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_jobs, "网申职位");

		if (getIntent() != null) {
			// Falls back to 0 when the extra is absent; the request is still sent with that id.
			corpId = getIntent().getIntExtra("corpid", 0);
		}
		initViews();
		initAdapter();
		initListeners();

		// The dialog is closed by the RequestStateEvent handler when the state is 1 or 2.
		showLoadingDialog();
		requestJobs(corpId, page);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initViews() {
		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.hr_jobs_pull_listview);
		listView = pullToRefreshListView.getRefreshableView();
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		// Added hidden and before initAdapter sets the adapter; the first response makes it
		// visible.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new HrJobsAdapter2(this, jobs);
			listView.setAdapter(adapter);
		}
	}

	private void initListeners() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 with MODE_REFRESH makes the response clear the list
						// before adding.
						page = 1;
						loadMode = MODE_REFRESH;
						requestJobs(corpId, page);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The next page is requested, and the page is advanced only when its
						// response arrives; loadMode tells the response handler to append.
						loadMode = MODE_LOAD_MORE;
						requestJobs(corpId, page + 1);
					}
				});

		// 职位点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HrJobsBean job = jobs.get(position);
				if (job != null) {
					openJobDetail(job.jid, job.corpLogo);
				}
			}
		});
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps while the progress bar shows, so a second request for the same page
				// is not sent.
				if (progressBar.getVisibility() == View.VISIBLE) {
					return;
				}

				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// With no jobs loaded, no request is sent from the footer.
				if (jobs != null && jobs.size() > 0) {
					loadMode = MODE_LOAD_MORE;
					requestJobs(corpId, page + 1);
				}
			}
		});
	}

	private void openJobDetail(String jid, String corpLogo) {
		Intent intent = new Intent(this, PositionDetailActivity.class);
		intent.putExtra("jid", jid);
		startActivity(intent);
	}

	/**
	 * The page argument only fills the request; the field page changes solely in the response
	 * handler.
	 */
	private void requestJobs(int corpId, int page) {
		OnlineApplyJobsRequestBean bean = new OnlineApplyJobsRequestBean();
		bean.corpId = corpId;
		bean.page = page;
		bean.pageSize = PAGE_SIZE;

		RequestOptions options = new RequestOptions();
		// The TypeToken keeps the ArrayList<HrJobsBean> generic type, so Gson can build the list.
		options.responseType = new TypeToken<ArrayList<HrJobsBean>>() {
		}.getType();
		mHttpExecutor.sendRequest(ApiUrls.JOBS_HOST + ApiUrls.ONLINE_APPLY_JOBS_PATH,
				bean, HrJobsBean.class, this, options);
	}

	// ////////////////////
	//
	// 请求回调
	//
	// ////////////////////

	/**
	 * 请求回调，HR职位信息
	 */
	public void onEventMainThread(NewResponseListBean<HrJobsBean> response) {
		if (response == null) {
			return;
		}
		// 非本Activity的请求
		if (response.requestParams.callerClass != this.getClass()
				|| !response.requestParams.url.equals(ApiUrls.JOBS_HOST
						+ ApiUrls.ONLINE_APPLY_JOBS_PATH)) {
			return;
		}
		// A null list shows the toast and then skips every update below.
		if (response.responseList == null || response.responseList.size()==0) {
			Toast.makeText(mContext, "没有网申职位", Toast.LENGTH_LONG).show();
		}
		if( response.responseList!=null){

 
		switch (this.loadMode) {
		case MODE_REFRESH: {
			this.jobs.clear();
			this.jobs.addAll(response.responseList);
			adapter.notifyDataSetChanged();
			break;
		}
		case MODE_LOAD_MORE: {
			// Page advances only on a successful load-more response, so after a failed request a
			// retry asks for the same page; e.g. page 2 shown, tap requests 3, success sets page
			// to 3.
			this.page += 1;
			this.jobs.addAll(response.responseList);
			adapter.notifyDataSetChanged();
			break;
		}
		}
		footerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
		// E.g. 30 items keep the footer for more loads, 12 items remove it.
		if (response.responseList.size() < PAGE_SIZE) {
			setFooterVisible(false);
		} else {
			setFooterVisible(true);
		}
		}
	}

	/**
	 * 设置列表尾部是否可见
	 */
	private void setFooterVisible(boolean visible) {
		// Removing before adding keeps at most one copy of the footer; a failed removal is logged
		// and the add still runs.
		if (visible) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}

		if (!visible) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 请求状态回调，结束或出错时收起刷新和加载状态
	 */
	public void onEventMainThread(RequestStateEvent event) {
		// 非本Activity的请求
		if (event.requestParams == null || event.requestParams.callerClass != this.getClass()) {
			return;
		}
		// States 1 and 2 get the same handling: the pull-to-refresh ends, the dialog closes, and
		// the footer goes back to its text.
		switch (event.state) {
		case 1:
		case 2:
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}
			this.closeLoadingDialog();
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
