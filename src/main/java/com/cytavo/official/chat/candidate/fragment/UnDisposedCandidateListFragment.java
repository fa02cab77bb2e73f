/*
 * Shows a paged list of candidates that have not yet been handled, with a filter bar, a banner
 * header and empty or error states, in two modes chosen by the "isFromSingleJob" argument. A load
 * starts in loadData, which turns on the refresh spinner. When a banner view exists, loadData
 * fetches banners first and requests the first candidate page from the banner callback; single-job
 * mode has no banner and goes straight to the list. The shared requestBean carries the page number
 * and every filter choice, so filter dialogs, pull-to-refresh, load-more and reloads all reuse it.
 * EventBus events and results from the talent detail screen change rows, the resume count and the
 * empty state in place.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.cytavo.business.widget.banner.BannerView;
import com.cytavo.official.ActivityStack;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.adapter.CandidateListAdapter;
import com.cytavo.official.chat.candidate.bean.SplashGuangGaoResponseBean;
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
import com.cytavo.official.chat.extra.MainActivityB;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Relies on the base class for context, findView, setContentView, the loading indicator, handler
 * and hasInterviewAuth.
 */
public class UnDisposedCandidateListFragment extends CandidateBaseFragment {

	/**
	 * Request code for the talent detail screen; onActivityResult ignores results that carry any
	 * other code.
	 */
	public static final int REQUEST_CODE_TALENT_INFO = 101;

	/**
	 * Backing list handed to the adapter when it is built; it is cleared, filled and trimmed in
	 * place, and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<CandidateInfoBean> candidates = new ArrayList<CandidateInfoBean>();
	private CandidateListAdapter adapter;
	private LoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * One request object reused by every load: it holds the current page and the job, degree,
	 * experience and city filters, and is also sent with the banner request. A null filter field
	 * means no choice has been made, which is how hasFilter reads it.
	 */
	private CandidateListRequestBean requestBean = new CandidateListRequestBean();
	/**
	 * Cast from getParentFragment in initViews, so this fragment expects to sit inside a
	 * CandidateFragment; it is null-checked before each use.
	 */
	private CandidateFragment parentFragment;

	// 空态和错误态
	private TextView errorTitle;

	// banner
	private BannerView bannerView;
	/**
	 * Banners from the latest successful banner response; the click listener reads it at click
	 * time, and showEmptyOrError hides the empty image when it is non-empty.
	 */
	private ArrayList<SplashGuangGaoResponseBean.GuangGao> bannerItems;

	/**
	 * Set from jobsCount on each first-page load; false selects the empty state that offers the
	 * publish button.
	 */
	private boolean hasJobs;
	/**
	 * Total from the server, decremented by removal events in single-job mode and clamped to zero
	 * before display.
	 */
	private int candidateCount;
	/**
	 * True hides the filter bar, adds the count header, leaves bannerView null and skips the load
	 * in onCreate.
	 */
	private boolean isFromSingleJob;
	/**
	 * Positive values are copied into requestBean.jobSeq to restrict the list to one job.
	 */
	private int jobSeq;

	// 筛选
	private LinearLayout filterContainer;
	private LinearLayout jobFilterLayout;
	private LinearLayout degreeFilterLayout;
	private LinearLayout experienceFilterLayout;
	private LinearLayout cityFilterLayout;
	private TextView jobFilterText;
	private TextView degreeFilterText;
	private TextView experienceFilterText;
	private TextView cityFilterText;
	/**
	 * Next job-dictionary page to request; it is shared across dialog openings and advances only
	 * when a page reports more.
	 */
	private int dictPage = 1;

	// 小贴士
	private LinearLayout tipsLayout;
	private TextView tipsText;
	private TextView tipsMoreText;
	private ImageView tipsCloseImage;

	private TextView headerText;

	private LinearLayout networkErrorLayout;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyTitle;
	private TextView emptyMessage;
	private TextView emptyButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.djb_fragment_candidate_undisposed_list);

		// initViews must run first: it reads the arguments that decide the mode, finds the views
		// and creates the adapter that setListeners and the click listener below use.
		initViews();
		setListeners();

		requestBean.pageType = "all";
		// Single-job mode loads nothing here; its first load comes only from refresh,
		// refreshContent, pull-to-refresh or a refresh event.
		if (!isFromSingleJob) {
			loadFilterConditions();
			loadData();
		}

		adapter.setOnCandidateClickListener(new CandidateListAdapter.OnCandidateClickListener() {

			@Override
			public void onCandidateClick(int position, CandidateInfoBean item) {
				if (getContext() == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getContext(), TalentInfoWebViewActivity.class);

				intent.putExtra("url", item.resumeOrProfileUrl);
				intent.putExtra("hasShareBtn", false);
				intent.putExtra("TALENT_CHAT_ID", item.auid);

				// The position goes out with the intent and comes back in the result, so
				// onActivityResult can mark the same row.
				intent.putExtra("TALENT_POSITION", position);
				intent.putExtra("HAS_BTN_NOT_SUITABLE", true);
				intent.putExtra("TALENT_ENCRYPTED_ID", item.encryptedId);
				// Favorite value 2 is the value onActivityResult writes back, so a row marked
				// there opens flagged as not suitable next time.
				intent.putExtra("TALENT_IS_NOT_SUITABLE", item.favorite == 2);
				startActivityForResult(intent, REQUEST_CODE_TALENT_INFO);
			}

		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();

		// Tips stay hidden unless this is the first launch; the data reloads either way.
		if (!MainActivityB.firstLaunch) {
			tipsLayout.setVisibility(View.GONE);
		}
		loadData();

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Arguments are read before any view setup because isFromSingleJob decides which headers
		// are added below.
		if (getArguments() != null) {
			isFromSingleJob = getArguments().getBoolean("isFromSingleJob", false);
			jobSeq = getArguments().getInt("jobSeq", 0);

			if (jobSeq > 0) {
				requestBean.jobSeq = jobSeq;
			}
		}

		parentFragment = (CandidateFragment) getParentFragment();

		filterContainer = (LinearLayout) findView(R.id.ll_filter_container);
		jobFilterLayout = (LinearLayout) findView(R.id.layout_01);
		jobFilterText = (TextView) findView(R.id.tv_01);

		degreeFilterLayout = (LinearLayout) findView(R.id.layout_02);
		degreeFilterText = (TextView) findView(R.id.tv_02);

		experienceFilterLayout = (LinearLayout) findView(R.id.layout_03);
		experienceFilterText = (TextView) findView(R.id.tv_03);

		cityFilterLayout = (LinearLayout) findView(R.id.layout_04);
		cityFilterText = (TextView) findView(R.id.tv_04);

		tipsLayout = (LinearLayout) findView(R.id.ll_top_tips);
		tipsText = (TextView) findView(R.id.tv_tips_info);
		tipsMoreText = (TextView) findView(R.id.tv_tips_know_more);
		tipsCloseImage = (ImageView) findView(R.id.iv_tips_close);

		// Inflated without a parent; it is attached as a list header only in single-job mode.
		headerText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.djb_layout_header_position_candidate_list, null, false);

		swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
		listView = (LoadMoreListView) findView(R.id.listview);
		emptyLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.djb_layout_empty_common, null, false);
		networkErrorLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.djb_layout_empty_network_error, null, false);

		// ListView shows headers in the order they are added, so the count header or the banner
		// sits above the empty/error pair that initEmptyViews adds.
		if (isFromSingleJob) {
			filterContainer.setVisibility(View.GONE);
			listView.addHeaderView(headerText, null, false);
		} else {
			emptyLayout.setVisibility(View.GONE);
			networkErrorLayout.setVisibility(View.GONE);

			bannerView = new BannerView(context);

			LinearLayout bannerLayout = new LinearLayout(context);
			LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bannerLayout.addView(bannerView, bannerParams);
			bannerView.setVisibility(View.GONE);

			listView.addHeaderView(bannerLayout, null, false);
		}

		emptyLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);

		initEmptyViews();

		swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);

		adapter = new CandidateListAdapter(context, candidates, this.getClass());
		adapter.setFromSingleJob(isFromSingleJob);
		listView.setAdapter(adapter);

		// Start on the first page; loadCandidateList also resets the page on every reload.
		requestBean.page = 1;

		tipsLayout.setVisibility(View.GONE);
	}

	private void initEmptyViews() {
		// Both state layouts share one non-selectable header row, so they sit inside the
		// pull-to-refresh list, and visibility alone decides which one shows, if either.
		LinearLayout emptyTwinLayout = new LinearLayout(context);

		LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emptyTwinLayout.addView(emptyLayout, emptyParams);
		emptyTwinLayout.addView(networkErrorLayout, emptyParams);

		listView.addHeaderView(emptyTwinLayout, null, false);

		// 空视图
		emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty_image);
		emptyTitle = (TextView) emptyLayout.findViewById(R.id.tv_empty_title);
		emptyMessage = (TextView) emptyLayout.findViewById(R.id.tv_empty_message);
		emptyButton = (TextView) emptyLayout.findViewById(R.id.tv_empty_btn_01);

		// Defaults for the plain empty state; showEmptyOrError rewrites the image, message and
		// button visibility each time it runs.
		emptyImage.setImageResource(R.drawable.icon_empty_happy);
		emptyMessage.setText("暂时没有符合条件的候选人");
		emptyTitle.setVisibility(View.GONE);
		emptyMessage.setVisibility(View.VISIBLE);
		emptyButton.setText("发布职位");

		// 错误视图
		errorTitle = (TextView) networkErrorLayout.findViewById(R.id.tv_error_title);
	}

	/**
	 * 显示空视图或者错误视图
	 * 
	 * @param stateType
	 *            1表示空视图，2表示网络错误视图
	 */
	private void showEmptyOrError(int stateType) {
		// Clearing first means an empty or error state never shows above stale rows.
		candidates.clear();
		adapter.notifyDataSetChanged();

		// Empty-state cases are tried in order: single-job, any filter set, no published jobs,
		// then the generic message. For example, a user with no jobs and no filters gets the
		// publish button.
		if (stateType == 1) {
			emptyButton.setVisibility(View.GONE);
			if (isFromSingleJob) {
				emptyImage.setImageResource(R.drawable.icon_empty_happy);
				emptyMessage.setText("暂时没有符合条件的候选人");
			} else if (hasFilter()) {
				emptyImage.setImageResource(R.drawable.icon_empty_cry);
				emptyMessage.setText("抱歉，暂没有符合条件的候选人");
			} else if (!hasJobs) {
				emptyImage.setImageResource(R.drawable.icon_empty_happy);
				emptyButton.setVisibility(View.VISIBLE);
				emptyMessage.setText("发布职位后可获得大量候选人");
			} else {
				emptyImage.setImageResource(R.drawable.icon_empty_happy);
				emptyMessage.setText("暂时没有符合条件的候选人");
			}

			networkErrorLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			// When banners exist the image is hidden, leaving only the message under the banner.
			if (bannerItems != null && !bannerItems.isEmpty()) {
				emptyImage.setVisibility(View.GONE);
			} else {
				emptyImage.setVisibility(View.VISIBLE);
			}
		} else if (stateType == 2) {
			// In the error state the banner is hidden too; tapping this layout reloads through the
			// listener set in setListeners.
			networkErrorLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
		}

		// INVISIBLE rather than GONE keeps the count header's space; hideEmptyViews makes it
		// visible again.
		if (isFromSingleJob) {
			headerText.setVisibility(View.INVISIBLE);
		}
	}

	private void hideEmptyViews() {
		emptyLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);

		if (isFromSingleJob) {
			headerText.setVisibility(View.VISIBLE);
		}
	}

	private void updateCandidateCountText() {
		// Example: 12 gives "共12份简历". A count of 0 clears the text, and a count pushed below zero
		// by removal events is first reset to 0.
		if (candidateCount < 0) {
			candidateCount = 0;
		}

		if (candidateCount > 0) {
			headerText.setText("共" + candidateCount + "份简历");
		} else {
			headerText.setText("");
		}
	}

	/**
	 * Public entry for a full reload; it follows the pull-to-refresh path without refetching
	 * filters.
	 */
	public void refresh() {
		loadData();
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		tipsMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Closing the tips also clears the shared first-launch flag, which refreshContent and
		// loadCandidateList check, so the tips stay hidden afterwards.
		tipsCloseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsLayout.setVisibility(View.GONE);
				MainActivityB.firstLaunch = false;
			}
		});

		// The adapter reports changes in emptiness; the fragment maps them onto the base class's
		// loading indicator.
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

		// 下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Filter conditions are refetched only when the bar is not visible, which
				// bindFilterConditions causes when its data lacks degree, job or work-year lists.
				if (!isFromSingleJob && filterContainer.getVisibility() != View.VISIBLE) {
					loadFilterConditions();
				}

				loadData();
			}
		});

		// 加载更多
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreCandidates();
			}
		});

		// The button is shown only in the no-jobs empty state.
		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionDialogs.startPublish(getActivity());
			}
		});

		networkErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	/**
	 * 绑定筛选条件
	 * 
	 * @param data
	 */
	private void bindFilterConditions(final CandidateFilterConditionResponseBean.Data data) {
		// All three server lists must be non-empty. Otherwise the whole bar is hidden, and the
		// next pull-to-refresh requests the conditions again.
		if (data == null || data.degree == null || data.degree.isEmpty() || data.job == null
				|| data.job.isEmpty() || data.workYear == null || data.workYear.isEmpty()) {
			filterContainer.setVisibility(View.GONE);
			return;
		}

		filterContainer.setVisibility(View.VISIBLE);

		// Labels are reset each time conditions bind, so earlier choices lose their shown text
		// while their values in requestBean are kept.
		jobFilterText.setText("应聘职位");
		degreeFilterText.setText("学历");
		experienceFilterText.setText("工作经验");
		cityFilterText.setText("现居地");

		jobFilterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dictionary paging restarts each time the job dialog opens. Page 1 is already in
				// data.job, so the first load-more asks for page 2.
				dictPage = 2;

				// The listeners capture this data object, so its hasMore decides whether the first
				// load-more in the job dialog goes to the server.
				IDictDialog dialog = DictDialogFactory.createDynamicList(
						IDictDialog.DictDialogType.DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG,
						context, data.job);
				dialog.setDialogTitle("应聘职位");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						jobFilterText.setText(unit.name);
						jobFilterText.setSelected(true);
						// An empty idStr maps to 0, which is still non-null and so counts in
						// hasFilter; a non-numeric idStr makes parseInt throw
						// NumberFormatException.
						requestBean.jobSeq = TextUtil.isEmpty(unit.idStr) ? 0 : Integer
								.parseInt(unit.idStr);
						// Each choice reloads from page one with the updated filters.
						loadData();
					}
				});
				dialog.setLoadMoreCallback(new BaseDictDialog.LoadMoreCallback() {
					@Override
					public void onLoadMore(IDictDialog dialog, LoadMoreListView listView) {
						// Only the first page's hasMore is checked here; loadMoreDictItems decides
						// for later pages.
						if (data.hasMore) {
							loadMoreDictItems(dialog, listView);
						} else {
							listView.setLoadNoMoreData();
						}
					}
				});
				dialog.show();
			}
		});
		degreeFilterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDynamicList(
						IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context,
						data.degree);
				dialog.setDialogTitle("学历");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						degreeFilterText.setText(unit.name);
						degreeFilterText.setSelected(true);
						requestBean.degree = TextUtil.isEmpty(unit.idStr) ? 0 : Integer
								.parseInt(unit.idStr);
						loadData();
					}
				});
				dialog.show();
			}
		});
		experienceFilterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDynamicList(
						IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context,
						data.workYear);
				dialog.setDialogTitle("工作经验");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						experienceFilterText.setText(unit.name);
						experienceFilterText.setSelected(true);
						requestBean.experience = TextUtil.isEmpty(unit.idStr) ? 0 : Integer
								.parseInt(unit.idStr);
						loadData();
					}
				});
				dialog.show();
			}
		});
		cityFilterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// City uses the shared city dictionary rather than server conditions, with an
				// added unlimited entry.
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context,
						DictDataManager.DictType.CITY1);
				dialog.addUnlimitedItem();
				dialog.setDialogTitle("现居地");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						cityFilterText.setText(unit.name);
						cityFilterText.setSelected(true);
						// Unlike the other filters, the unit id is used directly, without parsing
						// idStr.
						requestBean.livecity = unit.id;
						loadData();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 通过post设置下拉刷新状态
	 * 
	 * @param refreshing
	 */
	private void setRefreshing(final boolean refreshing) {
		// Posting queues the change on the view's UI queue, so calls made during onCreate or from
		// callbacks take effect once the view is ready.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(refreshing);
			}
		});
	}

	private boolean hasFilter() {
		// Any non-null field counts, including a 0 from a dialog choice. Nothing in this class
		// sets these fields back to null, so after one choice the filtered empty message keeps
		// showing.
		return requestBean.jobSeq != null
				|| requestBean.degree != null
				|| requestBean.experience != null
				|| requestBean.livecity != null;
	}

	/**
	 * 获取筛选条件
	 */
	private void loadFilterConditions() {
		CandidateFilterConditionRequestBean bean = new CandidateFilterConditionRequestBean();
		bean.pageType = "all";
		// Always asks for the first page of conditions; later job pages come through
		// loadMoreDictItems.
		bean.page = 1;
		CandidateApi.getFilterCondition(context, bean, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				CandidateFilterConditionResponseBean responseBean = (CandidateFilterConditionResponseBean) obj;
				handleResponse(responseBean);
			}

			public void handleResponse(CandidateFilterConditionResponseBean responseBean) {
				// A non-zero code or null data leaves the filter bar as it was.
				if (responseBean != null && responseBean.code == 0 && responseBean.data != null) {
					bindFilterConditions(responseBean.data);
				}
			}
		});
	}

	/**
	 * 获取更多字典数据
	 * 
	 * @param dialog
	 * @param listView
	 */
	private void loadMoreDictItems(final IDictDialog dialog, final LoadMoreListView listView) {
		CandidateFilterConditionRequestBean bean = new CandidateFilterConditionRequestBean();
		bean.pageType = "all";
		// Reuses the conditions endpoint with dictPage and keeps only the job list from the reply.
		bean.page = dictPage;
		CandidateApi.getFilterCondition(context, bean, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				CandidateFilterConditionResponseBean responseBean = (CandidateFilterConditionResponseBean) obj;
				handleResponse(responseBean);
			}

			public void handleResponse(CandidateFilterConditionResponseBean responseBean) {
				// The load state is reset before the reply is checked, so the dialog list leaves
				// its loading footer whatever the outcome.
				listView.setLoadComplete();
				if (responseBean != null && responseBean.code == 0 && responseBean.data != null) {
					if (responseBean.data.job != null && !responseBean.data.job.isEmpty()) {
						// Passes the new job page to the dialog. For example, after the dialog
						// opens, the first load-more requests page 2, and a reply with hasMore
						// moves dictPage to 3.
						dialog.setFilterConditions(responseBean.data.job);
						if (responseBean.data.hasMore) {
							dictPage++;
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
				// Failures mark a load error and leave dictPage unchanged, so a retry asks for the
				// same page.
				listView.setLoadError();
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				listView.setLoadError();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The spinner is turned off in the onFinish of the candidate list requests, not here.
		setRefreshing(true);

		// 如果不显示banner
		if (bannerView == null) {
			loadCandidateList();
			return;
		}

		// 获取banner
		loadBanners();
	}

	/**
	 * 获取banner
	 */
	private void loadBanners() {
		if (bannerView == null) {
			return;
		}

		// requestBean, with its current filters and page, is sent with the banner request too.
		CandidateApi.getSplashAd(context, requestBean, new HttpCallback() {
			@Override
			public void onFinish() {
				// The first candidate page is requested from onFinish, which chains the list
				// request after the banner reply.
				loadCandidateList();
			}

			@Override
			public void onNoNet() {
				// A banner failure shows the error state; a later list response with rows hides it
				// again through hideEmptyViews.
				showEmptyOrError(2);
			}

			@Override
			public void onFailed(String msg) {
				showEmptyOrError(2);
			}

			@Override
			public void onSuccess(Object obj) {
				SplashGuangGaoResponseBean responseBean = (SplashGuangGaoResponseBean) obj;
				handleResponse(responseBean);
			}

			public void handleResponse(SplashGuangGaoResponseBean responseBean) {
				if (responseBean != null && responseBean.code == 0 && responseBean.data != null) {
					bannerItems = responseBean.data.content;

					// An empty banner list hides the view and skips the timer, but bannerItems
					// still holds that empty list.
					if (bannerItems == null || bannerItems.isEmpty()) {
						bannerView.setVisibility(View.GONE);
						return;
					}

					// The banner stays hidden while the error layout is showing, matching state 2
					// of showEmptyOrError.
					if (networkErrorLayout.getVisibility() == View.VISIBLE) {
						bannerView.setVisibility(View.GONE);
					} else {
						bannerView.setVisibility(View.VISIBLE);
					}

					ArrayList<String> urls = new ArrayList<String>();
					for (SplashGuangGaoResponseBean.GuangGao gg : bannerItems) {
						urls.add(gg.picUrl);
					}
					bannerView.setmImageUrls(urls);

					bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
						@Override
						public void onBannerClick(View view, int position) {
							try {
								// The item is looked up from the field at click time, inside
								// try/catch, so a position outside the current list only prints a
								// stack trace.
								SplashGuangGaoResponseBean.GuangGao gg = bannerItems.get(position);
								Intent intent = new Intent(context, WebViewActivity.class);
								intent.putExtra("url", gg.schema);
								startActivity(intent);

								// One specific banner id also marks the invite prompt as seen.
								if (gg.id == 19318) {
									InviteNewPopManager.getInstance().markInviteWarnSeen(context);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					bannerView.startTimer();
				}
			}
		});
	}

	/**
	 * 加载第一页候选人
	 */
	private void loadCandidateList() {
		// Every reload restarts at page 1, however far load-more had gone.
		requestBean.page = 1;
		CandidateApi.getCandidateList(context, requestBean, new HttpCallback() {
			@Override
			public void onFinish() {
				setRefreshing(false);
			}

			@Override
			public void onNoNet() {
				showEmptyOrError(2);
			}

			@Override
			public void onFailed(String msg) {
				showEmptyOrError(2);
			}

			@Override
			public void onSuccess(Object obj) {
				CandidateListResponseBean responseBean = (CandidateListResponseBean) obj;
				handleResponse(responseBean);
			}

			public void handleResponse(CandidateListResponseBean responseBean) {
				if (responseBean != null && responseBean.code == 0) {
					if (responseBean.data != null) {
						candidateCount = responseBean.data.candidateCnt;
						updateCandidateCountText();

						if (MainActivityB.firstLaunch) {
							if (TextUtils.isEmpty(responseBean.data.remindText)) {
								tipsLayout.setVisibility(View.GONE);
							} else {
								tipsText.setText(responseBean.data.remindText);
								tipsLayout.setVisibility(View.GONE);
							}
						} else {
							tipsLayout.setVisibility(View.GONE);
						}

						if (parentFragment != null) {
							// Lets the parent update its title after each successful first-page
							// load.
							parentFragment.updateTitle();
						}

						hasJobs = responseBean.data.jobsCount > 0;

						if (responseBean.data.list != null && responseBean.data.list.size() > 0) {
							hideEmptyViews();
							candidates.clear();
							candidates.addAll(responseBean.data.list);
							adapter.notifyDataSetChanged();

							// Scrolls back to the top after the rows are replaced.
							listView.setSelection(0);
						} else {
							showEmptyOrError(1);
						}

						// With more data the next load-more asks for page 2. For example, a
						// three-page result goes 1, then 2 and 3 through loadMoreCandidates;
						// without more data the page returns to 1.
						if (responseBean.data.hasMore) {
							requestBean.page = 2;
							listView.setCanLoadMore();
						} else {
							requestBean.page = 1;
							listView.setLoadNoMoreData();
						}
					} else {
						listView.setLoadNoMoreData();
						showEmptyOrError(1);
					}
				} else {
					// A null response or non-zero code calls the parent's requestPreChoose and
					// shows the plain empty state rather than the network error.
					if (parentFragment != null) {
						parentFragment.requestPreChoose();
					}
					listView.setLoadError();
					showEmptyOrError(1);
				}
			}
		});
	}

	/**
	 * 加载更多简历
	 */
	private void loadMoreCandidates() {
		// Sends requestBean.page as the last load left it; only a reply with hasMore advances it,
		// so after a failure the next load-more requests the same page.
		CandidateApi.getCandidateList(context, requestBean, new HttpCallback() {
			@Override
			public void onFinish() {
				setRefreshing(false);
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
			public void onSuccess(Object obj) {
				CandidateListResponseBean responseBean = (CandidateListResponseBean) obj;
				handleResponse(responseBean);
			}

			public void handleResponse(CandidateListResponseBean responseBean) {
				if (responseBean != null && responseBean.code == 0) {
					if (responseBean.data != null) {
						if (responseBean.data.list != null && responseBean.data.list.size() > 0) {
							candidates.addAll(responseBean.data.list);
							adapter.notifyDataSetChanged();
						}
						if (responseBean.data.hasMore) {
							requestBean.page = requestBean.page + 1;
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
		});
	}

	private void refreshInterviewStatus(final int applyId) {
		showLoading();
		// This local requestBean shadows the field, so this request does not touch the list's page
		// or filters.
		CandidateInterviewStatusRequestBean requestBean = new CandidateInterviewStatusRequestBean();
		requestBean.applyId = applyId;
		CandidateApi.getInterviewStatus(context, requestBean, new HttpCallback() {
			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onFailed(String msg) {
			}

			@Override
			public void onNoNet() {
			}

			@Override
			public void onSuccess(Object obj) {
				CandidateInterviewStatusResponseBean responseBean = (CandidateInterviewStatusResponseBean) obj;
				handleResponse(responseBean);
			}

			public void handleResponse(CandidateInterviewStatusResponseBean responseBean) {
				if (responseBean != null && responseBean.code == 0 && responseBean.data != null) {
					// Only the first entry with a matching applyId is handled; the break right
					// after remove stops the for-each before it advances over the changed list.
					for (CandidateInfoBean bean : candidates) {
						if (bean.applyId != applyId) {
							continue;
						}

						// Any status other than -2 removes the row and posts a removal event
						// tagged with this class, which the CandidateRemoveFromListEvent handler
						// below receives.
						if (responseBean.data.status != -2) {
							candidates.remove(bean);
							EventBus.getDefault().post(
									new CandidateRemoveFromListEvent(UnDisposedCandidateListFragment.class,
											isFromSingleJob));
						}
						break;
					}

					// Runs even when no row matched.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		ActivityStack.getInstance().popFragment(this);

		if (adapter != null) {
			adapter.release();
		}

		if (bannerView != null) {
			// Stops the banner timer that loadBanners started.
			bannerView.destroyTimer();
		}

		// Passing null matches every token, so all pending callbacks and messages on the base
		// class handler are dropped.
		handler.removeCallbacksAndMessages(null);
	}

	///////////////////////////////////////// EventBus消息处理/////////////////////////////////

	public void onEventMainThread(CandidateFragmentRefreshEvent event) {
		if (event == null) {
			return;
		}
		// A null posterClass reaches every list; otherwise only the matching fragment class
		// reloads.
		if (event.posterClass == null || getClass() == event.posterClass) {
			loadData();
		}
	}

	public void onEventMainThread(CandidateInterviewStatusRefreshEvent event) {
		if (event == null) {
			return;
		}
		// Non-positive apply ids are ignored; without interview permission from the base class
		// nothing is fetched either.
		if (event.applyId <= 0) {
			return;
		}
		if (!hasInterviewAuth) {
			return;
		}
		refreshInterviewStatus(event.applyId);
	}

	public void onEventMainThread(CandidateRemoveFromListEvent event) {
		if (event == null) {
			return;
		}
		// Only removals posted by this same class are counted.
		if (getClass() != event.posterClass) {
			return;
		}
		// The count is decremented only for single-job lists, where the header shows it.
		if (event.isFromSingleJob) {
			candidateCount--;
			updateCandidateCountText();
		}
		// When the last row goes, the empty state replaces the list.
		if (candidates.isEmpty()) {
			showEmptyOrError(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for the talent request is handled.
		if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_TALENT_INFO) {
			return;
		}
		if (data == null) {
			return;
		}
		int position = data.getIntExtra("TALENT_POSITION", -1);
		// The position must lie inside the adapter's current count; the -1 default from a missing
		// extra fails here.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		CandidateInfoBean bean = adapter.getCandidate(position);
		// 2 is the value the click handler turns into TALENT_IS_NOT_SUITABLE, so the row now opens
		// flagged.
		bean.favorite = 2;

		adapter.notifyDataSetChanged();
	}

}
