/*
 * Shows a swipeable deck of job cards, filtered either by a saved subscription or by one-off
 * conditions, inside the card layout supplied by BaseSwitchActivity. onCreate reads the extras and
 * binds the views and listeners. It then requests the subscribed filter list and the first page of
 * jobs. A left swipe sends an ignore request through mHttpExecutor. A right swipe sends a collect
 * request through NetworkManager, whose callbacks report back to the main thread through the
 * handler's messages. Job-list and ignore responses arrive as EventBus onEventMainThread calls,
 * matched by the request's callerClass. The fields currentJobId, previousJobId and lastJobId
 * decide which card's id each request carries. A dropdown under the title switches between
 * subscribed filters and reloads both lists.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.JobCardAdapter;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.dialogs.FirstComingDialog;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.EmptyViewFactory;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 狗达-搜索-按条件
 */
@SuppressLint("NewApi")
public class ChanceSwitchConditionUI extends BaseSwitchActivity {

	/** 跳转到详情页面 request code */
	private static final int REQUEST_DETAIL = 1111;
	/** 保存订阅后 跳转回来 request code */
	private static final int REQUEST_SUBSCRIBE = 2222;
	/**
	 * 修改条件 request code
	 */
	private static final int REQUEST_MODIFY = 3333;

	/**
	 * Message codes posted to handler by collectJob's callbacks. MSG_COLLECT_START is posted from
	 * onStart2, but handleMessage has no case for it, so it falls through to default.
	 */
	private static final int MSG_COLLECT_START = 0x3e9;
	private static final int MSG_SHOW_ACTION = 0x3ea;
	private static final int MSG_INIT_VIEWS = 0x3eb;
	private static final int MSG_NETWORK_ERROR = 0x3ec;
	private static final int MSG_COLLECT_SUCCESS = 0x3ed;
	private static final int MSG_COLLECT_FAILED = 0x3ee;

	/**
	 * Also compared against the collect response code: collectJob maps a server code of -100 to
	 * this message, so the two values must stay equal.
	 */
	private static final int MSG_COLLECT_REPEAT = -100;

	/**
	 * Equals the collect response code 100, which collectJob turns into this message; the handler
	 * reacts with the mutual-interest dialog.
	 */
	private static final int MSG_MATCHED = 100;

	public static final String EXTRA_UID = "uid";

	public static final String EXTRA_AVATAR = "avatar";

	public static final String EXTRA_TITLE = "title";

	public static final String DEFAULT_FILTER_TITLE = "临时筛选条件";

	public static final int CODE_RESERVED_MINUS_TWO = -2;
	public static final int CODE_RESERVED_MINUS_THREE = -3;

	/**
	 * Container from this activity's layout that receives the base class's rootView;
	 * handleJobListResponse makes it visible.
	 */
	ViewGroup switchLayout2;

	LinearLayout leftButton2;

	/**
	 * Application-wide settings singleton holding one-shot flags (first visit, first left or right
	 * swipe, swipe key, pending collect results); these flags decide whether each hint dialog is
	 * shown.
	 */
	AgentOnlineSettings collectManager;

	/**
	 * Describe the card at the front of dataList. They are refreshed in removeFirstObjectInAdapter
	 * and after a page loads, and reset to null or -1 when the deck is empty.
	 */
	private String currentJobId;
	private String currentHrAvatar;

	/**
	 * Job id carried by ignoreJob and collectJob. Each of them reads it first and then copies
	 * currentJobId into it, so a request reports the id saved by the previous load or request.
	 */
	private String previousJobId;

	/**
	 * currentJobId as it was just before the latest card removal; onRightCardExit checks it
	 * against the app-wide pendingIds list.
	 */
	private String lastJobId;

	private int currentInfoType;

	private int currentHrUid;

	/** The card last swiped right: the mutual-interest dialog shows and chats with its recruiter. */
	private GoudaJobResponseBean likedJob;

	/** Info type of the card last swiped left, sent with the ignore request. */
	private int ignoredInfoType;

	/**
	 * The "operation" extra returned by the detail screen. When it is "APPLY" or "COLLECT", the
	 * next right exit clears it and skips the collect request. While it is non-null, the
	 * first-swipe hints stay hidden.
	 */
	private String pendingOperation;

	/**
	 * One-off conditions from the "FilterInfoBean" extra or the modify screen. When non-null,
	 * loadJobList copies every field into the request, whatever filterId is.
	 */
	private FilterInfoBean filterInfo;

	/**
	 * Conditions of the active subscription. They are passed as "modify_info" to the subscribe
	 * settings screen and replaced by what that screen returns.
	 */
	private FilterInfoBean modifyFilterInfo;

	/** 滚动条件布局 */
	ViewGroup maskingLayer;
	/** 元素列表 */
	ViewGroup positionContainer;

	/** 标题条件区域 */
	View titleLayout;
	/** 筛选文案 */
	TextView positionTitleView;
	/** 筛选结果 */
	TextView positionCountView;
	/** 头部箭头 */
	ImageView listArrowView;

	/** 下拉、收起 条件动画（判断收起之后，图标回复到一开始的状态） */
	TranslateAnimation hideAnimation, showAnimation;

	/** 头像默认图片，用于上下显示头像的图 */
	private DisplayImageOptions imageOptions;

	// 首次滑到右边提示「投递」次数，服务器控制
	int slideLimitWithSub = 50;
	// 首次滑到右边提示「收藏」次数，服务器控制
	int slideLimitWithoutSub = 3;

	/**
	 * Created while the activity is constructed, so it uses the main thread's looper. collectJob's
	 * network callbacks post here so that toasts and dialogs run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COLLECT_REPEAT:
				if (collectManager.isCollectRepeatPending()) {
					collectManager.clearCollectRepeatPending();
				}
				Toast.makeText(mContext, getString(R.string.coll_repeat), Toast.LENGTH_SHORT).show();
				// The right-slide hint shows only once: on the first right swipe, and only when no
				// detail-screen operation is pending. markFirstSwipeRight flips the flag, so later
				// swipes skip it.
				if (collectManager.isFirstSwipeRight() && pendingOperation == null) {
					collectManager.markFirstSwipeRight();
					showRightSlideDialog();
				}
				break;
			case MSG_MATCHED:
				showMatchDialog();
				break;
			case MSG_SHOW_ACTION:
				// arg1 picks the reaction. -200 and -100 show the incomplete-resume dialog, 1
				// shows the repeat-apply dialog and advances previousJobId, and 100 opens msg.obj
				// as a URI. Any other value does nothing.
				switch (msg.arg1) {
				case -200:
				case -100:
					showIncompleteResumeDialog();
					break;
				case 1:
					showRepeatApplyDialog();
					previousJobId = currentJobId;
					break;
				case 100:
					// msg.obj must be non-null here, or toString throws inside handleMessage.
					Uri uri = Uri.parse(msg.obj.toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					break;
				default:
					break;
				}
				break;
			// Toasts the no-network message and closes the loading dialog. collectJob posts this
			// from both onComplete and onError2.
			case MSG_NETWORK_ERROR:
				Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				break;
			case MSG_COLLECT_SUCCESS:
				if (collectManager.isCollectSuccessPending()) {
					collectManager.clearCollectSuccessPending();
				}
				Toast.makeText(mContext, getString(R.string.coll_succuss), Toast.LENGTH_SHORT).show();
				if (collectManager.isFirstSwipeRight() && pendingOperation == null) {
					collectManager.markFirstSwipeRight();
					showRightSlideDialog();
				}
				break;
			case MSG_COLLECT_FAILED:
				Toast.makeText(mContext, getString(R.string.coll_failed), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_switch_gouda_condition);

		// Extras must come first: initViews3 chooses the title from filterId and subscribedTitle,
		// and loadJobList reads filterInfo and saveFlag.
		readIntentExtras();

		// Views are bound before initListeners2, which attaches listeners to leftButton2,
		// titleLayout and maskingLayer and would otherwise hit null.
		initViews3();
		initListeners2();

		registerRefreshReceiver();

		// 请求筛选列表
		loadFilters(false);

		// 请求职位列表
		loadJobList(0);
	}

	/**
	 * @category 读取Intent extras
	 */
	private void readIntentExtras() {
		Intent currentIntent = getIntent();
		// Defaults to -1 when absent; loadJobList only sends isSave when the value is 0 or more.
		saveFlag = currentIntent.getIntExtra("isSave", -1);
		// Defaults to 0, the no-subscription case, which replaces the field's initial -1.
		filterId = currentIntent.getIntExtra("filterId", 0);
		subscribedTitle = currentIntent.getStringExtra("SUBSCRIBED_TITLE");
		// The cast throws ClassCastException if the extra holds another Serializable type. A
		// missing extra leaves null.
		modifyFilterInfo = (FilterInfoBean) currentIntent.getSerializableExtra("filterInfo");
		Serializable serializableExtra = currentIntent.getSerializableExtra("FilterInfoBean");
		if (serializableExtra != null) {
			filterInfo = (FilterInfoBean) serializableExtra;
		}
	}

	/**
	 * Returns the live dataList field, not a copy. Callers read index 0, which throws
	 * IndexOutOfBoundsException on an empty list, so they check the size first.
	 */
	ArrayList<GoudaJobResponseBean> initViews() {
		return this.dataList;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needsRefresh is cleared by loadFilters itself, so one resume triggers at most one reload
		// with the loading dialog visible.
		if (needsRefresh) {
			loadFilters(true);
		}
	}

	/**
	 * @category 注册刷新广播
	 */
	private void registerRefreshReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("action_update_main_list");
		mFilter.addAction("action_update_gouda_job_status");
		// Registered on mContext; onDestroy unregisters the same receiver object, so every
		// registration is matched by exactly one unregister.
		mContext.registerReceiver(refreshReceiver, mFilter);
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private void initViews3() {
		switchLayout2 = (ViewGroup) findViewById(R.id.layoutSwitch);
		// Puts the base class's card view inside this layout before the adapter is set over the
		// shared dataList.
		switchLayout2.addView(rootView);
		setAdapter(new JobCardAdapter(mContext, dataList));
		// 不显示筛选图标
		setShowFilter(false);

		leftButton2 = (LinearLayout) findViewById(R.id.ll_Left);

		// The application context is passed so the singleton never keeps a reference to this
		// activity.
		collectManager = AgentOnlineSettings.getInstance(mContext.getApplicationContext());

		/** 列表子元素的包裹布局 */
		maskingLayer = (ViewGroup) findViewById(R.id.layoutPositionMasking);
		positionContainer = (ViewGroup) findViewById(R.id.layoutPositionContainer);
		titleLayout = findViewById(R.id.layoutTitle);
		positionTitleView = (TextView) findViewById(R.id.tvPositionTitle);
		positionCountView = (TextView) findViewById(R.id.tvPositionCount);
		listArrowView = (ImageView) findViewById(R.id.ivListArrow);

		// A non-zero filterId means a subscription was opened, and its title is shown. Otherwise
		// the generic "职位" title is shown until a filter label replaces it.
		if (filterId != 0) {
			positionTitleView.setText(subscribedTitle);
		} else {
			positionTitleView.setText("职位");
		}

		// Shows bg_no_logo while loading and for empty URIs, caches in memory and on disk, and
		// scales EXACTLY. Used for both avatars in the mutual-interest dialog.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@SuppressLint("NewApi")
	private void initListeners2() {
		setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(int itemPosition, Object dataObject) {
				// The detail screen is opened for a result. A RESULT_OK reply to REQUEST_DETAIL
				// sets pendingOperation and swipes the front card right.
				MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_jd));
				GoudaJobResponseBean chance = (GoudaJobResponseBean) dataObject;
				Intent intent = new Intent(mContext, PositionDetailActivity.class);
				intent.putExtra("bean", chance);
				intent.putExtra("whichActivity", "GoudaChanceUI");
				startActivityForResult(intent, REQUEST_DETAIL);
				overridePendingTransition(R.anim.activity_slide_up, 0);
			}

		});

		setSwitchListener(new SwitchListener() {

			@Override
			public void removeFirstObjectInAdapter() {
				// Saves the old front id before dataList index 0 is read as the new front card. An
				// empty list resets all four fields to null or -1.
				lastJobId = currentJobId;
				if (dataList.size() > 0) {
					currentJobId = initViews().get(0).getJid();
					currentInfoType = initViews().get(0).getInfoType();
					currentHrUid = initViews().get(0).getHrUid();
					currentHrAvatar = initViews().get(0).getHrAvatar();

				} else {
					currentJobId = null;
					currentInfoType = -1;
					currentHrUid = -1;
					currentHrAvatar = null;
				}
				// Once any card leaves the deck, finish posts a FilterSwipedEvent.
				cardRemoved = true;
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onLeftCardExit(Object dataObject) {
				// When getCount2 reports zero, the next page is fetched using the swiped card's
				// main-list update time as the timestamp cursor; 0 would reload from the start.
				int count = getCount2();
				if (!collectManager.isSwipeKey()) {
					collectManager.markSwipeKey();
				}
				MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_left_ignore));

				// Must be set before ignoreJob, which copies it into the ignore request.
				ignoredInfoType = ((GoudaJobResponseBean) dataObject).getInfoType();
				ignoreJob();

				if (count == 0) {
					GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
					loadJobList(bean.getUpdateTimeInMain());
				}
				// totalCount drops by one per swiped card. updateFilterLabel only refreshes the
				// title text from filterLabel.
				totalCount--;
				updateFilterLabel();
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onRightCardExit(Object dataObject) {
				int count = getCount2();
				if (!collectManager.isSwipeKey()) {
					collectManager.markSwipeKey();
				}
				boolean isRepeatedJobId = false;
				// Linear scan of the app-wide pendingIds list, skipping null entries. The resume
				// hint and the add run only the first time a given lastJobId is seen, so the list
				// holds no duplicates from this path.
				for (String id : CytavoApp.getInstance().pendingIds) {
					if (id != null && id.equals(lastJobId)) {
						isRepeatedJobId = true;
						break;
					}

				}
				if (isRepeatedJobId == false) {
					collectManager.maybeShowResumeDialog(ChanceSwitchConditionUI.this);
					CytavoApp.getInstance().pendingIds.add(lastJobId);
				}

				// If the detail screen already applied for or collected the job, the right swipe
				// only clears the marker. Otherwise it records the card for the match dialog and
				// sends a collect request.
				if ("APPLY".equals(pendingOperation) || "COLLECT".equals(pendingOperation)) {
					pendingOperation = null;
				} else {
					MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_right_like));
					likedJob = (GoudaJobResponseBean) dataObject;
					// previousJobId is evaluated as the argument before collectJob overwrites it
					// with currentJobId.
					collectJob(previousJobId);
				}

				if (count == 0) {
					GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
					loadJobList(bean.getUpdateTimeInMain());
				}
				totalCount--;
				updateFilterLabel();

			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			@Override
			public void onScroll(float scrollProgressPercent) {
			}

		});

		leftButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// The title bar and the dimming mask both toggle the same dropdown, so tapping outside the
		// list collapses it.
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFilterList();
			}
		});

		maskingLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFilterList();
			}
		});

	}

	/**
	 * @category 展开、收起筛选列表
	 */
	private void toggleFilterList() {
		// filterCount comes from the last successful job-list response. With zero subscribed
		// filters the arrow is hidden and nothing opens.
		if (filterCount == 0) {
			listArrowView.setVisibility(View.INVISIBLE);
			return;
		} else {
			listArrowView.setVisibility(View.VISIBLE);
		}

		// Builds the two animations on first use; startAnimation below needs them non-null.
		initListeners();

		// 如果蒙层有显示，则收起
		if (maskingLayer.getVisibility() == View.VISIBLE) {
			// Collapse path: hideAnimation's end listener hides the mask. With no rows present,
			// the mask is hidden immediately because there is nothing to slide.
			listArrowView.setImageResource(R.drawable.icon_list_open_switch);
			positionContainer.clearAnimation();
			positionContainer.setVisibility(View.VISIBLE);

			positionContainer.startAnimation(hideAnimation);
			if (positionContainer.getChildCount() == 0) {
				maskingLayer.setVisibility(View.GONE);
			}

		}
		// 否者显示
		else {
			// Expand path: the mask is made visible before updateButtonsVisibility, which only
			// rebuilds rows while the mask is visible.
			listArrowView.setImageResource(R.drawable.icon_list_hide_switch);
			maskingLayer.setVisibility(View.VISIBLE);
			updateButtonsVisibility();

			positionContainer.clearAnimation();
			positionContainer.setVisibility(View.VISIBLE);

			positionContainer.startAnimation(showAnimation);
		}
	}

	/**
	 * @category 初始化展开、收起列表动画
	 */
	void initListeners() {
		if (hideAnimation == null) {
			// Slides the list from its place up by its own full height (Y from 0 to -1 of self) in
			// 100 ms after a 50 ms delay.
			hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1f);
			hideAnimation.setDuration(100);
			hideAnimation.setStartOffset(50);
			// fillAfter keeps the list at its end position until the next clearAnimation in
			// toggleFilterList.
			hideAnimation.setFillAfter(true);
			hideAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					maskingLayer.setVisibility(View.GONE);
				}
			});
		}
		if (showAnimation == null) {
			// The reverse of the hide: Y goes from -1 to 0 of self height in 200 ms after a 100 ms
			// delay. Built once and reused.
			showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0);
			showAnimation.setDuration(200);
			showAnimation.setStartOffset(100);
			showAnimation.setFillAfter(true);
		}
	}

	/**
	 * @Description: 弹出列表显示更新
	 */
	public void updateButtonsVisibility() {
		try {

			// Rows are rebuilt from scratch only while the dropdown is open: one row per
			// filterList entry, then a trailing "修改订阅条件" row.
			if (maskingLayer.getVisibility() == View.VISIBLE) {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				positionContainer.removeAllViews();
				if (filterList != null && filterList.size() > 0) {
					for (int i = 0; i < filterList.size(); i++) {
						View view = mInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
						TextView keywordView = (TextView) view
								.findViewById(R.id.tvPositionKeywords);

						final MessageIndexBean indexBean = filterList.get(i);
						String city = indexBean.getFilterInfo().getCityName();
						String profession = indexBean.getFilterInfo().getProfessionName();
						String jobType = indexBean.getFilterInfo().getJobTypeName();
						String typePrefix = "";
						// Type 5 (part-time) uses the part-time profession and the settlement
						// name, types 0 and 1 use profession and job type, and any other type gets
						// no prefix. For example, type 0 with profession "IT", job type
						// "Java,Android" and city "Shanghai" gives "全职+IT+Java+Android+Shanghai".
						if (indexBean.getFilterInfo().getFilterType() == 5) {
							typePrefix = "兼职+";
							profession = indexBean.getFilterInfo().getPartTimeProfessionName();
							jobType = indexBean.getFilterInfo().getSalarySettlingName();
						} else if (indexBean.getFilterInfo().getFilterType() == 0) {
							typePrefix = "全职+";
						} else if (indexBean.getFilterInfo().getFilterType() == 1) {
							typePrefix = "实习+";
						}
						final String s = (typePrefix + profession
								+ "+" + jobType
								+ "+" + city).replace(",", "+");

						keywordView.setText(s);

						// The row whose filter id equals the active filterId is drawn in #0DB6D7
						// at 16sp; the others use #333333 at 15sp.
						if (filterId == indexBean.getFilterInfo().getFilterId()) {
							keywordView.setTextColor(Color.parseColor("#0DB6D7"));
							keywordView.setTextSize(16);
						} else {
							keywordView.setTextColor(Color.parseColor("#333333"));
							keywordView.setTextSize(15);
						}

						positionContainer.addView(view);

						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Collapses the dropdown, makes this row the active filter, keeps
								// its text as the title label, then reloads the filter list and
								// the first job page. filterInfo is left unchanged, so any one-off
								// conditions are still sent.
								toggleFilterList();

								filterId = indexBean.getFilterInfo().getFilterId();
								filterType = indexBean.getFilterInfo().getFilterType();
								filterLabel = s;
								modifyFilterInfo = indexBean.getFilterInfo();

								loadFilters(false);
								loadJobList(0);
							}
						});

					}
				}
				// 修改订阅条件
				View view = mInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
				// The trailing row hides the keyword text and shows only the change-conditions
				// text. Tapping it finishes this screen.
				TextView positionKeywords = (TextView) view.findViewById(R.id.tvPositionKeywords);
				positionKeywords.setVisibility(View.GONE);
				TextView changeKeywords = (TextView) view.findViewById(R.id.tvChangeKeywords);
				changeKeywords.setText("修改订阅条件");
				changeKeywords.setVisibility(View.VISIBLE);
				positionContainer.addView(view);

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

			}
		} catch (Exception e) {
			// Any exception leaves the rows built so far and is logged through CrashHandler.
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	public void updateFilterLabel() {
		try {
			// An empty label keeps whatever title is showing, such as the subscribed title set in
			// initViews3.
			if (!"".equals(filterLabel)) {
				positionTitleView.setText(filterLabel);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void loadFilters(boolean showVisibly) {
		// showVisibly controls the loading dialog, so silent refreshes from row clicks and
		// returning screens do not block the UI.
		if (showVisibly) {
			showLoadingDialog();
		}
		// 过期标识
		needsRefresh = false;
		// needsRefresh was cleared just above, when the request is sent rather than on success, so
		// a failed refresh is not retried on the next resume.
		String url = ApiUrls.HOST_SUBSCRIBE + ApiUrls.SUBSCRIBE_FILTER_LIST;
		BaseRequest baseRequest = new BaseRequest();
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		networkManager.requestPost(url, JsonUtil.toJson(baseRequest), null, new RequestCallback2() {

			@Override
			public void onResult2(String json) {
				try {
					// Parses the reply into filter entries. A null or empty result sets filterList
					// to null.
					ArrayList<MessageIndexBean> data = JsonUtil.parseMessageIndexList(json);
					if (data != null && data.size() > 0) {
						filterList = new ArrayList<MessageIndexBean>();

						// Keeps only types 0, 1 and 5. The entry whose id equals filterId supplies
						// totalCount and sets filterMatched; if none matches, filterMatched stays
						// false.
						filterMatched = false;
						for (MessageIndexBean bean : data) {
							if (bean.getFilterInfo().getFilterType() == 0
									|| bean.getFilterInfo().getFilterType() == 1
									|| bean.getFilterInfo().getFilterType() == 5) {
								filterList.add(bean);
								if (filterId == bean.getFilterInfo().getFilterId()) {
									totalCount = bean.getTotalCount();
									filterMatched = true;
								}
							}
						}
						// 更新UI
						runOnUiThread(new Runnable() {

							// The title and rows are refreshed through runOnUiThread after
							// filterList has been assigned in this callback.
							@Override
							public void run() {
								updateFilterLabel();
								updateButtonsVisibility();
							}
						});

					} else {
						// With no filters, the dropdown will show only the change-conditions row
						// on its next rebuild.
						filterList = null;
					}

					// 如果要求显示，隐藏掉loading
					if (showVisibly) {
						// The loading dialog is closed from each callback path (result,
						// handleResult, onComplete, error), but only when it was shown.
						closeLoadingDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
					CrashHandler.saveCrashLog(e);
				}
			}

			@Override
			public void handleResult(String json) {
				if (showVisibly) {
					closeLoadingDialog();
				}
			}

			@Override
			public void onComplete() {
				if (showVisibly) {
					closeLoadingDialog();
				}
			}

			@Override
			public void onError2(NetworkException error) {
				if (showVisibly) {
					closeLoadingDialog();
				}
			}
		});
	}

	private void loadJobList(long timestamp) {
		// Timestamp 0 requests the first page; a card's main-list update time requests the
		// following page. Each page is up to 30 items.
		showLoadingDialog();
		GoudaJobListRequestBean bean = new GoudaJobListRequestBean();
		bean.setTimeStamp(timestamp);
		bean.setPageSize(30);

		//0订阅，1不订阅
		if (filterId != 0) { //订阅
			// A subscription sends its id as customFilterId. handleJobListResponse later clears
			// the old list when that id is above 0.
			bean.setIsFilter(0);
			bean.setCustomFilterId(filterId);
		}else { //不订阅
			bean.setIsFilter(1);
		}

		if (filterInfo != null) {
			// saveFlag -1 means no extra was given, so isSave is left unset.
			if (saveFlag >= 0) {
				bean.setIsSave(saveFlag);
			}
			bean.setType(filterInfo.getFilterType());
			bean.setCity(filterInfo.getCity());
			bean.setProfession(filterInfo.getProfession());
			bean.setSalary(filterInfo.getSalary());
			bean.setSalaryUnit(filterInfo.getSalaryUnit());
			bean.setSalarySettling(filterInfo.getSalarySettling());
			bean.setExperience(filterInfo.getExperience());
			bean.setJobType(filterInfo.getJobType());
			// 兼职类型
			bean.setPartTimeProfession(filterInfo.getPartTimeProfession());
			// Education level and company quality are parsed only when non-empty. A non-numeric
			// value throws NumberFormatException out of loadJobList before the request is sent.
			if (!TextUtil.isEmpty(filterInfo.getEducationLevel())) {
				bean.setEducationLevel(Integer.parseInt(filterInfo.getEducationLevel()));
			}
			if (!TextUtil.isEmpty(filterInfo.getCompanyQuality())) {
				bean.setCompanyQuality(Integer.parseInt(filterInfo.getCompanyQuality()));
			}
			// Every request built from filterInfo sends max 1 along with the keywords.
			bean.setMax(1);
			bean.setKeywords(filterInfo.getKeyword());
		}

		// this is passed as the caller. Replies are routed back through EventBus and recognised by
		// requestParams.callerClass in the onEventMainThread methods.
		mHttpExecutor.sendRequest(ApiUrls.HOST_JOB + ApiUrls.GOUDA_JOB_LIST, bean, GoudaJobListResponseBean.class, this, null);
	}

	public void onEventMainThread(GoudaJobListResponseBean response) {
		// Other screens post the same response type, so replies requested by a different class are
		// dropped.
		if (getClass() != response.requestParams.callerClass) {
			return;
		}
		handleJobListResponse(response);
	}

	/**
	 * 处理职位信息
	 */
	public void handleJobListResponse(GoudaJobListResponseBean response) {
		try {
			// Only job-list replies are handled. The loading dialog closes for any such reply, but
			// the deck changes only when code is 0.
			if (response != null) {
				switchLayout2.setVisibility(View.VISIBLE);
				if (response.requestParams.url.equals(ApiUrls.HOST_JOB + ApiUrls.GOUDA_JOB_LIST)) {
					closeLoadingDialog();
					if (response.code == 0) {
						//如果是保存了修改，需要Event
						if(saveFlag == 1){
							// The saved-conditions change is announced once per save, and saveFlag
							// is reset so later pages do not post it again.
							ConditionChangedEvent event = new ConditionChangedEvent();
							EventBus.getDefault().post(event);
							saveFlag = -1;
						}
						
						//判断是否超过5条限制
						if(response.getIsOver5()==1){
							// Shown when isOver5 is 1. "以后再说" only dismisses the dialog; "去修改"
							// dismisses it and leaves this screen.
							final CustomDialog dialog = new CustomDialog(
									mContext);
							dialog.setTitle("呃，职位偏好条数已达上限，无法新增了...");
							dialog.setPositiveButtonColor(getResources().getColor(R.color.main_tab_text_press_color));
							dialog.setNegativeButtonColor(getResources().getColor(R.color.send_gray));
							dialog.setNegativeButton("以后再说", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setPositiveButton("去修改", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}
							});
							dialog.show();
						}
						
						// 服务端返回筛选条件
						resultStatus = response.getResultStatus();
						// 订阅的条件数目
						filterCount = response.getFilterCount();
						// These server-side limits and counts are taken from every successful
						// reply, before the chance list is checked.
						slideLimitWithSub = response.getSlideLimitWithSub();
						slideLimitWithoutSub = response.getSlideLimitWithoutSub();

						// A non-empty list replaces the deck; an empty one shows an empty view
						// chosen by resultStatus.
						if (response.getChanceList() != null
								&& response.getChanceList().size() != 0) {
							if (response.getChanceList() == null
									|| response.getChanceList().size() == 0) {

							} else {
								totalCount = response.getTotalJobCount();

								updateFilterLabel();

								// 将原列表中的自定义筛选清除
								if (((GoudaJobListRequestBean) response.requestParams.requestData)
										.getCustomFilterId() > 0) {
									// Clears the old list object in place before the dataList
									// field is pointed at the new page.
									if (dataList != null) {
										dataList.clear();
									}
								}

								// The base class's switch layout is shown before the new list is
								// installed and reload redraws the cards.
								showSwitchLayout();
								// The new front card fills the current fields. previousJobId
								// starts equal to currentJobId, so the first ignore or collect
								// reports that first card's id.
								dataList = (ArrayList<GoudaJobResponseBean>) response.getChanceList();
								currentJobId = this.initViews().get(0).getJid();
								previousJobId = currentJobId;
								currentInfoType = this.initViews().get(0).getInfoType();
								currentHrUid = this.initViews().get(0).getHrUid();
								currentHrAvatar = this.initViews().get(0).getHrAvatar();

								// 显示首次提示
								reload();
								// The first-visit guide appears one second after the deck loads.
								// Marking the flag inside the runnable means it shows only once,
								// but only if the runnable actually runs.
								if (collectManager.isFirstComingGouda()) {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											showTipDialog();
											collectManager.markFirstComingGouda();
										}
									}, 1000);
								}
							}
						} else {
							// Statuses 14 and 13 show empty views of types 4 and 5, each opening
							// the modify-conditions screen with continue_filter. Statuses 1 to 8
							// offer either subscription settings or search type 2. Any other
							// status leaves the view unchanged.
							totalCount = 0;
							updateFilterLabel();

							// 处理返回的空数据
							if (response.getResultStatus() == 14) {
								showEmptyView3(EmptyViewFactory.createEmptyView(
										mContext, 4,
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												MobclickAgent
														.onEvent(mContext, mContext.getResources()
																.getString(R.string.Switch_filter_button));
												Intent intent = new Intent(mContext,
														GoudaChanceModifyConditionUI.class);
												intent.putExtra("continue_filter", true);
												startActivityForResult(intent, REQUEST_MODIFY);
											}
										}));
							} else if (response.getResultStatus() == 13) {
								showEmptyView3(EmptyViewFactory.createEmptyView(
										mContext, 5,
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												MobclickAgent
														.onEvent(mContext, mContext.getResources()
																.getString(R.string.Switch_filter_button));
												Intent intent = new Intent(mContext,
														GoudaChanceModifyConditionUI.class);
												intent.putExtra("continue_filter", true);
												startActivityForResult(intent, REQUEST_MODIFY);
												 
											}
										}));
							} else if (response.getResultStatus() >= 1 && response.getResultStatus() <= 8) {
								showEmptyView3(EmptyViewFactory.createEmptyViewWithAction(
										mContext, 3,
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(mContext,
														SubscribeSetActivity.class);
												intent.putExtra(
														"modify_condition_quick_back_with_result",
														true);
												intent.putExtra(
														"modify_flag",
														true);
												intent.putExtra(
														"modify_info",
														modifyFilterInfo);
												startActivityForResult(intent, REQUEST_SUBSCRIBE);
											}
										}, new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(mContext,
														EeSearchActivity.class);
												intent.putExtra("intent_search_type",
														2);
												startActivity(intent);
											}
										}));
							}
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

	}

	public void onEventMainThread(BaseResponse response) {
		// Returns early on a missing response, request params, URL or foreign caller, so the
		// checks below can dereference safely.
		if (response == null) {
			return;
		}
		if (response.requestParams == null) {
			return;
		}
		if (response.requestParams.url == null) {
			return;
		}
		if (getClass() != response.requestParams.callerClass) {
			return;
		}

		// 「请求」不感兴趣
		if (response.requestParams.url.equals(ApiUrls.HOST_OPERATION + ApiUrls.IGNORE_JOB)) {
			// Only a successful ignore counts: the first left swipe with no pending detail
			// operation shows the ignore hint once.
			if (response.code == 0) {
				if (collectManager.isFirstSwipeLeft() && pendingOperation == null) {
					collectManager.markFirstSwipeLeft();
					showIgnoreDialog();
				}
			}

		}

	}

	@Override
	public void onEventMainThread(NetworkErrorEvent error) {
		// Errors from other screens' requests are ignored. For this screen, the error view with a
		// retry only replaces an empty deck; existing cards stay visible.
		if (error != null && error.requestParams.callerClass == getClass()) {
			closeLoadingDialog();
			if (dataList == null || dataList.size() == 0) {
				showEmptyView3(EmptyViewFactory.createEmptyView(mContext,
						-1, new OnClickListener() {
							@Override
							public void onClick(View v) {
								loadJobList(0);
							}
						}));
			}
		}
	};

	private void ignoreJob() {
		String url = ApiUrls.HOST_OPERATION + ApiUrls.IGNORE_JOB;
		IgnoreRequestBean bean = new IgnoreRequestBean();
		// Sends the id saved before this swipe, then advances previousJobId to the current front
		// card.
		bean.id = previousJobId;
		bean.infoType = ignoredInfoType;
		RequestOptions options = new RequestOptions();
		previousJobId = currentJobId;
		mHttpExecutor.sendRequest(url, bean, BaseResponse.class, this, options);
	}

	private void collectJob(String id) {
		CollectionRequest getdata = new CollectionRequest();
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		getdata.id = id;
		// favType 0 marks this as a job collect.
		getdata.favType = 0;
		previousJobId = currentJobId;
		networkManager.requestSimple(ApiUrls.HOST_OPERATION + ApiUrls.COLLECT_JOB, JsonUtil.toJson(getdata),
				new ResponseListener() {

					@Override
					public void onWait() {
					}

					@Override
					public void onStart2() {
						// Every callback only posts to handler, because UI work here must happen
						// on the main thread.
						handler.sendEmptyMessage(MSG_COLLECT_START);
					}

					@Override
					public void onResult2(String json) {
						LogUtil.logInfo("json", "json=" + json);
						// Maps the reply code: 0 is collected, 100 is mutual interest, -100 is
						// already collected, and anything else is failure. Each posts a matching
						// handler message.
						BaseResponse baseResponse = JsonUtil.parseHttpResponse(json);
						int code = baseResponse.getCode();
						if (code == 0) {
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_SUCCESS; // 收藏成功
							handler.sendMessage(msg);
						} else if (code == 100) {
							Message msg = handler.obtainMessage();
							msg.what = MSG_MATCHED; // 双方互相感兴趣
							handler.sendMessage(msg);
						} else if (code == MSG_COLLECT_REPEAT) {
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_REPEAT; // 重复收藏
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_FAILED; // 收藏失败
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onError2(NetworkException error) {
						// A failed request toasts the no-network message and closes the loading
						// dialog through the handler.
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}
				});
	}

	private void showMatchDialog() {
		ImageLoader mImageLoader = ImageLoader.getInstance();
		try {
			final CustomResDialog dialog = new CustomResDialog(mContext,
					R.layout.chance_interested_in_each_other);

			CircleImageView leftHeadimg = (CircleImageView) dialog
					.findViewById(R.id.ivInterestedLeft);
			CircleImageView rightHeadimg = (CircleImageView) dialog
					.findViewById(R.id.ivInterestedRight);
			LinearLayout chatNow = (LinearLayout) dialog.findViewById(R.id.ll_chat_now);
			LinearLayout goudaNext = (LinearLayout) dialog.findViewById(R.id.ll_gouda_next);
			dialog.setCanceledOnTouchOutside(false);

			// The recruiter's avatar comes from likedJob, set in onRightCardExit before
			// collecting. If it is null, the exception is caught below and no dialog shows.
			mImageLoader.displayImage(likedJob.getHrAvatar(), leftHeadimg, imageOptions);
			mImageLoader.displayImage(StorageUtils.currentUser.getAvatar(), rightHeadimg, imageOptions);

			chatNow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Chats with the recruiter of the last right-swiped card, then closes the
					// dialog.
					ChatActivity.openChatAfterPayCheck(mContext, likedJob.getHrUid());
					dialog.dismiss();
				}
			});

			goudaNext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing next also uses up the first-right-swipe flag, so the separate
					// right-slide hint will not appear later.
					if (collectManager.isFirstSwipeRight() && pendingOperation == null) {
						collectManager.markFirstSwipeRight();
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 首次进入时的引导提示
	 */
	private void showTipDialog() {
		final FirstComingDialog dialog = new FirstComingDialog(mContext);
		dialog.setGuideClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guide closes only through its own guide click listener.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showRightSlideDialog() {
		try {
			final CustomResDialog alert = new CustomResDialog(mContext,
					R.layout.dlg_gouda_chance_right_slide);
			TextView tvGo = (TextView) alert.findViewById(R.id.tvGo);
			tvGo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A single button dismisses the hint; no state changes.
					alert.dismiss();
				}
			});

			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void showIgnoreDialog() {
		try {
			final CustomSingleButtonDialog alert = new CustomSingleButtonDialog(
					mContext);

			// Message, title and button text all come from string resources.
			alert.setMessage(R.string.gouda_dialog_ignore_post_content);

			alert.setTitle(R.string.gouda_dialog_ignore_post_title);
			alert.setSingleButton(R.string.gouda_dialog_ignore_post_button, new OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});

			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * @category 求简历不完整对话框
	 */
	private void showIncompleteResumeDialog() {
		try {
			final CustomResDialog alert = new CustomResDialog(mContext,
					R.layout.dlg_portfolio_incomplete);
			TextView tv_favor = (TextView) alert.findViewById(R.id.tv_favor);
			TextView tv_perfect = (TextView) alert.findViewById(R.id.tv_perfect);
			TextView tv_cancel = (TextView) alert.findViewById(R.id.tv_cancel);

			// 投递
			tv_favor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
					// Going ahead anyway swipes the front card right without a drag.
					swipeRightNoMove();
				}
			});

			// 完善
			tv_perfect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
					// Opens the resume page in the in-app web view with its share button hidden.
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", "http://m.recruit.example/resume/index");
					intent.putExtra("hasShareBtn", false);
					mContext.startActivity(intent);
				}
			});

			// 取消
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});

			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void showRepeatApplyDialog() {
		try {
			final CustomSingleButtonDialog alert = new CustomSingleButtonDialog(mContext);

			// Text for a job already applied for; the only button closes the dialog.
			alert.setMessage("你已经申请过该职位，不能重复申请");
			alert.setTitle("重复投递");
			alert.setSingleButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});

			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		mContext.unregisterReceiver(refreshReceiver);
		if (handler != null) {
			// Drops queued collect results so no toast or dialog is built after the activity is
			// gone.
			handler.removeCallbacksAndMessages(null);
		}
	};

	/**
	 * Set by the first card removal and read by finish.
	 */
	boolean cardRemoved = false;

	/**
	 * Server result status from the last successful job-list reply; it selects the empty view.
	 */
	int resultStatus;

	/**
	 * Number of subscribed filters; zero disables the dropdown.
	 */
	int filterCount;

	/**
	 * Starts at -1 but is replaced in readIntentExtras (0 when no extra is given) and on each
	 * dropdown pick. filterType and filterLabel change only on a dropdown pick, and an empty label
	 * means the title is left alone.
	 */
	int filterId = -1;
	int filterType = -1;
	String filterLabel = "";

	/** 订阅的标题,外部传递进来 */
	String subscribedTitle;

	@Override
	public void finish() {
		// Every exit through finish, including the back arrow, the change-conditions row and the
		// limit dialog, announces that cards were swiped.
		if (cardRemoved) {
			FilterSwipedEvent event = new FilterSwipedEvent();
			event.filterType = FilterSwipedEvent.FILTER_TYPE_CHANCE;
			EventBus.getDefault().post(event);
		}
		super.finish();
	}

	/**
	 * Subscribed filters of types 0, 1 and 5 only; null when the server returned none.
	 */
	ArrayList<MessageIndexBean> filterList;

	/** 当前筛选下的职位数（包含已沟通的） */
	int totalCount;

	/** 用于记录是否需要外部刷新数据 */
	boolean needsRefresh;

	/** true 即外部传递进来的 filterId 是有效的 */
	boolean filterMatched;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the dropdown is open, back collapses it and consumes the key instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && maskingLayer.getVisibility() == View.VISIBLE) {
			toggleFilterList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 是否保存了修改的条件，为 1 时在职位列表返回后通知条件变更 */
	private int saveFlag = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			// 从详情页面返回
			if (requestCode == REQUEST_DETAIL) {
				// Stores the detail screen's operation so the resulting right exit skips
				// collecting when it is APPLY or COLLECT.
				pendingOperation = data.getStringExtra("operation");
				swipeRightNoMove();
			} else if (requestCode == REQUEST_SUBSCRIBE) {
				if (data != null) {
					// The label is rebuilt from the returned conditions. Both lists are then
					// reloaded even if data was null.
					modifyFilterInfo = (FilterInfoBean) data.getSerializableExtra("modify_info");
					filterLabel = buildFilterLabel(modifyFilterInfo);
					updateFilterLabel();
				}
				loadFilters(false);
				loadJobList(0);
			} else if (requestCode == REQUEST_MODIFY) {
				if (data != null) {
					// saveFlag 1 makes the next successful job page post ConditionChangedEvent.
					// The reload happens only when new conditions came back.
					saveFlag = data.getIntExtra("isSave", -1);
					Serializable serializableExtra = data
							.getSerializableExtra("FilterInfoBean");
					if (serializableExtra != null) {
						filterInfo = (FilterInfoBean) serializableExtra;
						loadJobList(0);
					}
				}
			}

		}
	}

	/**
	 * @Description: 保存订阅之后返回，需要重新设置筛选显示文字
	 */
	public String buildFilterLabel(FilterInfoBean filterInfo) {
		// The label starts empty and stays empty for filter types other than 0, 1 and 5.
		String filterLabel = "";
		try {
			if (filterInfo != null) {
				String city = filterInfo.getCityName();
				String profession = filterInfo.getProfessionName();
				String jobType = filterInfo.getJobTypeName();
				String partTimeProfession = filterInfo.getPartTimeProfessionName();
				String salarySettlingName = filterInfo.getSalarySettlingName();
				// An empty or "不限" field becomes its own placeholder. For example, type 1 with
				// profession "", job type "Design" and city "不限" gives "实习+行业不限+Design+地区不限".
				if ("".equals(city) || "不限".equals(city)) {
					city = "地区不限";
				}
				if ("".equals(profession) || "不限".equals(profession)) {
					profession = "行业不限";
				}
				if ("".equals(jobType) || "不限".equals(jobType)) {
					jobType = "职位不限";
				}
				if ("".equals(partTimeProfession) || "不限".equals(partTimeProfession)) {
					partTimeProfession = "类别不限";
				}
				if ("".equals(salarySettlingName) || "不限".equals(salarySettlingName)) {
					salarySettlingName = "结算周期不限";
				}
				// Part-time labels order the fields as settlement, category, city; full-time and
				// internship labels use profession, job type, city.
				if (filterInfo.getFilterType() == 5) { // 兼职
					filterLabel = "兼职+" + salarySettlingName + "+"
							+ partTimeProfession + "+" + city;
				} else if (filterInfo.getFilterType() == 0) { // 全职
					filterLabel = "全职+" + profession
							+ "+" + jobType
							+ "+" + city;
				} else if (filterInfo.getFilterType() == 1) { // 实习
					filterLabel = "实习+" + profession
							+ "+" + jobType
							+ "+" + city;
				}

				// Commas inside multi-value names become "+" so each value reads as its own
				// segment.
				filterLabel = filterLabel.replace(",", "+");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null argument, an unknown type or an exception all leave an empty label, which falls
		// back to "职位".
		return "".equals(filterLabel) ? "职位" : filterLabel;

	}

}
