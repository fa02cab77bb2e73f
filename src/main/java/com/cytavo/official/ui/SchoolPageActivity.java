/*
 * Shows a pull-to-refresh list of campus entries from the school list service, seeded from a local
 * cache so earlier rows appear before the network answers. initData builds one RequestData and
 * calls loadSchools, which posts it as JSON and hands the reply to a new ListRequestCallback
 * tagged with a load mode (initial, refresh or more). The callback parses the reply, updates the
 * cache and the timestamp cursor, and posts message codes to uiHandler, whose ResultHandler
 * updates schoolList and the views. Pull-down restarts from timestamp 0, while pull-up and the
 * footer append the next page, and tapping a row opens a detail screen chosen by the item's info
 * type.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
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
import com.cytavo.official.cache.DataCacheManager;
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
 * 校园页
 */
public class SchoolPageActivity extends BaseCustomTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 网络请求,返回结果为空
	 */
	private static final int MSG_NETWORK_NULL = 888888;
	/**
	 * 网络请求,返回数据为空
	 */
	private static final int MSG_DATA_NULL = 777777;
	/**
	 * 隐藏网络错误提示
	 */
	private static final int MSG_HIDE_NETWORK_ERROR = 666666;
	/**
	 * 获取数据模式 0.第一次获取
	 */
	public static final int LOAD_MODE_INITIAL = 0;
	/**
	 * 获取数据模式 1.刷新
	 */
	public static final int LOAD_MODE_REFRESH = 1;
	/**
	 * 获取数据模式 2.加载更多
	 */
	public static final int LOAD_MODE_MORE = 2;
	/**
	 * tab索引的key
	 */
	public static final String EXTRA_TAB_INDEX = "tab_index";
	/**
	 * 信息类型 0.职位
	 */
	public static final int INFO_TYPE_JOB = 0;
	/**
	 * 信息类型 1.项目推荐
	 */
	public static final int INFO_TYPE_PROJECT = 1;
	/**
	 * 信息类型 2.校园资讯
	 */
	public static final int INFO_TYPE_NEWS = 2;
	/**
	 * 信息类型 3.校园活动 
	 */
	public static final int INFO_TYPE_EVENT = 3;
	/**
	 * 信息类型 4.宣讲会 
	 */
	public static final int INFO_TYPE_CAMPUS_TALK = 4;
	/**
	 * 校宣传ID
	 */
	public static final String EXTRA_SCHOOL_ID = "school_id";

	// 显示正在加载图片
	private static final int MSG_HIDE_LOADING_IMAGE = 0x05;
	private static final int MSG_SHOW_LOADING_IMAGE = 0x06;
	/**
	 * 第一次获取数据
	 */
	private static final int TYPE_FIRST_GET_DATA = 0;
	/**
	 * Codes the request callback posts to uiHandler; handleMessage switches on them, so each must
	 * differ from every other code here, including the 888888 to 666666 ones above.
	 */
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_LOAD_SUCCESS = 17002;
	private static final int MSG_EMPTY_RESULT = 17003;
	private static final int MSG_CLOSE_LOADING = 17004;
	private static final int MSG_REFRESH_COMPLETE = 17005;
	private static final int MSG_FOOTER_DONE = 17006;
	private static final int MSG_NETWORK_ERROR = 999999;

	/**
	 * Set to this in onCreate; used for the toasts, the adapter and the cache and network
	 * singletons.
	 */
	private Context context;

	/**
	 * Rows shown by schoolAdapter, which is built on this list in initData; the handler changes it
	 * in place with clear and addAll and then calls notifyDataSetChanged, so the adapter keeps
	 * seeing the same list.
	 */
	private ArrayList<SchoolBean> schoolList;
	/** 本页加载的宣讲会列表 */
	private ArrayList<SchoolBean> pageSchools;

	/**
	 * UI线程执行工具
	 */
	private ResultHandler uiHandler = new ResultHandler();

	private ListView listView;
	private ImageView loadingImage;
	private TextView networkErrorView;

	private NetworkManager httpManager;
	private AppPreferences configManager;
	private boolean isChecked;

	private String pageTitle;

	/**
	 * Set by onWait for any mode and never reset here; finishRequest shows the data-null toast
	 * only while it is still false and the list is empty.
	 */
	private boolean requestFinished;
	/* 最新列表请求 */
	private RequestListBean listRequest;
	/* 新列表请求 */
	private RequestData requestData;

	/** 分页加载的默认开始页 */
	private int defaultPageNo = 1;
	/** 分页加载每页消息数量 */
	private int pageSize = 30;
	/** 每次返回的分页数量 */
	private int resultCount = 0;
	private SchoolAdapter schoolAdapter;
	/**
	 * footerView is the inflated row that setFooterVisible adds or removes; footer inside it takes
	 * clicks, and footerProgress and footerMoreText are swapped while a load-more runs and
	 * restored by MSG_FOOTER_DONE.
	 */
	private View footer;
	private View footerView;
	private View footerProgress;
	private TextView footerMoreText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_home_pra_postion,
				getString(R.string.index_campus));

		context = this;
		configManager = AppPreferences.getInstance(context);

		// 初始化视图
		initViews();
		// initViews must run first, because initData uses listView, the pull-to-refresh view and
		// the footer views it looks up.
		initData();
	}

	/**
	 * 异步加载宣讲会列表
	 */
	private void loadSchools(RequestData requestBean, int loadMode,
			boolean showLoadingUI) {
		// Only a first load hides the error text here; for the other modes it is left as it is
		// until onWait posts MSG_HIDE_NETWORK_ERROR.
		if (loadMode == LOAD_MODE_INITIAL
				&& networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		// Each call creates a fresh ListRequestCallback, so the mode and loading flag travel with
		// that one request.
		NetworkManager.getInstance(context).requestSimple(ApiUrls.SCHOOL_SERVICE_URL
				+ ApiUrls.SCHOOL_LIST_PATH, JsonUtil.toJson(requestBean),
				new ListRequestCallback(loadMode, showLoadingUI));
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		httpManager = NetworkManager.getInstance(context);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);

		networkErrorView.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());
		// Inflated with a null parent and kept detached until the handler sees a full page and
		// calls setFooterVisible(true).
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// Only the inner footer row gets the click listener; onClick matches it by R.id.footer.
		footer.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// loadSchools never sends listRequest; only finishRequest reads it and steps its page
		// number back.
		listRequest = new RequestListBean();
		schoolList = new ArrayList<SchoolBean>();
		schoolAdapter = new SchoolAdapter(context, schoolList);
		listView.setAdapter(schoolAdapter);
		listView.setOnItemClickListener(this); 

		// timestamp 0 asks for the newest entries, and each non-empty page then moves it to its
		// last item's creation time. Type 4 equals INFO_TYPE_CAMPUS_TALK, and pageSize 30 matches
		// the footer threshold in the handler.
		requestData = new RequestData();
		requestData.timestamp = 0L;
		requestData.pageSize = 30;
		requestData.type = 4;
		// 若数据库中已存有数据，直接显示
		@SuppressWarnings("unchecked")
		final java.util.ArrayList<SchoolBean> arrayList = (ArrayList<SchoolBean>) DataCacheManager
				.getInstance(getApplicationContext()).selectAll(
						SchoolBean.class);
		// With cached rows the list shows them at once and the pull header spins, with no loading
		// dialog. With none, showLoading is true, so onStart2 posts MSG_SHOW_LOADING.
		if (null != arrayList && !arrayList.isEmpty()) {
			schoolList.clear();
			schoolList.addAll(arrayList);
			schoolAdapter.notifyDataSetChanged();
			mPullToRefreshListView.setRefreshing();
			loadSchools(requestData, LOAD_MODE_INITIAL, false);
		} else {
			loadSchools(requestData, LOAD_MODE_INITIAL, true);
		}
		// These run before uiHandler can handle any reply on this thread, so the footer starts
		// detached with its text shown and its spinner hidden.
		networkErrorView.setVisibility(View.GONE);
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置是否显示footer
	 */
	private void setFooterVisible(boolean visibility) {
		// The list carries no footer of its own (the pull strips are not among its rows), so a
		// count of 0 means ours is absent and 1 means ours is attached. This keeps repeated calls
		// from adding or removing it twice.
		if (visibility && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		if (!visibility && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewReleaser.clearList(schoolList);
		if (null != uiHandler) {
			// Pending messages are dropped so none reaches handleMessage after the activity is
			// destroyed.
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Serialized by JsonUtil.toJson as the request body. The one instance is reused for every
	 * load, so the timestamp written by onResult2 or reset by pull-down carries over to the next
	 * call.
	 */
	class RequestData extends BaseRequest {
		/** 返回时间戳之前的数据 */
		long timestamp;
		/** 返回数据个数 */
		int pageSize;
		/** 信息类型 0.职位 1.项目推荐 2.校园资讯 3.校园活动 */
		int type;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.footer:
			// A visible spinner means a load-more is already running, so a second tap is ignored.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			// Load-more is sent only when rows exist, because its timestamp cursor comes from a
			// page that was loaded earlier.
			if (schoolList != null && schoolList.size() > 0) {
				loadSchools(requestData, LOAD_MODE_MORE, false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求回调
	 */
	class ListRequestCallback implements ResponseListener {

		/**
		 * Set only by finishRequest; once it is true, onWait skips its own reset so the footer or
		 * refresh state is not restored twice.
		 */
		private boolean finished = false;

		private int mode;
		private boolean showLoading;

		public ListRequestCallback(int mode, boolean showLoading) {
			this.mode = mode;
			this.showLoading = showLoading;
		}

		@Override
		public void onResult2(String result) {
			// 响应回来，解析数据
			final ArrayList<SchoolBean> pageSchools = JsonUtil.parseSchoolList(result);
			// This page travels in the message, so the MSG_LOAD_SUCCESS handler reads it later.
			// It still holds this page when that message is handled.
			if (pageSchools != null && pageSchools.size() > 0) {
				// The last item's creation time becomes the cursor for the next load-more. For
				// example, a page whose last entry has creation time T makes the following request
				// carry timestamp T.
				requestData.timestamp = pageSchools.get(pageSchools.size() - 1)
						.getCreateTimeInMain();

				// A first or refreshed page replaces the cache, which initData shows on the next
				// start; a load-more page leaves it.
				if (mode != LOAD_MODE_MORE) {
					DataCacheManager
							.getInstance(getApplicationContext())
							.clearDataCache(SchoolBean.class);
					DataCacheManager.getInstance(getApplicationContext()).insert(
							SchoolBean.class, pageSchools, true);
				}

				// arg1 carries the mode, so the handler knows whether to replace the list or
				// append to it.
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_LOAD_SUCCESS;
				msg.arg1 = mode;
				msg.obj = pageSchools;
				uiHandler.sendMessage(msg);
			} else if (mode == LOAD_MODE_MORE) {
				// A null or empty next page ends the load-more and keeps the list.
				finishRequest();
			} else {
				// A null or empty first or refreshed page takes this path. The handler then clears
				// both the list and the cache.
				resultCount = 0;
				uiHandler.sendEmptyMessage(MSG_EMPTY_RESULT);
			}
		}

		public void onStart2() {
			// 显示进度条
			if (showLoading) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onWait() {
			// Resets the UI for this request's mode unless finishRequest already did, and always
			// posts the hide-error message first.
			if (!finished) {
				requestFinished = true;
				uiHandler.sendEmptyMessage(MSG_HIDE_NETWORK_ERROR);

				// 关闭刷新界面
				switch (mode) {
				case LOAD_MODE_INITIAL: {
					uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				}
				case LOAD_MODE_REFRESH: {
					// 下拉刷新
					Message msg = uiHandler.obtainMessage();
					msg.what = MSG_REFRESH_COMPLETE;
					uiHandler.sendMessage(msg);
					break;
				}
				case LOAD_MODE_MORE: {
					uiHandler.sendEmptyMessage(MSG_FOOTER_DONE);
					break;
				}
				}
			}
		}

		public void onError2(NetworkException ex) {
			// Only a toast is shown; the list, cache and cursor are left unchanged, so a later
			// pull asks for the same timestamp again.
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onComplete() {
			// Posts MSG_NETWORK_NULL, whose handler only shows the network_null toast.
			uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		/**
		 * 结束请求响应时，处理NULL数据和RefreshableView状态
		 */
		private void finishRequest() {
			finished = true;

			// For a load-more the list is normally non-empty, so this toast appears only when no
			// row is shown and no onWait has run yet.
			if (!requestFinished && schoolList.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_DATA_NULL);
			}

			// 关闭刷新界面
			switch (mode) {
			case LOAD_MODE_INITIAL: {
				uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			}
			case LOAD_MODE_REFRESH: {
				// 下拉刷新
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_REFRESH_COMPLETE;
				uiHandler.sendMessage(msg);
				break;
			}
			case LOAD_MODE_MORE: {
				// Steps the page number back by one, but not below 1: page 3 becomes 2, and page 1
				// stays 1.
				int pNo = listRequest.getPageNo();
				if (pNo > 1) {
					listRequest.setPageNo(pNo - 1);
					listRequest.setPageIndex(pNo - 1);
				} else {
					listRequest.setPageNo(1);
					listRequest.setPageIndex(1);
				}

				uiHandler.sendEmptyMessage(MSG_FOOTER_DONE);
				break;
			}
			}
		}

	}

	/**
	 * 下拉刷新与上拉加载监听
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting the cursor to 0 fetches the newest page again, and the handler puts it in
			// place of the whole list.
			requestData.timestamp = 0;
			loadSchools(requestData, LOAD_MODE_REFRESH, false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadSchools(requestData, LOAD_MODE_MORE, false);

			// The pull-up indicator is closed right after the request is sent, not when the reply
			// arrives.
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * UI线程执行工具
	 */
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 关闭刷新UI
			if (mPullToRefreshListView != null) {
				// Every message first ends any running pull animation, so even a toast-only
				// message stops the spinner.
				mPullToRefreshListView.onRefreshComplete();
			}

			switch (msg.what) {
			case MSG_SHOW_LOADING_IMAGE: {
				loadingImage.setVisibility(View.VISIBLE);
				break;
			}
			case MSG_HIDE_LOADING_IMAGE: {
				loadingImage.setVisibility(View.GONE);
				break;
			}
			case MSG_HIDE_NETWORK_ERROR: {
				// 隐藏网络错误提示
				networkErrorView.setVisibility(View.GONE);
				break;
			}
			case MSG_NETWORK_NULL: {
				// 返回值为空,提示网络错误
				ToastFactory
						.getToast(context, getString(R.string.network_null))
						.show();
				break;
			}
			case MSG_DATA_NULL: {
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;
			}
			case MSG_NETWORK_ERROR: {
				// 网络错误提示
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			}
			case MSG_SHOW_LOADING: {
				// 显示进度条
				showLoadingDialog();
				break;
			}
			case MSG_LOAD_SUCCESS: {
				// 网络请求成功时，切换到数据界面
				showContentView();
				closeLoadingDialog();
				pageSchools = (ArrayList<SchoolBean>) msg.obj;

				// There is no break until LOAD_MODE_MORE. INITIAL and REFRESH clear the list and
				// fall through to the append, while MORE only appends. For example, 30 cached rows
				// followed by a refresh of 12 leave 12 rows, and a later load-more of 12 makes 24.
				switch (msg.arg1) {
				case LOAD_MODE_INITIAL: {
					// 初始化加载
					if (schoolList != null) {
						schoolList.clear();
					} else {
						schoolList = new ArrayList<SchoolBean>();
					}
				}
				case LOAD_MODE_REFRESH: {
					// 刷新数据
					if (schoolList != null) {
						schoolList.clear();
					} else {
						schoolList = new ArrayList<SchoolBean>();
					}
				}
				case LOAD_MODE_MORE: {
					// 更多
					if (pageSchools != null) {
						schoolList.addAll(pageSchools);
					}
					schoolAdapter.notifyDataSetChanged();
					// The footer is attached only for a page of 30 or more items, and a page of 12
					// removes it, so a short page is treated as the last one.
					if (pageSchools != null && (pageSchools==null||pageSchools.size() >= 30)) {
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					break;
				}
				}
				break;
			}
			case MSG_EMPTY_RESULT: {
				// An empty first or refreshed page also wipes the cache, so the next start does
				// not show the old rows.
				showEmptyView(getString(R.string.empty_index));

				DataCacheManager.getInstance(getApplicationContext())
						.clearDataCache(SchoolBean.class);
				// 空列表
				if (schoolList != null) {
					schoolList.clear();
				}
				schoolAdapter.notifyDataSetChanged();
				closeLoadingDialog();
				break;
			}
			case MSG_CLOSE_LOADING: {
				// 关闭加载框
				closeLoadingDialog();
				break;
			}
			case MSG_REFRESH_COMPLETE: {
				mPullToRefreshListView.onRefreshComplete();
				break;
			}
			// 恢复footer状态
			case MSG_FOOTER_DONE: {
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;
			}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (schoolList != null && schoolList.size() > 0) {

			// The list counts its header rows (none: the pull strips are not among its rows) ahead
			// of the data.
			SchoolBean school = schoolList.get(position - listView.getHeaderViewsCount());
			if(school==null){
				return;
			}
			Intent intent = new Intent();
			
			// Campus talks (info type 4) open CampusDetailUI with the talk id and company extras.
			// Every other type opens ShoolProDetailUI with the project id, under the same
			// EXTRA_SCHOOL_ID key.
			if (school.getInfoType() == INFO_TYPE_CAMPUS_TALK) {
				intent.putExtra(EXTRA_SCHOOL_ID, school.getCareerTalkId());
				intent.putExtra("jid", school.getJid());
				intent.putExtra("isPaid",
						school.getIsPaid());
				intent.putExtra("logourl",
						school.getLogoUrl());
				intent.putExtra("companyname", school.getCompanyName());
				intent.setClass(context, CampusDetailUI.class);

			} else {
				intent.putExtra(EXTRA_SCHOOL_ID, school.getProjectId());
				intent.putExtra("logourl",
						school.getLogoUrl());
				intent.putExtra("isOver",
						school.getIsOver());
				intent.setClass(context, ShoolProDetailUI.class);
			}
			startActivity(intent);
		}
	}
}
