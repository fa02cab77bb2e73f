/*
 * Shows a paged list of candidates for the "interest" page type, either across all jobs with a
 * filter bar or for one job with a count header. onCreate builds the views, then the listeners,
 * and fetches filter options unless it is scoped to one job; each time the fragment becomes
 * visible it reloads page 1. The filter dialogs, refreshList and loadNextPage all read and write
 * the shared requestBean, whose page field holds the next page to fetch. EventBus handlers at the
 * end reload the list, recheck one candidate's interview status, or adjust the count after a
 * candidate is removed.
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
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.ActivityStack;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.adapter.CandidateListAdapter;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateInterviewStatusRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateRemoveFromListEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateFilterConditionRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateInterviewStatusRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateListRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInterviewStatusResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 候选人，感兴趣列表
 */
public class FavoredCandidateListFragment extends CandidateBaseFragment {
	/**
	 * Read from the "isFromSingleJob" argument; when true the filter bar is hidden, the count
	 * header is attached, filter options are not loaded at creation and a different analytics
	 * event is sent.
	 */
	private boolean fromSingleJob;
	/**
	 * Copied into requestBean only when positive, so 0 or a missing argument leaves the request
	 * unscoped.
	 */
	private int jobSeq;
	private CandidateFragment parentFragment;
	private LinearLayout filterContainer;
	private LinearLayout jobLayout;
	private TextView jobText;
	private LinearLayout degreeLayout;
	private TextView degreeText;
	private LinearLayout experienceLayout;
	private TextView experienceText;
	private LinearLayout cityLayout;
	private TextView cityText;
	/**
	 * Inflated separately and attached to the list only in single-job mode, though
	 * updateCountHeader sets its text in both modes.
	 */
	private TextView headerCountText;// 列表头部，共XX份简历
	private LinearLayout emptyView;
	private ImageView emptyImage;
	private TextView emptyTitle;
	private TextView emptyMessage;
	private TextView emptyButton;
	private LinearLayout networkErrorView;
	private TextView errorTitle;
	private SwipeRefreshLayout refreshLayout;
	private LoadMoreListView listView;
	private CandidateListAdapter adapter;
	/**
	 * Backing list handed to the adapter; the fragment mutates it directly and must call
	 * notifyDataSetChanged after each change.
	 */
	private ArrayList<CandidateInfoBean> candidates = new ArrayList<>();
	/**
	 * Shared by refresh, paging and every filter selection; its page field is the next page
	 * loadNextPage will request.
	 */
	private CandidateListRequestBean requestBean = new CandidateListRequestBean();
	/**
	 * Server total, lowered locally by removal events; updateCountHeader clamps it to zero.
	 */
	private int candidateCount;
	/**
	 * Next page of job options for the job dialog; reset to 2 on each opening because page 1 came
	 * with the initial filter data.
	 */
	private int nextFilterPage = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findView looks up views in it.
		setContentView(R.layout.djb_fragment_candidate_favored_list);
		initViews();
		// Must follow initViews, since the listeners attach to the adapter, list and empty views
		// created there.
		bindListeners();
		requestBean.pageType = "interest";
		if (!fromSingleJob) {
			loadFilterConditions();
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	/**
	 * Each time the fragment becomes visible it sends an analytics event for its mode and reloads
	 * from page 1.
	 */
	@Override
	protected void onVisible() {
		super.onVisible();
		if (fromSingleJob) {
			MobclickAgent.onEvent(context, getString(R.string.SingleInterest));
		} else {
			MobclickAgent.onEvent(context, getString(R.string.CanInterest));
		}
		refreshList();
	}

	private void initViews() {
		if (getArguments() != null) {
			fromSingleJob = getArguments().getBoolean("isFromSingleJob", false);
			jobSeq = getArguments().getInt("jobSeq", 0);
			if (jobSeq > 0) {
				requestBean.jobSeq = jobSeq;
			}
		}
		// Null when there is no parent fragment; the response handlers check for null before using
		// it.
		parentFragment = ((CandidateFragment) getParentFragment());

		filterContainer = (LinearLayout) findView(R.id.ll_filter_container);
		jobLayout = (LinearLayout) findView(R.id.layout_01);
		jobText = (TextView) findView(R.id.tv_01);
		degreeLayout = (LinearLayout) findView(R.id.layout_02);
		degreeText = (TextView) findView(R.id.tv_02);
		experienceLayout = (LinearLayout) findView(R.id.layout_03);
		experienceText = (TextView) findView(R.id.tv_03);
		cityLayout = (LinearLayout) findView(R.id.layout_04);
		cityText = (TextView) findView(R.id.tv_04);
		// Inflated with no parent, so it is only shown once addHeaderView attaches it below.
		headerCountText = (TextView) LayoutInflater.from(context).inflate(R.layout.djb_layout_header_position_candidate_list,
				null, false);
		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
		listView = (LoadMoreListView) findView(R.id.listview);

		if (fromSingleJob) {
			filterContainer.setVisibility(View.GONE);
			// Added as a non-selectable header before setAdapter runs, which older platform
			// versions require for header views.
			listView.addHeaderView(headerCountText, null, false);
		}

		initEmptyViews();

		refreshLayout.setColorSchemeResources(R.color.main_theme_color);

		adapter = new CandidateListAdapter(context, candidates, getClass());
		adapter.setFromSingleJob(fromSingleJob);
		listView.setAdapter(adapter);
		// The first request always asks for page 1.
		requestBean.page = 1;
	}

	private void initEmptyViews() {
		emptyView = (LinearLayout) findView(R.id.ll_empty_view);
		emptyImage = (ImageView) findView(R.id.iv_empty_image);
		emptyTitle = (TextView) findView(R.id.tv_empty_title);
		emptyMessage = (TextView) findView(R.id.tv_empty_message);
		emptyButton = (TextView) findView(R.id.tv_empty_btn_01);

		emptyImage.setImageResource(R.drawable.icon_empty_happy);
		emptyMessage.setText("抱歉，没有找到发布的职位");
		emptyTitle.setVisibility(View.GONE);
		emptyMessage.setVisibility(View.VISIBLE);

		networkErrorView = (LinearLayout) findView(R.id.ll_network_error);
		errorTitle = (TextView) findView(R.id.tv_error_title);
	}

	/**
	 * State 1 means no matching candidates, state 2 means a network error; any other value only
	 * clears the list and hides the header. Example: all jobs, degree filter chosen, no results
	 * gives the crying icon and the "sorry" message.
	 */
	private void showEmptyState(int state) {
		candidates.clear();
		adapter.notifyDataSetChanged();

		if (state == 1) {
			if (fromSingleJob) {
				emptyImage.setImageResource(R.drawable.icon_empty_happy);
				emptyMessage.setText("暂时没有符合条件的候选人");
			} else if (hasFilterSelected()) {
				emptyImage.setImageResource(R.drawable.icon_empty_cry);
				emptyMessage.setText("抱歉，暂没有符合条件的候选人");
			} else {
				emptyImage.setImageResource(R.drawable.icon_empty_happy);
				emptyMessage.setText("暂时没有符合条件的候选人");
			}
			emptyView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			networkErrorView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}

		// In single-job mode the count header is hidden whenever the list has been cleared.
		if (fromSingleJob) {
			headerCountText.setVisibility(View.INVISIBLE);
		}
	}

	private void hideEmptyState() {
		emptyView.setVisibility(View.INVISIBLE);
		networkErrorView.setVisibility(View.INVISIBLE);
		if (fromSingleJob) {
			headerCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新职位候选人列表头部数量
	 * */
	private void updateCountHeader() {
		// Removal events decrement the count, so it can drop below zero; e.g. a count of 0 and one
		// removal gives -1, clamped to 0, leaving the header blank.
		if (candidateCount < 0) {
			candidateCount = 0;
		}
		if (candidateCount > 0) {
			headerCountText.setText("共" + candidateCount + "份简历");
		} else {
			headerCountText.setText("");
		}
	}

	private void bindListeners() {
		// The adapter reports its own empty state; the fragment maps empty to showing the loading
		// overlay and non-empty to hiding it.
		adapter.setOnEmptyStateListener(new CandidateListAdapter.OnEmptyStateListener() {
			@Override
			public void onEmptyStateChanged(boolean isEmpty) {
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
				// When not scoped to one job and the filter bar is not visible, for example
				// because setupFilters hid it on incomplete data, pull-to-refresh retries loading
				// the filter options before reloading the list.
				if (!fromSingleJob && filterContainer.getVisibility() != View.VISIBLE) {
					loadFilterConditions();
				}
				refreshList();
			}
		});
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Tapping the network error view retries from page 1.
		networkErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});
	}

	/**
	 * The bar is shown only when degree, job and work-year options are all present and non-empty;
	 * otherwise it is hidden and no click handlers are set. The labels are reset to their defaults
	 * on each call, and data is captured by the dialogs opened later.
	 */
	private void setupFilters(final CandidateFilterConditionResponseBean.Data data) {
		if (data == null || data.degree == null || data.degree.isEmpty() || data.job == null || data.job.isEmpty()
				|| data.workYear == null || data.workYear.isEmpty()) {
			filterContainer.setVisibility(View.GONE);
			return;
		}

		filterContainer.setVisibility(View.VISIBLE);
		jobText.setText("应聘职位");
		degreeText.setText("学历");
		experienceText.setText("工作经验");
		cityText.setText("现居地");

		// 应聘职位
		jobLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextFilterPage = 2;
				IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG, context,
						data.job);
				dialog.setDialogTitle("应聘职位");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						jobText.setText(unit.name);
						jobText.setSelected(true);
						// An empty idStr is stored as 0; a non-numeric idStr would make parseInt
						// throw. Any selection replaces the job filter and reloads from page 1.
						requestBean.jobSeq = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						refreshList();
					}
				});
				dialog.setLoadMoreCallback(new BaseDictDialog.LoadMoreCallback() {
					@Override
					public void onLoadMore(IDictDialog dialog, LoadMoreListView loadMoreListView) {
						// The hasMore flag comes from the data captured when the filters were set
						// up.
						if (data.hasMore) {
							loadMoreJobs(dialog, loadMoreListView);
						} else {
							loadMoreListView.setLoadNoMoreData();
						}
					}
				});
				dialog.show();
			}
		});

		// 学历
		degreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG,
						context, data.degree);
				dialog.setDialogTitle("学历");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						degreeText.setText(unit.name);
						degreeText.setSelected(true);
						requestBean.degree = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						refreshList();
					}
				});
				dialog.show();
			}
		});

		// 工作经验
		experienceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG,
						context, data.workYear);
				dialog.setDialogTitle("工作经验");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						experienceText.setText(unit.name);
						experienceText.setSelected(true);
						requestBean.experience = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						refreshList();
					}
				});
				dialog.show();
			}
		});

		// 现居地
		cityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other filters, the city list comes from a local dictionary with an
				// extra unlimited entry, and the selected unit's id is stored directly.
				IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						context, DictDataManager.DictType.CITY1);
				dialog.addUnlimitedItem();
				dialog.setDialogTitle("现居地");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						cityText.setText(unit.name);
						cityText.setSelected(true);
						requestBean.livecity = unit.id;
						refreshList();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Posting to the layout's message queue defers the change, so a call made before the view has
	 * been laid out still takes effect.
	 */
	private void setRefreshing(final boolean refreshing) {
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(refreshing);
			}
		});
	}

	/**
	 * Any non-null filter counts as selected, including a jobSeq taken from the arguments or a 0
	 * stored for an empty idStr.
	 */
	private boolean hasFilterSelected() {
		return (requestBean.jobSeq != null || requestBean.degree != null || requestBean.experience != null
				|| requestBean.livecity != null);
	}

	/**
	 * Fetches page 1 of the filter options; a failed request or a non-zero code leaves the filter
	 * bar unchanged.
	 */
	private void loadFilterConditions() {
		CandidateFilterConditionRequestBean bean = new CandidateFilterConditionRequestBean();
		bean.pageType = "interest";
		bean.page = 1;
		CandidateApi.getFilterCondition(context, bean, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				handleFilterResponse((CandidateFilterConditionResponseBean) object);
			}

			private void handleFilterResponse(CandidateFilterConditionResponseBean response) {
				if (response != null && response.code == 0 && response.data != null) {
					setupFilters(response.data);
				}
			}
		});
	}

	/**
	 * Fetches page nextFilterPage of job options into the open dialog. Example: opening the dialog
	 * sets page 2; if page 2 reports hasMore, nextFilterPage becomes 3 and the dialog may load
	 * again.
	 */
	private void loadMoreJobs(final IDictDialog dialog, final LoadMoreListView listView) {
		CandidateFilterConditionRequestBean bean = new CandidateFilterConditionRequestBean();
		bean.pageType = "interest";
		bean.page = nextFilterPage;
		CandidateApi.getFilterCondition(context, bean, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				handleFilterResponse((CandidateFilterConditionResponseBean) object);
			}

			private void handleFilterResponse(CandidateFilterConditionResponseBean response) {
				// Clears the loading indicator first, then sets the final state: no more data, can
				// load more, or error.
				listView.setLoadComplete();
				if (response == null || response.code != 0 || response.data == null) {
					listView.setLoadNoMoreData();
					return;
				}
				if (response.data.job == null || response.data.job.isEmpty()) {
					listView.setLoadNoMoreData();
					return;
				}
				dialog.setFilterConditions(response.data.job);
				if (response.data.hasMore) {
					nextFilterPage++;
					listView.setCanLoadMore();
				} else {
					listView.setLoadNoMoreData();
				}
			}

			@Override
			public void onFailed(String reason) {
				super.onFailed(reason);
				listView.setLoadError();
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				listView.setLoadError();
			};
		});
	}

	/**
	 * Resets paging to page 1 and replaces the whole list. On success it also pushes the total to
	 * the parent's interestCount and title; hasMore sets page to 2 so the next loadNextPage asks
	 * for page 2.
	 */
	private void refreshList() {
		setRefreshing(true);
		requestBean.page = 1;
		CandidateApi.getCandidateList(context, requestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				handleListResponse((CandidateListResponseBean) object);
			}

			private void handleListResponse(CandidateListResponseBean response) {
				if (response != null && response.code == 0) {
					if (response.data != null) {
						candidateCount = response.data.candidateCnt;

						updateCountHeader();
						if (parentFragment != null) {
							parentFragment.interestCount = response.data.candidateCnt;
							parentFragment.updateTitle();
						}

						if (response.data.list != null && response.data.list.size() > 0) {
							hideEmptyState();
							candidates.clear();
							candidates.addAll(response.data.list);
							adapter.notifyDataSetChanged();
							// Scrolls back to the top after the contents are replaced.
							listView.setSelection(0);
						} else {
							showEmptyState(1);
						}

						if (response.data.hasMore) {
							requestBean.page = 2;
							listView.setCanLoadMore();
						} else {
							requestBean.page = 1;
							listView.setLoadNoMoreData();
						}
					} else {
						listView.setLoadNoMoreData();
						showEmptyState(1);
					}
				} else {
					// A response with a non-zero code asks the parent to call requestPreChoose and
					// shows the no-results state rather than the network error view.
					if (parentFragment != null) {
						parentFragment.requestPreChoose();
					}
					listView.setLoadError();
					showEmptyState(1);
				}
			}

			@Override
			public void onNoNet() {
				showEmptyState(2);
			}

			@Override
			public void onFailed(String reason) {
				showEmptyState(2);
			}

			@Override
			public void onFinish() {
				// Stops the spinner whatever the outcome of the request.
				setRefreshing(false);
			}
		});
	}

	/**
	 * Requests requestBean.page and appends the results. The page only advances when the server
	 * reports more: after a refresh page is 2, and if page 2 has more it becomes 3. On failure the
	 * page is unchanged, so a retry asks for the same page.
	 */
	private void loadNextPage() {
		CandidateApi.getCandidateList(context, requestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				handleListResponse((CandidateListResponseBean) object);
			}

			private void handleListResponse(CandidateListResponseBean response) {
				if (response != null && response.code == 0) {
					if (response.data != null) {
						if (response.data.list != null && response.data.list.size() > 0) {
							candidates.addAll(response.data.list);
							adapter.notifyDataSetChanged();
						}
						if (response.data.hasMore) {
							requestBean.page++;
							listView.setCanLoadMore();
						} else {
							listView.setLoadNoMoreData();
						}
					} else {
						listView.setLoadNoMoreData();
					}
				} else {
					listView.setLoadError();
				}
			}

			@Override
			public void onNoNet() {
				listView.setLoadError();
			}

			@Override
			public void onFailed(String reason) {
				listView.setLoadError();
			}

			@Override
			public void onFinish() {
				setRefreshing(false);
			}
		});
	}

	/**
	 * Uses its own request object, which shadows the requestBean field, so list paging and filters
	 * stay untouched. It looks up the candidate with applyId and removes it unless the returned
	 * status is -2.
	 */
	private void checkInterviewStatus(final int applyId) {
		showLoading();
		CandidateInterviewStatusRequestBean requestBean = new CandidateInterviewStatusRequestBean();
		requestBean.applyId = applyId;
		CandidateApi.getInterviewStatus(context, requestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				handleInterviewStatus((CandidateInterviewStatusResponseBean) object);
			}

			private void handleInterviewStatus(CandidateInterviewStatusResponseBean response) {
				if (response != null && response.code == 0 && response.data != null) {
					for (CandidateInfoBean bean : candidates) {
						if (bean.applyId != applyId) {
							continue;
						}
						if (response.data.status != -2) {
							candidates.remove(bean);
							EventBus.getDefault().post(
									new CandidateRemoveFromListEvent(FavoredCandidateListFragment.class, fromSingleJob));
						}
						// Leaving the loop right after remove stops the for-each iterator before
						// it can detect the change and throw ConcurrentModificationException.
						break;
					}
					adapter.notifyDataSetChanged();
				}
			};

			// Failures and no-network are ignored; onFinish still hides the loading overlay.
			@Override
			public void onFailed(String reason) {
			}

			@Override
			public void onNoNet() {
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pops this fragment from the app's ActivityStack and releases the adapter only if
		// initViews created it.
		ActivityStack.getInstance().popFragment(this);
		if (adapter != null) {
			adapter.release();
		}
	}

	/**
	 * Reacts only to refresh events whose posterClass is exactly this class.
	 */
	public void onEventMainThread(CandidateFragmentRefreshEvent event) {
		if (event != null && getClass() == event.posterClass) {
			refreshList();
		}
	}

	/**
	 * Rechecks the status only while the fragment is visible and only for a positive applyId.
	 */
	public void onEventMainThread(CandidateInterviewStatusRefreshEvent event) {
		if (event != null && event.applyId > 0 && visible) {
			checkInterviewStatus(event.applyId);
		}
	}

	/**
	 * Matches the removal event posted by checkInterviewStatus. The count is lowered only in
	 * single-job mode, and an emptied list switches to the no-results state.
	 */
	public void onEventMainThread(CandidateRemoveFromListEvent event) {
		if (event != null && getClass() == event.posterClass) {
			if (event.isFromSingleJob) {
				candidateCount--;
				updateCountHeader();
			}
			if (candidates.isEmpty()) {
				showEmptyState(1);
			}
		}
	}
}
