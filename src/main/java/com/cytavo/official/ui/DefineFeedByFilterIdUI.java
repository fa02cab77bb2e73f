/*
 * Shows one saved custom filter's feed as a paged pull-to-refresh list, with the kind of item
 * (positions, talks or campus recruiting, strategies) chosen by the filterType extra. onCreate
 * reads the filter extras, sets the title, then calls initViews, setupList and loadFeed in that
 * order. loadFeed posts the shared DissRequest as JSON with a FeedCallback. The callback parses
 * each page into a *Results field, moves request.timestamp to the last item and posts messages to
 * FeedHandler. FeedHandler merges pages into the adapter-bound *List and toggles the loading
 * dialog, footer, empty and error layouts. loadMode is 0 for an initial load or retry, 1 for
 * pull-down refresh and 2 for load-more.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.adapters.PositionAdapter;
import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.adapters.StrategyAdapter;
import com.cytavo.official.adapters.TopicListAdapter;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.EmptyViewFactory;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * 通过自定义过滤Id得到Feed列表
 */
public class DefineFeedByFilterIdUI extends BaseCustomTitleActivity
		implements View.OnClickListener {

	/**
	 * Filter passed in by the caller and replaced by the one returned from SubscribeSetActivity;
	 * the empty view of types 2 and 3 sends it back as modify_info so the filter can be edited.
	 */
	private FilterInfoBean filterInfo;
	/**
	 * 定义过滤条件ID，表明查询的是哪个过滤条件下的feed流
	 */
	private int filterId;
	/**
	 * 过滤条件类型
	 */
	private int filterType;
	/**
	 * 请求Tab类型所用常量
	 */
	public static final int TAB_ALL = 0;
	public static final int TAB_FIRST = 1;
	public static final int TAB_SECOND = 2;
	public static final String TAB_INDEX_EXTRA = "tab_index";
	public static final int TAB_POSITION = 0;
	public static final int TAB_TALK = 1;
	public static final int TAB_CAMPUS = 2;
	public static final int TAB_STRATEGY = 3;
	public static final int TAB_PART_JOB = 4;

	/**
	 * Extra keys for the detail screens: SCHOOL_ID_EXTRA holds a career talk id or a project id
	 * depending on the item, STRATEGY_CONTENT_EXTRA holds the whole StrategyBean, and
	 * CORP_ID_EXTRA holds filterId.
	 */
	public static final String RECRUIT_TYPE_EXTRA = "recr";
	public static final String CORP_ID_EXTRA = "corpId";
	public static final String SCHOOL_ID_EXTRA = "school_id";
	public static final String STRATEGY_CONTENT_EXTRA = "strategy_content";
	/**
	 * Each *List is the list bound to its adapter and indexed by the click listeners, while the
	 * matching *Results holds only the last parsed page, which FeedHandler appends. Types 0, 1 and
	 * 5 use the position pair, 2 and 3 the school pair, and 4 the strategy pair.
	 */
	private ArrayList<PostionListBean> positionList;
	private ArrayList<PostionListBean> positionResults;
	private PositionAdapter positionAdapter;
	private ArrayList<SchoolBean> schoolList;
	private ArrayList<SchoolBean> schoolResults;
	private SchoolAdapter schoolAdapter;
	private ArrayList<StrategyBean> strategyList;
	private ArrayList<StrategyBean> strategyResults;
	private StrategyAdapter strategyAdapter;

	private Context context;
	private FrameLayout networkErrorLayout;
	private AppPreferences cacheManager;
	private FrameLayout emptyLayout;
	private ListView listView;
	private ImageView errorImage;
	String title;
	private NetworkManager requestManager;
	/**
	 * 网络请求错误状态标记
	 */
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_REQUEST_FINISHED = 666666;
	private static final int MSG_HIDE_ERROR = 5;
	private static final int MSG_SHOW_ERROR_IMAGE = 6;
	private static final int MSG_DISS_SUCCESS = 7;
	private static final int MSG_DISS_FAILED = 8;
	/**
	 * Messages that carry a loaded page put the loadMode in arg1, so FeedHandler knows whether to
	 * clear the list before appending.
	 */
	private static final int MSG_POSITION_LIST = 10;
	private static final int MSG_SCHOOL_LIST = 11;
	private static final int MSG_STRATEGY_LIST = 12;
	private static final int MSG_LOAD_FAILED = 13;
	private static final int MSG_NO_MORE = 14;
	private static final int MSG_NONE = 0;
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_LOAD_TOPICS = 17002;
	private static final int MSG_SHOW_EMPTY = 17003;
	private static final int MSG_HIDE_LOADING = 17004;
	private static final int MSG_CLEAR_ERROR = 17005;
	private static final int MSG_SHOW_MORE_BUTTON = 17006;

	private ArrayList<ListTopicsBean> topicsList;
	private ArrayList<ListTopicsBean> topicsResults;
	private TopicListAdapter topicsAdapter;
	/**
	 * Created when the field is initialised, so it binds to the looper of the thread that
	 * constructs the activity; every UI change from FeedCallback goes through it.
	 */
	private FeedHandler handler = new FeedHandler();
	private TextView footerMoreText;
	private View footerProgress;
	/**
	 * A single request object is reused for every load, and its timestamp is the paging cursor.
	 * setupList creates it, so loadFeed must not run before setupList.
	 */
	private DissRequest request;
	/**
	 * Each flag turns true after its type's first non-empty page and is never reset. The callback
	 * reads it to tell the end of the list from an empty result.
	 */
	private boolean hasMorePositions;
	private boolean hasMorePositionsFilter;
	private boolean hasMoreTalks;
	private boolean hasMoreCampus;
	private boolean hasMoreStrategies;
	private View footerLayout;

	private View footerView;
	private boolean hasPendingFlag;
	/**
	 * Set in onWait once a request has finished without being cancelled; markCancelled reads it to
	 * decide whether to report empty data.
	 */
	private boolean hasRequested;

	// 请求修改自定义过滤条件
	public static final int REQUEST_MODIFY_FILTER = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Types 2 and 3 register this activity again under the class name plus _talk or _campus,
		// and onDestroy pops both tags whatever the type.
		ActivityStack.getInstance().popActivity(this);

		// Missing extras default to 0, so a missing filterType shows the position list.
		filterId = getIntent().getIntExtra("filterId", 0);
		filterType = getIntent().getIntExtra("filterType", 0);
		filterInfo = (FilterInfoBean) getIntent().getSerializableExtra(
				"filterInfo");

		// Types 0 and 1 are positions, 2 talks, 3 campus recruiting, 4 strategies and 5 part-time
		// jobs. Any other value leaves title null, so the define_filter string is used as the
		// title.
		switch (filterType) {
		case 0:
		case 1:
			title = getString(R.string.position_list);
			break;
		case 2:
			ActivityStack.getInstance().pushActivity(this,
					getClass().getSimpleName() + "_talk");
			title = "已订阅宣讲会";
			break;
		case 3:
			ActivityStack.getInstance().pushActivity(this,
					getClass().getSimpleName() + "_campus");
			title = "已订阅校招";
			break;
		case 4:
			title = getString(R.string.company_strategy);
			break;
		case 5:
			title = getString(R.string.part_job_title);
			break;
		}

		if (!TextUtil.isEmpty(title)) {
			setContentView(R.layout.disslistcom, title);
		} else {
			setContentView(R.layout.disslistcom, getString(R.string.define_filter));
		}

		context = this;
		cacheManager = AppPreferences.getInstance(context);

		// Order matters: setupList uses listView and footerView from initViews, and loadFeed needs
		// the request that setupList creates.
		initViews();

		setupList();

		// 加载信息流数据
		loadFeed(request, 0, true);
	}

	/**
	 * 加载信息流数据
	 */
	private void loadFeed(DissRequest request, int loadMode,
			boolean cancelable) {

		/**
		 * 公共参数
		 */
		request.customFilterId = filterId;

		// The filter id is stamped on each call, so a reused request always targets this screen's
		// filter. The cancelable flag becomes FeedCallback's showLoading, so passing true shows
		// the loading dialog.
		NetworkManager.getInstance(context).requestSimple(ApiUrls.CUSTOM_FILTER_FEED,
				JsonUtil.toJson(request), new FeedCallback(loadMode, cancelable));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		requestManager = NetworkManager.getInstance(context);

		networkErrorLayout = (FrameLayout) findViewById(R.id.empty_net_error);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listComments);

		mPullToRefreshListView.setOnRefreshListener(refreshListener);

		listView = mPullToRefreshListView.getRefreshableView();

		emptyLayout = (FrameLayout) findViewById(R.id.emptyLayout);

		// Only types 2 and 3 replace the empty view, with one that opens SubscribeSetActivity for
		// a result. A tap does nothing while filterInfo is null.
		switch (filterType) {
		case 2:
			emptyLayout.removeAllViews();
			emptyLayout.addView(EmptyViewFactory.createEmptyView(context,
					111, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (filterInfo != null) {
								Intent intent = new Intent(context,
										SubscribeSetActivity.class);
								intent.putExtra(
										"modify_condition_quick_back_with_result",
										true);
								intent.putExtra(
										"modify_flag",
										true);
								intent.putExtra(
										"modify_info",
										filterInfo);
								// The result is handled in onActivityResult, which stores the
								// returned filter and reloads.
								startActivityForResult(intent,
										REQUEST_MODIFY_FILTER);
							}
						}
					}));
			break;
		case 3:
			emptyLayout.removeAllViews();
			emptyLayout.addView(EmptyViewFactory.createEmptyView(context,
					110, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (filterInfo != null) {
								Intent intent = new Intent(context,
										SubscribeSetActivity.class);
								intent.putExtra(
										"modify_condition_quick_back_with_result",
										true);
								intent.putExtra(
										"modify_flag",
										true);
								intent.putExtra(
										"modify_info",
										filterInfo);
								startActivityForResult(intent,
										REQUEST_MODIFY_FILTER);
							}
						}
					}));
			break;
		}

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		// The footer is inflated without a parent and attached later by setFooterShown; a tap on
		// it runs a load-more in onClick.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(this);
		// Tapping the error layout retries with loadMode 0. request.timestamp is not changed here,
		// and the handler clears the list before adding the page.
		networkErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadFeed(request, 0, true);
			}
		});

	}


	/**
	 * arg2 counts the pull-to-refresh header rows, so the header count is subtracted to get the
	 * data index. With 1 header and 30 items, arg2 = 1 opens positionList[0], and a tap on the
	 * footer (arg2 = 31) gives index 30, which the size check rejects.
	 */
	private AdapterView.OnItemClickListener positionClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (positionList == null || positionList.size() <= 0) {
				// 没有数据
				return;
			}
			if (arg2 - listView.getHeaderViewsCount() >= positionList.size()) {
				return;
			}
			PostionListBean bean = positionList.get(arg2
					- listView.getHeaderViewsCount());
			if (bean == null) {
				// 未取到数据
				return;
			}
			Intent intent = new Intent(context, PositionDetailActivity.class);
			// The job id is used when present; otherwise the intern id is sent under the same jid
			// key.
			intent.putExtra("jid",
					TextUtil.isEmpty(bean.getJobId()) ? bean.getInternId()
							: bean.getJobId());
			startActivity(intent);
		}
	};

	private AdapterView.OnItemClickListener schoolClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (schoolList == null || schoolList.size() <= 0) {
				// 没有数据
				return;
			}
			if (arg2 - listView.getHeaderViewsCount() >= schoolList.size()) {
				return;
			}
			SchoolBean bean = schoolList.get(arg2
					- listView.getHeaderViewsCount());
			if (bean == null) {
				// 未取到数据
				return;
			}
			Intent intent = new Intent();
			// infoType 4 opens the talk detail screen by career talk id. Other items open their H5
			// page in a web view with a share button when a URL is set, and otherwise open the
			// project detail screen by project id.
			if (bean.getInfoType() == 4) {
				intent.putExtra(SCHOOL_ID_EXTRA, bean.getCareerTalkId());
				intent.putExtra("logourl", bean.getLogoUrl());
				intent.putExtra("companyname", bean.getCompanyName());
				intent.setClass(context, CampusDetailUI.class);
			} else {
				if (bean.getH5Url() != null && !"".equals(bean.getH5Url())) {
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("hasShareBtn", true);
					intent.putExtra("url", bean.getH5Url());
				} else {
					intent.putExtra(SCHOOL_ID_EXTRA, bean.getProjectId());
					intent.putExtra("logourl", bean.getLogoUrl());
					intent.setClass(context, ShoolProDetailUI.class);
				}
			}
			startActivity(intent);

		}
	};

	private AdapterView.OnItemClickListener strategyClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (strategyList == null || strategyList.size() <= 0) {
				// 没有数据
				return;
			}
			if (arg2 - listView.getHeaderViewsCount() >= strategyList.size()) {
				return;
			}
			StrategyBean bean = strategyList.get(arg2
					- listView.getHeaderViewsCount());
			if (bean == null) {
				// 未取到数据
				return;
			}
			Intent intent = new Intent();
			intent.setClass(context, StrategyDetailsUI.class);
			Bundle bundle = new Bundle();
			// The whole bean is passed serialised in a Bundle, so the detail screen needs no
			// second lookup.
			bundle.putSerializable(STRATEGY_CONTENT_EXTRA, bean);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};
	/**
	 * Pull-down resets the cursor to 0 and loads mode 1, which makes the handler clear the list.
	 * Pull-up keeps the cursor and loads mode 2, which appends.
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			request.timestamp = 0L;
			loadFeed(request, 1, true);
		};

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadFeed(request, 2, true);
		};
	};

	/**
	 * 信息流与页眉设置
	 */
	private void setupList() {
		// Only the matching list pair and adapter are created, so the other pairs stay null for
		// the life of the screen.
		if (filterType == 0
				|| filterType == 1) {
			positionResults = new ArrayList<PostionListBean>();
			positionList = new ArrayList<PostionListBean>();
			positionAdapter = new PositionAdapter(context, positionList);
			// Before KitKat a ListView accepts footers only if one was added before setAdapter.
			// Adding the footer here and removing it at the end lets later setFooterShown(true)
			// calls work.
			setFooterShown(true);
			listView.setAdapter(positionAdapter);
			listView.setOnItemClickListener(positionClickListener);
		} else if (filterType == 3
				|| filterType == 2) {
			schoolList = new ArrayList<SchoolBean>();
			schoolResults = new ArrayList<SchoolBean>();
			schoolAdapter = new SchoolAdapter(context, schoolList);
			setFooterShown(true);
			listView.setAdapter(schoolAdapter);
			listView.setOnItemClickListener(schoolClickListener);
		} else if (filterType == 4) {
			strategyList = new ArrayList<StrategyBean>();
			strategyResults = new ArrayList<StrategyBean>();
			strategyAdapter = new StrategyAdapter(context, strategyList);
			setFooterShown(true);
			listView.setAdapter(strategyAdapter);
			listView.setOnItemClickListener(strategyClickListener);
		} else if (filterType == 5) {
			positionResults = new ArrayList<PostionListBean>();
			positionList = new ArrayList<PostionListBean>();
			positionAdapter = new PositionAdapter(context, positionList);
			setFooterShown(true);
			listView.setAdapter(positionAdapter);
			listView.setOnItemClickListener(positionClickListener);
		}

		request = new DissRequest();
		// Page size 30 matches the threshold FeedHandler uses to decide whether a page was full
		// and the footer should be offered.
		request.pageSize = 30;
		request.timestamp = 0L;
		// The footer stays hidden until a full page arrives, and it starts with the text visible
		// and the spinner hidden.
		setFooterShown(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * 控制footer的显示与隐藏
	 * 
	 * @param show
	 *            显示 true显示，false不显示
	 */
	private void setFooterShown(boolean show) {
		// The footer is removed before it is added so it never appears twice. A failed removal is
		// only logged.
		if (show) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!show) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 当Activity销毁时，关闭加载框
	 */
	@Override
	protected void onDestroy() {
		// Both ActivityStack tags are popped, since only one may have been pushed. Pending handler
		// messages are dropped so nothing touches the views after destroy.
		super.onDestroy();
		closeLoadingDialog();
		ActivityStack.getInstance().popActivity(this,
				getClass().getSimpleName() + "_talk");
		ActivityStack.getInstance().popActivity(this,
				getClass().getSimpleName() + "_campus");
		ViewReleaser.clearList(topicsList);

		if (handler != null) {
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
			// 如果要在加载时阻止点击查看更多
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			loadFeed(request, 2, true);
			break;
		case R.id.ll_title_btn_save:
			// Opens DissCUI for the filter only when filterId is positive; a missing extra (0)
			// does nothing.
			if (filterId > 0) {
				Intent intent = new Intent(context, DissCUI.class);
				intent.putExtra(CORP_ID_EXTRA, filterId);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		}
	}

	/**
	 * 用于传输到服务器的查询实体类
	 */
	class DissRequest extends BaseRequest {
		/**
		 * 查询过滤条件ID
		 */
		int customFilterId;
		/**
		 * Serialised by JsonUtil.toJson. A timestamp of 0 asks for the first page; otherwise it is
		 * the create time of the last item received.
		 */
		int pageSize;
		long timestamp;
	}

	
	/**
	 * 信息流网络请求类 注：TOPICS：话题 ； 非TOPICS：职位、宣讲会等
	 */
	class FeedCallback implements ResponseListener {
		/**
		 * Fixed per request, so each response is applied with the mode it was started with, even
		 * if another load begins first.
		 */
		private int loadMode;
		/**
		 * Set only by markCancelled; once true, onWait skips its UI reset.
		 */
		private boolean cancelled = false;
		private boolean showLoading;

		public FeedCallback(int loadMode, boolean showLoading) {
			this.loadMode = loadMode;
			this.showLoading = showLoading;
		}

		@Override
		public void onStart2() {

			// Only the start of a request shows the dialog. It is closed by the list, failure and
			// error messages or by MSG_HIDE_LOADING.
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		};

		@Override
		public void onResult2(String result) {
			LogUtil.logInfo("json", result);
			// Types 0 and 5 share hasMorePositions, and type 1 has its own flag. For example, a
			// 30-item first page sets the cursor to item 29's create time and posts
			// MSG_POSITION_LIST with arg1 = loadMode.
			if (filterType == 0
					|| filterType == 5) {
				positionResults = JsonUtil.parsePostionList(result);
				if (positionResults != null && positionResults.size() > 0) {
					hasMorePositions = true;
					request.timestamp = positionResults
							.get(positionResults.size() - 1)
							.getCreateTimeInMain();
					Message msg = handler.obtainMessage();
					msg.what = MSG_POSITION_LIST;
					msg.arg1 = loadMode;
					handler.sendMessage(msg);
				} else {
					// hasMorePositions turns true after the first non-empty page, so an empty load-more
					// page after that means the end of the list (MSG_NO_MORE), while an empty first
					// or refreshed result means nothing was found (MSG_LOAD_FAILED).
					if (hasMorePositions && loadMode == 2) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
			} else if (filterType == 1) {
				positionResults = JsonUtil.parsePostionList(result);
				if (positionResults != null && positionResults.size() > 0) {
					hasMorePositionsFilter = true;
					request.timestamp = positionResults
							.get(positionResults.size() - 1)
							.getCreateTimeInMain();
					Message msg = handler.obtainMessage();
					msg.what = MSG_POSITION_LIST;
					msg.arg1 = loadMode;
					handler.sendMessage(msg);
				} else {
					if (hasMorePositionsFilter && loadMode == 2) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}

			} else if (filterType == 2) {
				// Types 2 and 3 parse the same school list but keep separate flags, so one type's
				// history does not decide the other's end of list.
				schoolResults = JsonUtil.parseSchoolList(result);
				if (schoolResults != null && schoolResults.size() > 0) {
					hasMoreTalks = true;
					request.timestamp = schoolResults
							.get(schoolResults.size() - 1).getCreateTimeInMain();
					Message msg = handler.obtainMessage();
					msg.what = MSG_SCHOOL_LIST;
					msg.arg1 = loadMode;
					handler.sendMessage(msg);
				} else {
					if (hasMoreTalks && loadMode == 2) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
			} else if (filterType == 3) {
				schoolResults = JsonUtil.parseSchoolList(result);
				if (schoolResults != null && schoolResults.size() > 0) {
					hasMoreCampus = true;
					request.timestamp = schoolResults
							.get(schoolResults.size() - 1).getCreateTimeInMain();
					Message msg = handler.obtainMessage();
					msg.what = MSG_SCHOOL_LIST;
					msg.arg1 = loadMode;
					handler.sendMessage(msg);
				} else {
					if (hasMoreCampus && loadMode == 2) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
			} else if (filterType == 4) {
				strategyResults = JsonUtil.parseStrategyList(result);
				if (strategyResults != null && strategyResults.size() > 0) {
					hasMoreStrategies = true;
					request.timestamp = strategyResults
							.get(strategyResults.size() - 1)
							.getCreateTimeInMain();
					Message msg = handler.obtainMessage();
					msg.what = MSG_STRATEGY_LIST;
					msg.arg1 = loadMode;
					handler.sendMessage(msg);
				} else {
					if (hasMoreStrategies && loadMode == 2) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
			}

		}

		@Override
		public void onError2(NetworkException error) {
			// Shows the error layout with a network error toast; a tap on that layout retries.
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		};

		@Override
		public void onComplete() {
			// Posts MSG_NETWORK_NULL, which shows the error layout and the network_null toast.
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		};

		@Override
		public void onWait() {

			// Clears the error layout, then undoes the mode's loading UI: mode 0 closes the
			// dialog, mode 1 only clears the error, and mode 2 swaps the footer spinner back to
			// the more text.
			if (!cancelled) {
				hasRequested = true;
				handler.sendEmptyMessage(MSG_REQUEST_FINISHED);
				switch (loadMode) {
				case 0:
					handler.sendEmptyMessage(MSG_HIDE_LOADING);
					break;
				case 1:
					Message msg1 = handler.obtainMessage();
					msg1.what = MSG_CLEAR_ERROR;
					handler.sendMessage(msg1);
					break;
				case 2:
					handler.sendEmptyMessage(MSG_SHOW_MORE_BUTTON);
					break;
				}

			}
		}

		/**
		 * Reports empty data only when no request has ever finished and no topics are listed, then
		 * undoes the loading UI for modes 0 and 1. Mode 2's footer spinner is not reset here.
		 */
		private void markCancelled() {
			cancelled = true;
			if (!hasRequested && topicsList.size() == 0) {
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (loadMode) {
			case 0:
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				break;
			case 1:
				Message msg1 = handler.obtainMessage();
				msg1.what = MSG_CLEAR_ERROR;
				handler.sendMessage(msg1);
				break;
			}
		}
	}

	/**
	 * 信息流处理类 注：TOPICS：话题 ； 非TOPICS：职位、宣讲会等
	 * 
	 *         要求各个数据列表存在
	 */
	class FeedHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Each list case falls through: modes 0 and 1 clear or create the list and then run
			// the mode 2 append code. Mode 2 skips the clear.
			switch (msg.what) {
			// 话题列表加载成功（topicsResults数据）
			case MSG_LOAD_TOPICS:
				closeLoadingDialog();
				networkErrorLayout.setVisibility(View.GONE);
				switch (msg.arg1) {
				case 0:
					// 如果重新加载，先清空列表
				case 1:
					if (topicsList != null) {
						topicsList.clear();
					} else {
						topicsList = new ArrayList<ListTopicsBean>();
					}
					networkErrorLayout.setVisibility(View.GONE);

				case 2:
					if (topicsResults != null) {
						topicsList.addAll(topicsResults);
					}
					topicsAdapter.notifyDataSetChanged();
					// The footer is shown only for a full page. Example: 30 items keeps load-more
					// available, while 12 items hides the footer because the server has no more.
					if (topicsResults != null
							&& (topicsResults == null || topicsResults.size() >= 30)) {
						setFooterShown(true);
					} else {
						setFooterShown(false);
					}
					mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
					networkErrorLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				break;
			// Makes the list visible again, since MSG_LOAD_FAILED may have hidden it.
			case MSG_POSITION_LIST:
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				closeLoadingDialog();
				switch (msg.arg1) {
				case 0:
					// 如果重新加载，先清空列表
				case 1:
					if (positionList != null) {
						positionList.clear();
					} else {
						positionList = new ArrayList<PostionListBean>();
					}
					networkErrorLayout.setVisibility(View.GONE);
				case 2:
					if (positionResults != null) {
						positionList.addAll(positionResults);
					}
					positionAdapter.notifyDataSetChanged();
					// 溢出页大小才加载更多选项
					if (positionResults != null
							&& (positionResults == null || positionResults
									.size() >= 30)) {
						setFooterShown(true);
					} else {
						setFooterShown(false);
					}
					mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
					networkErrorLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				break;
			// The error layout is hidden before the mode switch, so both fresh loads and appends
			// clear it.
			case MSG_SCHOOL_LIST:
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				networkErrorLayout.setVisibility(View.GONE);
				closeLoadingDialog();

				switch (msg.arg1) {
				case 0:
				case 1:
					if (schoolList != null) {
						schoolList.clear();
					} else {
						schoolList = new ArrayList<SchoolBean>();
					}
				case 2:
					if (schoolResults != null) {
						schoolList.addAll(schoolResults);
					}
					schoolAdapter.notifyDataSetChanged();
					if (schoolResults != null
							&& (schoolResults == null || schoolResults.size() >= 30)) {
						setFooterShown(true);
					} else {
						setFooterShown(false);
					}
					mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
					break;
				default:
					break;
				}
				break;
			case MSG_STRATEGY_LIST:
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				closeLoadingDialog();
				networkErrorLayout.setVisibility(View.GONE);
				switch (msg.arg1) {
				case 0:
				case 1:
					networkErrorLayout.setVisibility(View.GONE);
					if (strategyList != null) {
						strategyList.clear();
					} else {
						strategyList = new ArrayList<StrategyBean>();
					}
				case 2:
					networkErrorLayout.setVisibility(View.GONE);
					if (strategyResults != null) {
						strategyList.addAll(strategyResults);
					}
					strategyAdapter.notifyDataSetChanged();
					// 溢出页大小才加载更多选项
					if (strategyResults != null
							&& (strategyResults == null || strategyResults
									.size() >= 30)) {
						setFooterShown(true);
					} else {
						setFooterShown(false);
					}
					mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
					break;
				default:
					break;
				}
				break;
			// The empty view is shown while the loaded rows stay visible, and the footer is
			// dropped, which ends load-more for this list.
			case MSG_NO_MORE:
				closeLoadingDialog();
				emptyLayout.setVisibility(View.VISIBLE);
				listView.removeFooterView(footerView);
				networkErrorLayout.setVisibility(View.GONE);
				mPullToRefreshListView.onRefreshComplete();
				break;
			case MSG_LOAD_FAILED:
				closeLoadingDialog();
				networkErrorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				// The list is hidden here; each list message makes it visible again on the next
				// successful page.
				listView.setVisibility(View.GONE);
				// Marks the pull-to-refresh as failed, unlike MSG_NO_MORE, which completes the
				// refresh without a state.
				mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
				break;

			// 显示空视图
			case MSG_SHOW_EMPTY:
				closeLoadingDialog();
				emptyLayout.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
				networkErrorLayout.setVisibility(View.GONE);
				break;
			// 正在加载，请稍后
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				networkErrorLayout.setVisibility(View.GONE);
				break;

			// 网络为空
			case MSG_NETWORK_NULL:
				networkErrorLayout.setVisibility(View.VISIBLE);
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.network_null))
						.show();
				break;
			// 网络加载错误
			case MSG_NETWORK_ERROR:
				closeLoadingDialog();
				networkErrorLayout.setVisibility(View.VISIBLE);
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			// 数据请求为空
			case MSG_DATA_NULL:
				networkErrorLayout.setVisibility(View.VISIBLE);
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();

				break;
			// 数据请求成功
			case MSG_REQUEST_FINISHED:
				networkErrorLayout.setVisibility(View.GONE);
				break;
			case MSG_DISS_FAILED:
				closeLoadingDialog();
				networkErrorLayout.setVisibility(View.GONE);
				ToastFactory.getToast(context, getString(R.string.dis_faile))
						.show();
				break;
			case MSG_HIDE_ERROR:
				networkErrorLayout.setVisibility(View.GONE);
				errorImage.setVisibility(View.GONE);
				break;
			case MSG_SHOW_ERROR_IMAGE:
				networkErrorLayout.setVisibility(View.GONE);
				errorImage.setVisibility(View.VISIBLE);
				break;
			case MSG_DISS_SUCCESS:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_success))
						.show();
				networkErrorLayout.setVisibility(View.GONE);
				break;
			// Returns the footer to its idle state after a load-more finishes, so the next tap
			// passes the spinner check in onClick.
			case MSG_SHOW_MORE_BUTTON:
				networkErrorLayout.setVisibility(View.GONE);
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;
			// 加载成功后隐藏正在加载视图
			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				networkErrorLayout.setVisibility(View.GONE);
				break;
			// 隐藏错误提示
			case MSG_CLEAR_ERROR:
				networkErrorLayout.setVisibility(View.GONE);
				break;
			case MSG_NONE:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to REQUEST_MODIFY_FILTER is handled. The returned filter is
		// stored for the next edit, and the feed reloads in mode 0 with the same filterId.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_MODIFY_FILTER:
				if (data != null) {
					filterInfo = (FilterInfoBean) data
							.getSerializableExtra("modify_info");
				}
				loadFeed(request, 0, true);
				break;
			}
			break;
		}
	}

}
