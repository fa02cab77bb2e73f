/*
 * Shows a paged list of job positions filtered by position type, city, salary and an advanced
 * filter screen, and opens a detail screen for a tapped entry. Each filter change, pull-down or
 * advanced-filter event rewinds paging in the shared request bean and starts a fresh load. The
 * footer, or a LoadNextEvent from the detail screen, asks for the next page. Responses are parsed
 * in the request callback and handed to MessageHandler, which adds them to the adapter's list,
 * rebuilds the jid array and decides whether the footer shows. A sequence counter drops responses
 * from loads that a newer fresh load has replaced, and event-bus posts tell the detail screen
 * whether a next page arrived.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.PositionListAdapter;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.SearchContentEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for the filter bars, the footer, the search button, list taps and
 * dictionary-dialog picks. The onEventMainThread methods follow the greenrobot EventBus naming, so
 * the bus delivers those events on the UI thread.
 */
public class PositionfilterUI extends BaseCustomTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DictDialogCallbacks.OnDictItemClickListener {
	public static final String TAG = "PositionFilterUI";

	/**
	 * Request code for the detail screen. The literal 1 that MessageHandler uses for a page of
	 * results has the same value.
	 */
	private static final int REQUEST_JOB_INFO = 1;
	/**
	 * Message codes for MessageHandler: two means nothing matched at all, and three means a next
	 * page came back empty while the list already has entries.
	 */
	private static final int REQUEST_CODE_TWO = 2;
	private static final int REQUEST_CODE_THREE = 3;
	/**
	 * Batch last delivered to MessageHandler, which reads it to append items, build jids and
	 * decide the footer.
	 */
	List<SearchPositionBean> searchResults;

	TextView positionTypeView;
	TextView addressView;
	TextView salaryView;
	TextView workYearsView;
	LinearLayout positionTypeLayout;
	LinearLayout addressLayout;
	LinearLayout salaryLayout;
	LinearLayout workYearsLayout;

	private ListView listView;

	private View footerView;
	private View footerContainer;
	private View footerProgressBar;
	private TextView footerMoreText;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	/**
	 * True while a page asked for by the detail screen is in flight. The handler clears it when
	 * the page arrives, and onEnd clears it when the load fails.
	 */
	private boolean isLoadingMore;
	/**
	 * Bumped by each fresh load. Next-page loads reuse the current value, so a later fresh load
	 * makes them stale too.
	 */
	private volatile int requestSeq;

	/** 上次点击item的时间 */
	private long lastClickTime;

	/**
	 * Jids handed to the detail screen. After a detail-screen page load it holds only that batch;
	 * otherwise it holds every item.
	 */
	private String[] jids;

	private PositionListAdapter adapter = null;

	/**
	 * Holds the current filters and paging, and is sent as JSON with every search request.
	 */
	public SearchPostion2RequestBean requestBean = null;

	/**
	 * Backing list shared with the adapter and changed in place.
	 */
	List<SearchPositionBean> items = new ArrayList<SearchPositionBean>();
	private MessageHandler handler = new MessageHandler();

	/**
	 * Set by each show...Dialog method before its dialog opens, so onDictItemClick knows which
	 * filter the picked item belongs to.
	 */
	private FilterType currentFilter = FilterType.Jobtype;

	/** 搜索内容 */
	private SearchContentEvent searchContent = new SearchContentEvent();

	/**
	 * 选择所在城市
	 */
	private void showCityDialog() {
		currentFilter = FilterType.City;
		// Cities use the two-level dialog type and position categories use the three-level one.
		// Every caller passes true, so any earlier selection is cleared.
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "所在城市", true);
	}

	/**
	 * 选择薪资范围
	 */
	private void showSalaryDialog() {
		currentFilter = FilterType.Salery;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.SALARY, "薪资", true);
	}

	/**
	 * 选择职位类别
	 */
	private void showJobTypeDialog() {
		currentFilter = FilterType.Jobtype;
		showDictDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION, "职位类别", true);
	}

	/**
	 * 选择工作经验
	 */
	private void showExperienceDialog() {
		currentFilter = FilterType.Exp;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.WORKYEAR, "工作经验", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postion_list_layout, getString(R.string.postion_title));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
		// Only pulling from the start is enabled, and RefreshListener turns that into a fresh
		// first-page load.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		searchBt.setOnClickListener(this);
		searchBt.setVisibility(View.VISIBLE);

		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		positionTypeLayout = (LinearLayout) findViewById(R.id.ll_postionType);
		addressLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
		salaryLayout = (LinearLayout) findViewById(R.id.ll_saleryLayout);
		workYearsLayout = (LinearLayout) findViewById(R.id.ll_workyearsLayout);

		positionTypeView = (TextView) findViewById(R.id.postionType);
		addressView = (TextView) findViewById(R.id.addressLayout);
		salaryView = (TextView) findViewById(R.id.saleryLayout);
		workYearsView = (TextView) findViewById(R.id.workyearsLayout);

		positionTypeLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
		workYearsLayout.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

		// The footer is inflated without a parent and added before setAdapter, which older
		// ListView versions require.
		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);

		footerContainer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerContainer.setOnClickListener(this);
		listView.addFooterView(footerView);

		adapter = new PositionListAdapter(mContext, items);
		listView.setAdapter(adapter);

		// The footer stays hidden until a full page of 30 arrives.
		footerContainer.setVisibility(View.GONE);
		// Page 1 of 30 with no filters yet. The first load shows a progress dialog and clears the
		// list on success.
		resetPaging();

		loadJobList(true, true);
	}

	/**
	 * Keeps whatever filters the bean already holds and only rewinds paging, creating the bean on
	 * first use.
	 */
	private void resetPaging() {
		if (requestBean == null) {
			requestBean = new SearchPostion2RequestBean();
		}
		requestBean.page = 1;
		requestBean.pageSize = 30;
	}

	/**
	 * Toggles only the footer's inner container; the footer view stays attached to the list. Any
	 * exception is written to the crash log instead of propagating.
	 */
	private void setFooterVisible(boolean visbility) {
		try {
			if (visbility) {
				footerContainer.setVisibility(View.VISIBLE);
			} else {
				footerContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps within 1000 ms of the last accepted tap are ignored. For example, a second tap 400
		// ms later opens nothing.
		if (System.currentTimeMillis() - lastClickTime <= 1000) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		try {
			// The position is checked against items before use. The detail screen receives the jid
			// array and the tapped index.
			if (null != items && items.size() > 0 && items.size() > position && null != items.get(position)) {
				MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Job_list_jd));
				Intent intent = new Intent(mContext, JobInfoActivity.class);
				intent.putExtra("jids", jids);
				intent.putExtra("clickIndex", position);
				intent.putExtra("classname", "PositionfilterUI");
				startActivityForResult(intent, REQUEST_JOB_INFO);
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.footer:
			// A visible progress bar means a page load is already running, so the repeated tap is
			// ignored.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);

			if (items != null && items.size() > 0) {
				// The page is advanced before the request goes out; onEnd steps it back if the
				// load fails.
				requestBean.page++;
				loadJobList(false, false);
			}
			break;
		case R.id.ll_postionType:
			showJobTypeDialog();
			break;
		case R.id.ll_addressLayout:
			showCityDialog();
			break;
		case R.id.ll_saleryLayout:
			showSalaryDialog();
			break;
		// Opens the advanced filter screen with the current selections. Its result comes back as a
		// SearchContentEvent, handled below.
		case R.id.ll_workyearsLayout:
			Intent intent = null;
			intent = new Intent(mContext, PositionMostSearchActivity.class);
			intent.putExtra("get_select_key", searchContent);
			intent.putExtra("from_key", 1);
			intent.putExtra("whichActivity", "PositionfilterUI");
			startActivity(intent);
			break;
		// Logs an analytics event, opens the search screen with type 2, then closes this screen
		// with an animation.
		case R.id.searchBt:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(getResources().getString(R.string.search_job_clicked), "点按全职、实习、兼职（全量）列表页右上角搜索按钮");
			MobclickAgent.onEvent(mContext, getResources().getString(R.string.search_clicked), map);
			intent = new Intent(mContext, EeSearchActivity.class);
			intent.putExtra("intent_search_type", 2);
			startActivity(intent);
			ActivityUtils.finishAnimated(this);
			break;
		}
	}

	/**
	 * 加载职位列表
	 * 
	 * @param showProgressDialog 是否显示加载框
	 * @param clearItemsIfOk 请求成功时是否先清空已有列表
	 */
	private void loadJobList(boolean showProgressDialog, final boolean clearItemsIfOk) {
		// Example: the first load raises requestSeq from 0 to 1, and a footer tap then also uses
		// 1. A filter change raises it to 2, so a late reply tagged 1 is dropped.
		final int seq = clearItemsIfOk ? ++requestSeq : requestSeq;
		RequestCallback2 requestCallback = new RequestCallback2(this, showProgressDialog) {
			@Override
			public void handleResult(String response) {
				// Passed in the message because the handler reads it after this callback returns; a
				// null parse result ends the request as a failure.
				final List<SearchPositionBean> searchResults = JsonUtil.parseSearchPositionList(response);
				if (searchResults != null) {
					if (clearItemsIfOk) {
						items.clear();
					}
					// After the optional clear, an empty batch on an empty list means nothing
					// matched, while an empty batch on a non-empty list means paging ran out.
					if (searchResults.size() <= 0 && items.size() <= 0) {
						handler.sendEmptyMessage(REQUEST_CODE_TWO);
						return;
					}
					if (searchResults.size() == 0 && items.size() != 0) {
						handler.sendEmptyMessage(REQUEST_CODE_THREE);
						return;
					}
					// A non-empty batch goes to MessageHandler under code 1.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = searchResults;
					handler.sendMessage(msg);
					return;
				} else {
					onEnd();
					return;
				}
			}

			@Override
			public void onResult2(String result) {
				// A response to a request superseded by a newer fresh load is dropped.
				if (seq == requestSeq) {
					super.onResult2(result);
				}
			}

			// A failed next page is asked for again by the next tap, and the detail screen is told
			// that none came.
			@Override
			public void onEnd() {
				if (!clearItemsIfOk) {
					requestBean.page--;
					footerProgressBar.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);
				}
				if (isLoadingMore) {
					isLoadingMore = false;
					EventBus.getDefault().post(new LoadNextEmptyEvent());
				}
			}

			@Override
			public void onComplete() {
				// Closes the loading dialog and shows the empty layout with the network-error
				// text. MessageHandler's results case hides that layout again.
				super.onComplete();
				closeLoadingDialog();
				emptyText.setText(R.string.network_error2);
				emptyLayout.setVisibility(View.VISIBLE);
			};
		};

		// The bean is turned into a JSON string here, so later page changes do not alter this
		// request.
		NetworkManager.getInstance(mContext).requestGet(ApiUrls.BASE_URL + ApiUrls.SEARCH_POSITION_PATH, JsonUtil.toJson(requestBean), null, requestCallback);
	}

	/**
	 * Item id 0 is the unlimited option: it clears the filter (-1, or an empty city) and restores
	 * the default label and colour. Any other id becomes the filter value, and its name is shown
	 * highlighted. Each branch then empties the list, rewinds paging and starts a fresh load.
	 */
	@Override
	public void onDictItemClick(DictItem dictItem) {
		switch (currentFilter) {
		case Jobtype:
			if (dictItem.id == 0) {
				requestBean.positionFunction = -1;
				positionTypeView.setText(R.string.practice_saixuan_pos);
				positionTypeView.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.positionFunction = dictItem.id;
				positionTypeView.setText(dictItem.name);
				positionTypeView.setTextColor(getResources().getColor(R.color.title_bg));
			}

			// searchContent mirrors the pick so it is passed on when the advanced filter screen
			// opens.
			searchContent.category = dictItem.id;
			searchContent.categoryName = dictItem.name;

			setFooterVisible(false);
			items.clear();
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
			resetPaging();
			loadJobList(true, true);
			break;
		case City:
			if (dictItem.id == 0) {
				requestBean.city = "";
				addressView.setText(R.string.practice_saixuan_addr);
				addressView.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				// The city goes into the bean as a decimal string, so id 12 becomes "12".
				requestBean.city = String.valueOf(dictItem.id);
				addressView.setText(dictItem.name);
				addressView.setTextColor(getResources().getColor(R.color.title_bg));
			}

			searchContent.city = dictItem.id;
			searchContent.cityName = dictItem.name;

			setFooterVisible(false);
			items.clear();
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
			resetPaging();
			loadJobList(true, true);
			break;
		case Salery:
			if (dictItem.id == 0) {
				requestBean.salary = -1;
				salaryView.setText("薪水(元)");
				salaryView.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.salary = dictItem.id;
				salaryView.setText(dictItem.name);
				salaryView.setTextColor(getResources().getColor(R.color.title_bg));
			}

			searchContent.salary = dictItem.id;
			searchContent.salaryName = dictItem.name;

			setFooterVisible(false);
			items.clear();
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
			resetPaging();
			loadJobList(true, true);
			break;
		case Exp:
			if (dictItem.id == 0) {
				requestBean.experience = -1;
				workYearsView.setText("高级筛选");
				workYearsView.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.experience = dictItem.id;
				workYearsView.setText(dictItem.name);
				workYearsView.setTextColor(getResources().getColor(R.color.title_bg));
			}
			setFooterVisible(false);
			items.clear();
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
			resetPaging();
			loadJobList(true, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a dialog of the given type over the given dictionary and always offers the unlimited
	 * option. With canClearSelect, the previous selection is cleared first. Picks return to
	 * onDictItemClick because this activity is the listener.
	 */
	private void showDictDialog(IDictDialog.DictDialogType dictDialogType, DictDataManager.DictType dictType, String title, boolean canClearSelect) {
		IDictDialog dictDialog = DictDialogFactory.createDialog(dictDialogType, mContext, dictType);
		dictDialog.showUnlimitedOption();
		if (canClearSelect) {
			dictDialog.clearSelection();
		}
		dictDialog.setTitle(title);
		dictDialog.setOnItemSelectListener(this);
		dictDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_JOB_INFO == requestCode && RESULT_OK == resultCode) {
			jids = new String[items.size()];
			int number = items.size();
			for (int i = 0; i < number; i++) {
				jids[i] = items.get(i).getJid();
			}
			if (data != null) {
				final int clickIndex = data.getIntExtra("clickIndex", 0);
				// Indexes of 4 and up are scrolled to if the list still has that many rows;
				// smaller ones scroll to the top. With 60 rows, index 10 selects row 10 and index
				// 2 selects row 0. Both run via post, so the list has laid out first.
				if (clickIndex >= 4) {
					listView.post(new Runnable() {
						public void run() {
							if (listView.getCount() > clickIndex) {
								listView.setSelection(clickIndex);
								listView.requestFocusFromTouch();
							}
						}
					});
				} else {
					listView.post(new Runnable() {
						public void run() {
							listView.setSelection(0);
							listView.requestFocusFromTouch();
						}
					});
				}
			}
		}
	}

	/**
	 * Names the open dictionary dialog and picks the branch in onDictItemClick.
	 */
	public enum FilterType {
		Jobtype(1), City(2), Salery(3), Exp(4);
		FilterType(int i) {

		}
	}

	/**
	 * Applies selections from the advanced filter screen only when the event is marked as coming
	 * from here. The request bean is replaced, so earlier filters the event does not carry are
	 * dropped, and paging restarts at page 1 of 30.
	 */
	public void onEventMainThread(SearchContentEvent event) {
		if (event != null && event.fromPositionfilter == 1) {
			searchContent = event;

			requestBean = new SearchPostion2RequestBean();
			requestBean.page = 1;
			requestBean.pageSize = 30;

			// The advanced-filter label is highlighted when any of these seven fields is non-zero.
			if (event.category == 0 && event.city == 0 && event.salary == 0 && event.degree == 0 && event.experience == 0 && event.industry == 0 && event.corpQuality == 0) {
				workYearsView.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				workYearsView.setTextColor(getResources().getColor(R.color.title_bg));
			}

			// A label changes only when the event carries a name for it; id 0 restores the default
			// text.
			if (!TextUtil.isEmpty(event.categoryName)) {
				if (event.category == 0) {
					positionTypeView.setText(R.string.practice_saixuan_pos);
					positionTypeView.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					positionTypeView.setText(event.categoryName);
					positionTypeView.setTextColor(getResources().getColor(R.color.title_bg));
				}

			}

			if (!TextUtil.isEmpty(event.cityName)) {
				if (event.city == 0) {
					addressView.setText(R.string.practice_saixuan_addr);
					addressView.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					addressView.setText(event.cityName);
					addressView.setTextColor(getResources().getColor(R.color.title_bg));
				}

			}

			if (!TextUtil.isEmpty(event.salaryName)) {
				salaryView.setText(event.salaryName);
				salaryView.setTextColor(getResources().getColor(R.color.title_bg));
				if (event.salary == 0) {
					salaryView.setText("薪水(元)");
					salaryView.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					salaryView.setText(event.salaryName);
					salaryView.setTextColor(getResources().getColor(R.color.title_bg));
				}

			}

			// A value of -1 keeps the fresh bean's default for that field. Any other value is
			// copied, so city 0 becomes "0".
			if (event.category != -1)
				requestBean.positionFunction = event.category;
			if (event.city != -1) {
				requestBean.city = String.valueOf(event.city);
			}
			if (event.salary != -1)
				requestBean.salary = event.salary;
			if (event.corpQuality != -1)
				requestBean.quality = event.corpQuality;
			if (event.degree != -1)
				requestBean.degree = event.degree;
			if (event.industry != -1)
				requestBean.industry = event.industry;
			if (event.experience != -1)
				requestBean.experience = event.experience;

			// A fresh load that clears the list on success and makes any load still in flight
			// stale.
			loadJobList(true, true);
		}
	}



	/**
	 * The detail screen asks for the next page here. A visible footer means the last page was
	 * full; if the footer is hidden, there is no more data and LoadNextEmptyEvent is posted at
	 * once.
	 */
	public void onEventMainThread(LoadNextEvent event) {
		if (event != null) {
			if (event.classname.equals("PositionfilterUI")) {
				if (footerContainer.getVisibility() == View.VISIBLE) {
					// With this flag set, the handler answers with LoadNextSuccessEvent, or onEnd
					// answers with LoadNextEmptyEvent if the load fails.
					isLoadingMore = true;
					requestBean.page++;
					loadJobList(false, false);
				} else {
					LoadNextEmptyEvent emptyEvent = new LoadNextEmptyEvent();
					EventBus.getDefault().post(emptyEvent);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending result messages are removed so they do not touch views after the activity is
		// destroyed.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Created with the activity on the UI thread, so its messages, and with them all list and view
	 * updates, run on that thread.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// For a fresh load, items was already cleared in handleResult, so this either
				// replaces the list or appends a page.
				searchResults = (List<SearchPositionBean>) msg.obj;

				if (searchResults != null) {
					items.addAll(searchResults);

					// The detail screen gets only the new batch's jids, while a normal load
					// indexes the whole list.
					if (isLoadingMore) {
						jids = new String[searchResults.size()];
						int number = searchResults.size();
						for (int i = 0; i < number; i++) {
							jids[i] = searchResults.get(i).getJid();
						}
					} else {
						jids = new String[items.size()];
						int number = items.size();
						for (int i = 0; i < number; i++) {
							jids[i] = items.get(i).getJid();
						}
					}
				}

				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				// A batch of 30 or more means another page may exist. For example, 30 shows the
				// footer and 17 hides it.
				if (searchResults != null && searchResults.size() >= 30) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				adapter.setPositions(items);
				adapter.notifyDataSetChanged();
				// Answers the detail screen's request with the new batch's jids, tagged with this
				// screen's name.
				if (isLoadingMore) {
					isLoadingMore = false;
					LoadNextSuccessEvent loadSuccessEvent = new LoadNextSuccessEvent();
					loadSuccessEvent.jids = jids;
					loadSuccessEvent.classname = "PositionfilterUI";
					EventBus.getDefault().post(loadSuccessEvent);

				}

				break;

			// Nothing matched the filters, so the empty-search text replaces the list.
			case REQUEST_CODE_TWO:
				emptyText.setText(R.string.search_empty);
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;

			// Paging ran out: the detail screen is told, the footer is hidden and a short toast
			// appears.
			case REQUEST_CODE_THREE:
				LoadNextEmptyEvent emptyEvent = new LoadNextEmptyEvent();
				EventBus.getDefault().post(emptyEvent);
				setFooterVisible(false);
				Toast.makeText(PositionfilterUI.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			// Pull-down keeps the filters, rewinds to page 1 and reloads, clearing the list on
			// success.
			resetPaging();
			loadJobList(true, true);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up only ends the refresh state and loads nothing.
			mPullToRefreshListView.onRefreshComplete();

		}
	}
}
