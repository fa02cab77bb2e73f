/*
 * Shows two pull-to-refresh lists of SchoolBean entries, "same school" and "same major", as the
 * two pages of a ViewPager, with a two-button RadioGroup acting as tabs kept in step with the
 * pager. Page selection, pull-down and the first resume each call loadData. loadData posts the
 * JSON of that tab's RequestListBean to one endpoint and hands a RequestCallback2 to
 * NetworkManager. The callback turns each network outcome into a Message code for MessageHandler,
 * which updates lists, dialogs, error texts and toasts. requestStamp, reset in initData, tags
 * every callback so replies to requests sent before the last reset are dropped.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同校与同专业招聘
 */
public class SchoolListUI extends BaseCustomTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    // 同校列表
    private PullToRefreshListView schoolListView;

    // 同专业列表
    private PullToRefreshListView majorListView;

    /**
     * Inner ListViews taken from the pull-to-refresh wrappers; dividers, selectors, footers,
     * adapters, empty views and item clicks are attached to these, not to the wrappers.
     */
    private ListView majorList, schoolList;

    /**
     * Both buttons share tabButtonParams, so each is sized to half the screen width.
     */
    private RadioButton sameSchoolTab, sameMajorTab;

    // 显示网络错误信息
    private TextView majorErrorText, schoolErrorText;
    // 显示空数据信息
    private LinearLayout majorEmptyText, schoolEmptyText;

    /**
     * Built from this activity in onCreate and used for the two page layouts and the three
     * footers.
     */
    private LayoutInflater inflater;

    private Context context;

    /**
     * Values for Message.what handled by MessageHandler. Senders put the tab index in arg1 and,
     * where it matters, the load type in arg2: 0 for a tab or retry load, 1 for pull-down refresh,
     * 2 for the remaining case of the load-type switches.
     */
    private static final int MSG_LOAD_SUCCESS = 10001;
    private static final int MSG_LOAD_FAILED = 10002;
    private static final int MSG_SHOW_PROGRESS = 10003;
    private static final int MSG_CLOSE_PROGRESS = 10004;
    private static final int MSG_STOP_REFRESH = 10005;
    private static final int MSG_LOAD_COMPLETE = 10006;
    private static final int MSG_NETWORK_ERROR = 999999;
    private static final int MSG_NETWORK_NULL = 888888;
    private static final int MSG_DATA_NULL = 777777;
    private static final int MSG_HIDE_ERROR_TEXT = 666666;

    public static final String EXTRA_TAB_INDEX = "tab_index";

    /**
     * Same string as the literal key that onItemClick puts into both detail intents.
     */
    public static final String EXTRA_SCHOOL_ID = "school_id";

    /**
     * Tab indices equal the ViewPager positions and the tabOffsets indices.
     */
    public static final int TAB_SAME_SCHOOL = 0;

    /**
     * Second pager page; the same value is RequestCallback2.tabIndex and Message.arg1 for the
     * major list.
     */
    public static final int TAB_SAME_MAJOR = 1;

    // 是否待刷新Adapter
    private boolean pendingNotify;

    /**
     * Posted by onPause with a one-second delay; the handler refreshes majorAdapter only if
     * pendingNotify is still true when it arrives.
     */
    private static final int MSG_DELAYED_NOTIFY = 123456;

    // 同校的对象集合
    private ArrayList<SchoolBean> schoolBeans;
    // 同校列表适配器对象
    private SchoolAdapter schoolAdapter;
    // 同专业的对象集合
    private ArrayList<SchoolBean> majorBeans;
    // 同专业列表适配器对象
    private SchoolAdapter majorAdapter;

    // 无数据布局
    private ViewGroup schoolNoDataGroup, majorNoDataGroup;
    // 无数据内容
    private ViewGroup schoolNoDataContent, majorNoDataContent;

    // 同校列表底部footerview
    private View schoolFooterButton;
    /**
     * onClick swaps these two views to show progress in place of the "more" text.
     */
    private View schoolFooterProgress;
    private TextView schoolFooterMoreText;

    // 同专业列表底部footerview
    private View majorFooterButton;
    private View majorFooterProgress;
    private TextView majorFooterMoreText;

    /**
     * Root views of the inflated item_footer layouts. schoolFooter is added to schoolList in
     * onCreate only when schoolBeans is non-empty and the adapter holds at least pageSize items.
     */
    private View majorFooter;
    private View schoolFooter;
    /**
     * A third footer built from the same layout; initData resets its progress and text like the
     * other two.
     */
    private View thirdFooter;
    private View thirdFooterButton;
    private View thirdFooterProgress;
    private TextView thirdFooterMoreText;

    /**
     * Created in initData with this activity as context.
     */
    private DatabaseManager localStore;

    /**
     * Read from the "corpId" intent extra, 0 when the extra is absent, and copied into both
     * request objects by initRequests.
     */
    private Long corpId;

    // 同校标志
    private boolean schoolDataLoaded;
    // 同专业标志
    private boolean majorDataLoaded;
    /**
     * Obtained from AppPreferences.getInstance in initData.
     */
    private AppPreferences dataManager;
    /**
     * Created in initData on the main thread, so callbacks that send to it have their Message
     * handled on the main thread. A second initData call replaces it.
     */
    private SchoolListUI.MessageHandler uiHandler;

    /**
     * Page roots inflated in initViewPager; they must exist before initViews looks up the lists,
     * error texts and empty views inside them.
     */
    private View sameSchoolView = null;
    private View sameMajorView = null;
    // 页卡内容
    private ArrayList<View> pageViews = new ArrayList<View>();
    // 同校，同专业每次获取的数据量
    private int pageSize = 30;
    /**
     * Set to the current time by initData. Each RequestCallback2 copies it when built and ignores
     * its callbacks once it differs. Example: onCreate sets stamp A, the first onResume calls
     * initData again and sets B, so a callback created under A returns early from every stamp
     * check.
     */
    private long requestStamp;
    // 同校请求对象
    private RequestListBean schoolRequest;
    // 同专业请求对象
    private RequestListBean majorRequest;
    /**
     * Latest non-empty parse result per tab. The callback writes it just before sending
     * MSG_LOAD_SUCCESS, and the handler reads it when merging.
     */
    private ArrayList<SchoolBean> schoolResult;
    private ArrayList<SchoolBean> majorResult;

    private static final int MSG_SHOW_EMPTY_TEXT = 10009;

    private RadioGroup tabGroup;
    private LinearLayout tabScrollView;
    private ImageView tabIndicatorLeft;
    private ImageView tabIndicatorRight;

    private ViewPager viewPager;
    /**
     * Indexed by TAB_SAME_SCHOOL and TAB_SAME_MAJOR; tabOffsets entries are read as the end x of
     * the indicator TranslateAnimation.
     */
    int[] tabOffsets = new int[2];
    int[] tabPadding = new int[2];

    /**
     * Index of the shown page. It picks which request is sent, which list the refresh and
     * item-click handlers act on, and whether progress and close-dialog messages still apply. Set
     * in onCreate and onPageSelected.
     */
    private int currentTab;
    /**
     * Start x for the next indicator translation; onCheckedChanged sets it to the checked tab's
     * offset after building the animation.
     */
    private float indicatorOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, which hides views and sets adapters that initViews
        // looks up, and bindListeners attaches to those same views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice, getString(R.string.school_cam));
        context = this;
        inflater = LayoutInflater.from(context);
        corpId = getIntent().getLongExtra("corpId", 0);
        initViews();
        initData();
        bindListeners();
        currentTab = TAB_SAME_SCHOOL;

        // Holds only when schoolBeans is non-empty right after initData; the footer is added only
        // for a full first page.
        if (schoolBeans.size() != 0) {
            schoolDataLoaded = true;
            if (schoolAdapter.getList().size() >= pageSize) {
                schoolList.addFooterView(schoolFooter, null, false);
            }
        }

        // No network load starts here; onResume's first pass calls loadCurrentTab.
        updateTabIndicator();

        viewPager.setCurrentItem(0);
        // A click on the unchecked school button checks it, which fires onCheckedChanged and also
        // calls onClick.
        sameSchoolTab.performClick();
    }

    /**
     * Shows the left indicator image for the school tab and the right one for the major tab; any
     * other currentTab leaves both unchanged.
     */
    private void updateTabIndicator() {
        if (currentTab == TAB_SAME_SCHOOL) {
            tabIndicatorLeft.setVisibility(View.VISIBLE);
            tabIndicatorRight.setVisibility(View.INVISIBLE);
        } else if (currentTab == TAB_SAME_MAJOR) {
            tabIndicatorLeft.setVisibility(View.INVISIBLE);
            tabIndicatorRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each tab button to half the screen width with integer division, so a 1080-pixel screen
     * gives 540. initViewPager must come before the list lookups because the lists live inside the
     * inflated page views.
     */
    private void initViews() {
        tabIndicatorLeft = (ImageView) findViewById(R.id.showImg1);
        tabIndicatorRight = (ImageView) findViewById(R.id.showImg2);

        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tabScrollView = (LinearLayout) findViewById(R.id.horizontalScrollView);
        sameSchoolTab = (RadioButton) findViewById(R.id.recr_same_school);
        sameMajorTab = (RadioButton) findViewById(R.id.recr_same_major);

        tabButtonParams = (RadioGroup.LayoutParams) sameSchoolTab.getLayoutParams();
        tabButtonParams.width = CytavoApp.screenWidth / 2;
        sameSchoolTab.setLayoutParams(tabButtonParams);
        sameMajorTab.setLayoutParams(tabButtonParams);

        initViewPager();

        schoolListView = (PullToRefreshListView) sameSchoolView.findViewById(R.id.campus_recruiting_same_school_list);
        majorListView = (PullToRefreshListView) sameMajorView
                .findViewById(R.id.campus_recruiting_same_professional_list);
        schoolList = schoolListView.getRefreshableView();
        majorList = majorListView.getRefreshableView();

        schoolList.setDivider(null);
        majorList.setDivider(null);
        schoolList.setSelector(R.drawable.bg_list_item_background_selector);
        majorList.setSelector(R.drawable.bg_list_item_background_selector);

        schoolErrorText = (TextView) this.sameSchoolView.findViewById(R.id.network_error_ss);
        majorErrorText = (TextView) this.sameMajorView.findViewById(R.id.network_error_sp);

        initFooters();

        initEmptyViews();
    }

    /**
     * Each list gets its own inflation of item_footer, since a single View can be attached to only
     * one parent.
     */
    private void initFooters() {
        schoolFooter = inflater.inflate(R.layout.item_footer, null);
        schoolFooterButton = schoolFooter.findViewById(R.id.footer);
        schoolFooterProgress = schoolFooter.findViewById(R.id.search_progressBar);
        schoolFooterMoreText = (TextView) schoolFooter.findViewById(R.id.search_more);

        majorFooter = inflater.inflate(R.layout.item_footer, null);
        majorFooterButton = majorFooter.findViewById(R.id.footer);
        majorFooterProgress = majorFooter.findViewById(R.id.search_progressBar);
        majorFooterMoreText = (TextView) majorFooter.findViewById(R.id.search_more);

        thirdFooter = inflater.inflate(R.layout.item_footer, null);
        thirdFooterButton = thirdFooter.findViewById(R.id.footer);
        thirdFooterProgress = thirdFooter.findViewById(R.id.search_progressBar);
        thirdFooterMoreText = (TextView) thirdFooter.findViewById(R.id.search_more);
    }

    /**
     * The page-change listener is set before the adapter, and both page views are added to
     * pageViews in tab order, so position 0 is the school page and position 1 is the major page.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        sameSchoolView = inflater.inflate(R.layout.layout_campus_same_school, null);
        schoolEmptyText = (LinearLayout) sameSchoolView.findViewById(R.id.schoolemtytext);
        sameMajorView = inflater.inflate(R.layout.layout_campus_same_professional, null);
        majorEmptyText = (LinearLayout) sameMajorView.findViewById(R.id.campusemtytext);

        pageViews.add(sameSchoolView);
        pageViews.add(sameMajorView);

        viewPager.setAdapter(pageAdapter);
    }

    /**
     * Pages are the fixed views in pageViews, reused rather than rebuilt. instantiateItem adds the
     * view and returns that same object, which makes the identity check in isViewFromObject match.
     * destroyItem removes the view from the container but keeps it in the list for later reuse.
     */
    PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    };

    /**
     * With setEmptyView, each ListView shows its no-data group while its adapter is empty and
     * hides it once items arrive.
     */
    private void initEmptyViews() {
        majorNoDataGroup = (ViewGroup) this.sameMajorView
                .findViewById(R.id.campus_same_professional_no_data_group);
        majorNoDataContent = (ViewGroup) this.sameMajorView
                .findViewById(R.id.campus_same_professional_no_data_content);
        majorList.setEmptyView(majorNoDataGroup);

        schoolNoDataGroup = (ViewGroup) this.sameSchoolView.findViewById(R.id.campus_same_school_no_data_group);
        schoolNoDataContent = (ViewGroup) this.sameSchoolView
                .findViewById(R.id.campus_same_school_no_data_content);
        schoolList.setEmptyView(schoolNoDataGroup);
    }

    /**
     * 初始化列表
     */
    private void initData() {
        // A new stamp makes every callback created before this point ignore its results.
        requestStamp = System.currentTimeMillis();
        // 初始化数据
        majorDataLoaded = false;
        schoolDataLoaded = false;
        // Resets both tabs to their initial look: no-data content, error texts and footer progress
        // hidden, "more" texts shown, and any open refresh header closed.
        majorNoDataContent.setVisibility(View.GONE);
        schoolNoDataContent.setVisibility(View.GONE);

        schoolErrorText.setVisibility(View.GONE);
        majorErrorText.setVisibility(View.GONE);

        majorFooterProgress.setVisibility(View.GONE);
        majorFooterMoreText.setVisibility(View.VISIBLE);
        thirdFooterProgress.setVisibility(View.GONE);
        thirdFooterMoreText.setVisibility(View.VISIBLE);

        schoolFooterProgress.setVisibility(View.GONE);
        schoolFooterMoreText.setVisibility(View.VISIBLE);

        schoolListView.onRefreshComplete();
        majorListView.onRefreshComplete();

        dataManager = AppPreferences.getInstance(context);
        localStore = new DatabaseManager(context);
        uiHandler = new SchoolListUI.MessageHandler();

        // Adapters wrap these bean lists directly, and mergeData mutates the lists before
        // notifying. Calling initData again replaces both lists and adapters, which drops any
        // loaded items.
        schoolBeans = new ArrayList<SchoolBean>();
        schoolAdapter = new SchoolAdapter(context, schoolBeans);
        schoolList.setAdapter(schoolAdapter);

        majorBeans = new ArrayList<SchoolBean>();
        majorAdapter = new SchoolAdapter(context, majorBeans);
        majorList.setAdapter(majorAdapter);

        initRequests();
    }

    /**
     * 初始化请求参数
     */
    private void initRequests() {
        // Both requests start at page 1 with 30 items. type is 3 for the same-school list and 4
        // for the same-major list, per RequestListBean's comment.
        schoolRequest = new RequestListBean();
        schoolRequest.page = 1;
        schoolRequest.corpId = this.corpId;
        schoolRequest.pageSize = 30;
        schoolRequest.type = 3;

        majorRequest = new RequestListBean();
        majorRequest.page = 1;
        majorRequest.corpId = this.corpId;
        majorRequest.pageSize = 30;
        majorRequest.type = 4;
    }

    /**
     * Campus Recruiting列表数据请求参数类
     */
    class RequestListBean extends BaseRequest {
        Long corpId;// 企业id
        int page;
        int pageSize;
        int type;// 3=同校, 4=同专业
    }

    /**
     * Both pull-to-refresh views share one RefreshListener, which chooses its tab from currentTab,
     * not from the view that was pulled.
     */
    private void bindListeners() {
        sameSchoolTab.setOnClickListener(this);
        sameMajorTab.setOnClickListener(this);
        schoolErrorText.setOnClickListener(this);
        majorErrorText.setOnClickListener(this);
        schoolFooterButton.setOnClickListener(this);
        majorFooterButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);

        RefreshListener listener = new RefreshListener();

        schoolListView.setOnRefreshListener(listener);
        majorListView.setOnRefreshListener(listener);

        // 列表单项点击事件绑定与处理
        schoolList.setOnItemClickListener(this);
        majorList.setOnItemClickListener(this);
    }

    /**
     * action becomes the callback's loadType, and 0 first hides any visible error text. Both
     * branches post to the same URL. The callback captures currentTab at send time, so the reply
     * is routed to that tab even if the user switches tabs meanwhile.
     */
    private void loadData(RequestListBean request, int action, boolean needShowWait) {
        if (action == 0) {
            hideErrorTexts();
        }

        if (currentTab == TAB_SAME_SCHOOL) {
            NetworkManager.getInstance(context).requestSimple(ApiUrls.AC + ApiUrls.QUERY_POSITION_LIST,
                    JsonUtil.toJson(request), new RequestCallback2(currentTab, action, needShowWait, request));
        } else {
            NetworkManager.getInstance(context).requestSimple(ApiUrls.AC + ApiUrls.QUERY_POSITION_LIST,
                    JsonUtil.toJson(request), new RequestCallback2(currentTab, action, needShowWait, request));
        }

    }

    /**
     * Uses INVISIBLE, which keeps the text's layout space, while MSG_HIDE_ERROR_TEXT uses GONE.
     */
    private void hideErrorTexts() {
        if (majorErrorText.getVisibility() == View.VISIBLE)
            majorErrorText.setVisibility(View.INVISIBLE);

        if (schoolErrorText.getVisibility() == View.VISIBLE)
            schoolErrorText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies half the screen width when the shared params width is 10 or less.
        if (tabButtonParams.width <= 10) {
            tabButtonParams.width = CytavoApp.screenWidth / 2;
            sameSchoolTab.setLayoutParams(tabButtonParams);
            sameMajorTab.setLayoutParams(tabButtonParams);
        }
        // Only the first resume calls initData a second time, resetting lists, adapters, handler
        // and request stamp, and then loads the current tab. The flag is cleared afterwards so
        // later resumes keep their data.
        if (firstResume) {
            initData();
            loadCurrentTab();
            firstResume = false;
        }

        updateTabIndicator();

        // Builds an indicator animation and aligns text size and pager page with whichever tab
        // button is checked, the same work onCheckedChanged does for a check change.
        AnimationSet set = new AnimationSet(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                LogUtil.logInfo("ssssssss", "444 " + indicatorOffset);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        LogUtil.logInfo("page_select", indicatorOffset + "  ");
        // This local shadows the field: it holds the checked button's view id, not a tab index.
        int currentTab = tabGroup.getCheckedRadioButtonId();
        if (currentTab == R.id.recr_same_major) {
            set.addAnimation(new TranslateAnimation(indicatorOffset, tabOffsets[TAB_SAME_MAJOR], 0, 0));
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(200);

            LogUtil.logInfo("LLLLL", "onCheckedChanged");
            resetTabTextSize();
            sameMajorTab.setTextSize(15);
            viewPager.setCurrentItem(1);
        } else if (currentTab == R.id.recr_same_school) {
            LogUtil.logInfo("ssssssss", "000 " + indicatorOffset);
            set.addAnimation(new TranslateAnimation(indicatorOffset, tabOffsets[TAB_SAME_SCHOOL], 0, 0));
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(200);

            resetTabTextSize();
            sameSchoolTab.setTextSize(15);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Starts true, so the first onResume runs its one-time load path.
     */
    private boolean firstResume = true;

    /**
     * One listener per request, created by loadData. It remembers the tab, load type, progress
     * flag and request it was created for, and copies requestStamp as its token. Every callback
     * except onStart2 returns early once the token no longer matches. completed starts false and
     * is set only by finishEmptyLoad.
     */
    class RequestCallback2 implements ResponseListener {

        private boolean completed = false;

        private int tabIndex, loadType;

        private boolean showProgress;

        private RequestListBean request;

        private long requestToken;

        public RequestCallback2(int tabIndex, int loadType, boolean showProgress, RequestListBean request) {
            this.tabIndex = tabIndex;
            this.loadType = loadType;
            this.showProgress = showProgress;
            this.request = request;
            this.requestToken = requestStamp;
        }

        @Override
        public void onResult2(String result) {
            // Logs the raw response before the stamp check, so stale replies are still logged.
            LogUtil.logInfo("json", result);

            if (requestToken != requestStamp) {
                return;
            }

            // A non-empty list stores the result and sends MSG_LOAD_SUCCESS. An empty non-null
            // list sends MSG_SHOW_EMPTY_TEXT. A null parse result sends MSG_LOAD_FAILED, which
            // shows a system-error toast. The cast requires parseSchoolList to return an
            // ArrayList.
            List<SchoolBean> value = JsonUtil.parseSchoolList(result);

            if (value != null && value.size() > 0) {
                // 有数据
                switch (tabIndex) {
                    case TAB_SAME_SCHOOL:
                        schoolResult = (ArrayList<SchoolBean>) value;
                        break;
                    case TAB_SAME_MAJOR:
                        majorResult = (ArrayList<SchoolBean>) value;
                        break;
                }
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_LOAD_SUCCESS;
                msg.arg1 = tabIndex;
                msg.arg2 = loadType;
                uiHandler.sendMessage(msg);
            } else if (value != null) {
                // 无数据
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_SHOW_EMPTY_TEXT;
                msg.arg1 = tabIndex;
                msg.arg2 = loadType;
                uiHandler.sendMessage(msg);
            } else {
                // 数据解析异常
                uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        }

        @Override
        public void onStart2() {
            // Only requests made with showProgress set ask for the dialog; the handler then drops
            // the request if the user has moved to another tab.
            if (showProgress) {
                LogUtil.logInfo("currentTimeMillis", "launchProgress  " + System.currentTimeMillis());
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_SHOW_PROGRESS;
                msg.arg1 = tabIndex;
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        public void onWait() {
            // When the stamp matches and completed is false, marks this tab as loaded, hides its
            // error text, and then chooses a follow-up by loadType.
            if (requestToken != requestStamp) {
                return;
            }

            if (!completed) {
                LogUtil.logInfo("cancelProgress", "cancelProgress");

                boolean isDataLoaded = false;
                switch (tabIndex) {
                    case TAB_SAME_SCHOOL:
                        schoolDataLoaded = true;
                        isDataLoaded = true;
                        break;
                    case TAB_SAME_MAJOR:
                        majorDataLoaded = true;
                        isDataLoaded = true;
                        break;
                }

                if (isDataLoaded) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = MSG_HIDE_ERROR_TEXT;
                    msg.arg1 = tabIndex;
                    uiHandler.sendMessage(msg);
                }

                switch (loadType) {
                    // currentTab is read now, not at send time, so the dialog is closed only if
                    // the user is still on the tab that made the request.
                    case 0:
                        if (tabIndex == currentTab) {
                            uiHandler.sendEmptyMessage(MSG_CLOSE_PROGRESS);
                        }

                        break;
                    // A pull-down refresh closes that tab's refresh header whether or not it is
                    // the shown tab.
                    case 1:
                        Message msg1 = uiHandler.obtainMessage();
                        msg1.what = MSG_STOP_REFRESH;
                        msg1.arg1 = tabIndex;
                        uiHandler.sendMessage(msg1);

                        break;
                    case 2:
                        Message msg2 = uiHandler.obtainMessage();
                        msg2.what = MSG_LOAD_COMPLETE;
                        msg2.arg1 = tabIndex;
                        uiHandler.sendMessage(msg2);

                        break;
                }

            }
        }

        @Override
        public void onError2(NetworkException e) {
            // Logs the exception before the stamp check; only current requests show the
            // network-error toast.
            LogUtil.logInfo("networkException", e.toString());
            if (requestToken != requestStamp) {
                return;
            }

            uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

        }

        @Override
        public void onComplete() {
            // When the stamp matches, posts MSG_NETWORK_NULL, which shows the network_null toast.
            if (requestToken != requestStamp) {
                return;
            }
            uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
        }

        /**
         * 通知UI线程处理网络正常返回但无数据返回的情形
         */
        private void finishEmptyLoad() {

            // Setting completed makes a later onWait on this callback skip its loaded-flag,
            // error-text and dialog work.
            completed = true;
            // Shows the data-null toast only when the tab was never marked loaded and its list is
            // still empty; then it takes the same load-type follow-up as onWait.
            boolean isListLoaded = false;
            switch (tabIndex) {
                case TAB_SAME_SCHOOL:
                    if (!schoolDataLoaded && schoolBeans.size() == 0)
                        isListLoaded = true;
                    break;
                case TAB_SAME_MAJOR:
                    if (!majorDataLoaded && majorBeans.size() == 0)
                        isListLoaded = true;
                    break;
            }
            if (isListLoaded) {
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_DATA_NULL;
                msg.arg1 = tabIndex;
                uiHandler.sendMessage(msg);
            }

            switch (loadType) {
                case 0:
                    if (tabIndex == currentTab) {
                        uiHandler.sendEmptyMessage(MSG_CLOSE_PROGRESS);
                    }
                    break;
                case 1:
                    Message msg1 = uiHandler.obtainMessage();
                    msg1.what = MSG_STOP_REFRESH;
                    msg1.arg1 = tabIndex;
                    uiHandler.sendMessage(msg1);
                    break;
                case 2:
                    Message msg2 = uiHandler.obtainMessage();
                    msg2.what = MSG_LOAD_COMPLETE;
                    msg2.arg1 = tabIndex;
                    uiHandler.sendMessage(msg2);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread and applies the Message codes sent by RequestCallback2 and onPause.
     * arg1 names the tab and, for MSG_LOAD_SUCCESS, arg2 carries the load type.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_EMPTY_TEXT:
                    // An empty reply closes the dialog and shows that tab's empty-text layout.
                    closeLoadingDialog();
                    switch (msg.arg1) {
                        case TAB_SAME_SCHOOL:
                            schoolEmptyText.setVisibility(View.VISIBLE);
                            break;
                        case TAB_SAME_MAJOR:
                            majorEmptyText.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    boolean isRefresh;
                    // Load types 0 and 1 replace the list; any other value appends. Example: with
                    // 30 items shown, a refresh returning 30 items leaves 30, while type 2
                    // returning 30 items leaves 60.
                    switch (msg.arg2) {
                        case 0:
                        case 1:
                            isRefresh = true;
                            break;
                        default:
                            isRefresh = false;
                    }

                    switch (msg.arg1) {
                        case TAB_SAME_SCHOOL:
                            // The no-data content sits inside the no-data group, which the
                            // ListView shows only while the adapter is empty.
                            schoolNoDataContent.setVisibility(View.VISIBLE);
                            mergeData(schoolBeans, schoolResult, schoolAdapter, isRefresh, false);
                            break;
                        case TAB_SAME_MAJOR:
                            majorNoDataContent.setVisibility(View.VISIBLE);
                            mergeData(majorBeans, majorResult, majorAdapter, isRefresh, false);
                            break;
                    }
                    break;
                case MSG_LOAD_FAILED:
                    // 数据解析异常
                    ToastFactory.getToast(context, getString(R.string.system_error)).show();
                    break;
                case MSG_SHOW_PROGRESS:
                    LogUtil.logInfo("currentTimeMillis", "SHOW_DIALOG  " + System.currentTimeMillis());
                    // Drops the dialog request when the tab that asked for it is no longer
                    // current.
                    if (msg.arg1 != currentTab) {
                        LogUtil.logInfo("currentTimeMillis", msg.arg1 + "   " + currentTab
                                + "  -----tab_change  ");
                        return;
                    }
                    showLoadingDialog();
                    break;
                case MSG_CLOSE_PROGRESS:
                    closeLoadingDialog();
                    break;
                case MSG_STOP_REFRESH:
                    switch (msg.arg1) {
                        case TAB_SAME_SCHOOL:
                            schoolListView.onRefreshComplete();
                            break;
                        case TAB_SAME_MAJOR:
                            majorListView.onRefreshComplete();
                            break;
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    // 网络错误
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                    break;
                case MSG_NETWORK_NULL:
                    // 无网络请求
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    break;
                case MSG_DATA_NULL:
                    // 无数据
                    ToastFactory.getToast(context, getString(R.string.data_null)).show();
                    break;

                case MSG_HIDE_ERROR_TEXT:

                    switch (msg.arg1) {
                        case TAB_SAME_SCHOOL:
                            schoolErrorText.setVisibility(View.GONE);
                            break;
                        case TAB_SAME_MAJOR:
                            majorErrorText.setVisibility(View.GONE);
                            break;
                    }
                    break;

                case MSG_DELAYED_NOTIFY:
                    // pendingNotify is cleared after the refresh, so a second delayed message does
                    // nothing.
                    if (pendingNotify) {
                        majorAdapter.notifyDataSetChanged();
                        pendingNotify = false;
                    }
                    break;
            }
        }

        /**
         * 合并装载数据
         * 
         * @param isRefresh 是否是刷新操作
         */
        private void mergeData(ArrayList<SchoolBean> mainBeans, ArrayList<SchoolBean> result,
                SchoolAdapter mainAdapter, boolean isRefresh, boolean notifyAdapter) {
            LogUtil.logInfo("handleRecrData", "handleRecrData");
            if (isRefresh) {
                mainBeans.clear();
            }
            mainBeans.addAll(result);
            mainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logInfo("onPause", "onPause");
        // The refresh for majorAdapter arrives one second later, on condition that pendingNotify
        // is set by then.
        uiHandler.sendEmptyMessageDelayed(MSG_DELAYED_NOTIFY, 1000);
        LogUtil.logInfo("devuser", lastScrollX + "  " + pendingOffset);
        // lastScrollX is logged before it is overwritten, so the log shows the value from the
        // previous pause.
        lastScrollX = tabScrollView.getScrollX();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logInfo("onStop", "onStop");
        // Clearing the flag turns any pending MSG_DELAYED_NOTIFY into a no-op.
        if (pendingNotify) {
            pendingNotify = false;
        }
    }

    /**
     * 下拉刷新监听器，处理Pull To Refresh
     * 
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            switch (currentTab) {
                case TAB_SAME_SCHOOL:
                    schoolNoDataContent.setVisibility(View.GONE);
                    loadData(schoolRequest, 1, false);
                    break;
                case TAB_SAME_MAJOR:
                    majorNoDataContent.setVisibility(View.GONE);
                    loadData(majorRequest, 1, false);
                    break;
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }

    /**
     * Keeps the tab buttons, currentTab, the indicator and the data load in step with the page the
     * user swipes to.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            LogUtil.logInfo("onPageSelected", position + "  111");
            LogUtil.logInfo("currentTimeMillis", "onPageSelected  " + System.currentTimeMillis());
            // Any dialog still open from the previous tab is closed before the new tab loads.
            closeLoadingDialog();
            switch (position) {
                case TAB_SAME_SCHOOL:
                    // Before initData has built the requests, the school page returns without
                    // changing currentTab or loading anything.
                    if (schoolRequest == null) {
                        return;
                    }

                    if (!schoolDataLoaded) {
                        schoolNoDataContent.setVisibility(View.GONE);
                    }
                    LogUtil.logInfo("LLLLL", "onPageSelected");
                    // performClick runs only when the button is not already checked. This breaks
                    // the cycle in which onCheckedChanged calls setCurrentItem, which calls back
                    // here.
                    if (!sameSchoolTab.isChecked()) {
                        sameSchoolTab.performClick();
                    }
                    break;
                case TAB_SAME_MAJOR:
                    if (!majorDataLoaded) {
                        majorNoDataContent.setVisibility(View.GONE);
                    }
                    if (!sameMajorTab.isChecked()) {
                        sameMajorTab.performClick();
                    }
                    break;
            }
            // currentTab changes before loadData so the request goes out for the new page. Each
            // selection reloads page 1 with load type 0 and the dialog.
            currentTab = position;
            updateTabIndicator();

            if (currentTab == TAB_SAME_SCHOOL) {
                loadData(schoolRequest, 0, true);
            } else {
                loadData(majorRequest, 0, true);
            }
        }

    }

    /**
     * Called once from onResume's first pass. It loads the tab in currentTab with load type 0 and
     * the dialog, hiding the major tab's no-data content first.
     */
    private void loadCurrentTab() {
        switch (currentTab) {
            case TAB_SAME_SCHOOL:
                loadData(schoolRequest, 0, true);
                break;
            case TAB_SAME_MAJOR:
                majorNoDataContent.setVisibility(View.GONE);
                loadData(majorRequest, 0, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The school error text retries the school request. A tab button clicked while its tab is
        // already shown scrolls that list to the top, because switching is handled by
        // onCheckedChanged.
        switch (v.getId()) {

            case R.id.network_error_ss:
                loadData(schoolRequest, 0, true);
                break;

            case R.id.recr_same_school:
                if (currentTab == TAB_SAME_SCHOOL) {
                    schoolList.setSelection(0);
                }
                break;
            case R.id.recr_same_major:
                if (currentTab == TAB_SAME_MAJOR) {
                    majorList.setSelection(0);
                }
                break;
            // Both footer buttons share this id, but only the school footer's views are toggled. A
            // visible progress bar makes repeat taps return early.
            case R.id.footer:
                if (schoolFooterProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtil.logInfo("footView", "click");
                schoolFooterMoreText.setVisibility(View.GONE);
                schoolFooterProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Indexes the bean list of the current tab, with a bound check against position. School
        // items open ShoolProDetailUI with the project id. Major items open CampusDetailUI with
        // the career-talk id and company name.
        switch (currentTab) {
            case TAB_SAME_SCHOOL:
                if (schoolBeans != null && schoolBeans.size() > position) {
                    SchoolBean bean = schoolBeans.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("school_id", bean.getProjectId());
                    intent.setClass(context, ShoolProDetailUI.class);
                    startActivity(intent);
                }
                break;
            case TAB_SAME_MAJOR:
                if (majorBeans != null && majorBeans.size() > position) {
                    SchoolBean bean = majorBeans.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("school_id", bean.getCareerTalkId());
                    intent.putExtra("companyname", bean.getCompanyName());
                    intent.setClass(context, CampusDetailUI.class);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkedId) {

        // Re-applies the half-width layout when needed, then builds a 200 ms translation from
        // indicatorOffset to the checked tab's offset with fill before and after. It also sets the
        // tab text size and moves the pager to the matching page, which fires onPageSelected when
        // the page changes.
        AnimationSet set = new AnimationSet(true);
        if (tabButtonParams.width <= 10) {
            tabButtonParams.width = CytavoApp.screenWidth / 2;
            sameSchoolTab.setLayoutParams(tabButtonParams);
            sameMajorTab.setLayoutParams(tabButtonParams);
        }
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.logInfo("ssssssss", "444 " + indicatorOffset);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        LogUtil.logInfo("onCheckedChanged", "checkedid=" + checkedId);
        LogUtil.logInfo("page_select", indicatorOffset + "  ");
        if (checkedId == R.id.recr_same_major) {
            set.addAnimation(new TranslateAnimation(indicatorOffset, tabOffsets[TAB_SAME_MAJOR], 0, 0));
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(200);

            LogUtil.logInfo("LLLLL", "onCheckedChanged");
            resetTabTextSize();
            sameMajorTab.setTextSize(15);
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.recr_same_school) {
            LogUtil.logInfo("ssssssss", "000 " + indicatorOffset);
            set.addAnimation(new TranslateAnimation(indicatorOffset, tabOffsets[TAB_SAME_SCHOOL], 0, 0));
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(200);

            resetTabTextSize();
            sameSchoolTab.setTextSize(15);
            viewPager.setCurrentItem(0);
        }

        // Updated only after the animation is built, so the next animation starts where this one
        // ends.
        indicatorOffset = getCheckedTabOffset();
        LogUtil.logInfo("smoothScrollTo", indicatorOffset - tabOffsets[TAB_SAME_MAJOR] + "  " + indicatorOffset);

        LogUtil.logInfo("ssssssss", "111 " + indicatorOffset);
        LogUtil.logInfo("ssssssss", "222 " + indicatorOffset);
    }

    /**
     * Sets both buttons to 15, so the checked-tab calls that follow it leave every size at 15.
     */
    private void resetTabTextSize() {
        sameSchoolTab.setTextSize(15);
        sameMajorTab.setTextSize(15);
    }

    /**
     * Returns the checked button's tabOffsets entry, or 0 when neither button is checked.
     */
    private float getCheckedTabOffset() {
        if (sameMajorTab.isChecked()) {
            return tabOffsets[TAB_SAME_MAJOR];
        } else if (sameSchoolTab.isChecked()) {
            return tabOffsets[TAB_SAME_SCHOOL];
        }
        return 0;
    }

    /**
     * Written in onPause from the tab bar's horizontal scroll position.
     */
    int lastScrollX;
    int pendingOffset;
    /**
     * One LayoutParams object applied to both tab buttons, so changing its width and re-setting it
     * resizes both buttons.
     */
    RadioGroup.LayoutParams tabButtonParams;

    @Override
    protected void onDestroy() {
        // Removing every pending callback and message, including a delayed MSG_DELAYED_NOTIFY,
        // stops any of them running after destruction. The null check covers the case where
        // initData never created the handler.
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
}
