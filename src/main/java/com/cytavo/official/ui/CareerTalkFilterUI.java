/*
 * Lists career talks page by page. Four filter dialogs set the city, time, industry and tag ids.
 * loadData builds a request from the current page and every filter not at -1. The reply comes back
 * through the onEventMainThread callbacks, which drop events whose callerClass is not this class.
 * loadMode decides whether the reply replaces the rows or is appended to them. Pull-to-refresh and
 * any filter change restart at page 1 in refresh mode. A footer click moves to the next page, and
 * a network error moves page back one step.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.CareerTalkAdapter;
import com.cytavo.official.bean.CareerTalkRequestBean;
import com.cytavo.official.bean.CareerTalkResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宣讲会列表，可按城市、时间、行业和标签筛选
 * 
 */
public class CareerTalkFilterUI extends BaseCustomTitleActivity {

	/**
	 * Inner list of mPullToRefreshListView; the adapter and footer are attached to it.
	 */
	private ListView talkListView;

	private CareerTalkAdapter talkAdapter;

	/** 城市选择 */
	private TextView cityText;
	private LinearLayout cityLayout;

	/** 时间选择 */
	private TextView timeText;
	private LinearLayout timeLayout;

	/** 所属行业 */
	private TextView industryText;
	private LinearLayout industryLayout;

	/** 标签选择 */
	private TextView tagText;
	private LinearLayout tagLayout;

	/** 内容为空时显示的布局 */
	private LinearLayout emptyLayout;

	private TextView emptyText;

	/** 当前页 */
	private int page = 1;

	/** 每页最大条数 */
	private int pageSize = 30;

	/** 城市ID，提交请求数据时用 */
	private int cityId = -1;

	/** 时间模式 ，提交请求数据时用 */
	private int timeMode = 1;

	/** 行业ID ，提交请求数据时用 */
	private int industryId = -1;

	/** 标签 ，提交请求数据时用 */
	private int tagId = -1;

	private List<CareerTalkResponseBean> talkList = new ArrayList<CareerTalkResponseBean>();

	/** 数据加载模式 */
	private int loadMode = MODE_REFRESH;

	public static final int MODE_REFRESH = 1;

	public static final int MODE_LOAD_MORE = 2;

	private View footerView;
	private View footerLayout;// 加载完成
	private View footerProgressBar;// 加载中
	private TextView footerMoreText;// 更多

	/**
	 * Set by each select method just before its dialog opens. The one shared item callback uses it
	 * to know which filter to update.
	 */
	private FilterType filterType = FilterType.City;

	/**
	 * The constructor accepts an int but does not store it, so only the constant's identity is
	 * used.
	 */
	public static enum FilterType {
		City(1), Time(2), Industry(3), Tag(4);

		FilterType(int value) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.career_list_layout, "宣讲会列表");
		initViews();
		initAdapter();
		bindListeners();
		// The first load is a refresh of page 1 with the default filters.
		loadMode = MODE_REFRESH;
		page = 1;
		loadData();

	}

	private void initViews() {

		searchBt.setVisibility(View.VISIBLE);

		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		cityText = (TextView) findViewById(R.id.tv_city);

		timeLayout = (LinearLayout) findViewById(R.id.ll_time);
		timeText = (TextView) findViewById(R.id.tv_time);

		industryLayout = (LinearLayout) findViewById(R.id.ll_industy);
		industryText = (TextView) findViewById(R.id.tv_industy);

		tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
		tagText = (TextView) findViewById(R.id.tv_tag);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		talkListView = mPullToRefreshListView.getRefreshableView();
		// The list stays invisible until a non-empty response makes it visible.
		talkListView.setVisibility(View.INVISIBLE);
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView
				.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView
				.findViewById(R.id.search_more);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

	}

	private void initAdapter() {

		talkAdapter = new CareerTalkAdapter(mContext, talkList);
		// The footer is added before setAdapter, because older Android versions accept
		// addFooterView only before an adapter is set.
		talkListView.addFooterView(footerView);
		talkListView.setAdapter(talkAdapter);
	}

	private void bindListeners() {

		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Records a search-click analytics event. The map has one entry keyed by the
				// search_campus_clicked string.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(getResources()
						.getString(R.string.search_campus_clicked),
						"点按校招、宣讲会（全量）列表页右上角搜索按钮");
				MobclickAgent.onEvent(mContext, getResources()
						.getString(R.string.search_clicked), map);

				Intent searchIntent = new Intent(mContext,
						EeSearchActivity.class);
				searchIntent.putExtra(
						"intent_search_type",
						4);
				startActivity(searchIntent);
				ActivityUtils.afterStartActivity(CareerTalkFilterUI.this);
			}
		});

		cityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCity();
			}
		});

		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTime();
			}
		});

		industryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectIndustry();
			}
		});

		tagLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTag();
			}
		});

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// A pull resets to page 1 in refresh mode, so the reply replaces the
						// current rows.
						page = 1;
						loadMode = MODE_REFRESH;
						loadData();
					}
				});

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Ignores positions outside talkList, so a click on the footer row or on an empty
				// list starts nothing.
				if (talkList != null && talkList.size() > 0
						&& talkList.size() > position) {
					CareerTalkResponseBean item = talkList
							.get(position);
					if (item != null) {
						Intent intent = new Intent(mContext,
								CampusDetailUI.class);
						intent.putExtra("school_id", item.getScheduleId());
						intent.putExtra("logourl",
								String.valueOf(item.getCorpLogo()));
						startActivity(intent);
					}
				}

			}

		});

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the "more" text for the progress bar and asks for the next page, e.g. page
				// 2 becomes 3. The response or error handlers restore the text.
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadMode = MODE_LOAD_MORE;
				page++;
				loadData();
			}
		});

	}

	/**
	 * Builds a dialog of the given kind for one dictionary and always offers the unlimited option.
	 * needDefaultAll clears any preselected item. Whichever filter filterType names is then
	 * updated from the chosen item, and data reloads from page 1.
	 */
	private void showDictDialog(IDictDialog.DictDialogType dialogType,
			DictDataManager.DictType dictType, String title, boolean needDefaultAll) {

		IDictDialog dcd = DictDialogFactory
				.create(dialogType, mContext, dictType);
		dcd.showUnlimitedOption();
		if (needDefaultAll) {
			dcd.clearSelection();
		}
		dcd.setTitle(title);
		dcd.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

			@Override
			public void onDictItemClick(DictItem di) {
				// 筛选条件变化后从第一页重新加载
				page = 1;
				loadMode = MODE_REFRESH;
				// In each branch, id 0 is the unlimited choice: the filter goes back to -1 and the
				// label shows its placeholder in search_nav. Any other id is stored and its name
				// is shown in title_bg. Every branch reloads.
				switch (filterType) {
				case City:
					if (di.id == 0) {
						cityId = -1;
						cityText.setText(R.string.practice_saixuan_addr);
						cityText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {

						cityId = di.id;
						cityText.setText(di.name);
						cityText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadData();
					break;
				case Time:
					if (di.id == 0) {
						timeMode = -1;
						timeText.setText(R.string.career_time);
						timeText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {

						timeMode = di.id;
						timeText.setText(di.name);
						timeText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadData();
					break;
				case Industry:
					if (di.id == 0) {
						industryId = -1;
						industryText.setText(R.string.project_industy);
						industryText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {

						industryId = di.id;
						industryText.setText(di.name);
						industryText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadData();
					break;
				case Tag:
					if (di.id == 0) {
						tagId = -1;
						tagText.setText(R.string.career_tag);
						tagText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {

						tagId = di.id;
						tagText.setText(di.name);
						tagText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadData();
					break;

				default:
					break;
				}
			}
		});

		dcd.show();
	}

	/**
	 * Each call opens the loading dialog. The type token lets the executor parse the reply as an
	 * ArrayList of CareerTalkResponseBean.
	 */
	private void loadData() {
		showLoadingDialog();
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		Type type = new TypeToken<ArrayList<CareerTalkResponseBean>>() {
		}.getType();
		options.responseType = type;
		CareerTalkRequestBean requestBean = new CareerTalkRequestBean();
		requestBean.page = page;
		requestBean.pageSize = pageSize;

		// A filter at -1 is skipped, so the request bean keeps its own default for that field. For
		// example, cityId 12 is sent as "12", while cityId -1 sends nothing.
		if (cityId != -1) {
			requestBean.city = cityId + "";
		}

		if (timeMode != -1) {
			requestBean.timeMode = timeMode;
		}

		if (industryId != -1) {
			requestBean.industry = industryId;
		}

		if (tagId != -1) {
			requestBean.tag = tagId;
		}

		// The reply is routed back with this activity as the caller, and the onEventMainThread
		// methods match on it.
		mHttpExecutor
				.request(ApiUrls.API_HOST
						+ ApiUrls.CAREER_TALK_LIST,
						requestBean, CareerTalkResponseBean.class, this,
						options);
	}

	public void onEventMainThread(
			NewResponseListBean<CareerTalkResponseBean> response) {

		// The dialog closes and the footer goes back to its "more" state before the caller check
		// runs.
		closeLoadingDialog();
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		// Events carry the calling class, and replies meant for other screens end here.
		if (response == null || response.requestParams.callerClass != getClass()) {
			return;
		}

		if (response.requestParams.url.equals(ApiUrls.API_HOST
						+ ApiUrls.CAREER_TALK_LIST)) {
			if (response.responseList != null
					&& !response.responseList.isEmpty()) {
				emptyLayout.setVisibility(View.GONE);
				if (loadMode == MODE_REFRESH) {
					// A refresh replaces the old rows. An empty refresh clears them and shows the
					// empty layout.
					talkList.clear();
					mPullToRefreshListView.onRefreshComplete(true,
							LoadingLayout.RefreshState.SUCCESS);
				}
				// With pageSize 30, a page of 30 rows keeps the footer so more can be loaded,
				// while a page of 12 hides it.
				if (response.responseList.size() < pageSize) {
					// 更多已加载完
					footerLayout.setVisibility(View.GONE);
				} else {
					footerLayout.setVisibility(View.VISIBLE);
				}
				// Appends after the optional clear. In load-more mode the new page follows the old
				// rows.
				talkList.addAll(response.responseList);
				talkAdapter.notifyDataSetChanged();
				talkListView.setVisibility(View.VISIBLE);

			} else {

				// An empty reply always hides the footer, so no further page can be asked for
				// until a refresh resets page to 1.
				footerLayout.setVisibility(View.GONE);
				if (loadMode == MODE_REFRESH) {
					talkList.clear();
					talkAdapter.notifyDataSetChanged();
					emptyText.setText(R.string.search_empty);
					emptyLayout.setVisibility(View.VISIBLE);
				} else if (loadMode == MODE_LOAD_MORE) {
					emptyLayout.setVisibility(View.GONE);
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	private void selectCity() {
		filterType = FilterType.City;
		// City and industry use the two-level dialog; time and tag use the single-level one.
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				DictDataManager.DictType.CITY1, "所在城市", true);

	}

	private void selectTime() {
		filterType = FilterType.Time;
		// Time is the only filter opened with needDefaultAll false, so its dialog keeps any
		// existing selection.
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
				DictDataManager.DictType.CAREER_TIME_MODE, "时间", false);

	}

	private void selectIndustry() {
		filterType = FilterType.Industry;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				DictDataManager.DictType.INDUSTRY, "所属行业", true);

	}

	private void selectTag() {
		filterType = FilterType.Tag;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
				DictDataManager.DictType.CAREER_TAG, "标签", true);

	}

	/**
	 * Ignores errors from other screens. Otherwise it ends the loading state and, for a failed
	 * load-more, steps page back so the next footer click asks for the same page again; for
	 * example, a failed page 3 returns page to 2. The error text is then shown in the empty
	 * layout.
	 */
	@Override
	public void onEventMainThread(NetworkErrorEvent response) {
		if (response == null || response.requestParams.callerClass != getClass()) {
			return;
		}
		closeLoadingDialog();
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		if (loadMode == MODE_LOAD_MORE && page > 1) {
			page--;
		}
		emptyText.setText(R.string.network_error2);
		emptyLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * State 1 ends the pull-to-refresh animation as a success. State 2 ends it as a failure,
	 * closes the loading dialog and shows the network error text. Other states do nothing.
	 */
	public void onEventMainThread(RequestStateEvent event) {
		if (event.requestParams == null || event.requestParams.callerClass != getClass()) {
			return;
		}
		switch (event.state) {
		case 1:
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete(true,
						LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			closeLoadingDialog();
			emptyText.setText(R.string.network_error2);
			emptyLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
