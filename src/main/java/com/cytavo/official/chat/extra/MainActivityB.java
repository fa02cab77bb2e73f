/*
 * Main screen: a bottom radio group drives a fragment tab host with four fragments (candidate,
 * position, talent search, message), plus a fifth "me" button. onCreate restores cookies, starts
 * the push SDK, builds the views and tabs, positions the message and me badges, wires the clicks,
 * and requests the department list, whose result is stored on the current user. onResume reloads
 * the unread message count from the DAO and redraws the badge. Tabs can also be switched by an
 * "mIndex" intent extra or by a SwitchToFragmentEvent posted on EventBus; radioButtons and the tab
 * host share the same index order.
 */
package com.cytavo.official.chat.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.business.widget.AppUpdateCustomDialog;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.widget.FragmentTabHostEx;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.Cookie;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.activity.CompleteRecruitInfoActivity;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.authentication.bean.event.InviteNewWarnEvent;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.candidate.fragment.CandidateFragment;
import com.cytavo.official.chat.point.bean.event.DailyMissionEvent;
import com.cytavo.official.chat.point.bean.event.RookieMissionEvent;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.bean.response.GetDepartmentResponseBean;
import com.cytavo.official.chat.position.fragment.PositionFragment;
import com.cytavo.official.chat.system.bean.event.SwitchToFragmentEvent;
import com.cytavo.official.chat.talentsearch.fragment.TabTalentSearchFragment;
import com.cytavo.official.eventbus.JusTalkNetworkErrorEvent;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.fragments.NewMessageFragment;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.service.GeTuiPushService;
import com.cytavo.official.ui.ZxingEmptyActivity;
import com.cytavo.official.util.CookieUtils;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 
 * 主界面
 *
 */
public class MainActivityB extends BaseActivity {

	// fragment
	public static final String TAG_CANDIDATE = "candidate";
	public static final String TAG_POSITION = "position";
	public static final String TAG_MESSAGE = "message";
	public static final String TAG_TALENT_SEARCH = "talent_search";
	public static final String TAG_ME = "me";
	public static boolean firstLaunch = true;
	public FragmentTabHostEx tabHost;
	public View layoutPositionMasking;
	public View layoutPositionContainer;
	/**
	 * Created lazily by initAnimations on the first toggleLayoutPosition call, then reused.
	 */
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;
	public CustomDialog completeInfoDialog;

	private Context context;

	private RadioButton[] radioButtons;

	private TextView messageCountWarn;
	private TextView meCountWarn;
	private MManagerDao managerDao;
	private DatabaseManager userManager;
	private RadioGroup radioGroup;
	private RadioButton candidateRadio;
	private RadioButton positionRadio;
	private RadioButton searchRadio;
	private RadioButton messageRadio;
	private RadioButton meRadio;
	/**
	 * Unread total shown on the message badge; each onResume reloads it from managerDao, and
	 * addMessageCount adds to it between reloads.
	 */
	private int messageCount;

	/**
	 * Starting tab taken from the "mIndex" extra (default 0); it indexes both the tab host and
	 * radioButtons.
	 */
	private int tabIndex;

	private int lastIndex;

	/**
	 * Time of the last back press that showed the quit toast. It starts at 0, so the first press
	 * is always more than 2000 ms later.
	 */
	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, which looks up views in this layout.
		setContentView(R.layout.activity_main_b);

		if (getIntent() != null) {
			tabIndex = getIntent().getIntExtra("mIndex", 0);
		}

		UserTypeManager.getInstance().refresh();
		this.context = this;
		// Guarded because BaseActivity may already have registered; registering the same
		// subscriber twice makes EventBus throw.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this); // BaseActivity registered it already

		userManager = new DatabaseManager(context);

		// 恢复cookies
		restoreCookies();

		initPresenters();

		// 注册个推
		PushManager.getInstance().initialize(this.getApplicationContext(),
				GeTuiPushService.class);

		// Must run before layoutBadges and bindTabClickListeners, which use the views found here.
		initViews();

		// layoutBadges
		layoutBadges();

		// 绑定点击监听器
		bindTabClickListeners();

		initPlaceholders();

		// Set in onCreate because onResume, which runs after it, reads the unread count through
		// this DAO.
		managerDao = DaoUtils.getManagerDao(getApplicationContext());

		initDaos();

		fetchDepartmentList();

		initEvents();
	
		handlePublishPosition();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		// The -1 default shows whether the new intent carries "mIndex" at all; without it the
		// current tab is kept. The length check keeps tabIndex inside radioButtons.
		if (getIntent() != null && getIntent().getIntExtra("mIndex", -1) != -1) {
			tabIndex = getIntent().getIntExtra("mIndex", 0);
			if (radioButtons != null && tabIndex < radioButtons.length) {
				tabHost.setCurrentTab(tabIndex);
				radioButtons[tabIndex].setChecked(true);
			}

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 不保存Fragment状态
		if (outState != null) {
			// Dropping the saved fragment state stops a recreated activity from restoring old
			// fragments; setupTabs adds them afresh in onCreate.
			outState.remove("android:support:fragments");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新注册个推
		PushManager.getInstance().initialize(this.getApplicationContext(),
				GeTuiPushService.class);

		/* init数据 */
		loadMessageCount();

		/* 初始化控件badge */
		updateMessageBadge();
		refreshInviteWarn();
	}

	private void handlePublishPosition() {
		// Only the launching intent is checked; intents delivered through onNewIntent never start
		// publishing.
		if (getIntent().getBooleanExtra("publishPosition", false)) {
			PositionDialogs.startPublish((Activity) context);
		}
	}

	private void showCompleteInfoDialog() {
		// Stops a second dialog from stacking on one that is already showing.
		if (completeInfoDialog != null && completeInfoDialog.isShowing()) {
			return;
		}

		completeInfoDialog = new CustomDialog(context);
		completeInfoDialog.setTitle("您的招聘者信息尚不完整，请完善信息");
		completeInfoDialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside tap closes the dialog, so only the positive button, which
		// opens CompleteRecruitInfoActivity, dismisses it.
		completeInfoDialog.setCancelable(false);
		completeInfoDialog.setPositiveButton("去完善", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, CompleteRecruitInfoActivity.class);
				i.putExtra("CompleteInfoEntry", 3);
				startActivity(i);
				completeInfoDialog.dismiss();
			}
		});

		completeInfoDialog.show();
	}

	private void setupTabs() {

		tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
		// The tab widget is hidden; the radio group serves as the visible tab bar, and its
		// listeners switch tabs by tag.
		tabHost.getTabWidget().setVisibility(View.GONE);

		TabHost.TabSpec tabspec = tabHost.newTabSpec(TAG_CANDIDATE).setIndicator(
				TAG_CANDIDATE);
		// Tabs added in this order get indices 0 to 3, matching radioButtons 0 to 3, which
		// switchTab and onNewIntent rely on; the me button at index 4 has no tab.
		tabHost.addTab(tabspec, CandidateFragment.class, null);

		tabspec = tabHost.newTabSpec(TAG_POSITION).setIndicator(TAG_POSITION);
		tabHost.addTab(tabspec, PositionFragment.class, null);

		tabspec = tabHost.newTabSpec(TAG_TALENT_SEARCH).setIndicator(
				TAG_TALENT_SEARCH);
		tabHost.addTab(tabspec, TabTalentSearchFragment.class, null);

		tabspec = tabHost.newTabSpec(TAG_MESSAGE).setIndicator(TAG_MESSAGE);
		tabHost.addTab(tabspec, NewMessageFragment.class, null);
	}

	private void initViews() {
		tabHost = (FragmentTabHostEx) findViewById(R.id.tab_host);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		candidateRadio = (RadioButton) findViewById(R.id.rb_candidate);
		positionRadio = (RadioButton) findViewById(R.id.rb_position);
		searchRadio = (RadioButton) findViewById(R.id.rb_search_talent);
		messageRadio = (RadioButton) findViewById(R.id.rb_message);
		meRadio = (RadioButton) findViewById(R.id.rb_me);
		radioButtons = new RadioButton[] { candidateRadio, positionRadio,
				searchRadio, messageRadio, meRadio };

		messageCountWarn = (TextView) findViewById(R.id.main_message_count_warn);
		meCountWarn = (TextView) findViewById(R.id.main_me_count_warn);

		layoutPositionMasking = findViewById(R.id.layoutPositionMasking);
		layoutPositionContainer = findViewById(R.id.layoutPositionContainer);

		setupTabs();
		tabHost.setCurrentTab(tabIndex);
		radioButtons[tabIndex].setChecked(true);
		
	}

	private void initAnimations() {
		if (hideAnimation == null) {

			// Slides the container from its place up by one full height of itself (Y from 0 to -1
			// relative to self) over 100 ms after a 50 ms delay. fillAfter keeps it there, and the
			// end callback then hides the masking layer.
			hideAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.f,
					TranslateAnimation.RELATIVE_TO_SELF, -1f);
			hideAnimation.setDuration(100);
			hideAnimation.setStartOffset(50);
			hideAnimation.setFillAfter(true);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					layoutPositionMasking.setVisibility(View.GONE);
				}

			});
		}

		if (showAnimation == null) {
			// The reverse slide, from one height above down to its place, over 200 ms after a 100
			// ms delay.
			showAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			showAnimation.setDuration(200);
			showAnimation.setStartOffset(100);
			showAnimation.setFillAfter(true);
		}
	}

	public void toggleLayoutPosition() {
		initAnimations();
		// Masking visibility serves as the open/closed state. When it is shown, the hide animation
		// plays and its end callback sets GONE. Otherwise the mask is made visible first, so the
		// container slides into a visible layer.
		if (layoutPositionMasking.getVisibility() == View.VISIBLE) {
			layoutPositionContainer.clearAnimation();
			layoutPositionContainer.startAnimation(hideAnimation);
		} else {
			layoutPositionMasking.setVisibility(View.VISIBLE);
			layoutPositionContainer.clearAnimation();
			layoutPositionContainer.startAnimation(showAnimation);
		}
	}

	/**
	 * 
	 * 显示升级对话框
	 */
	private void showUpdateDialog(String version, final String url,
			String description) {
		// No dialog is shown without a download URL.
		if (TextUtil.isEmpty(url)) {
			return;
		}

		try {
			final AppUpdateCustomDialog dialog = new AppUpdateCustomDialog(this);
			dialog.setMessage(description);
			dialog.setTitle(getString(R.string.app_update_dialog_title) + " "
					+ version);
			dialog.setCancelable(true);
			dialog.setPositiveButton(R.string.app_update_dialog_ok_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The update button hands the URL to whichever app handles
							// ACTION_VIEW.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(url)));
							dialog.dismiss();
						}
					});

			dialog.setNegativeButton(R.string.app_update_dialog_cancel_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindTabClickListeners() {
		// Each tab button follows the same steps: log a MobclickAgent event, switch the tab by
		// tag, then call AuthorizeStatus.requestPreChooseType.
		candidateRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 友盟统计候选人点击
				MobclickAgent
						.onEvent(context, getString(R.string.candidate_clicked));

				tabHost.setCurrentTabByTag(TAG_CANDIDATE);

				AuthorizeStatus.requestPreChooseType(context);
			}
		});

		positionRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟统计职位点击
				MobclickAgent.onEvent(context, getString(R.string.job_clicked));

				tabHost.setCurrentTabByTag(TAG_POSITION);

				AuthorizeStatus.requestPreChooseType(context);
			}
		});

		searchRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟统计TalentSearch点击
				MobclickAgent.onEvent(context, getString(R.string.Search_clicked_business));

				tabHost.setCurrentTabByTag(TAG_TALENT_SEARCH);

				AuthorizeStatus.requestPreChooseType(context);
			}
		});

		messageRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟统计消息点击
				MobclickAgent.onEvent(context, getString(R.string.chats_clicked));

				tabHost.setCurrentTabByTag(TAG_MESSAGE);

				AuthorizeStatus.requestPreChooseType(context);
			}
		});

		meRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two-press exit. A first press at t=10000 shows the toast, stores 10000 and consumes
			// the event. A second press at t=11500 is only 1500 ms later, so it reports status 4
			// and falls through to super. A press after more than 2000 ms just shows the toast
			// again.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				ToastFactory.showToast(this,
						getResources().getString(R.string.quit_tips));
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {
				CytavoApp.getInstance().reportAppStatus(4);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateMessageBadge() {
		if (messageCount > 0) {
			if (messageCountWarn != null) {
				messageCountWarn.setVisibility(View.VISIBLE);
				// Caps the badge text: 120 shows "99+" and 7 shows "7"; zero or a negative count
				// hides the badge.
				if (messageCount > 99) {
					messageCountWarn.setText("99+");
				} else {
					messageCountWarn.setText(messageCount + "");
				}
			}
		} else {
			if (messageCountWarn != null)
				messageCountWarn.setVisibility(View.GONE);
		}
	}

	public void addMessageCount(int nums) {
		// The increment only lasts until the next onResume, when loadMessageCount overwrites it
		// from the database.
		messageCount += nums;
		updateMessageBadge();
	}

	private void loadMessageCount() {
		messageCount = managerDao.getNewMessageAllCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void restoreCookies() {
		List<Cookie> copyCookies = DataCacheManager.getInstance(
				getApplicationContext()).selectAll(Cookie.class);
		// A null or empty cache leaves the current cookie store untouched.
		if (copyCookies == null || copyCookies.isEmpty()) {
			return;
		}
		CookieUtils.setCookies(getApplicationContext(), copyCookies);
	}

	private void layoutBadges() {
		// dynamic layout
		int screenW = getResources().getDisplayMetrics().widthPixels;

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) messageCountWarn
				.getLayoutParams();
		// Splits the screen width equally among the radio group's children and places each badge
		// just past the center of its slot. Example: width 1080 with 5 children gives itemW 216;
		// if dp2px(17) returns 51, half is 25, so the message margin is 648+108+25=781 and the me
		// margin is 864+108+25=997.
		int itemW = screenW / radioGroup.getChildCount();
		int centerBorder = itemW * 3 + itemW / 2
				+ DensityUtil.dp2px(this, 17f) / 2;
		lp.setMargins(centerBorder, DensityUtil.dp2px(this, 2f), 0, 0);
		messageCountWarn.setLayoutParams(lp);

		lp = (FrameLayout.LayoutParams) meCountWarn.getLayoutParams();
		centerBorder = itemW * 4 + itemW / 2
				+ DensityUtil.dp2px(this, 17f) / 2;
		lp.setMargins(centerBorder, DensityUtil.dp2px(this, 2f), 0, 0);
		meCountWarn.setLayoutParams(lp);
	}

	public void switchTab(String tabTag) {
		tabHost.setCurrentTabByTag(tabTag);
		// The index the tab host ends on selects the matching radio button through the shared 0 to
		// 3 order; the bound check keeps it inside radioButtons.
		int i = tabHost.getCurrentTab();

		if (i < radioButtons.length) {
			radioButtons[i].setChecked(true);
		}
	}

	/**
	 * @param event
	 *            切换Tab通知
	 */
	public void onEventMainThread(SwitchToFragmentEvent event) {
		// Null events and empty tags are ignored.
		if (event != null && !TextUtil.isEmpty(event.fragmentTag)) {
			switchTab(event.fragmentTag);
		}
	}

	/**
	 * 
	 * 获取部门列表
	 */
	private void fetchDepartmentList() {
		PositionApi.loadDepartments(context, new HttpCallback() {
			@Override
			public void onSuccess(Object result) {
				onDepartmentsLoaded((GetDepartmentResponseBean) result);
			}

			public void onDepartmentsLoaded(GetDepartmentResponseBean data) {
				// A response with no data or an empty list leaves the stored user unchanged.
				if (data.data == null || data.data.departmentList == null
						|| data.data.departmentList.isEmpty()) {
					return;
				}

				// 保存部门列表到当前用户
				User user = userManager.getUserDao().getCurrentUser();
				// The list is stored as its toString text, and the user row is cleared and saved
				// again rather than updated in place.
				user.setDepartmentList(data.data.departmentList.toString());
				userManager.getUserDao().clearUser();
				userManager.getUserDao().saveUser(user);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class SanRequestBean extends BaseRequest {
		public String code;
	}

	private void openUrl(String url) {
		try {
			// A string that parses as a URL opens in WebViewActivity; on MalformedURLException the
			// raw text goes to ZxingEmptyActivity under "sanresult".
			URL requestUrl = new URL(url);
			if (requestUrl != null) {
				Intent i = new Intent(context, WebViewActivity.class);
				i.putExtra("url", url);
				context.startActivity(i);
			}
		} catch (MalformedURLException e) {
			Intent i = new Intent(context, ZxingEmptyActivity.class);
			i.putExtra("sanresult", url);
			startActivity(i);
		}
	}

	/**
	 * 监听网络错误事件
	 */
	public void onEventMainThread(JusTalkNetworkErrorEvent event) {
		// Shows this toast for each JusTalkNetworkErrorEvent received.
		ToastFactory.showToast(context, "当前网络已断开，用户可随时主动挂断");
	}

	/**
	 * 收到消息事件
	 */
	public void onEventMainThread(MessageArrivedEvent event) {
	}

	private void initPush() {
	}

	private void initPresenters() {
		}

	private void initPlaceholders() {
		}

	private void initDaos() {
	}

	private void initEvents() {
	}

	public void refreshInviteWarn() {

	}

	/**
	 * 邀请提醒事件
	 */
	public void onEventMainThread(InviteNewWarnEvent event) {
		// Invite warnings are refreshed by the same method that onResume calls.
		this.refreshInviteWarn();
	}

	/**
	 * 
	 * 每日任务事件
	 */
	public void onEventMainThread(DailyMissionEvent event) {
	}

	/**
	 * 
	 * 新手任务事件
	 */
	public void onEventMainThread(RookieMissionEvent event) {
	}
}
