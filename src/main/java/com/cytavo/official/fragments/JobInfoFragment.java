/*
 * Shows the detail page of one job posting and handles applying to it, chatting with its HR
 * contact, collecting it and sharing it. onCreate resolves the job id from the fragment arguments
 * or from the host intent's chance bean, binds views and listeners, then requests the detail. A
 * successful response is stored in positionDetail and bound by bindPositionDetail; most click
 * handlers read that field when clicked, so they act on the latest loaded detail. Sliding the
 * SlideDetailsLayout open builds, on first open, up to three JobDetailRecommendFragment tabs whose
 * selected ids feed batchApply. Apply, batch apply and collect each post a request and branch on
 * the response code to dialogs, toasts, EventBus posts or DeliverSuccessActivity.
 */
package com.cytavo.official.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.FragmentListPagerAdapter;
import com.cytavo.official.adapters.PartTimeAdapter;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.HideApplyBottomEvent;
import com.cytavo.official.bean.ImJobresponseBean;
import com.cytavo.official.bean.ImRequestJobBean;
import com.cytavo.official.bean.JobInfoRefreshEvent;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog.VerifyActionListener;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.dialogs.SharePanelDialog;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.ReminderChatRightEvent;
import com.cytavo.official.event.EventTracker;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.event.SharePanelBannerApi;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DeliverSuccessActivity;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.WorkLocationActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.JobDetailHrView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.cytavo.official.widget.SlideDetailsLayout;
import com.cytavo.official.widget.SlideDetailsLayout.OnSlideDetailsListener;
import com.cytavo.official.widget.SlideDetailsLayout.Status;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 职位详情Fragment
 */
public class JobInfoFragment extends BaseSwipeFragment {
    private static final String TAG = "JobInfoFragment";

    public static final String KEY_UID = "uid";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_TITLE = "title";

    /**
     * Tab ids used as TabHost tags and as entries of tabKeys; onTabChanged compares the incoming
     * id against the same literal strings, so changing a value here means changing those
     * comparisons too.
     */
    public static final String KEY_SIMILAR = "similar";
    public static final String KEY_RECOMMEND = "recommend";
    public static final String KEY_CORP = "corp";

    /**
     * Session tag of the logged-in user, read once in onCreate; bindPositionDetail compares it
     * with the HR uid to block applying to one's own posting.
     */
    private String myUid;

    /**
     * Job whose detail is shown, taken from the "jids" argument or else from chanceJob; reused by
     * the apply, share, collect, chat and banner requests and passed to every tab fragment.
     */
    private String jobId;
    // 邀请id
    private int invitationId;
    // 上一个页面名
    private String sourceClass;
    // 工作城市
    private String workCity;
    // 职位位置
    private String poiAddress;

    private ImageView ivChat;
    private LinearLayout llCompanyDetail;

    /**
     * Hidden together with llAllView when loading fails and shown again by bindPositionDetail on a
     * later successful load.
     */
    private RelativeLayout rlBottomButtons;// 所有按钮
    /**
     * Mutual-interest card made visible by showChatCard when collecting returns code 100; both of
     * its buttons hide it and finish the host activity.
     */
    private LinearLayout llInterested;// 相互感兴趣布局
    private CircleImageView ivInterestedLeft;
    private CircleImageView ivInterestedRight;

    /**
     * Set from jobDetailBase.isFav on each bind and set to true after a successful collect.
     */
    public boolean isCollected;

    private LinearLayout llChatNow;
    private LinearLayout llGoudaNext;

    private ImageView ivRedPacket; // 红包顶部图标
    /**
     * Frames read from ivRedPacket's drawable in initViews and started whenever the bonus flag is
     * 1; onDestroyView stops and clears it, which is why each start is preceded by a null check.
     */
    private AnimationDrawable redPacketAnim;
    private ImageView ivReport;

    /**
     * Dialog opened by the most recent shareJob call; loadShareBanner pushes a late banner into it
     * while it is still showing.
     */
    private ShareDialog shareDialog;
    /**
     * Banner kept when it arrives while no share dialog is showing, then handed to the next dialog
     * shareJob creates.
     */
    private SharePanelBannerResBean shareBanner;
    /**
     * Read from the "from_chance" argument; it only decides whether the delivery click and
     * delivery success send extra tracking events.
     */
    private boolean fromChance;

    private RelativeLayout rlOpenDetail;
    private RelativeLayout rlCloseDetail;

    private RelativeLayout rlNearby; // 附近职位

    /**
     * Index of the current tab in both tabKeys and fragments, or -1 when the tab id is not in
     * tabKeys; batchApply uses it to choose whose selection to submit. Starts at 0.
     */
    public int selectedTab;
    private SlideDetailsLayout slideLayout;

    private ViewPager viewPager;
    private TabHost tabHost;
    private View thContent;
    /**
     * Child fragments backing the pager, rebuilt by setupTabs; null until the details page is
     * first opened.
     */
    public List<Fragment> fragments;
    /**
     * 记录viewpager与tabhost中tab对应关系
     */
    private List<String> tabKeys = new ArrayList<String>();

    private LinearLayout btnBack;
    private RelativeLayout rlShare;
    private RelativeLayout rlChat;
    private ImageView ivRight;

    /**
     * 地图
     **/
    private TextureMapView mapView = null;
    private BaiduMap baiduMap;
    private LinearLayout mapDetailLin;// 地址总布局
    private TextView tvJobAddress;// 工作地点详细地址

    /**
     * Saved by bindPositionDetail only when both coordinates are positive and forwarded to
     * WorkLocationActivity; the map click handlers launch only while the map is visible, which is
     * set in that same branch.
     */
    private double lat;
    private double lng;

    /**
     * The host activity's intent, shared rather than copied: the chat handler writes "uid" into it
     * and the interest-card buttons add "operation"="COLLECT" and return it as the activity
     * result.
     */
    Intent intent;

    /**
     * Last successful detail response; null until the first load succeeds and replaced on every
     * reload.
     */
    public NewPositionDetailBean positionDetail;

    /**
     * Refers only to the last tab fragment created in setupTabs; every tab fragment is also held
     * in fragments.
     */
    private JobDetailRecommendFragment recommendFragment;

    private LinearLayout netErrorLayout;// 网络加载失败页面

    /**
     * 展开和收拢箭头
     */
    private LinearLayout llDetailClose;
    private LinearLayout llDetailOpen;

    private Button btnEvent; // 网络错误时重新加载事件

    /**
     * Serializable bean from the intent extra "bean"; when present it supplies a fallback job id,
     * the HR uid and avatar on the chance path, and chooses which analytics text is sent.
     */
    GoudaJobResponseBean chanceJob = null;

    private TextView tvPositionDetail;// 职位详情完整详情
    private TextView tvPositionDetailShort;// 职位详情缩略

    private TextView tvPullTip;
    private RelativeLayout rlDetail;

    private RelativeLayout rlNextPage; // 向下展开箭头

    private ImageView ivRemainder;
    /**
     * Makes setupTabs run only on the first slide-open; JobInfoRefreshEvent resets it so the tabs
     * are rebuilt from the reloaded detail.
     */
    private boolean hasDragged;

    private LinearLayout llBottomDetail;
    private LinearLayout llDeliverArea; // 底部投递

    /**
     * Comma-joinable text of the ids selected in the current tab's fragment; when the tab index is
     * out of range it keeps its previous value, so the last selection is sent again.
     */
    private String jidList; // 点击投递 传入的jidlist
    /**
     * One event instance reused for every post; only its title changes, "职位详情" (job detail) on
     * close and the job name on open.
     */
    private HideApplyBottomEvent hideApplyEvent;

    private LinearLayout btnDeliver;
    /**
     * Request code for ResumeActivity; a RESULT_OK return makes onActivityResult click the apply
     * area again so the application resumes.
     */
    public static final int REQUEST_RESUME = 101;
    private TextView tvApplyTip; // 投递提示
    private TextView tvDistance; // 职位距离
    private TextView tvPartTime;
    private GridView gvPartTime;

    private LinearLayout llAllView; // 所有view布局
    private View viewBaiduLine; // 百度分割线

    private TextView tvJobCount; // 招聘人数

    private RelativeLayout loadingView; // 加载页面
    private JobDetailInfoView viewJobInfo;
    private JobDetailHrView viewHr;

    /**
     * Holds the first-visit flag that decides whether the chat reminder bubble is shown.
     */
    AgentOnlineSettings guidePrefs;

    /**
     * Created with the fragment and used for the 2000 ms delay after a successful batch apply;
     * onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();

    private TextView tvCorpName;
    private TextView tvCorpIntro;
    private TextView tvCorpNameVip;
    private ImageView ivCorpLogo;
    /**
     * Shared by the company logo and both avatars of the mutual-interest card: the no-logo
     * drawable shows while loading and for an empty uri, results are cached in memory and on disk,
     * and images are scaled exactly.
     */
    private DisplayImageOptions logoOptions;
    private ImageLoader imageLoader;

    /**
     * The order matters: readArguments must set jobId before loadPositionDetail and
     * loadShareBanner send it, and initViews must bind every view before initListeners attaches
     * handlers to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_job_info_item);

        myUid = CytavoApp.getInstance().getSessionTag();
        readArguments();
        initViews();
        initListeners();

        // The detail request shows the loading view; the share banner request runs alongside it
        // and only fills shareBanner or an open share dialog.
        loadPositionDetail(jobId);

        loadShareBanner();
    }

    @Override
    public void onResume() {
        // Makes the part-time grid non-focusable on every resume, before the base class resume
        // runs.
        gvPartTime.setFocusable(false);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends one page-view event with the job id each time the page becomes visible; with the
        // support pager this can be called before onCreate, when jobId is still null, and then
        // nothing is sent.
        if (isVisibleToUser && !TextUtil.isEmpty(jobId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("joblist_jobid", jobId);
            EventTracker.postEvent(context, "job_detail_page", map);
        }
    }

    private void readArguments() {
        // Without an attached activity the intent stays null and the "classname" and "bean" extras
        // are skipped, leaving sourceClass and chanceJob null.
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if (intent != null) {
            sourceClass = intent.getStringExtra("classname");
            chanceJob = (GoudaJobResponseBean) intent.getSerializableExtra("bean");
        }

        // getInt falls back to 0 when "invitationIds" is absent, so loadPositionDetail then sends
        // "0" as the invitation id.
        if (getArguments() != null) {
            // 从勾搭机会跳转过来
            fromChance = getArguments().getBoolean("from_chance", false);
            jobId = getArguments().getString("jids");
            invitationId = getArguments().getInt("invitationIds");
        }

        // 获取jobid
        if (TextUtils.isEmpty(jobId)) {
            // Used only when "jids" was missing or empty; with no chanceJob the expression assigns
            // jobId to itself, so it stays empty and the detail request goes out without an id.
            jobId = chanceJob == null ? jobId : chanceJob.getJid();
        }

    }

    private void initViews() {
        viewBaiduLine = findView(R.id.baiduLine);
        rlNearby = (RelativeLayout) findView(R.id.nearByJob);
        llBottomDetail = (LinearLayout) findView(R.id.buttom_job_detail);
        llAllView = (LinearLayout) findView(R.id.allView);
        llDeliverArea = (LinearLayout) findView(R.id.btnDeliver_linearlayout);

        guidePrefs = AgentOnlineSettings.getInstance(context.getApplicationContext());

        viewPager = (ViewPager) findView(R.id.pager);
        tabHost = (TabHost) findView(R.id.th);
        thContent = findView(R.id.th_content);

        btnBack = (LinearLayout) findView(R.id.btnBack);
        rlShare = (RelativeLayout) findView(R.id.rl_job_detail_share);
        ivRight = (ImageView) findView(R.id.iv_right);

        // The shared layout contains a back button and a right icon that this page does not use,
        // so both are hidden at once.
        btnBack.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        viewJobInfo = (JobDetailInfoView) findView(R.id.view_job);
        viewHr = (JobDetailHrView) findView(R.id.view_hr);

        mapDetailLin = (LinearLayout) findView(R.id.map_detail_lin);
        tvJobCount = (TextView) findView(R.id.tvJobHeadCount);

        llDetailClose = (LinearLayout) findView(R.id.tv_detail_close_lin);
        llDetailOpen = (LinearLayout) findView(R.id.tv_detail_open_lin);
        rlOpenDetail = (RelativeLayout) findView(R.id.open_detail_rel);
        rlCloseDetail = (RelativeLayout) findView(R.id.close_rel);

        rlDetail = (RelativeLayout) findView(R.id.detail_relativeLayout);

        loadingView = (RelativeLayout) findView(R.id.loading_view);

        rlNextPage = (RelativeLayout) findView(R.id.next_page_relativ);

        mapView = (TextureMapView) findView(R.id.bmapview);
        // The map accepts touches but hides its zoom controls and uses the normal map type; it
        // stays hidden until the detail supplies positive coordinates.
        mapView.setClickable(true);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        // 设置地图为普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        tvJobAddress = (TextView) findView(R.id.jobAddress);

        slideLayout = (SlideDetailsLayout) findView(R.id.slidedetails);
        btnEvent = (Button) findView(R.id.btnEvent);
        netErrorLayout = (LinearLayout) findView(R.id.net_error_layout);
        ivRedPacket = (ImageView) findView(R.id.gif_red_packet);
        ivReport = (ImageView) findView(R.id.iv_ft_report);

        ivRemainder = (ImageView) findView(R.id.remainder_chat);

        btnDeliver = (LinearLayout) findView(R.id.btnDeliver);
        tvApplyTip = (TextView) findView(R.id.applyTip);

        tvDistance = (TextView) findView(R.id.distance);

        tvPositionDetail = (TextView) findView(R.id.tv_positionDetail);
        tvPositionDetailShort = (TextView) findView(R.id.tv_positionDetail_xiao);
        tvPullTip = (TextView) findView(R.id.pull_tip_txt);

        tvPartTime = (TextView) findView(R.id.tv_partTime);
        gvPartTime = (GridView) findView(R.id.gv_partTime);

         // 聊天
        ivChat = (ImageView) findView(R.id.iv_chat);
        llCompanyDetail = (LinearLayout) findView(R.id.ll_company_detail);
        rlChat = (RelativeLayout) findView(R.id.rl_job_detail_chat);

        ivCorpLogo = (ImageView) findView(R.id.iv_corp_logo);
        tvCorpName = (TextView) findView(R.id.tv_corp_name);
        tvCorpIntro = (TextView) findView(R.id.company_introduction);
        tvCorpNameVip = (TextView) findView(R.id.tv_corp_name_vip);

        rlBottomButtons = (RelativeLayout) findView(R.id.rl_gouda_detail_buttons);
        // 公司图标处理
        imageLoader = ImageLoader.getInstance();
        logoOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.bg_no_logo).
                showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // 相互感兴趣状态处理
        llInterested = (LinearLayout) findView(R.id.ll_interested_in_each_other);
        ivInterestedLeft = (CircleImageView) findView(R.id.ivInterestedLeft);
        ivInterestedRight = (CircleImageView) findView(R.id.ivInterestedRight);

        llChatNow = (LinearLayout) findView(R.id.ll_chat_now);
        llGoudaNext = (LinearLayout) findView(R.id.ll_gouda_next);

        // The cast requires ivRedPacket's drawable in the layout to be an AnimationDrawable; any
        // other drawable throws here during onCreate.
        redPacketAnim = (AnimationDrawable) ivRedPacket.getDrawable();
    }

    protected void initListeners() {
        rlNearby.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEvent(context,
                        context.getResources().getString(R.string.JobDetail_click_jobList_nearby));
                // Same launch as the address block: opens WorkLocationActivity with coordinates,
                // address, city and job id, but only while the map is visible, so a job without
                // valid coordinates does nothing here.
                if (mapView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(context, WorkLocationActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("jobAddr", poiAddress);
                    intent.putExtra("cityName", workCity);
                    intent.putExtra("jobId", jobId);
                    startActivity(intent);
                }
            }
        });

        btnDeliver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEvent(context, "JobDetail_click_batch_apply");
                // The batch button is visible only while the details page is open, since
                // onStatusChanged shows it on OPEN and hides it on CLOSE.
                batchApply();
            }
        });

        rlNextPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the animation; the OPEN branch of onStatusChanged then builds the
                // tabs and swaps the bottom bars.
                slideLayout.smoothOpen(false);
            }
        });

        mapDetailLin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEvent(context, context.getResources().getString(R.string.JobDetail_click_map));
                if (mapView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(context, WorkLocationActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("jobAddr", poiAddress);
                    intent.putExtra("cityName", workCity);
                    intent.putExtra("jobId", jobId);
                    startActivity(intent);
                }
            }
        });

        // 点击重试加载
        btnEvent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reuses jobId when it is set, otherwise takes the id from chanceJob before
                // reloading.
                if (!TextUtil.isEmpty(jobId)) {
                    loadPositionDetail(jobId);
                } else {
                    // 点击加载重试
                    jobId = chanceJob.getJid();
                    loadPositionDetail(jobId);
                }
            }
        });

        rlShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareJob returns early without a job name, so a click before the detail has
                // loaded shows nothing; the tracking event is sent either way.
                shareJob();
                EventTracker.postEvent(context,
                        context.getResources().getString(R.string.JobDetail_click_share));
            }
        });

        // 申请职位按钮
        llDeliverArea.setOnClickListener(new OnClickListener() {
            // Picks one apply path in order: from the chance page with a bean, the bean's online
            // flag chooses between its web apply page and applyJob with the bean's id; otherwise
            // an online-apply flag with a non-empty applyUrl in the detail opens that page; else
            // applyJob(jobId). isInvitation is false on every path. Example: sourceClass
            // "GoudaChanceUI" and an online bean open WebViewActivity at chanceJob.getApplyUrl().
            public void onClick(View v) {
                if (fromChance) {
                    EventTracker.postEvent(context,
                            context.getResources().getString(R.string.Subscribe_job_delivery_click),
                            AppUtils.getEventParams());
                }

                if ("GoudaChanceUI".equals(sourceClass) && chanceJob != null) {
                    if (chanceJob.isOnlineApplyJob()) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", chanceJob.getApplyUrl());
                        intent.putExtra("hasShareBtn", true);
                        startActivity(intent);
                    } else {
                        applyJob(chanceJob.getJid(), false);
                    }
                } else if (positionDetail != null
                        && positionDetail.data != null
                        && positionDetail.data.jobDetailBottom != null
                        && positionDetail.data.jobDetailBottom.isOnlineApplyJob
                        && !TextUtils.isEmpty(positionDetail.data.jobDetailBottom.applyUrl)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", positionDetail.data.jobDetailBottom.applyUrl);
                    intent.putExtra("hasShareBtn", true);
                    startActivity(intent);
                } else {
                    applyJob(jobId, false);
                }
            }
        });

        rlOpenDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the collapsed description block for the expanded one; rlCloseDetail does
                // the reverse, and the post in bindPositionDetail sets the starting state.
                llDetailOpen.setVisibility(View.GONE);
                llDetailClose.setVisibility(View.VISIBLE);
            }
        });
        rlCloseDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailClose.setVisibility(View.GONE);
                llDetailOpen.setVisibility(View.VISIBLE);
            }
        });

        rlChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat row forwards to ivChat so both entry points run the same request,
                // tracking and self-chat check.
                ivChat.performClick();
            }
        });

        // 向下拖动时候的动作
        slideLayout.setOnSlideDetailsListener(new OnSlideDetailsListener() {
            @Override
            public void onStatusChanged(Status status) {
                // CLOSE restores the first-page state: red packet and report icons per
                // jobDetailTop, batch button hidden, bottom detail bar shown, pull tip set to
                // "drag on to see similar jobs", and title "职位详情" posted. OPEN posts the job name
                // as title only when it is non-empty, builds the tabs on the first open, shows the
                // batch button, hides both icons and sets the tip to "pull down to return".
                switch (status) {
                    case CLOSE:
                        if (positionDetail != null && positionDetail.data != null
                                && positionDetail.data.jobDetailTop != null) {
                            // The same bonus and report rules are applied in bindPositionDetail; a
                            // change to one must be made in both places.
                            if (positionDetail.data.jobDetailTop.isBonus == 1) {
                                ivRedPacket.setVisibility(View.VISIBLE);
                                if (redPacketAnim != null) {
                                    redPacketAnim.start();
                                }
                            } else {
                                ivRedPacket.setVisibility(View.GONE);
                            }
                            if (positionDetail.data.jobDetailTop.showReportButton) {
                                ivReport.setVisibility(View.VISIBLE);
                            } else {
                                ivReport.setVisibility(View.GONE);
                            }
                        }
                        btnDeliver.setVisibility(View.GONE);
                        llBottomDetail.setVisibility(View.VISIBLE);
                        tvPullTip.setText("继续拖动，查看更多相似职位");

                        if (hideApplyEvent == null) {
                            hideApplyEvent = new HideApplyBottomEvent();
                        }

                        hideApplyEvent.title = "职位详情";
                        EventBus.getDefault().post(hideApplyEvent);

                        break;
                    case OPEN:
                        EventTracker.postEvent(context, context.getResources().getString(R.string.JobDetail_drag_down));
                        if (positionDetail != null && positionDetail.data != null
                                && positionDetail.data.jobDetailBase != null
                                && !TextUtils.isEmpty(positionDetail.data.jobDetailBase.jobName)) {
                            if (hideApplyEvent == null) {
                                hideApplyEvent = new HideApplyBottomEvent();
                            }

                            hideApplyEvent.title = positionDetail.data.jobDetailBase.jobName;
                            EventBus.getDefault().post(hideApplyEvent);
                        }

                        if (!hasDragged) {
                            hasDragged = true;
                            setupTabs();
                        }

                        btnDeliver.setVisibility(View.VISIBLE);
                        llBottomDetail.setVisibility(View.GONE);
                        tvPullTip.setText("下拉，返回职位详情");

                        ivRedPacket.setVisibility(View.GONE);
                        ivReport.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                // indexOf gives -1 for an id not in tabKeys, and then the pager is left where it
                // is. Example: with the similar tab off and the other two on, tabKeys is
                // [recommend, corp]; tapping corp gives 1 and the pager shows page 1, the corp
                // fragment, because setupTabs appends tabs and fragments in the same order.
                selectedTab = tabKeys.indexOf(tabId);
                if (tabId.equals("similar")) {
                    EventTracker.postEvent(context, "JobDetail_click_jobList_similarity");
                } else if (tabId.equals("recommend")) {
                    EventTracker.postEvent(context,
                            context.getResources().getString(R.string.JobDetail_click_jobList_recommend));
                } else if (tabId.equals("corp")) {
                    EventTracker.postEvent(context,
                            context.getResources().getString(R.string.JobDetail_click_jobList_corp_recruit));
                }

                if (selectedTab != -1) {
                    viewPager.setCurrentItem(selectedTab, true);
                }
            }
        });

        ivRedPacket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored until a detail with jobDetailTop has loaded; the panel then shares that
                // section's title, subtitle, picture and URL.
                if (positionDetail == null || positionDetail.data == null || positionDetail.data.jobDetailTop == null) {
                    return;
                }

                SharePanelDialog sharePanel = new SharePanelDialog(getActivity());
                sharePanel.setShareContent(positionDetail.data.jobDetailTop.title,
                        positionDetail.data.jobDetailTop.subTitle, positionDetail.data.jobDetailTop.picUrl,
                        positionDetail.data.jobDetailTop.shareUrl, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                // The invite-success report is sent when sharing starts, not when
                                // the share result arrives, so a cancelled share is still
                                // reported.
                                reportInviteSuccess();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastFactory.showToast(context, "分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastFactory.showToast(context, "分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                sharePanel.show();
            }
        });

        ivReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no report URL was supplied; otherwise the URL opens in the
                // app's web view with no share button.
                if (positionDetail == null || positionDetail.data == null || positionDetail.data.jobDetailTop == null
                        || TextUtils.isEmpty(positionDetail.data.jobDetailTop.reportUrl)) {
                    return;
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", positionDetail.data.jobDetailTop.reportUrl);
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
            }
        });

        ivRemainder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRemainder.setVisibility(View.GONE);
            }
        });

        // 和HR聊天
        ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IM job request is sent first whenever a job id is known, whether or not a
                // chat then opens; after tracking, the HR uid comes from chanceJob on the chance
                // page and from the detail otherwise. Comparing its string form with the session
                // tag blocks chatting with oneself, and openChatAfterPayCheck opens the chat.
                // Without HR data in the detail, nothing opens.
                if (!TextUtils.isEmpty(jobId)) {
                    sendChatJobRequest();
                }

                EventTracker.postEvent(context, context.getResources().getString(R.string.HrCard_chat));
                ivRemainder.setVisibility(View.GONE);

                HashMap<String, String> map = new HashMap<String, String>();
                if (chanceJob != null) {
                    // 从勾搭机会页面进入跳转过来
                    map.put(context.getResources().getString(R.string.Card_hr_message),
                            "从勾搭机会switch页面进入到职位详情再点击hr聊天");
                } else {
                    // 普通标准进入职位详情页面
                    map.put(context.getResources().getString(R.string.Card_hr_message),
                            "从职位列表进入到职位详情再点击hr聊天");
                }
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.Card_hr_message), map);

                if ("GoudaChanceUI".equals(sourceClass)) {
                    // 勾搭机会过来
                    intent.putExtra("uid", chanceJob.getHrUid());
                    if (String.valueOf(chanceJob.getHrUid()).equals(CytavoApp.getInstance().getSessionTag())) {
                        // 不可以跟自己说话
                        Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ChatActivity.openChatAfterPayCheck(context, chanceJob.getHrUid());
                } else {
                    if (positionDetail != null && positionDetail.data != null && positionDetail.data.jobDetailHr
                            != null) {
                        intent.putExtra("uid", positionDetail.data.jobDetailHr.uid);

                        if (String.valueOf(positionDetail.data.jobDetailHr.uid).equals(CytavoApp.getInstance()
                                .getSessionTag())) {
                            // 不可以跟自己说话
                            Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ChatActivity.openChatAfterPayCheck(context, positionDetail.data.jobDetailHr.uid);
                    }
                }

            }
        });
        // 公司介绍
        llCompanyDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the click, then opens CompanyIndexUI; the corpId extra is added only when
                // the company section exists with an id above 0.
                HashMap<String, String> map = new HashMap<String, String>();
                if (chanceJob != null) {
                    // 从勾搭机会页面进入跳转过来
                    map.put(context.getResources().getString(R.string.Card_company), "从勾搭机会switch页面进入到职位详情再点击公司信息");
                } else {
                    // 普通标准进入职位详情页面
                    map.put(context.getResources().getString(R.string.Card_company), "从职位列表进入到职位详情再点击公司信息");
                }
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.Card_company), map);
                // 公司站
                Intent intent = new Intent(context, CompanyIndexUI.class);
                if (positionDetail.data.jobDetailCorp != null && positionDetail.data.jobDetailCorp.corpId > 0) {
                    intent.putExtra("corpId", positionDetail.data.jobDetailCorp.corpId);
                }
                startActivity(intent);
            }
        });

        llChatNow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the card and opens a chat with the HR contact unless that contact is the
                // current user, then returns the shared intent with "operation"="COLLECT" as
                // RESULT_OK and finishes the activity, whether or not a chat was opened.
                if (isActivityInvalid()) {
                    return;
                }
                llInterested.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<String, String>();
                if (chanceJob != null) {
                    // 从勾搭机会页面进入跳转过来
                    map.put(context.getResources().getString(R.string.Card_like_message),
                            "从勾搭机会switch页面进入到职位详情再点击对方也对你感兴趣的立即聊天");
                } else {
                    // 普通标准进入职位详情页面
                    map.put(context.getResources().getString(R.string.Card_like_message),
                            "从职位列表进入到职位详情再点击对方也对你感兴趣的立即聊天");
                }
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.Card_like_message), map);

                if ("GoudaChanceUI".equals(sourceClass)) {
                    // 勾搭机会过来
                    if (String.valueOf(chanceJob.getHrUid()).equals(CytavoApp.getInstance().getSessionTag())) {
                        // 不可以跟自己说话
                        Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        ChatActivity.openChatAfterPayCheck(context, chanceJob.getHrUid());
                    }
                } else {
                    if (String.valueOf(positionDetail.data.jobDetailHr.uid).equals(CytavoApp.getInstance()
                            .getSessionTag())) {
                        Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        ChatActivity.openChatAfterPayCheck(context, positionDetail.data.jobDetailHr.uid);
                    }
                }

                intent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishPage();
            }
        });

        llGoudaNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same result as the chat button without opening a chat: the card is hidden and
                // the host activity finishes with "operation"="COLLECT".
                if (isActivityInvalid()) {
                    return;
                }
                llInterested.setVisibility(View.GONE);
                intent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishPage();
            }
        });
    }

    /**
     * 设置tab
     */
    private void setupTabs() {
        // setup is needed before tabs can be added to a TabHost that is not inside a TabActivity;
        // the current tab is moved to the first one before every tab is cleared.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();

        // clearAllTabs empties the tab content frame, so the shared thContent view is put back
        // when the frame is empty; every tab names R.id.th_content as its content, and the
        // ViewPager does the page switching.
        if (tabHost.getTabContentView().getChildCount() == 0) {
            tabHost.getTabContentView().addView(thContent);
        }

        // Old child fragments are removed and the transaction run at once so the new adapter does
        // not meet stale fragments in the child manager; commitAllowingStateLoss lets this run
        // even after the state was saved.
        if (fragments != null) {
            // 释放历史fragment
            FragmentTransaction tra = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                tra.remove(fragment);
            }
            tra.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        fragments = new ArrayList<Fragment>();
        tabKeys.clear();

        // Adds up to three tabs in the fixed order similar, recommend, company hiring, with
        // recommendType 0, 1 and 2 and the current jobId; tabKeys, tabs and fragments grow
        // together, so index i means the same tab in all three. With no isShowMap the pager gets
        // an empty adapter.
        if (positionDetail != null && positionDetail.data != null && positionDetail.data.isShowMap != null) {
            if (positionDetail.data.isShowMap.SIMILARITY) {
                tabKeys.add(KEY_SIMILAR);
                recommendFragment = new JobDetailRecommendFragment();

                tabHost.addTab(tabHost.newTabSpec(KEY_SIMILAR).setIndicator(createTabIndicator("相似职位"))
                        .setContent(R.id.th_content));
                recommendFragment.recommendType = 0;
                recommendFragment.jobId = jobId;
                fragments.add(recommendFragment);
            }

            if (positionDetail.data.isShowMap.RECOMMEND) {
                tabKeys.add(KEY_RECOMMEND);
                recommendFragment = new JobDetailRecommendFragment();

                recommendFragment.recommendType = 1;
                tabHost.addTab(tabHost.newTabSpec(KEY_RECOMMEND).setIndicator(createTabIndicator("推荐职位"))
                        .setContent(R.id.th_content));
                recommendFragment.jobId = jobId;
                fragments.add(recommendFragment);
            }

            if (positionDetail.data.isShowMap.CORP_RECRUITING) {
                tabKeys.add(KEY_CORP);
                recommendFragment = new JobDetailRecommendFragment();

                recommendFragment.recommendType = 2;
                tabHost.addTab(tabHost.newTabSpec(KEY_CORP).setIndicator(createTabIndicator("公司在招职位"))
                        .setContent(R.id.th_content));
                recommendFragment.jobId = jobId;
                fragments.add(recommendFragment);
            }
        }
        FragmentListPagerAdapter pagerAdapter =
                new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);
        // Keeps up to two pages on each side attached, so with at most three tabs none is torn
        // down when switching between them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 标签view
     */
    @SuppressLint("InflateParams")
    private View createTabIndicator(String text) {
        // Inflated without a parent, which the lint suppression covers; the label is set to 14 sp,
        // the default unit of setTextSize.
        View view = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab_blue, null);
        TextView tv = (TextView) view.findViewById(R.id.tvType);
        tv.setText(text);
        tv.setTextSize(14);
        return view;
    }

    @Override
    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadComplete() {

    }

    /**
     * 获取详情
     */
    private void loadPositionDetail(final String jid) {
        // Posts the job id with type 1 and the invitation id as text. Success stores the response
        // in positionDetail and binds it, passing jid on as the HR view's source; failure and
        // no-network both show a toast and the error layout and hide the content and bottom
        // buttons; onFinish hides the loading view.
        showLoading();
        PositionRequestBean bean = new PositionRequestBean();
        bean.jid = jid;
        bean.type = 1;
        bean.invitationId = String.valueOf(invitationId);

        RequestManager.getInstance().postRequest(ApiUrls.POSITION_HOST + ApiUrls.POSITION_DETAIL, bean,
                NewPositionDetailBean.class, null,
                context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        NewPositionDetailBean detail = (NewPositionDetailBean) object;
                        handleDetail(detail);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    /**
                     * 成功获取
                     */
                    private void handleDetail(NewPositionDetailBean detail) {
                        positionDetail = detail;
                        bindPositionDetail(jid);
                    }

                    @Override
                    public void onNoNet() {
                        showNetError();
                    }

                    @Override
                    public void onFailed(String message) {
                        showNetError();
                    }

                    private void showNetError() {
                        // The response can arrive after the activity has gone, so the error layout
                        // is touched only while the activity is still valid.
                        if (isActivityInvalid()) {
                            return;
                        }
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                        netErrorLayout.setVisibility(View.VISIBLE);
                        rlBottomButtons.setVisibility(View.GONE);
                        llAllView.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * 分享横幅
     */
    private void loadShareBanner() {
        SharePanelBannerApi bannerApi = new SharePanelBannerApi();
        // Asks for the share banner with type 0 and the job id; the result goes straight into a
        // share dialog that is showing, otherwise it is kept in shareBanner for the next shareJob.
        bannerApi.requestBanner(getActivity(), 0, jobId, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                SharePanelBannerResBean responseBean = (SharePanelBannerResBean) object;
                handleBannerResponse(responseBean);
            }

            private void handleBannerResponse(SharePanelBannerResBean responseBean) {

                super.onSuccess(responseBean);

                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.loadBanner(responseBean);
                } else {
                    shareBanner = responseBean;
                }
            }
        });
    }

    /**
     * 上报分享成功
     */
    private void reportInviteSuccess() {
        // Sends the job id to the invite-success endpoint with its toast turned off, using the
        // application instance as context; the response is read but nothing is done with it.
        SendInviteSuccessRequestBean requestBean = new SendInviteSuccessRequestBean();
        requestBean.jid = jobId;

        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.SEND_INVITE_SUCCESS, requestBean, BaseResponse.class, options,
                CytavoApp.getInstance(),
                new HttpCallback() {

                    private void handleResponse(BaseResponse responseBean) {

                    }

                    @Override
                    public void onSuccess(Object object) {
                        BaseResponse responseBean = (BaseResponse) object;
                        handleResponse(responseBean);
                    }
                });
    }

    /**
     * 投递数据上传
     */
    private void applyJob(String jid, boolean isInvitation) {

        // Posts one application and shows the loading view until onFinish; the response code picks
        // the follow-up in handleApplyResponse.
        showLoading();
        ApplyPositionRequestBean bean = new ApplyPositionRequestBean();
        bean.jid = jid;
        bean.isInvitation = isInvitation;

        RequestManager.getInstance().postRequest(ApiUrls.APPLY_HOST + ApiUrls.APPLY_POSITION, bean,
                ApplyPositionResponseBean.class, null,
                context,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        handleApplyResponse((ApplyPositionResponseBean) object);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    /**
                     * 处理投递结果
                     */
                    private void handleApplyResponse(final ApplyPositionResponseBean response) {
                        if (isActivityInvalid()) {
                            return;
                        }

                        if (response == null) {
                            return;
                        }

                        // Codes handled: 0 applied, -100 and -200 resume incomplete, 1 already
                        // applied, -101 phone needs verification before applying, -102 and any
                        // other code show the server message when there is one, 100 opens an
                        // external apply URL.
                        switch (response.code) {
                            case 0:
                                // 投递成功
                                HashMap<String, String> map = new HashMap<String, String>();
                                if (chanceJob != null) {
                                    // 从勾搭机会页面进入跳转过来
                                    map.put(context.getResources().getString(R.string.Card_cv),
                                            "从勾搭机会switch页面进入到职位详情再点击投递");
                                } else {
                                    // 普通标准进入职位详情页面
                                    map.put(context.getResources().getString(R.string.Card_cv),
                                            "从职位列表进入到职位详情再点击投递");
                                }
                                MobclickAgent.onEvent(context, context.getResources().getString(R.string.Card_cv), map);

                                // The tracking event goes out before any verification dialog,
                                // since code 0 means the application has already succeeded.
                                if (fromChance) {
                                    EventTracker.postEvent(context,
                                            context.getResources().getString(R.string.Subscribe_job_delivery_success),
                                            AppUtils.getEventParams());
                                }

                                // After a successful apply with phoneNeedVerify set, both dialog
                                // buttons dismiss it and go on to onApplySuccess, so the dialog
                                // only prompts and cannot stop the application.
                                if (response.phoneNeedVerify) {
                                    VerifyActionListener verifyListener = new VerifyActionListener() {

                                        @Override
                                        public void onApply(Dialog dialog) {
                                            dialog.dismiss();
                                            onApplySuccess(response);

                                        }

                                        @Override
                                        public void onVerified(Dialog dialog) {
                                            dialog.dismiss();
                                            onApplySuccess(response);
                                        }
                                    };
                                    showMobileUnVerifyDialog(verifyListener);
                                } else {
                                    onApplySuccess(response);
                                }

                                break;
                            case -100:
                            case -200:
                                // 弹出完善简历对话框
                                showResumeCompleteDialog(true);
                                break;
                            case 1:
                                // 提示用户：你已经申请过该职位，不能重复申请!
                                showAppliedDialog(response.msg);
                                break;
                            case -101:
                                // The dialog is shown in mode 1; its skip button only dismisses
                                // it, and verifying retries with the fragment's jobId field rather
                                // than the jid passed to this call.
                                showMobileUnVerifyDialogWithSkip(new VerifyActionListener() {

                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                        applyJob(jobId, false);
                                    }
                                });
                                break;
                            case -102:
                                if (!TextUtil.isEmpty(response.msg)) {
                                    Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 100:
                                // 外部投递地址，跳转
                                Uri uri = Uri.parse(response.applyUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                break;
                            default:
                                if (!TextUtil.isEmpty(response.msg)) {
                                    Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNoNet() {
                        showNetError();
                    }

                    @Override
                    public void onFailed(String message) {
                        showNetError();
                    }

                    // Unlike the detail load, an apply failure only shows a toast and leaves the
                    // page as it is.
                    private void showNetError() {

                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 批量投递
     */
    private void batchApply() {
        // The selection is read from the fragment at selectedTab only when the index is in range.
        // Example: two fragments and selectedTab 1 read the second; selectedTab -1 keeps the
        // previous jidList.
        if (!fragments.isEmpty() && fragments.size() > selectedTab && selectedTab >= 0) {
            jidList = ((JobDetailRecommendFragment) fragments.get(selectedTab)).selectedIdsText.toString();
        }

        LbsSendJobRequestBean bean = new LbsSendJobRequestBean();
        bean.jid = jidList;
        bean.isInvitation = false;

        // An empty selection shows "还没选择职位哦" (no job chosen yet) and returns before the loading
        // view appears.
        if (!TextUtils.isEmpty(bean.jid)) {

            if (bean.jid.contains(",")) {
                bean.isBatch = 1;
            } else {
                bean.isBatch = 1;
            }

        } else {
            ToastFactory.showToast(context, "还没选择职位哦");
            return;
        }

        showLoading();

        // Same endpoint as a single application but read as MultiApplyResponseBean; codes -100 and
        // -200 open the resume dialog without the interest button, -101 asks for verification, and
        // others show the message.
        RequestManager.getInstance().postRequest(ApiUrls.APPLY_HOST + ApiUrls.APPLY_POSITION, bean,
                MultiApplyResponseBean.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        MultiApplyResponseBean response = (MultiApplyResponseBean) object;
                        handleBatchResponse(response);
                    }

                    private void handleBatchResponse(final MultiApplyResponseBean response) {

                        // On success the loading view stays up for 2000 ms, then the message is
                        // shown and DeliverSuccessActivity opens with the success count, popApply
                        // and flag 1, where a single application uses flag 0. onDestroy clears the
                        // handler, so leaving within those 2 seconds cancels the launch.
                        if (response.code == 0) {
                            EventTracker.postEvent(context, "JobDetail_click_batch_apply_success_j");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    ToastFactory.showToast(context, response.msg);
                                    Intent intent = new Intent(context, DeliverSuccessActivity.class);
                                    intent.putExtra("count", response.successCount);
                                    intent.putExtra("jobId", jobId);
                                    intent.putExtra("popApply", response.popApply);
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                }
                            }, 2000);

                        } else if (response.code == -100 || response.code == -200) {
                            hideLoading();
                            ToastFactory.showToast(context, response.msg);
                            showResumeCompleteDialog(false);
                        } else if (response.code == -101) {
                            hideLoading();
                            showMobileUnVerifyDialogWithSkip(new VerifyActionListener() {

                                @Override
                                public void onApply(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onVerified(Dialog dialog) {
                                    dialog.dismiss();
                                    // After verification the whole batch apply runs again and
                                    // reads the tab's selection at that moment, so ids changed
                                    // meanwhile are the ones sent.
                                    batchApply();
                                }
                            });
                        } else if (response.code == -102) {
                            hideLoading();
                            if (!TextUtil.isEmpty(response.msg)) {
                                ToastFactory.showToast(context, response.msg);
                            }
                        } else {
                            hideLoading();
                            if (!TextUtil.isEmpty(response.msg)) {
                                ToastFactory.showToast(context, response.msg);
                            }
                        }
                    }

                    @Override
                    public void onNoNet() {

                        // Batch failures only hide the loading view; no message is shown.
                        hideLoading();

                    }

                    @Override
                    public void onFailed(String message) {

                        hideLoading();

                    }
                });
    }

    /**
     * 收藏职位
     */
    private void collectJob(final String jid) {
        // Tracks the click, then posts the job id with favType 0. Code 0 sends the refresh
        // broadcast, a RegetSlideCountsEvent and a JobCollectionEvent for this id, shows "已收藏"
        // (collected) and sets isCollected; 100 shows the mutual-interest card; -100 reports a
        // repeat; any other code reports failure.
        if (isActivityInvalid()) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        if (chanceJob != null) {
            // 从勾搭机会页面进入跳转过来
            map.put(context.getResources().getString(R.string.Card_like), "从勾搭机会switch页面进入到职位详情再点击感兴趣");
        } else {
            // 普通标准进入职位详情页面
            map.put(context.getResources().getString(R.string.Card_like), "从职位列表进入到职位详情再点击感兴趣");
        }
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.Card_like), map);

        CollectionRequest request = new CollectionRequest();
        request.id = jid;
        request.favType = 0;

        RequestManager.getInstance().postRequest(ApiUrls.COLLECT_HOST + ApiUrls.COLLECT_ADD, request,
                BaseResponse.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        BaseResponse response = (BaseResponse) object;
                        handleCollectResponse(response);

                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    /**
                     * 获取收藏响应
                     */
                    private void handleCollectResponse(BaseResponse response) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }

                        switch (response.code) {
                            case 0:
                                // 收藏成功
                                Intent intent = new Intent();
                                // Implicit broadcast with this action string, sent through the
                                // host activity.
                                intent.setAction("com.cytavo.campus.refresh.position_collect");
                                getActivity().sendBroadcast(intent);

                                // 发送信息，刷新底部数据
                                RegetSlideCountsEvent event = new RegetSlideCountsEvent();
                                EventBus.getDefault().post(event);

                                // 发送职位收藏
                                JobCollectionEvent collectionEvent = new JobCollectionEvent(jid, true);
                                EventBus.getDefault().post(collectionEvent);

                                Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();

                                isCollected = true;
                                break;
                            case 100:
                                // 展示相互感兴趣卡片
                                showChatCard();
                                break;
                            case -100:
                                // 已经收藏过
                                Toast.makeText(context, R.string.coll_repeat, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(context, R.string.coll_failed, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onNoNet() {
                        showNetError();
                    }

                    @Override
                    public void onFailed(String message) {
                        showNetError();
                    }

                    private void showNetError() {
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 发送勾搭试聊
     */
    private void sendChatJobRequest() {
        // Sent through the base class's requestManager with this fragment as the response listener
        // and its toast turned off.
        ImRequestJobBean bean = new ImRequestJobBean();
        bean.jid = jobId;
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        requestManager.sendRequest(ApiUrls.IM_JOB_REQUEST, bean, ImJobresponseBean.class, this, options);
    }

    /**
     * 绑定职位详情
     */
    private void bindPositionDetail(String hrSource) {
        // Runs after each successful load; the error layout is hidden and the content and bottom
        // buttons are shown again before any field of the detail is read.
        if (isActivityInvalid()) {
            return;
        }

        netErrorLayout.setVisibility(View.GONE);
        rlBottomButtons.setVisibility(View.VISIBLE);
        llAllView.setVisibility(View.VISIBLE);

        // 首次进入时显示聊天提醒
        if ("PositionfilterUI".equals(sourceClass) || "PartTimeFilterUI".equals(sourceClass)
                || "PracticefilterUI".equals(sourceClass)) {
            // The reminder bubble appears only for the three list sources, and only on the first
            // visit, since the flag is marked as soon as it is read; other sources leave the
            // bubble as it is.
            if (guidePrefs.isFirstGoUdi()) {
                guidePrefs.markFirstGoUdi();
                ivRemainder.setVisibility(View.VISIBLE);
                // 放大动画
                Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.scaleyou);
                ivRemainder.setAnimation(scaleAnim);
                scaleAnim.start();
            } else {
                ivRemainder.setVisibility(View.GONE);
            }
        }

        // A response without data leaves the page with only the visibility changes above.
        if (positionDetail.data == null) {
            return;
        }

        // 没有可展示的职位列表时禁用下拉详情
        if (positionDetail.data.isShowMap != null) {
            // With none of the three job lists available, the second child of the slide layout is
            // hidden, sliding is disabled and the arrow to the next page is hidden.
            if (!(positionDetail.data.isShowMap.CORP_RECRUITING ||
                    positionDetail.data.isShowMap.SIMILARITY ||
                    positionDetail.data.isShowMap.RECOMMEND)) {
                slideLayout.getChildAt(1).setVisibility(View.GONE);
                slideLayout.setEnabled(false);
                rlNextPage.setVisibility(View.GONE);
            }
        }

        // 基本数据
        viewJobInfo.setData(positionDetail.data.jobDetailBase);

        if (positionDetail.data.jobDetailBase != null) {
            // Besides the city and head count, this block calls the host's initPagerAdapter, which
            // needs the host to be a JobInfoActivity or the cast throws.
            workCity = positionDetail.data.jobDetailBase.workCity;

            // A count of 0 shows "若干人" (an unstated number); otherwise the number is followed by
            // 人, so 5 shows "5人".
            if (positionDetail.data.jobDetailBase.count == 0) {
                tvJobCount.setText("若干人");
            } else {
                tvJobCount.setText(positionDetail.data.jobDetailBase.count + "人");
            }

            if (positionDetail.data.jobDetailBase.isFav == 1) {
                isCollected = true;
            } else {
                isCollected = false;
            }

            ((JobInfoActivity) getActivity()).initPagerAdapter();
        }

        // hr信息
        viewHr.setData(context, positionDetail.data.jobDetailHr, hrSource);
        // The chat row is shown only when the detail carries HR data, since the chat handler needs
        // the HR uid.
        if (positionDetail.data.jobDetailHr != null) {
            // 有hr信息才显示聊天
            rlChat.setVisibility(View.VISIBLE);
        } else {
            rlChat.setVisibility(View.GONE);
        }

        if (positionDetail.data.jobDetailTop != null) {
            if (positionDetail.data.jobDetailTop.isBonus == 1) {
                ivRedPacket.setVisibility(View.VISIBLE);
                if (redPacketAnim != null) {
                    redPacketAnim.start();
                }
            } else {
                ivRedPacket.setVisibility(View.GONE);
            }
            if (positionDetail.data.jobDetailTop.showReportButton) {
                ivReport.setVisibility(View.VISIBLE);
            } else {
                ivReport.setVisibility(View.GONE);
            }
        }

        // 公司信息
        if (positionDetail.data.jobDetailCorp != null) {
            // The company name goes into both the plain and the VIP views; isPayingUser 1 shows
            // the VIP one, any other value the plain one.
            if (!TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpName)) {
                tvCorpName.setText(positionDetail.data.jobDetailCorp.corpName);
                tvCorpNameVip.setText(positionDetail.data.jobDetailCorp.corpName);
            } else {
                tvCorpName.setText("");
                tvCorpNameVip.setText("");
            }

            if (positionDetail.data.jobDetailCorp.isPayingUser == 1) {
                // 是vip用户
                tvCorpName.setVisibility(View.GONE);
                tvCorpNameVip.setVisibility(View.VISIBLE);
            } else {
                // 不是vip
                tvCorpName.setVisibility(View.VISIBLE);
                tvCorpNameVip.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpAvater)) {
                imageLoader.displayImage(positionDetail.data.jobDetailCorp.corpAvater,
                        ivCorpLogo, logoOptions);
            }
            // 企业信息处理
            if (TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpIndustry)) {
                positionDetail.data.jobDetailCorp.corpIndustry = "";
            }
            if (TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpCity)) {
                positionDetail.data.jobDetailCorp.corpCity = "";
            }
            if (TextUtils.isEmpty(positionDetail.data.jobDetailCorp.corpQuality)) {
                positionDetail.data.jobDetailCorp.corpQuality = "";
            }

            // Joins the non-empty values of industry, city and quality with " | ". Example:
            // industry "Internet", empty city and quality "Private" give "Internet | Private";
            // with all three empty the text is cleared.
            List<String> quality = new ArrayList<String>();
            if (!TextUtil.isEmpty(positionDetail.data.jobDetailCorp.corpIndustry)) {
                quality.add(positionDetail.data.jobDetailCorp.corpIndustry);
            }
            if (!TextUtil.isEmpty(positionDetail.data.jobDetailCorp.corpCity)) {
                quality.add(positionDetail.data.jobDetailCorp.corpCity);
            }
            if (!TextUtil.isEmpty(positionDetail.data.jobDetailCorp.corpQuality)) {
                quality.add(positionDetail.data.jobDetailCorp.corpQuality);
            }
            if (quality.size() > 0) {
                tvCorpIntro.setText(TextUtils.join(" | ", quality));
            } else {
                tvCorpIntro.setText("");
            }

            llCompanyDetail.setVisibility(View.VISIBLE);
        }

        // 职位描述
        if (positionDetail.data.jobDetailIntro != null) {
            // An empty description hides the whole description block; otherwise the same text goes
            // into the full view and the short view.
            if (TextUtil.isEmpty(positionDetail.data.jobDetailIntro.intro)) {
                rlDetail.setVisibility(View.GONE);
            } else {
                tvPositionDetail.setText(positionDetail.data.jobDetailIntro.intro);
                tvPositionDetailShort.setText(positionDetail.data.jobDetailIntro.intro);
            }

            // Posted so it runs after layout, when getLineCount reflects the real wrapping. At 7
            // or more lines isShowAllIntro picks the expanded or collapsed start; with fewer, the
            // short view is shown and its expand control hidden.
            tvPositionDetail.post(new Runnable() {
                @Override
                public void run() {
                    if (tvPositionDetailShort.getLineCount() >= 7) {
                        if (positionDetail.data.jobDetailIntro.isShowAllIntro) {
                            llDetailOpen.setVisibility(View.GONE);
                            llDetailClose.setVisibility(View.VISIBLE);
                        } else {
                            llDetailOpen.setVisibility(View.VISIBLE);
                            llDetailClose.setVisibility(View.GONE);
                        }
                    } else {
                        llDetailOpen.setVisibility(View.VISIBLE);
                        rlOpenDetail.setVisibility(View.GONE);
                        llDetailClose.setVisibility(View.GONE);
                    }
                }
            });

            // The grid is sized for 8 columns by 4 rows plus 9 and 5 density-scaled pixels.
            // Example at density 2.0 with itemWidth 80 and itemHeight 44: width 80*8+18 = 658 px
            // and height 44*4+10 = 186 px.
            if (positionDetail.data.jobDetailIntro.isPartTime == 1 && positionDetail.data.jobDetailIntro.partTimes
                    != null) {
                tvPartTime.setVisibility(View.VISIBLE);
                gvPartTime.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = gvPartTime.getLayoutParams();
                int itemWidth = ActivityUtils.dipToPx(context, 40);
                int itemHeight = ActivityUtils.dipToPx(context, 22);
                layoutParams.width = itemWidth * 8 + (int) (DensityUtil.getDensity(context) * 9.0f);
                layoutParams.height = itemHeight * 4 + (int) (DensityUtil.getDensity(context) * 5.0f);
                PartTimeAdapter adapter = new PartTimeAdapter(getActivity(),
                        positionDetail.data.jobDetailIntro.partTimes, itemWidth, itemHeight);
                gvPartTime.setAdapter(adapter);

            } else {
                tvPartTime.setVisibility(View.GONE);
                gvPartTime.setVisibility(View.GONE);
            }
        }

        // The address block starts hidden on every bind and is shown again only when poiCard has
        // an address.
        mapDetailLin.setVisibility(View.GONE);

        // 地图处理
        if (positionDetail.data.poiCard != null) {
            if (positionDetail.data.poiCard.hasNearByJob) {
                rlNearby.setVisibility(View.VISIBLE);
            } else {
                rlNearby.setVisibility(View.GONE);
            }

            // A missing distance shows "未知" (unknown); otherwise TextUtil.formatDistance formats
            // the string.
            tvDistance.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(positionDetail.data.poiCard.distanceStr) &&
                    !TextUtils.isEmpty(positionDetail.data.poiCard.distanceStr)) {
                tvDistance.setText(TextUtil.formatDistance(positionDetail.data.poiCard.distanceStr));
            } else {
                tvDistance.setText("未知");
            }
            if (!TextUtils.isEmpty(positionDetail.data.poiCard.address)) {
                poiAddress = positionDetail.data.poiCard.address;
                tvJobAddress.setText(positionDetail.data.poiCard.address);
                mapDetailLin.setVisibility(View.VISIBLE);
            } else {
                tvJobAddress.setText("");
            }

            // Coordinates are used only when both are above 0, so any location with a latitude or
            // longitude of 0 or less hides the map and its divider and leaves lat and lng
            // unchanged.
            if (positionDetail.data.poiCard.poi != null && positionDetail.data.poiCard.poi.lng > 0
                    && positionDetail.data.poiCard.poi.lat > 0) {
                lat = positionDetail.data.poiCard.poi.lat;
                lng = positionDetail.data.poiCard.poi.lng;
                addMapMarker(positionDetail.data.poiCard.poi.lat, positionDetail.data.poiCard.poi.lng);
                mapView.setVisibility(View.VISIBLE);
                viewBaiduLine.setVisibility(View.VISIBLE);
            } else {
                mapView.setVisibility(View.GONE);
                viewBaiduLine.setVisibility(View.GONE);
            }
        }

        // Priority for the apply bar: own posting, then expired, then already applied; each of
        // these greys the bar, sets the tip and makes it unclickable, while the last branch only
        // restores clickability.
        if (positionDetail.data.jobDetailHr != null && myUid.equals(positionDetail.data.jobDetailHr.uid + "")) {
            llDeliverArea.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
            tvApplyTip.setText("暂不支持本人投递");

            llDeliverArea.setClickable(false);
        } else if (positionDetail.data.jobDetailBottom != null && positionDetail.data.jobDetailBottom.isExpired
                == 1) {
            llDeliverArea.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
            tvApplyTip.setText("职位已过期");
            llDeliverArea.setClickable(false);
        } else if (positionDetail.data.jobDetailBottom != null && positionDetail.data.jobDetailBottom.isApply
                == 1) {
            llDeliverArea.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
            tvApplyTip.setText("已投递");
            llDeliverArea.setClickable(false);
        } else {
            llDeliverArea.setClickable(true);
        }
    }

    /**
     * 显示已经申请职位对话框
     */
    private void showAppliedDialog(String message) {
        // Used for code 1; an empty server message falls back to the default "already applied"
        // text, and any exception while building or showing the dialog is written to the crash
        // log.
        try {
            if (isActivityInvalid()) {
                return;
            }

            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
            dialog.setTitle("提示");
            if (TextUtil.isEmpty(message)) {
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(message);
            }

            dialog.setSingleButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * 显示未认证提示框
     */
    private void showMobileUnVerifyDialog(VerifyActionListener listener) {
        // Default-mode dialog, used after a successful application that still asks for phone
        // verification.
        try {
            if (isActivityInvalid()) {
                return;
            }

            MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示未认证提示框
     */
    private void showMobileUnVerifyDialogWithSkip(VerifyActionListener listener) {
        // Same dialog in mode 1, used when the server rejects an application with code -101.
        try {
            if (isActivityInvalid()) {
                return;
            }

            MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
            dialog.setMode(1);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示聊天动效
     */
    public void showChatCard() {
        // The right avatar is the HR contact's, from chanceJob when present, else from the detail
        // when its avatar is non-empty; the left is the current user's avatar from
        // StorageUtils.currentUser.
        ImageLoader loader = ImageLoader.getInstance();
        if (chanceJob != null) {
            loader.displayImage(chanceJob.getHrAvatar(), ivInterestedRight, logoOptions);
        } else {
            if (positionDetail != null && positionDetail.data != null && positionDetail.data.jobDetailHr != null &&
                    !TextUtils.isEmpty(positionDetail.data.jobDetailHr.avatar)) {
                loader.displayImage(positionDetail.data.jobDetailHr.avatar, ivInterestedRight, logoOptions);
            }
        }

        loader.displayImage(StorageUtils.currentUser.getAvatar(), ivInterestedLeft, logoOptions);
        llInterested.setVisibility(View.VISIBLE);
    }

    /**
     * 简历不完整时弹出提示
     *
     * @param show 是否显示感兴趣的按钮
     */
    private void showResumeCompleteDialog(boolean show) {
        // 弹出提示框
        final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(context);
        // Nothing is shown when the stored user info or its resume status is missing, or when
        // hasCompleted is 1.
        SimpleUserInfo info = UserInfoStore.loadUserInfo(context);
        if (info == null || info.resumeStatus == null) {
            return;
        } else {
            if (info.hasCompleted == 1) {
                return;
            }
            dialog.setResumeStatus(info.resumeStatus);

            dialog.setCompleteClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context,
                            context.getResources().getString(R.string.profile_imperfect_notification_to_com));

                    Intent intent = new Intent(context, ResumeActivity.class);
                    // Started for REQUEST_RESUME, so returning with RESULT_OK makes
                    // onActivityResult click the apply area again.
                    startActivityForResult(intent, REQUEST_RESUME);
                    dialog.dismiss();
                }
            });
            // Only the single-apply path passes true; the interest button collects chanceJob's id
            // on the chance page and jobId otherwise.
            if (show) {
                dialog.setInterestClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MobclickAgent.onEvent(context,
                                context.getResources().getString(R.string.profile_imperfect_notification_to_can));
                        if ("GoudaChanceUI".equals(sourceClass)) {
                            // 勾搭机会过来
                            if (chanceJob != null) {
                                collectJob(chanceJob.getJid());
                            }
                        } else {
                            collectJob(jobId);
                        }
                        dialog.dismiss();
                    }
                });
            }
            dialog.setCloseClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            MobclickAgent.onEvent(context,
                    context.getResources().getString(R.string.profile_imperfect_notification));
        }
    }

    /**
     * 分享职位
     */
    public void shareJob() {
        // Needs a loaded job name; the title becomes 想做「name」的朋友看过来, so jobName 设计师 gives
        // 想做「设计师」的朋友看过来.
        if (positionDetail == null || positionDetail.data == null || positionDetail.data.jobDetailBase == null
                || TextUtils.isEmpty(positionDetail.data.jobDetailBase.jobName)) {
            return;
        }

        String shareTitle = "想做「" + positionDetail.data.jobDetailBase.jobName + "」的朋友看过来";
        String shareContent;
        // Without a company section the content falls back to the company name in jobDetailBase
        // and the icon URL to an empty string, leaving the hotcompany drawable as the fallback
        // image.
        if (positionDetail.data.jobDetailCorp == null) {
            shareContent = positionDetail.data.jobDetailBase.corpName;
        } else {
            shareContent = positionDetail.data.jobDetailCorp.corpName + "正在高薪招聘牛人…";
        }

        // The new dialog is kept in shareDialog so a banner that arrives later can still be loaded
        // into it; any cached banner is passed in now.
        shareDialog = new ShareDialog(getActivity(), 1);
        shareDialog.setShareContentWithDetail(shareTitle, shareContent, positionDetail.data.jobDetailCorp == null ? ""
                : positionDetail.data.jobDetailCorp.corpLog, R.drawable.hotcompany, shareBanner, positionDetail,
                new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
        shareDialog.show();
    }

    /**
     * 添加地图marker
     */
    private void addMapMarker(double lat, double lng) {
        // Adds a pin marker at the point and animates the map centre to it; any exception from the
        // map is caught and printed.
        try {
            if (baiduMap != null) {
                // 加入定位点位
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.pin);
                LatLng latLng = new LatLng(lat, lng);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                MarkerOptions markerOptions = new MarkerOptions().icon(bitmapDescriptor)
                        .position(latLng);
                baiduMap.addOverlay(markerOptions);

                builder.include(latLng);
                MapStatusUpdate u2 = MapStatusUpdateFactory
                        .newLatLng(latLng);
                if (u2 != null) {
                    // 动画移动
                    baiduMap.animateMapStatus(u2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请成功回调处理
     */
    private void onApplySuccess(ApplyPositionResponseBean bean) {

        // Puts the bar into the same greyed "已投递" (applied) state that bindPositionDetail uses,
        // then opens DeliverSuccessActivity with count 1, flag 0 and the response's applyUrl as
        // popApply.
        llDeliverArea.setBackgroundColor(getActivity().getResources().getColor(R.color.cFFDDDDDD));
        tvApplyTip.setText("已投递");
        llDeliverArea.setClickable(false);

        Intent intent = new Intent(context, DeliverSuccessActivity.class);
        intent.putExtra("count", 1);
        intent.putExtra("jobId", jobId);
        intent.putExtra("popApply", bean.applyUrl);
        intent.putExtra("flag", 0);

        startActivity(intent);
    }

    /**
     * 刷新职位详情事件
     */
    public void onEventMainThread(JobInfoRefreshEvent evet) {
        // Reacts only to events for this page's job: reloads the detail, clears hasDragged so the
        // tabs are rebuilt on the next open, and slides back to the first page.
        if (evet.jobid.equals(jobId)) {
            loadPositionDetail(jobId);
            hasDragged = false;
            slideLayout.smoothClose(false);
        }
    }

    public void onEventMainThread(ReminderChatRightEvent evet) {
        // Hides the chat reminder bubble whenever the event arrives.
        ivRemainder.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning from the resume screen with RESULT_OK runs the whole apply-area click again,
        // repeating its choice between web apply and applyJob.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RESUME:
                    // 从完善简历页面回来，自动调用投递职位的接口
                    llDeliverArea.performClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ivRemainder.setVisibility(View.GONE);
        // Stopped and cleared here, so the null checks make later start calls do nothing.
        if (redPacketAnim != null) {
            redPacketAnim.stop();
            redPacketAnim = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Also clears pending handler callbacks, so a delayed batch-success runnable cannot
            // start an activity after the fragment is gone.
            if (mapView != null) { //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
                mapView.onDestroy();
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishPage() {
        // Finishes the host activity only while it is still valid.
        if (isActivityInvalid()) {
            return;
        }
        getActivity().finish();
    }
}
