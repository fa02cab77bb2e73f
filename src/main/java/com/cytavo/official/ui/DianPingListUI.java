/*
 * Shows a company's header summary (name, score bar, CEO approval, logo, score and vote counts)
 * above a paged list of review comments that are fetched from the server. onCreate reads the
 * company fields from the launching intent, builds the views, and sends the first page request.
 * Each request gets its own RequestCallback2. The callback only posts message codes to UiHandler,
 * so list and view changes run on the handler's thread. The shared requestData.page value goes up
 * after each non-empty page and goes back to 1 on pull-down refresh. Events from the detail screen
 * patch single rows in place.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.DianPinListAdapter;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.RequestListBean;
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
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DianPingListUI extends BaseCustomTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second argument becomes the custom title text shown by the base activity.
		setContentView(R.layout.page_home_pra_postion, getString(R.string.company_dianping_list));
		context = this;
		settings = AppPreferences.getInstance(context);
		title_btn_save.setBackgroundResource(R.drawable.add);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);
		Intent intent = getIntent();
		corpName = intent.getStringExtra("corpname");
		logoUrl = intent.getStringExtra("url");
		// Missing integer extras default to 0, so the header shows "0%" or "0人评分" rather than
		// failing.
		ceoRate = intent.getIntExtra("ceorate", 0);
		followCount = intent.getIntExtra("follows", 0);
		mark = intent.getFloatExtra("mark", 0.0f);
		industries = intent.getIntExtra("industries", 0);
		corpId = getIntent().getLongExtra("corpId", 0);
		scoreCount = getIntent().getIntExtra("scoreCnt", 0);
		ceoVoteCount = getIntent().getIntExtra("ceoVoteCount", 0);
		// Order matters here. initViews creates listView and the footer, initHeaderView adds the
		// header to that list, and initData needs both before it sets the adapter and builds
		// requestData. loadData goes last because it reads networkErrorView.
		initViews();
		initHeaderView();
		initData();
		loadData(requestData, LOAD_MODE_INITIAL, true);
	}

	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(R.layout.dianpinhead, null);
		// The header is added to the list itself, so adapter positions are shifted by one.
		// onItemClick relies on this.
		listView.addHeaderView(headerView);

		scoreCountView = (TextView) headerView.findViewById(R.id.scoreCount);
		ceoVoteCountView = (TextView) headerView.findViewById(R.id.ceovotecount);
		scoreCountView.setText(scoreCount + "人评分");
		ceoVoteCountView.setText(ceoVoteCount + "人投票");

		nameView = (TextView) headerView.findViewById(R.id.name);
		nameView.setText(corpName);
		scoreProgress = (ProgressBar) headerView.findViewById(R.id.scorePersent);
		// The bar is fed mark scaled by 100, for example a mark of 0.85 gives progress 85.
		scoreProgress.setProgress((int) (mark * 100));
		ceoPraiseView = (TextView) headerView.findViewById(R.id.ceoPraise);
		ceoPraiseView.setText(ceoRate + "%");

		companyLogoView = (MyImageView) headerView.findViewById(R.id.companyLogo);

		companyLogoView = (MyImageView) headerView.findViewById(R.id.companyLogo);
		companyLogoView.setCo(context.getResources().getColor(R.color.gray_border));
		companyLogoView.setBorderwidth(1);
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// The bg_no_logo stub shows while loading and also when logoUrl is empty.
		imageLoader.displayImage(logoUrl, companyLogoView, options);

	}

	/** UI Handler */
	private UiHandler handler = new UiHandler();

	/**
	 * Every UI change triggered by network callbacks goes through this handler, keyed by the MSG_
	 * constants below.
	 */
	class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DATA_NULL:
					ToastFactory.getToast(context, getString(R.string.data_null)).show();
					break;
				case MSG_NETWORK_NULL:
					ToastFactory.getToast(context, getString(R.string.network_null)).show();
					break;
				case MSG_NETWORK_ERROR:
					ToastFactory.getToast(context, getString(R.string.network_error)).show();
					break;
				case MSG_HIDE_AD:
					adImageView.setVisibility(View.GONE);
					break;
				case MSG_SHOW_AD:
					adImageView.setVisibility(View.VISIBLE);
					break;
				case MSG_FOOTER_RESET:
					footerProgress.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);
					break;
				case MSG_HIDE_NETWORK_ERROR:
					networkErrorView.setVisibility(View.GONE);
					break;
				case MSG_SHOW_LOADING:
					showLoadingDialog();
					break;
				case MSG_CLOSE_LOADING:
					closeLoadingDialog();
					break;
				case MSG_STOP_REFRESH:
					mPullToRefreshListView.onRefreshComplete();
					break;
				case MSG_REFRESH_LIST:
					// msg.arg1 carries the load mode from onResult2. Initial and refresh loads
					// empty the list first and then fall through into the append code that
					// LOAD_MODE_MORE uses.
					switch (msg.arg1) {
						case LOAD_MODE_INITIAL:
						case LOAD_MODE_REFRESH:
							if (comments != null) {
								comments.clear();
							} else {
								comments = new ArrayList<DianPingBean>();
							}
						case LOAD_MODE_MORE:
							footerProgress.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
							if (pageComments != null) {
								// pageComments holds only the latest page, so appending it keeps
								// earlier pages for a load-more. For example, 30 rows plus a
								// second page of 12 gives 42.
								comments.addAll(pageComments);
							}
							adapter.notifyDataSetChanged();
							// The footer is re-added after every successful page, since initData
							// removed it until data first arrives.
							setFooterVisible(true);
						default:
							break;
					}
					break;

				case MSG_NO_DATA:
					try {
						// The page is still 1 only when no non-empty page has loaded since start
						// or since the last pull-down refresh. In that case the whole list is
						// swapped for the empty-text layout.
						if (requestData.page == 1) // 初始加载
						{
							mPullToRefreshListView.setVisibility(View.GONE);
							emptyTextLayout.setVisibility(View.VISIBLE);
						} else if (pageComments == null || pageComments.size() == 0) {
							Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
							mPullToRefreshListView.setVisibility(View.VISIBLE);
							emptyTextLayout.setVisibility(View.GONE);
							setFooterVisible(false);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						CrashHandler.saveCrashLog(e);
					}
					break;

				case MSG_NONE:
				default:
					break;
			}
		}
	}

	/**
	 * Serializes requestData as JSON and sends it with a callback tied to loadMode. The page sent
	 * is whatever the last successful page left in requestData.page.
	 */
	private void loadData(RequestData requestData, int loadMode, boolean isShowLoading) {
		if (loadMode == LOAD_MODE_INITIAL
				&& networkErrorView.getVisibility() == View.VISIBLE) {
			// Only an initial load clears a visible error text, making it INVISIBLE rather than
			// GONE.
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		RequestCallback2 handle = new RequestCallback2(loadMode, isShowLoading);
		String url = ApiUrls.BASE_URL + ApiUrls.CORP_DIANPING_LIST;
		String json = JsonUtil.toJson(requestData);
		NetworkManager.getInstance(context).requestSimple(url, json, handle);
	}

	/***
	 * 初始化View
	 */
	private void initViews() {
		emptyTextLayout = (LinearLayout) findViewById(R.id.emtytext);
		requestManager = NetworkManager.getInstance(context);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);

		// Divider and selector are set on the inner ListView, not on the pull-to-refresh wrapper.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.selector_career_talk_item);
		networkErrorView.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerClickView = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerClickView.setOnClickListener(this);

		// The footer is attached here so its views exist, but initData removes it again until the
		// first page arrives.
		listView.addFooterView(footerView);
	}

	private void initData() {
		requestListBean = new RequestListBean();
		comments = new ArrayList<DianPingBean>();
		// The adapter keeps the same comments list instance. Later code clears and refills that
		// instance instead of replacing it, so notifyDataSetChanged sees the changes.
		adapter = new DianPinListAdapter(context, comments, listView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		requestData = new RequestData();
		requestData.page = 1;
		requestData.pageSize = 30;
		// Type 5 and the page size of 30 are sent on every request for this screen.
		requestData.type = 5;
		requestData.corpId = corpId;

		networkErrorView.setVisibility(View.GONE);
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows or hides the list footer. Showing always removes the footer first, so repeated calls
	 * leave only one copy attached. Any failure in that removal is logged, not thrown.
	 */
	private void setFooterVisible(boolean isShow) {
		if (isShow) {
			try {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped so the handler doesn't touch views after the activity is
		// destroyed.
		ViewReleaser.clearList(comments);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The title's add button opens the review form for the same corpId.
			case R.id.ll_title_btn_save:
				Intent i = new Intent(context, PubCorpReviewCUI.class);
				i.putExtra("corpId", corpId);
				startActivity(i);
				break;
			case R.id.footer:
				// While the spinner is visible a load-more is already running, so repeated taps
				// are ignored.
				if (footerProgress.getVisibility() == View.VISIBLE) {
					return;
				}
				LogUtil.logInfo("footView", "click");
				footerMoreText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				// When no comments are loaded yet, no load-more request is sent.
				if (comments == null || comments.size() <= 0) {
					return;
				}
				loadData(requestData, LOAD_MODE_MORE, false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (comments == null || comments.size() <= 0) {
			return;
		}
		// the list has a header view, so positions are shifted by one
		final int index = position - 1;
		if (index < 0) {
			return;
		}

		// Example: tapping the first comment row gives position 1, so index 0. The header itself
		// gives position 0 and is ignored.
		DianPingBean bean = comments.get(index);
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(context, DianPinDetailUI.class);
		intent.putExtra("INTENT_KEY_COMMENT_ID", bean.getCommentId());
		// The index extra uses the same numbering that onEventMainThread receives back.
		intent.putExtra("index", index);
		startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * The three LOAD_MODE values travel in Message.arg1 and pick how MSG_REFRESH_LIST and the
	 * callbacks act.
	 */
	public static final int LOAD_MODE_INITIAL = 0;

	public static final int LOAD_MODE_REFRESH = 1;

	public static final int LOAD_MODE_MORE = 2;

	public static final String EXTRA_TAB_INDEX = "tab_index";

	public static final int STATE_IDLE = 0;

	public static final int STATE_LOADING = 1;

	public static final int STATE_DONE = 2;

	public static final int STATE_ERROR = 3;

	public static final int STATE_EMPTY = 4;

	public static final String EXTRA_INFO = "infor";

	private static final int MSG_NONE = 0;

	/***
	 * view 头布局
	 */
	View headerView;
	/**
	 * Each MSG_ value is a distinct what-code for UiHandler.
	 */
	private static final int MSG_SHOW_LOADING = 17001;

	private static final int MSG_REFRESH_LIST = 17002;

	private static final int MSG_NO_DATA = 17003;

	private static final int MSG_CLOSE_LOADING = 17004;

	private static final int MSG_STOP_REFRESH = 17005;

	private static final int MSG_FOOTER_RESET = 17006;

	private static final int MSG_NETWORK_ERROR = 999999;

	private static final int MSG_NETWORK_NULL = 888888;

	private static final int MSG_DATA_NULL = 777777;

	private static final int MSG_HIDE_NETWORK_ERROR = 666666;

	/***
	 * 消息
	 */
	private static final int MSG_HIDE_AD = 5;

	private static final int MSG_SHOW_AD = 6;

	private RequestListBean requestListBean;

	/**
	 * 加载的数据bean
	 */
	private RequestData requestData;

	/**
	 * Set to true only in RequestCallback2.onWait. Pull-up only sends a request while it is true.
	 */
	private boolean hasMore;

	/**
	 * Footer view of the list
	 */
	private View footerView;

	/**
	 * Clickable footer area that loads more data
	 */
	private View footerClickView;

	/**
	 * When loading more data, this btn will be visible
	 */
	private View footerProgress;

	private TextView footerMoreText;

	private TextView networkErrorView;

	/**
	 * Holds the most recently parsed page. The handler reads it after onResult2 has assigned it.
	 */
	private ArrayList<DianPingBean> pageComments;

	private TextView scoreCountView, ceoVoteCountView;

	TextView nameView, ceoPraiseView;

	TextView hintView;

	TextView extraView;

	LinearLayout topLayout;

	LinearLayout bottomLayout;

	ProgressBar scoreProgress;
	MyImageView companyLogoView;

	long corpId;

	private LinearLayout emptyTextLayout;

	private NetworkManager requestManager;

	private boolean isLoading;

	private AppPreferences settings;

	private Context context;

	private ArrayList<DianPingBean> comments;

	private DianPinListAdapter adapter;

	private boolean initialized = false;

	private ListView listView;

	private ImageView adImageView;

	private int pageNo = 1;

	private int pageSize = 30;

	private String corpName, logoUrl, corpUrl;

	private int ceoRate, followCount, industries, scoreCount, ceoVoteCount;

	private float mark;
	/**
	 * 请求体
	 */
	class RequestData extends BaseRequest {
		int type;

		long corpId;

		int page;

		int pageSize;

	}

	/**
	 * Listview 下拉刷新与加载更多
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		/**
		 * Pull-down restarts from page 1. The handler then clears the list before adding the new
		 * page.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			requestData.page = 1;
			loadData(requestData, LOAD_MODE_REFRESH, false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if (hasMore) {
				loadData(requestData, LOAD_MODE_MORE, false);
			} else {
				// Without more data, the pull-up indicator is closed at once so it doesn't spin.
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * 请求回调接口实现类
	 */
	class RequestCallback2 implements ResponseListener {

		private boolean finished = false;

		private int loadMode;

		private boolean showLoading;

		public RequestCallback2(int loadMode, boolean showLoading) {
			this.loadMode = loadMode;
			this.showLoading = showLoading;
		}

		@Override
		public void onStart2() {
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		/**
		 * Marks the request done, so a later onWait does nothing. It then undoes the spinner,
		 * refresh indicator or footer for the request's mode.
		 */
		private void finishRequest() {
			finished = true;
			if (!hasMore && comments.size() == 0) {
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (loadMode) {
				case LOAD_MODE_INITIAL:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case LOAD_MODE_REFRESH:
					Message refresh = handler.obtainMessage();
					refresh.what = MSG_STOP_REFRESH;
					handler.sendMessage(refresh);
					break;
				case LOAD_MODE_MORE:
					// For a load-more, requestListBean's page moves back one and stops at 1, for
					// example 3 becomes 2 and 1 stays 1.
					int page = requestListBean.getPageNo();
					if (page > 1) {
						requestListBean.setPageNo(page - 1);
						requestListBean.setPageIndex(page - 1);
					} else {
						requestListBean.setPageNo(1);
						requestListBean.setPageIndex(1);
					}
					handler.sendEmptyMessage(MSG_FOOTER_RESET);
					break;
			}
		}

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			// The parsed page is stored on the activity so the handler can append it.
			DianPingListUI.this.pageComments = JsonUtil.parseDianPingList(json);
			if (DianPingListUI.this.pageComments != null
					&& DianPingListUI.this.pageComments.size() > 0) {
				// The page only moves forward on a non-empty result, so an empty or failed load
				// asks for the same page next time.
				DianPingListUI.this.requestData.page++;
				Message msg = handler.obtainMessage();
				msg.what = MSG_REFRESH_LIST;
				msg.arg1 = loadMode;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(MSG_NO_DATA);
			}
		}

		@Override
		public void onWait() {
			// Skipped once finishRequest has run for this request. Otherwise more data is assumed
			// possible, and the indicator matching the load mode is reset.
			if (!finished) {
				hasMore = true;
				handler.sendEmptyMessage(MSG_HIDE_NETWORK_ERROR);
				switch (loadMode) {
					case LOAD_MODE_INITIAL:
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
						break;
					case LOAD_MODE_REFRESH:
						Message refresh = handler.obtainMessage();
						refresh.what = MSG_STOP_REFRESH;
						handler.sendMessage(refresh);
						break;
					case LOAD_MODE_MORE:
						handler.sendEmptyMessage(MSG_FOOTER_RESET);
						break;
				}
			}

		}

		@Override
		public void onError2(NetworkException e) {
			Message msg = handler.obtainMessage(MSG_NETWORK_ERROR);
			msg.sendToTarget();
		}

		@Override
		public void onComplete() {
			Message msg = handler.obtainMessage(MSG_NETWORK_NULL);
			msg.sendToTarget();
		}

	}

	/**
	 * busBean.index is a position in comments, numbered the way onItemClick sends it. Indexes out
	 * of range are ignored.
	 */
	public void onEventMainThread(DianPingDetailEventBus busBean) {
		int dianpinPos = busBean.index;
		int commentCount = busBean.commentCount;
		boolean hasPraise = busBean.praise;
		if (dianpinPos >= 0 && dianpinPos < comments.size()) {
			// A row is changed only for new replies or a changed praise state.
			if (commentCount > 0 || comments.get(dianpinPos).isPraise() != hasPraise) {
				if (commentCount > 0) {
					// Example: a row with 5 comments and commentCount 2 ends with 7.
					comments.get(dianpinPos).setCommentCount(
							comments.get(dianpinPos).getCommentCount() + commentCount);
				}
				// Going from praised to unpraised lowers the appreciation count by one, for
				// example 10 to 9. The reverse case below raises it by one. Each case updates the
				// flag, so the count moves only once per real change.
				if (comments.get(dianpinPos).isPraise() && !hasPraise) {
					comments.get(dianpinPos).setAppreciationCount(
							comments.get(dianpinPos).getAppreciationCount() - 1);
					comments.get(dianpinPos).setPraise(hasPraise);
				}
				if (!comments.get(dianpinPos).isPraise() && hasPraise) {
					comments.get(dianpinPos).setAppreciationCount(
							comments.get(dianpinPos).getAppreciationCount() + 1);
					comments.get(dianpinPos).setPraise(hasPraise);
				}

			}
			// The refresh runs for every in-range event, even when no row changed.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
