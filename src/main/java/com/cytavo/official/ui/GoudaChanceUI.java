/*
 * Runs an Android screen that shows job "chance" cards in a swipe deck and turns each swipe into a
 * server request: a left exit sends an ignore request, and a right exit sends a collect request
 * unless the detail page already acted on the card. The title drop list switches the deck between
 * all chances, each saved preference filter from the subscription list, and a temporary filter
 * from the modify page. Jobs for an unsaved temporary filter are also kept in the local
 * DataCacheManager so the deck can be rebuilt without the network. Shared fields
 * (currentFilterKey, currentFilterType, currentFilterTitle, tempFilterActive, isFilter, isSave,
 * currentFilter) decide what loadJobList sends and how handleJobListResponse updates the count.
 * Job-list and ignore results arrive through the onEventMainThread methods, while collect results
 * are posted to uiHandler.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.JobCardAdapter;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.dialogs.FirstComingDialog;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The deck members used here (dataList, mContext, rootView, mHttpExecutor, getCount2, reload,
 * showSwitchLayout, showEmptyView3, swipeRightNoMove, setAdapter) are inherited from
 * BaseSwitchActivity. This class chooses what is loaded into dataList and reacts to the swipe,
 * click and network callbacks.
 */
@SuppressLint("NewApi")
public class GoudaChanceUI extends BaseSwitchActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them: the detail
     * page, the change-condition suggestion page and the modify-condition page.
     */
    private static final int REQUEST_DETAIL = 1111;
    private static final int REQUEST_CHANGE_CONDITION = 2222;
    private static final int REQUEST_MODIFY_CONDITION = 3333;

    /**
     * Message "what" values for uiHandler. The collect callbacks post these instead of touching
     * views directly, so toasts, dialogs and cache edits run on the handler's thread.
     * MSG_DIALOG_ACTION carries its case in arg1.
     */
    private static final int MSG_COLLECT_START = 1001;
    private static final int MSG_DIALOG_ACTION = 1002;
    private static final int MSG_UNUSED = 1003;
    private static final int MSG_NETWORK_ERROR = 1004;
    private static final int MSG_COLLECT_SUCCESS = 1005;
    private static final int MSG_COLLECT_FAILED = 1006;

    /**
     * sendCollectRequest passes the server codes 100 and -100 straight through as message "what"
     * values. They do not collide with the 1001–1006 range above.
     */
    private static final int CODE_REPEAT_COLLECT = -100;
    private static final int CODE_SHOW_HR_INFO = 100;

    public static final String KEY_UID = "uid";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_TITLE = "title";

    /** 全部机会 */
    public static final String ALL_CHANCES_LABEL = "全部机会";
    /** 机会 */
    public static final String CHANCE_LABEL = "机会";
    /**
     * The filter types are negative so they cannot match the server filter types 0, 1 and 5 used
     * in buildFilterDropList and loadFilterList. SAVED_FILTER_TYPE marks a filter saved from the
     * modify page: its key starts as a title rather than a numeric id, so loadJobList must not
     * parse it.
     */
    public static final int NO_FILTER_TYPE = -1;
    /** 临时筛选条件 */
    public static final String TEMP_FILTER_LABEL = "临时筛选条件";
    public static final int TEMP_FILTER_TYPE = -2;
    public static final int SAVED_FILTER_TYPE = -3;

    LinearLayout leftLayout;
    private LinearLayout interestedLayout, chatNowLayout, nextLayout;
    private CircleImageView interestedLeftAvatar, interestedRightAvatar;
    ViewGroup dropListContainer, dropListMask, switchLayout4;
    View noSubscribeView, emptyListView, overEmptyView, titleLayout;
    TextView titleText, countText;
    ImageView arrowImage;
    private ImageView filterButton;
    TranslateAnimation slideOutAnimation, slideInAnimation;
    private DisplayImageOptions options;

    /**
     * Persisted one-time flags (card moved, right-slide tip, ignore tip, first-coming tip, change
     * suggestion). Assigned in initViews6, so it is null until then, and uiHandler and the swipe
     * listeners read it.
     */
    AgentOnlineSettings userConfig;
    /**
     * Holds ALL_CHANCES_LABEL, TEMP_FILTER_LABEL, a saved filter id as a decimal string, or
     * briefly a title after a save from the modify page. Several checks compare it with == against
     * the label constants, so those assignments must use the constants themselves.
     */
    String currentFilterKey = ALL_CHANCES_LABEL; // 职位偏好ID(转义类型为String)
    /**
     * Set only from the modify page result. While it is non-null, loadJobList copies its fields
     * into every job-list request.
     */
    private FilterInfoBean currentFilter; // 当前条件
    int currentFilterType = NO_FILTER_TYPE; // 条件类型
    String currentFilterTitle = CHANCE_LABEL; // 条件内容
    ArrayList<MessageIndexBean> filterItems;// 职位偏好列表
    List<FilterInfoBean> filterInfos; // 条件bean
    /**
     * lastJid is the id sent with ignore and collect requests, and currentJid is the top card seen
     * by removeFirstObjectInAdapter. Each request sends lastJid and then copies currentJid into
     * it. Example: with deck A, B, loading sets both to A; after A exits, current is B, the
     * request sends A, and lastJid becomes B.
     */
    private String lastJid, currentJid;
    private int currentHrUid, currentInfoType;
    /** Info type of the card that just left by a left swipe, sent with its ignore request. */
    private int exitedInfoType;
    private String currentHrAvatar, currentHrName;

    /** The card last swiped right: the mutual-interest panel shows and chats with its recruiter. */
    private GoudaJobResponseBean likedJob;

    /** 详情页返回的操作 */
    private String pendingOperation;
    private boolean clickedLike = false, clickedIgnore = false;
    /**
     * totalCount is the number shown in the title and may go negative after swipes;
     * updateCountView shows 0 then. resultStatus comes from each job-list response: 2 and 3 select
     * empty views, and 1–4 select the slide limit for the change suggestion.
     */
    int totalCount, filterCount, resultStatus; // 机会总数、偏好条数、结果状态
    /**
     * Both limits are defaults until the first successful job-list response overwrites them.
     * swipeCount counts left exits only and is reset when the change page opens.
     */
    int slideLimitWithSub = 50, slideLimitWithoutSub = 3, swipeCount; // 几次切换一次条件
    /**
     * needReload is consumed in onResume, and loadFilterList clears it. filterMatched is
     * recomputed on each subscription-list parse and records whether the selected saved id is
     * still present.
     */
    boolean needReload, filterMatched; // 是否重新拉职位偏好列表、是否存在

    /** 是否临时条件 */
    private boolean tempFilterActive = false;

    /** 临时条件是否需要过滤(-1,0,1) */
    private int isFilter = -1;
    /** 临时条件是否保存(-1,0,1) */
    private int isSave = -1;

    /** 处理收藏请求结果与弹窗操作 */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the mutual-interest panel for likedJob when the collect response code is
                // 100.
                case CODE_SHOW_HR_INFO:
                    showHrInfo();
                    break;
                case CODE_REPEAT_COLLECT:
                    // Clears the stored repeat-collect flag if set, then shows the
                    // repeated-collect toast.
                    if (userConfig.isResumeCollectRepeat()) {
                        userConfig.resetResumeCollectRepeat();
                    }
                    Toast.makeText(mContext, getString(R.string.coll_repeat), Toast.LENGTH_SHORT).show();
                    if (userConfig.shouldShowRightSlideTip() && pendingOperation == null) {
                        userConfig.setRightSlideTipShown();
                        showSwipeTipDialog();
                    }
                    break;
                case MSG_COLLECT_START:
                    break;
                case MSG_COLLECT_SUCCESS:
                    // Clears the stored collect-succeeded flag if set before the toast and the
                    // one-time tip.
                    if (userConfig.isResumeCollectSucceed()) {
                        userConfig.resetResumeCollectSucceed();
                    }
                    Toast.makeText(mContext, getString(R.string.coll_succuss), Toast.LENGTH_SHORT).show();
                    if (userConfig.shouldShowRightSlideTip() && pendingOperation == null) {
                        userConfig.setRightSlideTipShown();
                        showSwipeTipDialog();
                    }
                    // For an unsaved temporary filter, the first cached job row is deleted and
                    // tempFilterTotalCount is lowered, so reloadCachedJobs can rebuild a shorter
                    // deck. Example: 30 cached rows and a total of 45 become 29 rows and 44.
                    if (tempFilterActive && isSave == 0) {
                        List<GoudaJobResponseBean> beans = DataCacheManager.getInstance(mContext)
                                        .selectAll(GoudaJobResponseBean.class);
                        if (beans != null && beans.size() > 0) {
                            DataCacheManager.getInstance(mContext).delete(beans.get(0),
                                            GoudaJobResponseBean.class);
                            tempFilterTotalCount--;
                        }
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    // A failed collect also dismisses any loading dialog still open.
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                case MSG_COLLECT_FAILED:
                    Toast.makeText(mContext, getString(R.string.coll_failed), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DIALOG_ACTION:
                    // arg1 picks the dialog: -200 and -100 both show the incomplete-portfolio
                    // dialog, 1 shows the repeated-apply dialog, and 100 opens msg.obj as a URI in
                    // whatever activity handles ACTION_VIEW. Other values are ignored.
                    switch (msg.arg1) {
                        case -200:
                            showPortfolioIncompleteDialog();
                            break;
                        case -100: // 完善简历
                            showPortfolioIncompleteDialog();
                            break;
                        case 1: // 重复申请弹层
                            showRepeatApplyDialog();
                            // Advances lastJid to the current top card so the next request refers
                            // to the card now in front.
                            lastJid = currentJid;
                            break;
                        case 100:
                            // Case 100 needs a non-null msg.obj whose toString is a URI string.
                            Uri uri = Uri.parse(msg.obj.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    /** 消息广播接收 */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Total job count for the unsaved temporary filter. It stays -1 until a temporary-filter
     * response or cacheJobList sets it, and each trimmed cache row lowers it. reloadCachedJobs
     * shows it as the title count, and updateCountView shows values below 0 as "0".
     */
    private int tempFilterTotalCount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_switch_gouda_main);
        /** 清除临时筛选条件 */
        DataCacheManager.getInstance(mContext).clearDataCache(FilterInfoBean.class);
        readIntentExtras();
        initViews6();
        initListeners4();
        /** 拉取职位偏好列表 */
        loadFilterList(false);
        // Cleared before the first load so handleJobListResponse neither caches this page nor
        // treats it as a temporary filter.
        tempFilterActive = false;
        loadJobList(0);
        registerReceivers();
    }

    /**
     * 从intent中读取数据
     */
    private void readIntentExtras() {
        // getIntExtra returns 0 when "filterId" is absent, so the key becomes the string "0" in
        // that case. The title is null when "SUBSCRIBED_TITLE" is missing.
        Intent intent = getIntent();
        currentFilterKey = intent.getIntExtra("filterId", 0) + "";
        currentFilterTitle = intent.getStringExtra("SUBSCRIBED_TITLE");
    }

    /**
     * Returns the live dataList, not a copy. Callers use get(0) as the top card, so they must
     * first make sure the list is not empty.
     */
    ArrayList<GoudaJobResponseBean> initViews() {
        return dataList;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** 重新拉取偏好列表 */
        if (needReload) {
            if (currentFilterKey.equals(ALL_CHANCES_LABEL)) {
                loadJobList(0);
            }
            loadFilterList(true);
        }
    }

    /**
     * 注册修改偏好广播
     */
    private void registerReceivers() {
        // Listens for "action_update_main_list" and "action_update_gouda_job_status" on mContext.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_main_list");
        filter.addAction("action_update_gouda_job_status");
        mContext.registerReceiver(changeReceiver, filter);
    }

    /**
     * 初始化View
     */
    private void initViews6() {
        // Adds the inherited rootView into the layoutSwitch container and binds a JobCardAdapter
        // over the current dataList before any data arrives.
        switchLayout4 = (ViewGroup) this.findViewById(R.id.layoutSwitch);
        switchLayout4.addView(rootView);
        setAdapter(new JobCardAdapter(mContext, dataList));
        setShowFilter(false);

        // Builds the three empty-state views here, so they exist before any job-list response can
        // select one.
        initListeners();

        leftLayout = (LinearLayout) this.findViewById(R.id.ll_Left);
        // The application context is passed so the settings object does not hold this activity.
        userConfig = AgentOnlineSettings.getInstance(mContext.getApplicationContext());
        dropListMask = (ViewGroup) this.findViewById(R.id.layoutPositionMasking);
        dropListContainer = (ViewGroup) this.findViewById(R.id.layoutPositionContainer);
        titleLayout = this.findViewById(R.id.layoutTitle);
        titleText = (TextView) this.findViewById(R.id.tvPositionTitle);
        countText = (TextView) this.findViewById(R.id.tvPositionCount);
        arrowImage = (ImageView) this.findViewById(R.id.ivListArrow);
        interestedLayout = (LinearLayout) this.findViewById(R.id.ll_interested_in_each_other);
        interestedLeftAvatar = (CircleImageView) this.findViewById(R.id.ivInterestedLeft);
        interestedRightAvatar = (CircleImageView) this.findViewById(R.id.ivInterestedRight);
        chatNowLayout = (LinearLayout) this.findViewById(R.id.ll_chat_now);
        nextLayout = (LinearLayout) this.findViewById(R.id.ll_gouda_next);
        filterButton = (ImageView) this.findViewById(R.id.ivFilter);
        // Image options used by showHrInfo: the same placeholder while loading or for an empty
        // URI, cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Inflates the three empty-state views that handleJobListResponse passes to showEmptyView3: no
     * subscription at all, a selected preference with no jobs, and all jobs already swiped.
     */
    void initListeners() {
        /** 无职位偏好emptyview */
        noSubscribeView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
        ((ImageView) noSubscribeView.findViewById(R.id.ivEmptyImage))
                        .setImageResource(R.drawable.expression01);
        ((TextView) noSubscribeView.findViewById(R.id.tvGuide))
                        .setText(R.string.gouda_emptyview_text_none);
        ((Button) noSubscribeView.findViewById(R.id.btnEvent))
                        .setText(R.string.gouda_emptyview_btn_text_none);
        ((Button) noSubscribeView.findViewById(R.id.btnEvent))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button opens the subscription screen and tags the caller
                                // through "whichActivity".
                                Intent intent = new Intent(mContext, NewSubscribeActivity.class);
                                intent.putExtra("whichActivity", "GoudaFragment");
                                startActivity(intent);
                            }
                        });
        /** 职位偏好存在但是无机会emptyview */
        emptyListView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
        ((ImageView) emptyListView.findViewById(R.id.ivEmptyImage))
                        .setImageResource(R.drawable.expression03);
        ((TextView) emptyListView.findViewById(R.id.tvGuide))
                        .setText(R.string.gouda_emptyview_text_empty);
        ((Button) emptyListView.findViewById(R.id.btnEvent))
                        .setText(R.string.gouda_emptyview_btn_text_empty);
        ((Button) emptyListView.findViewById(R.id.btnEvent))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the subscribed-chances list so the user can change the
                                // preference that returned no jobs.
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(),
                                                SubscribedChancesActivity.class);
                                startActivity(intent);
                            }
                        });
        /** 机会全部滑完emptyview */
        overEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
        ((ImageView) overEmptyView.findViewById(R.id.ivEmptyImage))
                        .setImageResource(R.drawable.expression05);
        ((TextView) overEmptyView.findViewById(R.id.tvGuide))
                        .setText(R.string.gouda_emptyview_text_over);
        ((Button) overEmptyView.findViewById(R.id.btnEvent)).setVisibility(View.INVISIBLE);
    }

    @SuppressLint("NewApi")
    private void initListeners4() {
        // A card tap logs an analytics event and opens the detail page for result. The answer
        // comes back in onActivityResult under REQUEST_DETAIL with an "operation" extra.
        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_jd));
                GoudaJobResponseBean jobResponseBean = (GoudaJobResponseBean) dataObject;
                Intent intent = new Intent(mContext, PositionDetailActivity.class);
                intent.putExtra("bean", jobResponseBean);
                intent.putExtra("whichActivity", "GoudaChanceUI");
                startActivityForResult(intent, REQUEST_DETAIL);
                overridePendingTransition(R.anim.activity_slide_up, 0);
            }
        });

        setSwitchListener(new SwitchListener() {
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void removeFirstObjectInAdapter() {
                if (dataList.size() > 0) {
                    currentJid = initViews().get(0).getJid();
                    currentInfoType = initViews().get(0).getInfoType();
                    currentHrUid = initViews().get(0).getHrUid();
                    currentHrAvatar = initViews().get(0).getHrAvatar();
                    currentHrName = initViews().get(0).getHrName();
                } else {
                    currentJid = null;
                    currentInfoType = -1;
                    currentHrUid = -1;
                    currentHrAvatar = null;
                    currentHrName = null;
                }
            }

            @Override
            @TargetApi(11)
            public void onLeftCardExit(Object dataObject) {
                /** 剩余次数 */
                int restCount = getCount2();
                if (!userConfig.hasMovedCard()) {
                    // 记录已滑动过卡片
                    userConfig.setMovedCard();
                }
                // clickedIgnore is set by the left button listener, so a button press and a swipe
                // are logged as different analytics events. The flag is reset here so it covers
                // one exit.
                if (clickedIgnore) {
                    clickedIgnore = false;
                    MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_button_ignore));
                } else {
                    MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_left_ignore)); // 统计左滑操作
                }
                /** 忽略请求 */
                exitedInfoType = ((GoudaJobResponseBean) dataObject).getInfoType();
                sendIgnoreRequest();
                if (restCount == 0) {
                    loadJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
                // Decremented on every exit, and updateCountView clamps a negative total to "0".
                totalCount--;
                updateCountView();
                swipeCount++;
                if (userConfig.shouldSuggestChangeCondition()) {
                    // && binds tighter than ||. Status 1 or 3 uses slideLimitWithoutSub, and
                    // status 2 or 4 uses slideLimitWithSub. Example: status 1 with the default
                    // limit 3 opens the change page on the third left exit, then swipeCount goes
                    // back to 0.
                    if (resultStatus == 1 && swipeCount >= slideLimitWithoutSub
                                    || (resultStatus == 4 || resultStatus == 2)
                                    && swipeCount >= slideLimitWithSub
                                    || resultStatus == 3
                                    && swipeCount >= slideLimitWithoutSub) {
                        swipeCount = 0;
                        /** 跳转到切换职位偏好页面 */
                        Intent intent = new Intent(mContext, GoudaChanceChangeConditionUI.class);
                        // The change page receives the current filter type. Its RESULT_OK resets
                        // the deck to all chances and sets needReload.
                        intent.putExtra("current_condition_type", currentFilterType);
                        startActivityForResult(intent, REQUEST_CHANGE_CONDITION);
                    }
                }
            }

            @Override
            @TargetApi(11)
            public void onRightCardExit(Object dataObject) {
                /** 剩余次数 */
                int restCount = getCount2();
                if (!userConfig.hasMovedCard()) {
                    // 记录已滑动过卡片
                    userConfig.setMovedCard();
                }
                // An APPLY or COLLECT returned from the detail page means the action already
                // happened there. The marker is cleared and no collect request is sent for this
                // card.
                if ("APPLY".equals(pendingOperation)) {
                    pendingOperation = null;
                } else if ("COLLECT".equals(pendingOperation)) {
                    pendingOperation = null;
                } else {
                    // Otherwise likedJob is recorded before the collect request, because a
                    // code-100 result shows the panel for likedJob. The request sends lastJid, the
                    // card that just left.
                    if (clickedLike) {
                        clickedLike = false;
                        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_button_like));
                    } else {
                        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_right_like)); // 统计右滑操作
                    }
                    likedJob = (GoudaJobResponseBean) dataObject;
                    sendCollectRequest(lastJid);
                }
                if (restCount == 0) {
                    loadJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
                totalCount--;
                updateCountView();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button returns early on an empty deck or a zero remaining count. Otherwise
                // it only marks that a card was moved and flags the next left exit as a button
                // press for analytics.
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                if (getCount2() == 0) {
                    return;
                }
                if (!userConfig.hasMovedCard()) {
                    // 记录已滑动过卡片
                    userConfig.setMovedCard();
                }
                clickedIgnore = true;
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left button: it ignores an empty deck and sets clickedLike for the
                // next right exit.
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                if (getCount2() == 0) {
                    return;
                }
                if (!userConfig.hasMovedCard()) {
                    // 记录已滑动过卡片
                    userConfig.setMovedCard();
                }
                clickedLike = true;
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the title logs an event and toggles the filter drop list; tapping the dim mask
        // closes it again.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Card_select));
                toggleFilterDropList();
            }
        });

        dropListMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterDropList();
            }
        });

        chatNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the mutual-interest panel and opens a chat with likedJob's recruiter.
                // showHrInfo, the one place here that shows the panel, runs only after likedJob
                // has been set.
                interestedLayout.setVisibility(View.GONE);
                ChatActivity.openChatAfterPayCheck(mContext, likedJob.getHrUid());
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the panel with "next" also marks the right-slide tip as shown when no
                // detail-page operation is pending, so that tip is not shown later.
                interestedLayout.setVisibility(View.GONE);
                if (userConfig.shouldShowRightSlideTip() && pendingOperation == null) {
                    userConfig.setRightSlideTipShown();
                }
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.Switch_filter_button));
                /** 跳转到修改职位偏好页面 */
                Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                intent.putExtra("current_condition_type", currentFilterType);
                startActivityForResult(intent, REQUEST_MODIFY_CONDITION);
            }
        });
    }

    /**
     * (反)展开职位偏好列表
     */
    private void toggleFilterDropList() {
        // Re-reads the cached temporary filters each time. With no saved filters reported and no
        // cached temporary filter, the arrow is hidden and the list stays shut.
        filterInfos = DataCacheManager.getInstance(mContext).selectAll(FilterInfoBean.class);
        if (filterCount == 0 && (filterInfos == null || filterInfos.size() == 0)) {
            arrowImage.setVisibility(View.INVISIBLE);
            return;
        }
        arrowImage.setVisibility(View.VISIBLE);
        // Creates the two animations on first use; startAnimation below needs them to be non-null.
        updateButtonsVisibility();
        // The mask's visibility is the open/closed state. Closing plays the slide-out, whose end
        // hides the mask, and an empty container hides the mask at once because nothing is there
        // to animate. Opening must show the mask before buildFilterDropList, which returns early
        // while the mask is hidden.
        if (dropListMask.getVisibility() == View.VISIBLE) {
            arrowImage.setImageResource(R.drawable.icon_list_open_switch);
            dropListContainer.clearAnimation();
            dropListContainer.setVisibility(View.VISIBLE);
            dropListContainer.startAnimation(slideOutAnimation);
            if (dropListContainer.getChildCount() == 0) {
                dropListMask.setVisibility(View.GONE);
            }
        } else {
            arrowImage.setImageResource(R.drawable.icon_list_hide_switch);
            dropListMask.setVisibility(View.VISIBLE);
            buildFilterDropList();
            dropListContainer.clearAnimation();
            dropListContainer.setVisibility(View.VISIBLE);
            dropListContainer.startAnimation(slideInAnimation);
        }
    }

    /**
     * 打开/关闭LineLayout动画
     */
    void updateButtonsVisibility() {
        // Slides the container from its place to one own height above it, 100 ms long after a 50
        // ms delay. fillAfter keeps it off-screen, and the end listener hides the mask.
        if (slideOutAnimation == null) {
            slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1);
            slideOutAnimation.setDuration(100);
            slideOutAnimation.setStartOffset(50);
            slideOutAnimation.setFillAfter(true);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dropListMask.setVisibility(View.GONE);
                }
            });
        }
        // Slides the container from one own height above back into place over 200 ms after a 100
        // ms delay, and keeps the final position.
        if (slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                            Animation.RELATIVE_TO_SELF, 0);
            slideInAnimation.setDuration(200);
            slideInAnimation.setStartOffset(100);
            slideInAnimation.setFillAfter(true);
        }
    }

    /**
     * 创建切换菜单
     */
    public void buildFilterDropList() {
        // Rebuilds the rows in order: all chances, each saved preference, the temporary filter
        // when isSave is 0 and one is cached, and the modify-subscription row. The early return
        // makes calls from loadFilterList refresh an open list without opening a closed one. Any
        // exception is printed and reported, so a bad row leaves a partial list instead of
        // crashing.
        try {
            /** 展开下拉职位偏好列表 */
            if (dropListMask.getVisibility() != View.VISIBLE) {
                return;
            }
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Clears the old rows first so repeated builds do not stack duplicates.
            dropListContainer.removeAllViews();
            // 全部机会
            View allView = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
            TextView tvPositionKeywords = (TextView) allView.findViewById(R.id.tvPositionKeywords);
            tvPositionKeywords.setVisibility(View.VISIBLE);
            tvPositionKeywords.setText(ALL_CHANCES_LABEL);
            dropListContainer.addView(allView);
            /** 设置选中后样式 */
            if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_LABEL)) {
                tvPositionKeywords.setTextColor(Color.parseColor("#0DB6D7"));
                tvPositionKeywords.setTextSize(16);
            }
            /** 添加点击事件 */
            allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs while the list is open, so the toggle closes it. The state is then
                    // reset to all chances and the deck restarts from timestamp 0.
                    toggleFilterDropList();
                    currentFilterKey = ALL_CHANCES_LABEL;
                    currentFilterType = NO_FILTER_TYPE;
                    currentFilterTitle = CHANCE_LABEL;
                    tempFilterActive = false;
                    loadJobList(0L);
                }
            });
            // 展示filterItems
            if (filterItems != null && filterItems.size() > 0) {
                for (int i = 0; i < filterItems.size(); i++) {
                    View view = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
                    TextView keywords = (TextView) view.findViewById(R.id.tvPositionKeywords);
                    final MessageIndexBean item = filterItems.get(i);
                    // The title starts with a prefix for full-time (type 0), internship (type 1)
                    // or part-time (type 5); part-time rows use the part-time profession and
                    // salary-settling names instead. Commas become "+". Example: type 0, category
                    // "A,B", position "P", city "C" gives "全职+A+B+P+C". Other types get no prefix.
                    final String city = item.getFilterInfo().getCityName();
                    String category = item.getFilterInfo().getProfessionName();
                    String position = item.getFilterInfo().getJobTypeName();
                    String salary = "";
                    /** 兼职职位偏好 */
                    if (item.getFilterInfo().getFilterType() == 5) {
                        salary = "兼职+";
                        category = item.getFilterInfo().getPartTimeProfessionName();
                        position = item.getFilterInfo().getSalarySettlingName();
                    } else if (item.getFilterInfo().getFilterType() == 0) {
                        salary = "全职+";
                    } else if (item.getFilterInfo().getFilterType() == 1) {
                        salary = "实习+";
                    }
                    final String title = (salary + category + "+" + position + "+" + city).replace(",", "+");
                    keywords.setText(title);
                    /** 如果选中职位偏好id相匹配,高亮显示 */
                    if (this.currentFilterKey != null
                                    && this.currentFilterKey.equals(item.getFilterInfo()
                                                    .getFilterId() + "")) {
                        keywords.setTextColor(Color.parseColor("#0DB6D7"));
                        keywords.setTextSize(16);
                    } else {
                        keywords.setTextColor(Color.parseColor("#999999"));
                        keywords.setTextSize(15);
                    }
                    dropListContainer.addView(view);
                    /** 点击切换到该职位偏好 */
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is selected by its id. loadFilterList supplies totalCount
                            // for that id from the subscription list, because
                            // handleJobListResponse only sets totalCount for the all and temporary
                            // keys. tempFilterActive is cleared so this page is not cached.
                            toggleFilterDropList();
                            currentFilterKey = item.getFilterInfo().getFilterId() + "";
                            currentFilterType = item.getFilterInfo().getFilterType();
                            currentFilterTitle = title;
                            loadFilterList(false);
                            tempFilterActive = false;
                            loadJobList(0L);
                        }
                    });
                }
            }
            // 展示临时筛选条件
            if (isSave == 0) {
                List<FilterInfoBean> beans = DataCacheManager.getInstance(mContext).selectAll(
                                FilterInfoBean.class);
                if (beans != null && beans.size() != 0) {
                    View simpleView = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list,
                                    null);
                    TextView tvPositionKeywords2 = (TextView) simpleView
                                    .findViewById(R.id.tvPositionKeywords);
                    List<FilterInfoBean> temp = DataCacheManager.getInstance(mContext).selectAll(
                                    FilterInfoBean.class);
                    if (temp != null && temp.size() != 0) {
                        /** 只取第一条 */
                        FilterInfoBean filter = temp.get(0);
                        String city = filter.getCityName();
                        String category = filter.getProfessionName();
                        String position = filter.getJobTypeName();
                        String salary = "";
                        /** 兼职职位偏好 */
                        if (filter.getFilterType() == 5) {
                            salary = "兼职+";
                            category = filter.getPartTimeProfessionName();
                            position = filter.getSalarySettlingName();
                            if ("不限".equals(category)) {
                                category = "职类" + category;
                            }
                            if ("不限".equals(position)) {
                                position = "结算周期" + position;
                            }
                        } else if (filter.getFilterType() == 0) {
                            salary = "全职+";
                            if ("不限".equals(category)) {
                                category = "行业" + category;
                            }
                            if ("不限".equals(position)) {
                                position = "职位" + position;
                            }
                        } else if (filter.getFilterType() == 1) {
                            salary = "实习+";
                            if ("不限".equals(category)) {
                                category = "行业" + category;
                            }
                            if ("不限".equals(position)) {
                                position = "职位" + position;
                            }
                        }
                        if ("不限".equals(city)) {
                            city = "地区" + city;
                        }
                        final String title = salary + category + "+" + position + "+" + city;
                        tvPositionKeywords2.setText(title);
                        /** 如果选中,高亮显示 */
                        if (this.currentFilterKey != null
                                        && this.currentFilterKey.equals(TEMP_FILTER_LABEL)
                                        && this.currentFilterTitle.equals(title)) {
                            tvPositionKeywords2.setTextColor(Color.parseColor("#0DB6D7"));
                            tvPositionKeywords2.setTextSize(16);
                        } else {
                            tvPositionKeywords2.setTextColor(Color.parseColor("#999999"));
                            tvPositionKeywords2.setTextSize(15);
                        }
                        dropListContainer.addView(simpleView);
                        /** 点击切换到临时筛选条件 */
                        simpleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleFilterDropList();
                                // Selecting the temporary row rebuilds the deck from the local job
                                // cache instead of sending a network request.
                                currentFilterKey = TEMP_FILTER_LABEL;
                                currentFilterType = TEMP_FILTER_TYPE;
                                currentFilterTitle = title;
                                tempFilterActive = true;
                                reloadCachedJobs();
                            }
                        });
                    }
                }
            }
            // 展示修改订阅条件按钮
            View changeView = layoutInflater.inflate(R.layout.item_gouda_chance_drop_list, null);
            // The last row hides the keyword text and shows the "修改订阅条件" label instead.
            TextView changePositionKeywords = (TextView) changeView
                            .findViewById(R.id.tvPositionKeywords);
            changePositionKeywords.setVisibility(View.GONE);
            TextView changeKeywords = (TextView) changeView.findViewById(R.id.tvChangeKeywords);
            changeKeywords.setText("修改订阅条件");
            changeKeywords.setVisibility(View.VISIBLE);
            dropListContainer.addView(changeView);
            /** 跳转修改订阅条件,返回后重新拉取 */
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the subscription editor and sets needReload, so onResume refetches the
                    // subscription list and, when all chances are shown, the job list.
                    Intent intent = new Intent();
                    intent.setClass(mContext, SubscribedChancesActivity.class);
                    intent.putExtra("changeSwitchCondition", true);
                    startActivity(intent);
                    needReload = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.reportException(e);
        }
    }

    /**
     * 刷新职位偏好名称/数字
     */
    public void updateCountView() {
        try {
            // The all-chances key shows the short CHANCE_LABEL title; any other key shows
            // currentFilterTitle, which can be a composed title or one from the modify page.
            if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_LABEL)) {
                titleText.setText(CHANCE_LABEL);
            } else {
                titleText.setText(currentFilterTitle);
            }
            /** 超过99时两侧加空格 */
            if (totalCount > 99) {
                countText.setText(" " + totalCount + " ");
            } else if (totalCount < 0) {
                countText.setText("0");
            } else {
                countText.setText(totalCount + "");
            }
            countText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.reportException(e);
        }
    }

    /**
     * 拉取职位偏好列表
     *
     * @param showLoading 是否显示加载框
     */
    private void loadFilterList(final boolean showLoading) {
        // needReload is cleared before the request is sent, so a second onResume does not fetch
        // again while this one is pending. The loading dialog is closed by every callback path
        // when showLoading is true.
        if (showLoading) {
            showLoadingDialog();
        }
        needReload = false;
        BaseRequest request = new BaseRequest();
        NetworkManager.getInstance(mContext).requestPost(
                        ApiUrls.SUBSCRIBE_BASE_URL + ApiUrls.SUBSCRIBE_LIST_PATH,
                        JsonUtil.toJson(request), null, new RequestCallback2() {
                            @Override
                            public void onResult2(String json) {
                                try {
                                    // Only filter types 0, 1 and 5 are kept. A fresh list replaces
                                    // filterItems, and filterMatched starts false on each parse.
                                    ArrayList<MessageIndexBean> messageIndexBeanList = JsonUtil.parseMessageIndexList(json);
                                    if (messageIndexBeanList != null && messageIndexBeanList.size() > 0) {
                                        filterItems = new ArrayList<MessageIndexBean>();
                                        filterMatched = false;
                                        for (MessageIndexBean item : messageIndexBeanList) {
                                            if (item.getFilterInfo().getFilterType() == 0
                                                            || item.getFilterInfo().getFilterType() == 1
                                                            || item.getFilterInfo().getFilterType() == 5) {
                                                filterItems.add(item);
                                                /** 如果选中包含在拉取的数中,重置显示总职位数 */
                                                if (currentFilterKey.equals(item.getFilterInfo().getFilterId() + "")) {
                                                    totalCount = item.getTotalCount();
                                                    filterMatched = true;
                                                }
                                            }
                                        }

                                        // The view and state updates are run through
                                        // runOnUiThread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 如果原来的条件不存在，显示所有机会
                                                if (!filterMatched && currentFilterKey != ALL_CHANCES_LABEL
                                                                && currentFilterKey != TEMP_FILTER_LABEL
                                                                && currentFilterType != SAVED_FILTER_TYPE) {
                                                    currentFilterKey = ALL_CHANCES_LABEL;
                                                    currentFilterType = NO_FILTER_TYPE;
                                                    currentFilterTitle = CHANCE_LABEL;
                                                    tempFilterActive = false;
                                                    loadJobList(0L);
                                                }
                                                updateCountView();
                                                // Rebuilds the drop list only when it is open, since
                                                // buildFilterDropList returns early while the mask
                                                // is hidden.
                                                buildFilterDropList();
                                            }
                                        });
                                    } else {
                                        // An empty or unparsable-to-null list clears the saved
                                        // rows but does not rebuild the count or an open drop
                                        // list.
                                        filterItems = null;
                                    }
                                    if (showLoading) {
                                        closeLoadingDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CrashHandler.reportException(e);
                                }
                            }

                            @Override
                            public void handleResult(String json) {
                                if (showLoading) {
                                    closeLoadingDialog();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (showLoading) {
                                    closeLoadingDialog();
                                }
                            }

                            @Override
                            public void onError2(NetworkException e) {
                                if (showLoading) {
                                    closeLoadingDialog();
                                }
                            }
                        });
    }

    /**
     * 请求职位列表
     *
     * @param timeStamp 时间戳,0为从头拉取
     */
    private void loadJobList(long timeStamp) {
        // The loading dialog opened here is closed by handleJobListResponse for this URL or by the
        // network-error event. Pages hold 30 jobs, and timestamp 0 requests from the start.
        showLoadingDialog();
        GoudaJobListRequestBean request = new GoudaJobListRequestBean();
        request.setTimeStamp(timeStamp);
        request.setPageSize(30);
        // 填充条件参数
        if (currentFilter != null) {
            // The flags are sent only when the modify page provided them, i.e. when they are >= 0.
            // All fields of currentFilter are copied whenever it is set.
            if (isFilter >= 0) {
                request.setIsFilter(isFilter);
            }
            if (isSave >= 0) {
                request.setIsSave(isSave);
            }
            request.setType(currentFilter.getFilterType());
            request.setCity(currentFilter.getCity());
            request.setProfession(currentFilter.getProfession());
            request.setSalary(currentFilter.getSalary());
            request.setSalaryUnit(currentFilter.getSalaryUnit());
            request.setSalarySettling(currentFilter.getSalarySettling());
            request.setExperience(currentFilter.getExperience());
            request.setJobType(currentFilter.getJobType());
            request.setPartTimeProfession(currentFilter.getPartTimeProfession());
            // Education level and company quality are strings in the bean and are sent as integers
            // only when not empty.
            if (!TextUtil.isEmpty(currentFilter.getEducationLevel())) {
                request.setEducationLevel(Integer.parseInt(currentFilter.getEducationLevel()));
            }
            if (!TextUtil.isEmpty(currentFilter.getCompanyQuality())) {
                request.setCompanyQuality(Integer.parseInt(currentFilter.getCompanyQuality()));
            }
            request.setMax(1);
            request.setKeywords(currentFilter.getKeyword());
        }
        // A numeric saved id is sent as the custom filter id with isFilter 0. The temporary and
        // saved-from-modify states are excluded because their keys are not numbers. Example: key
        // "12" sends customFilterId 12.
        if (currentFilterKey != null && currentFilterKey != ALL_CHANCES_LABEL &&
                currentFilterKey != TEMP_FILTER_LABEL && currentFilterType != SAVED_FILTER_TYPE) {
            request.setCustomFilterId(Long.valueOf(currentFilterKey));
            request.setIsFilter(0);
        }
        if (currentFilterKey == ALL_CHANCES_LABEL) {
            request.setIsFilter(0);
        }
        // Sent through the inherited executor with this activity attached. The result returns
        // through onEventMainThread, which keeps only events whose responseClass equals this
        // class.
        mHttpExecutor.sendRequest(ApiUrls.JOB_BASE_URL + ApiUrls.JOB_LIST_PATH, request,
                GoudaJobListResponseBean.class, this, null);
    }

    public void onEventMainThread(GoudaJobListResponseBean responseBean) {
        // Job-list responses belonging to other screens are dropped here.
        if (getClass() != responseBean.requestParams.responseClass) {
            return;
        }
        this.handleJobListResponse(responseBean);
    }

    /**
     * 处理职位列表返回结果
     */
    public void handleJobListResponse(GoudaJobListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        try {
            // The deck container is made visible for any job-list response, including an empty
            // one.
            switchLayout4.setVisibility(View.VISIBLE);
            if (responseBean.requestParams.url
                            .equals(ApiUrls.JOB_BASE_URL + ApiUrls.JOB_LIST_PATH)) {
                closeLoadingDialog();
                if (responseBean.code == 0) {
                    // 判断订阅条数是否达到上限
                    if (responseBean.getIsOver5() == 1) {
                        final CustomDialog d = new CustomDialog(mContext);
                        d.setTitle("呃，职位偏好条数已达上限，无法新增了...");
                        d.setPositiveButtonColor(getResources().getColor(
                                        R.color.main_tab_text_press_color));
                        d.setNegativeButtonColor(getResources().getColor(R.color.send_gray));
                        d.setNegativeButton("以后再说", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                            }
                        });
                        d.setPositiveButton("去修改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                                Intent intentSubscribe = new Intent();
                                intentSubscribe.setClass(mContext, SubscribedChancesActivity.class);
                                startActivity(intentSubscribe);
                            }
                        });
                        d.show();
                    }

                    // After a temporary filter has been saved on the server, the subscription list
                    // is refetched so the new preference appears.
                    if (tempFilterActive && isFilter >= 0 && isSave == 1) {
                        loadFilterList(true);
                    }

                    // Status, filter count and both slide limits are refreshed from every
                    // successful response and feed onLeftCardExit.
                    resultStatus = responseBean.getResultStatus();
                    filterCount = responseBean.getFilterCount();
                    slideLimitWithSub = responseBean.getSlideLimitWithSub();
                    slideLimitWithoutSub = responseBean.getSlideLimitWithoutSub();

                    // For a saved filter, the title used as the key is replaced by the server's
                    // filter id, so loadFilterList can match it afterward.
                    if (tempFilterActive && isSave == 1) {
                        currentFilterKey = String.valueOf(responseBean.getFilterId());
                    }

                    filterInfos = DataCacheManager.getInstance(mContext).selectAll(
                                    FilterInfoBean.class);

                    // Uses the same rule as toggleFilterDropList: the arrow shows only if there is
                    // a saved filter or a cached temporary one.
                    if (filterCount == 0 && (filterInfos == null || filterInfos.size() == 0)) {
                        arrowImage.setVisibility(View.INVISIBLE);
                    } else {
                        arrowImage.setVisibility(View.VISIBLE);
                    }

                    if (responseBean.getChanceList() == null
                                    || responseBean.getChanceList().size() == 0) {
                        // An empty page zeroes the count for the all and temporary keys only;
                        // saved keys keep the count from loadFilterList.
                        if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_LABEL)) {
                            totalCount = 0;
                            updateCountView();
                        } else if (currentFilterKey != null
                                        && currentFilterKey.equals(TEMP_FILTER_LABEL)) {
                            totalCount = 0;
                            if (tempFilterActive && isSave == 0) {
                                tempFilterTotalCount = 0;
                            }
                            updateCountView();
                        }
                        // Status 2 splits on filterCount: 0 shows the "subscribe" view and any
                        // other value shows the "all swiped" view. Status 3 shows the "no jobs for
                        // this preference" view, and other statuses show no empty view.
                        if (responseBean.getResultStatus() == 2) {
                            if (responseBean.getFilterCount() == 0) { // 用户没有订阅
                                showEmptyView3(noSubscribeView);
                            } else { // 用户已经订阅了职位偏好，但是机会全部滑完了
                                showEmptyView3(overEmptyView);
                            }
                        } else if (responseBean.getResultStatus() == 3) {
                            // 当前查询的偏好没有机会
                            showEmptyView3(emptyListView);
                        }
                    } else if (responseBean.getChanceList() != null
                                    && responseBean.getChanceList().size() != 0) {
                        // A non-empty page takes totalJobCount as the count for the all and
                        // temporary keys. For an unsaved temporary filter that count is also kept
                        // in tempFilterTotalCount.
                        if (currentFilterKey != null && currentFilterKey.equals(ALL_CHANCES_LABEL)) {
                            totalCount = responseBean.getTotalJobCount();
                            updateCountView();
                        } else if (currentFilterKey != null
                                        && currentFilterKey.equals(TEMP_FILTER_LABEL)) {
                            totalCount = responseBean.getTotalJobCount();
                            if (tempFilterActive && isSave == 0) {
                                tempFilterTotalCount = responseBean.getTotalJobCount();
                            }
                            updateCountView();
                        }
                        // When the request carried a saved filter id, the old list object is
                        // emptied before dataList points to the new page.
                        if (((GoudaJobListRequestBean) responseBean.requestParams.requestBody).getCustomFilterId() > 0) {
                            if (dataList != null) {
                                dataList.clear();
                            }
                        }
                        showSwitchLayout();
                        // The raw cast needs getChanceList to return an ArrayList at runtime.
                        dataList = (ArrayList) responseBean.getChanceList();
                        // Only unsaved temporary-filter pages are cached, which lets
                        // reloadCachedJobs rebuild this deck without the network.
                        if (tempFilterActive && isSave == 0) {
                            cacheJobList(responseBean);
                        }
                        // Both pointers start at the first card, because nothing has been swiped
                        // on the new page yet.
                        currentJid = initViews().get(0).getJid();
                        lastJid = currentJid;
                        currentInfoType = initViews().get(0).getInfoType();
                        currentHrUid = initViews().get(0).getHrUid();
                        currentHrAvatar = initViews().get(0).getHrAvatar();
                        currentHrName = initViews().get(0).getHrName();

                        reload();
                        // The first-coming guide appears after 1000 ms, and its flag is set when
                        // it is shown, not when it is scheduled.
                        if (userConfig.shouldShowFirstComingTip()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showTipDialog();
                                    userConfig.setFirstComingTipShown();
                                }
                            }, 1000);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CrashHandler.reportException(e);
            e.printStackTrace();
        }
    }

    public void onEventMainThread(BaseResponse responseBean) {
        // The guards drop null responses, responses without request data, and events meant for
        // other screens before the URL is compared.
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams == null) {
            return;
        }
        if (responseBean.requestParams.url == null) {
            return;
        }
        if (getClass() != responseBean.requestParams.responseClass) {
            return;
        }
        if (responseBean.requestParams.url.equals(ApiUrls.MAIN_BASE_URL + ApiUrls.IGNORE_PATH)) {
            // A successful ignore shows the one-time ignore tip when no detail-page operation is
            // pending.
            if (responseBean.code == 0) {
                if (userConfig.shouldShowIgnoreTip() && pendingOperation == null) {
                    userConfig.setIgnoreTipShown();
                    showPostIgnoreDialog();
                }
            }
            // For an unsaved temporary filter the first cached row is deleted whatever the
            // response code, keeping the cache and tempFilterTotalCount in step with left swipes.
            if (tempFilterActive && isSave == 0) {
                List<GoudaJobResponseBean> beans = DataCacheManager.getInstance(mContext).selectAll(
                                GoudaJobResponseBean.class);
                if (beans != null && beans.size() > 0) {
                    DataCacheManager.getInstance(mContext).delete(beans.get(0),
                                    GoudaJobResponseBean.class);
                    tempFilterTotalCount--;
                }
            }
        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent event) {
        if (event == null) {
            return;
        }
        // Errors from other screens' requests are dropped. The network-error view replaces the
        // deck only when no cards are loaded, so cards already shown stay visible.
        if (event.requestParams.responseClass != getClass()) {
            return;
        }
        closeLoadingDialog();
        if (dataList == null || dataList.size() == 0) {
            showNetworkError();
        }
    }

    /**
     * 请求屏蔽信息
     */
    private void sendIgnoreRequest() {
        // Sends the card that just left (lastJid) with its info type, then advances lastJid to the
        // new top card. The BaseResponse handler above receives the result.
        IgnoreRequestBean request = new IgnoreRequestBean();
        request.id = lastJid;
        request.infoType = exitedInfoType;
        RequestOptions options = new RequestOptions();
        lastJid = currentJid;
        mHttpExecutor.sendRequest(ApiUrls.MAIN_BASE_URL + ApiUrls.IGNORE_PATH, request,
                BaseResponse.class, this, options);
    }

    /**
     * 请求收藏信息
     *
     * @param id 职位id
     */
    private void sendCollectRequest(String id) {
        // favType 0 is sent with the id. lastJid is advanced before the request, so the id
        // parameter keeps the exiting card.
        CollectionRequest request = new CollectionRequest();
        request.id = id;
        request.favType = 0;
        lastJid = currentJid;
        NetworkManager.getInstance(mContext).requestSimple(
                        ApiUrls.MAIN_BASE_URL + ApiUrls.COLLECT_PATH,
                        JsonUtil.toJson(request), new ResponseListener() {
                            @Override
                            public void onStart2() {
                                // Every callback only posts a message, so the toasts, the panel
                                // and cache changes happen in uiHandler.
                                uiHandler.sendEmptyMessage(MSG_COLLECT_START);
                            }

                            @Override
                            public void onResult2(String json) {
                                LogUtil.logInfo("json", "json=" + json);
                                int code = JsonUtil.parseHttpResponse(json).getCode();
                                // The server code maps onto handler cases: 0 is success, 100 shows
                                // the recruiter panel, -100 is a repeated collect, and anything
                                // else is a failure toast.
                                if (code == 0) {
                                    Message message = uiHandler.obtainMessage();
                                    message.what = MSG_COLLECT_SUCCESS;
                                    uiHandler.sendMessage(message);
                                } else if (code == 100) {
                                    Message message = uiHandler.obtainMessage();
                                    message.what = CODE_SHOW_HR_INFO;
                                    uiHandler.sendMessage(message);
                                } else if (code == -100) {
                                    Message message = uiHandler.obtainMessage();
                                    message.what = CODE_REPEAT_COLLECT;
                                    uiHandler.sendMessage(message);
                                } else {
                                    Message message = uiHandler.obtainMessage();
                                    message.what = MSG_COLLECT_FAILED;
                                    uiHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onWait() {
                            }

                            @Override
                            public void onError2(NetworkException e) {
                                // A network error posts MSG_NETWORK_ERROR, which shows a toast and
                                // closes the loading dialog.
                                uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                            }

                            @Override
                            public void onComplete() {
                                uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                            }
                        });
    }

    private void showHrInfo() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Uses the options from initViews6, so a missing avatar URL shows the placeholder. The
        // panel stays up until the chat or next button hides it.
        imageLoader.displayImage(likedJob.getHrAvatar(), interestedRightAvatar, options);
        // Left avatar is the current user's, right avatar is the HR's of the card swiped right.
        imageLoader.displayImage(StorageUtils.currentUser.getAvatar(), interestedLeftAvatar, options);
        interestedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 首次进入弹出说明
     */
    private void showTipDialog() {
        // Only the guide click is wired, and it dismisses the dialog.
        final FirstComingDialog dialog = new FirstComingDialog(mContext);
        dialog.setGuideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 右划说明弹窗
     */
    private void showSwipeTipDialog() {
        try {
            // A one-button tip whose tvGo view closes it. Creation or show failures are reported
            // instead of thrown.
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_gouda_chance_right_slide);
            TextView close = (TextView) dialog.findViewById(R.id.tvGo);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.reportException(e);
        }

    }

    /**
     * 跳过弹窗
     */
    private void showPostIgnoreDialog() {
        try {
            // One-button tip shown after the first successful ignore. Failures are reported rather
            // than thrown.
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setMessage(R.string.gouda_dialog_ignore_post_content);
            dialog.setTitle(R.string.gouda_dialog_ignore_post_title);
            dialog.setSingleButton(R.string.gouda_dialog_ignore_post_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.reportException(e);
        }
    }

    /**
     * 附件简历不完整弹窗
     */
    private void showPortfolioIncompleteDialog() {
        try {
            // Three actions: tv_favor closes the dialog and calls swipeRightNoMove, tv_perfect
            // opens the resume web page without a share button, and tv_cancel only closes it.
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_portfolio_incomplete);
            TextView tv_favor = (TextView) dialog .findViewById(R.id.tv_favor);
            TextView tv_perfect = (TextView) dialog.findViewById(R.id.tv_perfect);
            TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

            tv_favor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    swipeRightNoMove();
                }
            });
            tv_perfect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    /** 跳转到网页完善简历 */
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", "http://m.company.example/resume/index");
                    intent.putExtra("hasShareBtn", false);
                    mContext.startActivity(intent);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.reportException(e);
        }
    }

    /**
     * 重复投递申请弹窗
     */
    private void showRepeatApplyDialog() {
        try {
            // Fixed-text one-button dialog for a repeated application. Failures are reported
            // rather than thrown.
            final CustomSingleButtonDialog customDialog = new CustomSingleButtonDialog(mContext);
            customDialog.setMessage("你已经申请过该职位，不能重复申请");
            customDialog.setTitle("重复投递");
            customDialog.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.reportException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drop list is open, back closes it and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && dropListMask.getVisibility() == View.VISIBLE) {
            toggleFilterDropList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered to match registerReceivers, and the temporary filter cache
        // is cleared so it does not outlive the screen. Pending handler messages are removed so no
        // toast, dialog or cache change runs after destruction.
        super.onDestroy();
        mContext.unregisterReceiver(changeReceiver);
        // 清除临时筛选条件
        DataCacheManager.getInstance(mContext).clearDataCache(FilterInfoBean.class);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled; a cancelled child screen leaves the state as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DETAIL) {
                // 从详情页回来
                pendingOperation = data.getStringExtra("operation");
                swipeRightNoMove();
            } else if (requestCode == REQUEST_CHANGE_CONDITION) {
                // 从更换条件页面回来
                needReload = true;
                currentFilterKey = ALL_CHANCES_LABEL;
                currentFilterType = NO_FILTER_TYPE;
                currentFilterTitle = CHANCE_LABEL;

            } else if (requestCode == REQUEST_MODIFY_CONDITION && data != null) {
                // 从修改条件页面回来
                isFilter = data.getIntExtra("isFilter", -1);
                isSave = data.getIntExtra("isSave", -1);
                String title = data.getStringExtra("SUBSCRIBED_TITLE");
                Serializable s = data.getSerializableExtra("FilterInfoBean");
                if (s != null) {
                    currentFilter = (FilterInfoBean) s;
                    tempFilterActive = true;

                    if (isSave == 0) {
                        currentFilterKey = TEMP_FILTER_LABEL;
                        currentFilterType = TEMP_FILTER_TYPE;
                        currentFilterTitle = title;
                    } else if (isSave == 1) {
                        currentFilterKey = title;
                        currentFilterType = SAVED_FILTER_TYPE;
                        currentFilterTitle = title;
                    }
                    loadJobList(0);
                }
            }
        }
    }

    /**
     * 查找本地缓存的数据
     */
    private void reloadCachedJobs() {
        // Replaces the deck with the cached temporary-filter jobs. With none cached, the temporary
        // count shows 0 and the deck is left as it is.
        dataList = (ArrayList) DataCacheManager.getInstance(mContext).selectAll(GoudaJobResponseBean.class);

        if (dataList == null || dataList.size() == 0) {
            if (currentFilterKey != null && currentFilterKey.equals(TEMP_FILTER_LABEL)) {
                totalCount = 0;
                updateCountView();
            }
            return;
        }

        if (dataList.size() != 0) {
            if (currentFilterKey != null && currentFilterKey.equals(TEMP_FILTER_LABEL)) {
                // The count comes from tempFilterTotalCount rather than the list size, because the
                // cache holds loaded pages and the server total can be larger. Example: 29 cached
                // rows with a total of 44 show "44".
                totalCount = tempFilterTotalCount;
                updateCountView();
            }

            showSwitchLayout();
            // Both pointers start at the first cached card, as after a network load.
            currentJid = initViews().get(0).getJid();
            lastJid = currentJid;
            currentInfoType = initViews().get(0).getInfoType();
            currentHrUid = initViews().get(0).getHrUid();
            currentHrAvatar = initViews().get(0).getHrAvatar();
            currentHrName = initViews().get(0).getHrName();

            reload();
            if (userConfig.shouldShowFirstComingTip()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTipDialog();
                        userConfig.setFirstComingTipShown();
                    }
                }, 1000);
            }
        }
    }

    /**
     * 缓存临时条件的职位列表
     */
    private void cacheJobList(GoudaJobListResponseBean responseBean) {
        // Keeps the server total and inserts this page into the cache. The cast needs the chance
        // list to be an ArrayList at runtime.
        ArrayList<GoudaJobResponseBean> jobList = (ArrayList) responseBean.getChanceList();
        tempFilterTotalCount = responseBean.getTotalJobCount();

        DataCacheManager.getInstance(mContext).insert(GoudaJobResponseBean.class, jobList, false);
    }
}
