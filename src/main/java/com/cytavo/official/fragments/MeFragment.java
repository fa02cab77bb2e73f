/*
 * Drives the personal tab of the main screen. It binds the layout, fills the profile header first
 * from a cached card and then from a server request, and shows badge counts from a
 * GetMeResponseBean that the host NewCytavoOfficialMainActivity fetches and hands over through
 * getMeBean and updateCounts. Users with HR enabled get a second panel of entries, and tapping the
 * identity switch flips isHrIdentity and runs a timed three-step animation that swaps the HR and
 * normal panels one entry at a time. Pull-to-refresh, the network-error panel and the event
 * handlers all lead back to the activity's fetch methods or to fetchProfileCard and
 * refreshProfileHead. bindViews must run before setupListeners and any count update, because every
 * later method reads the view fields it fills.
 */
package com.cytavo.official.fragments;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.GetMeHeadResponseBean;
import com.cytavo.official.bean.GetMeResponseBean;
import com.cytavo.official.bean.GetSlideCountsResponseBean;
import com.cytavo.official.bean.LastUpdateTimeResponseBean;
import com.cytavo.official.bean.ProfileCardInfo;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.collect.MyCollectActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.setting.BlackListActivity;
import com.cytavo.official.chat.setting.SetActivity;
import com.cytavo.official.dialogs.BusinessAppDialog;
import com.cytavo.official.eventbus.CardTypeChangedEvent;
import com.cytavo.official.eventbus.HideCompleteButtonEvent;
import com.cytavo.official.eventbus.HideCompleteProfileButtonEvent;
import com.cytavo.official.eventbus.HidePrivacySettingHintEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RefreshLeftDrawerEvent;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.eventbus.ResumeCompleteNumEvent;
import com.cytavo.official.eventbus.UpdateUserInfoEvent;
import com.cytavo.official.eventbus.UpdateUserInfoEvent2;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.notify.VisitorEntranceManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AttentionUI2;
import com.cytavo.official.ui.CardActivity;
import com.cytavo.official.ui.CustomSubcribedActivity;
import com.cytavo.official.ui.DashanActivityNew;
import com.cytavo.official.ui.MyContactsActivity;
import com.cytavo.official.ui.MyInterviewActivity;
import com.cytavo.official.ui.MyVisitorActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.NewSubscribeActivity;
import com.cytavo.official.ui.PrivilegeActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.RotateAnimation;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves as the single click listener for most entries bound in bindViews, and onClick dispatches
 * on the view id. The scroll, refresh and profile-complete listeners are separate anonymous
 * classes set up in setupListeners.
 */
public class MeFragment extends NewBaseFragment implements View.OnClickListener {
    private static final int ONE_HOUR_MILLIS = 1000 * 60 * 60;

    private RelativeLayout layoutMySubscription;
    private RelativeLayout layoutInterviewSchedule;
    private RelativeLayout layoutMeResume;
    private RelativeLayout layoutMeCard;
    private RelativeLayout layoutMePrivilege;
    private RelativeLayout layoutMeMiGuQuick;
    private RelativeLayout layoutMeMiGu;
    private RelativeLayout layoutPosition;

    private ImageView ivAvatar;

    private View layoutMyInterestedPer;
    private View layoutInterestInMe;
    private RelativeLayout layoutMeVisitor;
    private View layoutMeFeedback;
    private View layoutBothFeelings;
    private LinearLayout layoutMyContacts;
    private LinearLayout layoutBlack;
    /**
     * Copy of bean.feelingProjectCnt kept by updateCounts so the interested-project click can pass
     * it on; it stays 0 until the first non-null bean arrives.
     */
    private int feelingProjectCount;

    private TextView tvName;

    private TextView tvMyContactsCount;
    private TextView tvBothFeelingsCount;
    private TextView tvInterestInMeCount;
    private TextView tvVisitorCount;
    private TextView tvContactsUnhandledCount;
    private TextView tvVisitorUnhandledCount;
    private TextView tvInterestUnhandledCount;
    private TextView tvFeedbackCount;
    private TextView tvCollectCount;

    private TextView tvCompleteNumber;
    private TextView tvCompleteText;
    private TextView tvLastUpdateTime;

    private View completeView;
    private RelativeLayout layoutCompleteBar;
    private RelativeLayout layoutCompleteLine;

    private ImageView ivFeedbackDot;
    private ImageView ivSubscriptionDot;
    private ImageView ivCollectDot;

    private DatabaseManager userDataManager;
    private User currentUser;
    private ImageView btnSearch;

    private AppPreferences prefs;
    /**
     * Last bean handed to updateCounts, or null; the subscription and collect clicks read it, so
     * they reflect the counts last shown rather than fresh server values.
     */
    GetMeResponseBean meResponse;

    /**
     * Entries of the HR panel in a fixed order; index i here pairs with index i of normalViews in
     * the identity animation and its listeners.
     */
    private View[] hrViews;
    private View[] normalViews;

    private PullToRefreshLayout refreshLayout;
    private PullableScrollView scrollView;

    private LinearLayout layoutNetworkError;
    private TextView tvNoNetwork;
    private Typeface robotoTypeface;
    private AssetManager assets;


    private LinearLayout baseInfoLayout;
    private RelativeLayout rlPhoto;
    private LinearLayout llBaseInfo;
    private RelativeLayout rlTitle;
    private LinearLayout topLayout;
    private ProfileCardInfo profileCard;
    private TextView tvProfileComplete;
    private TextView tvNewTip;
    private TextView tvExpBusinessApp;

    /**
     * Completion percentage last stored by showResumeComplete; the completion bar's click picks
     * its analytics event by whether this equals 100.
     */
    private int resumeCompleteNum;

    private LinearLayout layoutNormal;
    private LinearLayout layoutHr;
    private RelativeLayout layoutAnimation;
    private boolean hasIdentityAnim;
    private RotateAnimation rotateAnimation = null;

    private TextView tvMyJob;
    private TextView tvUnhandledPersonCount;
    private ImageView ivUnhandledPerson;
    private TextView tvPositionCount;
    private ImageView ivPosition;
    private TextView tvInterviewCount;
    private ImageView ivInterview;
    private TextView tvSubscriptionCount;
    private View viewDivider;
    private View viewTopTrans;

    private TextView tvMarks;
    private ImageView ivGo;
    private TextView tvChangeIdentity;
    private RelativeLayout layoutChangeIdentity;
    private Animation animIdentity1;
    private Animation animIdentity2;
    private Animation animIdentity3;
    private Animation animIdentityEnd1;
    private Animation animIdentityEnd2;
    private Animation animIdentityEnd3;

    private RelativeLayout layoutUnhandledPerson;

    /**
     * True when an HR-enabled user is looking at the normal (job) panel; it starts false, so
     * updateIdentityViews and bindViews show the HR panel first.
     */
    private boolean isHrIdentity;
    List<GetSlideCountsResponseBean.CountModel> slideCounts;

    /**
     * Accessors used by updateIdentityViews to switch among the normal, HR and network-error
     * panels.
     */
    public LinearLayout getNormalLayout() {
        return layoutNormal;
    }

    public LinearLayout getHrLayout() {
        return layoutHr;
    }

    public LinearLayout getNetworkErrorLayout() {
        return layoutNetworkError;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_me);
        // Kept for refreshProfileHead, which rewrites the stored User from a fresh profile card.
        userDataManager = new DatabaseManager(getActivity());

        prefs = AppPreferences.getInstance(context);
        // Only HR-enabled users need fetchMeInfo; the counts for others come from the bean read
        // below and from those the main screen passes to updateCounts later.
        if (getActivity() instanceof NewCytavoOfficialMainActivity) {
            // The fetch is started before the views are bound; its results reach this fragment
            // later through updateCounts on the activity's side.
            NewCytavoOfficialMainActivity activity = (NewCytavoOfficialMainActivity) getActivity();
            if (UserTypeManager.getInstance().isHrEnabled()) {
                activity.fetchMeInfo();
            }
        }
        // setupListeners attaches listeners to fields that bindViews assigns, so bindViews must
        // run first.
        bindViews();
        setupListeners();
        // The cached card is drawn before fetchProfileCard starts so the header is not blank while
        // the request is in flight; the network result then overwrites it.
        loadCachedProfile();
        onUpdateData();
        fetchProfileCard();
        // Registration here is paired with unregisterReceiver in onDestroy on the same activity.
        registerUserInfoReceiver();
        // Applies the bean the activity already holds; if getMeBean returns null, updateCounts
        // shows the network-error panel until it is called again with a bean.
        meResponse = getActivityAs(NewCytavoOfficialMainActivity.class).getMeBean();
        updateCounts(meResponse);
        slideCounts = getActivityAs(NewCytavoOfficialMainActivity.class).getSlideCountList();
        // 初始化米谷小卡片是否显示
        VisitorEntranceManager.getInstance(getActivity().getApplicationContext()).applyMiGuVisibility(
                layoutMeMiGu, layoutMeMiGuQuick);
    }

    /**
     * Shows the resume-completion bar with desc as its label and a progress strip scaled to
     * resumeCompleteNum2 percent of the screen width.
     */
    public void showResumeComplete(final int resumeCompleteNum2, String desc) {
        // The bar is shown only while tvExpBusinessApp is GONE. bindViews makes that prompt
        // visible for HR-enabled users, so for them this method hides the bar and returns before
        // storing the percentage.
        if (tvExpBusinessApp.getVisibility() == View.GONE) {
            layoutCompleteLine.setVisibility(View.VISIBLE);
            layoutCompleteBar.setVisibility(View.VISIBLE);
        } else {
            layoutCompleteBar.setVisibility(View.GONE);
            layoutCompleteLine.setVisibility(View.GONE);
            return;
        }
        // Stored before the desc check so the bar's click handler sees the latest value even when
        // an empty desc hides the bar.
        resumeCompleteNum = resumeCompleteNum2;
        if (!TextUtil.isEmpty(desc)) {
            // A value of exactly 100 hides the strip and switches to the neutral text color. Any
            // other value uses the warning color, and 0 also hides the strip, since a zero-width
            // view would show nothing anyway.
            if (resumeCompleteNum == 100) {
                completeView.setVisibility(View.GONE);
                tvCompleteText.setText("查看");
                tvCompleteNumber.setTextColor(getResources().getColor(R.color.cFF333333));
            } else {
                tvCompleteText.setText("完善简历");
                tvCompleteNumber.setTextColor(getResources().getColor(R.color.text_warn));
                if (resumeCompleteNum == 0) {
                    completeView.setVisibility(View.GONE);
                } else {
					completeView.setVisibility(View.VISIBLE);

					// The width is computed with integer arithmetic, with the multiplication done
					// first. For example, a 1080 px screen at 45 percent gives 1080 * 45 / 100 =
					// 486 px.
					ViewGroup.LayoutParams params = completeView.getLayoutParams();
					params.width = DensityUtil.getScreenWidth(context)
							* resumeCompleteNum / 100;

					completeView.setLayoutParams(params);
				}
			}
			tvCompleteNumber.setText(desc);
		} else {
			layoutCompleteBar.setVisibility(View.GONE);
			layoutCompleteLine.setVisibility(View.GONE);
		}
	}

    /**
     * INVISIBLE rather than GONE keeps the name, marks and arrow taking space, so the header keeps
     * its height while the no-network text shows.
     */
    private void showEmptyProfile() {
        tvNoNetwork.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.INVISIBLE);
        tvMarks.setVisibility(View.INVISIBLE);
        ivGo.setVisibility(View.INVISIBLE);
    }

    /**
     * The inverse of showEmptyProfile; fillProfileCard calls it last, once a card with a name has
     * been drawn.
     */
    private void showProfileInfo() {
        tvNoNetwork.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvMarks.setVisibility(View.VISIBLE);
        ivGo.setVisibility(View.VISIBLE);
    }

    /**
     * Reads every cached ProfileCardInfo and uses only the first one. Nothing changes when the
     * cache is empty or null, and fillProfileCard still rejects a card whose uid is not the
     * current user's.
     */
    private void loadCachedProfile() {
        List list = DataCacheManager.getInstance(context).selectAll(
                ProfileCardInfo.class);
        if (null != list && list.size() > 0) {
            profileCard = (ProfileCardInfo) list.get(0);
            fillProfileCard(profileCard);
        }
    }

    /**
     * Listens for the change_userinfo broadcast action on the host activity, so the receiver's
     * lifetime is bounded by onCreate and onDestroy.
     */
    private void registerUserInfoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cytavo.offical.change_userinfo");
        getActivity().registerReceiver(this.updateReceiver, filter);
    }

    /**
     * Looks up every view, wires clicks to this fragment and sets the initial visibility for the
     * user type, HR flag and first-visit flags. The annotation covers the setAlpha call on
     * rlTitle, which needs API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindViews() {
        layoutMeResume = (RelativeLayout) findViewById(R.id.rl_me_resume);
        layoutMeResume.setOnClickListener(this);

        layoutMeCard = (RelativeLayout) findViewById(R.id.rl_me_card);
        layoutMeCard.setOnClickListener(this);

        layoutMePrivilege = (RelativeLayout) findViewById(R.id.rl_me_privilege);
        layoutMePrivilege.setOnClickListener(this);

        layoutMeMiGuQuick = (RelativeLayout) findViewById(R.id.rl_me_mi_gu_quick);
        layoutMeMiGuQuick.setOnClickListener(this);

        layoutMeMiGu = (RelativeLayout) findViewById(R.id.rl_me_mi_gu);
        layoutMeMiGu.setOnClickListener(this);

        layoutCompleteBar = (RelativeLayout) findViewById(R.id.complete_layout);
        layoutCompleteLine = (RelativeLayout) findViewById(R.id.complete_xian);

        completeView = findViewById(R.id.complete_view);

        tvName = (TextView) findViewById(R.id.tv_name);

        tvCompleteNumber = (TextView) findViewById(R.id.complete_number);
        tvCompleteText = (TextView) findViewById(R.id.complete_text);

        btnSearch = (ImageView) findViewById(R.id.searchBtn);
        btnSearch.setBackgroundResource(R.drawable.my_set);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(this);

        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);


        layoutBlack = (LinearLayout) findViewById(R.id.layout_black);
        layoutBlack.setOnClickListener(this);

        layoutMySubscription = (RelativeLayout) findViewById(R.id.layout_my_subscription);
        layoutMySubscription.setOnClickListener(this);

        layoutMyContacts = (LinearLayout) findViewById(R.id.layout_my_contacts);
        layoutMyContacts.setOnClickListener(this);

        layoutMeVisitor = (RelativeLayout) findViewById(R.id.layout_me_visitor);
        layoutMeVisitor.setOnClickListener(this);

        layoutMeFeedback = findViewById(R.id.layout_me_feedback);
        layoutMeFeedback.setOnClickListener(this);

        layoutBothFeelings = findViewById(R.id.layout_both_feelings);
        layoutBothFeelings.setOnClickListener(this);

        layoutInterestInMe = findViewById(R.id.layout_interest_in_me);
        layoutInterestInMe.setOnClickListener(this);

        layoutMyInterestedPer = findViewById(R.id.layout_my_interested_per);
        layoutMyInterestedPer.setOnClickListener(this);

        layoutMeInterestedProject = findViewById(R.id.layout_me_interested_project);
        layoutMeInterestedProject.setOnClickListener(this);

        layoutMeAnnouncement = findViewById(R.id.layout_me_announcement);
        layoutMeAnnouncement.setOnClickListener(this);

        layoutMeAttentionCompany = findViewById(R.id.layout_me_attention_company);
        layoutMeAttentionCompany.setOnClickListener(this);

        View lineOne = findViewById(R.id.me_line_1);
        View lineTwo = findViewById(R.id.me_line_2);
        // User type 0 gets all four interest and attention entries plus both separator lines.
        // Every other type keeps only the interested-person and attention-company entries and
        // hides the separators.
        if (UserTypeManager.getInstance().getUserType() == 0) {
            layoutMyInterestedPer.setVisibility(View.VISIBLE);
            layoutMeInterestedProject.setVisibility(View.VISIBLE);
            layoutMeAnnouncement.setVisibility(View.VISIBLE);
            layoutMeAttentionCompany.setVisibility(View.VISIBLE);
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
        } else {
            layoutMyInterestedPer.setVisibility(View.VISIBLE);
            layoutMeInterestedProject.setVisibility(View.GONE);
            layoutMeAnnouncement.setVisibility(View.GONE);
            layoutMeAttentionCompany.setVisibility(View.VISIBLE);
            lineOne.setVisibility(View.GONE);
            lineTwo.setVisibility(View.GONE);
        }

        layoutMeCollect = findViewById(R.id.layout_me_collect);
        layoutMeCollect.setOnClickListener(this);

        tvMyContactsCount = (TextView) findViewById(R.id.my_contacts_text);
        tvBothFeelingsCount = (TextView) findViewById(R.id.me_both_feelings_text);
        tvInterestInMeCount = (TextView) findViewById(R.id.me_interest_in_me_text);
        tvVisitorCount = (TextView) findViewById(R.id.my_visitor_text);
        tvContactsUnhandledCount = (TextView) findViewById(R.id.my_contacts_unhandle_text);
        tvVisitorUnhandledCount = (TextView) findViewById(R.id.my_visitor_unhandle_text);
        tvInterestUnhandledCount = (TextView) findViewById(R.id.me_interest_in_me_unhandle_text);
        tvFeedbackCount = (TextView) findViewById(R.id.my_feedback_text);
        tvCollectCount = (TextView) findViewById(R.id.my_collect_text);
        tvLastUpdateTime = (TextView) findViewById(R.id.last_update_time);

        ivFeedbackDot = (ImageView) findViewById(R.id.iv_my_feedback);
        ivSubscriptionDot = (ImageView) findViewById(R.id.iv_my_subscription);
        ivCollectDot = (ImageView) findViewById(R.id.iv_my_collect);

        tvChangeIdentity = (TextView) findViewById(R.id.tv_change_identity);

        layoutChangeIdentity = (RelativeLayout) findViewById(R.id.layout_change_identity);
        layoutChangeIdentity.setOnClickListener(this);

        layoutAnimation = (RelativeLayout) findViewById(R.id.layout_animation);

        layoutHr = (LinearLayout) findViewById(R.id.layout_hr);
        layoutNormal = (LinearLayout) findViewById(R.id.layout_normal);

        tvMyJob = (TextView) findViewById(R.id.tv_my_job);

        tvUnhandledPersonCount = (TextView) findViewById(R.id.tv_unhandled_person_count);
        ivUnhandledPerson = (ImageView) findViewById(R.id.iv_unhandled_person);

        tvPositionCount = (TextView) findViewById(R.id.tv_position_count);
        ivPosition = (ImageView) findViewById(R.id.iv_position);

        tvInterviewCount = (TextView) findViewById(R.id.tv_interview_count);
        ivInterview = (ImageView) findViewById(R.id.iv_interview);

        tvSubscriptionCount = (TextView) findViewById(R.id.tv_subscription_count);

        viewDivider = findViewById(R.id.view_divider);
        // The divider and the transparent top strip start hidden and are not shown again by this
        // class.
        viewDivider.setVisibility(View.GONE);

        viewTopTrans = findViewById(R.id.view_top_trans);
        viewTopTrans.setVisibility(View.GONE);

        tvMarks = (TextView) findViewById(R.id.tv_marks);
        ivGo = (ImageView) findViewById(R.id.iv_go);

        baseInfoLayout = (LinearLayout) findViewById(R.id.baseinfoLayout);
        baseInfoLayout.setOnClickListener(this);

        layoutUnhandledPerson = (RelativeLayout) findViewById(R.id.layout_unhandled_person);
        layoutUnhandledPerson.setOnClickListener(this);

        layoutPosition = (RelativeLayout) findViewById(R.id.layout_position);
        layoutPosition.setOnClickListener(this);

        layoutInterviewSchedule = (RelativeLayout) findViewById(R.id.layout_interview_schedule);
        layoutInterviewSchedule.setOnClickListener(this);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshBackgroundColor(getResources().getColor(R.color.title_bg));
        refreshLayout.setRefreshColorWhite();

        scrollView = (PullableScrollView) findViewById(R.id.scroll_view);

        layoutNetworkError = (LinearLayout) findViewById(R.id.layout_network_error);
        layoutNetworkError.setOnClickListener(this);
        tvNoNetwork = (TextView) findViewById(R.id.tv_no_network);

        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
        llBaseInfo = (LinearLayout) findViewById(R.id.ll_baseinfo);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // The compact title bar starts fully transparent; the scroll listener fades it in once the
        // header has scrolled away.
        rlTitle.setAlpha(0);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);

        tvProfileComplete = (TextView) findViewById(R.id.tv_profile_complete);

        tvNewTip = (TextView) findViewById(R.id.tv_new_tip);
        // The privacy-setting tip can appear only for one specific value of CytavoApp.sdkVersion,
        // and then only while the first-visit flag is still set. HidePrivacySettingHintEvent hides
        // it later.
        if (CytavoApp.sdkVersion == 4120) {
            if (AgentOnlineSettings.getInstance(context).isFirstComingPrivacySetting()) {
                tvNewTip.setVisibility(View.VISIBLE);
            } else {
                tvNewTip.setVisibility(View.GONE);
            }
        } else {
            tvNewTip.setVisibility(View.GONE);
        }

        // Reads the stored profile-completion flag; the same block is repeated in the
        // HideCompleteButtonEvent handler so the button state can be re-evaluated after an event.
        int hasCompleted = AgentOnlineSettings.getInstance(context).getUserHasCompleted();
        if (hasCompleted == 0) {
            tvProfileComplete.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.me_profile_complete_anim);
            tvProfileComplete.startAnimation(anim);
        } else {
            tvProfileComplete.setVisibility(View.GONE);
        }

        assets = getActivity().getAssets();
        // The light Roboto face is loaded from the app's assets and applied to the six large count
        // numbers on the normal and HR panels.
        robotoTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf");
        tvSubscriptionCount.setTypeface(robotoTypeface);
        tvFeedbackCount.setTypeface(robotoTypeface);
        tvCollectCount.setTypeface(robotoTypeface);
        tvUnhandledPersonCount.setTypeface(robotoTypeface);
        tvPositionCount.setTypeface(robotoTypeface);
        tvInterviewCount.setTypeface(robotoTypeface);

        tvExpBusinessApp = (TextView) findViewById(R.id.tv_exp_business_app);

        // HR-enabled users start on the HR panel with the identity switch visible, matching
        // isHrIdentity starting as false.
        if (UserTypeManager.getInstance().isHrEnabled()) {
            layoutHr.setVisibility(View.VISIBLE);
            layoutNormal.setVisibility(View.GONE);
            tvMyJob.setText(R.string.my_recruitment);
            layoutChangeIdentity.setVisibility(View.VISIBLE);

            String exp = getString(R.string.exp_business_app);
            SpannableString text = new SpannableString(exp);
            // The highlight starts at the first occurrence of the character 立 in the string
            // resource and runs to the end of the text, coloring only that trailing call to
            // action.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")), exp.indexOf("立"),
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExpBusinessApp.setText(text);

            tvExpBusinessApp.setVisibility(View.VISIBLE);

            // The dialog appears only when shouldShowBusinessAppPrompt allows it, and
            // recordBusinessAppPrompt is called right after so the preference can track that it
            // was shown.
            if (AppPreferences.getInstance(context).shouldShowBusinessAppPrompt()) {
                showBusinessAppDialog();
                AppPreferences.getInstance(context).recordBusinessAppPrompt();
            }

        }

        // Each entry view gets its own Animation instance because the three starts are only 100 ms
        // apart, so they can overlap, and each instance carries a different end listener.
        animIdentity1 = AnimationUtils.loadAnimation(context, R.anim.anim_change_identity);
        animIdentity2 = AnimationUtils.loadAnimation(context, R.anim.anim_change_identity);
        animIdentity3 = AnimationUtils.loadAnimation(context, R.anim.anim_change_identity);

        // The matching "in" animations; the end listeners play them on the counterpart view in the
        // panel that has just been made visible.
        animIdentityEnd1 = AnimationUtils.loadAnimation(context, R.anim.anim_change_identity2);
        animIdentityEnd2 = AnimationUtils.loadAnimation(context, R.anim.anim_change_identity2);
        animIdentityEnd3 = AnimationUtils.loadAnimation(context, R.anim.anim_change_identity2);

        animIdentity1.setAnimationListener(listenerFirst);
        animIdentity2.setAnimationListener(listenerSecond);
        animIdentity3.setAnimationListener(listenerThird);

        // The listeners depend on this order: index 0 pairs layoutUnhandledPerson with
        // layoutMySubscription, index 1 pairs layoutPosition with layoutMeFeedback, and index 2
        // pairs layoutInterviewSchedule with layoutMeCollect.
        hrViews = new View[]{layoutUnhandledPerson, layoutPosition, layoutInterviewSchedule};
        normalViews = new View[]{layoutMySubscription, layoutMeFeedback, layoutMeCollect};
    }

    /**
     * Attaches the listeners that are not routed through onClick: the completion bar, the
     * business-app link, pull-to-refresh, the scroll fade and the profile-complete button. It must
     * run after bindViews.
     */
    public void setupListeners() {
        layoutCompleteBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics event name depends on whether the last stored completion
                // percentage is exactly 100. The destination is ResumeActivity either way.
                if (resumeCompleteNum == 100) {
                    MobclickAgent.onEvent(
                            context,
                            context.getResources().getString(
                            R.string.Personal_Profile_Complete));

                } else {
                    MobclickAgent.onEvent(
                            context,
                            context.getResources().getString(
                            R.string.Personal_Profile_Incomplete));
                }

                Intent intent = new Intent(
                        context,
                        com.cytavo.official.ui.ResumeActivity.class);
                context.startActivity(intent);
            }
        });

        tvExpBusinessApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the business-phone download page through a generic VIEW intent, so the
                // system picks the browser; the dialog's image click opens the same address.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://www.recruitapp.example/app/businessphone/download?id=59"));
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh does anything only when the host is the main activity. It restarts the
                // activity-side count requests and reloads the profile card, and it fetches HR
                // data only for HR-enabled users.
                if (getActivity() instanceof NewCytavoOfficialMainActivity) {
                    NewCytavoOfficialMainActivity activity = (NewCytavoOfficialMainActivity) getActivity();
                    activity.onResumeRefresh();
                    //刷新我的卡片
                    fetchProfileCard();
                    // 刷新我的数据
                    if (UserTypeManager.getInstance().isHrEnabled()) {
                        activity.fetchMeInfo();
                    }
                    activity.onInviteUpdated();
                    activity.refreshCounts();
                }
                // Called right after the requests are started, so the refresh indicator closes
                // immediately; the data arrives later through updateCounts and the card callbacks.
                refreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            scrollView.setOnScrollViewListener(new PullableScrollView.ScrollViewListener() {
                @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onScrollChanged(PullableScrollView scrollView, int l, int t, int oldl,
                                            int oldt) {
                    // The fade distance is the header height minus the top bar height. For
                    // example, with a 400 px difference, t = 100 gives alpha 1 - 100/400 = 0.75,
                    // and from t = 400 on the header is hidden and the title bar is fully opaque.
                    int fadeHeight = baseInfoLayout.getHeight() - topLayout.getHeight();
                    if (t >= fadeHeight) {
                        rlPhoto.setAlpha(0);
                        llBaseInfo.setAlpha(0);
                        tvName.setAlpha(0);
                        rlTitle.setAlpha(1);
                    } else {
                        // The float casts are needed because t / fadeHeight in integer arithmetic
                        // would be 0 for every t below fadeHeight, so nothing would fade.
                        rlPhoto.setAlpha((float)1 - (float)t / fadeHeight);
                        llBaseInfo.setAlpha((float)1 - (float)t / fadeHeight);
                        tvName.setAlpha((float)1 - (float)t / fadeHeight);
                        rlTitle.setAlpha(0);
                    }
                }
            });
        } else {
            // setAlpha does not exist before API 11, so older devices get a hard switch of the
            // title bar background between transparent and the title color at the same threshold.
            scrollView.setOnScrollViewListener(new PullableScrollView.ScrollViewListener() {

                @Override
                public void onScrollChanged(PullableScrollView scrollView, int l, int t, int oldl,
                                            int oldt) {
                    int fadeHeight = baseInfoLayout.getHeight() - topLayout.getHeight();
                    if (t >= fadeHeight) {
                        rlTitle.setBackgroundColor(
                                getResources().getColor(R.color.title_bg));
                    } else {
                        rlTitle.setBackgroundColor(
                                getResources().getColor(R.color.tran));
                    }
                }
            });
        }

        tvProfileComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,
                        context.getResources().getString(R.string.profile_complete_profile));
                Intent intent = new Intent(context, ResumeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_change_identity:
                // The flag flips first; identityRunnable and the animation listeners read it to
                // decide which panel is animated out and which one is shown.
                isHrIdentity = !isHrIdentity;
                // nextInt(10) gives 0 to 9 and only animStep % 3 is used. The sequence starts at
                // entry 0 for 0, 3, 6 and 9, at entry 1 for 1, 4 and 7, and at entry 2 for 2, 5
                // and 8.
                animStep = new Random().nextInt(10);

                // Both directions post the same runnable with no delay, because the runnable
                // itself chooses hrViews or normalViews from isHrIdentity.
                if (isHrIdentity) {
                    handler2.postDelayed(identityRunnable, 0);
                } else {
                    handler2.postDelayed(identityRunnable, 0);
                }
                break;
            case R.id.layout_both_feelings:
                intent = new Intent(getActivity(), DashanActivityNew.class);
                intent.putExtra("currentType", 4);
                startActivity(intent);
                break;
            case R.id.layout_interest_in_me:
                intent = new Intent(getActivity(), DashanActivityNew.class);
                intent.putExtra("currentType", 1);
                startActivity(intent);
                break;
            case R.id.layout_my_contacts:
                intent = new Intent(getActivity(), MyContactsActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_me_visitor:
                intent = new Intent(getActivity(), MyVisitorActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_me_feedback:
                startActivity(new Intent(context, MyInterviewActivity.class));
                break;
            case R.id.layout_me_collect:
                intent = new Intent(getActivity(), MyCollectActivity.class);
                // The collect screen gets the job and project counts only when a bean has been
                // received; otherwise it is started without those extras.
                if (meResponse != null) {
                    intent.putExtra("collectPositionCounts", meResponse.followJobCnt);
                    intent.putExtra("collectProjectCounts", meResponse.followProjectCnt);
                }
                startActivity(intent);
                break;
            case R.id.layout_black:
                intent = new Intent(getActivity(), BlackListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_subscription:
                // A positive subscription count opens the list of subscribed chances. A count of
                // zero or below, or no bean yet, opens the screen for creating a subscription.
                if (meResponse != null && meResponse.subscribeCnt > 0) {
                    intent = new Intent(getActivity(), SubscribedChancesActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(context, NewSubscribeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_me_announcement:
                intent = new Intent(context, CustomSubcribedActivity.class);
                intent.putExtra("type", "xuanjianghui_sign");
                startActivity(intent);
                break;
            case R.id.layout_my_interested_per:
                MobclickAgent.onEvent(context,
                        context.getResources().getString(R.string.Meet_like));

                intent = new Intent(context, DashanActivityNew.class);
                intent.putExtra("currentType", 2);
                startActivity(intent);
                break;
            // Opens the collect screen on its project tab with the project count saved by the last
            // updateCounts.
            case R.id.layout_me_interested_project:
                intent = new Intent(context, MyCollectActivity.class);
                intent.putExtra("currentTab", 1);
                intent.putExtra("collectProjectCounts", feelingProjectCount);
                intent.putExtra("positionOrProject", "project");
                startActivity(intent);
                break;
            case R.id.layout_me_attention_company:
                intent = new Intent(context, AttentionUI2.class);
                intent.putExtra("intent_key_attention_int_index_fragment", true);
                intent.putExtra("mIndex", 0);
                startActivity(intent);
                break;
            // Tapping the network-error panel retries the same activity-side requests as
            // pull-to-refresh, but without reloading the profile card.
            case R.id.layout_network_error:
                if (getActivity() instanceof NewCytavoOfficialMainActivity) {
                    NewCytavoOfficialMainActivity activity = (NewCytavoOfficialMainActivity) getActivity();
                    activity.onInviteUpdated();
                    activity.refreshCounts();

                    if (UserTypeManager.getInstance().isHrEnabled()) {
                        activity.fetchMeInfo();
                    }
                }
                break;
            case R.id.searchBtn:
                intent = new Intent();
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_resume:
                startActivity(new Intent(context, ResumeActivity.class));
                break;
            case R.id.rl_me_card:
                startActivity(new Intent(context, CardActivity.class));
                break;
            case R.id.rl_me_privilege:
                startActivity(new Intent(context, PrivilegeActivity.class));
                break;
            case R.id.rl_me_mi_gu_quick:
                // The two MiGu entries and the three HR entries open fixed pages in
                // WebViewActivity with the share button turned off.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",
                        "https://h5.recruitapp.example/h5/migujob/jobsubscribe");
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
                break;
            case R.id.rl_me_mi_gu:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",
                        "http://h5.recruitapp.example/h5/migu/subscribe");
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
                break;
            case R.id.baseinfoLayout:
                MobclickAgent.onEvent(context,
                        context.getResources().getString(R.string.Personal_Avatar));
                intent = new Intent(context, ResumeActivity.class);
                context.startActivity(intent);
                break;
            case R.id.layout_unhandled_person:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.recruitapp.example/recruit/candidate/unread");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
                break;
            case R.id.layout_position:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.recruitapp.example/recruit/job/release");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
                break;
            case R.id.layout_interview_schedule:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.recruitapp.example/recruit/interview/schedule");
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Applies one GetMeResponseBean to every badge and count label, then chooses between the
     * panels and the network-error panel through updateIdentityViews; a null bean goes straight to
     * the error panel.
     */
    public void updateCounts(GetMeResponseBean bean) {
        meResponse = bean; // the 我的订阅 and 收藏 clicks read the counts last shown
        if (bean != null) {
            // 重置所有红点
            tvContactsUnhandledCount.setVisibility(View.GONE);
            tvMyContactsCount.setVisibility(View.GONE);

            tvBothFeelingsCount.setVisibility(View.GONE);

            tvInterestInMeCount.setVisibility(View.GONE);

            // The unhandled badge takes precedence over the plain total. With 3 unhandled and 20
            // friends, only the badge shows "3"; with 0 unhandled and 20 friends, the plain label
            // shows "20"; with both at zero, nothing shows.
            if (bean.unHandleFriendsCnt > 0) {
                tvContactsUnhandledCount.setVisibility(View.VISIBLE);

                // Counts of ten or more switch to the wider badge background for two digits;
                // clampCount keeps the text at no more than two digits.
                if (bean.unHandleFriendsCnt > 9) {
                    tvContactsUnhandledCount.setBackgroundResource(R.drawable.bg_prompt);
                } else {
                    tvContactsUnhandledCount.setBackgroundResource(R.drawable.bg_prompt_normal);
                }

                // For example, 150 unhandled friends shows as "99" on the wide background, while 7
                // shows as "7" on the normal one.
                tvContactsUnhandledCount.setText(String.valueOf(clampCount(bean.unHandleFriendsCnt)));
            } else if (bean.friendsCnt > 0) {
                tvMyContactsCount.setVisibility(View.VISIBLE);
                tvMyContactsCount.setText(String.valueOf(bean.friendsCnt));
            }

            // These four labels are looked up on every call instead of being held in fields; a
            // count of zero or below hides the label, and any positive value is shown unclamped.
            if (bean.myFeelingCnt <= 0) {
                findViewById(R.id.me_my_interested_per_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_my_interested_per_text)).setText(bean.myFeelingCnt + "");

                findViewById(R.id.me_my_interested_per_text).setVisibility(View.VISIBLE);
            }

            // 关注的项目
            if (bean.feelingProjectCnt <= 0) {
                findViewById(R.id.me_interested_project_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_interested_project_text)).setText(bean.feelingProjectCnt
                        + "");
                findViewById(R.id.me_interested_project_text).setVisibility(View.VISIBLE);
            }

            // Saved for the interested-project click, which passes it to MyCollectActivity.
            feelingProjectCount = bean.feelingProjectCnt;
            // 宣讲会
            if (bean.signScheduleCnt <= 0) {
                findViewById(R.id.me_announcement_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_announcement_text)).setText(bean.signScheduleCnt + "");
                findViewById(R.id.me_announcement_text).setVisibility(View.VISIBLE);
            }
            // 关注企业
            if (bean.followCorpCnt <= 0) {
                findViewById(R.id.me_attention_company_text).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.me_attention_company_text)).setText(bean.followCorpCnt
                        + "");
                findViewById(R.id.me_attention_company_text).setVisibility(View.VISIBLE);
            }


            if (bean.bothFeeling > 0) {
                tvBothFeelingsCount.setVisibility(View.VISIBLE);
                tvBothFeelingsCount.setText(String.valueOf(bean.bothFeeling));
            }

            tvInterestUnhandledCount.setVisibility(View.GONE);
            tvInterestInMeCount.setVisibility(View.GONE);

            // Interest in me follows the same rule as contacts: the clamped unhandled badge first,
            // then the plain total, otherwise nothing.
            if (bean.unHandleFeelingTome > 0) {
                tvInterestUnhandledCount.setVisibility(View.VISIBLE);

                if (bean.unHandleFeelingTome > 9) {
                    tvInterestUnhandledCount.setBackgroundResource(R.drawable.bg_prompt);
                } else {
                    tvInterestUnhandledCount.setBackgroundResource(R.drawable.bg_prompt_normal);
                }

                tvInterestUnhandledCount.setText(String.valueOf(clampCount(bean.unHandleFeelingTome)));
            } else if (bean.feelingTome > 0) {
                tvInterestInMeCount.setVisibility(View.VISIBLE);
                tvInterestInMeCount.setText(String.valueOf(bean.feelingTome));
            }

            tvVisitorUnhandledCount.setVisibility(View.GONE);
            tvVisitorCount.setVisibility(View.GONE);

            // recentVisitorCnt drives the red badge and totalVisitorCnt the plain label, with the
            // same precedence and the same clamp to 99.
            if (bean.recentVisitorCnt > 0) {
                tvVisitorUnhandledCount.setVisibility(View.VISIBLE);

                if (bean.recentVisitorCnt > 9) {
                    tvVisitorUnhandledCount.setBackgroundResource(R.drawable.bg_prompt);
                } else {
                    tvVisitorUnhandledCount.setBackgroundResource(R.drawable.bg_prompt_normal);
                }

                tvVisitorUnhandledCount.setText(String.valueOf(clampCount(bean.recentVisitorCnt)));
            } else if (bean.totalVisitorCnt > 0) {
                tvVisitorCount.setVisibility(View.VISIBLE);
                tvVisitorCount.setText(String.valueOf(bean.totalVisitorCnt));
            }


            // The sign of jobApplyFeedBackCnt decides whether the feedback entry counts as loaded,
            // but the number shown and the dot come from cInterviewCnt. INVISIBLE keeps the dot's
            // space in the layout.
            if (bean.jobApplyFeedBackCnt >= 0) {
                tvFeedbackCount.setText(String.valueOf(bean.cInterviewCnt));
                if (bean.cInterviewCnt > 0) {
                    ivFeedbackDot.setVisibility(View.VISIBLE);
                } else {
                    ivFeedbackDot.setVisibility(View.INVISIBLE);
                }

                // Each updateIdentityViews call here overwrites the panel visibility set by the
                // one before, so the result follows the last branch taken: interviewCnt's sign for
                // HR-enabled users, and subscribeCnt's sign for everyone else.
                updateIdentityViews(false);
            } else {
                ivFeedbackDot.setVisibility(View.INVISIBLE);
                updateIdentityViews(true);
            }

            if (bean.followJobCnt >= 0) {
                tvCollectCount.setText(String.valueOf(bean.followJobCnt));
                updateIdentityViews(false);
            } else {
                updateIdentityViews(true);
            }

            if (bean.subscribeCnt >= 0) {
                tvSubscriptionCount.setText(String.valueOf(bean.subscribeCnt));
                updateIdentityViews(false);
            } else {
                updateIdentityViews(true);
            }

            // The HR counts are applied only for HR-enabled users; other users never reach these
            // three calls.
            if (UserTypeManager.getInstance().isHrEnabled()) {
                // A negative unread-resume count hides the dot and requests the error panel,
                // although the later position and interview branches can still replace that panel.
                if (bean.unReadResumeCnt >= 0) {
                    tvUnhandledPersonCount.setText("" + bean.unReadResumeCnt);

                    if (bean.unReadResumeCnt > 0) {
                        ivUnhandledPerson.setVisibility(View.VISIBLE);
                    } else {
                        ivUnhandledPerson.setVisibility(View.INVISIBLE);
                    }

                    updateIdentityViews(false);
                } else {
                    ivUnhandledPerson.setVisibility(View.INVISIBLE);
                    updateIdentityViews(true);
                }

                if (bean.postJobCnt >= 0) {
                    tvPositionCount.setText("" + bean.postJobCnt);
                    updateIdentityViews(false);
                } else {
                    updateIdentityViews(true);
                }

                if (bean.interviewCnt >= 0) {
                    tvInterviewCount.setText("" + bean.interviewCnt);
                    updateIdentityViews(false);
                } else {
                    updateIdentityViews(true);
                }
            }
        } else {
            // With no bean at all, the error panel replaces both entry panels and the identity
            // switch.
            updateIdentityViews(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate, which must happen before the activity
        // goes away, and removes this fragment from ActivityStack before the superclass teardown.
        getActivity().unregisterReceiver(this.updateReceiver);
        ActivityStack.getInstance().popFragment(this);
        super.onDestroy();
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Random value chosen on each identity tap; only its remainder modulo 3 is used to choose the
     * starting entry.
     */
    private int animStep = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * identityRunnable runs on that thread and can touch views.
     */
    private Handler handler2 = new Handler();
    // 依次翻转三个入口视图，起始位置随机，每 100ms 一步
    private Runnable identityRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick starts one entry's "out" animation and advances animPhase from -1 to 0, 1
            // and 2. For example, animStep 5 gives 5 % 3 = 2, so entries 2, 0 and 1 start at 0 ms,
            // 100 ms and 200 ms, and the tick at 300 ms ends the sequence.
            if (animStep % 3 == 0) {
                if (animPhase == -1) {
                    if (isHrIdentity) {
                        hrViews[0].startAnimation(animIdentity1);
                    } else {
                        normalViews[0].startAnimation(animIdentity1);
                    }

                    animPhase = 0;
                } else if (animPhase == 0) {
                    if (isHrIdentity) {
                        hrViews[1].startAnimation(animIdentity2);
                    } else {
                        normalViews[1].startAnimation(animIdentity2);
                    }
                    animPhase = 1;
                } else if (animPhase == 1) {
                    if (isHrIdentity) {
                        hrViews[2].startAnimation(animIdentity3);
                    } else {
                        normalViews[2].startAnimation(animIdentity3);
                    }
                    animPhase = 2;
                } else if (animPhase == 2) {
                    // On the fourth tick, pending callbacks are removed and animPhase returns to
                    // -1 so the next tap starts from the first step; returning here skips the
                    // repost at the end.
                    handler2.removeCallbacks(identityRunnable);

                    animPhase = -1;
                    return;
                }
            } else if (animStep % 3 == 1) {
                if (animPhase == -1) {
                    if (isHrIdentity) {
                        hrViews[1].startAnimation(animIdentity2);
                    } else {
                        normalViews[1].startAnimation(animIdentity2);
                    }
                    animPhase = 0;
                } else if (animPhase == 0) {
                    if (isHrIdentity) {
                        hrViews[2].startAnimation(animIdentity3);
                    } else {
                        normalViews[2].startAnimation(animIdentity3);
                    }
                    animPhase = 1;
                } else if (animPhase == 1) {
                    if (isHrIdentity) {
                        hrViews[0].startAnimation(animIdentity1);
                    } else {
                        normalViews[0].startAnimation(animIdentity1);
                    }
                    animPhase = 2;
                } else if (animPhase == 2) {
                    handler2.removeCallbacks(identityRunnable);

                    animPhase = -1;
                    return;
                }
            } else if (animStep % 3 == 2) {
                if (animPhase == -1) {
                    if (isHrIdentity) {
                        hrViews[2].startAnimation(animIdentity3);
                    } else {
                        normalViews[2].startAnimation(animIdentity3);
                    }
                    animPhase = 0;
                } else if (animPhase == 0) {
                    if (isHrIdentity) {
                        hrViews[0].startAnimation(animIdentity1);
                    } else {
                        normalViews[0].startAnimation(animIdentity1);
                    }
                    animPhase = 1;
                } else if (animPhase == 1) {
                    if (isHrIdentity) {
                        hrViews[1].startAnimation(animIdentity2);
                    } else {
                        normalViews[1].startAnimation(animIdentity2);
                    }
                    animPhase = 2;
                } else if (animPhase == 2) {
                    handler2.removeCallbacks(identityRunnable);

                    animPhase = -1;
                    return;
                }
            }

            // Reposting keeps the chain going in 100 ms steps until the phase-2 branch returns
            // without posting.
            handler2.postDelayed(identityRunnable, 100);
        }
    };
    /**
     * Step counter shared by every posted run of identityRunnable; a sequence starts from its
     * first entry only when this is -1.
     */
    int animPhase = -1;

    /**
     * Attached to animIdentity1, which plays on entry 0 of the panel being left. When it ends, the
     * panels are set from isHrIdentity and animIdentityEnd1 plays on entry 0 of the panel now
     * shown.
     */
    private Animation.AnimationListener listenerFirst = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // This sets the panels from the flag rather than flipping them, so the first of the
            // three end callbacks does the swap and the later two repeat the same state.
            toggleIdentityLayout();

            if (isHrIdentity) {
                layoutMySubscription.startAnimation(animIdentityEnd1);
            } else {
                layoutUnhandledPerson.startAnimation(animIdentityEnd1);
            }
        }
    };

    /**
     * Same as listenerFirst for animIdentity2 and entry 1: layoutMeFeedback when switching to the
     * normal panel, layoutPosition when switching to HR.
     */
    private Animation.AnimationListener listenerSecond = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            toggleIdentityLayout();

            if (isHrIdentity) {
                layoutMeFeedback.startAnimation(animIdentityEnd2);
            } else {
                layoutPosition.startAnimation(animIdentityEnd2);
            }
        }
    };

    /**
     * Same as listenerFirst for animIdentity3 and entry 2: layoutMeCollect or
     * layoutInterviewSchedule.
     */
    private Animation.AnimationListener listenerThird = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            toggleIdentityLayout();

            if (isHrIdentity) {
                layoutMeCollect.startAnimation(animIdentityEnd3);
            } else {
                layoutInterviewSchedule.startAnimation(animIdentityEnd3);
            }
        }
    };

    /**
     * Sets the title, the switch label and the two panels from isHrIdentity. When the flag is
     * true, the normal panel shows, titled with the job string, and the switch offers recruitment;
     * when false, the reverse. Unlike updateIdentityViews, it leaves the error panel and the
     * switch's own visibility alone.
     */
    private void toggleIdentityLayout() {
        if (isHrIdentity) {
            tvMyJob.setText(R.string.my_job);
            tvChangeIdentity.setText(R.string.my_recruitment);
            layoutHr.setVisibility(View.GONE);
            layoutNormal.setVisibility(View.VISIBLE);
        } else {
            tvMyJob.setText(R.string.my_recruitment);
            tvChangeIdentity.setText(R.string.my_job);
            layoutNormal.setVisibility(View.GONE);
            layoutHr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the header from the card cache, which the card requests update with saveOrUpdate; no
     * network request is made here.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        loadCachedProfile();
        onUpdateData();
    }

    /**
     * hasError hides both entry panels and the switch and shows the error panel. Otherwise
     * HR-enabled users get the panel matching isHrIdentity with the switch visible, and all other
     * users always get the normal panel with the switch hidden.
     */
    public void updateIdentityViews(boolean hasError) {
        if (hasError) {
            getNetworkErrorLayout().setVisibility(View.VISIBLE);
            getNormalLayout().setVisibility(View.GONE);
            getHrLayout().setVisibility(View.GONE);
            layoutChangeIdentity.setVisibility(View.GONE);
        } else {
            getNetworkErrorLayout().setVisibility(View.GONE);

            if (UserTypeManager.getInstance().isHrEnabled()) {
                if (isHrIdentity) {
                    getNormalLayout().setVisibility(View.VISIBLE);
                    getHrLayout().setVisibility(View.GONE);
                    tvMyJob.setText(R.string.my_job);
                    tvChangeIdentity.setText(R.string.my_recruitment);
                    layoutChangeIdentity.setVisibility(View.VISIBLE);
                } else {
                    getNormalLayout().setVisibility(View.GONE);
                    getHrLayout().setVisibility(View.VISIBLE);
                    tvMyJob.setText(R.string.my_recruitment);
                    tvChangeIdentity.setText(R.string.my_job);
                    layoutChangeIdentity.setVisibility(View.VISIBLE);
                }
            } else {
                getNormalLayout().setVisibility(View.VISIBLE);
                getHrLayout().setVisibility(View.GONE);
                tvMyJob.setText(R.string.my_job);
                tvChangeIdentity.setText(R.string.my_recruitment);
                layoutChangeIdentity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dialog's image opens the business-phone download page and then dismisses itself; other
     * ways of closing it are left to BusinessAppDialog.
     */
    private void showBusinessAppDialog() {
        final BusinessAppDialog dialog = new BusinessAppDialog(context);

        dialog.setImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeFragment.this.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://www.recruitapp.example/app/businessphone/download?id=59")));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Updates only the displayed name, without touching the card cache or the stored User.
     */
    public void onEventMainThread(UpdateUserInfoEvent2 event) {
        tvName.setText(event.name);
    }

    protected void onUpdateData() {

    }

    /**
     * Draws the avatar, name and marks line from a card, or switches to the empty state when the
     * card has no name.
     */
    private void fillProfileCard(ProfileCardInfo card) {
        // A null card, or one whose uid does not match the current user id as a string, leaves the
        // header as it is, so a card cached for another account is not drawn.
        if (card == null
                || !CytavoApp.getCurrentUserId().equals(String.valueOf(card.getUid()))) {
            return;
        }
        if (TextUtil.isEmpty(card.getName())) {
            showEmptyProfile();
            return;
        }
        // Gender 1 picks the male avatar drawable for both showImageOnLoading and showImageForEmptyUri; every other value, including
        // unknown, picks the female one.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(1 == card.getGender() ? R.drawable.icon_avatar_male
                        : R.drawable.icon_avatar_female)
                .showImageForEmptyUri(1 == card.getGender() ? R.drawable.icon_avatar_male
                        : R.drawable.icon_avatar_female)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        ImageLoader.getInstance().displayImage(card.getAvatarUrl(), ivAvatar, options);
        tvName.setText(card.getName());
        // The marks are joined with " | " separators. For example, school "A", major "B" and
        // industry "C" give "A | B | C"; with the school empty, the text becomes " | B | C",
        // leading separator included.
        StringBuffer sb = new StringBuffer();
        if (!TextUtil.isEmpty(card.getSchoolOrCorp())) {
            sb.append(card.getSchoolOrCorp());
        }
        if (!TextUtil.isEmpty(card.getMajorOrPosition())) {
            sb.append(" | " + card.getMajorOrPosition());
        }
        if (!TextUtil.isEmpty(card.getPositionIndustryName())) {
            sb.append(" | " + card.getPositionIndustryName());
        }
        tvMarks.setText(sb.toString());
        if (sb.length() > 0) {
            ivGo.setVisibility(View.VISIBLE);
        } else {
            ivGo.setVisibility(View.GONE);
        }
        showProfileInfo();
    }

    /**
     * Requests the profile head without a toast. Unlike refreshProfileHead, it neither writes the
     * result into the stored User nor posts RefreshLeftDrawerEvent.
     */
    private void fetchProfileCard() {
        BaseRequest req = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(
                ApiUrls.GET_ME_HEAD,
                req,
                GetMeHeadResponseBean.class,
                options,
                CytavoApp.getInstance(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onHeadLoaded((GetMeHeadResponseBean) result);
                    }

                    public void onHeadLoaded(GetMeHeadResponseBean result) {
                        // getData replaces profileCard even when it is null, so a response without
                        // data discards the card loaded from the cache, and onFinish then shows
                        // the empty state.
                        profileCard = result.getData();
                        if (profileCard != null) {
                            // 缓存数据
                            DataCacheManager.getInstance(MeFragment.this.context).saveOrUpdate(
                                    ProfileCardInfo.class, profileCard);
                        }
                        fillProfileCard(profileCard);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // profileCard is shared with loadCachedProfile, so when the request ends
                        // without a new card but a cached one was loaded earlier, the header keeps
                        // the cached data instead of the empty state.
                        if (profileCard == null) {
                            showEmptyProfile();
                        }
                    }
                });
    }

    /**
     * A card-type change only triggers a fresh profile-card request; the null check guards a
     * direct call with no event.
     */
    public void onEventMainThread(CardTypeChangedEvent event) {
        if (event != null) {
            fetchProfileCard();
        }
    }

    /**
     * Every NetworkErrorEvent delivered here shows the generic network-error toast, whichever
     * request raised it.
     */
    public void onEventMainThread(NetworkErrorEvent event) {
        ToastFactory.showToast(context, getResources().getString(R.string.network_error));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The last-update date is requested every time the fragment resumes, not only once in
        // onCreate.
        fetchLastUpdateTime();
    }

    /**
     * Posts with null options and the application context; failures and missing network leave the
     * label unchanged because those callbacks are empty.
     */
    private void fetchLastUpdateTime() {
        Context applicationContext = CytavoApp.getInstance().getApplicationContext();
        BaseRequest req = new BaseRequest();
        RequestManager.getInstance().postRequest(
                ApiUrls.GET_LAST_UPDATE_TIME,
                req,
                LastUpdateTimeResponseBean.class,
                null,
                applicationContext,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onUpdateTimeLoaded((LastUpdateTimeResponseBean) result);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }

                    @Override
                    public void onNoNet() {
                    }

                    public void onUpdateTimeLoaded(LastUpdateTimeResponseBean result) {
                        // The inherited context field is checked first, so a response that arrives
                        // after the fragment has lost it does not touch the views.
                        if (MeFragment.this.context == null) {
                            return;
                        }
                        if (result.code == 0 && result.data != null) {
                            // updateDate is treated as milliseconds since the epoch, as the Date
                            // constructor expects, and formatted as year-month-day in the device's
                            // default time zone; zero or negative values leave the previous text.
                            if (result.data.updateDate > 0) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                String timeStr = formatter.format(new Date(result.data.updateDate));
                                tvLastUpdateTime.setText("最后更新 ：" + timeStr);
                            }
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-evaluates the completion button exactly as bindViews does, using the stored completed
     * flag.
     */
    public void onEventMainThread(HideCompleteButtonEvent event) {
        int hasCompleted = AgentOnlineSettings.getInstance(context).getUserHasCompleted();
        if (hasCompleted == 0) {
            tvProfileComplete.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.me_profile_complete_anim);
            tvProfileComplete.startAnimation(anim);
        } else {
            tvProfileComplete.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the event's percentage and message to showResumeComplete, which still hides the bar
     * when the business-app prompt is visible.
     */
    public void onEventMainThread(ResumeCompleteNumEvent event) {
        showResumeComplete(event.resumeCompleteNum, event.resumeCompleteMsg);
    }

    public void onEventMainThread(HidePrivacySettingHintEvent event) {
        tvNewTip.setVisibility(View.GONE);
    }

    public void onEventMainThread(HideCompleteProfileButtonEvent event) {
        tvProfileComplete.setVisibility(View.GONE);
    }

    public void onEventMainThread(RefreshMeHeadEvent event) {
        refreshProfileHead();
    }

    /**
     * Like fetchProfileCard, but it also copies the name, avatar and school or company fields into
     * the stored User, then tells the left drawer to redraw.
     */
    private void refreshProfileHead() {
        BaseRequest req = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(
                ApiUrls.GET_ME_HEAD,
                req,
                GetMeHeadResponseBean.class,
                options,
                CytavoApp.getInstance(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onHeadLoaded((GetMeHeadResponseBean) result);
                    }

                    public void onHeadLoaded(GetMeHeadResponseBean result) {
                        profileCard = result.getData();
                        if (profileCard != null) {
                            // 缓存数据
                            DataCacheManager.getInstance(MeFragment.this.context).saveOrUpdate(
                                    ProfileCardInfo.class, profileCard);
                            tvName.setText(profileCard.getName());

                            // The User row from the local database is edited in place and written
                            // back, so fields not set here keep their stored values.
                            DatabaseManager.UserDao dao = userDataManager.getUserDao();

                            User user = dao.getUser();

                            // User type 0 stores the card's two fields as school and major; every
                            // other type stores them as company and position, matching how
                            // bindViews splits entries by type.
                            if (UserTypeManager.getInstance().getUserType() == 0) {
                                user.setSchoolName(profileCard.getSchoolOrCorp());
                                user.setMajorName(profileCard.getMajorOrPosition());
                            } else {
                                user.setCorpName(profileCard.getSchoolOrCorp());
                                user.setPosition(profileCard.getMajorOrPosition());
                            }

                            user.setUserName(profileCard.getName());
                            user.setAvatar(profileCard.getAvatarUrl());

                            // The stored user is cleared before the edited copy is saved, and
                            // RefreshLeftDrawerEvent is posted only when saveUser reports success.
                            dao.clearUser();

                            if (dao.saveUser(user)) {
                                EventBus.getDefault().post(new RefreshLeftDrawerEvent());
                            }
                            fillProfileCard(profileCard);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (profileCard == null) {
                            showEmptyProfile();
                        }
                    }
                });
    }

    /**
     * Caps a badge number at two digits, so 150 becomes 99, while 99 and below, including zero and
     * negatives, pass through unchanged.
     */
    private int clampCount(int source) {
        int result = source;
        if (source > 99) {
            result = 99;
        }

        return result;
    }

    /**
     * View fields assigned in bindViews; layoutMeCollect is also entry 2 of normalViews in the
     * identity animation.
     */
    private View layoutMeInterestedProject;
    private View layoutMeAnnouncement;
    private View layoutMeAttentionCompany;
    private View layoutMeCollect;

    public void onEventMainThread(MeCountChangeEvent event) {
        if (event == null) {
            return;
        }
    }

}
