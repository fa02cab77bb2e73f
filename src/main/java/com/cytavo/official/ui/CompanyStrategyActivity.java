/*
 * Shows a pull-to-refresh list of strategy entries, either the general list or one company's list
 * when a positive corpId arrives in the intent. Each load builds a StrategyLoadCallback whose
 * network callbacks run off the UI and only post messages or runnables to MessageHandler, which
 * changes views on the main thread. Paging is a cursor: request.timestamp holds the create time of
 * the last item received, a pull-down resets it to 0, and pull-up or a footer tap sends it again.
 * The activity registers a receiver in onCreate and unregisters it in onDestroy; it copies
 * favourite changes from the detail screen into the tapped row.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.StrategyAdapter;
import com.cytavo.official.bean.StrategyBean;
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

public class CompanyStrategyActivity extends BaseCustomTitleActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 网络请求发送异常 */
	private static final int MSG_NETWORK_ERROR = 999999;

	private static final int MSG_NETWORK_NULL = 888888;

	private static final int MSG_EMPTY = 777777;

	private static final int MSG_HIDE_ERROR = 666666;

	public static final int TAB_ALL = 0;

	public static final int TAB_NEW = 1;

	public static final int TAB_HOT = 2;

	public static final String TAB_INDEX = "tab_index";

	public static final int TYPE_0 = 0;

	public static final int TYPE_1 = 1;

	public static final int TYPE_2 = 2;

	public static final int TYPE_3 = 3;

	public static final int TYPE_4 = 4;

	/** 攻略内容 */
	public static final String STRATEGY_CONTENT = "strategy_content";

	private static final int MSG_HIDE_IMAGE = 5;

	private static final int MSG_SHOW_IMAGE = 6;

	private static final int MSG_NONE = 0;

	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_SHOW_CONTENT = 17002;
	private static final int MSG_SHOW_EMPTY = 17003;
	private static final int MSG_CLOSE_LOADING = 17004;
	private static final int MSG_REFRESH_LIST = 17005;
	private static final int MSG_HIDE_FOOTER_PROGRESS = 17006;

	private Context context;
	private ListView listView;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
	 * the same list.
	 */
	private ArrayList<StrategyBean> strategies;
	/**
	 * Last page parsed from a response, kept so the footer decision can look at its size.
	 */
	private ArrayList<StrategyBean> newStrategies;
	private StrategyAdapter adapter;
	private View footerView;
	private View footerClickArea;
	private TextView footerText;
	private View footerProgress;
	private AppPreferences appContext;
	private RequestData request;
	private TextView networkErrorView;
	private ImageView statusImage;
	
	private String keyword;
	// 通讯管理器
	private NetworkManager requestManager;

	private int page = 1;

	private int pageSize = 30;

	private int offset = 0;

	/**
	 * Set to true in onWait; pull-up and footer taps load more only while it is true.
	 */
	private boolean hasMore;

	private boolean pending;

	private long corpId;
	/**
	 * Position of the row last opened in the detail screen, so the collect broadcast knows which
	 * bean to update; -1 until a row is tapped.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set here, so views must exist before initViews looks them up.
		setContentView(R.layout.page_home_pra_postion,getString(R.string.index_strategy));
		context = this;
		appContext = AppPreferences.getInstance(context);
		corpId = getIntent().getLongExtra("corpId", 0L);
		initViews();
		initData();
		registerCollectReceiver();
	}

	private void initViews() {
		requestManager = NetworkManager.getInstance(context);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.selector_career_talk_item);

		networkErrorView.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerClickArea = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.search_more);

		footerClickArea.setOnClickListener(this);

		listView.addFooterView(footerView);
	}

	private void initData() {
		strategies = new ArrayList<StrategyBean>();
		adapter = new StrategyAdapter(context, strategies);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 初始化请求对象
		request = new RequestData();
		// A timestamp of 0 asks for the newest page; later loads send the create time of the last
		// item received.
		request.timestamp = 0;
		request.pageSize = pageSize;
		request.type = 6;

		// Mode 0 with showLoading true shows the loading dialog and clears the list before filling
		// it.
		loadData(request, 0, true);
		networkErrorView.setVisibility(View.GONE);
		// The footer starts removed and is added back only once a full page arrives.
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载模式 0:首次加载 1:下拉刷新 2:加载更多
	 */
	class StrategyLoadCallback implements ResponseListener {
		/**
		 * Set by finishLoad on an empty result so a later onWait on the same callback does not
		 * mark more data as available.
		 */
		private boolean finished = false;

		/**
		 * 0 for the first load, 1 for pull-down, 2 for load-more; passed to the handler as arg1.
		 */
		private int mode;

		public StrategyLoadCallback(int mode, boolean showLoading) {
			this.mode = mode;
			this.showLoading = showLoading;
		}

		/**
		 * Only the first load shows the loading dialog; refresh and load-more rely on the list's
		 * own indicators.
		 */
		private boolean showLoading;

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			// Carried in the message because MSG_SHOW_CONTENT reads it later on the handler, after
			// this method has returned.
			ArrayList<StrategyBean> parsed = JsonUtil.parseStrategyList(json);
			// A null or empty parse ends paging for this callback; the view then shows either the
			// empty state or the list without its footer.
			if (parsed == null || parsed.size() <= 0) {
				finishLoad();
			} else {
				// The cursor advances to the last item's create time. For example, if a page ends
				// with an item created at T, the next load-more sends timestamp T.
				request.timestamp = parsed
						.get(parsed.size() - 1).getCreateTimeInMain();
				Message message = handler.obtainMessage();
				message.what = MSG_SHOW_CONTENT;
				message.arg1 = mode;
				message.obj = parsed;
				handler.sendMessage(message);
			}
		}

		@Override
		public void onStart2() {
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		/**
		 * Marks more data as available and clears the error view, then posts the mode-specific
		 * clean-up: close the dialog, finish the pull, or restore the footer text.
		 */
		@Override
		public void onWait() {
			if (!finished) {
				hasMore = true;
				handler.sendEmptyMessage(MSG_HIDE_ERROR);
				switch (mode) {
				case 0:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;

				case 1:
					Message message = handler.obtainMessage();
					message.what = MSG_REFRESH_LIST;
					handler.sendMessage(message);
					break;

				case 2:
					handler.sendEmptyMessage(MSG_HIDE_FOOTER_PROGRESS);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onError2(NetworkException e) {
			// Only a toast is shown; the list and cursor stay as they were.
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onComplete() {
			// Posts the message that shows the network_null toast.
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		private void finishLoad() {
			finished = true;
			// With nothing loaded yet the empty view is shown; otherwise the existing rows stay
			// and only the footer is removed.
			if (strategies.size() == 0) {
				handler.sendEmptyMessage(MSG_EMPTY);
			} else {
				handler.post(new Runnable() {

					@Override
					public void run() {
						setFooterVisible(false);
						adapter.notifyDataSetChanged();
					}

				});

			}
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData(RequestData request, final int mode,
			boolean showLoading) {
		// Only the first load hides a visible error view; refresh and load-more leave it as it is.
		if (mode == 0) {
			if (networkErrorView.getVisibility() == View.VISIBLE) {
				networkErrorView.setVisibility(View.INVISIBLE);
			}
		}
		// Without a company id the general list endpoint is used; with one, the company endpoint
		// gets corpId and type 6 in the body.
		if (corpId <= 0l) {
			String url = ApiUrls.STRATEGY_BASE + ApiUrls.STRATEGY_LIST;
			NetworkManager.getInstance(context).requestSimple(url,
					JsonUtil.toJson(request), new StrategyLoadCallback(mode, showLoading));
		} else {
			request.type = 6;
			request.corpId = corpId;
			String url = ApiUrls.CORP_STRATEGY_BASE + ApiUrls.CORP_STRATEGY_LIST;
			NetworkManager.getInstance(context).requestSimple(url,
					JsonUtil.toJson(request), new StrategyLoadCallback(mode, showLoading));
		}

	}

	/**
	 * Created with the activity on the main thread, so its messages run on the UI thread.
	 */
	private MessageHandler handler = new MessageHandler();

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Every message, including toasts, ends any pull-to-refresh animation in progress.
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}

			switch (msg.what) {
			case MSG_HIDE_ERROR:
				networkErrorView.setVisibility(View.GONE);
				break;

			case MSG_HIDE_IMAGE:
				statusImage.setVisibility(View.GONE);
				break;

			case MSG_SHOW_IMAGE:
				statusImage.setVisibility(View.VISIBLE);
				break;

			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory
						.getToast(context, getString(R.string.network_null))
						.show();
				break;
			case MSG_EMPTY:
				showEmptyView(
						getString(R.string.gonglue_empty_view_tip));
				closeLoadingDialog();
				break;
			case MSG_SHOW_EMPTY:
				showEmptyView(
						getString(R.string.gonglue_empty_view_tip));
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;

			case MSG_SHOW_CONTENT:
				newStrategies = (ArrayList<StrategyBean>) msg.obj;
				
				showContentView();
				
				// Modes 1 and 0 fall through into 2 on purpose: a first load or pull-down clears
				// the list, and then all three modes append the new page and update the footer.
				switch (msg.arg1) {
				
				case 1:
				case 0:
					if (strategies != null) {
						strategies.clear();
					} else {
						strategies = new ArrayList<StrategyBean>();
					}
				case 2:
					footerProgress.setVisibility(View.GONE);
					footerText.setVisibility(View.VISIBLE);
					if(newStrategies!=null){
					strategies.addAll(newStrategies);
					}
					adapter.notifyDataSetChanged();
					// This holds only for a non-null page with at least pageSize items. With
					// pageSize 30, a page of 30 keeps the footer and a page of 12 removes it.
					if (newStrategies != null&&(newStrategies==null||newStrategies.size() >= pageSize)) {
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					break;

				default:
					break;
				}
				break;

			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;

			case MSG_REFRESH_LIST:
				mPullToRefreshListView.onRefreshComplete();
				break;

			case MSG_HIDE_FOOTER_PROGRESS:
				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				break;

			case MSG_NONE:
			default:
				break;
			}
		}

	}

	/**
	 * 刷新和加载更多的监听
	 * 
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase arg0) {
			// Pull-down restarts from the newest entries, and mode 1 replaces the list instead of
			// appending.
			request.timestamp = 0;
			loadData(request, 1, false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase arg0) {
			// If there is nothing more to load, the pull still has to be ended here or its
			// indicator stays visible.
			if (hasMore) {
				loadData(request, 2, false);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * 
	 * @description 根据参数把 footer 添加到列表底部或从列表中移除
	 * @param visible
	 *            true:添加到listView之后并显示 false:从listView中移除
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			// The footer is removed before it is added so it is never attached twice; a failed
			// removal is only logged.
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!visible) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ViewReleaser.clearList(strategies);

		unregisterReceiver(collectReceiver);

		if (handler != null) {
			// Pending messages are dropped so that replies arriving after destruction do not touch
			// views.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.footer:
			// A visible progress bar means a load-more is already running, so repeated taps are
			// ignored.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtil.logInfo("footView", "click");
			footerText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			// A load starts only when data exists and the last reply did not end paging.
			if (hasMore && strategies.size() > 0) {
				loadData(request, 2, false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is used directly as an index into strategies.
		if (strategies == null || strategies.size() <= 0 || position < 0) {
			return;
		}
		StrategyBean strategy = strategies.get(position);
		if (strategy == null) {
			return;
		}
		selectedIndex = position;
		Intent intent = new Intent();
		intent.setClass(context, StrategyDetailsUI.class);
		intent.putExtra("commentType", 0);
		intent.putExtra("isAnonymous", 0);
		Bundle bundle = new Bundle();
		// The bean goes to StrategyDetailsUI as a Serializable under STRATEGY_CONTENT.
		bundle.putSerializable(STRATEGY_CONTENT, strategy);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Serialised to JSON as the request body; timestamp is the paging cursor and corpId is set
	 * only for the company endpoint.
	 */
	class RequestData extends BaseRequest {
		long timestamp;

		int type;

		int pageSize;

		long corpId;
	}

	private BroadcastReceiver collectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action.equals("com.cytavo.campus.refresh.strategy_collect")) {
				// The favourite flag is written to the row last opened, and only when that index
				// is still inside the current list.
				if (strategies != null
						&& selectedIndex >= 0
						&& selectedIndex < strategies.size()
						&& strategies.get(selectedIndex) != null) {
					strategies.get(selectedIndex).setFav(
							intent.getBooleanExtra("isfav", false));
				}
			}
		}
	};
	/**
	 * Paired with unregisterReceiver in onDestroy; it only listens for the strategy_collect
	 * action.
	 */
	private void registerCollectReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cytavo.campus.refresh.strategy_collect");
		registerReceiver(collectReceiver, filter);
	}
}
