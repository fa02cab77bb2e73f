/*
 * Shows one campus talk: onCreate reads the schedule and invitation extras, sets the bottom bar
 * either to a sign-up button or to accept/ignore invitation buttons, then requests the talk detail
 * and a share banner. Network callbacks never touch views themselves; they post message codes to
 * MessageHandler, which binds data, shows toasts and opens or closes the loading dialog. The
 * shared field campusDetail is written by the detail callback and read by the handler, click
 * handlers and the share dialog, so most actions do nothing until it is set. Accepting, ignoring
 * and signing up each send a request whose result comes back through the same handler.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.AcceptInviteBean;
import com.cytavo.official.bean.CampusDetailBean;
import com.cytavo.official.bean.CompanyIntroduceBean;
import com.cytavo.official.bean.RefuseInviteBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.event.SharePanelBannerApi;
import com.cytavo.official.eventbus.AcceptInviteEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宣讲会详情页面
 */
public class CampusDetailUI extends BaseCustomTitleActivity implements View.OnClickListener {
	public static final String TAB_INDEX = "tab_index";

	public static final int INDEX_FIRST = 0;
	public static final int INDEX_SECOND = 1;
	public static final int INDEX_THIRD = 2;
	public static final int INDEX_FOURTH = 3;
	public static final int INDEX_FIFTH = 4;

	/**
	 * Intent extra key for the schedule id, both when this screen is opened and when it opens the
	 * registration and project screens.
	 */
	public static final String SCHOOL_ID = "school_id";
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final int MODE_THIRD = 2;
	public static final String KEY_RECR = "recr";

	private static final String TAG = "CampusDetailUI";

	/**
	 * Posted by applyCampus on a zero response code and by SetPageReceiver, both to show the
	 * signed-up state.
	 */
	private static final int MSG_HIDE_LOADING_IMAGE = 5;
	private static final int MSG_MARK_SIGNED_UP = 6;

	/**
	 * Request type 0, which makes CampusDetailCallback post MSG_CLOSE_LOADING when the request
	 * ends.
	 */
	private static final int REQUEST_INITIAL = 0x00;
	/**
	 * These are decimal 17001 to 17007 (0x4269 = 17001, 0x426f = 17007). The network callbacks
	 * post them to the handler.
	 */
	private static final int MSG_SHOW_LOADING = 0x4269;
	private static final int MSG_LOAD_CORP = 0x426a;
	private static final int MSG_SYSTEM_ERROR = 0x426b;
	private static final int MSG_CLOSE_LOADING = 0x426c;
	private static final int MSG_TYPE_ONE_FINISHED = 0x426d;
	private static final int MSG_TYPE_TWO_FINISHED = 0x426e;
	private static final int MSG_DETAIL_LOADED = 0x426f;
	// 网络错误
	private static final int MSG_NETWORK_ERROR = 999999;
	// 无网络
	private static final int MSG_NETWORK_NULL = 888888;
	// 数据为空
	private static final int MSG_DATA_NULL = 777777;
	// 结束
	private static final int MSG_FINISHED = 666666;
	private static final int LOAD_TYPE_FIRST = 0;
	private static final int LOAD_TYPE_SECOND = 1;
	private static final int LOAD_TYPE_THIRD = 2;

	/**
	 * Assigned in initViews, but each request method fetches its own NetworkManager instance.
	 */
	private NetworkManager networkManager;
	private boolean hasLoaded;
	private RequestData requestData;
	private boolean detailFinished;
	private String extraInfo;
	private ImageView loadingImage, scheduleIcon, redPacketView; // BottomBar中的日程
	private AppPreferences preferences; // 操作SharedPreferences
	private Context mContext;

	private TextView titleText, locationText, timeText, explainText, surpriseText, projectListText, applyText,
			inviteText; // 讲座内容界面
	private ImageView corpLogoView;
	private RelativeLayout rootView;
	private View bottomInviteLayout, ignoreLayout, acceptInviteLayout;
	LinearLayout applyLayout;
	private String shareLogoUrl; // 分享图标
	/**
	 * Set by bindCampusData when the user has signed up or the begin time has passed; onClick then
	 * ignores the sign-up button.
	 */
	private boolean applyDisabled; // 是否已报名或已截止
	private String inviteIdText;
	private Boolean fromInvite;
	private int scheduleId; // 讲座ID
	private int invitationId; // 邀请ID
	/**
	 * 1 means accepted and 2 means ignored, both in the extras read in onCreate and after a
	 * successful invite request.
	 */
	private int invitationStatus;// 邀请的状态
	private Boolean invitationExpired;
	private CampusDetailBean campusDetail;
	private CompanyIntroduceBean companyIntroduce;
	/**
	 * Position passed in by the opener and sent back in the read broadcast and the
	 * AcceptInviteEvent.
	 */
	private int clickIndex;// 点击的是哪一个
	/**
	 * Read from the "isHandle" extra with a default of true; only false makes a loaded detail mark
	 * the invitation read.
	 */
	private boolean handled;// 有无处理
	private int inviteAction = 0;// 0表示接受邀请，1表示忽略邀请
	private int page = 1;
	private int pageSize = 30;

	/**
	 * Both posted by InviteResultCallback; inviteAction, set before the request, decides how the
	 * handler reacts.
	 */
	private static final int MSG_INVITE_SUCCESS = 0x1b;
	private static final int MSG_INVITE_FAILED = 0x1c;
	private AnimationDrawable redPacketAnim;
	private MessageHandler handler = new MessageHandler();
	private ShareDialog shareDialog; // 分享dialog

	/**
	 * Stays null until the banner request succeeds, and is handed to every share dialog built
	 * after that.
	 */
	private SharePanelBannerResBean bannerBean;

	private SetPageReceiver pageReceiver;
	private int sourceType = 0;

	/**
	 * Each detail request gets its own instance, so hasFailed and the request type belong to that
	 * request alone. The parsed detail goes into the activity's campusDetail and MSG_DETAIL_LOADED
	 * hands binding to the handler.
	 */
	class CampusDetailCallback implements ResponseListener {
		private int requestType;
		private boolean showLoading;
		private boolean hasFailed = false;

		public CampusDetailCallback(int i, boolean flag) {
			requestType = i;
			showLoading = flag;
		}

		@Override
		public void onWait() {
			// When handleFailure has already run, it has posted the closing message for this
			// request type, so it is not posted a second time here. The handler
			// ignores MSG_FINISHED. requestType 0 posts MSG_CLOSE_LOADING, which closes the loading
			// dialog. Types 1 and 2 map to messages that do nothing.
			if (!hasFailed) {
				detailFinished = true;
				handler.sendEmptyMessage(MSG_FINISHED);
				switch (requestType) {
				default:
					break;
				case 0:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case 1:
					Message message1 = handler.obtainMessage();
					message1.what = MSG_TYPE_ONE_FINISHED;
					handler.sendMessage(message1);
					break;
				case 2:
					handler.sendEmptyMessage(MSG_TYPE_TWO_FINISHED);
					break;
				}
			}
		}

		@Override
		public void onStart2() {
			// onCreate passes true, so the first detail load shows the loading dialog.
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			// Assigned even when parsing yields null, so a failed response replaces any detail
			// already held.
			campusDetail = JsonUtil.parseCampusDetail(json);
			if (campusDetail != null) {
				Message message = handler.obtainMessage();
				message.what = MSG_DETAIL_LOADED;
				message.arg1 = requestType;
				handler.sendMessage(message);
			} else {
				if (campusDetail == null) {
					// handleFailure sets hasFailed before the system-error toast is queued, so the
					// later onWait adds no second closing message.
					handleFailure();
					handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
				} else {
					handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
				}
			}
		}

		@Override
		public void onComplete() {
			// Shown to the user as the no-network toast.
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		@Override
		public void onError2(NetworkException exception) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		/**
		 * Posts the same closing message as onWait for this request type and records that it did
		 * so.
		 */
		private void handleFailure() {
			hasFailed = true;
			switch (requestType) {
			default:
				break;
			case 0:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case 1:
				Message message1 = handler.obtainMessage();
				message1.what = MSG_TYPE_ONE_FINISHED;
				handler.sendMessage(message1);
				break;
			case 2:
				handler.sendEmptyMessage(MSG_TYPE_TWO_FINISHED);
				break;
			}
		}
	}

	/**
	 * Mirrors CampusDetailCallback for the company request: the parsed result goes into
	 * companyIntroduce, and MSG_DETAIL_LOADED is posted when campusDetail is non-null, so success
	 * rebinds the campus detail. Unlike the detail callback, onWait leaves detailFinished alone
	 * and the failure path posts no system-error toast.
	 */
	class CompanyIntroCallback implements ResponseListener {
		private int requestType;
		private boolean showLoading;
		private boolean hasFailed = false;

		public CompanyIntroCallback(int i, boolean flag) {
			requestType = i;
			showLoading = flag;
		}

		@Override
		public void onWait() {
			if (!hasFailed) {
				handler.sendEmptyMessage(MSG_FINISHED);
				switch (requestType) {
				default:
					break;
				case 0:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case 1:
					Message message1 = handler.obtainMessage();
					message1.what = MSG_TYPE_ONE_FINISHED;
					handler.sendMessage(message1);
					break;
				case 2:
					handler.sendEmptyMessage(MSG_TYPE_TWO_FINISHED);
					break;
				}
			}
		}

		@Override
		public void onStart2() {
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			companyIntroduce = JsonUtil.parseCompanyIntroduce(json);
			if (campusDetail != null) {
				Message message = handler.obtainMessage();
				message.what = MSG_DETAIL_LOADED;
				message.arg1 = requestType;
				handler.sendMessage(message);
			} else {
				if (campusDetail == null) {
					// Only the closing message for this request type is posted here; no toast is
					// shown.
					handleFailure();
				} else {
					handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
				}
			}
		}

		@Override
		public void onComplete() {
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		@Override
		public void onError2(NetworkException exception) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		private void handleFailure() {
			hasFailed = true;
			switch (requestType) {
			default:
				break;
			case 0:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case 1:
				Message message1 = handler.obtainMessage();
				message1.what = MSG_TYPE_ONE_FINISHED;
				handler.sendMessage(message1);
				break;
			case 2:
				handler.sendEmptyMessage(MSG_TYPE_TWO_FINISHED);
				break;
			}
		}
	}

	/**
	 * One instance is created per accept or refuse request. Its empty onWait and onStart2 mean
	 * these requests show no loading dialog.
	 */
	class InviteResultCallback implements ResponseListener {
		@Override
		public void onWait() {
		}

		@Override
		public void onStart2() {
		}

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			try {
				JSONObject jsResult = new JSONObject(json);
				// getString throws when "result" is missing; the catch logs it and posts nothing,
				// so the bar stays as it was. For example {"result":"true"} posts success, while
				// "false" or an empty string posts failure.
				String result = jsResult.getString("result");
				if (TextUtil.isEmpty(result) || !result.equals("true")) {
					handler.sendEmptyMessage(CampusDetailUI.MSG_INVITE_FAILED);
				} else {
					handler.sendEmptyMessage(CampusDetailUI.MSG_INVITE_SUCCESS);
				}

			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}
		}

		@Override
		public void onComplete() {
			showNetworkNullToast();
		}

		@Override
		public void onError2(NetworkException exception) {
			showNetworkNullToast();
		}

		private void showNetworkNullToast() {
			// Moves the toast onto the UI thread whichever thread calls the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastFactory.showToast(mContext, getString(R.string.network_null));
				}
			});
		}
	}

	/**
	 * Built by the field initializer with Handler's no-argument constructor, so it runs on the
	 * looper of the thread creating the activity. Every view update from a network callback passes
	 * through here.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE_LOADING_IMAGE: // 隐藏Loading
				loadingImage.setVisibility(View.GONE);
				break;
			case MSG_MARK_SIGNED_UP: // 单纯改变标签，而不上传服务器
				// Gives the same look as bindCampusData's signed-up branch but leaves
				// applyDisabled false; onClick still stops a second sign-up because the label then
				// equals campus_suss.
				applyText.setText(getResources().getString(R.string.campus_suss));
				applyText.setTextColor(getResources().getColor(R.color.gray));
				scheduleIcon.setVisibility(View.GONE);
				findViewById(R.id.layout_bg).setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
				applyLayout.setEnabled(false);
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_LOAD_CORP:
				// Dereferences campusDetail, so this message only makes sense once the detail is
				// loaded.
				RequestDataCorp corp = new RequestDataCorp();
				corp.corpId = campusDetail.getCorpId();
				requestCorpInfo(corp, 0, true);
				break;
			case MSG_SYSTEM_ERROR:
				ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
				break;
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_TYPE_ONE_FINISHED:
				break;
			case MSG_TYPE_TWO_FINISHED:
				break;
			case MSG_DETAIL_LOADED:
				// The share button becomes visible only once the detail has loaded.
				ll_title_share.setVisibility(View.VISIBLE);
				// bindCampusData makes the root view visible, which initViews hid.
				bindCampusData();
				// When the opener passed isHandle=false, the invitation is marked read on the
				// server and clickIndex is broadcast so the invitation list can update that entry.
				if (!handled)// 没有处理
				{
					markInvitationRead(invitationId);
					Intent intent = new Intent(InviteActivity.ACTION_CAMPUS_TALK_READ);
					intent.putExtra("clickIndex", clickIndex);
					sendBroadcast(intent);
				}
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(mContext, getString(R.string.data_null)).show();
				break;
			case MSG_FINISHED:
				break;
			// 处理邀请成功
			case MSG_INVITE_SUCCESS:
				ignoreLayout.setVisibility(View.GONE);
				bottomInviteLayout.setEnabled(false);
				// Accepting sets status 1, greys out the invite bar, posts an AcceptInviteEvent
				// carrying clickIndex, type 3 and the new status, then goes straight to
				// registration for scheduleId.
				if (inviteAction == 0) {
					invitationStatus = 1;
					inviteText.setText("已接受邀请");
					inviteText.setTextColor(getResources().getColor(R.color.footer_text_gray));
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					acceptInviteLayout.setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
					acceptInviteLayout.setEnabled(false);
					AcceptInviteEvent event = new AcceptInviteEvent();
					event.position = clickIndex;
					event.type = 3;
					event.invitation_status = invitationStatus;
					EventBus.getDefault().post(event);
					// 去报名
					Intent intent = new Intent();
					intent.putExtra(SCHOOL_ID, scheduleId);
					intent.setClass(mContext, CareerTalkRegistrationUI.class);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (inviteAction == 1) {
					// Ignoring sets status 2 and greys the bar the same way, but posts no event
					// and opens no screen.
					invitationStatus = 2;
					inviteText.setText("已忽略邀请");
					inviteText.setTextColor(getResources().getColor(R.color.footer_text_gray));
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					acceptInviteLayout.setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
					acceptInviteLayout.setEnabled(false);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.ignor_apply_success),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 处理邀请失败
			case MSG_INVITE_FAILED:
				// The failure toast depends on which action was attempted, read from inviteAction.
				if (inviteAction == 0) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.cant_pub_apply),
							Toast.LENGTH_SHORT).show();
				} else if (inviteAction == 1) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.cant_ignor_apply),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs an analytics event on every resume, not just the first.
		MobclickAgent.onEvent(mContext, getResources().getString(R.string.CHECK_CAMPUS).trim());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before initViews finds views, and scheduleId must
		// be read before initRequestData copies it into the request body.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campusdetail, getString(R.string.campus_detail));
		mContext = this;
		preferences = AppPreferences.getInstance(mContext);
		registerPageReceiver();
		initViews();
		if (getIntent() != null) {
			shareLogoUrl = getIntent().getStringExtra("logourl");
			scheduleId = getIntent().getIntExtra(SCHOOL_ID, 0);
			fromInvite = getIntent().getBooleanExtra("fromInvite", false);
			invitationId = getIntent().getIntExtra("invitationId", 0);
			invitationStatus = getIntent().getIntExtra("invitation_status", 0);
			invitationExpired = getIntent().getBooleanExtra("invitation_expired", false);
			clickIndex = getIntent().getIntExtra("clickIndex", 0);
			// With the default true a loaded detail never triggers the mark-read call.
			handled = getIntent().getBooleanExtra("isHandle", true);// true表示已处理
			initRequestData();
			// Invitation mode swaps the sign-up bar for the accept/ignore bar. An expired
			// invitation greys the bar whatever its status.
			if (fromInvite) {
				bottomInviteLayout.setVisibility(View.VISIBLE);
				applyLayout.setVisibility(View.GONE);
				if (invitationExpired) {
					// 隐藏忽略按钮
					ignoreLayout.setVisibility(View.GONE);
					inviteText.setText("邀请已过期");
					inviteText.setTextColor(getResources().getColor(R.color.footer_text_gray));
					// 设置图标不可视
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					acceptInviteLayout.setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
					acceptInviteLayout.setEnabled(false);
				} else {
					// 已处理
					switch (invitationStatus) {
					case 1:
						// 隐藏忽略按钮
						ignoreLayout.setVisibility(View.GONE);
						inviteText.setText("已接受邀请");
						inviteText.setTextColor(getResources().getColor(R.color.footer_text_gray));
						// 设置图标不可视
						findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
						acceptInviteLayout.setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
						acceptInviteLayout.setEnabled(false);
						break;
					case 2:
						// 隐藏忽略按钮
						ignoreLayout.setVisibility(View.GONE);
						inviteText.setText("已忽略邀请");
						inviteText.setTextColor(getResources().getColor(R.color.footer_text_gray));
						// 设置图标不可视
						findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
						acceptInviteLayout.setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
						acceptInviteLayout.setEnabled(false);
						break;
					}
				}
			}

		}
		initRedPacketClick();
		// Runs after the extras are read, so requestData already holds scheduleId; the banner
		// request runs alongside it, and either may finish first.
		requestCampusDetail(requestData, REQUEST_INITIAL, true);
		requestShareBanner();
	}

	/**
	 * The banner is requested for this scheduleId as a string. Only onSuccess is overridden, so
	 * bannerBean changes only when a non-null banner arrives.
	 */
	private void requestShareBanner() {
		SharePanelBannerApi bannerApi = new SharePanelBannerApi();
		bannerApi.requestBanner(this, 4, String.valueOf(scheduleId), new HttpCallback<SharePanelBannerResBean>() {

			@Override
			public void onSuccess(SharePanelBannerResBean banner) {
				super.onSuccess(banner);
				// A banner that arrives while the dialog is open goes straight into it. It is
				// also stored for the next dialog.
				if (banner != null) {
					bannerBean = banner;
					// A dialog already showing gets the banner at once; later dialogs take it from
					// bannerBean.
					if (shareDialog != null && shareDialog.isShowing()) {
						shareDialog.loadBanner(banner);
					}
				}
			}
		});
	}

	/**
	 * onReceive runs on the main thread and only posts to the handler. The posted message is
	 * handled after onCreate returns, by when initViews has bound the views it changes. onDestroy
	 * unregisters this receiver.
	 */
	private void registerPageReceiver() {
		pageReceiver = new SetPageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cytavo.campus.refresh.notifications.bubbles");
		mContext.registerReceiver(pageReceiver, filter);
	}

	private void requestCampusDetail(RequestData data, int requestType, boolean showLoading) {
		String url = ApiUrls.BASE_URL_CAMPUS + ApiUrls.CAMPUS_DETAIL_PATH;
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		// A new callback per call keeps hasFailed from leaking between requests.
		networkManager.requestSimple(url, JsonUtil.toJson(data), new CampusDetailCallback(requestType, showLoading));
	}

	private void requestCorpInfo(RequestDataCorp data, int requestType, boolean showLoading) {
		String url = ApiUrls.BASE_URL_CORP + ApiUrls.CORP_INFO_PATH;
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		networkManager.requestSimple(url, JsonUtil.toJson(data), new CompanyIntroCallback(requestType, showLoading));
	}

	/**
	 * Must run after setContentView. title_btn_save and ll_title_share are not declared in this
	 * class.
	 */
	private void initViews() {
		redPacketView = (ImageView) findViewById(R.id.gif_red_packet);
		title_btn_save.setBackgroundResource(R.drawable.btn_right_search_selector);
		title_btn_save.setVisibility(View.GONE);
		rootView = (RelativeLayout) findViewById(R.id.rl_rootview);
		// Kept invisible until bindCampusData shows it, so no empty fields appear while loading.
		rootView.setVisibility(View.INVISIBLE);
		// 底部栏日程图标
		scheduleIcon = (ImageView) findViewById(R.id.bottombar_schedule);
		networkManager = NetworkManager.getInstance(mContext);
		// 底部布局
		applyLayout = (LinearLayout) findViewById(R.id.btLayout_applay);
		applyLayout.setOnClickListener(this);
		bottomInviteLayout = findViewById(R.id.rl_bottom_invite);
		// 讲座介绍相关布局
		titleText = (TextView) findViewById(R.id.tv_title);
		locationText = (TextView) findViewById(R.id.tv_location);
		timeText = (TextView) findViewById(R.id.tv_time);
		explainText = (TextView) findViewById(R.id.tv_explain);
		surpriseText = (TextView) findViewById(R.id.tv_suprise);
		projectListText = (TextView) findViewById(R.id.tv_project_list);
		corpLogoView = (ImageView) findViewById(R.id.iv_corp_logo);
		applyText = (TextView) findViewById(R.id.company_introducea);
		inviteText = (TextView) findViewById(R.id.tv_bottom_invite);
		acceptInviteLayout = findViewById(R.id.layout_bottom_invite);
		ignoreLayout = findViewById(R.id.layout_ignore);
		ll_title_share.setOnClickListener(this);
		ignoreLayout.setOnClickListener(this);
		acceptInviteLayout.setOnClickListener(this);
		projectListText.setOnClickListener(this);
		// The cast requires the red-packet ImageView's drawable to be an AnimationDrawable; any
		// other drawable throws ClassCastException here.
		redPacketAnim = (AnimationDrawable) redPacketView.getDrawable();
	}

	/**
	 * 构造宣讲会详情请求参数
	 */
	private void initRequestData() {
		requestData = new RequestData();
		requestData.scheduleId = scheduleId;
	}

	private void initRedPacketClick() {
		redPacketView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until the detail has loaded; the invite page opens without a
				// share button.
				if (campusDetail != null) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", campusDetail.inviteUrl);
					// 邀请页不显示分享按钮
					intent.putExtra("hasShareBtn", false);
					mContext.startActivity(intent);

				}
			}
		});
	}

	/**
	 * 给原生控件绑定实体数据
	 */
	private void bindCampusData() {
		// Does nothing when campusDetail is null. A response code of 106 shows the error view and
		// returns before any field is filled.
		if (campusDetail != null) {
			rootView.setVisibility(View.VISIBLE);
			if (campusDetail.getCode() == 106) {
				showEmptyView(getResources().getString(R.string.detail_error_tip));
				return;
			}
			if (campusDetail.showInviteFlag) {
				redPacketView.setVisibility(View.VISIBLE);
				if (redPacketAnim != null) {
					redPacketAnim.start();
				}
			} else {
				redPacketView.setVisibility(View.GONE);
			}

			titleText.setText(campusDetail.getTitle());

			// Joins school and place with a space: "A Univ" and "Hall 3" give "A Univ Hall 3",
			// while a place alone gives " Hall 3" with a leading space.
			StringBuilder addressBuilder = new StringBuilder();
			if (!TextUtil.isEmpty(campusDetail.getSchoolName())) {
				addressBuilder.append(campusDetail.getSchoolName());
			}
			if (!TextUtil.isEmpty(campusDetail.getPlace())) {
				addressBuilder.append(" " + campusDetail.getPlace());
			}
			locationText.setText(addressBuilder.toString());
			timeText.setText(DateUtil.formatTimeRange(campusDetail.getBeginTime(), campusDetail.getEndTime()));
			explainText.setText(TextUtil.formatContent(campusDetail.getContent()));
			surpriseText.setText(campusDetail.getTags());
			projectListText.setText(campusDetail.getProjectTitle());
			if (campusDetail.isSignUp()) // 已报名
			{
				applyDisabled = true;
				applyText.setText(getResources().getString(R.string.campus_suss));
				applyText.setTextColor(getResources().getColor(R.color.gray));
				scheduleIcon.setVisibility(View.GONE);
				findViewById(R.id.layout_bg).setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
				applyLayout.setEnabled(false);
			} else // 未报名
			{
				applyText.setText(getResources().getString(R.string.baoming));
			}
			// 已截止
			if (System.currentTimeMillis() > campusDetail.getBeginTime()) {
				applyDisabled = true;
				applyText.setText(getResources().getString(R.string.outoftime2));
				applyText.setTextColor(getResources().getColor(R.color.gray));
				scheduleIcon.setVisibility(View.GONE);
				findViewById(R.id.layout_bg).setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
				applyLayout.setEnabled(false);
			}

			if (campusDetail.getCorpLogo() != null) {
				// One placeholder covers loading, empty URI and failure, and the logo is cached in
				// memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
						.showImageOnFail(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY).build();

				ImageLoader.getInstance().displayImage(campusDetail.getCorpLogo(), corpLogoView, options);
			}

		}
	}

	private void markInvitationRead(int invitationId) {
		// Type 1 marks a campus-talk invitation read; the result is not acted on here.
		ReadRequestData reqData = new ReadRequestData();
		reqData.type = 1;
		reqData.invitationId = invitationId;

		mHttpExecutor.execute(ApiUrls.BASE_URL_READ + ApiUrls.INVITE_READ_PATH, reqData, UpdataReadResponseData.class,
				this, null);
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered first so no broadcast can post after teardown. Removing all
		// handler messages afterward stops queued messages from touching views of a destroyed
		// activity.
		unregisterReceiver(pageReceiver);
		closeLoadingDialog();
		if (redPacketAnim != null) {
			redPacketAnim.stop();
			redPacketAnim = null;
		}
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Sign-up is skipped when applyDisabled is set, when the label shows signed-up or
		// out-of-time, or when the detail has not loaded. Paying users go to the registration
		// screen; others sign up directly through applyCampus.
		switch (v.getId()) {
		// 我要去报名
		case R.id.btLayout_applay:
			if (applyDisabled) {
				return;
			}
			MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.SAVE_CAMPUS).trim());
			if (applyText.getText().toString().equals(getResources().getString(R.string.campus_suss))
					|| applyText.getText().toString().equals(getResources().getString(R.string.outoftime))) {
				return;
			}
			if (campusDetail != null) {
				if (campusDetail.getIsPayUser()) // 付费用户
				{
					Intent intent = new Intent();
					intent.putExtra(SCHOOL_ID, scheduleId);
					intent.setClass(mContext, CareerTalkRegistrationUI.class);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					// 报名
					applyCampus();
				}
			}
			break;
		// 打开公司主页
		case R.id.company_name:
			if (campusDetail != null) {
				Intent intent = new Intent(mContext, CompanyIndexUI.class);
				intent.putExtra("from_corp", true);
				intent.putExtra("corpId", campusDetail.getCorpId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_title_btn_share:
			showShareDialog();
			break;
		case R.id.layout_bottom_invite:
			// inviteAction is set before the request so the result handler knows this was an
			// accept; nothing is sent until the detail has loaded.
			inviteAction = 0;
			if (campusDetail != null) {
				AcceptInviteBean bean = new AcceptInviteBean();
				bean.invitationId = invitationId;
				bean.type = 1;
				sendAcceptInvite(bean);
			}
			break;
		case R.id.layout_ignore:
			showRefuseDialog();
			break;
		case R.id.tv_project_list:
			Intent intent = new Intent(mContext, ShoolProDetailUI.class);
			intent.putExtra(SCHOOL_ID, campusDetail.getProjectId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showShareDialog() {
		// 分享参数
		if (TextUtil.isEmpty(shareLogoUrl)) {
			if (campusDetail != null) {
				shareLogoUrl = campusDetail.getCorpLogo();
			}
			if (TextUtil.isEmpty(shareLogoUrl)) {
				shareLogoUrl = "http://www.company.example/logo3.png";
			}
		}
		// Without share info from the server no dialog is shown.
		if (campusDetail == null || campusDetail.cardShareInfo == null) {
			return;
		}
		String title = campusDetail.getTitle() + "，给你美好未来";
		String shareurl = campusDetail.cardShareInfo.url;

		// Stored in the field so a banner arriving later can be loaded into the open dialog.
		shareDialog = new ShareDialog(this, 0);
		shareDialog.setShareContentWithBanner(title, "人生第一份工作就在这里！", shareLogoUrl, -1, shareurl, bannerBean,
				new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				Toast.makeText(CampusDetailUI.this, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				Toast.makeText(CampusDetailUI.this, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
			}

			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}
		});
		shareDialog.show();
	}

	/**
	 * 接受邀请
	 */
	private void sendAcceptInvite(AcceptInviteBean bean) {
		// Shares InviteResultCallback with the refuse request; only inviteAction tells the results
		// apart.
		String url = ApiUrls.BASE_URL_INVITE + ApiUrls.ACCEPT_INVITE_PATH;
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		networkManager.requestSimple(url, JsonUtil.toJson(bean), new InviteResultCallback());
	}

	/**
	 * 拒绝邀请
	 */
	private void sendRefuseInvite(RefuseInviteBean bean) {
		String url = ApiUrls.BASE_URL_INVITE + ApiUrls.REFUSE_INVITE_PATH;
		NetworkManager networkManager = NetworkManager.getInstance(mContext);
		networkManager.requestSimple(url, JsonUtil.toJson(bean), new InviteResultCallback());
	}

	private void applyCampus() {
		// onStart2 shows the loading dialog and onWait closes it; a response code of 0 marks the
		// bar signed up and any other code shows the system-error toast.
		ApplyRequestData data = new ApplyRequestData();
		data.scheduleId = scheduleId;
		data.inviteType = 2;
		data.mobileNumber = 0;
		NetworkManager.getInstance(this).requestSimple(ApiUrls.CAMPUS_APPLY_PATH, JsonUtil.toJson(data),
				new ResponseListener() {
					@Override
					public void onWait() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onStart2() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String json) {
						LogUtil.logInfo("json", "registration  " + json);
						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							handler.sendEmptyMessage(MSG_MARK_SIGNED_UP);
						} else {
							handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
						}
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					@Override
					public void onError2(NetworkException exception) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}
				});
	}

	/**
	 * 提示选择拒绝理由
	 */
	private void showRefuseDialog() {
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			final String[] items = { "对公司不感兴趣", "对内容不感兴趣", "时间不合适", "地点不合适", "其他" };
			builder.setTitle("拒绝理由");
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RefuseInviteBean bean = new RefuseInviteBean();
					// 1、对公司没兴趣；2、对内容没兴趣；3、时间不合适；4、地点不合适；0、其他
					bean.reason = 0;// 默认
					bean.type = 1;
					bean.invitationId = invitationId;

					switch (which) {
					case 0:
						bean.reason = 1;
						inviteAction = 1;
						break;
					case 1:
						bean.reason = 2;
						inviteAction = 1;
						break;
					case 2:
						bean.reason = 3;
						inviteAction = 1;
						break;
					case 3:
						bean.reason = 4;
						inviteAction = 1;
						break;
					case 4:
						bean.reason = 0;
						inviteAction = 1;
						break;
					default:
						break;
					}
					sendRefuseInvite(bean);
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Body of the detail request, serialized by JsonUtil.toJson.
	 */
	class RequestData extends BaseRequest {
		int scheduleId;
	}

	class RequestDataCorp extends BaseRequest {
		long corpId;
	}

	class ApplyRequestData extends BaseRequest {
		int scheduleId;
		int inviteType;
		int mobileNumber;
	}

	/**
	 * Response type passed to mHttpExecutor for the mark-read call.
	 */
	class UpdataReadResponseData extends BaseResponse {
		boolean result;
	}

	class ReadRequestData extends BaseRequest {

		int type;
		int invitationId;

	}

	/**
	 * Marks the sign-up bar as signed up when the refresh-bubbles broadcast arrives, without any
	 * server call.
	 */
	public class SetPageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction().equals("com.cytavo.campus.refresh.notifications.bubbles")) {
				handler.sendEmptyMessage(MSG_MARK_SIGNED_UP);
			}
		}
	}
}
