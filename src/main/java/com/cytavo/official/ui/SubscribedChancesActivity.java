/*
 * Fetches the user's saved subscription filters from the server, groups them by filter type in a
 * pull-to-refresh expandable list, and lets the user open, add, edit or delete them. A load goes
 * from loadSubscribes to its callback, which stores the raw list in messageIndexList and has
 * buildGroups refill subscribeGroups, the list given to the adapter. The callback then posts a
 * code to SubscribedChancesHandler, which switches between the list, empty and error views,
 * expands the groups and notifies the adapter. Deletion removes the item from subscribeGroups in
 * its callback before posting its own code. The fromChance intent flag changes which groups are
 * built and where taps lead.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.SubscribedChancesAdapter;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.FollowCorpBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SubscribeGroupBean;
import com.cytavo.official.bean.SubscribeItemBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的订阅列表展示页
 */

public class SubscribedChancesActivity extends BaseCustomTitleActivity {

	/**
	 * Intent extra read once in initViews; when true, buildGroups drops groups 2, 3 and 999, and
	 * taps open SubscribeSetActivity instead of the feed screens.
	 */
	public static final String EXTRA_FROM_CHANCE = "from_chance";
	/**
	 * Request code used when opening SubscribeSetActivity in modify mode, from a child tap in the
	 * chance flow or from the swipe menu's edit item.
	 */
	public static final int REQUEST_MODIFY_SUBSCRIBE = 100;
	public static final String ACTION_UPDATE_SUBSCRIBE = "update_subscribe";

	/**
	 * Message codes for SubscribedChancesHandler; network callbacks post one of these instead of
	 * touching views, so view changes run on the handler's thread.
	 */
	private static final int MSG_LOAD_FOLLOW_CORP = 17002;
	private static final int MSG_LOAD_FAILED = 17003;
	private static final int MSG_DELETE_SUCCESS = 17004;
	private static final int MSG_DELETE_FAILED = 17005;
	private static final int MSG_LOAD_SUCCESS = 17006;
	private static final int MSG_REQUEST_FAILED = 17007;
	private static final int MSG_CONNECT_ERROR = 17008;
	private static final int MSG_EMPTY_LIST = 17009;

	private Context context;

	/**
	 * Created while the activity object is constructed, so it binds to the main thread's looper;
	 * onDestroy empties its queue so no late message reaches torn-down views.
	 */
	private SubscribedChancesActivity.SubscribedChancesHandler handler = new SubscribedChancesHandler();

	private TextView titleView;
	private LinearLayout addLayout;
	private LinearLayout backLayout;
	private PullableExpandableListView expandableListView;
	/**
	 * Groups shown by the adapter. buildGroups refills it in place and deleteSubscribe edits it in
	 * place, so group and child positions from list callbacks index straight into it.
	 */
	private ArrayList<SubscribeGroupBean> subscribeGroups;
	private SubscribedChancesAdapter adapter;
	ImageView tipsImage;// 提示图片

	private LinearLayout noDataLayout;
	private FrameLayout emptyNetErrorLayout;
	private TextView emptyButton;
	private TextView addText;

	private PullToRefreshLayout refreshLayout;

	private boolean fromChance;
	/**
	 * Raw server list from the last load; openNewSubscribe checks its size against the limit of
	 * five, and it is passed whole to SubscribedHorizeActivity.
	 */
	private ArrayList<MessageIndexBean> messageIndexList;
	private FollowCorpBean followCorp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribed_chances);
		context = this;

		initViews();
		setListeners();
		// First load shows the modal loading dialog; pull-to-refresh reloads with false and relies
		// on refreshFinish in the handler to end its indicator.
		loadSubscribes(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads whenever the activity is brought back with a new intent; extras read through
		// getIntent() stay those of the intent that launched it.
		loadSubscribes(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes every pending message and callback, so delayed load or delete
			// results are dropped once the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void initViews() {
		fromChance = getIntent().getBooleanExtra(EXTRA_FROM_CHANCE, false);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		expandableListView = (PullableExpandableListView) findViewById(R.id.expandable_listview);
		// A null indicator removes the default expand arrow; every group is expanded after each
		// successful load anyway.
		expandableListView.setGroupIndicator(null);

		tipsImage = (ImageView) findViewById(R.id.tips);
		noDataLayout = (LinearLayout) findViewById(R.id.layout_subscribe_no_data);
		backLayout = (LinearLayout) findViewById(R.id.btnBack);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		addText = (TextView) findViewById(R.id.add_text);
		addLayout.setVisibility(View.VISIBLE);
		addText.setText("新增");
		emptyNetErrorLayout = (FrameLayout) findViewById(R.id.empty_net_error);

		// The button is looked up inside the no-data layout, so it is only reachable when the
		// empty state is shown.
		emptyButton = (TextView) noDataLayout.findViewById(R.id.tv_empty_btn_01);
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText("我的订阅");
		subscribeGroups = new ArrayList<SubscribeGroupBean>();

		// The adapter receives subscribeGroups once; later changes must mutate this same list and
		// then call notifyDataSetChanged.
		adapter = new SubscribedChancesAdapter(SubscribedChancesActivity.this, subscribeGroups);
		expandableListView.setAdapter(adapter);
	}

	private void setListeners() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		emptyNetErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSubscribes(true);
			}
		});

		addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNewSubscribe();
			}
		});

		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the chance flow the empty-state button goes straight to SubscribeSetActivity
				// with filter_type 0 and forwards at most one of the two condition flags, with
				// changeSwitchCondition taking precedence.
				if (fromChance) {
					Intent intent = new Intent(context, SubscribeSetActivity.class);
					if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
						intent.putExtra("changeSwitchCondition", true);
					} else if (getIntent().getBooleanExtra("custom_subscribed_change_condition", false)) {
						intent.putExtra("custom_subscribed_change_condition", true);
					}
					intent.putExtra("filter_type", 0);
					startActivity(intent);
				} else {
					openNewSubscribe();
				}

			}
		});

		// 下拉刷新的监听
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadSubscribes(false);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View clickView, int groupPosition, int childPosition, long l) {

				try {
					// Positions index directly into subscribeGroups; any failed lookup, such as
					// stale positions or a null filter info, is caught below and logged rather
					// than crashing.
					int filterId = subscribeGroups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo().getFilterId();
					FilterInfoBean filterInfo = subscribeGroups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo();
					// Filter id 999 always opens AttentionCorpActivity, and this check runs before
					// the fromChance branch.
					if (filterId == 999) {
						Intent intent = new Intent(context, AttentionCorpActivity.class);
						context.startActivity(intent);
						return true;
					}

					if (fromChance) {
						Intent intent = new Intent(context, SubscribeSetActivity.class);
						intent.putExtra("modify_flag", true);
						if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
							intent.putExtra("changeSwitchCondition", true);
						}
						intent.putExtra("modify_info", filterInfo);
						startActivityForResult(intent, REQUEST_MODIFY_SUBSCRIBE);
					} else {
						// Types 0, 5 and 1 open SubscribedHorizeActivity, types 2 and 3 open
						// DefineFeedByFilterIdUI, and any other type does nothing.
						if (filterInfo.getFilterType() == 0 || filterInfo.getFilterType() == 5 ||
							filterInfo.getFilterType() == 1) {
							Intent intent = new Intent(context, SubscribedHorizeActivity.class);

							intent.putExtra("filterId", filterId);

							String type = "";
							if (filterInfo.getFilterType() == 0) {
								type = "全职";
							} else if (filterInfo.getFilterType() == 5) {
								type = "兼职";
							} else if (filterInfo.getFilterType() == 1) {
								type = "实习";
							}

							String title = subscribeGroups.get(groupPosition).listData.get(childPosition).title;
							String third = subscribeGroups.get(groupPosition).listData.get(childPosition).content;
							String forth = subscribeGroups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo().getCityName();
							// Joins the type label, content, title and city with "+"; for example,
							// label 全职, content "Java", title "A+B" and city "X" give
							// "全职+Java+A+B+X".
							String subscribedTitle = type + "+" + third + "+" + title + "+" + forth;
							intent.putExtra("filterType", filterInfo.getFilterType());
							intent.putExtra("SUBSCRIBED_TITLE", subscribedTitle);
							intent.putExtra("filterInfo", filterInfo);
							intent.putExtra("infos", messageIndexList);/*List<MessageIndexBean>，点击订阅情况，转到新的页面*/
							// With SINGLE_TOP, if SubscribedHorizeActivity is already on top it
							// receives onNewIntent instead of a new instance being stacked.
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
						} else if (filterInfo.getFilterType() == 3 || filterInfo.getFilterType() == 2) {
							Intent intent = new Intent(context, DefineFeedByFilterIdUI.class);
							intent.putExtra("filterId", filterId);
							intent.putExtra("filterType", filterInfo.getFilterType());
							intent.putExtra("filterInfo", filterInfo);
							startActivity(intent);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					CrashHandler.saveCrashLog(e);
				}
				// The click is reported as consumed in every case, including after a caught
				// exception.
				return true;
			}
		});// end of setOnChildClick

		//侧滑菜单（编辑、删除）的监听
		expandableListView.setOnMenuItemClickListener(new PullableExpandableListView.OnMenuItemClickListenerForExpandable() {

			@Override
			public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {

				// Either menu action hides the tips image first, as touching the list does.
				tipsImage.setVisibility(View.INVISIBLE);

				switch (index) {
				case 0: // 编辑
					openModifySubscribe(groupPosition, childPosition);
					break;
				case 1: // 删除
					int filterId = subscribeGroups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo()
							.getFilterId();
					// Delete is refused for filter id 999 by returning without a dialog; the edit
					// item has no such guard.
					if (filterId == 999) {
						return true;
					}
					showDeleteDialog(groupPosition, childPosition, filterId);
					break;
				}
				return false;
			}
		});

		expandableListView.setOnSwipeListener(new PullableExpandableListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		//触摸列表时隐藏提示图片
		expandableListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tipsImage.setVisibility(View.INVISIBLE);
				// Returning false leaves the touch to the list, so scrolling and swiping still
				// work while the tip is hidden.
				return false;
			}
		});
	}

	/**
	 * 添加按钮的点击处理方法
	 */
	private void openNewSubscribe() {
		// A null list, meaning nothing has loaded yet, still allows adding; at five or more
		// entries a toast shows the count over five, for example "5／5".
		if (messageIndexList == null || messageIndexList.size() < 5) {
			Intent intent = new Intent(context, NewSubscribeActivity.class);
			if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
				intent.putExtra("changeSwitchCondition", true);
			}
			startActivity(intent);
		} else {
			ToastFactory.showToast(context, "订阅条件已到上限" + messageIndexList.size() + "／5");
		}
	}

	private void showDeleteDialog(final int groupPosition, final int childPosition, final int filterId) {
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
		// The dialog title is the item's display title; after create it is forced onto one line
		// and ellipsized at the end.
		builder.setTitle(subscribeGroups.get(groupPosition).listData.get(childPosition).title);
		builder.setItems(new String[] { "删除" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The single item has index 0; the dialog closes once the delete request has
					// been started.
					deleteSubscribe(groupPosition, childPosition, filterId);
					dialog.dismiss();
				}
			}
		});
		CustomListAlertDialog dialog = builder.create();
		TextView titleTextView = builder.getTitle();
		if (null != titleTextView) {
			titleTextView.setSingleLine();
			titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		}
		dialog.show();
	}

	private void deleteSubscribe(final int groupPosition, final int childPosition, final int filterId) {
		// The loading dialog is closed by the handler when MSG_DELETE_SUCCESS or MSG_DELETE_FAILED
		// arrives.
		showLoadingDialog();
		final DeletRequest deletRequest = new DeletRequest();
		deletRequest.filterId = filterId;
		NetworkManager.getInstance(context).requestSimple(ApiUrls.DEV + ApiUrls.MY_SUBSCRIBED_DELETE, JsonUtil.toJson(deletRequest),
			new ResponseListener() {
				@Override
				public void onResult2(String result) {
					BaseResponse response = JsonUtil.parseHttpResponse(result);
					if (response != null && response.getCode() == 0) {
						// Positions captured when the menu opened are reused here; removing the
						// child and then an emptied group keeps buildGroups' rule that every group
						// has at least one child.
						subscribeGroups.get(groupPosition).listData.remove(childPosition);
						if (subscribeGroups.get(groupPosition).listData.size() == 0) {
							subscribeGroups.remove(groupPosition);
						}
						handler.sendEmptyMessage(MSG_DELETE_SUCCESS);
						ConditionChangedEvent event = new ConditionChangedEvent();
						// Lets EventBus subscribers know the conditions changed; onEventMainThread
						// in this class answers by reloading the whole list.
						EventBus.getDefault().post(event);
					} else {
						// A response that does not parse or has a non-zero code only closes the
						// loading dialog; subscribeGroups is left unchanged.
						Message msg = handler.obtainMessage();
						msg.what = MSG_DELETE_FAILED;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onStart2() {

				}

				@Override
				public void onWait() {

				}

				@Override
				public void onComplete() {
					handler.sendEmptyMessage(MSG_EMPTY_LIST);

				}

				@Override
				public void onError2(NetworkException e) {
					handler.sendEmptyMessage(MSG_REQUEST_FAILED);
				}
			});
	}

	/**
	 * When isDialog is true the modal loading dialog is shown; the handler closes it for every
	 * outcome.
	 */
	private void loadSubscribes(boolean isDialog) {
		if (isDialog) {
			showLoadingDialog();
		}
		BaseRequest subscribedRequest = new BaseRequest();
		NetworkManager.getInstance(context).requestPost(ApiUrls.DEV + ApiUrls.MY_SUBSCRIBED_LIST, JsonUtil.toJson(subscribedRequest), null,
			new RequestCallback2(SubscribedChancesActivity.this, false) {
				@Override
				public void handleResult(String jsonString) {
					// Replaced on every load, so the limit check and the extras sent to the next
					// screen follow the latest response.
					messageIndexList = JsonUtil.parseMessageIndexList(jsonString);
					// A null or empty response posts MSG_EMPTY_LIST without rebuilding, so
					// subscribeGroups keeps its old contents while the empty state hides the list.
					if (null != messageIndexList && messageIndexList.size() > 0) {
						// Groups are rebuilt before the success message is posted, so the handler
						// always notifies the adapter about the finished list.
						buildGroups();
						handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
					} else {
						handler.sendEmptyMessage(MSG_EMPTY_LIST);
					}
				}

				@Override
				public void onError2(NetworkException e) {
					// A failed load shows the tappable error view, which calls
					// loadSubscribes(true) again.
					handler.sendEmptyMessage(MSG_LOAD_FAILED);
				}

				@Override
				public void onComplete() {
					handler.sendEmptyMessage(MSG_CONNECT_ERROR);
				}
			});
	}

	private void loadFollowCorps() {
		BaseRequest followCorpRequest = new BaseRequest();
		NetworkManager.getInstance(context).requestSimple(ApiUrls.CORP_HOST + ApiUrls.MY_FOLLOWED_LIST2, JsonUtil.toJson(followCorpRequest),
			new ResponseListener() {
				@Override
				public void onResult2(String result) {
					BaseResponse baseResponse = JsonUtil.parseHttpResponse(result);
					if (baseResponse == null) {
						buildGroups();
						handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
						return;
					}
					if (baseResponse.getCode() == 0) {
						try {
							followCorp = JsonUtil.getGson().fromJson(result, FollowCorpBean.class);
						} catch (JsonSyntaxException e) {
							followCorp = null;
							CrashHandler.saveCrashLog(e);
						}
						buildGroups();
						handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
					} else {
						handler.sendEmptyMessage(MSG_REQUEST_FAILED);
					}
				}

				@Override
				public void onStart2() {

				}

				@Override
				public void onWait() {

				}

				@Override
				public void onComplete() {
					handler.sendEmptyMessage(MSG_CONNECT_ERROR);
				}

				@Override
				public void onError2(NetworkException e) {
					handler.sendEmptyMessage(MSG_REQUEST_FAILED);
				}
			});
	}

	private void buildGroups() {
		// Cleared and refilled in place because the adapter holds this same list.
		subscribeGroups.clear();

		SparseArray<ArrayList<SubscribeItemBean>> groupsMap = new SparseArray<ArrayList<SubscribeItemBean>>();

		// Buckets are preset for types 0, 1, 2, 3, 5 and 999; SparseArray keeps keys sorted, so
		// groups come out in that order whatever the response order.
		groupsMap.put(0, new ArrayList<SubscribeItemBean>());
		groupsMap.put(1, new ArrayList<SubscribeItemBean>());
		groupsMap.put(2, new ArrayList<SubscribeItemBean>());
		groupsMap.put(3, new ArrayList<SubscribeItemBean>());
		groupsMap.put(5, new ArrayList<SubscribeItemBean>());
		groupsMap.put(999, new ArrayList<SubscribeItemBean>());

		for (int i = 0; i < messageIndexList.size(); i++) {
			// Each entry goes into the bucket keyed by its filter type, keeping the server's order
			// within each bucket.
			ArrayList<SubscribeItemBean> itemList = groupsMap.get(messageIndexList.get(i).getFilterInfo().getFilterType());
			itemList.add(toSubscribeItem(messageIndexList.get(i)));
		}
		// Buckets are dropped after filling, so in the chance flow only types 0, 1 and 5 can
		// become groups.
		if (fromChance) {
			// 来自机会页时不显示这些分组
			groupsMap.remove(2);
			groupsMap.remove(3);
			groupsMap.remove(999);
		}
		for (int i = 0; i < groupsMap.size(); i++) {
			int type = groupsMap.keyAt(i);
			// Empty buckets make no group; for example, entries of types 5, 0 and 5 yield a type 0
			// group with one item, then a type 5 group with two.
			if (groupsMap.get(type).size() != 0) {
				SubscribeGroupBean group = new SubscribeGroupBean();
				group.type = type;
				group.listData = groupsMap.get(type);
				subscribeGroups.add(group);
			}
		}
		// Clearing the map leaves alone the item lists already handed to the groups.
		groupsMap.clear();
	}

	//格式化数据的方法
	private SubscribeItemBean toSubscribeItem(MessageIndexBean messageIndex) {
		FilterInfoBean filterInfo = messageIndex.getFilterInfo();
		String job = filterInfo.getProfessionName();
		String city = filterInfo.getJobTypeName();
		String soliTimeJob = filterInfo.getPartTimeProfessionName();
		String corp = filterInfo.getSalarySettlingName();
		String feed = filterInfo.getCompanyQualityName();
		// Commas become "+"; for example, "a,b" turns into "a+b".
		if (city != null) {
			city = city.replace(",", "+");
		}

		String title = null;
		String content ="";

		// The filter type picks the title and content: 0 and 1 use city and job, 5 uses
		// soliTimeJob and corp, 2 and 3 use job and feed; any other type leaves the title null and
		// the content empty.
		switch (filterInfo.getFilterType()) {
		case 0:// 常规订阅全职
		case 1:// 常规订阅实习
			title = city;
			content = job;
			break;
		case 5:// 常规订阅兼职
			title = soliTimeJob;
			content = corp;
			break;
		case 2:
		case 3:
			title = job;
			content = feed;
			break;
		}

		// For types 0 and 1 the title is the already replaced city, so this second replace changes
		// nothing there; it matters for types 5, 2 and 3.
		if (title != null) {
			title = title.replace(",", "+");
		}
		return new SubscribeItemBean(title, content, messageIndex);
	}

	private String getNewTodayText(int todayNew, int total) {
		return "今日新增" + todayNew + "条，共" + total + "条";
	}

	private void showTips(View anchor) { // 弹出提示图片
		if (isFinishing()) {
			return;
		}
		try {
			// 图片点击，收缩menu，并自身隐藏
			tipsImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tipsImage.setVisibility(View.INVISIBLE);
					if (expandableListView.getTouchView() != null) {
						expandableListView.getTouchView().smoothCloseMenu();
					}
				}
			});

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(CytavoApp.screenWidth - 160 - tipsImage.getDrawable().getIntrinsicWidth() * 3 / 4, anchor
				.getBottom(), 0, 0);
			tipsImage.setLayoutParams(layoutParams);

			tipsImage.setVisibility(View.VISIBLE);
			Animation localAnimation = AnimationUtils.loadAnimation(CytavoApp.getInstance(), R.anim.small_to_large_subscribed_tips);
			tipsImage.startAnimation(localAnimation);
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Under EventBus's naming convention this runs on the main thread for each posted
	 * ConditionChangedEvent, and it reloads with the dialog shown.
	 */
	public void onEventMainThread(ConditionChangedEvent event) {
		if (event != null) {
			loadSubscribes(true);
		}
	}

	/**
	 * Opens SubscribeSetActivity in modify mode with the item's title and filter info whatever
	 * fromChance is; only changeSwitchCondition is forwarded.
	 */
	public void openModifySubscribe(int groupPositon, int childPosition) {
		FilterInfoBean info = subscribeGroups.get(groupPositon).listData.get(childPosition).messageIndexBean.getFilterInfo();
		Intent intent = null;

		intent = new Intent(context, SubscribeSetActivity.class);
		intent.putExtra("title", subscribeGroups.get(groupPositon).listData.get(childPosition).title); //标题
		intent.putExtra("modify_flag", true);

		if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
			intent.putExtra("changeSwitchCondition", true);
		}
		intent.putExtra("modify_info", info);
		((Activity) context).startActivityForResult(intent, REQUEST_MODIFY_SUBSCRIBE);
	}

	/**
	 * Runs every view change after a network result; each case closes the loading dialog and,
	 * where it runs, calls refreshFinish with 0 after a load and 1 after a failure.
	 */
	private class SubscribedChancesHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCCESS:
				// A load can still leave no groups, for example in the chance flow when every
				// entry has type 2, so the empty state is chosen here as well.
				if (subscribeGroups.isEmpty()) {
					noDataLayout.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
				}
				emptyNetErrorLayout.setVisibility(View.GONE);
				// Every group is expanded so that its children show without a tap.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
				adapter.notifyDataSetChanged();
				closeLoadingDialog();
				if (null != refreshLayout) {
					refreshLayout.refreshFinish(0);
				}
				break;
			case MSG_EMPTY_LIST:
				noDataLayout.setVisibility(View.VISIBLE);
				emptyNetErrorLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.GONE);
				closeLoadingDialog();
				if (null != refreshLayout) {
					refreshLayout.refreshFinish(0);
				}
				break;
			case MSG_LOAD_FOLLOW_CORP:
				loadFollowCorps();
				break;
			case MSG_LOAD_FAILED:
				emptyNetErrorLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				if (null != refreshLayout) {
					refreshLayout.refreshFinish(1);
				}
				break;
			case MSG_REQUEST_FAILED:
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				if (null != refreshLayout) {
					refreshLayout.refreshFinish(1);
				}
				break;
			case MSG_DELETE_SUCCESS:
				// After a delete the empty state shows only once the last group is gone; the
				// broadcast then tells other screens to refresh their lists.
				if (subscribeGroups.size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.GONE);
					emptyNetErrorLayout.setVisibility(View.GONE);
				}
				getApplicationContext().sendBroadcast(new Intent("action_update_main_list"));
				adapter.notifyDataSetChanged();
				closeLoadingDialog();
				break;
			case MSG_DELETE_FAILED:
				closeLoadingDialog();
				break;
			case MSG_CONNECT_ERROR:// 网络错误的处理
				emptyNetErrorLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				showConnectErrorView();
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				if (null != refreshLayout) {
					refreshLayout.refreshFinish(1);
				}
				break;
			default:
				break;
			}
		}
	}

	//删除订阅的请求参数
	class DeletRequest extends BaseRequest {
		long filterId;
	}
}
