/*
 * Shows a pull-to-refresh list of companies under a header with a paged advertisement grid and a
 * city / industry / company-nature filter bar, loaded 30 at a time. On create it loads the
 * advertisements first, and MessageHandler then asks for page 1 of companies whatever the
 * advertisement result was. Company pages come back as NewResponseListBean events to
 * onEventMainThread, which uses loadMode to decide whether to replace or append to the companies
 * list and then advances requestBean.pageNum. Pull-down, footer clicks and filter picks all change
 * requestBean and loadMode before calling requestCompanies, so the next response is handled in the
 * right mode.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.AdvertiseGridAdapter;
import com.cytavo.official.adapters.SearchCompanyAdapter;
import com.cytavo.official.bean.HotRecruitCompanyAdvertiseResponseBean;
import com.cytavo.official.bean.HotRecruitCompanyAdvertiseResponseBean.Content;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.bean.SearchCompanyRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.widget.MyGridView;
import com.cytavo.official.widget.WrapContentHeightViewPager;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as click listener for filter bars, footer and search button, as row click listener,
 * and as the item callback for the filter dialogs.
 */
public class HotRecruitCompanyActivity extends BaseCustomTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DictDialogCallbacks.OnDictItemClickListener {
	/** Mode of refresh list */
	public static final int MODE_REFRESH = 0;
	/**
	 * A footer click sets MODE_LOAD_MORE to append the next page; MODE_REFRESH and MODE_FILTER
	 * both replace the whole list, and MODE_FILTER also scrolls the filter header to the top.
	 */
	public static final int MODE_LOAD_MORE = 1;
	/** filteroperation */
	public static final int MODE_FILTER = 2;
	
	/** The size of one page */
	private static final int PAGE_SIZE = 30;

	/**
	 * Result codes that loadAdvertises posts to messageHandler; only MSG_LOAD_SUCCESS rebuilds the
	 * banner, but every code still starts the company request.
	 */
	private static final int MSG_LOAD_SUCCESS = 1000;
	private static final int MSG_LOAD_FAILED = 1001;
	private static final int MSG_NO_NETWORK = 1002;
	private static final int MSG_LOAD_EMPTY = 1003;

	/**
	 * Footer row under the list: the "more" text and the progress bar take turns, and the progress
	 * bar being visible marks a page request as in flight.
	 */
	private View footerLayout;
	private TextView footerMoreText;
	private View footerProgressBar;
	private View footerView;

	/** adapter for showing company results */
	private SearchCompanyAdapter adapter;
	/**
	 * Shared query state: pageNum, pageSize and the city / industry / quality filters; each
	 * successful company load increments pageNum.
	 */
	private SearchCompanyRequestBean requestBean;
	/** 可滑动的图片 **/
	private WrapContentHeightViewPager bannerPager;

	private CirclePageIndicator bannerIndicator;
	private TextView addressText;
	private TextView industryText;
	private TextView typeText;
	/**
	 * The filter bar exists twice: once inside the list header (header* fields) and once pinned in
	 * the activity layout; onDictItemClick updates both copies so their labels always match.
	 */
	private TextView headerAddressText;
	private TextView headerIndustryText;

	private TextView headerTypeText;
	private LinearLayout bannerContainer;
	private LinearLayout addressLayout;
	private LinearLayout industryLayout;
	private LinearLayout typeLayout;
	private LinearLayout filterBar;
	private LinearLayout headerAddressLayout;
	private LinearLayout headerIndustryLayout;
	private LinearLayout headerTypeLayout;
	private LinearLayout headerBannerContainer;
	private LinearLayout headerFilterBar;
	/** RelativeLayout: For bannerPager */
	private RelativeLayout bannerSection;

	/**
	 * Inner list of mPullToRefreshListView; it holds two header views and one footer, so adapter
	 * positions are shifted by two.
	 */
	private ListView listView;

	private TextView emptyText;
	private LinearLayout emptyLayout;

	/** List of companies */
	private List<SearchCompanyBean> companies = new ArrayList<SearchCompanyBean>();

	/**
	 * Current load mode: pull to refresh, load the next page from the footer,
	 * or reload after a filter change.
	 */
	private int loadMode = MODE_REFRESH;

	/**
	 * Created during activity construction on the main thread, so its messages run on the UI
	 * thread and may touch views.
	 */
	private MessageHandler messageHandler = new MessageHandler();
	/** Pager adapter: For bannerPager */
	private BannerPagerAdapter bannerAdapter;
	/**
	 * One item showed in one page in bannerPager while the one item is a list
	 * of banner.
	 */
	private List<List<Content>> bannerPages = new ArrayList<List<Content>>();
	/** All banners */
	private List<Content> advertises = new ArrayList<Content>();

	/**
	 * Remembers which filter dialog was opened last, so onDictItemClick knows which request field
	 * the picked item belongs to.
	 */
	public enum FilterType {
		City(1), Industry(2), Type(3);

		FilterType(int value) {
		}
	}

	private FilterType filterType = FilterType.City;

	/** Header view of banner container */
	private View bannerHeader;
	/** Header view of filter bar */
	private View filterHeader;
	
	/**
	 * The order matters: listeners need the views from bindViews, and initAdapterAndLoad needs
	 * requestBean from initRequest, because the company request made after the banner loads reads
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_recruit_company, "公司");
		bindViews();
		bindListeners();
		initRequest();
		initAdapterAndLoad();

	}

	/** Bind all views */
	private void bindViews() {
		// These are the pinned banner and filter bar from the activity layout, separate from the
		// copies inflated into the list headers below.
		bannerContainer = (LinearLayout) findViewById(R.id.head_banner_ll);
		filterBar = (LinearLayout) findViewById(R.id.address_industry_type_ll);
		addressLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
		industryLayout = (LinearLayout) findViewById(R.id.ll_industryLayout);
		typeLayout = (LinearLayout) findViewById(R.id.ll_typeLayout);
		addressText = (TextView) findViewById(R.id.addressTextview);
		industryText = (TextView) findViewById(R.id.industryTextview);
		typeText = (TextView) findViewById(R.id.typeTextview);
		/** Show search and back buttons */
		searchBt.setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The same header layout is inflated twice: this copy shows only the banner container, the
		// second copy only the filter bar, and they become two separate list headers.
		bannerHeader = LayoutInflater.from(this).inflate(R.layout.hot_recruit_company_header, null);
		headerBannerContainer = (LinearLayout) bannerHeader.findViewById(R.id.head_banner_ll);
		headerBannerContainer.setVisibility(View.VISIBLE);
		bannerSection = (RelativeLayout) bannerHeader.findViewById(R.id.viewpager_section_layout);
		bannerPager = (WrapContentHeightViewPager) bannerHeader.findViewById(R.id.viewPager);
		bannerAdapter = new BannerPagerAdapter(bannerPages, mContext);
		bannerPager.setAdapter(bannerAdapter);
		bannerIndicator = (CirclePageIndicator) bannerHeader.findViewById(R.id.pager_indicator);
		bannerIndicator.setViewPager(bannerPager);
		bannerIndicator.setNeedCycle(false);
		// bannerPages is still empty at this point, so this hides the banner section and
		// indicator; MessageHandler applies the same rule again once advertisements arrive.
		if (bannerPages != null && bannerPages.size() > 0) {
			bannerSection.setVisibility(View.VISIBLE);
			if (bannerPages.size() >= 2) {
				bannerIndicator.setVisibility(View.VISIBLE);
			} else {
				bannerIndicator.setVisibility(View.GONE);
			}
		} else {
			bannerSection.setVisibility(View.GONE);
			bannerIndicator.setVisibility(View.GONE);
		}
		((ImageView) bannerHeader.findViewById(R.id.img_banner))
				.setImageResource(R.drawable.hotcompany_banner);// banner图片

		// Second copy of the header layout; with the filter bar as list header 1,
		// listView.setSelection(1) brings the filter bar to the top.
		filterHeader = LayoutInflater.from(this).inflate(R.layout.hot_recruit_company_header, null);
		headerFilterBar = (LinearLayout) filterHeader.findViewById(R.id.address_industry_type_ll);
		headerFilterBar.setVisibility(View.VISIBLE);
		headerAddressLayout = (LinearLayout) filterHeader.findViewById(R.id.ll_addressLayout);
		headerIndustryLayout = (LinearLayout) filterHeader.findViewById(R.id.ll_industryLayout);
		headerTypeLayout = (LinearLayout) filterHeader.findViewById(R.id.ll_typeLayout);
		headerAddressText = (TextView) filterHeader.findViewById(R.id.addressTextview);
		headerIndustryText = (TextView) filterHeader.findViewById(R.id.industryTextview);
		headerTypeText = (TextView) filterHeader.findViewById(R.id.typeTextview);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyLayout.setVisibility(View.GONE);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

		/** Footer view: click it to load the next page of companies */
		footerView = ((Activity) mContext).getLayoutInflater()
				.inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

		/** Init listview */
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hot_recruit_company_listview);
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Headers are added before setAdapter runs in initAdapterAndLoad, so the list wraps the
		// adapter together with its headers and footer.
		listView.addHeaderView(bannerHeader);
		listView.addHeaderView(filterHeader);
		listView.addFooterView(footerView);
		// The list stays hidden until a company response has at least one row.
		listView.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
	}

	/**
	 * Splits advertises into pages of up to six for the banner grid; 14 advertisements give pages
	 * of 6, 6 and 2. It appends to bannerPages and does not clear it first.
	 */
	public void paginateAdvertises() {
		List<Content> tempList = new ArrayList<Content>();
		if (advertises != null && advertises.size() > 0) {
			int size = advertises.size();
			for (int i = 0; i < size; i++) {
				tempList.add(advertises.get(i));
				// Closes a page after every sixth item (i = 5, 11, ...), then starts a new list.
				if ((i + 1) % 6 == 0) {
					bannerPages.add(tempList);
					tempList = new ArrayList<Content>();
				}
			}
			// Adds the last partial page; when the count is an exact multiple of six the last temp
			// list is empty and is skipped.
			if (tempList != null && tempList.size() > 0) {
				bannerPages.add(tempList);
			}
		}
	}

	private void bindListeners() {
		headerAddressLayout.setOnClickListener(this);
		headerIndustryLayout.setOnClickListener(this);
		headerTypeLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// Makes the filter bar act like a sticky header: the pinned copy is shown once the banner
		// header (position 0) has scrolled off the top.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll turns pull-down refresh back on; a filter load turns it off after
				// scrolling to the filter header.
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				/** Make info banner disappear */
				bannerContainer.setVisibility(View.GONE);

				/** Scrolled past the banner header: Make the filter bar appear */
				if (firstVisibleItem >= 1) {
					// With firstVisibleItem at 1 or more the banner header is out of view, so the
					// pinned filter bar stands in for the header copy.
					filterBar.setVisibility(View.VISIBLE);
				} else {
					filterBar.setVisibility(View.GONE);
				}
			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				/** 重置当前页码 */
				requestBean.pageNum = 1;
				// A refresh reloads from page 1 and replaces the list.
				loadMode = MODE_REFRESH;
				requestCompanies(requestBean);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Mode is PULL_FROM_START only, so this just ends any pull-up gesture without
				// loading.
				mPullToRefreshListView.onRefreshComplete();
			}

		});

	}

	@Override
	public void onDictItemClick(DictItem item) {
		// Item id 0 is taken as the "unlimited" choice: it clears the filter field to null and
		// puts back the grey placeholder label; any other id becomes the filter value and its name
		// is shown in the title colour.
		switch (filterType) {
		case City:
			if (item.id == 0) {
				requestBean.city = null;
				headerAddressText.setText("公司所在地");
				addressText.setText("公司所在地");
				headerAddressText.setTextColor(getResources().getColor(R.color.search_nav));
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.city = String.valueOf(item.id);
				headerAddressText.setText(item.name);
				addressText.setText(item.name);
				headerAddressText.setTextColor(getResources().getColor(R.color.title_bg));
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			break;
		case Industry:
			if (item.id == 0) {
				requestBean.industry = null;
				headerIndustryText.setText("所属行业");
				industryText.setText("所属行业");
				headerIndustryText.setTextColor(getResources().getColor(R.color.search_nav));
				industryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				requestBean.industry = String.valueOf(item.id);
				headerIndustryText.setText(item.name);
				industryText.setText(item.name);
				headerIndustryText.setTextColor(getResources().getColor(R.color.title_bg));
				industryText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			break;
		case Type:
			if (item.id == 0) {
				headerTypeText.setText("公司性质");
				typeText.setText("公司性质");
				requestBean.quality = null;
				headerTypeText.setTextColor(getResources().getColor(R.color.search_nav));
				typeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				headerTypeText.setText(item.name);
				typeText.setText(item.name);
				requestBean.quality = String.valueOf(item.id);
				headerTypeText.setTextColor(getResources().getColor(R.color.title_bg));
				typeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			break;
		default:
			break;
		}
		// Any filter change restarts paging at page 1 and the result replaces the list instead of
		// appending to it.
		requestBean.pageNum = 1;
		loadMode = MODE_FILTER;
		showLoadingDialog();
		requestCompanies(requestBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 点击底部加载更多 */
		case R.id.footer:
			/** To avoid fast click */
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			} else {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
			}

			// When there are no companies yet, the progress bar stays visible and nothing is
			// requested, so later footer clicks are ignored by the guard above.
			if (companies != null && companies.size() > 0) {
				loadMode = MODE_LOAD_MORE;
				requestCompanies(requestBean);
			}
			break;
		case R.id.ll_addressLayout:
			showCityDialog();
			break;
		case R.id.ll_industryLayout:
			showIndustryDialog();
			break;
		case R.id.ll_typeLayout:
			showTypeDialog();
			break;
		case R.id.searchBt:
			/** Search company bt clicked event */
			HashMap<String, String> map = new HashMap<String, String>();
			// Sends an analytics event with one key-value pair before opening the search screen.
			map.put(getResources().getString(R.string.search_company_clicked), "点按公司（全量）列表页右上角搜索按钮");
			MobclickAgent.onEvent(mContext, getResources().getString(R.string.search_clicked), map);

			Intent intent = new Intent(this, EeSearchActivity.class);
			intent.putExtra("intent_search_type", 1);
			startActivity(intent);
			ActivityUtils.afterStartActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchCompanyBean item = null;
		if (companies != null && companies.size() > 0) {
			// The list's adapter includes the headers, so position is mapped through it; header
			// rows have no data item and give null, and a null item opens nothing.
			item = (SearchCompanyBean) parent.getAdapter().getItem(position);
		}

		// corpId is passed as a long extra.
		if (item != null) {
			/** To show company index page */
			Intent intent = new Intent(mContext, CompanyIndexUI.class);
			intent.putExtra("corpId", (long) item.corpId);
			startActivity(intent);
		}
	}

	private void showCityDialog() {
		filterType = FilterType.City;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "所在城市",
				true);
	}

	private void showIndustryDialog() {
		filterType = FilterType.Industry;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.INDUSTRY, "所属行业",
				true);
	}

	private void showTypeDialog() {
		filterType = FilterType.Type;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.NATURECOMPANY,
				"公司性质", true);
	}

	/**
	 * This is used to show the dict dialog by DictType
	 * 
	 * @param type
	 * @param dictType
	 * @param title
	 * @param clearData
	 */
	private void showDictDialog(IDictDialog.DictDialogType type, DictDataManager.DictType dictType, String title,
			boolean clearData) {
		// Every dialog shows the "unlimited" option, which delivers the id 0 that onDictItemClick
		// treats as clearing the filter.
		IDictDialog dictDialog = DictDialogFactory.create(type, mContext, dictType);
		dictDialog.showUnlimitedOption();
		// All three callers pass true, so each dialog opens with no selection.
		if (clearData) {
			dictDialog.clearSelection();
		}
		dictDialog.setTitle(title);
		dictDialog.setOnItemSelectListener(this);
		dictDialog.show();
	}

	private void initRequest() {
		requestBean = new SearchCompanyRequestBean();
		// Pages start at 1; PAGE_SIZE is also the threshold used to decide whether a next page
		// exists.
		requestBean.pageNum = 1;
		requestBean.pageSize = PAGE_SIZE;
	}

	private void initAdapterAndLoad() {
		if (adapter == null) {
			adapter = new SearchCompanyAdapter(mContext, companies);
		}
		// The adapter holds the same companies list that the event handlers change, so
		// notifyDataSetChanged is enough to refresh rows.
		listView.setAdapter(adapter);
		// 数据加载
		showLoadingDialog();
		// Only the advertisements are requested here; the company list is requested from
		// MessageHandler once this request finishes.
		loadAdvertises();
	}

	/**
	 * Each banner page is a three-column grid of up to six advertisements, built from the pages
	 * list it shares with the activity.
	 */
	final class BannerPagerAdapter extends PagerAdapter {
		private List<List<Content>> pages;
		private Context context;

		public BannerPagerAdapter(List<List<Content>> pages, Context context) {
			this.pages = pages;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the shared bannerPages directly, so the count changes as soon as
			// paginateAdvertises appends and is shown after notifyDataSetChanged.
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v.equals(obj);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new grid is built for each instantiated page and removed again in destroyItem;
			// isViewFromObject relies on the grid itself being the key object.
			MyGridView gridView = new MyGridView(context);
			gridView.setNumColumns(3);
			gridView.setAdapter(new AdvertiseGridAdapter(context, pages.get(position)));
			gridView.setBackgroundColor(Color.parseColor("#ffffff"));
			gridView.setSelector(android.R.color.transparent);
			container.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return gridView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** 请求结果回调 */
	public void onEventMainThread(NewResponseListBean<SearchCompanyBean> result) {
		/** Close the loading dialog maybe show before */
		closeLoadingDialog();

		/** 类型校验 */
		if (result != null && result.requestParams.callerClass == this.getClass()) {
			// Responses from other screens share the event type; checking callerClass and the
			// search URL keeps only this screen's company results.
			if (result.code == 0
					&& result.requestParams.url.equals(ApiUrls.HOST + ApiUrls.SEARCH_COMPANY_PATH)) {
				// In all three modes a null responseList leaves the current companies untouched.
				switch (loadMode) {
				case MODE_REFRESH:
					mPullToRefreshListView.onRefreshComplete();
					if (result.responseList != null) {
						companies.clear();
						companies.addAll(result.responseList);
					}
					break;
				case MODE_LOAD_MORE:
					if (result.responseList != null) {
						companies.addAll(result.responseList);
					}
					break;
				case MODE_FILTER:
					if (result.responseList != null) {
						companies.clear();
						companies.addAll(result.responseList);
					}
					break;
				default:
					break;
				}

				// The list appears as soon as there is at least one company; it is not hidden
				// again when a later response is empty.
				if (companies != null && companies.size() > 0 && adapter != null) {
					listView.setVisibility(View.VISIBLE);
				}
				// The progress bar is reset and pageNum then advances, so the next footer click
				// asks for the next page; the first load leaves pageNum at 2, and a pull-down
				// refresh resets it to 1.
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				// 单页的候选人数小于分页的综合即认为查询到最后一页
				if (result.responseList == null || result.responseList.size() < PAGE_SIZE) {
					// A short page ends the paging: 30 rows keeps the footer, 12 rows or a null
					// list hides it.
					setFooterVisible(false);
				} else {
					setFooterVisible(true);
				}
				/** 查询为空时显示提示信息 */
				if (companies.isEmpty()) {
					showEmptyMessage();
				}

				/** increase the page to get next page */
				requestBean.pageNum++;
				// Rows are refreshed here for all three modes.
				adapter.notifyDataSetChanged();

				// After a filter load, pull-down refresh is switched off and the list jumps to
				// header 1, the filter bar; the next scroll turns refresh back on.
				if (loadMode == MODE_FILTER) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					listView.setSelection(1);
				}
			} else if (result.requestParams.url.equals(ApiUrls.HOST + ApiUrls.SEARCH_COMPANY_PATH)) {
				mPullToRefreshListView.onRefreshComplete();
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * If any network error, just show this error message.
	 * 
	 * @param event
	 */
	@Override
	public void onEventMainThread(NetworkErrorEvent event) {
		/** 类型校验 */
		if (event.requestParams.callerClass != this.getClass()) {
			// Network errors from other screens are ignored.
			return;
		}

		if (mPullToRefreshListView != null) {
			// Ends the pull-to-refresh gesture in its failure state and then shows the network
			// error in the empty layout.
			mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		/** Close loading dialog */
		closeLoadingDialog();
		/** Show network error */
		showNetworkError();
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the inner footer layout is toggled; footerView itself stays visible once a response has
	 * arrived.
	 */
	private void setFooterVisible(boolean visible) {
		try {
			if (visible) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Reuses the empty layout for the error text and registers it as the list's empty view.
	 */
	private void showNetworkError() {
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.network_error2);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setEmptyView(emptyLayout);
		}
	}

	/**
	 * The response type is declared as an ArrayList of SearchCompanyBean; the result comes back as
	 * an event rather than through a callback.
	 */
	private void requestCompanies(SearchCompanyRequestBean requestBean2) {
		RequestOptions options = new RequestOptions();
		options.responseType = new TypeToken<ArrayList<SearchCompanyBean>>() {
		}.getType();
		mHttpExecutor.execute(ApiUrls.HOST + ApiUrls.SEARCH_COMPANY_PATH, requestBean2, SearchCompanyBean.class,
				mContext, options);
	}

	private void loadAdvertises() {
		// One message is obtained up front and filled in by whichever callback runs, since each
		// request ends in exactly one of success, failure or no network.
		final Message msg = messageHandler.obtainMessage();
		RequestManager.getInstance().postRequest(ApiUrls.HOT_RECRUIT_COMPANY_ADVERTISE, new BaseRequest(),
				HotRecruitCompanyAdvertiseResponseBean.class, null, mContext, new HttpCallback() {

					@Override
					public void onSuccess(Object obj) {
						handleAdvertises((HotRecruitCompanyAdvertiseResponseBean) obj);
					}

					public void handleAdvertises(HotRecruitCompanyAdvertiseResponseBean response) {
						// A response with no data or no content is sent as MSG_LOAD_EMPTY, so the
						// banner stays hidden but companies still load.
						if (response != null && response.data != null
								&& response.data.content != null) {
							advertises.clear();
							advertises.addAll(response.data.content);
							msg.what = MSG_LOAD_SUCCESS;
							messageHandler.sendMessage(msg);
						} else {
							msg.what = MSG_LOAD_EMPTY;
							messageHandler.sendMessage(msg);
						}
					}

					@Override
					public void onFailed(String error) {
						// Failure and no network also send a message, because the company request
						// starts from handleMessage.
						msg.what = MSG_LOAD_FAILED;
						messageHandler.sendMessage(msg);
					}

					@Override
					public void onNoNet() {
						msg.what = MSG_NO_NETWORK;
						messageHandler.sendMessage(msg);
					}
				});
	}

	private void showEmptyMessage() {
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.search_empty);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setEmptyView(emptyLayout);
		}
	}

	/**
	 * Runs on the UI thread, where it rebuilds the banner pages on success and then always starts
	 * the first company request.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCCESS:
				// Applies the visibility rule from bindViews to the new pages: section shown for
				// one or more pages, indicator only for two or more.
				paginateAdvertises();
				if (bannerPages != null && bannerPages.size() > 0) {
					bannerSection.setVisibility(View.VISIBLE);
					if (bannerPages.size() >= 2) {
						bannerIndicator.setVisibility(View.VISIBLE);
					} else {
						bannerIndicator.setVisibility(View.GONE);
					}
				} else {
					bannerSection.setVisibility(View.GONE);
					bannerIndicator.setVisibility(View.GONE);
				}

				bannerAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// The company list is requested once the banner request has finished, whatever its result
			requestCompanies(requestBean);
		}
	}

	/** 公司类接口感兴趣或取消感兴趣的事件处理 */
	public void onEventMainThread(CompanyIntrestedEvent event) {
		// Applies a follow or unfollow of a company to the matching row so the list shows the new
		// follower count without a reload.
		if (event == null) {
			return;
		}

		int companyId = event.company_id;

		for (SearchCompanyBean company : companies) {
			if (company.corpId == companyId) {
				if (event.flag) {
					company.followerCnt++;
					company.isFollowed = true;
				} else {
					// The count is clamped at zero: 3 becomes 2, while 1 or 0 becomes 0.
					company.followerCnt = (company.followerCnt - 1) > 0 ? company.followerCnt - 1
							: 0;
					company.isFollowed = false;
				}
				break;
			}
		}
		// Runs even when no row matches the company id.
		adapter.notifyDataSetChanged();
	}
}
