/*
 * Loads a paged list of SchoolBean items for the school name passed in the launching intent, shows
 * them in a pull-to-refresh list and opens CampusDetailUI when an item is tapped. loadData posts
 * requestData as JSON, and a SchoolLoadCallback tagged with a mode (first load, pull-down refresh
 * or load-more) turns each network event into a message for MessageHandler, which makes all the
 * view changes. requestData.timestamp serves as the paging cursor: each non-empty page sets it
 * from its last item, and a refresh resets it to 0. A footer row offers load-more and is shown
 * only after a page comes back full. onDestroy drops pending messages and clears the list.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 校园校友.
 * 
 */
public class CampusSameSchoolUI extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * These are the handler's what codes; each value is distinct, so a single switch in
	 * MessageHandler dispatches all of them.
	 */
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_HIDE_ERROR_VIEW = 666666;
	/**
	 * These values double as load modes: FIRST is the initial load, SECOND a pull-down refresh and
	 * THIRD a load-more page.
	 */
	public static final int TAB_TYPE_FIRST = 0;
	public static final int TAB_TYPE_SECOND = 1;
	public static final int TAB_TYPE_THIRD = 2;
	/** 当前Tab的类型 */
	public static final String EXTRA_TAB_INDEX = "tab_index";
	public static final int PAGE_0 = 0;
	public static final int PAGE_1 = 1;
	public static final int PAGE_2 = 2;
	public static final int PAGE_3 = 3;
	public static final int PAGE_4 = 4;
	public static final String EXTRA_SCHOOL_ID = "school_id";
	/**隐藏筛选*/
	private static final int MSG_HIDE_FILTER=5;
	/**显示筛选*/
	private static final int MSG_SHOW_FILTER=6;
	private static final int PAGE_NONE = 0;
	/** 显示正在加载中的Dialog */
	private static final int MSG_SHOW_LOADING = 0x4269;
	/** 加载数据成功 */
	private static final int MSG_LOAD_SUCCESS = 0x426a;
	/** 加载数据失败 */
	private static final int MSG_LOAD_FAIL = 0x426b;
	/** 关闭Dialog */
	private static final int MSG_CLOSE_LOADING = 0x426c;
	/** 停止pulllist刷新 */
	private static final int MSG_STOP_REFRESH = 0x426d;
	/** 停止加载更多 */
	private static final int MSG_STOP_LOAD_MORE = 0x426e;

	private NetworkManager requestManager;
	private TextView networkErrorView;
	private RequestListBean requestBean;
	private AppPreferences appPreferences;
	private boolean isRefreshing;
	private ArrayList<SchoolBean> newSchoolList;
	private ArrayList<SchoolBean> schoolList;
	private Context context;
	private SchoolAdapter schoolAdapter;
    private ImageView filterImage;//筛选图片
	private ListView listView;
	private View footerView;
	private View footerLayout;
	private View footerProgress;
	private TextView footerMoreText;
	private String pendingKeyword;
	private boolean hasNextPage;
	private RequestData requestData;
    
	private String schoolName;
	private boolean isLoading = false;
	private MessageHandler handler = new MessageHandler();

	/**
	 * pageSize 30 is the threshold for showing the load-more footer; initData writes the same 30
	 * into requestData.pageSize separately.
	 */
	private int pageNo = 1;
	private int pageSize = 30;
	private int emptyResultCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_home_pra_postion,
				getString(R.string.menu_campuse));

		context = this;
		appPreferences = AppPreferences.getInstance(context);
		// The extra is read under the key "shoolName"; if the extra is missing, schoolName stays
		// null.
		schoolName = getIntent().getStringExtra("shoolName");
		initViews();
		initData();
		// The first load runs in mode 0 with the loading dialog.
		loadData(requestData, 0, true);
	}

	private void loadData(RequestData requestData, int mode,
			boolean isShowLoadingDialog) {
		// Only a first load hides a visible error view before the request; refresh and load-more
		// leave that to onWait.
		if (mode == 0 && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}

		String url = ApiUrls.CAMPUS_BASE_URL + ApiUrls.SAME_SCHOOL_LIST;
		// Every request gets its own callback carrying its mode. The shared requestData is
		// serialised as it stands, so its current timestamp decides which page comes back.
		NetworkManager.getInstance(context).requestSimple(url, JsonUtil.toJson(requestData),
				new SchoolLoadCallback(mode, isShowLoadingDialog));
	}

	class SchoolLoadCallback implements ResponseListener {
		/**
		 * Set by handleEmptyResult so that a later onWait neither marks a next page nor repeats
		 * the mode's stop message.
		 */
		private boolean requestDone = false;
		private int mode;
		private boolean showProgress;

		public SchoolLoadCallback(int mode, boolean showProgress) {
			this.mode = mode;
			this.showProgress = showProgress;
		}

		@Override
		public void onResult2(String result) {
			LogUtil.logInfo("json", result);
			ArrayList<SchoolBean> newSchoolList = JsonUtil.parseSchoolList(result);
			if (newSchoolList != null && newSchoolList.size() > 0) {
				// Advances the cursor: the last item's creation time becomes the timestamp sent
				// with the next load-more.
				requestData.timestamp = newSchoolList.get(newSchoolList.size()-1).getCreateTimeInMain();
				Message msg = handler.obtainMessage();
				msg.what = MSG_LOAD_SUCCESS;
				msg.arg1 = mode;
				// The page goes in obj and the mode in arg1, so the handler can decide whether to
				// replace or append.
				msg.obj = newSchoolList;
				handler.sendMessage(msg);
			} else {
				// A null parse result, or an empty next page, goes to the empty-result path, which
				// keeps the list. A parsed but empty first or refreshed list is reported as a load
				// failure instead.
				if (newSchoolList == null || mode == TAB_TYPE_THIRD) {
					handleEmptyResult();
				} else {
					emptyResultCount = 0;
					handler.sendEmptyMessage(MSG_LOAD_FAIL);
				}
			}
		}

		@Override
		public void onStart2() {
			if (showProgress) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onWait() {
			// When no empty result was seen, this marks a next page as available, hides the error
			// view and closes whichever indicator the mode opened.
			if (!requestDone) {
				hasNextPage = true;
				handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
				switch (mode) {
				case TAB_TYPE_FIRST:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case TAB_TYPE_SECOND:
					Message msg = handler.obtainMessage();
					msg.what = MSG_STOP_REFRESH;
					handler.sendMessage(msg);
					break;
				case TAB_TYPE_THIRD:
					handler.sendEmptyMessage(MSG_STOP_LOAD_MORE);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onError2(NetworkException e) {
			// An error only shows a toast; it neither closes the dialog nor ends a refresh
			// gesture.
			Message message = handler.obtainMessage(MSG_NETWORK_ERROR);
			message.sendToTarget();
		}

		@Override
		public void onComplete() {
			// Completion posts MSG_NETWORK_NULL, which shows the network_null toast.
			Message message = handler.obtainMessage(MSG_NETWORK_NULL);
			message.sendToTarget();
		}

		private void handleEmptyResult() {
			requestDone = true;
			// The no-data toast appears only while no next page has been marked and the list is
			// still empty.
			if (!hasNextPage && schoolList.size() == 0) {
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}

			switch (mode) {
			case TAB_TYPE_FIRST:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case TAB_TYPE_SECOND:
				Message msg = handler.obtainMessage();
				msg.what = MSG_STOP_REFRESH;
				handler.sendMessage(msg);
				break;
			case TAB_TYPE_THIRD:
				// Rolls requestBean back one page because load-more found nothing; example: pageNo
				// 3 becomes 2, while pageNo 1 stays at 1.
				int tempPageNo = requestBean.getPageNo();
				if (tempPageNo > 1) {
					requestBean.setPageNo(tempPageNo - 1);
					requestBean.setPageIndex(tempPageNo - 1);
				} else {
					requestBean.setPageNo(1);
					(requestBean).setPageIndex(1);
				}
				handler.sendEmptyMessage(MSG_STOP_LOAD_MORE);
				break;
			default:
				break;
			}
		}
	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_HIDE_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context,getString(R.string.data_null)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,getString(R.string.network_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,getString(R.string.network_error)).show();
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_LOAD_SUCCESS:
				// Kept in the field so that the footer check below can read the page's size.
				newSchoolList = (ArrayList<SchoolBean>) msg.obj;
				closeLoadingDialog();
				switch (msg.arg1) {
				case TAB_TYPE_FIRST:
				case TAB_TYPE_SECOND:
					// FIRST and SECOND have no break and fall through into THIRD, so they empty
					// the list first, and then every mode appends the new page and notifies the
					// adapter.
					if (schoolList != null) {
						schoolList.clear();
					} else {
						schoolList = new ArrayList<SchoolBean>();
					}
				case TAB_TYPE_THIRD:
					if (newSchoolList != null) {
						schoolList.addAll(newSchoolList);
					}
					schoolAdapter.notifyDataSetChanged();
					// Example: a full page of 30 adds the load-more footer, while a page of 12
					// removes it.
					if (newSchoolList != null
							&& newSchoolList.size() >= pageSize) {
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					break;
				default:
					break;
				}
				break;
			case MSG_LOAD_FAIL:
				ToastFactory.getToast(context,getString(R.string.system_error)).show();
				break;
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_STOP_REFRESH:
				mPullToRefreshListView.onRefreshComplete();// 刷新
				break;
			case MSG_STOP_LOAD_MORE:
				// Switches the footer back from the spinner to the more text and ends the pull-up
				// gesture.
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				mPullToRefreshListView.onRefreshComplete();
				break;
			case MSG_HIDE_FILTER:
				filterImage.setVisibility(View.GONE);
				break;
			case MSG_SHOW_FILTER:
				filterImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 初始化所有View
	 */
	private void initViews() {
		requestManager = NetworkManager.getInstance(context);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);

		// Removes the row dividers and sets a custom item selector.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);

		// click handler
		networkErrorView.setOnClickListener(this);
		// pull to refresh
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());
		// Inflated once and reused; setFooterVisible only ever adds or removes this one instance.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// Footer clicks go to onClick, which starts a load-more.
		footerLayout.setOnClickListener(this);
	}

	/**
	 * 初始化列表和请求参数
	 */
	private void initData() {
		requestBean = new RequestListBean();
		// The adapter is built from this list object, and later loads clear it and append to it
		// rather than replacing it.
		schoolList=new ArrayList<>();
		schoolAdapter = new SchoolAdapter(context, schoolList);
		listView.setAdapter(schoolAdapter);
		listView.setOnItemClickListener(this);

		requestData = new RequestData();

		// Timestamp 0 asks for the first page; pull-down refresh restores the same 0.
		requestData.timestamp = 0;
		requestData.pageSize = 30;
		requestData.schoolName = schoolName;

		networkErrorView.setVisibility(View.GONE);

		// The footer stays hidden until a full page arrives.
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/** 显示footer：加载更多 */
	private void setFooterVisible(boolean visible) {
		// The list holds no footer of its own (the pull strips are not among its rows), so adding
		// only at none and removing only at one prevents duplicates.
		if (visible && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}

		if (!visible && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Serialised by JsonUtil.toJson as the request body; timestamp is the paging cursor.
	 */
	class RequestData extends BaseRequest {
		String schoolName;
		long timestamp;
		int pageSize;
	}

	/** 重写下拉刷新和加载更多方法 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		/**
		 * Called when the user performs a pull-to-refresh gesture.
		 * 
		 * @param refreshView
		 *            The originator of the call.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting the cursor makes the refresh fetch from the start, and its result replaces
			// the list.
			requestData.timestamp = 0;
			loadData(requestData, TAB_TYPE_SECOND, false);
		}

		/**
		 * Called when the user performs a pull-up gesture to load more.
		 * 
		 * @param refreshView
		 *            The originator of the call.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// With no next page marked, the gesture ends at once and no request is made.
			if (hasNextPage) {
				loadData(requestData, TAB_TYPE_THIRD, false);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	/***
	 * 清理资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清理list
		ViewReleaser.clearList(schoolList);

		if (handler != null) {
			// Passing null removes every queued message, so nothing posted before destroy is
			// handled afterwards.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			// 加载更多
			if (footerProgress.getVisibility() == View.VISIBLE) {
				// 已经在加载啦, 直接返回即可
				return;
			}
			// Swaps the text for the spinner, which also acts as the in-progress flag checked
			// above; MSG_STOP_LOAD_MORE swaps them back.
			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);

			if (hasNextPage) {
				loadData(requestData, TAB_TYPE_THIRD, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 具体item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (schoolList == null || schoolList.size() <= 0) {
			return;
		}
		// ListView positions count header rows, so those rows are subtracted to get an index into
		// schoolList.
		SchoolBean bean = schoolList.get(position - listView.getHeaderViewsCount());
		if (bean == null) {
			return;
		}
		Intent intent = new Intent();
		// The detail screen gets the bean's career talk id under EXTRA_SCHOOL_ID, along with its
		// logo URL and company name.
		intent.putExtra(EXTRA_SCHOOL_ID, bean.getCareerTalkId());
		intent.putExtra("logourl", bean.getLogoUrl());
		intent.putExtra("companyname", bean.getCompanyName());
		intent.setClass(context, CampusDetailUI.class);
		startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}
}
