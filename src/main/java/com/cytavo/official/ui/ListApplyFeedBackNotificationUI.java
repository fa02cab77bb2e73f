/*
 * Shows the list of job-application feedback notices, loading it in pages from the feedback-list
 * endpoint. loadData posts the shared RequestData as JSON with a new LoadCallback for each
 * request. The callback parses the reply and only posts messages to MessageHandler, which makes
 * every view change. The three modes (initial, pull-down refresh, load more) decide whether the
 * list is replaced or appended and which indicator is closed. requestData.timestamp is shared
 * state: each non-empty page moves it to the last item's update date, and a pull-down resets it to
 * 0.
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

import com.cytavo.official.adapters.ApplyFeedAdapter;
import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.bean.RequestListBean;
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
 * 申请职位反馈信息，消息列表
 * 
 */
public class ListApplyFeedBackNotificationUI extends BaseCustomTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int MSG_HIDE_ERROR = 666666;

	private static final int MSG_REFRESH_TOAST = 6665666;
	
	public static final int MODE_INITIAL = 0;

	public static final int MODE_REFRESH = 1;

	public static final int MODE_LOAD_MORE = 2;

	public static final String EXTRA_TAB_INDEX = "tab_index";

	public static final int TAB_0 = 0;

	public static final int TAB_1 = 1;

	public static final int TAB_2 = 2;

	public static final int TAB_3 = 3;

	public static final int TAB_4 = 4;

	public static final String EXTRA_INFO = "infor";

	private static final int MSG_HIDE_IMAGE = 5;

	private static final int MSG_SHOW_IMAGE = 6;

	/** 显示加载进度条 */
	private static final int MSG_SHOW_LOADING = 17001;
	/** 显示内容*/
	private static final int MSG_SHOW_CONTENT = 17002;
	/** 显示页面为空消息 */
	private static final int MSG_SHOW_EMPTY = 17003;
	/** 关闭加载进度条 */
	private static final int MSG_CLOSE_LOADING = 17004;

	private static final int MSG_PULL_COMPLETE = 17005;

	private static final int MSG_LOAD_MORE_COMPLETE = 17006;

	/** 提示网络错误 */
	private static final int MSG_NETWORK_ERROR = 999999;

	private static final int MSG_NETWORK_NULL = 888888;

	private static final int MSG_DATA_NULL = 777777;

	private NetworkManager requestClient;

	private ApplyFeedAdapter adapter;

	private RequestListBean requestListBean;

	private RequestData requestData;

	/**
	 * Set by the first onWait of any callback not marked done; until then a pull-up only ends the
	 * refresh instead of loading more.
	 */
	private boolean loaded;

	private View footerView;

	private View footerClickView;

	private View footerProgressBar;

	private TextView footerMoreText;

	private TextView networkErrorView;

	private ImageView noticeImage;

	private Context context;

	private ListView listView;

	/**
	 * Backs the adapter, so it is cleared and refilled in place rather than replaced; rows map to
	 * it by position.
	 */
	private ArrayList<ApplyFeedBean> feedList;

	/**
	 * Most recent page handed over by a callback that received a reply; read after each list
	 * update to decide whether the footer shows.
	 */
	private ArrayList<ApplyFeedBean> newFeedList;

	private boolean pendingLoad = false;

	/**
	 * Created with the activity, so its messages run on the looper of the thread that built the
	 * activity, where view changes are made.
	 */
	private MessageHandler handler = new MessageHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_pra_postion, getString(R.string.notification_feedback));

		context = this;

		initViews();

		initData();

		// 加载最新反馈列表
		loadData(requestData, MODE_INITIAL, true);
	}

	/**
	 * @param requestData
	 *            请求参数
	 * @param mode
	 *            加载方式（初始加载、刷新、加载更多）
	 * @param showProgress
	 *            是否显示加载进度
	 */
	private void loadData(RequestData requestData, final int mode, boolean showProgress) {
		// Only the first load hides a visible retry banner; refresh and load-more leave it as it
		// is.
		if (mode == MODE_INITIAL) {
			if (networkErrorView.getVisibility() == View.VISIBLE)
				networkErrorView.setVisibility(View.INVISIBLE);
		}
		// Each call gets its own LoadCallback carrying the mode, so every reply is handled for the
		// mode that issued it.
		NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.APPLY_FEEDBACK_LIST,
				JsonUtil.toJson(requestData), new LoadCallback(mode, showProgress));
	}

	private void initViews() {
		requestClient = NetworkManager.getInstance(context);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);

		networkErrorView.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerClickView = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

		footerClickView.setOnClickListener(this);
	}

	private void initData() {
		requestListBean = new RequestListBean();
		feedList = new ArrayList<ApplyFeedBean>();
		adapter = new ApplyFeedAdapter(context, feedList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The first request starts from timestamp 0 and asks for 30 items; 30 is also the size a
		// page must reach for the footer to offer more.
		requestData = new RequestData();
		requestData.timestamp = 0;
		requestData.pageSize = 30;

		networkErrorView.setVisibility(View.GONE);
		// The footer stays off the list until a full page arrives.
		setFooterVisible(false);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	private void setFooterVisible(boolean show) {
		// The list holds no footer of its own (the pull strips are not among its rows). The load-more
		// footer is therefore added only when the count is 0 and removed only when it is above 0,
		// so repeated calls never add it twice.
		if (show && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		if (!show && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ViewReleaser.clearList(feedList);

		// Dropping every pending message keeps late network replies from touching the views of the
		// destroyed screen.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.footer:
			// A visible progress bar means a load-more is already running, so a second tap is
			// ignored.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			// Load-more continues from the last timestamp, so it needs at least one item already
			// shown.
			if (feedList != null && feedList.size() > 0) {
				loadData(requestData, MODE_LOAD_MORE, false);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (feedList != null && feedList.size() > 0) {
			// Adapter positions count the list's header rows (none: the pull strips are not among its
			// rows) before the feed items.
			ApplyFeedBean bean = feedList.get(position - ((ListView) parent).getHeaderViewsCount());
			if (bean == null) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("info", bean);
			intent.putExtra("id", bean.getId());
			intent.putExtra("title", bean.getTipContent());
			intent.putExtra("hrName", bean.getHrName());
			// isshow is true when the feedback enum text is contained in either interview name,
			// for example INTERVIEW_NOTICE itself.
			if ("INTERVIEW_INVITED".contains(bean.getFeedBackEnum())
					|| "INTERVIEW_NOTICE".contains(bean.getFeedBackEnum())) {
				intent.putExtra("isshow", true);
			} else {
				intent.putExtra("isshow", false);
			}
			// 跳转到申请反馈详情页面
			intent.setClass(context, ApplayBackFeedUI.class);
			startActivity(intent);
		}
	}

	/**
	 * Follows one request's lifecycle. It keeps the parsed page in result and passes itself to the
	 * handler as msg.obj, so the page is read on the handler side. done marks that
	 * handleEmptyResult has already closed this mode's indicator.
	 */
	class LoadCallback implements ResponseListener {
		private boolean done = false;

		private boolean received = false;

		private ArrayList<ApplyFeedBean> result;

		private int mode;

		private boolean showDialog;

		public LoadCallback(int mode, boolean showProgress) {
			this.mode = mode;
			this.showDialog = showProgress;
		}

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			result = JsonUtil.parseApplyFeeds(json);
			received = true;
			if (result != null && result.size() > 0) {
				// The last item's update date becomes the cursor for the next request; for
				// example, a page ending at update date T makes the next request send timestamp T.
				requestData.timestamp = result.get(result.size() - 1).getUpdateDate();
				Message msg = handler.obtainMessage();
				msg.what = MSG_SHOW_CONTENT;
				msg.arg1 = mode;
				msg.obj = this;
				handler.sendMessage(msg);
			} else if (result == null || mode == MODE_LOAD_MORE) {
				handleEmptyResult();
			} else {
				handler.sendEmptyMessage(MSG_SHOW_EMPTY);
			}
		}

		@Override
		public void onStart2() {
			// 设置显示加载loading效果
			if (showDialog) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onWait() {
			// Skipped when handleEmptyResult has already run for this callback, since it closes
			// the same indicator.
			if (!done) {
				loaded = true;
				handler.sendEmptyMessage(MSG_HIDE_ERROR);
				switch (mode) {
				case MODE_INITIAL:
					// 去除加载loading效果
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case MODE_REFRESH:
					Message msg = handler.obtainMessage();
					msg.what = MSG_PULL_COMPLETE;
					handler.sendMessage(msg);
					break;
				case MODE_LOAD_MORE:
					// Passing this lets the handler take result for the footer decision.
					handler.obtainMessage(MSG_LOAD_MORE_COMPLETE, this).sendToTarget();
					break;
				}
			}

		}

		@Override
		public void onError2(NetworkException error) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onComplete() {
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		/**
		 * Ends the current mode's loading state without touching the list; the refresh toast
		 * appears only when nothing has ever loaded and the list is empty.
		 */
		private void handleEmptyResult() {
			done = true;
			// 当前页面没有数据的时候显示刷新提示
			if (!loaded && feedList.size() == 0) {
				handler.sendEmptyMessage(MSG_REFRESH_TOAST);
			}
			switch (mode) {
			case MODE_INITIAL:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case MODE_REFRESH:
				Message msg = handler.obtainMessage();
				msg.what = MSG_PULL_COMPLETE;
				handler.sendMessage(msg);
				break;
			case MODE_LOAD_MORE:
				// Steps the page number back by one, with a floor of 1: page 3 becomes 2, and page
				// 1 stays 1.
				int pageNo = requestListBean.getPageNo();
				if (pageNo > 1) {
					requestListBean.setPageNo(--pageNo);
					requestListBean.setPageIndex(pageNo);
				} else {
					requestListBean.setPageNo(1);
					requestListBean.setPageIndex(1);
				}
				handler.obtainMessage(MSG_LOAD_MORE_COMPLETE, this).sendToTarget();
				break;
			}
		}
	}

	/**
	 * 处理界面更新消息
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Any message carrying a callback that has received a reply replaces newFeedList, even
			// with null; other messages keep the previous page.
			if (msg.obj instanceof LoadCallback && ((LoadCallback) msg.obj).received) {
				newFeedList = ((LoadCallback) msg.obj).result;
			}
			switch (msg.what) {
			case MSG_SHOW_IMAGE:
				noticeImage.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_IMAGE:
				noticeImage.setVisibility(View.GONE);
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_SHOW_EMPTY:
				showEmptyView(getString(R.string.empty_notification));
				break;
			case MSG_SHOW_CONTENT:
				showContentView();
				switch (msg.arg1) {
				case MODE_INITIAL:
				case MODE_REFRESH:
					// Initial and refresh modes empty the list, then fall through to the load-more
					// case to append the new page.
					if (feedList != null) {
						feedList.clear();
					} else {
						feedList = new ArrayList<ApplyFeedBean>();
					}
				case MODE_LOAD_MORE:
					if (newFeedList != null) {
						feedList.addAll(newFeedList);
					}
					adapter.notifyDataSetChanged();
					// The footer shows only after a full page: with pageSize 30, a page of 30
					// shows it, and a page of 12 hides it.
					if ((newFeedList != null)
							&& (newFeedList == null || newFeedList.size() >= requestData.pageSize)) {
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					break;
				}
				break;
			case MSG_PULL_COMPLETE:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case MSG_LOAD_MORE_COMPLETE:
				// Restores the footer to its text state so the next tap is accepted.
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				mPullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				if ((newFeedList != null)
						&& (newFeedList == null || newFeedList.size() >= requestData.pageSize)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				break;
			case MSG_HIDE_ERROR:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context, getString(R.string.network_error)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null)).show();
				break;
			case MSG_REFRESH_TOAST:
				ToastFactory.getToast(context, getString(R.string.refresh)).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 刷新监听器
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting the cursor to 0 makes the refresh fetch from the start, and a non-empty
			// reply replaces the list.
			requestData.timestamp = 0;
			loadData(requestData, MODE_REFRESH, false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 已有加载完成后才进行加载更多
			if (loaded) {
				loadData(requestData, MODE_LOAD_MORE, false);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Serialized to JSON by loadData; the same instance is reused and changed across requests.
	 */
	class RequestData extends BaseRequest {
		/**
		 * 分页大小
		 */
		int pageSize;

		/**
		 * 上次加载的更新时间,保证增量加载
		 */
		long timestamp;
	}
}
