/*
 * Shows a paged list of topics for one corp. The list is fetched as JSON from the corp list
 * endpoint and shown through TopicListAdapter in a pull-to-refresh list with a tap-to-load footer.
 * A single DissRequest is reused for every call: requestList stamps it with the corpId from the
 * launching intent and sends it with a TopicResponseCallback that remembers whether this call
 * replaces or appends rows. The callback never touches views; it posts message codes to UiHandler,
 * which does all view work and merges newTopics into the topics list the adapter holds. The page
 * counter moves forward only after a non-empty page, and pull-down resets it to 1.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.TopicListAdapter;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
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
 * Acts as the click listener for the footer and the title add button, and as the row click
 * listener for the list.
 */
public class DissListByTopicIdUI extends BaseCustomTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	private static final int MSG_NETWORK_NULL = 888888;

	private static final int MSG_DATA_NULL = 777777;

	private static final int MSG_REQUEST_END = 666666;

	/**
	 * 刷新
	 */
	public static final int TYPE_REFRESH = 0;

	/**
	 * 替换
	 */
	public static final int TYPE_REPLACE = 1;

	/**
	 * 追加
	 */
	public static final int TYPE_LOAD_MORE = 2;

	/**
	 * 菜单Index
	 */
	public static final String TAB_INDEX_KEY = "tab_index";

	public static final int TYPE_ALL = 0;

	public static final int TYPE_ONE = 1;

	public static final int TYPE_TWO = 2;

	public static final int TYPE_THREE = 3;

	public static final int TYPE_FOUR = 4;

	/**
	 * 对象的序列化标识key
	 */
	public static final String INFO_KEY = "infor2";

	private static final int MSG_HIDE_IMAGE = 5;

	private static final int MSG_SHOW_IMAGE = 6;

	private static final int MSG_DIS_SUCCESS = 7;

	private static final int MSG_DIS_FAILED = 8;

	private static final int DEFAULT_TYPE = TYPE_ALL;

	/**
	 * 开始请求
	 */
	private static final int MSG_SHOW_LOADING = 17001;

	/**
	 * 请求成功
	 */
	private static final int MSG_LOAD_SUCCESS = 17002;

	/**
	 * 无更多数据
	 */
	private static final int MSG_NO_MORE = 17003;

	private static final int MSG_CLOSE_LOADING = 17004;

	private static final int MSG_SHOW_LOAD_MORE = 17005;

	private static final int MSG_FOOTER_RESET = 17006;

	private static final int MSG_NETWORK_ERROR = 999999;

	private ImageView loadingImage;

	private ListView listView;

	private Context context;

	private AppPreferences sessionManager;

	private LinearLayout emptyLayout;

	private String listTitle;

	/**
	 * Shared request whose page field is the next page to fetch; the pull listeners and successful
	 * responses both change it.
	 */
	private DissRequest request;

	private NetworkManager requestManager;

	private boolean pendingLoad;

	private TopicListAdapter topicAdapter;

	/**
	 * This is the same list instance the adapter was built with in initData, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<ListTopicsBean> topics;

	/**
	 * Holds the last parsed page. The callback writes it and UiHandler reads it later, so a
	 * handler message sees whatever the most recent response stored.
	 */
	private ArrayList<ListTopicsBean> newTopics;

	private UiHandler uiHandler = new UiHandler();

	// 加载更多底布局
	private View footerView;

	private View footerClickArea;

	private View footerProgressBar;

	private TextView footerMoreText;

	/**
	 * Read from the "corpId" intent extra and 0 when absent; the add button opens DissCUI only
	 * when this is positive.
	 */
	private long corpId;

	/**
	 * 请求结束
	 */
	private boolean requestFinished;

	/**
	 * Pull-down resets to page 1 and replaces the list. Pull-up asks for the page after the last
	 * one loaded and appends the results.
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 刷新
			request.page = 1;
			// Resetting page before the call means a successful reply leaves page at 2, ready for
			// the next pull-up.
			requestList(request, TYPE_REPLACE, true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 加载更多: the page was already advanced after the last non-empty load
			requestList(request, TYPE_LOAD_MORE, true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disslistcom, getString(R.string.listcom));

		context = this;
		sessionManager = AppPreferences.getInstance(context);
		title_btn_save.setBackgroundResource(R.drawable.topbar_add_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);

		corpId = getIntent().getLongExtra("corpId", 0);

		initViews();
		initData();

		// The first load uses TYPE_REFRESH, which on success clears and fills the list the same
		// way a replace does.
		requestList(request, TYPE_REFRESH, true);
	}

	/**
	 * 请求列表
	 */
	private void requestList(DissRequest request, int requestType, boolean showDialog) {
		// The corp id is written on every call because the same request object is reused across
		// refreshes and page loads.
		request.corpId = corpId;
		NetworkManager.getInstance(context).requestSimple(ApiUrls.URL_PREFIX + ApiUrls.CORP_DISS_LIST,
				JsonUtil.toJson(request), new TopicResponseCallback(requestType, showDialog));
	}

	/**
	 * One instance is created per call, so requestType and showDialog describe only that call; all
	 * of its UI effects go through uiHandler messages.
	 */
	class TopicResponseCallback implements ResponseListener {
		private int requestType;

		private boolean showDialog;

		private boolean finished = false;

		public TopicResponseCallback(int requestType, boolean showDialog) {
			this.requestType = requestType;
			this.showDialog = showDialog;
		}

		@Override
		public void onResult2(String value) {
			LogUtil.logInfo("json", value);
			// A null result from the parser is treated as a network error, an empty list as no
			// more data, and anything else as a page of results.
			newTopics = JsonUtil.parseListTopics(value);
			if (newTopics != null && newTopics.size() > 0) {
				// The page advances only on a non-empty reply. For example, after pages 1 and 2
				// load, page is 3; an empty reply leaves it at 3, so the next pull-up asks for
				// page 3 again.
				request.page++;
				Message message = uiHandler.obtainMessage();
				message.what = MSG_LOAD_SUCCESS;
				// arg1 carries the request type so the handler knows whether to clear the list
				// before appending.
				message.arg1 = requestType;
				uiHandler.sendMessage(message);
			} else if (newTopics == null) {
				uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
			} else {
				uiHandler.sendEmptyMessage(MSG_NO_MORE);
			}
		}

		@Override
		public void onStart2() {
			if (showDialog) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onWait() {
			// Sets the shared requestFinished flag, then posts cleanup chosen by request type: a
			// refresh closes the loading dialog, a replace posts MSG_SHOW_LOAD_MORE, and a
			// load-more restores the footer text.
			if (!finished) {
				requestFinished = true;
				uiHandler.sendEmptyMessage(MSG_REQUEST_END);
				switch (requestType) {
				case TYPE_REFRESH:
					uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;

				case TYPE_REPLACE:
					Message message = uiHandler.obtainMessage();
					message.what = MSG_SHOW_LOAD_MORE;
					uiHandler.sendMessage(message);
					break;

				case TYPE_LOAD_MORE:
					uiHandler.sendEmptyMessage(MSG_FOOTER_RESET);
					break;

				default:
					break;
				}
			}
		}

		@Override
		public void onError2(NetworkException error) {
			// Transport errors end up in the same handler branch as an unparsable reply: the
			// dialog closes and the network_error toast is shown.
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onComplete() {
			uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		private void finishRequest() {
			finished = true;
			if (!requestFinished && topics.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (requestType) {
			case TYPE_REFRESH:
				uiHandler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;

			case TYPE_REPLACE:
				Message message = uiHandler.obtainMessage();
				message.what = MSG_SHOW_LOAD_MORE;
				uiHandler.sendMessage(message);
				break;

			default:
				break;
			}
		}
	}

	class UiHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// Every message, whatever its code, first ends any running pull-to-refresh animation.
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			switch (message.what) {
			case MSG_REQUEST_END:
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null)).show();
				break;

			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
				break;

			case MSG_NETWORK_ERROR:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.network_error)).show();
				break;

			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;

			case MSG_HIDE_IMAGE:
				loadingImage.setVisibility(View.GONE);
				break;

			case MSG_SHOW_IMAGE:
				loadingImage.setVisibility(View.VISIBLE);
				break;
			case MSG_DIS_SUCCESS:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_success)).show();
				break;
			case MSG_DIS_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
				break;

			case MSG_LOAD_SUCCESS:
				closeLoadingDialog();
				showContentView();

				// TYPE_REFRESH and TYPE_REPLACE have no break. They clear topics and then fall
				// through into the append code, so all three types add newTopics, and only a
				// load-more keeps the earlier rows.
				switch (message.arg1) {
				case TYPE_REFRESH:
				case TYPE_REPLACE:
					if (topics != null) {
						topics.clear();
					} else {
						topics = new ArrayList<ListTopicsBean>();
					}
				case TYPE_LOAD_MORE:
					footerProgressBar.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);
					if (newTopics != null) {
						topics.addAll(newTopics);
					}
					topicAdapter.notifyDataSetChanged();
					// Re-adding the footer after data arrives lets the user tap it for the next
					// page.
					setFooterVisible(true);
					mPullToRefreshListView.onRefreshComplete();
					break;

				default:
					break;
				}
				break;

			case MSG_NO_MORE:
				closeLoadingDialog();
				// An empty reply never advances page, so page 1 here means the very first page
				// came back empty; the empty layout then takes the list's place.
				if (request.page == 1) {
					mPullToRefreshListView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else if (request != null && newTopics.size() != 0) {
				} else {
					// Otherwise a later page was empty, so the loaded rows stay visible and the
					// footer is removed because there is nothing left to load.
					Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					mPullToRefreshListView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					setFooterVisible(false);
					topicAdapter.notifyDataSetChanged();
				}
				break;

			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;

			case MSG_FOOTER_RESET:
				// Puts the footer back to its idle text after a load-more finishes, which also
				// lets onClick accept footer taps again.
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}

	private void initViews() {
		requestManager = NetworkManager.getInstance(context);
		// 下拉刷新控件
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listComments);
		mPullToRefreshListView.setOnRefreshListener(refreshListener);

		listView = mPullToRefreshListView.getRefreshableView();
		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.selector_career_talk_item);
		listView.setOnItemClickListener(this);

		// The footer is added here and removed again by initData, so it first appears after a
		// successful load.
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);

		footerClickArea = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerClickArea.setOnClickListener(this);
		listView.addFooterView(footerView);
	}

	private void initData() {
		topics = new ArrayList<ListTopicsBean>();
		topicAdapter = new TopicListAdapter(context, topics);
		listView.setAdapter(topicAdapter);
		request = new DissRequest();
		request.type = 7;
		request.page = 1;
		// Each call asks for 30 rows, starting at page 1.
		request.pageSize = 30;

		// 初始化底布局
		setFooterVisible(false);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * 底布局是否展示
	 */
	private void setFooterVisible(boolean hasMore) {
		// Removing the footer before adding it keeps exactly one footer, because this runs after
		// every successful load. A failed removal is logged and the add still happens.
		if (hasMore) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!hasMore) {
			listView.removeFooterView(footerView);
		}
	}

	class DissRequest extends BaseRequest {
		long corpId;

		int page;

		int pageSize;

		int type;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewReleaser.clearList(topics);
		if (uiHandler != null) {
			// Pending messages are dropped so that none of them reach views after the activity is
			// destroyed.
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.footer:
			// A visible progress bar means a footer load is in flight, so repeated taps are
			// ignored.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			// A load-more is sent only once at least one row is shown; with an empty list the tap
			// only switches the footer to its progress state.
			if (topics.size() > 0) {
				requestList(request, TYPE_LOAD_MORE, true);
			}
			return;

		case R.id.ll_title_btn_save:
			// Adding a topic needs a real corp id; with the default 0 the button does nothing.
			if (corpId > 0) {
				Intent intent = new Intent(context, DissCUI.class);
				intent.putExtra("corpId", corpId);
				startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			return;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps when there are no rows or the position is negative.
		if (topics == null || topics.size() <= 0 || position < 0) {
			return;
		}
		ListTopicsBean tbean = topics.get(position);

		if (tbean == null) {
			return;
		}
		Intent i = new Intent();
		Bundle data = new Bundle();
		// The whole bean is passed as a Serializable under INFO_KEY for DissListCommentsUI to
		// read.
		data.putSerializable(INFO_KEY, tbean);
		i.putExtras(data);
		i.setClass(context, DissListCommentsUI.class);
		startActivity(i);
	}

}
