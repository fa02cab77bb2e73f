/*
 * Runs a candidate search screen that shows one of three panels: saved keyword history, keyword
 * suggestions or search results. It listens to the search box as a TextWatcher and is also driven
 * by submitKeyword and changeKeyword. A single shared listRequest gathers the keyword, the filter
 * choices and the page number. loadCandidates sends it for the first page and replaces the list,
 * while loadMoreCandidates sends it for the next page and appends. Keywords are stored per user
 * through DataCacheManager and trimmed to the ten newest entries when history is read. EventBus
 * interview status events and detail screen results update individual rows in place.
 */
package com.cytavo.official.chat.talentsearch.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.DeleteListener3;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.adapter.CandidateListAdapter;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.event.CandidateInterviewStatusRefreshEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateFilterConditionRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateInterviewStatusRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateListRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInterviewStatusResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.chat.talentsearch.adapter.KeywordHistoryAdapter;
import com.cytavo.official.chat.talentsearch.adapter.KeywordSuggestAdapter;
import com.cytavo.official.chat.talentsearch.bean.entity.CandidateSearchKeyword;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CandidateSearchFragment extends NewBaseFragment implements TextWatcher {

	// JUMP CODE
	public static final int talentInfoRequestCode = 101;

	// 状态对应的常量值
	/**
	 * 历史搜素关键词
	 */
	private static final int historyState = 1;
	/**
	 * 搜素建议
	 */
	private static final int suggestState = 2;
	/**
	 * 搜素结果
	 */
	private static final int resultState = 3;
	/**
	 * Holds one of historyState, suggestStateate or resultState; updateViewVisibility reads it to
	 * show exactly one panel, and the screen starts on the history list.
	 */
	private int currentState = historyState;
	private KeywordHistoryAdapter historyAdapter;
	private KeywordSuggestAdapter suggestAdapter;
	private CandidateListAdapter candidateAdapter;
	/**
	 * These lists are handed to the adapters by reference and are changed in place before each
	 * notifyDataSetChanged, so they must not be reassigned.
	 */
	private ArrayList<BaseSearchKeyword> historyKeywords = new ArrayList<>();
	private ArrayList<SuggestBean> suggestBeans = new ArrayList<>();
	private ArrayList<CandidateInfoBean> candidates = new ArrayList<>();
	/**
	 * Reused for every search, so the keyword and the filter fields persist between calls:
	 * choosing a filter reruns the search with the current keyword and any earlier filters. The
	 * page field is reset to 1 by loadCandidates and advanced after each page that reports
	 * hasMore.
	 */
	private CandidateListRequestBean listRequest = new CandidateListRequestBean();

	private ListView historyListView;
	private ListView suggestListView;
	private RelativeLayout resultContainer;
	private SwipeRefreshLayout refreshLayout;
	private LoadMoreListView candidateListView;
	private LinearLayout filterContainer;

	private LinearLayout emptyView;
	private ImageView emptyImage;
	private TextView emptyTitle;
	private TextView emptyMessage;
	private TextView emptyHint;
	private LinearLayout networkErrorView;
	private TextView networkErrorTitle;

	/**
	 * 标志此次EditText改变时，是由输入框输入内容引起的
	 * 还是过点击列表项后更改输入框的内容引起的
	 */
	private boolean keywordSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.djb_fragment_candidate_search);

		// Registers only when not already registered, matching the guarded unregister in
		// onDestroy.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		// Views and adapters must exist before listeners are attached to them and before the
		// filter and history loads update them.
		initViews();
		bindListeners();
		loadFilterConditions();
		loadHistory();
	}

	private void initViews() {
		resultContainer = (RelativeLayout) findView(R.id.rl_search_result);
		filterContainer = (LinearLayout) findView(R.id.ll_filter_container);
		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.main_theme_color);
		candidateListView = (LoadMoreListView) findView(R.id.listview);
		historyListView = (ListView) findView(R.id.lv_history);
		suggestListView = (ListView) findView(R.id.lv_suggest);

		initEmptyViews();

		historyAdapter = new KeywordHistoryAdapter(context, historyKeywords, deleteListener);
		suggestAdapter = new KeywordSuggestAdapter(context, suggestBeans);
		candidateAdapter = new CandidateListAdapter(context, candidates, getClass());

		historyListView.setAdapter(historyAdapter);
		suggestListView.setAdapter(suggestAdapter);
		candidateListView.setAdapter(candidateAdapter);

		//根据当前状态值决定显示哪个View
		updateViewVisibility();

		// 候选人列表点击

		candidateAdapter.setOnCandidateClickListener(new CandidateListAdapter.OnCandidateClickListener() {
			@Override
			public void onCandidateClick(int position, CandidateInfoBean candidate) {
				// Returns early when the fragment is no longer attached, because the Intent needs
				// a Context.
				if (getContext() == null)
					return;

				Intent intent = new Intent();
				intent.setClass(getContext(), TalentInfoWebViewActivity.class);
				intent.putExtra("url", candidate.resumeOrProfileUrl); // 使用resumeOrProfileUrl
				intent.putExtra("hasShareBtn", false);
				intent.putExtra("TALENT_CHAT_ID", candidate.auid);
				intent.putExtra("TALENT_POSITION", position);
				intent.putExtra("HAS_BTN_NOT_SUITABLE", true);
				intent.putExtra("TALENT_ENCRYPTED_ID", candidate.encryptedId);
				// favorite equal to 2 is sent as the not-suitable flag; onActivityResult writes 2
				// back after the detail screen returns OK.
				intent.putExtra("TALENT_IS_NOT_SUITABLE", candidate.favorite == 2);
				// Started for a result so the detail screen can hand back TALENT_POSITION, which
				// onActivityResult uses to find the row.
				startActivityForResult(intent, talentInfoRequestCode);
			}
		});
	}

	/**
	 * 绑定筛选条件
	 */
	private void bindFilterConditions(final CandidateFilterConditionResponseBean.Data data) {
		if (data == null) {
			return;
		}

		// The filter bar is made visible only when the job, degree and workYear dictionaries are
		// all non-empty. Location uses the built-in city dictionary, so it is not checked here.
		if (data.degree == null || data.degree.isEmpty() || data.job == null || data.job.isEmpty() || data.workYear
				== null || data.workYear.isEmpty()) {
			return;
		}

		filterContainer.setVisibility(View.VISIBLE);

		// These views are looked up only once filter data has arrived, and the labels are final so
		// the dialog callbacks can update them.
		LinearLayout jobLayout = (LinearLayout) findView(R.id.layout_01);
		final TextView jobText = (TextView) findView(R.id.tv_01);
		LinearLayout degreeLayout = (LinearLayout) findView(R.id.layout_02);
		final TextView degreeText = (TextView) findView(R.id.tv_02);
		LinearLayout experienceLayout = (LinearLayout) findView(R.id.layout_03);
		final TextView experienceText = (TextView) findView(R.id.tv_03);
		LinearLayout locationLayout = (LinearLayout) findView(R.id.layout_04);
		final TextView locationText = (TextView) findView(R.id.tv_04);

		jobText.setText("应聘职位");
		degreeText.setText("学历");
		experienceText.setText("工作经验");
		locationText.setText("现居地");
		jobLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context, data.job);
				dialog.setDialogTitle("应聘职位");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						jobText.setText(unit.name);
						jobText.setSelected(true);
						// An empty idStr is sent as 0, and "12" becomes jobSeq 12. Every selection
						// calls loadCandidates right away, which restarts from page 1 with all
						// current filters.
						listRequest.jobSeq = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						loadCandidates();
					}
				});
				dialog.show();
			}
		});
		degreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context, data.degree);
				dialog.setDialogTitle("学历");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						degreeText.setText(unit.name);
						degreeText.setSelected(true);
						listRequest.degree = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						loadCandidates();
					}
				});
				dialog.show();
			}
		});
		experienceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context, data.workYear);
				dialog.setDialogTitle("工作经验");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						experienceText.setText(unit.name);
						experienceText.setSelected(true);
						listRequest.experience = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
						loadCandidates();
					}
				});
				dialog.show();
			}
		});
		locationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Location uses a two-level city dictionary with an extra unlimited entry, and its
				// selection stores unit.id directly instead of parsing idStr.
				IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context, DictDataManager.DictType.CITY1);
				dialog.addUnlimitedItem();
				dialog.setDialogTitle("现居地");
				dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
					@Override
					public void onUnitSelected(DictUnit unit) {
						locationText.setText(unit.name);
						locationText.setSelected(true);
						listRequest.livecity = unit.id;
						loadCandidates();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 初始化空态View
	 */
	private void initEmptyViews() {
		emptyView = (LinearLayout) findView(R.id.ll_empty_view);
		emptyImage = (ImageView) findView(R.id.iv_empty_image);
		emptyTitle = (TextView) findView(R.id.tv_empty_title);
		emptyMessage = (TextView) findView(R.id.tv_empty_message);
		emptyImage.setImageResource(R.drawable.icon_empty_cry);
		emptyTitle.setText("抱歉，没有符合搜索条件的候选人");
		emptyMessage.setText("建议修改搜索或筛选条件后重新搜索");
		emptyMessage.setVisibility(View.VISIBLE);

		networkErrorView = (LinearLayout) findView(R.id.ll_network_error);
		networkErrorTitle = (TextView) findView(R.id.tv_error_title);
	}

	/**
	 * 展示网络异常等状态界面
	 *
	 * @param stateType 展示状态类型
	 */
	private void showStateView(int stateType) {
		// The list is cleared first so the empty or error view never sits over old results. A
		// stateType of 1 shows the empty view, 2 shows the network error view, and any other value
		// only clears the list.
		candidates.clear();
		candidateAdapter.notifyDataSetChanged();
		if (stateType == 1) { // 空态
			emptyView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.INVISIBLE);
		} else if (stateType == 2) { // 网络错误
			networkErrorView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏异常状态界面
	 */
	private void hideStateViews() {
		emptyView.setVisibility(View.INVISIBLE);
		networkErrorView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置下拉刷新状态
	 *
	 * @param refreshing
	 */
	private void setRefreshing(final boolean refreshing) {
		// Posting defers the change to the view's UI queue, so calls from onCreate or from network
		// callbacks take effect on the main thread after pending work.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(refreshing);
			}
		});
	}

	private void bindListeners() {
		candidateAdapter.setOnEmptyStateListener(new CandidateListAdapter.OnEmptyStateListener() {
			@Override
			public void onEmptyStateChanged(boolean empty) {
				// The adapter reports when its contents become empty or non-empty, and this maps
				// that to the fragment's loading indicator.
				if (empty) showLoading();
				else hideLoading();
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCandidates();
			}
		});

		//点击列表隐藏键盘
		candidateListView.setOnTouchListener(new View.OnTouchListener() {

			// Counts touch events since the last down press: 1 after ACTION_DOWN, plus one for
			// each ACTION_MOVE, and 0 after ACTION_UP. In a tap sequence of DOWN, MOVE, UP the
			// count goes 1, 2, 0, so the keyboard is hidden only on the down press.
			int touchState = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchState = 1;
						break;
					case MotionEvent.ACTION_MOVE:
						touchState++;
						break;
					case MotionEvent.ACTION_UP:
						touchState = 0;
						break;
				}

				if (touchState == 1 && getActivity() instanceof ErSearchActivity) {
					((ErSearchActivity) getActivity()).hideKeyboard();
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and its
				// items still take clicks.
				return false;
			}
		});

		//加载数据监听
		candidateListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreCandidates();
			}
		});

		//搜索历史词点击事件
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (getActivity() instanceof ErSearchActivity) {
					final ErSearchActivity activity = (ErSearchActivity) getActivity();
					final EditText text = activity.getSearchEditText();
					// position indexes historyKeywords directly because that list backs the
					// history adapter.
					BaseSearchKeyword keyword = historyKeywords.get(position);
					if (keyword instanceof CandidateSearchKeyword) {
						CandidateSearchKeyword candidateHistoryKeyword = (CandidateSearchKeyword) keyword;
						if (!TextUtil.isEmpty(candidateHistoryKeyword.getKeyword())) {
							// Must be set before setText, since setText fires afterTextChanged,
							// which reads this flag to choose the result panel.
							keywordSelected = true;
							String query = candidateHistoryKeyword.getKeyword();
							text.setText(query);
							// Puts the cursor at the end of the inserted keyword.
							text.setSelection(query.length());
							listRequest.keyWord = query;
							loadCandidates(); // 加载数据
						}
						activity.hideKeyboard();
					}
				}
			}
		});

		suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a suggestion currently does nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});

		// 点击状态界面刷新数据

		networkErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the network error view retries with the current keyword, filters and
				// page reset.
				loadCandidates();
			}
		});
	}

	/**
	 * 根据当前状态值决定显示哪个View
	 */
	private void updateViewVisibility() {
		switch (currentState) {
			case historyState:
				historyListView.setVisibility(View.VISIBLE);
				suggestListView.setVisibility(View.GONE);
				resultContainer.setVisibility(View.GONE);
				break;
			case suggestState:
				historyListView.setVisibility(View.GONE);
				suggestListView.setVisibility(View.VISIBLE);
				resultContainer.setVisibility(View.GONE);
				break;
			case resultState:
				historyListView.setVisibility(View.GONE);
				suggestListView.setVisibility(View.GONE);
				resultContainer.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 加载筛选条件
	 */
	private void loadFilterConditions() {
		CandidateFilterConditionRequestBean request = new CandidateFilterConditionRequestBean();
		// The filter dictionaries are requested once, with pageType "all" and page 1.
		request.pageType = "all";
		request.page = 1;
		CandidateApi.getFilterCondition(context, request, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				handleFilterResponse((CandidateFilterConditionResponseBean) o);
			}

			private void handleFilterResponse(CandidateFilterConditionResponseBean response) {
				// A failed or empty response returns silently and leaves the filter bar as it was.
				if (response == null || response.code != 0 || response.data == null) {
					return;
				}
				bindFilterConditions(response.data);
			}
		});
	}

	/**
	 *根据关键词加载候选人列表数据
	 */
	private void loadCandidates() {
		// 缓存
		if (!TextUtils.isEmpty(listRequest.keyWord)) {
			saveKeyword(CandidateSearchKeyword.class, new CandidateSearchKeyword(listRequest.keyWord), context,
					listRequest.keyWord);
		}
		setRefreshing(true);
		// Resets paging for a fresh search; loadMoreCandidates continues from whatever page this
		// call leaves behind.
		listRequest.page = 1;
		listRequest.pageType = "all";
		CandidateApi.getCandidateList(context, listRequest, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				handleListResponse((CandidateListResponseBean) o);
			}

			public void handleListResponse(CandidateListResponseBean response) {
				if (response == null || response.code != 0) {
					// A null response or non-zero code shows the empty view, not the network error
					// view, and marks the load-more footer as failed.
					candidateListView.setLoadError();
					showStateView(1);
					return;
				}

				if (response.data == null) {
					candidateListView.setLoadNoMoreData();
					showStateView(1);
					return;
				}

				if (response.data.list == null || response.data.list.size() <= 0) {
					candidateListView.setLoadNoMoreData();
					showStateView(1);
				} else {
					hideStateViews(); // 此句必须加，不然搜索失效后再搜索有数据时，会停留在Empty页面
					candidates.clear();
					candidates.addAll(response.data.list);
					candidateAdapter.notifyDataSetChanged();
					// Scrolls back to the top so a new result set starts at its first row.
					candidateListView.setSelection(0);
				}

				// The page advances only after a successful load. For example, page 1 with hasMore
				// moves the request to page 2, which the next loadMoreCandidates call fetches.
				if (response.data.hasMore) {
					listRequest.page = listRequest.page + 1;
					candidateListView.setCanLoadMore();
				} else {
					candidateListView.setLoadNoMoreData();
				}

			}

			@Override
			public void onNoNet() {
				// Both no network and failure show the error view, which also clears the current
				// list.
				showStateView(2);
			}

			@Override
			public void onFailed(String errMsg) {
				showStateView(2);
			}

			@Override
			public void onFinish() {
				// Stops the pull-to-refresh spinner whatever the outcome.
				setRefreshing(false);
			}
		});
	}

	/**
	 * 加载更多候选人
	 */
	private void loadMoreCandidates() {
		// Sends listRequest unchanged and relies on the page already being advanced; it neither
		// resets paging nor saves the keyword. Failures only mark the footer and keep the rows
		// already loaded.
		CandidateApi.getCandidateList(context, listRequest, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				handleLoadMoreResponse((CandidateListResponseBean) o);
			}

			public void handleLoadMoreResponse(CandidateListResponseBean response) {
				if (response == null || response.code != 0) {
					candidateListView.setLoadError();
					return;
				}

				if (response.data == null) {
					candidateListView.setLoadNoMoreData();
					return;
				}
				if (response.data.list == null || response.data.list.size() <= 0) {
					candidateListView.setLoadNoMoreData();
				} else {
					// Appends to the existing rows instead of replacing them.
					candidates.addAll(response.data.list);
					candidateAdapter.notifyDataSetChanged();
					if (response.data.hasMore) {
						listRequest.page = listRequest.page + 1;
						candidateListView.setCanLoadMore();
					} else {
						candidateListView.setLoadNoMoreData();
					}
				}
			}

			@Override
			public void onNoNet() {
				candidateListView.setLoadError();
			}

			@Override
			public void onFailed(String errMsg) {
				candidateListView.setLoadError();
			}

			@Override
			public void onFinish() {
				setRefreshing(false);
			}
		});
	}

	private void loadHistory() {
		historyKeywords.clear();
		// selectKeywords can return null when the cache returns nothing, so this guards before
		// copying.
		List<CandidateSearchKeyword> keywords = selectKeywords(CandidateSearchKeyword.class, context);
		if (keywords != null && !keywords.isEmpty())
			historyKeywords.addAll(keywords);
		historyAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private <T extends BaseSearchKeyword> List<T> selectKeywords(Class<T> tClass, Context context) {
		// Reads every stored keyword of this class for the current user id and reverses it, so
		// entries from the end of the stored list, where saveKeyword appends, come first.
		List<BaseSearchKeyword> keywordTemps =
				(ArrayList<BaseSearchKeyword>) DataCacheManager.getInstance(context).selectAllForEq(tClass, "uid",
						CytavoApp.getCurrentUserId());
		if (keywordTemps == null) {
			return null;
		}
		Collections.reverse(keywordTemps);
		ArrayList<BaseSearchKeyword> keywords = new ArrayList<>();
		for (int i = 0; i < keywordTemps.size(); i++) {
			BaseSearchKeyword keyword = keywordTemps.get(i);
			// Only the first ten positions after reversing are kept, and blank keywords among them
			// are deleted without being replaced. For example, 12 stored entries with one blank at
			// index 3 show 9 keywords and delete 3 entries from the cache.
			if (i < 10) {
				if (TextUtils.isEmpty(keyword.getKeyword()))
					DataCacheManager.getInstance(context).delete(tClass.cast(keyword), tClass);
				else keywords.add(keyword);
			} else {
				DataCacheManager.getInstance(context).delete(tClass.cast(keyword), tClass);
			}
		}
		// The input list is reused to return the filtered keywords, which is why the unchecked
		// cast to List<T> is needed.
		keywordTemps.clear();
		keywordTemps.addAll(keywords);
		return (List<T>) keywordTemps;
	}

	private <T extends BaseSearchKeyword> void saveKeyword(Class<T> tClass, T keyword, Context context, String
			keyStr) {
		// Removes the first stored entry equal to keyStr, appends the new keyword at the end, and
		// rewrites the whole list, so a repeated search moves to the newest position instead of
		// being duplicated.
		ArrayList<T> keywords = (ArrayList<T>) DataCacheManager.getInstance(context).selectAllForEq(tClass,
				"uid", CytavoApp.getCurrentUserId());
		if (keywords != null && !keywords.isEmpty()) {
			for (T tKeyword : keywords) {
				if (tKeyword.getKeyword().equals(keyStr)) {
					keywords.remove(tKeyword);
					// Leaving the loop right after the removal is required, because removing
					// inside a for-each and then iterating again would throw
					// ConcurrentModificationException.
					break;
				}
			}
			keywords.add(keyword);
			DataCacheManager.getInstance(context).insert(tClass, keywords, true);
		} else {
			// With nothing stored yet for this user, the single keyword is inserted by itself.
			DataCacheManager.getInstance(context).insert(keyword, tClass);
		}
	}

	/**
	 * Passed to the history adapter; it deletes the keyword from the cache and acts only on
	 * CandidateSearchKeyword instances.
	 */
	private DeleteListener3 deleteListener = new DeleteListener3() {
		@Override
		public void onDelete(BaseSearchKeyword keyword) {
			if (keyword instanceof CandidateSearchKeyword) {
				CandidateSearchKeyword candidateKeyword = (CandidateSearchKeyword) keyword;
				DataCacheManager.getInstance(context).delete(candidateKeyword, CandidateSearchKeyword.class);
			}
		}
	};

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Only space characters are stripped, so text like "   " counts as empty and returns to
		// history with a fresh reload.
		if (arg0.toString().replace(" ", "").length() == 0) {
			currentState = historyState;
			loadHistory(); // 更新历史
		} else {
			// Non-empty text goes to results only when a history item was just chosen; typed text
			// goes to suggestions.
			if (keywordSelected) {
				currentState = resultState;
				keywordSelected = false;
			} else {
				currentState = suggestState;
			}
		}
		updateViewVisibility();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * 提交输入
	 */
	public void submitKeyword(String keyword) {
		// An empty keyword leaves currentState unchanged but still reapplies the visibility.
		if (!TextUtil.isEmpty(keyword)) {
			currentState = resultState;
			listRequest.keyWord = keyword;
			loadCandidates();
		}
		updateViewVisibility();
	}

	/**
	 * Unlike submitKeyword, an empty keyword here switches back to history and reloads it.
	 */
	public void changeKeyword(String keyword) {
		if (!TextUtil.isEmpty(keyword)) {
			currentState = resultState;
			listRequest.keyWord = keyword;
			loadCandidates();
		} else {
			currentState = historyState;
			loadHistory(); // 更新历史
		}
		updateViewVisibility();
	}

	/**
	 * 加载候选人的面试状态
	 * @param applyId 应聘ID
	 */
	private void loadInterviewStatus(final int applyId) {
		// The loading indicator is shown here and hidden in onFinish whether the request succeeds
		// or fails.
		showLoading();
		CandidateInterviewStatusRequestBean request = new CandidateInterviewStatusRequestBean();
		request.applyId = applyId;
		CandidateApi.getInterviewStatus(context, request, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				handleInterviewStatusResponse((CandidateInterviewStatusResponseBean) o);
			}

			public void handleInterviewStatusResponse(CandidateInterviewStatusResponseBean response) {
				if (response == null || response.code != 0 || response.data == null) {
					return;
				}
				// Only the first row with a matching applyId is updated, and a status of -2 leaves
				// it unchanged; the adapter is refreshed either way.
				for (CandidateInfoBean candidate : candidates) {
					if (candidate.applyId != applyId) {
						continue;
					}
					if (response.data.status != -2) {
						candidate.candidateType = "interview";
						candidate.interviewStatus = response.data.status;
						candidate.isRead = true;
						candidate.mobile = response.data.mobile;
						candidate.email = response.data.email;
					}
					break;
				}
				candidateAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNoNet() {
			}

			@Override
			public void onFailed(String errMsg) {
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
		// Releases the adapter and drops the EventBus subscription so no further events reach this
		// destroyed fragment.
		if (candidateAdapter != null) {
			candidateAdapter.release();
		}
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	public void onEventMainThread(CandidateInterviewStatusRefreshEvent event) {
		// A null event or an applyId of zero or less is ignored.
		if (event == null || event.applyId <= 0) {
			return;
		}
		loadInterviewStatus(event.applyId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on an OK result for the detail request code that carries an Intent.
		if (resultCode != Activity.RESULT_OK || requestCode != talentInfoRequestCode) return;
		if (data == null) return;
		int position = data.getIntExtra("TALENT_POSITION", -1);
		// The default of -1, used when TALENT_POSITION is missing, and any position past the
		// adapter count are both rejected.
		if (position < 0 || position >= candidateAdapter.getCount()) return;
		// Sets favorite to 2, the value the click listener sends as TALENT_IS_NOT_SUITABLE, so
		// reopening the row reports it as not suitable.
		candidateAdapter.getCandidate(position).favorite = 2;
		candidateAdapter.notifyDataSetChanged();
	}

}
