/*
 * Shows a stack of swipeable job cards fetched for either a saved custom filter or ad-hoc filter
 * criteria, and turns swipes into server calls: a left swipe posts an ignore request, and a right
 * swipe usually posts a collect request. Pages come from loadJobList, and the response returns
 * through an event-bus callback that checks the caller class. That callback replaces dataList,
 * seeds the current and previous card fields from the head card, and reloads the cards; when the
 * last card exits, the next page is requested using that card's timestamp. Collect results travel
 * from the network listener into the handler as messages, and the handler shows toasts, one-time
 * tips or the mutual-interest dialog. Results from the detail, condition and subscription screens
 * come back through onActivityResult, which updates the filter state and reloads from timestamp 0.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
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
 * 筛选后的机会切换界面
 */
@SuppressLint("NewApi")
public class ChanceSwitchFilterUI extends BaseSwitchActivity {

    /**
     * 返回按钮
     */
    LinearLayout backLayout;

    /**
     * 用来放置切换布局的容器
     */
    ViewGroup switchContainer;

    /**
     * 在线设置
     */
    AgentOnlineSettings collectManager;

    // 标题
    TextView titleView;

    /**
     * 保存主界面信使、面试提醒消息列表
     */
    ArrayList<MessageIndexBean> messageIndexList;

    /**
     * Both are overwritten from every successful list response in handleJobListResponse.
     */
    int resultStatus;
    int filterCount;

    /**
     * Read from the SUBSCRIBED_TITLE extra and shown as the title only when filterId is 0, so it
     * can be null.
     */
    String subscribedTitle;

    /**
     * 当前机会ID
     */
    private String currentJid;

    /**
     * 上一个机会ID（左滑忽略、右滑收藏时提交）
     */
    private String previousJid;

    /**
     * Info type sent with the ignore request alongside previousJid. It is advanced to
     * currentInfoType after each ignore or collect submission.
     */
    private int previousInfoType;

    /**
     * Info type of the card at the head of dataList, or -1 once the list is empty.
     */
    private int currentInfoType;

    /**
     * 当前机会发布者的UID
     */
    private int currentHrUid;

    /**
     * Avatar of the head card, or null once the list is empty.
     */
    private String currentHrAvatar;

    /** The card last swiped right: the mutual-interest dialog shows and chats with its recruiter. */
    private GoudaJobResponseBean likedJob;

    /**
     * 左滑(忽略)超出订阅上限时提示数(有订阅)
     */
    int slideLimitWithSub = 50;
    /**
     * 左滑(忽略)超出订阅上限时提示数(无订阅)
     */
    int slideLimitWithoutSub = 3;

    /**
     * -1 means no flag was supplied. It is sent as isSave only when it is 0 or more and filterInfo
     * is set. After a successful load with value 1, a ConditionChangedEvent is posted and the flag
     * goes back to -1, so one save fires one event.
     */
    private int saveFlag = -1;
    /**
     * Criteria copied field by field into the list request. While it is null, no criteria are
     * sent.
     */
    private FilterInfoBean filterInfo;
    /**
     * A nonzero value selects a saved custom filter: the request sends isFilter 0 plus
     * customFilterId, and the title becomes the generic one. Zero sends isFilter 1.
     */
    private int filterId;

    private ImageView filterIcon;



    /**
     * Must run before initViews4, which picks the title from filterId and subscribedTitle, and
     * before the first loadJobList. The two filter extras differ: "filterInfo" fills
     * extraFilterInfo, which is handed to the subscription editor, while "FilterInfoBean" fills
     * the request criteria.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        saveFlag = intent.getIntExtra("isSave", -1);
        filterId = intent.getIntExtra("filterId", 0);
        subscribedTitle = intent.getStringExtra("SUBSCRIBED_TITLE");
        extraFilterInfo = (FilterInfoBean) intent.getSerializableExtra("filterInfo");

        // Without this extra, filterInfo stays null and loadJobList sends no criteria fields.
        Serializable serializableExtra = intent.getSerializableExtra("FilterInfoBean");
        if (serializableExtra != null) {
            filterInfo = (FilterInfoBean) serializableExtra;
        }

    }

    /**
     * Returns the dataList field itself, not a copy, so callers read whatever list
     * handleJobListResponse last assigned.
     */
    ArrayList<GoudaJobResponseBean> getJobList() {
        return dataList;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // The receiver registered here is unregistered in onDestroy, so each onCreate registration
        // has exactly one matching release.
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("action_update_main_list");// 对应于“面试提醒”列表
        intentFilter4.addAction("action_update_gouda_job_status");// 更新“我的机会”-“感兴趣”-“状态”
        mContext.registerReceiver(updateReceiver, intentFilter4);// 注册
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras decide the title, setListeners needs the views found in
        // initViews4, and the receiver is registered before the first page is requested.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_switch_gouda_filter);
        readIntentExtras();
        initViews4();
        setListeners();
        registerReceivers();

        // Timestamp 0 asks for the first page rather than continuing after a shown card.
        loadJobList(0);

    }

    /**
     * 初始化控件
     */
    private void initViews4() {

        switchContainer = (ViewGroup) findViewById(R.id.layoutSwitch);
        // The swipe card view from the base activity is placed inside this screen's container.
        switchContainer.addView(rootView);

        // The adapter is built over the dataList held at this moment, before any page has arrived.
        setAdapter(new JobCardAdapter(mContext, dataList));
        setShowFilter(false);

        backLayout = (LinearLayout) findViewById(R.id.ll_Left);

        // Holds the persisted one-time flags that this screen checks and marks: swipe used, first
        // left or right swipe, first arrival, and the resume collect flags.
        collectManager = AgentOnlineSettings.getInstance(mContext.getApplicationContext());

        titleView = (TextView) findViewById(R.id.tvPositionTitle);
        filterIcon = (ImageView) findViewById(R.id.ivFilter);

        // The generic title is used for a saved filter. Otherwise the subscribed title from the
        // intent is shown, even when it is null.
        if (filterId != 0) {//订阅的跳转
            titleView.setText("机会");
        } else {
            titleView.setText(subscribedTitle);
        }

        // Shows the no-logo drawable while loading and for empty URIs. These options are used for
        // both avatars in the mutual-interest dialog.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

    }

    private void showFilterTitle(FilterInfoBean fb) {
        // buildFilterTitle returns an empty string for filter types other than 0, 5 and 1. In that
        // case the current title is kept.
        String filterTitle = buildFilterTitle(fb);
        if (!TextUtil.isEmpty(filterTitle)) {
            titleView.setText(filterTitle);
        }
    }

    @SuppressLint("NewApi")
    private void setListeners() {
        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // 统计代码
                MobclickAgent.onEvent(mContext, mContext.getResources()
                        .getString(R.string.Switch_jd));

                // The tapped card's bean goes to the detail screen. An apply or collect made there
                // returns under REQUEST_POSITION_DETAIL with an operation extra.
                GoudaJobResponseBean jobResponseBean = (GoudaJobResponseBean) dataObject;
                Intent intent = new Intent(mContext, PositionDetailActivity.class);
                intent.putExtra("bean", jobResponseBean);
                intent.putExtra("whichActivity", "GoudaChanceUI");
                startActivityForResult(intent, REQUEST_POSITION_DETAIL);
                // Slide-up entry animation with no exit animation for this screen.
                ChanceSwitchFilterUI.this.overridePendingTransition(R.anim.activity_slide_up, 0);

            }
        });

        setSwitchListener(new SwitchListener() {

            @Override
            public void onScroll(float scrollProgressPercent) {

            }

            @Override
            @TargetApi(11)
            public void onRightCardExit(Object dataObject) {
                // The count is read before any other work. Zero means the exiting card was the
                // last one, so the next page is requested below.
                int remainingCount = getCount2();
                // The swipe-used flag is set on the first swipe of either direction and only
                // checked afterwards.
                if (!collectManager.isSwipeUsed()) {
                    collectManager.markSwipeUsed();
                }
                // 投递或收藏之后返回的右滑不再重复收藏
                if (!"APPLY".equals(operationType) && !"COLLECT".equals(operationType)) {
                    // 统计代码
                    MobclickAgent.onEvent(mContext, mContext.getResources()
                            .getString(R.string.Switch_right_like));
                    // Stored before the request so that, if the server answers with the
                    // mutual-interest code, the dialog shows this card's recruiter avatar and
                    // opens chat with its recruiter uid.
                    likedJob = (GoudaJobResponseBean) dataObject;
                    // Submits previousJid, not the exiting card object. collectJob then moves
                    // previousJid and previousInfoType up to the current card.
                    collectJob(previousJid);
                } else {
                    // Clearing the flag means only the one right swipe that follows an apply or
                    // collect from the detail screen is skipped. The next right swipe collects
                    // again.
                    operationType = null;
                }
                if (remainingCount == 0) {
                    // Paging continues from the last shown card. For example, if the exiting card
                    // has updateTimeInMain 5000, the next request carries timeStamp 5000 and
                    // pageSize 30.
                    loadJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
            }

            @Override
            @TargetApi(11)
            public void onLeftCardExit(Object dataObject) {
                int remainingCount = getCount2();
                if (!collectManager.isSwipeUsed()) {
                    collectManager.markSwipeUsed();
                }
                // 统计代码
                MobclickAgent.onEvent(mContext, mContext.getResources()
                        .getString(R.string.Switch_left_ignore));
                // Unlike the right swipe, the left swipe does not check operationType. An ignore
                // request is always posted, using previousJid.
                sendIgnoreRequest();
                if (remainingCount == 0) {
                    loadJobList(((GoudaJobResponseBean) dataObject).getUpdateTimeInMain());
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }

            @Override
            public void removeFirstObjectInAdapter() {
                // Copies the id, info type, recruiter uid and avatar of the new head card. An
                // empty list falls back to -1 or null, which the next submission would then carry
                // forward.
                if (dataList.size() > 0) {
                    currentJid = getJobList().get(0).getJid();
                    currentInfoType = getJobList().get(0).getInfoType();
                    currentHrUid = getJobList().get(0).getHrUid();
                    currentHrAvatar = getJobList().get(0).getHrAvatar();
                } else {
                    currentJid = null;
                    currentInfoType = -1;
                    currentHrUid = -1;
                    currentHrAvatar = null;
                }
                // Once set, finish posts a FilterSwipedEvent.
                hasSwiped = true;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden finish, so the swipe event is posted before the
                // screen closes.
                finish();
            }
        });

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计代码
                MobclickAgent.onEvent(mContext, mContext.getResources()
                        .getString(R.string.Switch_filter_button));

                Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                // The condition screen returns isSave and a FilterInfoBean under
                // REQUEST_MODIFY_CONDITION.
                startActivityForResult(intent, REQUEST_MODIFY_CONDITION);
            }
        });
    }


    /**
     * 加载机会
     *
     * @param timeInMain 刷新机会时用到：请求已经显示过的机会中的最后一个service time
     */
    private void loadJobList(long timeInMain) {
        // The dialog is closed when a list response for this URL arrives, or in the network error
        // handler.
        showLoadingDialog();

        // handleJobListResponse compares the response URL with this same concatenation, so the two
        // must stay in step.
        String URL_RECOMMEND_LIST = ApiUrls.CHANCE_HOST + ApiUrls.FILTER_CHANCE_LIST;
        GoudaJobListRequestBean bean = new GoudaJobListRequestBean();
        // 时间戳
        bean.setTimeStamp(timeInMain);
        // 页面大小
        bean.setPageSize(30);

        // A saved filter id sends isFilter 0 with the id. Without one, isFilter 1 tells the server
        // to use the criteria sent below.
        if (filterId != 0) {
            bean.setIsFilter(0);
            bean.setCustomFilterId(filterId);
        } else {
            bean.setIsFilter(1);
        }
        if (filterInfo != null) {
            // A negative saveFlag leaves isSave unset in the request.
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
            bean.setPartTimeProfession(filterInfo.getPartTimeProfession());
            // Education level and company quality are stored as strings and parsed here. A
            // non-numeric value throws NumberFormatException out of loadJobList, and nothing here
            // catches it.
            if (!TextUtil.isEmpty(filterInfo.getEducationLevel())) {
                bean.setEducationLevel(Integer.parseInt(filterInfo.getEducationLevel()));
            }
            if (!TextUtil.isEmpty(filterInfo.getCompanyQuality())) {
                bean.setCompanyQuality(Integer.parseInt(filterInfo.getCompanyQuality()));
            }
            bean.setMax(1);
            bean.setKeywords(filterInfo.getKeyword());

        }


        // The reply arrives through the event bus. handleJobListResponse casts requestParams.tag
        // back to this request bean type to read customFilterId.
        mHttpExecutor.request(URL_RECOMMEND_LIST, bean,
                GoudaJobListResponseBean.class, this, null);
    }

    /**
     * The caller-class check drops list responses requested by other screens that share the event
     * bus.
     */
    public void onEventMainThread(GoudaJobListResponseBean response) {
        //完整性判断
        if (getClass() != response.requestParams.callerClass) {
            return;
        }
        // The whole parse is delegated so that its try block can log any exception to the crash
        // log instead of crashing the screen.
        handleJobListResponse(response);
    }

    public void handleJobListResponse(GoudaJobListResponseBean response) {
        if (response == null) {
            return;
        }

        try {

            // The container is made visible before the URL and code checks, so it shows even when
            // a response is not handled below.
            switchContainer.setVisibility(View.VISIBLE);

            if (response.requestParams.url.equals(ApiUrls.CHANCE_HOST
                    + ApiUrls.FILTER_CHANCE_LIST)) {
                // The loading dialog is closed for any response to the list URL, whatever its
                // code.
                closeLoadingDialog();
                if (response.code == 0) {
                    // A save request is confirmed only after the server accepts it. Resetting to
                    // -1 stops the event from being posted again on later pages.
                    if (saveFlag == 1) {
                        ConditionChangedEvent changedEvent = new ConditionChangedEvent();
                        EventBus.getDefault().post(changedEvent);
                        saveFlag = -1;
                    }
                    // This dialog does not stop processing: the list below is still shown. Its
                    // positive button opens SubscribedChancesActivity.
                    if (response.getIsOver5() == 1) {

                        final CustomDialog isOver5Dialog = new CustomDialog(mContext);
                        isOver5Dialog.setTitle("呃，职位偏好条数已达上限，无法新增了...");
                        isOver5Dialog.setPositiveButtonColor(getResources().getColor(R.color.main_tab_text_press_color));
                        isOver5Dialog.setNegativeButtonColor(getResources().getColor(R.color.send_gray));
                        isOver5Dialog.setNegativeButton("以后再说", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isOver5Dialog.dismiss();
                            }
                        });
                        isOver5Dialog.setPositiveButton("去修改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isOver5Dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setClass(mContext, SubscribedChancesActivity.class);
                                startActivity(intent);

                            }
                        });
                        isOver5Dialog.show();
                    }

                    resultStatus = response.getResultStatus();
                    filterCount = response.getFilterCount();
                    // The server's slide limits replace the defaults of 50 and 3 on every
                    // successful response.
                    slideLimitWithSub = response.getSlideLimitWithSub();
                    slideLimitWithoutSub = response.getSlideLimitWithoutSub();



                    if (response.getChanceList() != null
                            && response.getChanceList().size() != 0) {

                        if (response.getChanceList() != null
                                && response.getChanceList().size() != 0) {

                            // For a saved-filter request, the old list is cleared before the field
                            // is pointed at the new page.
                            if (
                                    ((GoudaJobListRequestBean) response.requestParams.tag).getCustomFilterId() > 0 && dataList != null
                                    ) {
                                dataList.clear();
                            }

                            showSwitchLayout();
                            // The response list becomes dataList directly. An unchecked cast to
                            // ArrayList assumes the server layer builds that type.
                            dataList = (ArrayList<GoudaJobResponseBean>) response.getChanceList();

                            currentJid = getJobList().get(0).getJid();
                            // Current and previous both start at the head card, so the first swipe
                            // in either direction submits the head card's id.
                            previousJid = currentJid;
                            currentInfoType = getJobList().get(0).getInfoType();
                            previousInfoType = currentInfoType;
                            currentHrUid = getJobList().get(0).getHrUid();
                            currentHrAvatar = getJobList().get(0).getHrAvatar();
                            // The adapter redraws from the new list only after the current fields
                            // are seeded.
                            reload();

                        }

                        // The first-arrival guide is shown after a 1000 ms delay and marked right
                        // after showing, so it appears once per install state.
                        if (collectManager.isFirstComingGouda()) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    showTipDialog();// 新手引导弹框
                                    collectManager.markFirstComingGouda();
                                }
                            }, 1000);
                        }

                    } else {

                        // An empty page picks its empty view by result status. Statuses 14 and 13
                        // use layouts 4 and 5, each with a button that reopens the condition
                        // screen with continue_filter set. Statuses 1 to 8 use layout 3 with two
                        // actions. Any other status shows no empty view.
                        if (response.getResultStatus() == 14) {
                            showEmptyView3(EmptyViewFactory.createEmptyView(mContext, 4, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 统计代码
                                    MobclickAgent.onEvent(mContext, mContext.getResources()
                                            .getString(R.string.Switch_filter_button));

                                    Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                                    intent.putExtra("continue_filter", true);
                                    startActivityForResult(intent, REQUEST_MODIFY_CONDITION);
                                }
                            }));
                        } else if (response.getResultStatus() == 13) {
                            showEmptyView3(EmptyViewFactory.createEmptyView(mContext, 5, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 统计代码
                                    MobclickAgent.onEvent(mContext, mContext.getResources()
                                            .getString(R.string.Switch_filter_button));

                                    Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);
                                    intent.putExtra("continue_filter", true);
                                    startActivityForResult(intent, REQUEST_MODIFY_CONDITION);
                                }
                            }));
                        } else if (response.getResultStatus() >= 1 && response.getResultStatus() <= 8) {
                            showEmptyView3(EmptyViewFactory.createEmptyViewWithAction(mContext, 3, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {//修改偏好
                                    // Opens the subscription editor with the current
                                    // extraFilterInfo. Its result returns under
                                    // REQUEST_MODIFY_SUBSCRIBE and reloads the list.
                                    Intent intent = new Intent(mContext, SubscribeSetActivity.class);
                                    intent.putExtra("modify_condition_quick_back_with_result", true);
                                    intent.putExtra("modify_flag", true);
                                    intent.putExtra("modify_info", extraFilterInfo);
                                    startActivityForResult(intent, REQUEST_MODIFY_SUBSCRIBE);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {//随心搜
                                    // Opens the search screen with search type 2.
                                    Intent intent = new Intent(mContext, EeSearchActivity.class);
                                    intent.putExtra("intent_search_type", 2);
                                    startActivity(intent);
                                }
                            }));
                        }

                    }


                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends handling for this response, so later steps, such as reload or the
            // empty view, may not run.
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Handles plain responses. Each null level returns early before the caller check, and only the
     * ignore URL is acted on.
     */
    public void onEventMainThread(BaseResponse response) {

        if (response == null) {
            return;
        }
        if (response.requestParams == null) {
            return;
        }

        if (response.requestParams.url == null) {
            return;
        }

        //完整性判断
        if (getClass() != response.requestParams.callerClass) {
            return;
        }

        String uri = response.requestParams.url;
        int code = response.code;

        if (uri.equals(ApiUrls.API_HOST + ApiUrls.IGNORE_CHANCE)) { // 忽略提交成功
            if (code == 0) {
                // The first-left-swipe tip appears once, only after an ignore succeeds with code 0
                // and while no apply or collect operation is pending. Failed ignores show nothing.
                if (collectManager.isFirstSwipeLeft() && operationType == null) {

                    collectManager.markFirstSwipeLeft();
                    showIgnorePostDialog();
                }

            }
        }

    }

    @Override
    public void onEventMainThread(NetworkErrorEvent response) {

        if (response == null) {
            return;
        }
        //完整性判断
        if (response.requestParams.callerClass != getClass()) {
            return;
        }

        // The loading dialog always closes. The retry view appears only when no cards are loaded,
        // so a failed next-page request leaves the existing cards in place.
        closeLoadingDialog();
        if (dataList == null ||
                dataList.size() == 0
                ) {
            showEmptyView3(EmptyViewFactory.createEmptyView(mContext, -1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retrying starts again from the first page.
                    loadJobList(0);
                }
            }));
        }

    }

    /**
     * 左滑忽略
     */
    private void sendIgnoreRequest() {

        String URL_IGNORE_POST = ApiUrls.API_HOST + ApiUrls.IGNORE_CHANCE;

        IgnoreRequestBean requestBean = new IgnoreRequestBean();
        // The bean captures previousJid and previousInfoType before they are overwritten below.
        // Reversing this order would submit the current card instead.
        requestBean.id = previousJid;
        requestBean.infoType = previousInfoType;
        RequestOptions requestOptions = new RequestOptions();
        // The request bean travels as the tag so the response carries it back in requestParams.
        requestOptions.tag = requestBean;

        // previousJid and previousInfoType move up to the current head card, so the next swipe
        // submits the card that is now on top.
        previousJid = currentJid;
        previousInfoType = currentInfoType;

        mHttpExecutor.request(URL_IGNORE_POST, requestBean,
                BaseResponse.class, this, requestOptions);

    }

    /**
     * 收藏机会
     *
     * @param mJid 职位ID
     */
    private void collectJob(String mJid) {
        CollectionRequest requestData = new CollectionRequest();
        requestData.id = mJid;
        // favType 0 is sent for every collect from this screen.
        requestData.favType = 0;
        String url = ApiUrls.API_HOST + ApiUrls.COLLECT_CHANCE;

        // Same advance as in sendIgnoreRequest: the id was already captured in requestData, so it
        // is safe to overwrite.
        previousJid = currentJid;
        previousInfoType = currentInfoType;

        // Each callback only posts a message. The handler, created on the activity's thread, does
        // the UI work in handleMessage.
        ResponseListener listener = new ResponseListener() {

            @Override
            public void onWait() {
            }

            @Override
            public void onStart2() {
                // MSG_REQUEST_STARTED is handled as a no-op.
                handler.sendEmptyMessage(MSG_REQUEST_STARTED);
            }

            @Override
            public void onResult2(String json) {
                LogUtil.logInfo("json", "json=" + json);

                // Server code 0 maps to MSG_COLLECT_SUCCESS, 100 to the mutual-interest message,
                // and -100 to already-collected. Every other code maps to MSG_COLLECT_FAILED. For
                // example, code 7 shows the collect-failed toast.
                int code = JsonUtil.parseHttpResponse(json).getCode();
                if (code == 0) {

                    Message msg = handler.obtainMessage();
                    msg.what = MSG_COLLECT_SUCCESS;
                    handler.sendMessage(msg);
                } else if (code == CODE_MUTUAL_INTEREST) {
                    Message msg = handler.obtainMessage();
                    // The server code itself is reused as the message id. Keeping 100 and -100
                    // apart from the 1001 to 1006 message range avoids clashes in handleMessage.
                    msg.what = CODE_MUTUAL_INTEREST;
                    handler.sendMessage(msg);
                } else if (code == CODE_ALREADY_COLLECTED) {
                    Message msg = handler.obtainMessage();
                    msg.what = CODE_ALREADY_COLLECTED;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_COLLECT_FAILED;
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onError2(NetworkException e) {
                // A network failure shows the connection toast and closes any loading dialog.
                Message msg = handler.obtainMessage();
                msg.what = MSG_NETWORK_ERROR;
                handler.sendMessage(msg);

            }

            @Override
            public void onComplete() {
                Message msg = handler.obtainMessage();
                msg.what = MSG_NETWORK_ERROR;
                handler.sendMessage(msg);
            }
        };
        NetworkManager.getInstance(mContext).requestSimple(url,
                JsonUtil.toJson(requestData), listener);

    }

    /**
     * 显示“相互感兴趣”对话框
     */
    private void showInterestedDialog() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        try {
            // Builds the mutual-interest dialog from a layout and finds its two avatars and its
            // two action rows by id.
            final CustomResDialog dialog = new CustomResDialog(mContext,
                    R.layout.chance_interested_in_each_other);
            final CircleImageView ivHrAvatar = (CircleImageView) dialog
                    .findViewById(R.id.ivInterestedLeft);
            final CircleImageView ivMyAvatar = (CircleImageView) dialog
                    .findViewById(R.id.ivInterestedRight);
            LinearLayout llChatNow = (LinearLayout) dialog
                    .findViewById(R.id.ll_chat_now);
            LinearLayout llGoNext = (LinearLayout) dialog
                    .findViewById(R.id.ll_gouda_next);

            // The dialog closes only through one of its two actions.
            dialog.setCanceledOnTouchOutside(false);

            // The recruiter avatar comes from likedJob, the card recorded at the last collecting
            // right swipe, not from the current head card.
            imageLoader
                    .displayImage(likedJob.getHrAvatar(), ivHrAvatar,
                            displayOptions);
            // The user's own avatar is read from the stored current user.
            imageLoader.displayImage(StorageUtils.currentUser.getAvatar(),
                    ivMyAvatar, displayOptions);

            llChatNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Chat opens through the pay-check entry point with the liked card's recruiter
                    // uid, then the dialog closes.
                    ChatActivity.openChatAfterPayCheck(mContext, likedJob.getHrUid());

                    dialog.dismiss();

                }
            });

            llGoNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing here marks the first right swipe as done, so later collect
                    // results skip the right-slide tip.
                    if (collectManager.isFirstSwipeRight() && operationType == null) {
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
     * 新手引导弹框
     */
    private void showTipDialog() {
        // The guide dialog's button only dismisses it. Marking it as seen is done by the caller.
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
     * 提示语：首次向右滑--收藏后弹框
     */
    private void showRightSlideDialog() {
        try {
            // Tip shown after the first successful or repeated collect, and only once, because the
            // caller marks the flag first.
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_gouda_chance_right_slide);
            TextView tvGo = (TextView) dialog.findViewById(R.id.tvGo);
            tvGo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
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
     * 提示语：首次向左滑--忽略后弹框
     */
    private void showIgnorePostDialog() {
        try {
            // Title, message and button text all come from string resources. The only action
            // dismisses the dialog.
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setMessage(R.string.gouda_dialog_ignore_post_content);
            dialog.setTitle(R.string.gouda_dialog_ignore_post_title);
            dialog.setSingleButton(R.string.gouda_dialog_ignore_post_button, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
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
     * 简历不完善弹框
     */
    private void showPortfolioIncompleteDialog() {
        // The tv_favor view triggers swipeRightNoMove, tv_perfect opens the resume page in the
        // in-app web view, and tv_cancel only dismisses.
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dlg_portfolio_incomplete);
            TextView cancel = (TextView) dialog.findViewById(R.id.tv_favor);//收藏
            TextView perfect = (TextView) dialog.findViewById(R.id.tv_perfect);//完善
            TextView favor = (TextView) dialog.findViewById(R.id.tv_cancel);//暂不收藏

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Dismisses first, then runs the base class's right swipe that does not move a
                    // card.
                    swipeRightNoMove();

                }
            });

            perfect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", "http://m.careers.example/resume/index");
                    // Turns off the share button on the web view for this page.
                    intent.putExtra("hasShareBtn", false);
                    mContext.startActivity(intent);
                }
            });

            favor.setOnClickListener(new View.OnClickListener() {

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
     * 重复申请提示弹框
     */
    private void showRepeatApplyDialog() {
        try {
            // Shown when a result action reports arg1 1. The handler also advances previousJid in
            // that case.
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setMessage("你已经申请过该职位，不能重复申请");
            dialog.setTitle("重复投递");
            dialog.setSingleButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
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
     * 刷新机会列表
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        // Receives the two actions registered in registerReceivers while the activity is alive.
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * 解除广播绑定等
     */
    @Override
    public void onDestroy() {
        // Unregistering matches the registration in onCreate. Clearing the handler drops queued
        // collect messages so no toast or dialog is shown for a destroyed screen.
        super.onDestroy();
        // 解除广播

        mContext.unregisterReceiver(updateReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Becomes true on the first card removal and stays true for the life of the screen.
     */
    boolean hasSwiped = false;


    public static final int STATUS_ACTIVE = 0;
    public static final int STATUS_INACTIVE = 1;
    public static final int MAX_FILTER_COUNT = 5;

    /**
     * 消息处理Handler
     */
    Handler handler = new Handler() {
        // Runs on the activity's thread and turns collect and result messages into toasts and
        // dialogs. The cases are matched on msg.what, and for MSG_RESULT_ACTION also on arg1.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_STARTED:
                    break;
                case MSG_RESULT_ACTION:
                    switch (msg.arg1) {
                        // arg1 values -200 and -100 both show the incomplete-resume dialog.
                        case -200:
                            showPortfolioIncompleteDialog();
                            break;
                        case -100:
                            showPortfolioIncompleteDialog();
                            break;
                        case 1:
                            showRepeatApplyDialog();
                            // After a repeat-apply notice, previous moves to the current card, so
                            // the next submission skips the card that was applied to.
                            previousJid = currentJid;
                            previousInfoType = currentInfoType;
                            break;
                        case 100:
                            // For arg1 100, msg.obj is converted to a string and opened with a
                            // VIEW intent.
                            Uri mUri = Uri.parse(msg.obj.toString());
                            Intent launchBrowser = new Intent(
                                    "android.intent.action.VIEW", mUri);
                            ChanceSwitchFilterUI.this.startActivity(launchBrowser);
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_RESERVED:
                    break;
                case MSG_NETWORK_ERROR:
                    // Shows the no-network toast and closes the loading dialog, which may still be
                    // open from a list request.
                    Toast.makeText(mContext, getString(com.cytavo.official.chat.
                            R.string.network_null), Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                case MSG_COLLECT_SUCCESS:
                    // Clears the resume collect flag if it is set, before the toast.
                    if (collectManager.isResumeCollectSucceed()) {
                        collectManager.resetResumeCollectSucceed();
                    }
                    Toast.makeText(
                            mContext,
                            getString(R.string.coll_succuss),
                            Toast.LENGTH_SHORT).show();
                    // 判断是否第一次右滑，若第一次右滑，弹出小提示框，不重复弹出
                    if (collectManager.isFirstSwipeRight() && operationType == null) {

                        // The flag is marked before the tip is shown, so a second success can
                        // never show it again. A pending apply or collect operation suppresses it.
                        collectManager.markFirstSwipeRight();
                        showRightSlideDialog();

                    }
                    break;
                case MSG_COLLECT_FAILED:
                    Toast.makeText(mContext, getString(R.string.coll_failed), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case CODE_MUTUAL_INTEREST:
                    // Uses likedJob, which was set just before the collect request was sent.
                    showInterestedDialog();
                    break;
                case CODE_ALREADY_COLLECTED:
                    // Already-collected follows the same path as success: it clears its own flag,
                    // shows its toast and may show the one-time right-slide tip.
                    if (collectManager.isResumeAlreadyCollected()) {
                        collectManager.resetResumeAlreadyCollected();
                    }
                    Toast.makeText(mContext, getString(com.cytavo.official.chat.
                            R.string.coll_repeat), Toast.LENGTH_SHORT).show();
                    // 判断是否第一次右滑，若第一次右滑，弹出小提示框，不重复弹出
                    if (collectManager.isFirstSwipeRight() && operationType == null) {

                        collectManager.markFirstSwipeRight();
                        showRightSlideDialog();

                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Built in initViews4. It is still unset if a dialog runs before that point.
     */
    private DisplayImageOptions displayOptions;

    @Override
    public void finish() {
        // The listening screen is told about swipes only when at least one card was removed here.
        if (hasSwiped) {
            FilterSwipedEvent filterSwipedEvent = new FilterSwipedEvent();
            filterSwipedEvent.filterType = FilterSwipedEvent.FILTER_TYPE_CHANCE;

            EventBus.getDefault().post(filterSwipedEvent);

        }

        super.finish();
    }

    // 请求码
    private static final int REQUEST_POSITION_DETAIL = 1111;// 请求码：职位详情
    /**
     * The subscription editor result reloads the list even if no data comes back.
     */
    private static final int REQUEST_MODIFY_SUBSCRIBE = 2222;// 请求码：修改订阅
    /**
     * Used both by the filter icon and by the empty-view buttons for statuses 13 and 14.
     */
    private static final int REQUEST_MODIFY_CONDITION = 3333;// 请求码：条件选择

    // 消息标志
    private static final int MSG_REQUEST_STARTED = 1001;// 消息标志：请求开始
    /**
     * Handled with arg1 branches in handleMessage.
     */
    private static final int MSG_RESULT_ACTION = 1002;// 消息标志：收到结果
    private static final int MSG_RESERVED = 1003;
    private static final int MSG_NETWORK_ERROR = 1004;// 消息标志：网络不给力
    private static final int MSG_COLLECT_SUCCESS = 1005;// 消息标志：收藏（赞）成功
    private static final int MSG_COLLECT_FAILED = 1006;// 消息标志：收藏（赞）失败
    /**
     * These two ids equal the server codes they stand for. CODE_MUTUAL_INTEREST at 100 also shares
     * its value with arg1 case 100, but they are read in different fields.
     */
    private static final int CODE_ALREADY_COLLECTED = -100;// 消息标志：已收藏（赞）过
    private static final int CODE_MUTUAL_INTEREST = 100;// 消息标志：相互感兴趣
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_TITLE = "title";

    /**
     * Set from the detail screen's operation extra. APPLY or COLLECT makes the next right exit
     * skip collecting, and any non-null value suppresses the first-swipe tips until it is cleared.
     */
    private String operationType;//检测操作类型是投递还是收藏，避免这两个操作之后，机会被忽略

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_POSITION_DETAIL:
                    // The operation is recorded before swipeRightNoMove, so the right exit it
                    // causes sees it and skips a second collect.
                    operationType = data.getStringExtra("operation");
                    swipeRightNoMove();
                    break;
                case REQUEST_MODIFY_SUBSCRIBE:

                    // A null result keeps the previous extraFilterInfo, but the list still reloads
                    // from the first page.
                    if (data != null) {

                        extraFilterInfo = (FilterInfoBean) data.getSerializableExtra("modify_info");

                    }

                    //重新进行机会刷新
                    loadJobList(0);

                    break;

                case REQUEST_MODIFY_CONDITION:
                    // Without data, neither saveFlag nor filterInfo changes and nothing reloads.
                    if (data == null) {
                        return;
                    }
                    // saveFlag is replaced even when no new FilterInfoBean comes back. It is then
                    // sent with the next load.
                    saveFlag = data.getIntExtra("isSave", -1);
                    //重新进行机会刷新
                    FilterInfoBean bean = (FilterInfoBean) data.getSerializableExtra("FilterInfoBean");
                    if (bean != null) {
                        // The new criteria replace the old ones, the first page is requested, and
                        // then the title is rebuilt from the same bean.
                        filterInfo = bean;
                        loadJobList(0);
                        showFilterTitle(filterInfo);
                    }
                    break;


                default:
                    break;
            }
        }
    }


    /**
     * Starts from the "filterInfo" intent extra, is replaced by the subscription editor's
     * "modify_info" result, and is passed back to that editor.
     */
    private FilterInfoBean extraFilterInfo;

    /**
     * A null bean gives the generic title. Each display name that is null, empty or "不限" is
     * replaced with its own "…不限" label. Filter types 0, 5 and 1 then join their fields with "+",
     * and any other type returns an empty string. For example, type 5 with no keyword, a null
     * part-time name, city "上海" and settling "不限" gives "兼职+职位不限+上海+结算周期不限".
     */
    public static String buildFilterTitle(FilterInfoBean bean) {
        if (bean == null) {
            return "机会";
        }
        String city = bean.getCityName();
        String profession = bean.getProfessionName();
        String partTimeProfession = bean.getPartTimeProfessionName();
        String jobType = bean.getJobTypeName();
        String salary = bean.getSalaryName();
        String experience = bean.getExperienceName();
        String salarySettling = bean.getSalarySettlingName();
        // This salary text is only used by filter type 1. Types 0 and 5 use the salary display
        // name or skip salary entirely.
        String salaryName = buildSalaryText(bean.getSalaryUnit(), bean.getSalary());

        String keyword = bean.getKeyword();
        if (city == null || "".equals(city) || "不限".equals(city)) {
            city = "地区不限";
        }

        if (profession == null || "".equals(profession) || "不限".equals(profession)) {
            profession = "行业不限";
        }
        if (partTimeProfession == null || "".equals(partTimeProfession) || "不限".equals(partTimeProfession)) {
            partTimeProfession = "职位不限";
        }
        if (jobType == null || "".equals(jobType) || "不限".equals(jobType)) {
            jobType = "职位不限";
        }
        if (salary == null || "".equals(salary) || "不限".equals(salary)) {
            salary = "薪资不限";
        }
        if (experience == null || "".equals(experience) || "不限".equals(experience)) {
            experience = "经验不限";
        }
        if (salarySettling == null || "".equals(salarySettling) || "不限".equals(salarySettling)) {
            salarySettling = "结算周期不限";
        }
        // A null keyword is turned into an empty string, so the keyword appears in the title only
        // when it is non-empty.
        if (keyword == null || "".equals(keyword)) {
            keyword = "";
        }
        String title = "";
        if (bean.getFilterType() == 0) {//全职
            // Type 0 joins job type, industry, salary, city and experience, with the keyword
            // second when present.
            title = (keyword != null && !"".equals(keyword)) ? ("全职+" + keyword + "+" + jobType + "+" + profession + "+" + salary + "+" + city + "+" + experience) : ("全职+" + jobType + "+" + profession + "+" + salary + "+" + city + "+" + experience);
        } else if (bean.getFilterType() == 5) {//兼职
            // Type 5 uses the part-time profession and the settlement period instead of job type
            // and salary.
            title = (keyword != null && !"".equals(keyword)) ? ("兼职+" + keyword + "+" + partTimeProfession + "+" + city + "+" + salarySettling) : ("兼职+" + partTimeProfession + "+" + city + "+" + salarySettling);
        } else if (bean.getFilterType() == 1) {//实习
            // Type 1 uses the text from buildSalaryText instead of the salary display name, and
            // has no experience field.
            title = (keyword != null && !"".equals(keyword)) ? ("实习+" + keyword + "+" + jobType + "+" + profession + "+" + salaryName + "+" + city) : ("实习+" + jobType + "+" + profession + "+" + salaryName + "+" + city);
        }
        return title;
    }

    /**
     * Unit 2 gives "日薪" and unit 4 gives "月薪". A salary of 0 with either unit, or any other unit,
     * gives "薪水不限". Only the daily and monthly prefixes get "-" and the dictionary name for the
     * salary value. For example, unit "4" with salary "3" gives "月薪-" plus the PRACTICE_SALARY2
     * name for 3.
     */
    private static String buildSalaryText(String unitStr, String salaryRange) {
        int unit = TextUtil.parseIntSafe(unitStr);
        int salary = TextUtil.parseIntSafe(salaryRange);
        String prefix = "";
        if (salary == 0 && unit == 2) {
            prefix = "薪水不限";
        } else if (salary == 0 && unit == 4) {
            prefix = "薪水不限";
        } else if (unit == 2//日薪
                ) {

            prefix = "日薪";

        } else if (unit == 4//月薪
                ) {
            prefix = "月薪";
        } else {
            prefix = "薪水不限";
        }
        if (!"薪水不限".equals(prefix)) {
            prefix += "-";
            // The lookup goes through the application instance, so this static method needs no
            // activity context.
            prefix += DictDataManager.getItemName(CytavoApp.getInstance(), DictDataManager.DictType.PRACTICE_SALARY2, salary);
        }
        return prefix;
    }


}
