/*
 * Shows a pull-to-refresh list of internship positions, filtered by position category, city,
 * salary and further criteria, and loaded thirty at a time. Filter picks from dictionary dialogs,
 * or a SearchContentEvent from the advanced search screen, change the shared requestBean and start
 * a fresh load of page 1. A footer tap or a LoadNextEvent from the detail screen loads the next
 * page. Each network result is turned into a ResultHandler message, which merges it into
 * searchResults, updates the footer and jids, and answers the detail screen. A sequence counter
 * drops responses to fresh loads that a newer fresh load has replaced.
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

import com.cytavo.official.adapters.PositionListAdapter2;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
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

public class PracticefilterUI extends BaseCustomTitleActivity implements
                                                              View.OnClickListener, AdapterView.OnItemClickListener,
		DictDialogCallbacks.OnDictItemClickListener {

	private ListView listView;
	private View footerView;
	private View footerContainer;
	private View footerProgressBar;
	private TextView footerMoreText;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	/**
	 * True only while the detail screen is waiting for a page it asked for through LoadNextEvent.
	 * It makes the handler build jids from just the new page and post LoadNextSuccessEvent, or
	 * makes onEnd post LoadNextEmptyEvent if the page fails.
	 */
	private boolean loadingMore;
	/**
	 * Raised by each fresh load in loadPositions. A next-page load reuses the current value, so it
	 * is dropped as well once any fresh load starts after it.
	 */
	private volatile int requestSeq;
	/**
	 * Time of the last accepted list tap, used for the one-second debounce in onItemClick.
	 */
	private long lastClickTime;

	/**
	 * Job ids handed to JobInfoActivity. After a next-page load it holds only that page's ids, and
	 * onActivityResult rebuilds it from the full list.
	 */
	private String[] jids;
	
	TextView positionTypeText;
	TextView addressText;
	TextView salaryText;
	TextView degreeText;
	LinearLayout positionTypeLayout;
	LinearLayout addressLayout;
	LinearLayout salaryLayout;
	LinearLayout degreeLayout;
	private PositionListAdapter2 adapter = null;
	SearchPostion2RequestBean requestBean = null;
	List<SearchPositionBean> fetchedItems;
	List<SearchPositionBean> searchResults;
	private ResultHandler messageHandler = new ResultHandler();
	private static final int REQUEST_CODE_SECOND = 2;
	private static final int REQUEST_CODE_THIRD = 3;
	/**
	 * Records which dialog was opened last, so onDictItemClick knows which request field and label
	 * the picked item belongs to.
	 */
	private FilterType currentFilter = FilterType.Jobtype;
	private static final int REQUEST_JOB_INFO = 1;

	private SearchContentEvent searchEvent = new SearchContentEvent();

	public enum FilterType {
		Jobtype(1), City(2), PracticeSalery(3), Xueli(4);
		FilterType(int type) {
		};
	}

	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The messages are posted from the network callback in loadPositions. 1 means items
			// arrived, 2 means a fresh search found nothing, and 3 means a next page came back
			// empty while results are already shown.
			switch (msg.what) {
			// 有数据
			case 1:
				fetchedItems = (List<SearchPositionBean>) msg.obj;
				if (fetchedItems != null) {
					searchResults.addAll(fetchedItems);

					// 取到的jid再给页面赋值
					if (loadingMore) {
						// The detail screen already holds the earlier ids, so only this page's ids
						// are sent. For example, a page 2 of 30 items gives 30 ids, not 60.
						jids = new String[fetchedItems.size()];
						for (int i = 0, size = fetchedItems.size(); i < size; i++) {
							jids[i] = fetchedItems.get(i).getJid();
						}
					} else {
						jids = new String[searchResults.size()];
						for (int i = 0, size = searchResults.size(); i < size; i++) {
							jids[i] = searchResults.get(i).getJid();
						}
					}
				}

				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);

				// A page shorter than pageSize (30) is taken as the last page, so the footer is
				// removed. A full page of exactly 30 keeps the footer, even if the next page turns
				// out to be empty, which then arrives as message 3.
				if (fetchedItems == null
						|| fetchedItems.size() < 30) {
					// 没有或获取的条目数不足一页，则去除加载更多View
					updateFooter(false);
				} else {
					updateFooter(true);
				}

				// The adapter is created on the first result only. Later messages reuse it and
				// pass it the same searchResults list.
				if (adapter == null) {
					adapter = new PositionListAdapter2(mContext, searchResults);
					listView.setAdapter(adapter);
				}
				adapter.setData(searchResults);
				adapter.notifyDataSetChanged();

				if (loadingMore) {
					loadingMore = false;
					LoadNextSuccessEvent event = new LoadNextSuccessEvent();
					event.jids = jids;
					event.classname = "PracticefilterUI";
					EventBus.getDefault().post(event);
				}

				break;
			// 全部搜索无结果
			case 2:
				emptyText.setText(R.string.search_empty);
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			// 加载更多无结果
			case 3:
				// With no more pages the footer is removed, and a waiting detail screen is told
				// that nothing came.
				updateFooter(false);
				LoadNextEmptyEvent event = new LoadNextEmptyEvent();
				EventBus.getDefault().post(event);
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * 显示学历选择框
	 */
	private void showEducationDialog() {
		// Sets currentFilter first, so the later callback to onDictItemClick updates the degree
		// field.
		currentFilter = FilterType.Xueli;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictType.ASSETS_DEGREE, "学历", true);
	}
	
	/**
	 * 显示工资选择框
	 */
	private void showSalaryDialog() {
		currentFilter = FilterType.PracticeSalery;
		// The last argument is false, so the salary dialog keeps its previous selection instead of
		// clearing it.
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictType.PRACTICE_MONTH_SALARY, "薪资", false);
	}
	
	/**
	 * 显示区域选择框
	 */
	private void showCityDialog() {
		currentFilter = FilterType.City;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1, "所在城市", true);
	}
	
	/**
	 * 显示职位类别选择框
	 */
	private void showPositionDialog() {
		currentFilter = FilterType.Jobtype;
		showDictDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictType.POSITION_FUNCTION, "职位类别", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practic_list_layout,
				getString(R.string.practice_title));
		// Pull-down only: the refresh listener reloads page 1, and the pull-up handler just ends
		// the refresh.
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.praListView);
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
				PracticefilterUI.this.onBackPressed();
			}
		});

		positionTypeLayout = (LinearLayout) findViewById(R.id.ll_postionType);
		addressLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
		salaryLayout = (LinearLayout) findViewById(R.id.ll_saleryLayout);
		degreeLayout = (LinearLayout) findViewById(R.id.ll_degreeLayout);

		positionTypeText = (TextView) findViewById(R.id.postionType);
		addressText = (TextView) findViewById(R.id.addressLayout);
		salaryText = (TextView) findViewById(R.id.saleryLayout);
		degreeText = (TextView) findViewById(R.id.degreeLayout);

		positionTypeLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
		degreeLayout.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

		// The footer is inflated once and added to or removed from the list by updateFooter. A tap
		// on its container loads the next page through onClick.
		footerView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerContainer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerContainer.setOnClickListener(this);

		// Must run before the first load, because loadPositions and the handler need requestBean
		// and searchResults.
		resetSearchRequest();

		loadPositions(true, true);
	}

	private void resetSearchRequest() {
		// A new list is made here, but an existing request bean is kept, so its filter fields
		// survive. Only the paging is reset to page 1 with 30 items.
		searchResults = new ArrayList<SearchPositionBean>();
		if (requestBean == null) {
			requestBean = new SearchPostion2RequestBean();
		}
		requestBean.page = 1;
		requestBean.pageSize = 30;
	}

	private void updateFooter(boolean isShow) {
		if (isShow) {
			try {
				// The footer is removed before it is added again, so repeated full pages never
				// stack a second copy of it under the list.
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!isShow) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 职位条目点击 帅选实习
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index,
			long arg3) {

		// Taps within 1000 ms of the last accepted tap are ignored, which stops a double tap from
		// opening two detail screens.
		if (System.currentTimeMillis() - lastClickTime <= 1000) {
			return;
		}

		lastClickTime = System.currentTimeMillis();

		try {
			SearchPositionBean position = null;
			if (searchResults != null && searchResults.size() > 0) {
				if (searchResults.size() > index) {
					position = searchResults.get(index);
					if (null != position) {
						Intent intent = new Intent(mContext,
								JobInfoActivity.class);
						// The detail screen gets the ids and the tapped position, and uses the
						// class name to route its LoadNextEvent back here.
						intent.putExtra("jids", jids);
						intent.putExtra("clickIndex", index);
						intent.putExtra("classname", "PracticefilterUI");
						startActivityForResult(intent, REQUEST_JOB_INFO);
					}

				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			// A visible progress bar means a page request is already running, so a second tap does
			// nothing.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			if (searchResults != null && searchResults.size() > 0) {
				// The page is raised before the request, and onEnd lowers it again if the request
				// fails. No page is asked for while the list is empty.
				requestBean.page++;
				loadPositions(false, false);
			}
			break;
		case R.id.searchBt:
			HashMap<String, String> search = new HashMap<String, String>();
			search.put(
					getResources().getString(R.string.search_job_clicked),
					"点按全职、实习、兼职（全量）列表页右上角搜索按钮");
			MobclickAgent.onEvent(mContext,
					getResources().getString(R.string.search_clicked), search);
			Intent intentMeiyueSearch = new Intent(mContext,
					EeSearchActivity.class);
			intentMeiyueSearch.putExtra(
					"intent_search_type",
					2);
			startActivity(intentMeiyueSearch);
			ActivityUtils.applyTransition(this);
			break;

		// The degree cell opens the advanced search screen and passes it the current selections.
		// That screen replies with a SearchContentEvent, which
		// onEventMainThread(SearchContentEvent) handles.
		case R.id.ll_degreeLayout:
			Intent intent22 = new Intent(mContext,
					PositionMostSearchActivity.class);
			intent22.putExtra("get_select_key", searchEvent);
			intent22.putExtra("from_key",
					2);
			intent22.putExtra("whichActivity", "PracticefilterUI");
			startActivity(intent22);
			break;
		case R.id.ll_postionType:
			showPositionDialog();
			break;
		case R.id.ll_addressLayout:
			showCityDialog();
			break;
		case R.id.ll_saleryLayout:
			showSalaryDialog();
			break;
		}
	}

	/**
	 * 查询职位
	 * 
	 * @param isShowDialog 是否显示加载框
	 * @param isEqualPage 是否清空已有结果
	 */
	private void loadPositions(boolean isShowDialog, final boolean isEqualPage) {
		// A fresh load always starts at page 1 and takes a new sequence number. A next-page load
		// keeps the page number the caller already raised.
		if (isEqualPage) {
			requestBean.page = 1;
		}
		final int seq = isEqualPage ? ++requestSeq : requestSeq;
		NetworkManager
				.getInstance(mContext)
				.requestGet(
						ApiUrls.JOB_BASE_URL
								+ ApiUrls.PRACTICE_SEARCH_PATH,
								JsonUtil.toJson(requestBean),
								null,
								new RequestCallback2(this, isShowDialog) {

									@Override
									public void handleResult(String result) {
										fetchedItems = JsonUtil
												.parseSearchPositionList(result);
										// For a fresh load the old results are cleared before the
										// counts are checked. So an empty fresh page gives message
										// 2 (no results), while an empty next page with 30 rows
										// already shown gives message 3.
										if (fetchedItems != null) {
											if (isEqualPage) {
												searchResults.clear();
											}
											if (fetchedItems.size() <= 0
													&& searchResults.size() <= 0) {
												messageHandler
														.sendEmptyMessage(2);
											} else if (fetchedItems.size() == 0
													&& searchResults.size() != 0) {
												messageHandler
														.sendEmptyMessage(3);
											} else {
												Message msg = messageHandler
														.obtainMessage();
												msg.what = 1;
												msg.obj = fetchedItems;
												messageHandler.sendMessage(msg);
											}
										} else {
											// A reply that cannot be parsed is handled like a
											// failed request.
											onEnd();
										}
									}

									@Override
									public void onResult2(String result) {
										// A response to a request superseded by a newer fresh
										// load is dropped.
										if (seq == requestSeq) {
											// For example, filter A starts request 1 and filter B
											// starts request 2. When request 1 returns, seq is 1
											// but requestSeq is 2, so its result is skipped.
											super.onResult2(result);
										}
									}

									// A failed next page is asked for again by the next tap,
									// and the detail screen is told that none came.
									@Override
									public void onEnd() {
										if (!isEqualPage) {
											// For example, a tap raises page 1 to 2, and the
											// request fails. The page goes back to 1, and the next
											// tap asks for page 2 again.
											requestBean.page--;
											footerProgressBar.setVisibility(View.GONE);
											footerMoreText.setVisibility(View.VISIBLE);
										}
										if (loadingMore) {
											loadingMore = false;
											EventBus.getDefault().post(new LoadNextEmptyEvent());
										}
									}

									@Override
									public void onComplete() {
										super.onComplete();
										closeLoadingDialog();
										emptyText
												.setText(R.string.network_error2);
										emptyLayout
												.setVisibility(View.VISIBLE);
									}

								});
	}

	/**
	 * 职位条目监听事件
	 */
	@Override
	public void onDictItemClick(DictItem t) {
		switch (currentFilter) {
		case Jobtype:
			// 添加职位功能搜索条件
			if (t.id == 0) {
				// Item id 0 is the "unlimited" entry added by showUnlimitedOption. It maps to -1
				// in the request and the label goes back to its default text and colour.
				requestBean.positionFunction = -1;
				positionTypeText.setText(R.string.practice_saixuan_pos);
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.positionFunction = t.id;
				positionTypeText.setText(t.name);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			// searchEvent mirrors the dialog choices, so the advanced search screen opened from
			// the degree cell starts with them.
			searchEvent.category = t.id;
			searchEvent.categoryName = t.name;

			loadPositions(true, true);
			break;

		case City:
			if (t.id == 0) {
				// City is sent as a string, so the unlimited choice becomes "0" here rather than
				// -1.
				requestBean.city = "0";
				addressText.setText(R.string.practice_saixuan_addr);
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.city = String.valueOf(t.id);
				addressText.setText(t.name);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			searchEvent.city = t.id;
			searchEvent.cityName = t.name;
			loadPositions(true, true);
			break;

		// 添加薪金搜索条件
		case PracticeSalery:
			if (t.id == 0) {
				requestBean.salary = -1;
				salaryText.setText("薪资");
				salaryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.salary = t.id;
				salaryText.setText(t.name);
				salaryText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			searchEvent.salary = t.id;
			searchEvent.salaryName = t.name;
			// The salary unit comes from the parent group of the chosen item: a parent named 日薪
			// gives unit 2, and any other parent gives unit 4.
			if ("日薪".equals(DictDataManager.getItemName(mContext, DictType.PRACTICE_SALARY2, t.parentId))) {
				searchEvent.salaryUnit = 2;
				requestBean.salaryUnit = 2;
			} else {
				searchEvent.salaryUnit = 4;
				requestBean.salaryUnit = 4;
			}
			loadPositions(true, true);
			break;

		// 添加学历(条件)
		case Xueli:
			if (t.id == 0) {
				requestBean.degree = -1;
				degreeText.setText("不限");
				degreeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.degree = t.id;
				degreeText.setText(t.name);
				degreeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			loadPositions(true, true);
			break;
		}
	}
	
	/**
	 * 显示DictDialog对话框
	 * @param dialogType 	对话框类型
	 * @param dictType 		数据字典类型
	 * @param title 		标题
	 * @param isClearDictExtra 是否清除已选数据
	 */
	private void showDictDialog(DictDialogType dialogType, DictType dictType, String title, boolean isClearDictExtra) {
		// Each call builds a new dialog, and the activity gets the selection back through
		// onDictItemClick.
		IDictDialog dialog  = DictDialogFactory.create(dialogType, mContext, dictType);
		dialog.showUnlimitedOption();
		if (isClearDictExtra) {
			dialog.clearSelection();
		}
		dialog.setTitle(title);
		dialog.setOnItemSelectListener(this);
		dialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_JOB_INFO == requestCode && Activity.RESULT_OK == resultCode) {
			// jids may hold only the last loaded page after a next-page load, so it is rebuilt
			// from the full list before the next detail screen opens.
			jids = new String[searchResults.size()];
			for (int i = 0, size = searchResults.size(); i < size; i++) {
				jids[i] = searchResults.get(i).getJid();
			}
			if (data != null) {
				final int clickIndex = data.getIntExtra("clickIndex", 0);
				// The list scrolls to the item the detail screen ended on when that index is 4 or
				// more, and back to the top otherwise. The selection is posted so it runs from the
				// list's message queue.
				if (clickIndex >= 4) {
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.requestFocusFromTouch();
							listView.setSelection(clickIndex);
						}
					});
				} else {
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.requestFocusFromTouch();
							listView.setSelection(0);
						}
					});
				}
			}
		}
	}

	/**
	 * Only events marked 2 (internship) are handled here, since the same event type also serves
	 * other list screens.
	 */
	public void onEventMainThread(SearchContentEvent event) {

		// 2：实习
		if (event == null || event.fromPositionfilter != 2) {
			return;
		}

		searchEvent = event;

		// A new bean replaces the old one, so earlier dialog picks are not carried over. Fields
		// the event sets to -1 keep the bean's own defaults.
		requestBean = new SearchPostion2RequestBean();
		requestBean.page = 1;
		requestBean.pageSize = 30;

		// The degree cell stands for the whole advanced search. It is highlighted when any of
		// these six criteria is non-zero.
		if (0 == event.category && 0 == event.city && 0 == event.salary
				&& 0 == event.degree && 0 == event.industry
				&& 0 == event.corpQuality) {
			degreeText.setTextColor(getResources().getColor(R.color.search_nav));
		} else {
			degreeText.setTextColor(getResources().getColor(R.color.title_bg));
		}

		// Each label changes only when the event carries a name for it, so an event without names
		// leaves the labels as they were.
		if (!TextUtil.isEmpty(event.categoryName)) {
			if (0 == event.category) {
				positionTypeText.setText(R.string.practice_saixuan_pos);
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				positionTypeText.setText(event.categoryName);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}

		if (!TextUtil.isEmpty(event.cityName)) {
			if (0 == event.city) {
				addressText.setText(R.string.practice_saixuan_addr);
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				addressText.setText(event.cityName);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}

		if (!TextUtil.isEmpty(event.salaryName)) {
			if (0 == event.salary) {
				salaryText.setText("薪资");
				salaryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				salaryText.setText(event.salaryName);
				salaryText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}

		if (event.category != -1) {
			requestBean.positionFunction = event.category;
		}
		if (event.city != -1) {
			requestBean.city = String.valueOf(event.city);
		}
		if (event.salary != -1) {
			requestBean.salary = event.salary;
		}
		if (event.corpQuality != -1) {
			requestBean.quality = event.corpQuality;
		}
		if (event.degree != -1) {
			requestBean.degree = event.degree;
		}
		if (event.industry != -1) {
			requestBean.industry = event.industry;
		}
		if (event.experience != -1) {
			requestBean.experience = event.experience;
		}

		loadPositions(true, true);
	}

	public void onEventMainThread(LoadNextEvent event) {
		if (event != null && event.classname.equals("PracticefilterUI")) {
			// A footer is present only when the last page was full, so more pages may exist.
			// Otherwise the detail screen is told at once that nothing more will come.
			if (listView.getFooterViewsCount() != 0) {
				loadingMore = true;
				requestBean.page++;
				loadPositions(false, false);
			} else {

				LoadNextEmptyEvent lnempty = new LoadNextEmptyEvent();
				EventBus.getDefault().post(lnempty);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (messageHandler != null) {
			// Drops messages still queued from network results, so the handler does not touch this
			// activity's views after it is destroyed.
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase refreshView) {
			loadPositions(true, true);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase refreshView) {
			mPullToRefreshListView.onRefreshComplete();
		}

	}

}
