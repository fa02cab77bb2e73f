/*
 * Shows one company's open positions in a pull-to-refresh list with a tap-to-load-more footer, and
 * opens a position's detail screen on tap. Each load turns the shared RequestData (company id from
 * the hosting CompanyIndexUI, page, page size, type) into JSON. It posts that through
 * NetworkManager with a new ResponseCallback. The callback stores the parsed page in newPositions
 * and the total in positionCount and countText, then sends message codes to MessageHandler, which
 * updates the views and merges pages into positions, the adapter's backing list. requestData.page
 * is the only live page counter: refresh resets it to 1, load-more increments it and a failed
 * load-more rolls it back.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.PositionListAdapter4;
import com.cytavo.official.bean.PositionListBeanNew;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class CorpPositionFragment extends ListViewFragment implements
		OnClickListener, OnItemClickListener {

	private Context context;

	private RequestListBean requestListBean;

	private TextView positionCountText;

	LinearLayout noDataLayout;

	private TextView errorTipText;

	private ListView listView;

	private PositionListAdapter4 adapter;

	/**
	 * Every result path goes through this handler, so view changes and list merges happen in
	 * handleMessage rather than in the network callbacks.
	 */
	private MessageHandler handler = new MessageHandler();

	private View footerView, footer, footerProgressBar;

	private TextView footerMoreText;

	private static final int MSG_NONE = 0x000;

	private static final int MSG_SHOW_LOADING = 17001;

	private static final int MSG_LOAD_SUCCESS = 17002;

	private static final int MSG_LOAD_FAILED = 17003;

	private static final int MSG_LOAD_EMPTY = 171111;

	private static final int MSG_LOAD_COMPLETE = 17004;

	private static final int MSG_REFRESH_COMPLETE = 17005;

	private static final int MSG_FOOTER_DONE = 17006;

	private static final int MSG_NETWORK_ERROR = 0xf423f;

	private static final int MSG_NETWORK_NULL = 888888;

	private static final int MSG_DATA_NULL = 777777;

	private static final int MSG_REQUEST_STARTED = 666666;

	public static final int MODE_RELOAD = 0; // 重新加载列表数据

	public static final int MODE_REFRESH = 1; // 刷新列表数据

	public static final int MODE_LOAD_MORE = 2; // 加载更多数据

	/**
	 * The adapter holds this exact list, so pages are merged with clear and addAll in place,
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<PostionListBean> positions;

	/**
	 * Latest page parsed by ResponseCallback and read later by MessageHandler; null means the
	 * response could not be parsed.
	 */
	private ArrayList<PostionListBean> newPositions;

	private String tabTitle;

	private boolean loaded;

	private AppPreferences dataHelper;

	/**
	 * Copied into requestData only in initData; after that requestData.page is the counter that
	 * changes.
	 */
	private int page = 1;

	private int pageSize = 30;

	private NetworkManager requestManager;

	private RequestData requestData;

	private long corpId;

	private int positionCount;

	private StringBuilder countText = new StringBuilder();

	/**
	 * Shared by all callbacks; once any request reaches onWait, later errors no longer show the
	 * data_null toast.
	 */
	private boolean requestStarted;

	public static final int TAB_ITEM_0 = 0x0000;

	public static final int TAB_ITEM_1 = 0x0001;

	public static final int TAB_ITEM_2 = 0x0002;

	public static final int TAB_ITEM_3 = 0x0003;

	public static final int TAB_ITEM_4 = 0x0004;

	public static final String TAB_INDEX_KEY = "tab_index";

	private static final int MSG_HIDE_BACK_TOP = 0x05;

	private static final int MSG_SHOW_BACK_TOP = 0x06;

	private ImageView backToTopView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_corp_position);
		context = getActivity();
		// The hosting activity must be a CompanyIndexUI, or this cast throws; the id is fixed for
		// the fragment's lifetime.
		corpId = ((CompanyIndexUI) getActivity()).getCorpId();
		initViews();
		initData();
	}

	private void initViews() {
		positionCountText = (TextView) findViewById(R.id.position_count_tv);
		refreshListView = (PullToRefreshListView) findViewById(R.id.position_pull_listview);
		listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		refreshListView.setMode(Mode.PULL_FROM_START);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		refreshListView.setOnRefreshListener(new RefreshListener());

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		errorTipText = (TextView) findViewById(R.id.error_tip_tv);
		// Placeholder text for the empty state, overwritten when a successful load reports a count
		// of zero.
		errorTipText.setText("该公司还没有发布任何职位");
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footer.setOnClickListener(this);
		// Adds the footer before the adapter is set in initData, and initData then removes it
		// again until a full page arrives.
		listView.addFooterView(footerView);

	}

	private void initData() {
		requestListBean = new RequestListBean();
		positions = new ArrayList<PostionListBean>();
		adapter = new PositionListAdapter4(context, positions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		requestData = new RequestData();
		requestData.page = this.page;
		requestData.pageSize = this.pageSize;
		requestData.type = 1;
		// type is always 1 here and corpId is boxed into the Long field; only page changes in
		// later requests.
		requestData.corpId = this.corpId;

		setFooterVisible(false);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);

	}

	/**
	 * true removes the footer and then adds it again, so repeated calls never leave two footers; a
	 * failed removal is only logged.
	 */
	private void setFooterVisible(boolean header) {
		if (header) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!header) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 初始化数据列表。
	 */
	@Override
	protected void loadData() {
		// First load starts on page 1 and is the only mode that asks for the loading dialog.
		requestPositions(requestData, MODE_RELOAD, true);
	}

	class RefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down always restarts from page 1, and MSG_LOAD_SUCCESS later replaces the whole
			// list for MODE_REFRESH.
			requestData.page = 1;
			requestPositions(requestData, MODE_REFRESH, false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			requestData.page += 1;
			requestPositions(requestData, MODE_LOAD_MORE, false);
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Bounds check keeps the footer row and any stale position from indexing past the list.
		if (positions != null && positions.size() > 0 && position >= 0
				&& position < positions.size()) {
			PostionListBean bean = positions.get(position);
			if (bean == null) {
				return;
			}
			Intent intent = new Intent(context, PositionDetailActivity.class);
			intent.putExtra(
					"jid",
					TextUtil.isEmpty(bean.getJobId()) ? bean.getInternId()
							: bean.getJobId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.footer) {
			// 正在搜索
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}

			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			// Only pages forward once the first page has filled the list.
			if (positions != null && positions.size() > 0) {
				requestData.page++;
				requestPositions(requestData, MODE_LOAD_MORE, false);
			}
		}
	}

	// handler处理消息
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so the pull indicator stops whatever the outcome.
			if (refreshListView != null) {
				refreshListView.onRefreshComplete();
			}
			switch (msg.what) {
			case MSG_HIDE_BACK_TOP:
				backToTopView.setVisibility(View.GONE);
				break;
			case MSG_SHOW_BACK_TOP:
				backToTopView.setVisibility(View.VISIBLE);
				break;
			// 显示加载框。
			case MSG_SHOW_LOADING:
				showLoading();
				break;

			// 错误。
			case MSG_LOAD_FAILED:
				hideLoading();
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.system_error)).show();
				}
				break;

			case MSG_LOAD_COMPLETE:
				hideLoading();
				break;

			case MSG_REFRESH_COMPLETE:
				refreshListView.onRefreshComplete();
				break;
			case MSG_FOOTER_DONE:
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);

				break;

			// 加载数据成功。
			case MSG_LOAD_SUCCESS:
				hideLoading();

				// Uses the total from the response, not the size of the page; with a total of 12,
				// countText reads "共有12个在招职位".
				if (positionCount <= 0) {
					positionCountText.setVisibility(View.GONE);
					View errorView = findViewById(R.id.no_data_layout);
					TextView errorTipText = (TextView) findViewById(R.id.error_tip_tv);
					errorTipText.setText("该公司没有发布任何职位");
					listView.setEmptyView(errorView);
				} else {
					positionCountText.setText(countText.toString());
					positionCountText.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				}

				switch (msg.arg1) {
				case MODE_RELOAD:
				case MODE_REFRESH:
					// Reload and refresh fall through into MODE_LOAD_MORE after clearing, so all
					// three modes share the append step.
					if (positions != null) {
						positions.clear();
					} else {
						positions = new ArrayList<PostionListBean>();
					}
				case MODE_LOAD_MORE:
					if (newPositions != null) {
						positions.addAll(newPositions);
					}
					adapter.notifyDataSetChanged();

					// The footer stays only when the page was full: with pageSize 30, a page of 30
					// keeps it and a page of 29 removes it.
					if (newPositions != null
							&& ((newPositions == null || newPositions.size() >= 30))) {
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					break;
				default:
					break;
				}
				break;

			case MSG_NETWORK_ERROR:
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.network_error)).show();
				}
				break;

			case MSG_NETWORK_NULL:
				if (isAdded()) {
					ToastFactory.getToast(context,
							getString(R.string.network_null)).show();
				}
				break;

			case MSG_DATA_NULL:
				if (isAdded()) {
					ToastFactory.getToast(context, getString(R.string.data_null))
							.show();
				}
				break;

			case MSG_LOAD_EMPTY:
				// 隐藏加载动画
				hideLoading();
				// Only an empty first page shows the no-data layout; an empty later page just
				// removes the footer and keeps the rows already shown.
				if (requestData.page <= 1) {
					positionCountText.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				setFooterVisible(false);
				break;

			case MSG_REQUEST_STARTED:
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 请求数据的回调对象。
	 * 
	 */
	class ResponseCallback implements ResponseListener {
		private boolean finished = false; // 请求完成标志。

		private int mode; // 回调模式。

		private boolean showLoadingFlag;

		public ResponseCallback(int mode, boolean showLoading) {
			this.mode = mode;
			this.showLoadingFlag = showLoading;
		}

		@Override
		public void onResult2(String data) {
			// Each response rebuilds countText and replaces newPositions before the handler reads
			// them.
			LogUtil.logInfo("json", data);

			PositionListBeanNew plbn = JsonUtil.parsePositionListNew(data);
			newPositions = null;

			if (plbn != null) {
				newPositions = plbn.getBaseInfoList();
				positionCount = plbn.getCount();
				countText = new StringBuilder();
				countText.append("共有").append(positionCount).append("个在招职位");
			}

			// A non-empty page succeeds and carries its mode in arg1, an empty but parsed list
			// becomes MSG_LOAD_EMPTY, and a failed parse becomes MSG_LOAD_FAILED.
			if (newPositions != null && newPositions.size() > 0) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_LOAD_SUCCESS;
				msg.arg1 = mode;
				handler.sendMessage(msg);

			} else {
				if (newPositions != null) {
					handler.sendEmptyMessage(MSG_LOAD_EMPTY);
				} else {
					handler.sendEmptyMessage(MSG_LOAD_FAILED);
				}
			}
		}

		@Override
		public void onStart2() {
			if (showLoadingFlag) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onWait() {
			// Skipped once handlePostLoad has marked this request finished; otherwise it closes
			// the mode's loading indicator.
			if (!finished) {
				requestStarted = true;
				handler.sendEmptyMessage(MSG_REQUEST_STARTED);
				switch (mode) {
				case MODE_RELOAD:
					handler.sendEmptyMessage(MSG_LOAD_COMPLETE);
					break;
				case MODE_REFRESH:
					Message msg = handler.obtainMessage();
					msg.what = MSG_REFRESH_COMPLETE;
					handler.sendMessage(msg);
					break;
				case MODE_LOAD_MORE:
					handler.sendEmptyMessage(MSG_FOOTER_DONE);
					break;
				}
			}
		}

		@Override
		public void onError2(NetworkException error) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
			handlePostLoad();
		}

		@Override
		public void onComplete() {
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		/**
		 * Handles the error path: it marks this request finished and closes the mode's indicator.
		 * For load-more it undoes the earlier increment, so after a failed page 3 the counter
		 * returns to 2 and the next tap asks for page 3 again.
		 */
		private void handlePostLoad() {
			finished = true;

			// The data_null toast appears only when nothing has been shown yet and no request has
			// reached onWait.
			if (!requestStarted && positions.size() == 0) {
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}

			switch (mode) {
			case MODE_RELOAD:
				handler.sendEmptyMessage(MSG_LOAD_COMPLETE);
				break;
			case MODE_REFRESH:
				Message msg = handler.obtainMessage();
				msg.what = MSG_REFRESH_COMPLETE;
				handler.sendMessage(msg);
				break;
			case MODE_LOAD_MORE:
				// Never lets the counter fall below 1.
				if (requestData.page > 1) {
					requestData.page--;
				} else {
					requestData.page = 1;
				}
				handler.sendEmptyMessage(MSG_FOOTER_DONE);
				break;
			}
		}
	}

	private void requestPositions(RequestData requestData, int mode,
			boolean showLoading) {
		// Each call gets its own ResponseCallback, so mode and the loading flag belong to that
		// request, while requestData is shared and read when this call serializes it.
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.BASE_URL + ApiUrls.CORP_POSITION_LIST,
				JsonUtil.toJson(requestData),
				new ResponseCallback(mode, showLoading));
	}

	/**
	 * Serialized as the request body, so field names must match the server's keys.
	 */
	class RequestData extends BaseRequest {
		int page;

		int pageSize;

		int type;

		Long corpId;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Clears messages already queued so that none of them update views after the fragment
			// is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
