/*
 * Shows the user's jobs in a pull-to-refresh list and returns the tapped job to the calling
 * activity as its result. loadJobs posts a page request with an HttpCallback. On success the
 * callback replaces or appends jobs, depending on the mode captured when the request was sent; on
 * failure or no network it rolls the page number back. Pull-down resets to page 1 in refresh mode,
 * while pull-up and the footer advance the page in load-more mode. onFinish, onFailed and onNoNet
 * each reset the footer's spinner and text so the next load-more can start.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.JobAdapter;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.bean.MySubJobResponseBean.Job;
import com.cytavo.official.bean.MySubJobsRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MySubJobFragment extends NewBaseFragment {

	private ListView listView;
	private View emptyView;

	/**
	 * Backing list shared with the adapter. It is changed in place and then notifyDataSetChanged
	 * is called.
	 */
	private List<Job> jobs = new ArrayList<MySubJobResponseBean.Job>();

	private PullToRefreshListView refreshListView4;
	private JobAdapter adapter;

	private View footerLayout;
	private TextView footerMoreText;
	private View footer;
	private View footerProgress;

	/**
	 * page and loadMode are set just before each request, which keeps its own copies. A mode of
	 * MODE_REFRESH replaces the list; MODE_LOAD_MORE appends to it.
	 */
	private int page = 1;
	/**
	 * 后台请求方式(下拉或上拉加载更多)
	 */
	private int loadMode = MODE_REFRESH;

	/**
	 * 下拉
	 */
	public static final int MODE_REFRESH = 0;
	/**
	 * 上拉加载更多
	 */
	public static final int MODE_LOAD_MORE = 1;

	private static final int PAGE_SIZE = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_jobs);
		initViews();
		initAdapter();
		initListeners();
		showLoading();
		loadJobs(page);
	}

	private void initViews() {
		refreshListView4 = (PullToRefreshListView) findView(R.id.hr_jobs_pull_listview);
		listView = refreshListView4.getRefreshableView();
		refreshListView4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// The footer is added once here but stays hidden until the first successful reply makes it
		// visible.
		footerLayout = getActivity().getLayoutInflater().inflate(R.layout.item_footer, null);
		footer = footerLayout.findViewById(R.id.footer);
		footerProgress = footerLayout.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerLayout.findViewById(R.id.search_more);
		footerLayout.setVisibility(View.GONE);

		listView.addFooterView(footerLayout);

		emptyView = findView(R.id.emtytext);
        
		 ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(getActivity().getString(R.string.my_pub_jobs_empty));
	}

	/**
	 * Creates the adapter only once, so a second call keeps the same adapter and list.
	 */
	private void initAdapter() {
		if (adapter == null) {
			adapter = new JobAdapter(getActivity(), jobs);
			listView.setAdapter(adapter);
		}
	}

	private void initListeners() {

		refreshListView4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			/**
			 * 下拉刷新时回调
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadMode = MODE_REFRESH;

				loadJobs(page);
			}

			/**
			 * 上滑到底部上拉加载更多时回调
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is advanced before the request is sent. onFailed and onNoNet undo the step
				// if the request does not succeed.
				page = page + 1;
				loadMode = MODE_LOAD_MORE;
				loadJobs(page);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions count header rows, so they are shifted to list indices. Headers
				// and the footer row fall outside 0 to jobs.size()-1 and are ignored. Example:
				// with one header, position 1 maps to job 0, and position jobs.size()+1 is the
				// footer.
				int index = position - listView.getHeaderViewsCount();
				if (index < 0 || index >= jobs.size()) {
					return;
				}
				Job job = jobs.get(index);
				returnJob(job);
			}
		});
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // A visible spinner means a load-more is already running, so repeated taps don't
			    // send a second request.
			    if(footerProgress.getVisibility() == View.VISIBLE){
                    return;
                }
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
			
				// Load-more runs only once some jobs have been loaded.
				if (jobs != null && jobs.size() > 0) {
					page = page + 1;
					loadMode = MODE_LOAD_MORE;
					loadJobs(page);
				}
			}
		});
	}

	private void loadJobs(int page) {
		// Copies of page and loadMode are taken so the callbacks judge each reply by the request
		// that produced it, not by later changes to the fields.
		final int requestPage = page;
		final int mode = loadMode;
		MySubJobsRequestBean bean = new MySubJobsRequestBean();
		bean.page = page;
		bean.pageSize = PAGE_SIZE;
		final RequestOptions requestOptions = new RequestOptions();
		RequestManager.getInstance().postRequest(ApiUrls.MY_SUB_JOBS, bean, MySubJobResponseBean.class, requestOptions, context,
				new HttpCallback() {

					@Override
					public void onSuccess(Object o) {
						MySubJobResponseBean bean = (MySubJobResponseBean) o;
						super.onSuccess(bean);
						// A reply without data or jobs shows the empty view in either mode.
						if (bean.data != null && bean.data.jobs != null) {
							switch (mode) {
							case MODE_REFRESH:
								// Refresh replaces everything. An empty first page hides the list
								// and shows the empty view instead of an empty list.
								jobs.clear();
								if (bean.data.jobs.isEmpty()) {
									emptyView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									emptyView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									jobs.addAll(bean.data.jobs);
								}
								break;
							case MODE_LOAD_MORE:
								// Drops a late load-more reply if page has moved since it was
								// sent. Example: load-more for page 3 is in flight, the user pulls
								// down and page becomes 1; the page 3 reply then sees 1 != 3 and
								// is not appended.
								if (MySubJobFragment.this.page != requestPage) {
									break;
								}
								jobs.addAll(bean.data.jobs);
								break;
							}
							adapter.notifyDataSetChanged();
							// The footer becomes visible on the first successful reply, and
							// isLastPage then decides whether it stays attached.
							footerLayout.setVisibility(View.VISIBLE);
							if (bean.data.isLastPage) {
								// 沒有更多
								setFooterShown(false);
							} else {
								// 有更多
								setFooterShown(true);
							}
						} else {
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (refreshListView4 != null) {
							refreshListView4.onRefreshComplete();
						}
						hideLoading();
						footerProgress.setVisibility(View.GONE);
			    		footerMoreText.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailed(String error) {
						super.onFailed(error);
						// Rolls back a failed load-more only if no newer request has changed page
						// meanwhile. Example: page 3 fails while page is still 3, so page returns
						// to 2 and the next load-more asks for page 3 again.
						if (mode == MODE_LOAD_MORE && MySubJobFragment.this.page == requestPage) {
							MySubJobFragment.this.page = requestPage - 1;
						}
						if (refreshListView4 != null) {
							refreshListView4.onRefreshComplete();
						}
						hideLoading();
						footerProgress.setVisibility(View.GONE);
			    		footerMoreText.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						// Applies the same rollback as onFailed, for a request that found no
						// network.
						if (mode == MODE_LOAD_MORE && MySubJobFragment.this.page == requestPage) {
							MySubJobFragment.this.page = requestPage - 1;
						}
						if (refreshListView4 != null) {
							refreshListView4.onRefreshComplete();
						}
						hideLoading();
						footerProgress.setVisibility(View.GONE);
			    		footerMoreText.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Removing before adding keeps a single footer when it is shown repeatedly. A failed removal
	 * is logged and the footer is still added.
	 */
	private void setFooterShown(boolean show) {
		if (show) {
			try {
				listView.removeFooterView(footerLayout);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerLayout);
		}
		if (!show) {
			listView.removeFooterView(footerLayout);
		}
	}
	
	/**
	 * Hands the job back under "job_key" with RESULT_OK and finishes the activity, so the first
	 * valid tap ends this screen.
	 */
	private void returnJob(Job job) {
	    Intent returnIntent = new Intent();    
        returnIntent.putExtra("job_key", job);    
        getActivity().setResult(Activity.RESULT_OK,returnIntent);    
        getActivity().finish(); 
	}
}
