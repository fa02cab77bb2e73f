/*
 * Shows the interview-stage candidate list inside a parent CandidateFragment, with
 * pull-to-refresh, paged loading and, unless opened for one job, job and interview-state filters.
 * onCreate builds the views before binding listeners and fetches filter options, and each time the
 * page becomes visible the list is reloaded from page 1. listRequest is shared state: the filter
 * dialogs write jobSeq and interviewType into it, refreshList resets it to page 1 and replaces the
 * rows, and loadMoreCandidates appends rows and advances its page. The job dialog pages separately
 * through the page field, and the empty, network-error and header-count views are switched by
 * showListState and hideStateViews.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.ActivityStack;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.adapter.CandidateListAdapter;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateRemoveFromListEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateFilterConditionRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateListRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 【面试】候选人列表
 */
public class InterviewCandidateListFragment extends CandidateBaseFragment {

	/**
	 * Same list instance handed to the adapter in initViews, so clearing or adding here followed
	 * by notifyDataSetChanged is what updates the screen.
	 */
	private ArrayList<CandidateInfoBean> candidates = new ArrayList<>();
	// 列表的请求数据bean
	private CandidateListRequestBean listRequest = new CandidateListRequestBean();
	/** 应聘职位筛选分页加载的page，不能和列表请求参数混用 */
	private int page = 1;

	/** 简历总数 */
	private int candidateCount;
	/** 职位id */
	private int jobSeq;
	/** 是否从单个职位进入 */
	private boolean fromSingleJob;

	/**
	 * Receives interviewCount and an updateTitle call after each successful refresh, and a
	 * requestPreChoose call when the refresh response has a non-zero code.
	 */
	private CandidateFragment parentFragment;

	/** 筛选条件 */
	private LinearLayout filterContainer;
	private LinearLayout jobFilterLayout;
	private TextView jobFilterText;
	private LinearLayout interviewStateLayout;
	private TextView interviewStateText;
	private LinearLayout thirdFilterLayout; // 隐藏
	private TextView thirdFilterText; // 隐藏
	private LinearLayout fourthFilterLayout; // 隐藏
	private TextView fourthFilterText; // 隐藏

	/**
	 * Built lazily on the first tap of the interview-state filter and reused afterwards.
	 */
	private List<FilterConditionType> filterTypes;

	/** 候选人列表顶部header */
	private TextView headerCountView;

	/** 空视图 */
	private LinearLayout emptyView;
	/** 空视图-图标 */
	private ImageView emptyImage;
	/** 空视图-标题 */
	private TextView emptyTitle;
	/** 空视图-信息 */
	private TextView emptyMessage;
	/** 空视图-按钮 */
	private TextView emptyButton;

	/** 网络错误提示视图 */
	private LinearLayout networkErrorView;
	/** 网络错误提示视图-标题 */
	private TextView errorTitle;

	private SwipeRefreshLayout refreshLayout;
	private LoadMoreListView listView;
	private CandidateListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_fragment_candidate_interview_list);
		// initViews must run before bindListeners, because it creates the adapter and looks up the
		// views that bindListeners attaches to.
		initViews();
		bindListeners();
		// 请求参数
		listRequest.pageType = "interview";
		// In single-job mode the filter bar is hidden by initViews, so filter options are never
		// requested.
		if (!fromSingleJob) {
			loadFilterConditions();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onPageVisible() {
		super.onPageVisible();
		if (fromSingleJob) {
			MobclickAgent.onEvent(context, getString(R.string.SingleView));
		} else {
			MobclickAgent.onEvent(context, getString(R.string.CanInterview));
		}
		// Every visit reloads from page 1, so a reader sees fresh data after returning to this
		// tab.
		refreshList();
	}

	private void initViews() {
		if (getArguments() != null) {
			fromSingleJob = getArguments().getBoolean("isFromSingleJob", false);
			jobSeq = getArguments().getInt("jobSeq", 0);
			// A jobSeq of 0 or less leaves listRequest.jobSeq untouched, so the request is not
			// narrowed to a job.
			if (jobSeq > 0) {
				listRequest.jobSeq = jobSeq;
			}
		}
		parentFragment = (CandidateFragment) getParentFragment();

		filterContainer = (LinearLayout) findView(R.id.ll_filter_container);
		jobFilterLayout = (LinearLayout) findView(R.id.layout_01);
		jobFilterText = (TextView) findView(R.id.tv_01);
		interviewStateLayout = (LinearLayout) findView(R.id.layout_02);
		interviewStateText = (TextView) findView(R.id.tv_02);
		View divider02 = findView(R.id.divider_02);
		thirdFilterLayout = (LinearLayout) findView(R.id.layout_03);
		thirdFilterText = (TextView) findView(R.id.tv_03);
		View divider03 = findView(R.id.divider_03);
		fourthFilterLayout = (LinearLayout) findView(R.id.layout_04);
		fourthFilterText = (TextView) findView(R.id.tv_04);
		// 隐藏第三、四项筛选
		divider02.setVisibility(View.GONE);
		thirdFilterLayout.setVisibility(View.GONE);
		divider03.setVisibility(View.GONE);
		fourthFilterLayout.setVisibility(View.GONE);

		// Inflated for every mode but attached only in single-job mode, and its text and
		// visibility are also only changed in that mode.
		headerCountView = (TextView) LayoutInflater.from(context).inflate(R.layout.djb_layout_header_position_candidate_list, null, false);
		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
		listView = (LoadMoreListView) findView(R.id.listview);
		if (fromSingleJob) {
			// 单个职位：隐藏过滤条件和添加列表头部
			filterContainer.setVisibility(View.GONE);
			listView.addHeaderView(headerCountView, null, false);
		}
		initEmptyViews();

		refreshLayout.setColorSchemeResources(R.color.main_theme_color);
		adapter = new CandidateListAdapter(context, candidates, getClass());
		adapter.setFromSingleJob(fromSingleJob);
		listView.setAdapter(adapter);

		// 第一页，刷新时用
		listRequest.page = 1;
	}

	private void initEmptyViews() {
		emptyView = (LinearLayout) findView(R.id.ll_empty_view);
		emptyImage = (ImageView) findView(R.id.iv_empty_image);
		emptyTitle = (TextView) findView(R.id.tv_empty_title);
		emptyMessage = (TextView) findView(R.id.tv_empty_message);
		emptyButton = (TextView) findView(R.id.tv_empty_btn_01);
		// 简历空
		emptyImage.setImageResource(R.drawable.icon_empty_happy);
		emptyMessage.setText("暂时没有发出面试通知");
		emptyTitle.setVisibility(View.GONE);
		emptyMessage.setVisibility(View.VISIBLE);

		networkErrorView = (LinearLayout) findView(R.id.ll_network_error);
		errorTitle = (TextView) findView(R.id.tv_error_title);
	}

	/** state: 1 空列表，2 网络错误 */
	private void showListState(int state) {
		// Both states drop the current rows first, so the list behind the overlay is empty.
		candidates.clear();
		adapter.notifyDataSetChanged();

		if (state == 1) {
			if (fromSingleJob) {
				emptyImage.setImageResource(R.drawable.icon_empty_happy);
				emptyMessage.setText("暂时没有发出面试通知");
			} else if (hasActiveFilter()) {
				emptyImage.setImageResource(R.drawable.icon_empty_cry);
				emptyMessage.setText("抱歉，暂没有符合条件的候选人");
			} else {
				emptyImage.setImageResource(R.drawable.icon_empty_happy);
				emptyMessage.setText("暂时没有发出面试通知");
			}
			emptyView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			networkErrorView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}

		// The count header is hidden in both states and shown again by hideStateViews when rows
		// arrive.
		if (fromSingleJob) {
			headerCountView.setVisibility(View.INVISIBLE);
		}
	}

	/** 隐藏所有页面状态提示 View */
	private void hideStateViews() {
		emptyView.setVisibility(View.INVISIBLE);
		networkErrorView.setVisibility(View.INVISIBLE);
		if (fromSingleJob) {
			headerCountView.setVisibility(View.VISIBLE);
		}
	}

	/** 更新简历总数 */
	private void updateHeaderCount() {
		// Guards removal events that decrement below zero; for example, a count of 1 followed by
		// two removals ends at 0 and clears the header text instead of showing a negative number.
		if (candidateCount < 0) {
			candidateCount = 0;
		}
		if (candidateCount > 0) {
			headerCountView.setText("共" + candidateCount + "份简历");
		} else {
			headerCountView.setText("");
		}
	}

	private void bindListeners() {
		adapter.setOnEmptyStateListener(new CandidateListAdapter.OnEmptyStateListener() {
			@Override
			public void onEmptyStateChanged(boolean isEmpty) {
				// The adapter reports its own emptiness, and the loading indicator follows it:
				// empty shows loading and non-empty hides it.
				if (isEmpty) {
					showLoading();
				} else {
					hideLoading();
				}
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// If the first filter request failed or returned no jobs, the filter bar stays
				// hidden, so a pull-to-refresh retries it before reloading the list.
				if (!fromSingleJob && filterContainer.getVisibility() != View.VISIBLE) {
					loadFilterConditions();
				}
				refreshList();
			}
		});

		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreCandidates();
			}
		});

		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Tapping the network error view retries the full refresh.
		networkErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});
	}

	private void bindFilters(final CandidateFilterConditionResponseBean.Data data) {
		// With no jobs there is nothing to pick, so the whole filter bar is hidden and no click
		// handlers are set.
		if (data == null || data.job == null || data.job.isEmpty()) {
			filterContainer.setVisibility(View.GONE);
			return;
		}
		filterContainer.setVisibility(View.VISIBLE);
		jobFilterText.setText("应聘职位");
		interviewStateText.setText("面试状态");

		jobFilterLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// Job-dialog paging restarts every time the dialog opens, independent of
				// listRequest.page. Page 1 came with the filters, so the next fetch is page 2.
				page = 2;
				IDictDialog dictDialog = DictDialogFactory.createDynamicList(
						IDictDialog.DictDialogType.DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG, context, data.job);
				dictDialog.setDialogTitle("应聘职位");
				dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						jobFilterText.setText(unit.name);
						jobFilterText.setSelected(true);
						// An empty id maps to 0, which is still non-null and therefore counts as
						// an active filter; the list restarts from page 1 with the new job.
						listRequest.jobSeq = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						refreshList();
					}
				});
				dictDialog.setLoadMoreCallback(new BaseDictDialog.LoadMoreCallback() {
					@Override
					public void onLoadMore(IDictDialog basics, LoadMoreListView listView) {
						// data is the first filter response captured when bindFilters ran, so this
						// check uses its hasMore; later pages report their own hasMore through the
						// list view state set in loadMoreJobs.
						if (data.hasMore) {
							loadMoreJobs(basics, listView);
						} else {
							listView.setLoadNoMoreData();
						}
					}
				});
				dictDialog.show();
			}
		});

		interviewStateLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				if (filterTypes == null) {
					filterTypes = new ArrayList<FilterConditionType>();
					// Ids are strings parsed into interviewType on selection, so "不限" sends -10
					// rather than clearing the field.
					filterTypes.add(new FilterConditionType("不限", "-10"));
					filterTypes.add(new FilterConditionType("等待确认", "0"));
					filterTypes.add(new FilterConditionType("确认面试", "1"));
					filterTypes.add(new FilterConditionType("放弃面试", "-1"));
				}
				IDictDialog dictDialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context,
						filterTypes);
				dictDialog.setDialogTitle("面试状态");
				dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						interviewStateText.setText(unit.name);
						interviewStateText.setSelected(true);
						listRequest.interviewType = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						refreshList();
					}
				});
				dictDialog.show();
			}
		});
	}

	private void setRefreshing(final boolean refresh) {
		// Posting through the view's queue defers the change until the refresh layout processes
		// its queued work, and lets either callback route the call the same way.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(refresh);
			}
		});
	}

	private boolean hasActiveFilter() {
		// Both fields are nullable objects, and null means the filter was never set; single-job
		// mode also sets jobSeq, but showListState checks fromSingleJob first.
		return listRequest.jobSeq != null || listRequest.interviewType != null;
	}

	private void loadFilterConditions() {
		CandidateFilterConditionRequestBean filterRequest = new CandidateFilterConditionRequestBean();
		filterRequest.pageType = "interview";
		// Always page 1; the following job pages are fetched by loadMoreJobs with the separate
		// page counter.
		filterRequest.page = 1;
		CandidateApi.getFilterCondition(context, filterRequest, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				handleFilterResponse((CandidateFilterConditionResponseBean) obj);
			}

			public void handleFilterResponse(CandidateFilterConditionResponseBean response) {
				// A failed or non-zero response leaves the filter bar in its current state, which
				// is hidden until bindFilters shows it.
				if (response != null && response.code == 0 && response.data != null) {
					bindFilters(response.data);
				}
			}
		});
	}

	private void loadMoreJobs(final IDictDialog dictDialog, final LoadMoreListView listView) {
		CandidateFilterConditionRequestBean filterRequest = new CandidateFilterConditionRequestBean();
		filterRequest.pageType = "interview";
		// Starts at 2 because the job dialog click handler resets it, and it advances only when a
		// page with jobs reports hasMore.
		filterRequest.page = page;
		CandidateApi.getFilterCondition(context, filterRequest, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				handleFilterResponse((CandidateFilterConditionResponseBean) obj);
			}

			public void handleFilterResponse(CandidateFilterConditionResponseBean response) {
				// The loading footer is ended before any outcome is applied, so setCanLoadMore or
				// setLoadNoMoreData sets the final footer state.
				listView.setLoadComplete();
				if (response != null && response.code == 0 && response.data != null) {
					if (response.data.job != null && !response.data.job.isEmpty()) {
						// Passes each returned page of jobs to the open dialog; an empty page is
						// treated the same as the end of the list.
						dictDialog.setFilterConditions(response.data.job);
						if (response.data.hasMore) {
							page++;
							listView.setCanLoadMore();
						} else {
							listView.setLoadNoMoreData();
						}
					} else {
						listView.setLoadNoMoreData();
					}
				} else {
					listView.setLoadNoMoreData();
				}
			}

			@Override
			public void onFailed(String msg) {
				super.onFailed(msg);
				listView.setLoadError();
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				listView.setLoadError();
			}
		});
	}

	/** 刷新列表 */
	private void refreshList() {
		// Rows are replaced only on a successful non-empty response, so older rows stay visible
		// while the request runs.
		setRefreshing(true);
		listRequest.page = 1;
		CandidateApi.getCandidateList(context, listRequest, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				handleListResponse((CandidateListResponseBean) obj);
			}

			public void handleListResponse(CandidateListResponseBean response) {
				if (response != null && response.code == 0) {
					if (response.data != null) {
						candidateCount = response.data.candidateCnt;
						updateHeaderCount();
						if (parentFragment != null) {
							// The parent receives the same total so its title stays in step with
							// this list.
							parentFragment.interviewCount = response.data.candidateCnt;
							parentFragment.updateTitle();
						}

						if (response.data.list != null && response.data.list.size() > 0) {
							hideStateViews();
							candidates.clear();
							candidates.addAll(response.data.list);
							adapter.notifyDataSetChanged();
							// After replacing the rows the list scrolls back to the top, otherwise
							// the old scroll offset would carry over to the new data.
							listView.setSelection(0);// 滚动到列表第一个
						} else {
							showListState(1);
						}

						if (response.data.hasMore) {
							// Page 1 has just been shown, so the next load-more asks for page 2;
							// without more data the page stays at 1 and load-more is closed.
							listRequest.page = 1 + 1;
							listView.setCanLoadMore();
						} else {
							listRequest.page = 1;
							listView.setLoadNoMoreData();
						}
					} else {
						listView.setLoadNoMoreData();
						showListState(1);
					}
				} else {
					if (parentFragment != null) {
						// A non-zero response code asks the parent to call requestPreChoose, then
						// shows the empty state rather than the network error.
						parentFragment.requestPreChoose();
					}
					listView.setLoadError();
					showListState(1);
				}
			}

			@Override
			public void onNoNet() {
				// Both network outcomes show the retryable network error view, and onFinish still
				// turns the spinner off.
				showListState(2);
			}

			@Override
			public void onFailed(String msg) {
				showListState(2);
			}

			@Override
			public void onFinish() {
				setRefreshing(false);
			}
		});
	}

	/** 加载更多候选人 */
	private void loadMoreCandidates() {
		// Sends listRequest as it stands, with the page refreshList or earlier loads set and the
		// current filters; a page is advanced only after a page with more data arrives.
		CandidateApi.getCandidateList(context, listRequest, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				handleListResponse((CandidateListResponseBean) obj);
			}

			public void handleListResponse(CandidateListResponseBean response) {
				if (response != null && response.code == 0) {
					if (response.data != null) {
						if (response.data.list != null && response.data.list.size() > 0) {
							// Rows are appended, not replaced; an empty page adds nothing and its
							// hasMore decides whether loading continues.
							candidates.addAll(response.data.list);
							adapter.notifyDataSetChanged();
						}

						if (response.data.hasMore) {
							listRequest.page++;
							listView.setCanLoadMore();
						} else {
							listView.setLoadNoMoreData();
						}
					} else {
						listView.setLoadNoMoreData();
					}
				} else {
					// A failed page leaves the page number unchanged, so the same page is
					// requested again on the next scroll.
					listView.setLoadError();
				}
			}

			@Override
			public void onNoNet() {
				listView.setLoadError();
			}

			@Override
			public void onFailed(String msg) {
				listView.setLoadError();
			}

			@Override
			public void onFinish() {
				setRefreshing(false);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes this fragment from the app's ActivityStack and lets the adapter release what it
		// holds.
		ActivityStack.getInstance().popFragment(this);
		if (adapter != null) {
			adapter.release();
		}
	}

	public void onEventMainThread(CandidateFragmentRefreshEvent event) {
		// Only events whose posterClass is this fragment's class trigger a reload, so lists of
		// other candidate stages ignore it.
		if (event != null && getClass() == event.posterClass) {
			refreshList();
		}
	}

	public void onEventMainThread(CandidateRemoveFromListEvent event) {
		if (event != null && getClass() == event.posterClass) {
			if (event.isFromSingleJob) {
				// Only the single-job header shows a count, so the decrement happens only there; a
				// count of 5 becomes 4 and the header reads "共4份简历".
				candidateCount--;
				updateHeaderCount();
			}
			// Removes nothing itself; it shows the empty state only when the shared candidates
			// list is already empty.
			if (candidates.isEmpty()) {
				showListState(1);
			}
		}
	}
}
