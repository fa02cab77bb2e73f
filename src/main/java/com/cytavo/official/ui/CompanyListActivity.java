/*
 * Shows a paged list of companies that the user can narrow by city, industry and company type.
 * onCreate builds the views, binds the listeners, creates the shared SearchCompanyRequestBean and
 * then sends the first request, in that order, because the first request reads that bean. The
 * filter dialogs write into the bean and restart at page 1, pull-down reloads page 1, and the list
 * footer loads the next page. Replies arrive through the onEventMainThread handlers, which keep
 * only events for this class and, for list data, only the reply to the latest RequestOptions.
 * pageMode then decides whether the reply replaces the list or is appended to it.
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

import com.cytavo.official.adapters.CompanyAdapter;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.bean.SearchCompanyRequestBean;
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
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 公司(全量)列表
 */
public class CompanyListActivity extends BaseCustomTitleActivity implements
		DictDialogCallbacks.DictSelectListener {

	/**
	 * Read when a reply arrives: MODE_REFRESH replaces companyList, MODE_LOAD_MORE appends to it.
	 */
	public static final int MODE_REFRESH = 0;
	public static final int MODE_LOAD_MORE = 1;

	/**
	 * Sent as the page size and also used to guess whether more pages exist: a reply with fewer
	 * than 30 items removes the load-more footer.
	 */
	private static final int PAGE_SIZE = 30;

	/**
	 * A second-level city item with this name selects its whole parent group rather than a single
	 * city.
	 */
	private static final String ALL_OPTION = "全部";

	private LinearLayout addressFilterLayout;
	private LinearLayout industryFilterLayout;
	private LinearLayout companyTypeFilterLayout;

	private TextView addressText;
	private TextView industryText;
	private TextView companyTypeText;

	private ListView listView;
	private CompanyAdapter adapter;

	/**
	 * The one request bean for this screen; the filters set its fields, and every accepted reply
	 * advances its pageNum.
	 */
	private SearchCompanyRequestBean searchRequest;

	/**
	 * A single listener serves all three dialogs, so this records which dialog opened last and
	 * picks the branch in onDictSelected.
	 */
	private FilterType filterType = FilterType.City;

	private View footerView;
	private View footerContainer;
	private View searchProgressBar;
	private TextView searchMoreText;

	private View emptyView;
	private TextView emptyText;

	/**
	 * Backing list handed to the adapter by reference; it is changed in place and then announced
	 * with notifyDataSetChanged.
	 */
	private ArrayList<SearchCompanyBean> companyList = new ArrayList<SearchCompanyBean>();

	/**
	 * Set just before each request and read when the matching reply arrives.
	 */
	private int pageMode = MODE_REFRESH;

	/**
	 * The options of the latest request; a reply to an earlier one (a load-more overtaken by a
	 * refresh) is dropped.
	 */
	private RequestOptions lastOptions;

	public static enum FilterType {
		City(1), Industy(2), Type(3);

		private FilterType(int value) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_list_layout,
				getString(R.string.reg_to_company));
		// initViews must run first because bindListeners attaches to the views it finds; searchBt
		// and mPullToRefreshListView come from the base class.
		initViews();
		bindListeners();
		initRequest();
		initAdapter();
	}

	private void initViews() {

		searchBt.setVisibility(View.VISIBLE);

		addressFilterLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
		industryFilterLayout = (LinearLayout) findViewById(R.id.ll_industyLayout);
		companyTypeFilterLayout = (LinearLayout) findViewById(R.id.ll_companyTypeLayout);

		addressText = (TextView) findViewById(R.id.addressLayout);
		industryText = (TextView) findViewById(R.id.industyLayout);
		companyTypeText = (TextView) findViewById(R.id.companyTypeLayout);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.companyListView);
		listView = mPullToRefreshListView.getRefreshableView();

		// The footer is the load-more button. It stays hidden until the first accepted reply, and
		// setFooterVisible later removes or re-adds it.
		footerView = LayoutInflater.from(this)
				.inflate(R.layout.item_footer, null);
		footerContainer = footerView.findViewById(R.id.footer);
		searchProgressBar = footerView.findViewById(R.id.search_progressBar);
		searchMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}

	private void bindListeners() {

		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 搜索（全量）点击量
				Map<String, String> map = new HashMap<String, String>();
				// Sends an analytics click event before the search screen opens.
				map.put(getResources().getString(
						R.string.search_company_clicked), "点按公司（全量）列表页右上角搜索按钮");
				MobclickAgent.onEvent(mContext, getResources().getString(
						R.string.search_clicked), map);

				Intent intent = new Intent(CompanyListActivity.this,
						EeSearchActivity.class);
				intent.putExtra("intent_search_type", 1);
				CompanyListActivity.this.startActivity(intent);
				ActivityUtils.applyOpenTransition(CompanyListActivity.this);
			}
		});

		addressFilterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCityDialog();
			}
		});
		industryFilterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIndustryDialog();
			}
		});
		companyTypeFilterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCompanyTypeDialog();
			}
		});

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Starts again from page 1 in refresh mode, so the reply replaces the
						// current list.
						searchRequest.pageNum = 1;
						pageMode = MODE_REFRESH;
						requestCompanyList(searchRequest);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

					}

				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The position indexes companyList directly; null entries are ignored.
				SearchCompanyBean company = companyList.get(position);
				if (company != null) {
					Intent intent = new Intent(mContext, CompanyIndexUI.class);
					intent.putExtra("corpId",
							(long) company.corpId);
					startActivity(intent);
				}
			}
		});
		footerContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible spinner means a load-more is already in flight, so repeated taps are
				// ignored.
				if (searchProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}

				searchMoreText.setVisibility(View.GONE);
				searchProgressBar.setVisibility(View.VISIBLE);

				// No page number is set here: the previous reply already advanced it. For example,
				// after the first reply pageNum is 2, so this tap asks for page 2.
				if (companyList != null && companyList.size() > 0) {
					pageMode = MODE_LOAD_MORE;
					requestCompanyList(searchRequest);
				}

			}
		});
	}

	private void initAdapter() {
		// The adapter is created only once; the first request follows at once, and its loading
		// dialog is closed by the state or network-error handlers.
		if (adapter == null) {
			adapter = new CompanyAdapter(this, companyList);
		}
		listView.setAdapter(adapter);
		showLoadingDialog();
		requestCompanyList(searchRequest);

	}

	private void showCityDialog() {
		// filterType must be set before the dialog opens so that onDictSelected applies the choice
		// to the city field.
		filterType = FilterType.City;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				DictDataManager.DictType.CITY2, getString(R.string.company_city), false);
	}

	private void showIndustryDialog() {
		filterType = FilterType.Industy;
		// Same steps as showDictDialog with multiSelect false, built inline.
		IDictDialog industryDialog = DictDialogFactory
				.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictDataManager.DictType.INDUSTRY);
		industryDialog.showUnlimitedOption();
		industryDialog
				.setOnMultiSelectListener(CompanyListActivity.this);
		industryDialog.setTitle(getString(R.string.company_industy));
		industryDialog.show();
	}

	private void showCompanyTypeDialog() {
		filterType = FilterType.Type;

		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
				DictDataManager.DictType.NATURECOMPANY, getString(R.string.company_type), false);
	}

	/**
	 * multiSelect true clears the dialog's earlier selection; both callers here pass false.
	 */
	private void showDictDialog(final IDictDialog.DictDialogType dialogType,
								DictDataManager.DictType dictType, String title, boolean multiSelect) {
		IDictDialog dialog = DictDialogFactory.create(dialogType,
				mContext, dictType);
		dialog.showUnlimitedOption();
		dialog.setTitle(title);
		if (multiSelect) {
			dialog.clearSelection();
		}
		dialog.setOnMultiSelectListener(CompanyListActivity.this);
		dialog.show();
	}

	@Override
	public void onDictSelected(DictItem... dictItems) {
		// The last item is the one applied as the filter. In the city branch, the first item
		// supplies the label when the whole group is chosen.
		DictItem item = dictItems[dictItems.length - 1];
		String selectText = item.name;
		switch (filterType) {
			case Industy:
				// 全部
				if (item.id == 0) {
					// id 0 removes the filter: the field becomes null and the label returns to its
					// default title in the search_nav colour. Any other id sets the field and
					// shows the item name in title_bg.
					searchRequest.industry = null;
					industryText.setText(R.string.company_industy);
					industryText.setTextColor(this.getResources().getColor(
							R.color.search_nav));
				} else {
					searchRequest.industry = String.valueOf(item.id);
					industryText.setText(selectText);
					industryText.setTextColor(this.getResources().getColor(
							R.color.title_bg));
				}
				break;
			case City:
				// 全部
				if (item.id == 0) {
					searchRequest.city = null;
					addressText.setText(R.string.company_city);
					addressText.setTextColor(this.getResources().getColor(
							R.color.search_nav));
				} else {
					addressText.setTextColor(this.getResources().getColor(
							R.color.title_bg));
					// For a group item, the label shows the first-level name, and city becomes the
					// joined ids that DictDataManager gives for the item's parentId.
					if (ALL_OPTION.equals(item.name)) {
						selectText = dictItems[0].name;
						searchRequest.city = DictDataManager.getItemIdsJoined(
								mContext, DictDataManager.DictType.CITY2, item.parentId);
					} else {
						searchRequest.city = String.valueOf(item.id);
					}
					addressText.setText(selectText);
				}
				break;
			case Type:
				// 全部
				if (item.id == 0) {
					companyTypeText.setText(R.string.company_type);
					searchRequest.quality = null;
					companyTypeText.setTextColor(this.getResources().getColor(
							R.color.search_nav));
				} else {
					companyTypeText.setText(selectText);
					searchRequest.quality = String.valueOf(item.id);
					companyTypeText.setTextColor(this.getResources().getColor(
							R.color.title_bg));
				}
				break;
		}

		// Any filter change restarts from page 1 in refresh mode, behind the loading dialog.
		searchRequest.pageNum = 1;
		pageMode = MODE_REFRESH;
		showLoadingDialog();
		requestCompanyList(searchRequest);

	}

	private void initRequest() {
		searchRequest = new SearchCompanyRequestBean();
		// Paging starts at 1 and is advanced only by accepted replies.
		searchRequest.pageNum = 1;
		searchRequest.pageSize = PAGE_SIZE;
	}

	/**
	 * 请求公司列表
	 *
	 * @param searchBean 查询参数
	 */
	private void requestCompanyList(SearchCompanyRequestBean searchBean) {
		// A fresh options object for each call. Its identity, stored in lastOptions, is how
		// onEventMainThread tells the latest reply from an overtaken one.
		RequestOptions options = new RequestOptions();
		// Tells the executor to parse the reply as a list of SearchCompanyBean.
		options.responseType = new TypeToken<ArrayList<SearchCompanyBean>>() {
		}.getType();
		lastOptions = options;
		// Passing this lets the handlers match event.requestParams.requestClass to this class.
		mHttpExecutor.request(ApiUrls.HOST
				+ ApiUrls.SEARCH_COMPANY_LIST, searchBean,
				SearchCompanyBean.class, this, options);
	}

	public void onEventMainThread(NewResponseListBean<SearchCompanyBean> event) {
		if (event == null || event.requestParams.requestClass != getClass()) {
			return;
		}
		int errCode = event.code;

		// A non-zero code leaves the list and the paging unchanged.
		if (errCode != 0) {
			return;
		}
		// Both the url and the exact options object must match. A reply to an older request is
		// dropped even when it is for the same url.
		if (event.requestParams.url.equals(ApiUrls.HOST
				+ ApiUrls.SEARCH_COMPANY_LIST) && event.requestParams.options == lastOptions) {
			switch (pageMode) {
				case MODE_REFRESH:
					if (event.responseList != null) {
						companyList.clear();
						companyList.addAll(event.responseList);
					}
					break;
				case MODE_LOAD_MORE:
					if (event.responseList != null) {
						companyList.addAll(event.responseList);
					}
					break;
			}
			// Advanced after refresh too: a refresh sets page 1, and its reply moves it to 2 for
			// the next load-more.
			searchRequest.pageNum++;
			adapter.notifyDataSetChanged();
			// The first accepted reply makes the footer visible; from then on setFooterVisible
			// decides whether it stays in the list.
			footerView.setVisibility(View.VISIBLE);

			// 只能根据返回条数判断是否还有更多数据
			if (event.responseList == null || event.responseList.size() < PAGE_SIZE) {

				// 没有数据 更多的按钮就隐藏吧
				setFooterVisible(false);
			} else {
				// A full page suggests more data exists: 30 items keep the footer, while 12 or
				// none remove it.
				setFooterVisible(true);
			}

			// The empty message appears only when the whole list is empty, not when a later page
			// comes back empty.
			if (companyList.isEmpty()) {
				showEmptySearchResult();
			}
		}
	}

	public void onEventMainThread(RequestStateEvent event) {
		// Events with no request params, or from other screens, are ignored.
		if (event.requestParams == null || event.requestParams.requestClass != getClass()) {
			return;
		}
		// Both states close the loading dialog and turn the footer back from spinner to text; only
		// the failure shows the network-error empty view.
		switch (event.state) {
			case 1:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete(true,
							LoadingLayout.RefreshState.SUCCESS);
				}
				closeLoadingDialog();
				searchProgressBar.setVisibility(View.GONE);
				searchMoreText.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete(true,
							LoadingLayout.RefreshState.FAIL);
				}
				closeLoadingDialog();
				showNetworkErrorEmpty();
				searchProgressBar.setVisibility(View.GONE);
				searchMoreText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent event) {

		// 过滤掉不是自己的错误
		if (event.requestParams.requestClass != getClass()) {
			return;
		}
		// Same cleanup as the failure state: stop the pull indicator, close the dialog, show the
		// network-error view and reset the footer to text.
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete(true,
					LoadingLayout.RefreshState.FAIL);
		}
		closeLoadingDialog();
		showNetworkErrorEmpty();
		searchProgressBar.setVisibility(View.GONE);
		searchMoreText.setVisibility(View.VISIBLE);
	}

	private void setFooterVisible(boolean flag) {
		// Removing before adding keeps a single copy of the footer, placed last. A failed removal
		// is logged through CrashHandler rather than thrown.
		if (flag) {
			// 先移除再添加，避免重复添加
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!flag) {
			listView.removeFooterView(footerView);
		}
	}

	private void showEmptySearchResult() {
		// The view is inflated once and shared with showNetworkErrorEmpty; each sets its own
		// message.
		if (emptyView == null) {
			// Inflated without a parent because PullToRefreshListView places it through
			// setEmptyView.
			emptyView = LayoutInflater.from(mContext).inflate(
					R.layout.empty_company, null);
			emptyText = (TextView) emptyView.findViewById(R.id.tv_emptytext);
		}
		emptyText.setText(R.string.search_empty);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setEmptyView(emptyView);
		}

	}

	private void showNetworkErrorEmpty() {
		if (emptyView == null) {
			emptyView = LayoutInflater.from(mContext).inflate(
					R.layout.empty_company, null);
			emptyText = (TextView) emptyView.findViewById(R.id.tv_emptytext);
		}
		// Whichever empty method ran last decides the message on the shared view.
		emptyText.setText(R.string.network_error2);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setEmptyView(emptyView);
		}
	}
}
