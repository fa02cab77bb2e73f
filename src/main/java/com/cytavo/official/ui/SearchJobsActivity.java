/*
 * Lets the user search jobs by keyword, page through the results and return the tapped job to the
 * calling screen. A keyboard search action, a pull-down or a footer tap sets currentPage and
 * loadMode and then calls loadJobs, which sends the request through mHttpExecutor. The reply
 * arrives in onEventMainThread(MySubJobResponseBean), which reads loadMode to decide whether to
 * replace or append to jobs. Request-state and network-error events close the spinners, and an
 * error also steps the page back. Tapping a row returns that job with RESULT_OK.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.JobAdapter;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.bean.MySubJobResponseBean.Job;
import com.cytavo.official.bean.SearchJobsRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位搜索
 * 
 */
public class SearchJobsActivity extends BaseCustomTitleActivity {

	private ListView jobListView;
	private PullToRefreshListView pullListView;
	private JobAdapter jobAdapter;
	/**
	 * The adapter is built on this list, so it is only changed in place with clear and addAll and
	 * then notified, never reassigned.
	 */
	private List<Job> jobs = new ArrayList<MySubJobResponseBean.Job>();
	/** 空视图 */
	private View emptyView;

	/** 加载更多的本地视图对象 */
	private View footerView;
	/** 加载更多布局 */
	private View footerLayout;
	/** 加载更多进度条 */
	private View loadingView;
	/** 加载更多点击点 */
	private TextView moreText;

	private static final int PAGE_SIZE = 30;
	/**
	 * One-based page number. It is reset to 1 by a new search or a pull-down, raised before each
	 * load-more, and lowered again after a network error.
	 */
	private int currentPage = 1;
	/**
	 * Read when a reply arrives rather than when the request is sent, so it reflects the most
	 * recent request.
	 */
	private int loadMode = MODE_REFRESH;
	/** 刷新模式 */
	public static final int MODE_REFRESH = 0;
	/** 加载更多模式 */
	public static final int MODE_LOAD_MORE = 1;
	private EditText searchEdit;
	/**
	 * Set only by the keyboard search action, and reused by pull-down and footer loads; it stays
	 * null until the first search.
	 */
	String searchKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_jobs, "搜索职位");
		initViews();
		setupAdapter();
		setupListeners();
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
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(editorActionListener);
		pullListView = (PullToRefreshListView) findViewById(R.id.hr_jobs_pull_listview);
		jobListView = pullListView.getRefreshableView();
		// Only the pull-down gesture is enabled, so further pages are fetched through the footer
		// tap.
		pullListView.setMode(Mode.PULL_FROM_START);

		// The footer starts hidden and is made visible only once the first reply with data
		// arrives.
		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		loadingView = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		// The footer is added here, before setupAdapter sets the adapter, which older platform
		// versions require.
		jobListView.addFooterView(footerView);
		emptyView = findViewById(R.id.emtytext);
	}

	private void setupAdapter() {
		// The guard makes a repeated call keep the existing adapter rather than build a second
		// one.
		if (jobAdapter == null) {
			jobAdapter = new JobAdapter(this, jobs);
			jobListView.setAdapter(jobAdapter);
		}
	}

	private void setupListeners() {
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 in refresh mode, so the reply replaces the list
				// instead of appending to it.
				currentPage = 1;
				loadMode = MODE_REFRESH;
				loadJobs(currentPage, searchKeyword);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage += 1;
				loadMode = MODE_LOAD_MORE;
				loadJobs(currentPage, searchKeyword);
			}
		});

		jobListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes jobs directly.
				Job job = jobs.get(position);
				returnJob(job);
			}
		});

		footerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible progress bar means a load-more is already in flight, so repeated taps
				// are ignored.
				if (loadingView.getVisibility() == View.VISIBLE) {
					return;
				}
				moreText.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				// More pages are requested only once a first page is in the list.
				if (jobs != null && jobs.size() > 0) {
					currentPage++;
					loadMode = MODE_LOAD_MORE;
					loadJobs(currentPage, searchKeyword);
				}
			}
		});
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search key is handled, and false is always returned, so the event is not
			// consumed.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				// The text is trimmed, so whitespace-only input is treated as empty and shows the
				// toast instead of searching.
				searchKeyword = searchEdit.getText().toString().trim();
				if (TextUtil.isEmpty(searchKeyword)) {
					Toast.makeText(mContext, "搜索内容不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					currentPage = 1;
					loadMode = MODE_REFRESH;
					loadJobs(currentPage, searchKeyword);
				}
			}
			return false;
		}
	};

	private void loadJobs(int page, String keywords) {
		// The dialog is closed by the request-state or network-error handler, not here.
		showLoadingDialog();
		SearchJobsRequestBean searchJobsRequestBean = new SearchJobsRequestBean();
		searchJobsRequestBean.page = page;
		searchJobsRequestBean.pageSize = PAGE_SIZE;
		searchJobsRequestBean.keywords = keywords;
		RequestOptions requestOptions = new RequestOptions();
		// The reply handlers below accept only events whose requestParams.requestClass equals this
		// class.
		mHttpExecutor.sendRequest(ApiUrls.SEARCH_JOBS_URL, searchJobsRequestBean,
				MySubJobResponseBean.class, this, requestOptions);
	}

	public void onEventMainThread(MySubJobResponseBean mySubJobResponseBean) {

		if (mySubJobResponseBean == null || mySubJobResponseBean.requestParams.requestClass != getClass()) {
			return;
		}
		if (mySubJobResponseBean.data != null
				&& mySubJobResponseBean.data.jobs != null) {
			// In refresh mode the list is replaced; in load-more mode it is appended to. For
			// example, page 1 gives 30 rows and a later page-2 reply of 30 brings the list to 60.
			switch (loadMode) {
			case MODE_REFRESH:
				jobs.clear();
				// An empty refresh hides the list and shows the empty view instead.
				if (mySubJobResponseBean.data.jobs.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					jobListView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					jobListView.setVisibility(View.VISIBLE);
					jobs.addAll(mySubJobResponseBean.data.jobs);
				}
				break;
			case MODE_LOAD_MORE:
				jobs.addAll(mySubJobResponseBean.data.jobs);
				break;
			default:
				break;
			}
			jobAdapter.notifyDataSetChanged();
			// The footer is shown after any reply with data, and isLastPage then decides whether
			// it stays attached.
			footerView.setVisibility(View.VISIBLE);
			if (mySubJobResponseBean.data.isLastPage) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}

		} else {
			// A reply without data shows the empty view in either mode.
			emptyView.setVisibility(View.VISIBLE);
			jobListView.setVisibility(View.GONE);
		}
	}

	/**
	 * When visible, the footer is removed and re-added so it is attached exactly once; a failed
	 * removal is logged and ignored.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible == true) {
			try {
				jobListView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			jobListView.addFooterView(footerView);
		}
		if (visible == false) {
			jobListView.removeFooterView(footerView);
		}
	}

	public void onEventMainThread(RequestStateEvent requestStateEvent) {
		if (requestStateEvent.requestParams == null ||  requestStateEvent.requestParams.requestClass != getClass()) {
			return;
		}
		// States 1 and 2 both end the pull refresh, close the dialog and swap the progress bar
		// back to the "more" text; other states are ignored.
		switch (requestStateEvent.state) {
		case 1:
		case 2:
			if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			closeLoadingDialog();
			loadingView.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
		if (networkErrorEvent.requestParams.requestClass != getClass()) {
			return;
		}
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
		// The page is rolled back so a retry asks for the same page; for example, a failed load of
		// page 3 leaves currentPage at 2, and the next load-more requests 3 again.
		if (loadMode == MODE_LOAD_MORE && currentPage > 1) {
			currentPage--;
		}
		closeLoadingDialog();
		loadingView.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
	}

	private void returnJob(Job job) {
		Intent intent = new Intent();
		// The caller reads the chosen job from the result under the key "job_key".
		intent.putExtra("job_key", job);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
