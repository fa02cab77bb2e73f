/*
 * Shows one recruiting project's details in an activity and lets the user favorite it, open its
 * apply page, and accept or refuse an invitation tied to it. onCreate finds the views, reads the
 * project id and invitation state from intent extras, then requests the project. The callbacks of
 * the detail, favorite and invitation requests pass their outcomes to ProjectMessageHandler as
 * message codes, and the handler updates the views on the activity's thread. The parsed
 * SchoolProBean in projectBean is the shared state that the handler, the click handlers and the
 * red-packet listener read once it has arrived. pendingAction records whether the last invitation
 * request was an accept or a refusal, because both use the same response listener.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.EnterpriseInfo;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SchoolProBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.eventbus.AcceptInviteEvent;
import com.cytavo.official.eventbus.ProjectFavEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.MyScrollView;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoolProDetailUI extends BaseCustomTitleActivity implements
		View.OnClickListener {
	public static final String TAG = "PramayPostionDetailUI";
	public static final String SCHOOL_ID_KEY = "school_id";

	private Context mContext;
	private int defaultWidth = 135;
	private int defaultHeight = 98;
	private LinearLayout rootContainer;
	private View placeholderView;
	private RelativeLayout rootLayout;
	private TextView jobNameView;
	private TextView titleView;
	private TextView applyTextView;
	private TextView saveTextView;
	private ImageView saveIcon;
	private View saveLayout;
	private TextView createTimeView;

	private TextView placeView;
	private TextView timeView;
	private TextView companyNameView;

	private LinearLayout companyLayout;
	private LinearLayout discussLayout;
	private LinearLayout jobLayout;
	private TextView discussCountView;

	private WebView detailWebView;

	private LinearLayout interviewStrategyLayout;
	private TextView interviewCountView;
	private TextView strategyCountView;

	private View wangshenLayout;
	private View bishiLayout;
	private View mianshiLayout;
	private TextView wangshenTitle;
	private TextView bishiTitle;
	private TextView mianshiTitle;
	private TextView wangshenTime;
	private TextView bishiTime;
	private TextView mianshiTime;

	private static final int STAGE_WANGSHEN = 0;
	private static final int STAGE_BISHI = 1;
	private static final int STAGE_MIANSHI = 2;
	
	private String logoUrl;
	private int overState;
	/**
	 * Set from the "fromInvite" extra, defaulting to false. When true, onCreate shows the
	 * invitation bottom bar in place of the normal one.
	 */
	private Boolean isFromInvite;
	private int invitationId;
	/**
	 * Project id from the SCHOOL_ID_KEY extra. It is also the id sent by the favorite add and
	 * remove requests, as a decimal string.
	 */
	int schoolId;

	private MyScrollView scrollView;
	private int scrollOffset;
	private boolean isFlagged;
	private boolean isRequesting;
	private AppPreferences sessionManager;
	private User currentUser;
	String filePath;

	private DatabaseManager localDataManager;
	private EnterpriseInfo enterpriseInfo;
	private SchoolProBean projectBean;
	private boolean isFavorite;
	private boolean isApplied;
	TextView statusView;

	private boolean isLoaded;
	public static String sharedTag;
	private String shareContent;
	private String shareUrl;
	private ArrayList<String> imageUrls;
	private ArrayList<String> labels;
	private ArrayList<EnterpriseInfo.ImageInfo> images;
	private String shareTitle;
	/**
	 * 0 after the accept request is sent and 1 after a refusal reason is chosen.
	 * MSG_INVITE_SUCCESS and MSG_INVITE_FAIL read it to tell which request just finished, because
	 * InviteResponseListener reports both the same way.
	 */
	private int pendingAction;
	/**
	 * Every message code below is a `what` value for ProjectMessageHandler. MSG_TIMEOUT has no
	 * case there, so the handler's default branch takes it and nothing changes on screen.
	 */
	private static final int MSG_COLLECT_SUCCESS = 1;
	private static final int MSG_COLLECT_FAIL = 2;
	private static final int MSG_UNCOLLECT_SUCCESS = 3;
	private static final int MSG_UNCOLLECT_FAIL = 4;

	static final int MSG_ACTION_ONE = 2000;
	static final int MSG_ACTION_TWO = 2001;
	static final int MSG_ACTION_THREE = 2002;

	private static final int MSG_INVITE_SUCCESS = 27;
	private static final int MSG_INVITE_FAIL = 28;
	private static final int MSG_UPDATE_VIEW = 18;

	private static final int MSG_PROJECT_LOADED = 16001;
	private static final int MSG_APPLY_SUCCESS = 16009;
	private static final int MSG_EXTRA_APPLY = 169999;

	private static final int MSG_SYSTEM_ERROR = 16002;
	private static final int MSG_REQUEST_START = 16003;
	private static final int MSG_REQUEST_END = 16005;
	private static final int MSG_NETWORK_ERROR_ALT = 999999;
	private static final int MSG_NULL_NETWORK = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_TIMEOUT = 666666;
	private static final int MSG_REQUEST_TIMEOUT = 555555;

	private static final int MSG_SHOW_PROGRESS = 11013;
	private static final int MSG_CONCERN_FAIL = 11005;
	private static final int MSG_HIDE_PROGRESS = 11012;

	private static final int MSG_MAIL_SUCCESS = 11015;
	private static final int MSG_MAIL_FAIL = 11016;
	private static final int MSG_HREF_SUCCESS = 11007;
	private static final int MSG_HREF_FAIL = 11018;
	private static final int MSG_SHARE_SUCCESS = 11019;
	private static final int MSG_SHARE_FAIL = 11020;

	private int noneIndex = -1;
	private String pendingUrl = null;

	/**
	 * Created during field initialization, so it is bound to the Looper of the thread that
	 * constructs the activity. Network callbacks post here rather than touching views directly.
	 */
	private ProjectMessageHandler messageHandler = new ProjectMessageHandler();

	private LinearLayout infoLayout;
	private LinearLayout extraLayout;

	private View backgroundView;

	private int defaultState = 0;
	/**
	 * From the "invitation_status" extra. 0 leaves the accept and ignore buttons active, 1 is set
	 * after a successful accept and 2 after a successful refusal. onClick uses it to choose
	 * between sending an accept and opening the apply page.
	 */
	private int invitationStatus;
	private Boolean isInvitationExpired;
	private TextView inviteButtonText;
	private View bottomBar;
	private View bottomInviteBar;
	private View bottomInviteLayout;
	private View ignoreLayout;

	private AnimationDrawable redPacketAnimation;
	private  ImageView redPacketIcon;

	private int clickIndex;
	private boolean shouldHandle;
	/**
	 * Only stores the user. No shown code reads currentUser.
	 */
	public void setCurrentUser(User localUser2) {
		currentUser = localUser2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prodetail, getString(R.string.pro_detail_title));
		mContext = this;
		// initViews must run before the intent is read, because the invitation branch below calls
		// setVisibility and setText on views that initViews looks up.
		initViews();
		initListeners();
		initData();

		// Every extra has a default. A missing SCHOOL_ID_KEY leaves schoolId at 0, and the detail
		// request is still sent with that id.
		if (getIntent() != null) {
			logoUrl = getIntent().getStringExtra("logourl");
			overState = getIntent().getIntExtra("isOver", 0);
			schoolId = getIntent().getIntExtra(SCHOOL_ID_KEY, 0);
			isFromInvite = getIntent().getBooleanExtra("fromInvite", false);
			invitationId = getIntent().getIntExtra("invitationId", 0);
			invitationStatus = getIntent()
					.getIntExtra("invitation_status", 0);
			isInvitationExpired = getIntent().getBooleanExtra(
					"invitation_expired", false);
			clickIndex = getIntent().getIntExtra("clickIndex", 0);
			shouldHandle = getIntent().getBooleanExtra("isHandle", true);

			// Status 0 keeps the default accept text and the ignore button. Statuses 1 and 2 hide
			// the ignore button and the accept icon and show a finished-state label. Any other
			// value changes nothing.
			if (isFromInvite) {
				bottomInviteBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
				switch (invitationStatus) {
				case 0:
					break;
				case 1:
					ignoreLayout.setVisibility(View.GONE);
					inviteButtonText.setText("已接受邀请");
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					break;
				case 2:
					ignoreLayout.setVisibility(View.GONE);
					inviteButtonText.setText("已忽略邀请");
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					break;
				}

			}
		}

		// Sent after the invitation UI is set up. Its result later drives updateDetailViews, which
		// can overwrite the invite label if the project has expired.
		loadProjectDetail(schoolId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports an analytics event each time the activity resumes. The event id is a string
		// resource with whitespace trimmed.
		MobclickAgent.onEvent(mContext,
				mContext.getResources().getString(R.string.CHECK_PROJECT)
						.trim());
	}

	private void initViews() {

		redPacketIcon = (ImageView)findViewById(R.id.gif_red_packet);
		title_btn_save.setBackgroundResource(R.drawable.btn_right_search_selector);
		title_btn_save.setVisibility(View.GONE);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_rootview);
		// The content stays invisible until updateDetailViews runs with a loaded project whose
		// code is not 106.
		rootLayout.setVisibility(View.INVISIBLE);
		createTimeView = (TextView) findViewById(R.id.showTime);
		jobNameView = (TextView) findViewById(R.id.job_name);
		titleView = (TextView) findViewById(R.id.info_title);

		applyTextView = (TextView) findViewById(R.id.company_introducea);
		saveIcon = (ImageView) findViewById(R.id.iv_save);
		saveTextView = (TextView) findViewById(R.id.tv_save);
		saveLayout = findViewById(R.id.layout_save);
		saveLayout.setOnClickListener(this);

		discussCountView = (TextView) findViewById(R.id.discussiontv);
		interviewCountView = (TextView) findViewById(R.id.interviewExpCount);
		strategyCountView = (TextView) findViewById(R.id.strategyCount);
		discussLayout = (LinearLayout) findViewById(R.id.discuss_layout);
		interviewStrategyLayout = (LinearLayout) findViewById(R.id.mian_strategy_layout);
		companyLayout = (LinearLayout) findViewById(R.id.company_name);
		jobLayout = (LinearLayout) findViewById(R.id.qiuzhiLayout);

		companyLayout.setOnClickListener(this);
		discussLayout.setOnClickListener(this);
		interviewStrategyLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);

		applyTextView.setOnClickListener(this);
		images = new ArrayList<EnterpriseInfo.ImageInfo>();
		imageUrls = new ArrayList<String>();
		labels = new ArrayList<String>();

		detailWebView = (WebView) findViewById(R.id.recr_detail_webview);

		initWebView();

		placeView = (TextView) findViewById(R.id.pro_place);
		companyNameView = (TextView) findViewById(R.id.project_tv_company);
		timeView = (TextView) findViewById(R.id.time);

		companyNameView.setOnClickListener(this);

		wangshenLayout = findViewById(R.id.layout_wangshen);
		bishiLayout = findViewById(R.id.layout_bishi);
		mianshiLayout = findViewById(R.id.layout_mianshi);
		wangshenTitle = (TextView) findViewById(R.id.tv_wangshen);
		bishiTitle = (TextView) findViewById(R.id.tv_bishi);
		mianshiTitle = (TextView) findViewById(R.id.tv_mianshi);
		wangshenTime = (TextView) findViewById(R.id.tv_wangshen_time);
		bishiTime = (TextView) findViewById(R.id.tv_bishi_time);
		mianshiTime = (TextView) findViewById(R.id.tv_mianshi_time);

		bottomBar = findViewById(R.id.rl_bottom);
		bottomInviteBar = findViewById(R.id.rl_bottom_invite);

		backgroundView = findViewById(R.id.layout_bg);
		backgroundView.setOnClickListener(this);

		inviteButtonText = (TextView) findViewById(R.id.tv_bottom_invite);
		bottomInviteLayout = findViewById(R.id.layout_bottom_invite);
		ignoreLayout = findViewById(R.id.layout_ignore);
		ignoreLayout.setOnClickListener(this);
		bottomInviteLayout.setOnClickListener(this);

		// Casts the ImageView's drawable, so the layout must give it an AnimationDrawable or a
		// ClassCastException follows. The animation is started only when the project's
		// showInviteFlag is set, and it is stopped in onDestroy.
		redPacketAnimation = (AnimationDrawable)redPacketIcon.getDrawable();
	}

	private void initListeners() {
		// Opens the project's inviteUrl in WebViewActivity with sharing turned off. Taps before
		// the detail has loaded do nothing because projectBean is still null.
		redPacketIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(projectBean!=null){
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url",projectBean.inviteUrl);
					intent.putExtra("hasShareBtn", false);
					mContext.startActivity(intent);

				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = detailWebView.getSettings();

		// JavaScript must be on for the onload script that updateDetailViews injects into wrapped
		// content to set every element's font size.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultFontSize(18);

		// Narrow columns with no wide viewport and overview mode make the page lay out at the
		// device width. This matches the viewport meta tag added to wrapped content.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);

		detailWebView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// Every link leaves the WebView. mailto: links go to a chooser with ACTION_SENDTO, and
			// any other URL goes to ACTION_VIEW. Returning true in both cases means the WebView
			// itself never navigates.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:")) {
					Uri uri = Uri.parse(url);

					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(Intent.createChooser(intent, "send"));

				} else {
					// When no activity can open the URL, the exception from startActivity is
					// swallowed and the tap does nothing.
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
				return true;
			}
		});

		detailWebView.setWebChromeClient(new WebChromeClient() {

			// Console messages from the page are dropped.
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {

			}
		});

		// A download started by the page is handed to an external ACTION_VIEW handler instead of
		// being fetched here.
		detailWebView.setDownloadListener(new DownloadStartListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the red-packet animation so it does not keep running after the activity is gone.
		if (redPacketAnimation!=null){
			redPacketAnimation.stop();
			redPacketAnimation=null;
		}
		System.gc();
		if (messageHandler != null) {
			// A null token removes every pending message. A network result that arrives after
			// destroy then cannot reach views that no longer exist.
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	private void initData() {
		enterpriseInfo = new EnterpriseInfo();
		localDataManager = new DatabaseManager(mContext);
		// AppPreferences is a per-process instance taken from the context. This activity does not
		// own it.
		sessionManager = AppPreferences.getInstance(mContext);

		images = new ArrayList<EnterpriseInfo.ImageInfo>();
		imageUrls = new ArrayList<String>();
		labels = new ArrayList<String>();
	}

	private void loadProjectDetail(int schoolId) {
		PositionRequestBean requestBean = new PositionRequestBean();
		// invitationId is sent as a string, so a project opened without an invitation sends "0".
		requestBean.projectId = schoolId;
		requestBean.invitationId = String.valueOf(invitationId);
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.PROJECT_BASE + ApiUrls.PROJECT_DETAIL,
				JsonUtil.toJson(requestBean),
				new ResponseListener() {
					// Set only by markFinished, which runs when the result fails to parse, in
					// onComplete and in onError2. A successful parse leaves it false, so onWait
					// then also queues MSG_TIMEOUT.
					private boolean finished = false;

					@Override
					public void onStart2() {
						messageHandler.sendEmptyMessage(MSG_REQUEST_START);
					}

					@Override
					public void onResult2(String result) {

						LogUtil.logInfo("json", "json=" + result);
						// Assigned on the network callback's thread and read later by the handler
						// and by click handlers on the main thread.
						projectBean = JsonUtil
								.parseSchoolPro(mContext, result);
						if (projectBean != null) {

							messageHandler
									.sendEmptyMessage(MSG_PROJECT_LOADED);
						} else {
							// This message carries no obj, so its handler case shows nothing. The
							// toast the user sees for an unparsable result is the data_null one
							// queued by markFinished just after it.
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_REQUEST_TIMEOUT;
							messageHandler.sendMessage(msg);

							markFinished();

						}
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_REQUEST_END);
						if (!finished) {
							messageHandler.sendEmptyMessage(MSG_TIMEOUT);
						}
					}

					@Override
					public void onComplete() {
						// Queues the network_null toast, and markFinished then queues the
						// data_null toast, so this path shows two toasts in that order.
						messageHandler
								.obtainMessage(MSG_NULL_NETWORK)
								.sendToTarget();
						markFinished();
					}

					@Override
					public void onError2(NetworkException e) {
						messageHandler.obtainMessage(
								MSG_NETWORK_ERROR_ALT)
								.sendToTarget();
						markFinished();
					}

					private void markFinished() {
						finished = true;
						messageHandler.sendEmptyMessage(MSG_DATA_NULL);
					}

				});
	}

	/**
	 * Newlines become <br> only after < and > are escaped, so the inserted tags survive. For
	 * example "a<b\nc" becomes "a&lt;b<br>c". replaceAll takes a regex, but none of these
	 * characters is special in one. A null str throws.
	 */
	public String escapeHtml(String str) {
		// "&" first so the entities added below are not escaped again
		String result = str.replaceAll("&", "&amp;");
		result = result.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		// Each space becomes its own entity, so runs of spaces survive HTML's collapsing. For
		// example, "a  b" becomes "a&nbsp;&nbsp;b".
		result = result.replaceAll(" ", "&nbsp;");
		result = result.replaceAll("\n", "<br>");
		return result;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the view that was tapped. Each view is registered with this
		// listener in initViews.
		switch (v.getId()) {
		case R.id.company_introducea:
		case R.id.layout_bg:
			// Used for both the apply text and the background layout. An apply URL takes
			// precedence and opens in the in-app web view. Without one, the online-apply activity
			// opens only when the project allows online applying, and otherwise the tap does
			// nothing.
			if(!TextUtil.isEmpty(projectBean.getApplyUrl())) {
				openApplyWebView();
			} else {
				if (projectBean.getIsOnlineApply()) {
					Intent intent = new Intent();
					intent.setClass(mContext, OnlineApplyJobsActivity.class);
					intent.putExtra("corpid", projectBean.getCorpId());
					startActivity(intent);
				}
			}
			break;
		case R.id.company_name:
			if (projectBean != null) {
				Intent intent = new Intent(mContext, CompanyIndexUI.class);
				intent.putExtra("from_corp", true);
				// The corp id is stored as a long extra, so the receiving activity must read it
				// with getLongExtra.
				intent.putExtra("corpId", (long) projectBean.getCorpId());
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.discuss_layout:
			// A corp id of 0 or less means there is no company, so the discussion list is not
			// opened.
			if (projectBean != null && projectBean.getCorpId() > 0) {
				Intent intent = new Intent(mContext, DissListByTopicIdUI.class);
				intent.putExtra("corpId", (long) projectBean.getCorpId());
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.layout_bottom_invite:
			switch (invitationStatus) {
			// While the invitation is pending, a tap sends the accept request. pendingAction is
			// set first so the handler can later read it as an accept.
			case 0:
				pendingAction = 0;
				AcceptBean acceptBean = new AcceptBean();
				acceptBean.invitationId = invitationId;
				acceptBean.type = 0;
				sendAcceptInvite(acceptBean);
				break;
			case 1:
			case 2:
				// Once the invitation has been accepted or ignored, the button acts like the apply
				// button: it opens the apply URL if there is one, and otherwise opens online apply
				// when the project allows it.
				if(!TextUtil.isEmpty(projectBean.getApplyUrl())) {
					openApplyWebView();
				} else {
					if (projectBean.getIsOnlineApply()) {
						Intent intent = new Intent();
						intent.setClass(mContext, OnlineApplyJobsActivity.class);
						intent.putExtra("corpid", projectBean.getCorpId());
						startActivity(intent);
					}
				}
				break;
			default:
				break;
			}

			break;
		case R.id.layout_ignore:
			showRefuseDialog();
			break;
		case R.id.layout_save:
			// Chooses add or remove from the local isFavorite flag. The flag changes only when the
			// success message is handled, so it follows the server's answer. The analytics event
			// is sent only when adding.
			if (isFavorite) {
				removeFromFavorites("" + schoolId);

			} else {
				addToFavorites("" + schoolId);
				MobclickAgent.onEvent(mContext, mContext.getResources()
						.getString(R.string.SAVE_PROJECT).trim());
			}
			break;
		case R.id.mian_strategy_layout:
			if (projectBean != null) {
				Intent intent = new Intent(mContext, MianJinListUI.class);
				intent.putExtra("corpId", (long) projectBean.getCorpId());
				startActivity(intent);
			}
			break;
		case R.id.project_tv_company:
			Intent intent=new Intent(mContext,CompanyIndexUI.class);
			intent.putExtra("corpId", (long) projectBean.getCorpId());
			startActivity(intent);
			break;
		case R.id.qiuzhiLayout:
			if (projectBean != null && projectBean.getCorpId() > 0) {
				Intent intent1 = new Intent();
				intent1.putExtra("corpId", (long) projectBean.getCorpId());
				intent1.setClass(mContext, CompanyStrategyActivity.class);
				this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				startActivity(intent1);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 接受邀请
	 *
	 * @param bean
	 */
	private void sendAcceptInvite(AcceptBean bean) {
		// The outcome reaches ProjectMessageHandler as MSG_INVITE_SUCCESS or MSG_INVITE_FAIL
		// through InviteResponseListener, and pendingAction must already be 0.
		NetworkManager.getInstance(mContext).requestSimple(
				ApiUrls.INVITATION_BASE + ApiUrls.INVITATION_ACCEPT,
				JsonUtil.toJson(bean), new InviteResponseListener());
	}

	/**
	 * 忽略邀请
	 *
	 * @param bean
	 */
	private void sendRefuseInvite(RefuseBean bean) {
		// Shares InviteResponseListener with the accept request. showRefuseDialog sets
		// pendingAction to 1 before calling this, so the handler shows the refusal outcome.
		NetworkManager.getInstance(mContext).requestSimple(
				ApiUrls.INVITATION_BASE + ApiUrls.INVITATION_REFUSE,
				JsonUtil.toJson(bean), new InviteResponseListener());
	}

	private void openApplyPage() {
		// Reached only through MSG_EXTRA_APPLY in the handler.
		openApplyWebView();
	}

	private void openApplyWebView() {
		// Does nothing until the project has loaded or when it has no apply URL. The page opens
		// with a title from a string resource and with the share button on.
		if (projectBean != null&& !TextUtil.isEmpty(projectBean.getApplyUrl())) {
			Intent intent = new Intent();
			intent.setClass(mContext, WebViewActivity.class);
			intent.putExtra("url", projectBean.getApplyUrl());
			intent.putExtra("title",
					mContext.getResources().getString(R.string.dajienet));
			intent.putExtra("hasShareBtn", true);
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// No result code is acted on. The early return and falling through have the same effect.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
	}

	class ProjectMessageHandler extends Handler {
		/**
		 * Used only for the placeholder page loaded when the project has no content.
		 */
		public static final String MIME_TEXT_HTML = "text/html";
		public static final String CHARSET_UTF8 = "utf-8";

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROJECT_LOADED: {
				// When the "isHandle" extra was false, the invitation is also marked read on the
				// server, and a broadcast carries clickIndex so the invitation list knows which
				// entry was opened.
				updateDetailViews();
				if(!shouldHandle) {
					markInvitationRead(invitationId);
					Intent accepIntent = new Intent(InviteActivity.ACTION_PROJECT_READ);
					accepIntent.putExtra("clickIndex", clickIndex);
					sendBroadcast(accepIntent);
				}
				break;
			}
			case MSG_INVITE_SUCCESS: {
				// Both outcomes hide the ignore button and disable the bar. What follows depends
				// on whether the finished request was an accept or a refusal.
				ignoreLayout.setVisibility(View.GONE);
				bottomInviteBar.setEnabled(false);
				if (pendingAction == 0) {
					// An accepted invitation moves to status 1. It posts an AcceptInviteEvent with
					// type 2 and the list position, then sends the user straight to the apply page
					// or online apply by the same rule as the apply button.
					invitationStatus = 1;
					inviteButtonText.setText("已接受邀请");
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					AcceptInviteEvent event = new AcceptInviteEvent();
					event.position = clickIndex;
					event.type = 2;
					event.invitation_status = invitationStatus;
					EventBus.getDefault().post(event);
					if(!TextUtil.isEmpty(projectBean.getApplyUrl())) {
						openApplyWebView();
					} else {
						if (projectBean.getIsOnlineApply()) {
							Intent intent = new Intent();
							intent.setClass(mContext, OnlineApplyJobsActivity.class);
							intent.putExtra("corpid", projectBean.getCorpId());
							startActivity(intent);
						}
					}
				} else if (pendingAction == 1) {
					// A refusal moves to status 2. A later tap on the bottom button then takes the
					// apply path instead of sending another request.
					invitationStatus = 2;
					inviteButtonText.setText("已忽略邀请");
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.ignor_apply_success),Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case MSG_INVITE_FAIL: {
				// Only the toast differs. The invitation state and buttons stay as they were, so
				// the user can try again.
				if (pendingAction == 0) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.cant_pub_apply),Toast.LENGTH_SHORT).show();
				} else if (pendingAction == 1) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.cant_ignor_apply),Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case MSG_SYSTEM_ERROR: {
				ToastFactory.getToast(mContext,
						getString(R.string.system_error)).show();
				break;
			}

			case MSG_REQUEST_START: {
				showLoadingDialog();
				break;
			}

			case MSG_REQUEST_END: {
				closeLoadingDialog();
				break;
			}
			case MSG_DATA_NULL: {
				ToastFactory.getToast(mContext,
						getString(R.string.data_null)).show();
				break;
			}

			case MSG_NULL_NETWORK: {
				ToastFactory.getToast(mContext,
						getString(R.string.network_null)).show();
				break;
			}

			case MSG_NETWORK_ERROR_ALT: {
				ToastFactory.getToast(mContext,
						getString(R.string.network_error)).show();
				break;
			}

			case MSG_EXTRA_APPLY:
				openApplyPage();
				break;
			case MSG_APPLY_SUCCESS:
				Toast.makeText(
						ShoolProDetailUI.this,
						ShoolProDetailUI.this.getResources().getString(
								R.string.apply_success), Toast.LENGTH_SHORT)
						.show();
				applyTextView.setText(ShoolProDetailUI.this.getResources()
						.getString(R.string.send_already));
				break;

			case MSG_COLLECT_SUCCESS: {
				Toast.makeText(
						ShoolProDetailUI.this,
						ShoolProDetailUI.this.getResources().getString(
								R.string.coll_succuss), Toast.LENGTH_SHORT)
						.show();
				// The icon, text and flag switch to saved. A broadcast and two EventBus events
				// then let other screens refresh their favorite state and counts.
				saveIcon.setBackgroundResource(R.drawable.position_saved);
				saveTextView.setTextColor(getResources().getColor(R.color.collet_bright));
				saveTextView.setText("已收藏");
				isFavorite = true;
				Intent intent = new Intent();
				intent.setAction("com.cytavo.campus.refresh.job_collect");
				sendBroadcast(intent);
				RegetSlideCountsEvent event = new RegetSlideCountsEvent();
				EventBus.getDefault().post(event);
				EventBus.getDefault().post(new ProjectFavEvent(true));
				break;
			}
			case MSG_COLLECT_FAIL:
				Toast.makeText(
						ShoolProDetailUI.this,
						ShoolProDetailUI.this.getResources().getString(
								R.string.coll_failed), Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_UNCOLLECT_SUCCESS: {
				Toast.makeText(
						ShoolProDetailUI.this,
						ShoolProDetailUI.this.getResources().getString(
								R.string.recr_detail_uncolect_success),
						Toast.LENGTH_SHORT).show();
				// Mirror of the saved case: the icon, text and flag go back to unsaved, and the
				// same kinds of broadcast and events are sent with the "non collect" action and a
				// false ProjectFavEvent.
				saveIcon.setBackgroundResource(R.drawable.position_unsaved);
				saveTextView.setTextColor(getResources().getColor(R.color.collet_gray));
				saveTextView.setText("收藏");
				isFavorite = false;
				Intent intent = new Intent();
				intent.setAction("com.cytavo.campus.refresh.job_non_collect");
				sendBroadcast(intent);
				RegetSlideCountsEvent event = new RegetSlideCountsEvent();
				EventBus.getDefault().post(event);
				EventBus.getDefault().post(new ProjectFavEvent(false));
				break;
			}
			case MSG_UNCOLLECT_FAIL: {
				Toast.makeText(
						ShoolProDetailUI.this,
						ShoolProDetailUI.this.getResources().getString(
								R.string.cancle_coll_failed), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			case MSG_SHOW_PROGRESS:
				showProgress();
				break;
			case MSG_CONCERN_FAIL:
				ToastFactory.getToast(mContext,
						getString(R.string.company_introduce_concern_fail))
						.show();
				hideProgress();
				break;
			case MSG_HIDE_PROGRESS:
				hideProgress();
				break;
			case MSG_MAIL_SUCCESS:
				ToastFactory.getToast(mContext,
						getString(R.string.href_message_success)).show();
				break;
			case MSG_MAIL_FAIL:
				ToastFactory.getToast(mContext,
						getString(R.string.href_message_fail)).show();
				break;
			case MSG_HREF_FAIL:
				ToastFactory.getToast(mContext,
						getString(R.string.href_message_success_mail)).show();
				break;
			case MSG_SHARE_SUCCESS: {
				ToastFactory.getToast(mContext,
						getString(R.string.href_message_fail)).show();

				break;
			}
			case MSG_SHARE_FAIL: {
				// The text comes from msg.obj. A null or empty text shows no toast.
				String show = (String) msg.obj;
				if (!TextUtils.isEmpty(show)) {
					ToastFactory.getToast(mContext, show).show();
				}
				break;
			}

			case MSG_REQUEST_TIMEOUT: {
				// Senders in this class leave obj null, so this case shows nothing for them.
				String show = (String) msg.obj;
				if (!TextUtil.isEmpty(show)) {
					ToastFactory.getToast(mContext, show).show();
				}
				break;
			}

			default:
				break;
			}
		}

		private void updateDetailViews() {
			// Code 106 from the server shows the empty view with an error tip and returns.
			// rootLayout then stays invisible and nothing below runs.
			if (projectBean == null)
				return;
			if (projectBean != null) {
				if(projectBean.getCode() == 106){
					showEmptyView(getString(R.string.detail_error_tip));
					return ;

				}
				rootLayout.setVisibility(View.VISIBLE);
				if(projectBean.showInviteFlag){
					redPacketIcon.setVisibility(View.VISIBLE);
					if (redPacketAnimation!=null){
						redPacketAnimation.start();
					}
				}else {
					redPacketIcon.setVisibility(View.GONE);
				}
				// Counts above 99 are capped for display. For example, 150 shows "99+", while 99
				// shows "99".
				if (projectBean.getCorpDiscussCount() > 99) {
					discussCountView.setText("99+");
				} else {
					discussCountView.setText("" + projectBean.getCorpDiscussCount());
				}
				if (projectBean.getInterviewExpCount() > 99) {
					interviewCountView.setText("99+");
				} else {
					interviewCountView.setText("" + projectBean.getInterviewExpCount());
				}
				if (projectBean.getStrategyCount() > 99) {
					strategyCountView.setText("99+");
				} else {
					strategyCountView.setText("" + projectBean.getStrategyCount());
				}

				jobNameView = (TextView) findViewById(R.id.job_name);
				titleView = (TextView) findViewById(R.id.info_title);

				jobNameView.setText(projectBean.getCorpName());
				titleView.setText(projectBean.getTitle());
				createTimeView.setText(DateUtil.formatDate(projectBean.getCreateDate()));

				// The footer and its shadow show only when some way to apply exists, either online
				// apply or an apply URL.
				if (projectBean.getIsOnlineApply() ||
						!TextUtil.isEmpty(projectBean.getApplyUrl())) {
					findViewById(R.id.rl_foot).setVisibility(View.VISIBLE);
					findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.rl_foot).setVisibility(View.GONE);
					findViewById(R.id.view_shadow).setVisibility(View.GONE);
				}

				// An expired project forces the footer visible whatever the check above decided.
				// It also turns the invite button into a greyed, disabled "expired" state and
				// hides the ignore button.
				if (projectBean.getIsExpired()) {
					findViewById(R.id.rl_foot).setVisibility(View.VISIBLE);
					findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
					ignoreLayout.setVisibility(View.GONE);
					inviteButtonText.setText("邀请已过期");
					inviteButtonText.setTextColor(getResources().getColor(R.color.footer_text_gray));
					findViewById(R.id.iv_bottom_invite).setVisibility(View.GONE);
					bottomInviteLayout.setBackgroundColor(getResources().getColor(R.color.footer_backgroud));
					bottomInviteLayout.setEnabled(false);
				}

				// The local favorite flag is synced from the server's answer, so the first tap on
				// save picks the right request.
				isFavorite = projectBean.isFav();
				if (isFavorite) {
					saveIcon.setBackgroundResource(R.drawable.position_saved);
					saveTextView.setTextColor(getResources().getColor(R.color.collet_bright));
					saveTextView.setText("已收藏");
				} else {
					saveIcon.setBackgroundResource(R.drawable.position_unsaved);
					saveTextView.setTextColor(getResources().getColor(R.color.collet_gray));
					saveTextView.setText("收藏");
				}
			}

			if (TextUtils.isEmpty(projectBean.getContent())) {
				// Empty content loads a placeholder string from resources as HTML instead of a
				// page.
				detailWebView.loadDataWithBaseURL(
						"",
						getString(R.string.company_introduce_no_recr),
						MIME_TEXT_HTML, CHARSET_UTF8, "");
			} else {

				String url = "";

				String projectContentstr = projectBean.getContent();
				// Content without a closing head tag is treated as a fragment. It is wrapped in a
				// full document with a viewport meta tag and an onload script that sets every
				// element to 18px. Content that already has a head section is loaded unchanged.
				if (!projectContentstr.contains("</head>")) {
					projectContentstr = "<!doctype html>"
							+ "\n" + "<html>"
							+ "<head>"+"<meta charset=\"GBK\" />"+  "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes,initial-scale=1.0\"" +" />"+"</head>"
							+ "<script>window.onload=function(){var aEles=document.getElementsByTagName('*');for(var i=0;i<aEles.length;i++){aEles[i].style.fontSize=\"18px\";}}</script>"
							+ "<body>" + projectContentstr;
					projectContentstr = projectContentstr
							+ "</body>" + "</html>";
					url += projectContentstr;

				} else {
					url += projectContentstr;
				}

				detailWebView.loadDataWithBaseURL("", url,
						"text/html", "utf-8", "");
			}

			// The apply label shows the already-sent text or the apply-now text according to
			// isApply from the server.
			isApplied = projectBean.isApply();
			if (isApplied) {
				applyTextView
						.setText(ShoolProDetailUI.this.getResources()
								.getString(R.string.send_already_s));

			} else {
				applyTextView
						.setText(ShoolProDetailUI.this.getResources()
								.getString(R.string.now_apply));
			}

			// Without an apply URL, the apply text is disabled and greyed. Nothing here enables it
			// again, since the detail is loaded once per activity.
			if(TextUtil.isEmpty(projectBean.getApplyUrl())) {
				applyTextView.setEnabled(false);
				applyTextView.setTextColor(mContext.getResources().getColor(R.color.enablecolor));
			}

			companyNameView.setText(projectBean.getCorpName());

			// A null or empty stage list hides the whole process section.
			if (projectBean.getStatusList() == null||projectBean.getStatusList().size()==0) {
				findViewById(R.id.layout_process).setVisibility(View.GONE);

			} else {
				for(SchoolProBean.CampusProjectStatus status : projectBean.getStatusList()){
					// A null entry hides the section and stops the loop. Stages from entries
					// before it have already been styled.
					if(status == null) {
						findViewById(R.id.layout_process).setVisibility(View.GONE);
						break;
					} else {
						findViewById(R.id.layout_process).setVisibility(View.VISIBLE);
					}

					// stages passed to updateStageStatus are numbered 1 to 3
					if (status.name.equals("网申")) {
						updateStageStatus(1,status.status);
						if (status.startDate == 0) {
							wangshenTime.setText("待定");
						} else if (status.endDate == 0) {
							wangshenTime.setText(DateTimeUtils.formatDate(status.startDate) + " 至 待定");
						} else {
							wangshenTime.setText(DateTimeUtils.formatDate(status.startDate) + " 至 "+DateTimeUtils.formatDate(status.endDate));
						}
					} else if (status.name.equals("笔试")) {
						updateStageStatus(2,status.status);
						if (status.startDate == 0) {
							bishiTime.setText("待定");
						} else if (status.endDate == 0) {
							bishiTime.setText(DateTimeUtils.formatDate(status.startDate) + " 至 待定");
						} else {
							bishiTime.setText(DateTimeUtils.formatDate(status.startDate) + " 至 "+DateTimeUtils.formatDate(status.endDate));
						}
					} else if (status.name.equals("面试")) {
						updateStageStatus(3,status.status);
						if (status.startDate == 0) {
							mianshiTime.setText("待定");
						} else if (status.endDate == 0) {
							mianshiTime.setText(DateTimeUtils.formatDate(status.startDate) + " 至 待定");
						} else {
							mianshiTime.setText(DateTimeUtils.formatDate(status.startDate) + " 至 "+DateTimeUtils.formatDate(status.endDate));
						}
					}
				}
			}
		}
	}

	/**
	 * Returns an empty string before the project has loaded. Otherwise it joins a prefix resource,
	 * the project title, a full-width comma and a suffix resource.
	 */
	private String buildShareText() {
		String content = "";
		if (projectBean != null) {
			content +=  mContext.getResources().getString(R.string.xiaozhaojili)
					+ projectBean.getTitle() + "，"+mContext.getResources().getString(R.string.tuijianyixia);
		}
		return content;
	}

	/**
	 * Returns filePath only when that file exists, and null otherwise. A null filePath makes the
	 * File constructor throw, and that is caught, logged and also gives null.
	 */
	private String getExistingFilePath() {
		try {
			String cover = null;
			File file = new File(filePath);
			if (file.exists()) {
				cover = filePath;
			}
			return cover;
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			return null;
		}
	}

	private void markInvitationRead(int invitationId) {
		// Uses the inherited mHttpExecutor rather than NetworkManager. Type 0 and the invitation
		// id are sent, and the reply is parsed into UpdataReadResponseData with this activity as
		// the listener.
		ReadRequestData request = new ReadRequestData();
		request.type = 0;
		request.invitationId = invitationId;
		mHttpExecutor.sendRequest(ApiUrls.INVITATION_READ_BASE + ApiUrls.INVITATION_READ, request,
				UpdataReadResponseData.class, this, null);
	}

	class UpdataReadResponseData extends BaseResponse {
		boolean result;
	}

	class ReadRequestData extends BaseRequest {
		int invitationId;
		int type;
	}

	boolean isZeroCode(String code) {
		boolean flag = false;
		// True only for the exact string "0". A null code throws NullPointerException.
		if (code.equals("0")) {
			flag = true;
		}
		return flag;
	}

	private void showProgress() {
		showLoadingDialog();
	}

	private void hideProgress() {
		closeLoadingDialog();
	}

	private void addToFavorites(String corpId) {
		CollectionRequest request = new CollectionRequest();
		// The id sent is whatever the caller passes. onClick passes schoolId as a string, with
		// favType 1.
		request.id = corpId;
		request.favType = 1;
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.FAVORITE_BASE + ApiUrls.FAVORITE_ADD,
				JsonUtil.toJson(request), new ResponseListener() {
					private boolean finished = false;

					@Override
					public void onStart2() {
						messageHandler.sendEmptyMessage(MSG_REQUEST_START);
					}

					@Override
					public void onResult2(String result) {

						LogUtil.logInfo("json", "json=" + result);
						// Success means the parsed response code is exactly 0. Any other code
						// queues the fail toast and then the data_null toast through markFinished.
						if (JsonUtil.parseHttpResponse(result).getCode() == 0) {

							messageHandler
									.sendEmptyMessage(MSG_COLLECT_SUCCESS);
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_COLLECT_FAIL;
							messageHandler.sendMessage(msg);

							markFinished();

						}
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_REQUEST_END);
						if (!finished) {
							messageHandler.sendEmptyMessage(MSG_TIMEOUT);
						}
					}

					// Unlike the detail request, onComplete and onError2 here do not set finished.
					// onWait then also queues MSG_TIMEOUT after these paths.
					@Override
					public void onComplete() {
						messageHandler
								.obtainMessage(MSG_NULL_NETWORK)
								.sendToTarget();
					}

					@Override
					public void onError2(NetworkException e) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR_ALT)
								.sendToTarget();
					}

					private void markFinished() {
						finished = true;
						messageHandler.sendEmptyMessage(MSG_DATA_NULL);
					}

				});
	}

	private void removeFromFavorites(String corpId) {
		CollectionRequest request = new CollectionRequest();
		// Sends the same request shape as addToFavorites, with the same id and favType, to the
		// remove endpoint.
		request.id = corpId;
		request.favType = 1;
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.FAVORITE_BASE + ApiUrls.FAVORITE_REMOVE,
				JsonUtil.toJson(request), new ResponseListener() {
					private boolean finished = false;

					@Override
					public void onStart2() {
						messageHandler.sendEmptyMessage(MSG_REQUEST_START);
					}

					@Override
					public void onResult2(String result) {
						LogUtil.logInfo("json", "json=" + result);
						if (JsonUtil.parseHttpResponse(result).getCode() == 0) {

							messageHandler.sendEmptyMessage(MSG_UNCOLLECT_SUCCESS);
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_UNCOLLECT_FAIL;
							messageHandler.sendMessage(msg);

							markFinished();
						}
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_REQUEST_END);
						if (!finished) {
							messageHandler.sendEmptyMessage(MSG_TIMEOUT);
						}
					}

					@Override
					public void onComplete() {
						messageHandler
								.obtainMessage(MSG_NULL_NETWORK)
								.sendToTarget();
					}

					@Override
					public void onError2(NetworkException e) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR_ALT)
								.sendToTarget();
					}

					private void markFinished() {
						finished = true;
						messageHandler.sendEmptyMessage(MSG_DATA_NULL);
					}
				});
	}

	/**
	 * Only onResult2 acts. The reply's "result" field must be the string "true" for success, and
	 * any other value counts as failure. A body that is not JSON, or one with no "result" key,
	 * makes getString or the parser throw JSONException. That is only logged, no message is sent,
	 * and the user sees no toast.
	 */
	class InviteResponseListener implements ResponseListener {

		@Override
		public void onStart2() {

		}

		@Override
		public void onResult2(String result) {
			LogUtil.logInfo("json", result);
			try {

				JSONObject jo = new JSONObject(result);
				String rResult = jo.getString("result");
				if (!TextUtil.isEmpty(rResult) && rResult.equals("true"))
					messageHandler.sendEmptyMessage(MSG_INVITE_SUCCESS);
				else
					messageHandler.sendEmptyMessage(MSG_INVITE_FAIL);
			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}

		}

		@Override
		public void onWait() {

		}

		@Override
		public void onComplete() {
			onRequestFinished();
		}

		@Override
		public void onError2(NetworkException e) {
			onRequestFinished();
		}

		private void onRequestFinished() {

		}

	}

	class AcceptBean extends BaseRequest {
		/**
		 * A type of 0 is sent with every accept request built in onClick.
		 */
		int invitationId;
		int type = 0;
	}

	class RefuseBean extends BaseRequest {
		int invitationId;
		int type = 0;
		/**
		 * The default reason is 3, but showRefuseDialog resets it to 0 before choosing one by the
		 * tapped row.
		 */
		int reason = 3;
	}

	private void showRefuseDialog() {
		try {

			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					mContext);
			// The five rows map by index to server reason codes: 0 to 3, 1 to 2, 2 to 4, 3 to 7
			// and 4 to 6. Reordering the items requires changing that mapping to match.
			String[] items = {"薪资不满意", "工作地点不符", "职位类别不符", "实习时间不符",
					"我想说点别的"};
			builder.setTitle("拒绝理由");
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RefuseBean refuseBean = new RefuseBean();
					refuseBean.reason = 0;
					refuseBean.type = 0;
					refuseBean.invitationId = invitationId;
					// Each listed row sets pendingAction to 1 before the request goes out. An
					// index outside 0 to 4 would still send the request, with reason 0 and
					// pendingAction unchanged.
					switch (which) {
						case 0:
							refuseBean.reason = 3;
							pendingAction = 1;
							break;
						case 1:
							refuseBean.reason = 2;
							pendingAction = 1;
							break;
						case 2:
							refuseBean.reason = 4;
							pendingAction = 1;
							break;
						case 3:
							refuseBean.reason = 7;
							pendingAction = 1;
							break;
						case 4:
							refuseBean.reason = 6;
							pendingAction = 1;
							break;
						default:
							break;
					}
					sendRefuseInvite(refuseBean);
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			// Failures while building or showing the dialog are logged, and no refusal is sent.
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);

		}
	}

	public static class ImageGallery {
		String name;
		ArrayList<ImageItem> items;

		public class ImageItem {
			String label;
			int value;
		}
	}

	class PRequest extends BaseRequest {
		String jid;
	}

	class LabelPair {
		String title;
		String subtitle;
	}

	/**
	 * Marks one stage as current. Stages before it get the "later" background and text colour, and
	 * stages after it get the normal style. For example, stage 2 styles wangshen as later, bishi
	 * as now and mianshi as normal. Values other than 1 to 3 change nothing.
	 */
	private void setStageHighlight(int stage) {
		switch (stage) {
			case 1: {
				wangshenLayout.setBackgroundResource(R.drawable.project_bg_now);
				bishiLayout.setBackgroundResource(R.drawable.project_bg_normal);
				mianshiLayout.setBackgroundResource(R.drawable.project_bg_normal);
				wangshenTitle.setTextColor(getResources().getColor(R.color.pro_now_text));
				wangshenTime.setTextColor(getResources().getColor(R.color.pro_now_text));
				bishiTitle.setTextColor(getResources().getColor(R.color.pro_normal_text));
				bishiTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
				mianshiTitle.setTextColor(getResources().getColor(R.color.pro_normal_text));
				mianshiTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
				break;
			}
			case 2: {
				wangshenLayout.setBackgroundResource(R.drawable.project_bg_later);
				bishiLayout.setBackgroundResource(R.drawable.project_bg_now);
				mianshiLayout.setBackgroundResource(R.drawable.project_bg_normal);
				wangshenTitle.setTextColor(getResources().getColor(R.color.pro_late_text));
				wangshenTime.setTextColor(getResources().getColor(R.color.pro_late_text));
				bishiTitle.setTextColor(getResources().getColor(R.color.pro_now_text));
				bishiTime.setTextColor(getResources().getColor(R.color.pro_now_text));
				mianshiTitle.setTextColor(getResources().getColor(R.color.pro_normal_text));
				mianshiTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
				break;
			}
			case 3: {
				wangshenLayout.setBackgroundResource(R.drawable.project_bg_later);
				bishiLayout.setBackgroundResource(R.drawable.project_bg_later);
				mianshiLayout.setBackgroundResource(R.drawable.project_bg_now);
				wangshenTitle.setTextColor(getResources().getColor(R.color.pro_late_text));
				wangshenTime.setTextColor(getResources().getColor(R.color.pro_late_text));
				bishiTitle.setTextColor(getResources().getColor(R.color.pro_late_text));
				bishiTime.setTextColor(getResources().getColor(R.color.pro_late_text));
				mianshiTitle.setTextColor(getResources().getColor(R.color.pro_now_text));
				mianshiTime.setTextColor(getResources().getColor(R.color.pro_now_text));
				break;
			}
		}
	}

	/**
	 * Styles only the given stage, using its own status, without touching the other two. Statuses
	 * -1 and -2 give the later style, 0 the now style and 1 the normal style. Any other status
	 * leaves that stage's existing style.
	 */
	private void updateStageStatus(int stage, int status) {
		switch (stage) {
			case 1: {
				switch (status) {
					case -1:
					case -2: {
						wangshenLayout.setBackgroundResource(R.drawable.project_bg_later);
						wangshenTitle.setTextColor(getResources().getColor(R.color.pro_late_text));
						wangshenTime.setTextColor(getResources().getColor(R.color.pro_late_text));
						break;
					}
					case 0: {
						wangshenLayout.setBackgroundResource(R.drawable.project_bg_now);
						wangshenTitle.setTextColor(getResources().getColor(R.color.pro_now_text));
						wangshenTime.setTextColor(getResources().getColor(R.color.pro_now_text));
						break;
					}
					case 1: {
						wangshenLayout.setBackgroundResource(R.drawable.project_bg_normal);
						wangshenTitle.setTextColor(getResources().getColor(R.color.pro_normal_text));
						wangshenTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
						break;
					}
				}
				break;
			}
			case 2: {
				switch (status) {
					case -1:
					case -2: {
						bishiLayout.setBackgroundResource(R.drawable.project_bg_later);
						bishiTitle.setTextColor(getResources().getColor(R.color.pro_late_text));
						bishiTime.setTextColor(getResources().getColor(R.color.pro_late_text));
						break;
					}
					case 0: {
						bishiLayout.setBackgroundResource(R.drawable.project_bg_now);
						bishiTitle.setTextColor(getResources().getColor(R.color.pro_now_text));
						bishiTime.setTextColor(getResources().getColor(R.color.pro_now_text));
						break;
					}
					case 1: {
						bishiLayout.setBackgroundResource(R.drawable.project_bg_normal);
						bishiTitle.setTextColor(getResources().getColor(R.color.pro_normal_text));
						bishiTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
						break;
					}
					default:
						break;
				}
				break;
			}
			case 3: {
				switch (status) {
					case -1:
					case -2: {
						mianshiLayout.setBackgroundResource(R.drawable.project_bg_later);
						mianshiTitle.setTextColor(getResources().getColor(R.color.pro_late_text));
						mianshiTime.setTextColor(getResources().getColor(R.color.pro_late_text));
						break;
					}
					case 0: {
						mianshiLayout.setBackgroundResource(R.drawable.project_bg_now);
						mianshiTitle.setTextColor(getResources().getColor(R.color.pro_now_text));
						mianshiTime.setTextColor(getResources().getColor(R.color.pro_now_text));
						break;
					}
					case 1: {
						mianshiLayout.setBackgroundResource(R.drawable.project_bg_normal);
						mianshiTitle.setTextColor(getResources().getColor(R.color.pro_normal_text));
						mianshiTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
						break;
					}
					default:
						break;
				}
				break;
			}

			default:
				break;
		}
	}

	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String arg0, String arg1, String arg2,
									String mimetype, long arg4) {
			// The first argument of onDownloadStart is the download URL, which is handed to
			// whatever activity handles ACTION_VIEW for it.
			Uri uri = Uri.parse(arg0);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
