/*
 * Shows one user's answerer profile, chosen by the integer uid passed in the launching intent.
 * When that uid matches the session tag it shows the viewer's own tabs and hides the ask and
 * follow buttons. Otherwise it shows the other person's tabs. The header is filled from a detail
 * request whose reply comes back through EventBus. The follow button switches between follow and
 * unfollow posts based on the shared followState field. Asking and sharing hand the current uid,
 * avatar and VIP flag to other screens. Fragments in the pager register their scroll listeners
 * with the sticky layout so the header can collapse.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.ListenerSucessEvenet;
import com.cytavo.official.bean.MsgResponseBean;
import com.cytavo.official.bean.ZDFollowRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZdOtherPerDetailRequestBean;
import com.cytavo.official.bean.ZdotherPerDetailResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.fragments.AnsweredFragment;
import com.cytavo.official.fragments.ZdHisAnswerFragment;
import com.cytavo.official.fragments.ZdHisConcernFragment;
import com.cytavo.official.fragments.ZdHisStoleListenerFragment;
import com.cytavo.official.fragments.ZdMyConcernFragment;
import com.cytavo.official.fragments.ZdMyStoleListenerFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.cytavo.official.widget.stickynav.StickyNavLayout;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Is both the click handler for the follow, ask and share buttons and the scrollable-fragment
 * callback that the sticky header layout relies on.
 */
public class ZdAnswerPersonDetailActivity extends BaseCustomTitleActivity implements OnClickListener, ScrollableFragmentListener {
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	private CircleImageView avatarView;
	private ImageView shareButton;
	private TextView followButton;
	private TextView nameView;
	private TextView positionView;
	private TextView skillView;
	private TextView answerCountView;
	private TextView listenCountView;
	private TextView goodCountView;
	private TextView askButton;
	private Intent intent;
	/**
	 * Read from the ZD_UID_KEY extra in initViews. It stays 0 when the launching intent is null or
	 * lacks the extra.
	 */
	private int targetUid;

	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	/**
	 * Backing list handed to FragmentTabAdapter. Its order must match tabTitles, because title i
	 * labels fragment i.
	 */
	List<String> tabTitleList = new ArrayList<String>();
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	private String[] tabTitles;
	private FragmentTabAdapter tabAdapter;
	private StickyNavLayout stickyNavLayout;
	private int userSex;

	/**
	 * Becomes 1 when the target is followed and 0 after an unfollow. It starts at 0, so a tap on
	 * follow before the detail arrives sends a follow request.
	 */
	private int followState;
	private ZdHisAnswerFragment hisAnswerFragment;
	private ZdHisConcernFragment hisConcernFragment;
	private ZdHisStoleListenerFragment hisListenerFragment;
	private AnsweredFragment answeredFragment;
	private CompanyIndexBeanNew companyInfo;
	private String userName;
	private String userAvatar;
	private String userTitle;
	private String userTag;
	private int vipStatus;
	private ImageView vipIcon;
	private long timestamp;
	private View contentView;

	/**
	 * Callers must store the target uid under this key as an int. getIntExtra reads it with a
	 * default of 0.
	 */
	public static final String ZD_UID_KEY = "zduid";
	/**
	 * Argument key under which the target uid reaches the "his" fragments.
	 */
	public static final String HIS_OR_ME_UID_KEY = "hisormeuid";
	public static final String ANSWER_TAB_KEY = "myanswer";
	public static final String CONCERN_TAB_KEY = "myconcern";
	public static final String LISTENER_TAB_KEY = "mystolelistener";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews has to run before initListeners and loadDetail. The buttons are looked up
		// there, and tabAdapter and tabIndicator, which the response handler uses, are created
		// there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_answer_person_detail);
		initViews();
		initListeners();
		loadDetail();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	}


	public int getTargetUid() {
		return targetUid;
	}


	private void initViews() {
		intent = this.getIntent();
		if (intent != null) {
			targetUid = intent.getIntExtra(ZdAnswerPersonDetailActivity.ZD_UID_KEY, 0);
		}
		imageLoader = ImageLoader.getInstance();
		// Shows the default avatar while loading and for an empty URI. It caches in memory and on
		// disk and applies no scaling.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

		vipIcon = (ImageView) findViewById(R.id.iv_vip);

		stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickynav_layout);
		followButton = (TextView) findViewById(R.id.listemhim);
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		nameView = (TextView) findViewById(R.id.answer_name);
		positionView = (TextView) findViewById(R.id.tv_position);
		askButton = (TextView) findViewById(R.id.ask_btn);
		skillView = (TextView) findViewById(R.id.tv_major_or_skill);
		answerCountView = (TextView) findViewById(R.id.answer_count);
		listenCountView = (TextView) findViewById(R.id.listen_count);
		goodCountView = (TextView) findViewById(R.id.good_count);
		backButton = (LinearLayout) findViewById(R.id.btnBack);

		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		TextView titleView = (TextView) findViewById(R.id.title_name);
		shareButton = (ImageView) findViewById(R.id.searchBt);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setBackgroundResource(R.drawable.icon_share_white);

		backButton.setVisibility(View.VISIBLE);
		titleView.setText("答主详情");
		// Clears the list so that a repeat call does not append a second set of three fragments.
		fragmentList.clear();

		Bundle bundle = new Bundle();
		bundle.putInt(HIS_OR_ME_UID_KEY, targetUid);

		// Compares the uid as text with the session tag. For example, uid 42 against tag "42"
		// takes the own-profile branch, and any other tag takes this one.
		if (!String.valueOf(targetUid).equals(CytavoApp.getInstance().getSessionTag())) {
			// Each fragment is added only when its field is still null, so the list gets each
			// fragment once. All three share the same arguments bundle.
			if (hisAnswerFragment == null) {
				hisAnswerFragment = new ZdHisAnswerFragment();
				hisAnswerFragment.setArguments(bundle);
				fragmentList.add(hisAnswerFragment);
			}
			if (hisConcernFragment == null) {
				hisConcernFragment = new ZdHisConcernFragment();
				hisConcernFragment.setArguments(bundle);
				fragmentList.add(hisConcernFragment);
			}
			if (hisListenerFragment == null) {
				hisListenerFragment = new ZdHisStoleListenerFragment();
				hisListenerFragment.setArguments(bundle);
				fragmentList.add(hisListenerFragment);
			}

			tabTitles = new String[] { "他的回答", "他的关注", "最近浏览" };

			askButton.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) askButton.getLayoutParams();
			// setMargins takes pixels, so this is an 18 px top gap that is only applied when the
			// ask button is visible.
			params.setMargins(0, 18, 0, 0);
			askButton.setLayoutParams(params);
		} else {
			answeredFragment = new AnsweredFragment();
			answeredFragment.setDisplayMode(1);
			fragmentList.add(answeredFragment);
			fragmentList.add(new ZdMyConcernFragment());
			fragmentList.add(new ZdMyStoleListenerFragment());
			tabTitles = new String[] { "我的回答", "我的关注", "最近浏览" };

			askButton.setVisibility(View.GONE);
			followButton.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) askButton.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			askButton.setLayoutParams(params);
		}

		// The adapter is created once and then kept. Its titles are replaced before the pager and
		// indicator are bound, so the indicator reads the current titles.
		if (tabAdapter == null) {
			tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList);
		}
		tabAdapter.setTitles(tabTitles);
		tabAdapter.notifyDataSetChanged();

		viewPager.setAdapter(tabAdapter);
		tabIndicator.setViewPager(viewPager);
	}

	private void initListeners() {
		followButton.setOnClickListener(this);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		askButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	private int pageIndex = 0;


	/**
	 * Shows the loading dialog and sends the request with the activity as the caller. The reply
	 * arrives later in onEventMainThread(ZdotherPerDetailResponseBean), not through a return
	 * value.
	 */
	private void loadDetail() {
		showLoadingDialog();
		ZdOtherPerDetailRequestBean requestBean = new ZdOtherPerDetailRequestBean();
		requestBean.uid = targetUid;

		RequestOptions options = new RequestOptions();
		mHttpExecutor.execute(ApiUrls.ZD_PERSON_DETAIL, requestBean, ZdotherPerDetailResponseBean.class, this, options);
	}

	public void onEventMainThread(ZdotherPerDetailResponseBean response) {
		// EventBus delivers these events to every subscriber. Comparing responseType with this
		// class drops replies to requests made elsewhere before the dialog is touched.
		if (response == null || getClass() != response.requestParams.responseType) {
			return;
		}
		closeLoadingDialog();
		if (response != null && response.data != null) {
			if (response.data.content != null) {
				userSex = response.data.content.sex;

				if (userSex == 2) {
					askButton.setText("向她提问");
				} else {
					askButton.setText("向他提问");
				}

				// Recomputes the titles now that sex is known. For another user, sex 2 picks the
				// feminine-pronoun set and any other value picks the masculine set. Calling the
				// indicator's notifyDataSetChanged relabels the tabs without rebuilding the
				// fragments.
				if (!String.valueOf(targetUid).equals(CytavoApp.getInstance().getSessionTag())) {
					if (userSex == 2) {
						tabTitles = new String[] { "她的回答", "她的关注", "最近浏览" };
					} else {
						tabTitles = new String[] { "他的回答", "他的关注", "最近浏览" };
					}
				} else {
					tabTitles = new String[] { "我的回答", "我的关注", "最近浏览" };
				}

				tabAdapter.setTitles(tabTitles);
				tabIndicator.notifyDataSetChanged();

				// An empty name leaves userName unchanged, so it can still be null when the ask
				// intent is built.
				if (!TextUtils.isEmpty(response.data.content.name)) {
					userName = response.data.content.name;
					nameView.setText(response.data.content.name);
				}
				if (!TextUtils.isEmpty(response.data.content.avatar)) {
					userAvatar = response.data.content.avatar;
					imageLoader.displayImage(response.data.content.avatar, avatarView, imageOptions);
				}
				// An empty title hides the view. Nothing in this class makes it visible again.
				if (!TextUtils.isEmpty(response.data.content.userTitle)) {
					userTitle = response.data.content.userTitle;
					positionView.setText(response.data.content.userTitle);
				} else {
					positionView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(response.data.content.description)) {
					skillView.setText(response.data.content.description);
				} else {
					skillView.setVisibility(View.GONE);
				}
				answerCountView.setText(response.data.content.answerCount + "个回答，");

				// Kept in the field so that onClick can choose between follow and unfollow. Any
				// value other than 1 shows the unfollowed state.
				followState = response.data.content.hasFollowed;
				if (followState == 1) {
					followButton.setText("已关注");
					followButton.setBackgroundResource(R.drawable.listened_bg);
				} else {
					if (response.data.content.sex == 2) {
						followButton.setText("关注");
						followButton.setBackgroundResource(R.drawable.zd_item_ask_bg);
					} else {
						followButton.setText("关注");
						followButton.setBackgroundResource(R.drawable.zd_item_ask_bg);
					}
				}

				// Stored so that the ask intent can pass the VIP flag along with the avatar.
				vipStatus = response.data.content.vip;
				if (vipStatus == 1) {
					vipIcon.setVisibility(View.VISIBLE);
				} else {
					vipIcon.setVisibility(View.GONE);
				}

				listenCountView.setText(response.data.content.beFollowUserCount + "人关注，");
				goodCountView.setText(response.data.content.bePraisedUserCount + "人觉得很赞");
			}
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent event) {
		if (event.requestParams.responseType != getClass()) {
			return;
		}
	}

	/**
	 * Only state 2 closes the loading dialog. Other states, and events from other requesters, fall
	 * through.
	 */
	public void onEventMainThread(RequestStateEvent requestStateEvent) {
		if (requestStateEvent.requestParams == null || requestStateEvent.requestParams.responseType != getClass()) {
			return;
		}
		switch (requestStateEvent.state) {
			case 2:
				closeLoadingDialog();
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The current followState decides the call: a value of 1 sends unfollow, and anything else
		// sends follow.
		if (id == R.id.listemhim) {// 关注

			if (followState == 1) {
				unfollowUser(targetUid);
			} else {
				followUser(targetUid);
			}
		} else if (id == R.id.searchBt) {
			// 获取分享信息
			ZDGetShareInfoRequestBean shareInfoRequestBean = new ZDGetShareInfoRequestBean();
			// The request carries share type 3 and the uid as a string. ShareInfoHelper performs
			// the fetch and the sharing. Results from the share screen come back through
			// onActivityResult.
			shareInfoRequestBean.shareType = 3;
			shareInfoRequestBean.uid = String.valueOf(targetUid);
			ShareInfoHelper.getInstance(this).share(shareInfoRequestBean);

		} else if (id == R.id.ask_btn) {
			Intent askIntent = new Intent(mContext, ZhiDaAskSchoolmatesOrSomeoneActivity.class);
			// The reused lists are cleared first, so each ask intent carries exactly one uid, one
			// avatar and one VIP entry for the current target.
			uidList.clear();
			vipList.clear();
			avatarList.clear();

			uidList.add(targetUid);
			avatarList.add(userAvatar);
			vipList.add(vipStatus);
			// The VIP list goes in as an integer array list. The uid and avatar lists go in
			// through the plain putExtra overloads, which accept them because they are ArrayList
			// instances.
			askIntent.putIntegerArrayListExtra("intent_key_vips", vipList);
			askIntent.putExtra("intent_key_uids", uidList);
			askIntent.putExtra("intent_key_avatars", avatarList);
			askIntent.putExtra("intent_key_user_name", userName);
			askIntent.putExtra("intent_key_user_title", userTitle);
			startActivity(askIntent);
		}

	}

	/**
	 * The uid is final so the callback can put it into ListenerSucessEvenet. That lets other
	 * subscribers learn that this user's follow state changed.
	 */
	private void unfollowUser(final int uid) {
		showLoadingDialog();
		ZDFollowRequestBean reuqestBean = new ZDFollowRequestBean();
		reuqestBean.uid = uid;
		RequestOptions options = null;
		RequestManager.getInstance().postRequest(ApiUrls.ZD_UNFOLLOW, reuqestBean, MsgResponseBean.class, options, this, new HttpCallback<MsgResponseBean>() {
			@Override
			public void onSuccess(MsgResponseBean response) {
				closeLoadingDialog();
				// Only code 0 changes the button, posts the event and resets followState to 0. Any
				// other code shows the server's message when one is present.
				if (response != null && response.code == 0) {
					if (response.code == 0) {
						if (userSex == 2) {
							followButton.setText("关注");
							followButton.setBackgroundResource(R.drawable.zd_item_ask_bg);
						} else {
							followButton.setText("关注");
							followButton.setBackgroundResource(R.drawable.zd_item_ask_bg);
						}
						ListenerSucessEvenet event = new ListenerSucessEvenet();
						event.uid = uid;
						EventBus.getDefault().post(event);
						followState = 0;
					}
				} else {
					if (response != null && response.data != null && !TextUtils.isEmpty(response.data.msg)) {
						ToastFactory.showToast(mContext, response.data.msg);
					}
				}
			}

			@Override
			public void onFailed(String error) {
				closeLoadingDialog();
			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
			}
		});
	}

	/**
	 * Mirrors unfollowUser against the follow URL. A code 0 reply marks the button as followed,
	 * posts the same event type and sets followState to 1.
	 */
	private void followUser(final int uid) {
		showLoadingDialog();
		ZDFollowRequestBean reuqestBean = new ZDFollowRequestBean();
		reuqestBean.uid = uid;
		RequestOptions options = null;
		RequestManager.getInstance().postRequest(ApiUrls.ZD_FOLLOW, reuqestBean, MsgResponseBean.class, options, this, new HttpCallback<MsgResponseBean>() {
			@Override
			public void onSuccess(MsgResponseBean response) {
				closeLoadingDialog();
				if (response != null && response.code == 0) {
					if (response.code == 0) {
						followButton.setText("已关注");
						ListenerSucessEvenet event = new ListenerSucessEvenet();
						event.uid = uid;
						EventBus.getDefault().post(event);
						followButton.setBackgroundResource(R.drawable.listened_bg);
						followState = 1;
					}
				} else {
					if (response != null && response.data != null && !TextUtils.isEmpty(response.data.msg)) {
						ToastFactory.showToast(mContext, response.data.msg);
					}
				}
			}

			@Override
			public void onFailed(String error) {
				closeLoadingDialog();
			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
			}
		});
	}


	/**
	 * These lists are fields and are reused across ask clicks. onClick clears them before filling,
	 * so entries from an earlier tap do not carry over.
	 */
	private ArrayList<Integer> uidList = new ArrayList<Integer>();
	private ArrayList<String> avatarList = new ArrayList<String>();
	private ArrayList<Integer> vipList = new ArrayList<Integer>();
	LinearLayout backButton;
	TabHost tabHost;
	View rootLayout;
	ViewPager fragmentPager;

	public String token;
	private AppPreferences loadingDialog;
	private AppPreferences dialogHelper;
	private Bundle arguments;
	private LinearLayout headerLayout;
	private TextView titleView;
	private TextView subtitleView;
	private TextView summaryView;
	private MyImageView coverImage;
	private ProgressBar progressBar;
	private Button actionButton;
	private View stickyHeader;

	@Override
	public void onFragmentAttached(ScrollableListener scrollableListener, int type) {
		if (stickyNavLayout != null) {
			stickyNavLayout.getScrollableListenerArrays().put(type, scrollableListener);
		}
	}

	@Override
	public void onFragmentDetached(ScrollableListener scrollableListener, int type) {
		// Removes the listener stored under the same type, so a detached fragment is no longer
		// consulted.
		if (stickyNavLayout != null) {
			stickyNavLayout.getScrollableListenerArrays().remove(type);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to ShareUtil so that the share flow started from the share
		// button can finish.
		ShareUtil.onActivityResult3(this, requestCode, resultCode, data);
	}

}
