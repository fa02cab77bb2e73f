/*
 * Shows favourited positions (favType 0) and favourited school projects (favType 1) as
 * pull-to-refresh lists inside a ViewPager. The tab strip is hidden and at most one page is added,
 * chosen from the "positionOrProject" extra. Every list call goes through requestList, whose
 * ListResponseCallback stores the parsed page in positionData or schoolData and posts a what code
 * to CollectHandler, which then updates rows, footers, empty views and the loading dialog on the
 * main thread. A requestToken copied into each callback lets a rebuild by initLists silence
 * answers to older requests. Swipe-to-delete, broadcasts, EventBus events and onResume feed the
 * same handler, and onCreate must read the extras before building the pager and create views and
 * the handler before listeners and the receiver use them.
 */
package com.cytavo.official.chat.collect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.PositionAdapter;
import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RefreshCollectCountEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 已收藏的职位和已感兴趣的项目列表
 */
public class MyCollectActivity extends BaseCustomTitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * What codes that CollectHandler switches on, together with MSG_DATA_DELETE further down; the
     * values mean nothing beyond being distinct, so a new code only has to avoid every number
     * already used here.
     */
    private static final int MSG_HIDE_PROGRESS = 666666;
    private static final int MSG_DATA_NULL = 777777;
    private static final int MSG_REQUEST_CANCELED = 888888;
    private static final int MSG_NETWORK_ERROR = 999999;
    /**
     * MSG_REFRESH_DONE and MSG_LOAD_MORE_DONE are posted by ListResponseCallback.onWait for
     * actions 1 and 2, with the tab in arg1.
     */
    private static final int MSG_REFRESH_DONE = 10005;
    private static final int MSG_LOAD_MORE_DONE = 10006;
    /**
     * MSG_SHOW_LOADING carries the requesting tab in arg1, and CollectHandler drops it unless that
     * tab is still currentTab.
     */
    private static final int MSG_SHOW_LOADING = 10003;
    /**
     * Posted by deleteFavorite when the server's parsed code is 0; the handler then removes the
     * row at selectedIndex from the current tab's list.
     */
    private static final int MSG_DELETE_SUCCESS = 124456;
    private static final int MSG_REQUEST_ERROR = 10002;
    private static final int MSG_NO_MORE_DATA = 10009; // 没有数据
    private static final int MSG_CLOSE_LOADING = 10004;
    private static final int MSG_DATA_LOADED = 10001;
    private static final int MSG_NOTIFY_POSITION_LIST = 123456;
    /**
     * The three refresh codes here come only from refreshReceiver: the two collect codes reload
     * page 1, and the non-collect code removes the row at selectedIndex without a request.
     */
    private static final int MSG_JOB_COLLECT_REFRESH = 154455; //校招感兴趣刷新
    private static final int MSG_POSITION_COLLECT_REFRESH = 154457; //职位感兴趣刷新
    private static final int MSG_POSITION_NON_COLLECT_REFRESH = 154458; //职位取消感兴趣刷新
    private static final int MSG_REFERRAL_NON_COLLECT_REFRESH = 164457;

    public static final String TAB_INDEX_KEY = "tab_index";
    /**
     * TAB_POSITION (0) and TAB_SCHOOL (1) are used at once as ViewPager page index, tabLoaded
     * index, currentTab value and ListResponseCallback type, and several call sites pass the
     * literals 0 and 1 instead, so these numbers cannot be changed alone.
     */
    public static final int TAB_SCHOOL = 1;
    public static final int TAB_POSITION = 0;
    /**
     * SCHOOL_ID_KEY is the extra under which a school row's project id is handed to
     * ShoolProDetailUI.
     */
    public static final String SCHOOL_ID_KEY = "school_id";
    public static final String RECR_KEY = "recr";
    public static final String CORP_ID_KEY = "corpId";
    public static final String STRATEGY_CONTENT_KEY = "strategy_content";
    /**
     * Sent by refreshReceiver for the job_non_collect action; it removes schoolItems at
     * selectedIndex without calling the server or posting count events.
     */
    private static final int MSG_DATA_DELETE = 154456;//校招取消感兴趣刷新

    /**
     * The last page parsed by ListResponseCallback for each tab, handed to CollectHandler, which
     * copies it into positionItems or schoolItems; each successful answer for a tab overwrites its
     * field.
     */
    private ArrayList<PostionListBean> positionData;
    private ArrayList<SchoolBean> schoolData;

    /**
     * Page numbers for the next request of each tab: refresh, retry and broadcast reloads reset
     * them to 1, and each load-more adds one before the request is sent, so a footer click after
     * page 1 asks for page 2.
     */
    private int positionPage = 1;
    private int schoolPage = 1;

    /**
     * True until the first load-more on either tab. While true, an empty answer shows the empty
     * view; once false it is not set back to true anywhere in this class, so later empty answers
     * go through MSG_DATA_LOADED and its "no more data" toast instead.
     */
    private boolean firstPage2 = true;

    /**
     * Row index set by the last item click or swipe-menu delete; the delete-success and
     * non-collect messages remove the row at this index from the matching list.
     */
    private int selectedIndex;
    /**
     * deleteId and deleteType are filled by the swipe menu before the confirm dialog opens and are
     * read by deleteFavorite; deleteType 0 targets positions and 1 school projects.
     */
    private String deleteId;
    private int deleteType;
    /**
     * Ids of position rows in list order, each the job id or, when that is empty, the intern id;
     * LoadNextSuccessEvent carries this array after a LoadNextEvent load-more.
     */
    private String[] jidArray;

    /**
     * Counts read from the collectProjectCounts and collectPositionCounts extras, 0 when the extra
     * is absent.
     */
    private int projectCount, positionCount;
    private String collectType;

    /**
     * Index of the tab being shown; CollectHandler uses it to choose which list shows network
     * errors, deletions and the loading dialog.
     */
    private int currentTab;
    private CollectHandler handler;
    private Context activityContext;

    private PositionAdapter positionAdapter;
    private SchoolAdapter schoolAdapter;

    /**
     * Pages handed to pagerAdapter; initPager clears it and then adds at most one view, so the
     * pager never holds more than one page.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    private ImageView positionTabIndicator;
    private ImageView schoolTabIndicator;
    private LinearLayout tabScrollView;
    private TextView titleView;

    private ViewPager viewPager;

    private RadioGroup tabGroup;
    private RadioButton schoolTab;
    private RadioButton positionTab;
    /**
     * X of the last ACTION_DOWN, compared with swipeThreshold by dispatchTouchEvent; it stays -1
     * until the first touch.
     */
    private float touchStartX = -1;
    /**
     * One LayoutParams object shared by both tab buttons, so onResume and onCheckedChanged can
     * correct the width of both by changing it once.
     */
    RadioGroup.LayoutParams tabButtonParams;
    /**
     * A rightward drag that started closer than this many pixels to the left edge is left to the
     * ViewPager; the value is DensityUtil.dpToPx of 40.
     */
    private int swipeThreshold;
    /**
     * The rows on screen. The same list objects are given to the adapters at creation and again
     * through setData, and the handler clears or appends to them in place before calling
     * notifyDataSetChanged.
     */
    private ArrayList<PostionListBean> positionItems;
    private ArrayList<SchoolBean> schoolItems;
    /**
     * Generation stamp set by initLists; each ListResponseCallback copies it when created and
     * ignores its own results once initLists has replaced the value.
     */
    private long requestToken;

    private View projectCollectView;
    private PullableListView schoolList;
    private PullToRefreshLayout schoolRefresh;
    private View schoolEmptyView;
    private TextView schoolEmptyText;
    private Button schoolRetryButton;
    private View schoolFooter;
    private View schoolFooterClickArea;
    private View schoolLoadingBar;
    private TextView schoolMoreText;
    /**
     * schoolLoaded and positionLoaded are reset to false by initLists and set to true by
     * ListResponseCallback.onWait for the answering tab.
     */
    private boolean schoolLoaded;
    private RequestListBean schoolRequest;

    private View positionCollectView;
    private PullableListView positionList;
    private PullToRefreshLayout positionRefresh;
    private View positionEmptyView;
    private TextView positionEmptyText;
    private Button positionRetryButton;
    private View positionFooter;
    private View positionFooterClickArea;
    private View positionLoadingBar;
    private TextView positionMoreText;
    private boolean positionLoaded;
    private RequestListBean positionRequest;
    /**
     * Turns four broadcast actions into handler messages so list changes run inside
     * CollectHandler; it reads the handler field at each broadcast, so after
     * refreshAfterCollectChange replaces the handler, later broadcasts reach the new one.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A broadcast without an action matches none of the branches and is ignored.
            if (action == null) {
                return;
            }
            if (action.equals("com.cytavo.campus.refresh.job_collect")) {
                handler.sendEmptyMessage(MSG_JOB_COLLECT_REFRESH);
            } else if (action.equals("com.cytavo.campus.refresh.job_non_collect")) {
                handler.sendEmptyMessage(MSG_DATA_DELETE);
            } else if (action.equals("com.cytavo.campus.refresh.position_collect")) {
                handler.sendEmptyMessage(MSG_POSITION_COLLECT_REFRESH);
            } else if (action.equals("com.cytavo.campus.refresh.position_non_collect")) {
                handler.sendEmptyMessage(MSG_POSITION_NON_COLLECT_REFRESH);
            }
        }
    };
    /**
     * Time of the last accepted position-row click, read by the 1000 ms click guard.
     */
    private long lastClickTime;
    /**
     * True only between a LoadNextEvent request and handlePositionData, which clears it and
     * answers with LoadNextSuccessEvent or LoadNextEmptyEvent; footer-click load-mores leave it
     * false.
     */
    private boolean loadingMore;

    /**
     * Shows the indicator and the pressed text colour on the tab named by currentTab and the plain
     * colour on the other; any value other than 0 or 1 leaves both tabs unchanged.
     */
    private void updateTabColors() {
        if (currentTab == TAB_SCHOOL) {
            schoolTabIndicator.setVisibility(View.VISIBLE);
            positionTabIndicator.setVisibility(View.INVISIBLE);
            schoolTab.setTextColor(activityContext.getResources().getColor(R.color.main_tab_text_press_color));
            positionTab.setTextColor(activityContext.getResources().getColor(R.color.item_title_color));
        } else if (currentTab == TAB_POSITION) {
            schoolTabIndicator.setVisibility(View.INVISIBLE);
            positionTabIndicator.setVisibility(View.VISIBLE);
            schoolTab.setTextColor(activityContext.getResources().getColor(R.color.item_title_color));
            positionTab.setTextColor(activityContext.getResources().getColor(R.color.main_tab_text_press_color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect, "已感兴趣列表");
        activityContext = this;
        // Must be set before any touch reaches dispatchTouchEvent, which compares the drag start
        // against it.
        swipeThreshold = DensityUtil.dpToPx(activityContext, 40.0F);
        // The user type from UserTypeManager is stored in collectCount here, so the first onResume
        // after onCreate finds no change and refreshAfterCollectChange does not rebuild.
        collectCount = UserTypeManager.getInstance().getUserType();
        // Order matters: readIntentExtras sets collectType, which initPager inside initTabViews
        // reads to choose the page; initLists needs the lists and footers found by initPager and
        // creates the handler; bindListeners and the receiver both rely on those objects.
        readIntentExtras();
        initTabViews();
        initLists();
        bindListeners();
        registerRefreshReceiver();
        // The listener removes itself on the first layout pass so it fires once, and all it does
        // is log the time.
        tabScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                tabScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LogUtil.logInfo("onGlobalLayout", System.currentTimeMillis() + "  onGlobalLayout");
            }
        });

        updateTabColors();
        viewPager.setCurrentItem(currentTab);
        // With no collectType, tab 0 gets its radio checked through performClick, which fires
        // onCheckedChanged, then loads and sets tabLoaded[0] so onPageSelected will not request it
        // again; tab 1 only gets its radio checked here. With a collectType, the tab from the
        // extra loads at once and tabLoaded stays false.
        if (TextUtil.isEmpty(collectType)) {
            if (currentTab == 0) {
                positionTab.performClick();
                loadCurrentTab();
                tabLoaded[0] = true;
            } else if (currentTab == 1) {
                schoolTab.performClick();
            }
        } else {
            loadCurrentTab();
        }

    }

    /**
     * 读取跳转到当前Activity传递过来的参数
     */
    private void readIntentExtras() {
        // Missing extras fall back to tab 0 (positions), counts of 0 and a null collectType.
        currentTab = getIntent().getIntExtra("currentTab", 0);
        positionCount = (getIntent().getIntExtra("collectPositionCounts", 0));
        projectCount = (getIntent().getIntExtra("collectProjectCounts", 0));
        collectType = (getIntent().getStringExtra("positionOrProject"));
        // Only "position" and "project" change the title here; any other value keeps the title
        // passed to setContentView, and initPager sets the positions title when collectType is
        // empty.
        if ("position".equals(collectType)) {
            setTitle("已收藏的职位");
        } else if ("project".equals(collectType)) {
            setTitle("已感兴趣项目");
        }
    }

    private void initLists() {

        // A new token makes callbacks of every request issued before this call ignore their
        // answers, which matters when refreshAfterCollectChange rebuilds the lists.
        requestToken = System.currentTimeMillis();
        positionLoaded = false;
        schoolLoaded = false;
        initFooterViews();
        // Footers start with the "more" text shown and the spinner hidden; the footer click
        // handlers treat a visible spinner as a request in flight and ignore clicks.
        positionLoadingBar.setVisibility(View.GONE);
        positionMoreText.setVisibility(View.VISIBLE);

        schoolLoadingBar.setVisibility(View.GONE);
        schoolMoreText.setVisibility(View.VISIBLE);
        // The handler is created here, before any request can post to it, and a rebuild through
        // initLists replaces it with a fresh one.
        handler = new CollectHandler();
        schoolItems = new ArrayList<SchoolBean>();
        schoolAdapter = new SchoolAdapter(activityContext, schoolItems);

        // Each footer is added before setAdapter, the order older ListView versions require for
        // footers to show.
        setSchoolFooterVisible(true);
        schoolList.setAdapter(schoolAdapter);

        positionItems = new ArrayList<PostionListBean>();
        positionAdapter = new PositionAdapter(activityContext, positionItems);
        setPositionFooterVisible(true);
        positionList.setAdapter(positionAdapter);
        // initRequests reads positionPage and schoolPage, which are not reset here, so a rebuild
        // after a load-more starts from the page reached so far.
        initRequests();
    }

    /**
     * Both requests ask for 30 rows per page; favType 0 is used for positions and 1 for school
     * projects in both the list and the delete calls.
     */
    private void initRequests() {

        positionRequest = new RequestListBean();
        positionRequest.page = positionPage;
        positionRequest.pageSize = 30;
        positionRequest.favType = 0;

        schoolRequest = new RequestListBean();
        schoolRequest.page = schoolPage;
        schoolRequest.favType = 1;
        schoolRequest.pageSize = 30;
    }

    private void initTabViews() {
        positionTabIndicator = (ImageView) findViewById(R.id.showImg1);
        schoolTabIndicator = (ImageView) findViewById(R.id.showImg2);
        titleView = (TextView) findViewById(R.id.title_textView);
        tabScrollView = (LinearLayout) findViewById(R.id.horizontalScrollView);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tabGroup.setOnCheckedChangeListener(this);
        schoolTab = (RadioButton) findViewById(R.id.recr_same_school);
        positionTab = (RadioButton) findViewById(R.id.recr_same_major);
        tabButtonParams = (RadioGroup.LayoutParams) schoolTab.getLayoutParams();
        // Each tab button gets half the screen width, for example 540 on a 1080-pixel screen.
        tabButtonParams.width = CytavoApp.screenWidth / 2;
        schoolTab.setLayoutParams(tabButtonParams);
        positionTab.setLayoutParams(tabButtonParams);
        initPager();
    }

    /**
     * Sends deleteId and deleteType to the delete endpoint; a parsed code of 0 posts
     * MSG_DELETE_SUCCESS and any other code MSG_REQUEST_ERROR. Its MSG_SHOW_LOADING carries no
     * arg1, which reads as tab 0, so the dialog only appears while currentTab is TAB_POSITION, and
     * its callbacks make no requestToken check.
     */
    private void deleteFavorite() {
        deletRequest request = new deletRequest();
        request.id = deleteId;
        request.favType = deleteType;
        NetworkManager.getInstance(activityContext).requestSimple(ApiUrls.baseUrl + ApiUrls.deleteCollectUrl, JsonUtil.toJson(request), new ResponseListener() {
            private boolean handled = false;

            @Override
            public void onStart2() {
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
            }

            @Override
            public void onResult2(String json) {
                LogUtil.logInfo("json", "json=" + json);
                if (0 == JsonUtil.parseHttpResponse(json).getCode()) {
                    handler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_REQUEST_ERROR);
                }
            }

            // onWait closes the loading dialog whatever the outcome, so the dialog from onStart2
            // does not stay open after an error.
            @Override
            public void onWait() {
                handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                if (!handled) {
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                }
            }

            // onComplete and onError2 both end in CollectHandler's network-error branch, which
            // shows the retry view on the current tab.
            @Override
            public void onComplete() {
                handler.obtainMessage(MSG_REQUEST_CANCELED).sendToTarget();
            }

            @Override
            public void onError2(NetworkException error) {
                handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
            }

        });
    }

    /**
     * Each list gets its own inflated footer, because one view cannot be the footer of two lists
     * at once; both footers share the same child ids from item_footer.
     */
    private void initFooterViews() {
        positionFooter = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        positionFooterClickArea = positionFooter.findViewById(R.id.footer);
        positionLoadingBar = positionFooter.findViewById(R.id.search_progressBar);
        positionMoreText = (TextView) positionFooter.findViewById(R.id.search_more);

        schoolFooter = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        schoolFooterClickArea = schoolFooter.findViewById(R.id.footer);
        schoolLoadingBar = schoolFooter.findViewById(R.id.search_progressBar);
        schoolMoreText = (TextView) schoolFooter.findViewById(R.id.search_more);
    }

    /**
     * Inflates both page layouts on each call but adds at most one to pageViews: the position page
     * when collectType is empty or "position", the project page for "project", and none for any
     * other value. It then resolves the list, refresh layout, empty view and retry button of both
     * pages, so code for the page not shown still finds real views.
     */
    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());

        // Initializing tab views
        projectCollectView = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.layout_project_collect, null);
        positionCollectView = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.layout_position_collect, null);
        pageViews.clear();
        if (TextUtil.isEmpty(collectType)) {
            pageViews.add(positionCollectView);
            tabScrollView.setVisibility(View.GONE);
            setTitle("已收藏的职位");

        } else {//页签都去掉了
            if ("position".equals(collectType)) {
                pageViews.add(positionCollectView);
            } else if ("project".equals(collectType)) {
                pageViews.add(projectCollectView);
            }
            tabScrollView.setVisibility(View.GONE);
        }
        // The adapter is set after pageViews is filled, since getCount and instantiateItem read
        // that list.
        viewPager.setAdapter(pagerAdapter);

        positionList = (PullableListView) positionCollectView.findViewById(R.id.list_view);
        positionRefresh = (PullToRefreshLayout) positionCollectView.findViewById(R.id.refresh_view);
        positionEmptyView = positionCollectView.findViewById(R.id.empty_view);
        positionEmptyText = (TextView) positionEmptyView.findViewById(R.id.tvInfo);
        positionRetryButton = (Button) positionEmptyView.findViewById(R.id.btnEvent);
        positionRetryButton.setText("重新加载");

        schoolList = (PullableListView) projectCollectView.findViewById(R.id.list_view);
        schoolRefresh = (PullToRefreshLayout) projectCollectView.findViewById(R.id.refresh_view);
        schoolEmptyView = projectCollectView.findViewById(R.id.empty_view);
        schoolEmptyText = (TextView) schoolEmptyView.findViewById(R.id.tvInfo);
        schoolRetryButton = (Button) schoolEmptyView.findViewById(R.id.btnEvent);
        schoolRetryButton.setText("重新加载");

        positionList.setDivider(null);
        schoolList.setDivider(null);
        positionList.setSelector(R.drawable.bg_list_item_background_selector);
        schoolList.setSelector(R.drawable.bg_list_item_background_selector);
    }

    private int collectCount;

    /**
     * Called on every onResume. When the user type has changed since the last check, drops the
     * pager's views, rebuilds the pager, the lists, the handler and the listeners, then reloads
     * positions as a refresh; the new requestToken from initLists makes answers to older requests
     * drop out.
     */
    public void refreshAfterCollectChange() {
        int newCollectCount = UserTypeManager.getInstance().getUserType();
        if (newCollectCount != collectCount) {
            viewPager.removeAllViews();
            collectCount = newCollectCount;
            initPager();
            initLists();
            bindListeners();
            if (positionItems.size() > 0)
                positionItems.clear();
            // Action 1 replaces the rows and ends pull-to-refresh without a dialog; type 0 is the
            // position list.
            requestList(positionRequest, 1, false, 0);
        }
    }

    /**
     * Starts the first load (action 0, with dialog) for the tab in currentTab; any value other
     * than 0 or 1 loads nothing.
     */
    private void loadCurrentTab() {
        switch (currentTab) {
            case TAB_POSITION:
                requestList(positionRequest, 0, true, TAB_POSITION);
                break;
            case TAB_SCHOOL:
                requestList(schoolRequest, 0, true, TAB_SCHOOL);
                break;
            default:
                break;
        }
    }

    /**
     * Action 0 is a first load, 1 a pull refresh, 2 a load-more: 0 and 1 replace the rows and 2
     * appends them. The request is turned into JSON right here, so later changes to request.page
     * only affect later calls.
     */
    private void requestList(RequestListBean request, int action, boolean showProgress, int type) {
        NetworkManager.getInstance(activityContext).requestSimple(ApiUrls.baseUrl + ApiUrls.collectListUrl, JsonUtil.toJson(request), new ListResponseCallback(type, action, showProgress, request));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A width of 10 or less is replaced with half the screen width, for example 0 becomes 540
        // on a 1080-pixel screen; larger widths are kept.
        if (tabButtonParams.width <= 10) {
            tabButtonParams.width = CytavoApp.screenWidth / 2;
            schoolTab.setLayoutParams(tabButtonParams);
            positionTab.setLayoutParams(tabButtonParams);
        }

        updateTabColors();
        AnimationSet set = new AnimationSet(true);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        LogUtil.logInfo("page_select", indicatorX + "  ");
        // The page follows the checked radio: recr_same_major maps to page 0 (positions) and
        // recr_same_school to page 1. resetTabTextSize sets both to 16 and the checked one is set
        // to 16 again, so both tabs keep the same size.
        int checkedId = tabGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.recr_same_major) {
            TranslateAnimation animation = new TranslateAnimation(indicatorX, tabOffsets[0], 0, 0);
            set.addAnimation(animation);
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(200);
            LogUtil.logInfo("LLLLL", "onCheckedChanged");
            resetTabTextSize();
            positionTab.setTextSize(16);
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.recr_same_school) {
            LogUtil.logInfo("ssssssss", "000 " + indicatorX);
            TranslateAnimation animation = new TranslateAnimation(indicatorX, tabOffsets[1], 0, 0);
            set.addAnimation(animation);
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(200);
            resetTabTextSize();
            schoolTab.setTextSize(16);
            viewPager.setCurrentItem(1);
        }
        // The user-type check runs after the tab state is restored, so a rebuild starts from the
        // current radio and page.
        refreshAfterCollectChange();
    }

    /**
     * Both tab texts are set to 16; TextView.setTextSize with one float argument uses scaled
     * pixels.
     */
    private void resetTabTextSize() {
        schoolTab.setTextSize(16);
        positionTab.setTextSize(16);
    }

    /**
     * Indicator x for tab 0 and tab 1, read by currentTabOffset and the translate animations;
     * nothing in this class writes them, so both read as 0.
     */
    int[] tabOffsets = new int[2];
    int[] tabWidths = new int[2];
    /**
     * Whether a tab has had its first load, so onPageSelected requests each tab at most once;
     * onCreate marks tab 0 itself when it loads that tab directly.
     */
    private boolean[] tabLoaded = new boolean[2];

    /**
     * Uses the same radio-to-page mapping as onResume but with a zero-length animation, then
     * stores the checked tab's offset in indicatorX so the next translation starts from it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet set = new AnimationSet(true);

        if (tabButtonParams.width <= 10) {
            tabButtonParams.width = CytavoApp.screenWidth / 2;
            schoolTab.setLayoutParams(tabButtonParams);
            positionTab.setLayoutParams(tabButtonParams);
        }

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.logInfo("ssssssss", "444 " + indicatorX);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        LogUtil.logInfo("onCheckedChanged", "checkedid=" + checkedId);
        LogUtil.logInfo("page_select", indicatorX + "  ");
        if (checkedId == R.id.recr_same_school) {
            LogUtil.logInfo("ssssssss", "000 " + indicatorX);
            TranslateAnimation animation = new TranslateAnimation(indicatorX, tabOffsets[1], 0, 0);
            set.addAnimation(animation);
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(0);
            resetTabTextSize();
            schoolTab.setTextSize(16);
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.recr_same_major) {
            LogUtil.logInfo("ssssssss", "000 " + indicatorX);
            TranslateAnimation animation = new TranslateAnimation(indicatorX, tabOffsets[0], 0, 0);
            set.addAnimation(animation);
            set.setFillBefore(true);
            set.setFillAfter(true);
            set.setDuration(0);
            resetTabTextSize();
            positionTab.setTextSize(16);
            viewPager.setCurrentItem(0);
        }
        indicatorX = currentTabOffset();
    }

    /**
     * Start x of the next indicator translation, updated at the end of onCheckedChanged.
     */
    private float indicatorX;

    /**
     * Returns the offset of the checked tab, testing the position tab first, and 0 when neither
     * radio is checked.
     */
    private float currentTabOffset() {
        if (positionTab.isChecked()) {
            return tabOffsets[0];
        } else if (schoolTab.isChecked()) {
            return tabOffsets[1];
        }
        return 0;
    }

    /**
     * The page views themselves serve as the pager's keys, so isViewFromObject compares identity,
     * and getCount follows pageViews, which initPager can rebuild.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pageViews can be cleared and refilled by initPager while the pager still releases an
            // old position, so an out-of-range position is skipped instead of throwing.
            if (position < pageViews.size())
                container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    /**
     * JSON body of the list call; corpId and timestamp are not assigned anywhere in this class, so
     * they keep Java's default 0.
     */
    class RequestListBean extends BaseRequest {
        int corpId;
        int page;
        int favType;
        int pageSize;
        long timestamp;
    }

    /**
     * Body of the delete call: the row id as a string and favType 0 for positions or 1 for school
     * projects.
     */
    class deletRequest extends BaseRequest {
        String id;
        int favType;
    }

    /**
     * One instance per requestList call; type picks the parser and target list, action decides
     * replace or append, and every callback except onStart2 does nothing once requestToken no
     * longer matches the activity's value.
     */
    class ListResponseCallback<T> implements ResponseListener {
        private long requestToken;
        private boolean finished = false;
        private int type;
        private int action;
        private boolean showProgress;
        private RequestListBean request;

        public ListResponseCallback(int type, int action, boolean showProgress, RequestListBean request) {
            this.type = type;
            this.action = action;
            this.showProgress = showProgress;
            this.request = request;
            // The token is copied at construction, which is when requestList runs, so the request
            // belongs to the generation current at that moment.
            requestToken = MyCollectActivity.this.requestToken;
        }

        @Override
        public void onStart2() {
            // The dialog is asked for only when showProgress is set, and arg1 names the tab so the
            // handler can skip it if the user has switched tabs.
            if (showProgress) {
                Message message = handler.obtainMessage();
                message.what = MSG_SHOW_LOADING;
                message.arg1 = type;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onResult2(String json) {
            LogUtil.logInfo("json", json);
            // Answers to requests made before the last initLists are ignored entirely.
            if (requestToken == MyCollectActivity.this.requestToken) {
                ArrayList<?> listBean = null;
                switch (type) {
                    case TAB_SCHOOL:
                        listBean = JsonUtil.parseGenericList(new TypeToken<ArrayList<SchoolBean>>() {
                        }.getType(), json);
                        break;
                    case TAB_POSITION:
                        listBean = JsonUtil.parsePostionItems(json);
                        break;
                    default:
                        break;
                }
                // With a current token, a non-empty page becomes MSG_DATA_LOADED with the tab in
                // arg1 and the action in arg2, so the handler knows whether to replace or append.
                if (listBean != null && listBean.size() > 0) {
                    switch (type) {
                        case TAB_SCHOOL:
                            schoolData = (ArrayList<SchoolBean>) listBean;
                            break;
                        case TAB_POSITION:
                            positionData = (ArrayList<PostionListBean>) listBean;
                            break;
                        default:
                            break;
                    }

                    final Message message = handler.obtainMessage();
                    message.what = MSG_DATA_LOADED;
                    message.arg1 = type;
                    message.arg2 = action;
                    handler.sendMessage(message);
                } else {
                    // An empty page while firstPage2 is true goes to MSG_NO_MORE_DATA and the
                    // empty view; after any load-more it goes through MSG_DATA_LOADED with the
                    // empty list, so the handler keeps the rows, toasts "no more data" and drops
                    // the footer. For example, an empty refresh before any load-more shows the
                    // empty view, and an empty page 3 keeps pages 1 and 2 on screen.
                    if (listBean != null && listBean.size() == 0) {
                        if (firstPage2) {
                            Message message = handler.obtainMessage();
                            message.what = MSG_NO_MORE_DATA;
                            message.arg1 = type;
                            message.arg2 = action;
                            handler.sendMessage(message);
                        } else {
                            switch (type) {
                                case TAB_SCHOOL:
                                    schoolData = (ArrayList<SchoolBean>) listBean;
                                    break;
                                case TAB_POSITION:
                                    positionData = (ArrayList<PostionListBean>) listBean;
                                    break;
                                default:
                                    break;
                            }

                            final Message message = handler.obtainMessage();
                            message.what = MSG_DATA_LOADED;
                            message.arg1 = type;
                            message.arg2 = action;
                            handler.sendMessage(message);
                        }
                    } else {
                        // A null parse result posts MSG_REQUEST_ERROR, which carries no tab and
                        // only shows a toast.
                        handler.sendEmptyMessage(MSG_REQUEST_ERROR);
                    }
                }
            }
        }

        /**
         * With a current token, marks the tab as loaded and reports the end per action: action 0
         * closes the dialog only if the tab is still current, 1 posts MSG_REFRESH_DONE, 2 posts
         * MSG_LOAD_MORE_DONE. finished stays false in this class, so the block runs on every call.
         */
        @Override
        public void onWait() {
            if (requestToken == MyCollectActivity.this.requestToken) {
                if (!finished) {
                    boolean canceled = true;
                    LogUtil.logInfo("cancelProgress", "cancelProgress");
                    switch (type) {
                        case TAB_SCHOOL:
                            schoolLoaded = true;
                            break;
                        case TAB_POSITION:
                            positionLoaded = true;
                            break;
                        default:
                            // A type other than 0 or 1 marks nothing and posts no
                            // MSG_HIDE_PROGRESS.
                            canceled = false;
                            break;
                    }
                    if (canceled) {
                        final Message message = handler.obtainMessage();
                        message.what = MSG_HIDE_PROGRESS;
                        message.arg1 = type;
                        handler.sendMessage(message);
                    }

                    switch (action) {
                        case 0:
                            if (type == currentTab) {
                                handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                            }
                            break;
                        case 1:
                            final Message message = handler.obtainMessage();
                            message.what = MSG_REFRESH_DONE;
                            message.arg1 = type;
                            handler.sendMessage(message);
                            break;
                        case 2:
                            final Message message1 = handler.obtainMessage();
                            message1.what = MSG_LOAD_MORE_DONE;
                            message1.arg1 = type;
                            handler.sendMessage(message1);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onError2(NetworkException error) {
            // The error is logged before the token check, so errors from older requests are logged
            // but change no views.
            LogUtil.logInfo("networkException", error.toString());
            if (requestToken == MyCollectActivity.this.requestToken) {
                handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
            }
        }

        @Override
        public void onComplete() {
            if (requestToken == MyCollectActivity.this.requestToken) {
                handler.obtainMessage(MSG_REQUEST_CANCELED).sendToTarget();
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor in initLists, which runs on the main
     * thread, so every view update posted from callbacks or the receiver runs on that thread.
     */
    class CollectHandler extends Handler {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg) {
            // needHideLoading is true for actions 0 and 1, which makes handlePositionData and
            // handleSchoolData clear the rows before adding the page; action 2 leaves it false so
            // the page is appended.
            boolean needHideLoading = false;
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // Actions 0 and 1 close the dialog, hide the empty view and end
                    // pull-to-refresh with 0 on the tab in arg1; the null check on the list guards
                    // the refresh layout calls that follow.
                    switch (msg.arg2) {
                        case 0:
                        case 1:
                            closeLoadingDialog();
                            needHideLoading = true;
                            if (msg.arg1 == TAB_POSITION) {
                                if (positionList != null) {
                                    positionEmptyView.setVisibility(View.GONE);
                                    positionRefresh.setVisibility(View.VISIBLE);
                                    positionRefresh.refreshFinish(0);
                                }
                            } else {
                                if (msg.arg1 == TAB_SCHOOL) {
                                    if (schoolList != null) {
                                        schoolEmptyView.setVisibility(View.GONE);
                                        schoolRefresh.setVisibility(View.VISIBLE);
                                        schoolRefresh.refreshFinish(0);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // Hiding the footer spinner here lets the footer click handlers accept the
                    // next load-more.
                    switch (msg.arg1) {
                        case TAB_SCHOOL:
                            schoolLoadingBar.setVisibility(View.GONE);
                            schoolMoreText.setVisibility(View.VISIBLE);
                            handleSchoolData(schoolItems, schoolData, schoolAdapter, needHideLoading, false);
                            schoolEmptyView.setVisibility(View.GONE);
                            schoolRefresh.setVisibility(View.VISIBLE);
                            break;
                        case TAB_POSITION:
                            positionLoadingBar.setVisibility(View.GONE);
                            positionMoreText.setVisibility(View.VISIBLE);
                            handlePositionData(positionItems, positionData, positionAdapter, needHideLoading, false);
                            positionEmptyView.setVisibility(View.GONE);
                            positionRefresh.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                // Only a toast; rows, footers and empty views are left as they were.
                case MSG_REQUEST_ERROR:
                    ToastFactory.getToast(activityContext, activityContext.getResources().getString(R.string.system_error)).show();
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(activityContext, activityContext.getResources().getString(R.string.data_null)).show();
                    break;
                // Both codes act on currentTab, not on the tab that made the request: they end
                // pull-to-refresh with 1, hide the list, show the empty view with the network text
                // and retry button, and toast.
                case MSG_REQUEST_CANCELED:
                case MSG_NETWORK_ERROR:
                    closeLoadingDialog();
                    switch (currentTab) {
                        case TAB_POSITION:
                            if (positionList != null) {
                                positionRefresh.refreshFinish(1);
                            }
                            positionRefresh.setVisibility(View.INVISIBLE);
                            positionEmptyView.setVisibility(View.VISIBLE);
                            positionEmptyText.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                            positionRetryButton.setVisibility(View.VISIBLE);
                            break;
                        case TAB_SCHOOL:
                            if (schoolList != null) {
                                schoolRefresh.refreshFinish(1);
                            }
                            schoolRefresh.setVisibility(View.INVISIBLE);
                            schoolEmptyView.setVisibility(View.VISIBLE);
                            schoolEmptyText.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                            schoolRetryButton.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    ToastFactory.showToast(activityContext, getResources().getString(R.string.network_error));
                    break;

                case MSG_HIDE_PROGRESS:
                    @SuppressWarnings("unused")
                    int arg1 = msg.arg1;

                    break;
                // Ends pull-to-refresh with 0 on the tab in arg1.
                case MSG_REFRESH_DONE:
                    switch (msg.arg1) {
                        case TAB_POSITION:
                            if (positionList != null) {
                                positionRefresh.refreshFinish(0);
                            }
                            break;
                        case TAB_SCHOOL:
                            if (schoolList != null) {
                                schoolRefresh.refreshFinish(0);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Dropped when arg1 is not currentTab, so a dialog for a tab the user has left
                // does not appear.
                case MSG_SHOW_LOADING:
                    LogUtil.logInfo("currentTimeMillis", "SHOW_DIALOG  " + System.currentTimeMillis());
                    if (msg.arg1 != currentTab) {
                        LogUtil.logInfo("currentTimeMillis", msg.arg1 + "   " + currentTab + "  -----tab_change  ");
                        break;
                    }
                    showLoadingDialog();
                    break;
                // After the server confirms a delete: toast, post RegetSlideCountsEvent with
                // countsType 2, remove the row at selectedIndex from the current tab's list,
                // switch to the empty hint once the last row is gone, and post MeCountChangeEvent
                // with -1. For example, with 3 rows and selectedIndex 1, rows 0 and 2 remain.
                case MSG_DELETE_SUCCESS:
                    ToastFactory.getToast(activityContext, activityContext.getResources().getString(R.string.collect_delete_succuss)).show();
                    //删除成功后通知重新获取数量
                    RegetSlideCountsEvent event = new RegetSlideCountsEvent();
                    event.countsType = 2;
                    EventBus.getDefault().post(event);
                    switch (currentTab) {
                        case TAB_POSITION:
                            if (!positionItems.isEmpty()) {
                                positionItems.remove(selectedIndex);
                                positionAdapter.notifyDataSetChanged();
                                //判断是否置为空
                                if (positionItems.size() == 0) {
                                    positionRefresh.setVisibility(View.INVISIBLE);
                                    positionEmptyView.setVisibility(View.VISIBLE);
                                    positionRetryButton.setVisibility(View.INVISIBLE);
                                    positionEmptyText.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                                }

                            }
                            break;
                        case TAB_SCHOOL:
                            if (!schoolItems.isEmpty()) {
                                schoolItems.remove(selectedIndex);
                                schoolAdapter.notifyDataSetChanged();
                                //判断是否置为空
                                if (schoolItems.size() == 0) {
                                    schoolRefresh.setVisibility(View.INVISIBLE);
                                    schoolEmptyView.setVisibility(View.VISIBLE);
                                    schoolRetryButton.setVisibility(View.INVISIBLE);
                                    schoolEmptyText.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    MeCountChangeEvent meCountChangeEvent = new MeCountChangeEvent();
                    meCountChangeEvent.followJobChangeCnt = -1;
                    EventBus.getDefault().post(meCountChangeEvent);

                    break;

                // Removal for the school list requested by broadcast; no request is made and no
                // count event is posted.
                case MSG_DATA_DELETE:
                    if (!schoolItems.isEmpty()) {
                        schoolItems.remove(selectedIndex);
                        schoolAdapter.notifyDataSetChanged();
                        //判断是否置为空
                        if (schoolItems.size() == 0) {
                            schoolRefresh.setVisibility(View.INVISIBLE);
                            schoolEmptyView.setVisibility(View.VISIBLE);
                            schoolRetryButton.setVisibility(View.INVISIBLE);
                            schoolEmptyText.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                        }
                    }
                    break;
                // Reloads positions from page 1 as a refresh (action 1); action 1 passes
                // showProgress as false, so the dialog is opened directly here.
                case MSG_POSITION_COLLECT_REFRESH:
                    positionPage = 1;
                    positionRequest = new RequestListBean();
                    positionRequest.page = 1;
                    positionRequest.favType = 0;
                    positionRequest.pageSize = 30;
                    showLoadingDialog();
                    requestList(positionRequest, 1, false, 0);
                    break;
                // Reloads the school list from page 1 as a first load (action 0), so the dialog
                // comes through onStart2 instead.
                case MSG_JOB_COLLECT_REFRESH:
                    schoolPage = 1;
                    schoolRequest = new RequestListBean();
                    schoolRequest.page = 1;
                    schoolRequest.pageSize = 30;
                    schoolRequest.favType = 1;
                    requestList(schoolRequest, 0, true, 1);
                    break;
                // Removes only when selectedIndex is in range; for example, selectedIndex 5 with 5
                // rows removes nothing.
                case MSG_POSITION_NON_COLLECT_REFRESH:
                    if (!positionItems.isEmpty()) {
                        if (selectedIndex < positionItems.size()) {
                            positionItems.remove(selectedIndex);
                            positionAdapter.notifyDataSetChanged();
                            //判断是否置为空
                            if (positionItems.size() == 0) {
                                positionRefresh.setVisibility(View.INVISIBLE);
                                positionEmptyView.setVisibility(View.VISIBLE);
                                positionRetryButton.setVisibility(View.INVISIBLE);
                                positionEmptyText.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                            }
                        }

                    }
                    break;
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;
                // Refreshes the position adapter only while firstPage2 is true and then clears it,
                // so this code has effect at most once.
                case MSG_NOTIFY_POSITION_LIST:
                    if (firstPage2) {
                        positionAdapter.notifyDataSetChanged();
                        firstPage2 = false;
                    }
                    break;
                // An empty first page: close the dialog, hide the list and show the hint with the
                // retry button hidden for the tab in arg1.
                case MSG_NO_MORE_DATA:
                    closeLoadingDialog();
                    switch (msg.arg1) {
                        case TAB_POSITION:
                            positionRefresh.setVisibility(View.INVISIBLE);
                            positionEmptyView.setVisibility(View.VISIBLE);
                            positionRetryButton.setVisibility(View.INVISIBLE);
                            positionEmptyText.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                            break;
                        case TAB_SCHOOL:
                            schoolRefresh.setVisibility(View.INVISIBLE);
                            schoolEmptyView.setVisibility(View.VISIBLE);
                            schoolRetryButton.setVisibility(View.INVISIBLE);
                            schoolEmptyText.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                            break;
                        default:
                            break;
                    }

                    break;

                default:
                    break;
            }
        }

        /**
         * Clears items when needHideLoading is set, appends the page, rebuilds jidArray, sets the
         * footer and refreshes the adapter; loadingMore, not isLoadMore, decides the jidArray span
         * and which load-next event is posted.
         */
        private void handlePositionData(ArrayList<PostionListBean> items, ArrayList<PostionListBean> listBean, PositionAdapter recrAdapter, boolean needHideLoading, boolean isLoadMore) {
            LogUtil.logInfo("handleRecrData", "handleRecrData");
            if (needHideLoading) {
                items.clear();
            }
            if (listBean != null && listBean.size() > 0) {
                items.addAll(listBean);
                // During a LoadNextEvent load-more, jidArray covers only the new page; otherwise
                // it covers all rows. For example, with 30 rows shown and a 12-row page, it holds
                // 12 ids after a LoadNextEvent and 42 after a footer click.
                if (loadingMore) {
                    jidArray = new String[listBean.size()];
                    int length = listBean.size();
                    for (int i = 0; i < length; i++) {
                        // The job id is used when present; a row with an empty job id contributes
                        // its intern id.
                        if (TextUtil.isEmpty(listBean.get(i).getJobId())) {
                            jidArray[i] = listBean.get(i).getInternId();
                        } else {
                            jidArray[i] = listBean.get(i).getJobId();
                        }
                    }
                } else {
                    jidArray = new String[items.size()];
                    int length = items.size();
                    for (int i = 0; i < length; i++) {
                        if (TextUtil.isEmpty(items.get(i).getJobId())) {
                            jidArray[i] = items.get(i).getInternId();
                        } else {
                            jidArray[i] = items.get(i).getJobId();
                        }
                    }
                }
            }
            // The footer depends on the size of the latest page only: 0 rows removes it with a
            // toast or a LoadNextEmptyEvent, 11 to 30 keeps it, 1 to 10 removes it. For example, a
            // page of 30 keeps the footer and a following page of 8 removes it.
            if (listBean != null) {
                if (listBean.size() == 0) {
                    if (loadingMore) {
                        loadingMore = false;
                        LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
                        EventBus.getDefault().post(loadNextEmptyEvent);
                    } else {
                        Toast.makeText(activityContext, "没有更多数据了~", Toast.LENGTH_SHORT).show();
                    }
                    setPositionFooterVisible(false);
                } else if (listBean.size() > 10) { // 显示FooterView
                    setPositionFooterVisible(true);
                } else {
                    setPositionFooterVisible(false);
                }
            } else {
                setPositionFooterVisible(false);
            }

            // The same items list is passed to the adapter again and the adapter is told to
            // redraw.
            recrAdapter.setData(items);
            recrAdapter.notifyDataSetChanged();
            positionList.setVisibility(View.VISIBLE);
            // Completes the LoadNextEvent handshake by clearing loadingMore and posting the new
            // ids tagged with the class name "MyCollectActivity".
            if (loadingMore) {
                loadingMore = false;
                LoadNextSuccessEvent loadNextSuccessEvent = new LoadNextSuccessEvent();
                loadNextSuccessEvent.jids = jidArray;
                loadNextSuccessEvent.classname = "MyCollectActivity";
                EventBus.getDefault().post(loadNextSuccessEvent);
            }

        }

        /**
         * Same replace-or-append and footer rules as handlePositionData, without ids or load-next
         * events; the toast for an empty page is shown whatever started the request.
         */
        private void handleSchoolData(ArrayList<SchoolBean> items, ArrayList<SchoolBean> listBean, SchoolAdapter schoolAdapter, boolean needHideLoading, boolean isLoadMore) {
            LogUtil.logInfo("handleRecrData", "handleRecrData");
            if (needHideLoading) {
                items.clear();
            }
            items.addAll(listBean);
            if (listBean != null) {
                if (listBean.size() == 0) {
                    Toast.makeText(activityContext, "没有更多数据了~", Toast.LENGTH_SHORT).show();
                    setSchoolFooterVisible(false);
                } else if (listBean.size() > 10) { // 显示FooterView
                    setSchoolFooterVisible(true);
                } else {
                    setSchoolFooterVisible(false);
                }
            } else {
                setSchoolFooterVisible(false);
            }

            schoolAdapter.setData(items);
            schoolAdapter.notifyDataSetChanged();
            schoolList.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Keeps the radio, currentTab and tab colours in step with the pager, and loads a tab the
     * first time its page is selected.
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any open loading dialog is closed on each page change.
            closeLoadingDialog();
            switch (position) {
                case TAB_POSITION:
                    // Returns before currentTab changes while the request object is still null,
                    // which is the case before initLists has run initRequests.
                    if (positionRequest == null) {
                        return;
                    }
                    // performClick runs only when the radio differs from the page, so an already
                    // matching radio is not clicked again.
                    if (!positionTab.isChecked()) {
                        positionTab.performClick();
                    }
                    break;
                case TAB_SCHOOL:
                    if (schoolRequest == null) {
                        return;
                    }
                    if (!schoolTab.isChecked()) {
                        schoolTab.performClick();
                    }
                    break;
                default:
                    break;
            }
            currentTab = position;
            updateTabColors();
            // tabLoaded is set before the request starts, so selecting the page again while it
            // loads does not issue a second request.
            if ((!tabLoaded[currentTab])) {
                if (currentTab == TAB_SCHOOL) {
                    tabLoaded[currentTab] = true;
                    requestList(schoolRequest, 0, true, TAB_SCHOOL);
                } else if (currentTab == TAB_POSITION) {
                    tabLoaded[currentTab] = true;
                    requestList(positionRequest, 0, true, TAB_POSITION);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Remove-then-add keeps exactly one footer, so calling this twice with true still leaves one;
     * an exception from the removal is logged through CrashHandler and ignored, and false simply
     * removes it.
     */
    private void setSchoolFooterVisible(boolean visible) {
        if (visible) {
            try {
                schoolList.removeFooterView(schoolFooter);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            schoolList.addFooterView(schoolFooter);
        }
        if (!visible) {
            schoolList.removeFooterView(schoolFooter);
        }
    }

    /**
     * Same rule for the position footer; the LoadNextEvent handler reads getFooterViewsCount to
     * decide whether another page may exist.
     */
    private void setPositionFooterVisible(boolean visible) {
        if (visible) {
            try {
                positionList.removeFooterView(positionFooter);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            positionList.addFooterView(positionFooter);
        }
        if (!visible) {
            positionList.removeFooterView(positionFooter);
        }
    }

    @Override
    public void onDestroy() {
        // The lists are released, the receiver registered in onCreate is unregistered, and
        // removeCallbacksAndMessages(null) drops every pending message so none reaches the views
        // after destroy.
        super.onDestroy();
        ViewReleaser.clearList(schoolItems);
        ViewReleaser.clearList(positionItems);

        activityContext.unregisterReceiver(refreshReceiver);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Registered once, in onCreate, on the activity context; the four actions match the branches
     * in refreshReceiver.
     */
    private void registerRefreshReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.cytavo.campus.refresh.job_collect");
        filter.addAction("com.cytavo.campus.refresh.position_collect");
        filter.addAction("com.cytavo.campus.refresh.job_non_collect");
        filter.addAction("com.cytavo.campus.refresh.position_non_collect");
        activityContext.registerReceiver(refreshReceiver, filter);
    }

    private void bindListeners() {

        // Clicking a tab that is already current scrolls its list back to the top.
        schoolTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (currentTab == TAB_SCHOOL) {
                    schoolList.setSelection(0);
                }
            }
        });

        positionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (currentTab == TAB_POSITION) {
                    positionList.setSelection(0);
                }
            }
        });

        // Footer load-more for positions: ignored while the spinner is visible, otherwise it swaps
        // text for spinner and asks for the next page, for example page 1 to 2. Setting firstPage2
        // to false means later empty answers show "no more data" instead of the empty view.
        positionFooterClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (currentTab == TAB_POSITION) {
                    if (positionLoadingBar.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    positionMoreText.setVisibility(View.GONE);
                    positionLoadingBar.setVisibility(View.VISIBLE);
                    positionPage++;
                    positionRequest.page = positionPage;
                    firstPage2 = false;
                    requestList(positionRequest, 2, false, 0);

                }
            }
        });

        schoolFooterClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (currentTab == TAB_SCHOOL) {
                    if (schoolLoadingBar.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    schoolMoreText.setVisibility(View.GONE);
                    schoolLoadingBar.setVisibility(View.VISIBLE);
                    schoolPage++;
                    schoolRequest.page = schoolPage;
                    firstPage2 = false;
                    requestList(schoolRequest, 2, false, TAB_SCHOOL);
                }
            }
        });

        // Clicks within 1000 ms of the last accepted click are ignored, and only accepted clicks
        // update lastClickTime: clicks at 5000, 5800 and 6100 ms accept the first, drop the second
        // (800) and accept the third (1100).
        positionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long arg3) {
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = currentClickTime;
                selectedIndex = index;

                if (selectedIndex < 0 || positionItems.isEmpty()) {
                    return;
                }

                Intent intent;
                intent = new Intent(activityContext, PositionDetailActivity.class);
                intent.putExtra("jid", positionAdapter.getBean(index).getJobId());
                startActivity(intent);
            }
        });

        // No time guard here: a row with a non-empty H5 url opens WebViewActivity with that url,
        // any other row opens ShoolProDetailUI with its project id, both with the share button
        // flag.
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long arg3) {
                selectedIndex = index;

                if (selectedIndex < 0 || schoolItems.isEmpty()) {
                    return;
                }
                SchoolBean item = schoolItems.get(index);
                Intent intent = new Intent();

                if (item.getH5Url() != null && !"".equals(item.getH5Url())) {
                    intent.setClass(activityContext, WebViewActivity.class);
                    intent.putExtra("url", item.getH5Url());
                    intent.putExtra("hasShareBtn", true);
                } else {
                    intent.putExtra(SCHOOL_ID_KEY, item.getProjectId());
                    intent.setClass(activityContext, ShoolProDetailUI.class);
                    intent.putExtra("hasShareBtn", true);
                }
                startActivity(intent);
            }
        });

        // Pull-to-refresh starts again from page 1 with a new request object and action 1, so the
        // rows are replaced without a dialog; onLoadMore does nothing, since further pages come
        // from the footer.
        positionRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                positionPage = 1;
                positionRequest = new RequestListBean();
                positionRequest.page = 1;
                positionRequest.favType = 0;
                positionRequest.pageSize = 30;

                requestList(positionRequest, 1, false, 0);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        // Each row's swipe menu has a single delete item, so menu index 0 is the only value the
        // click listener handles.
        positionList.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(final SwipeMenu menu) {
                final SwipeMenuItem deleteItem = new SwipeMenuItem(activityContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(270);
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });

        // Prepares a delete: infoType 1 or 10 uses the job id and any other type the intern id,
        // selectedIndex is recorded so a successful delete removes the same row, and
        // deleteFavorite runs only for the dialog's single entry and a non-empty id.
        positionList.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, final SwipeMenu menu, final int index) {
                switch (index) {
                    case 0: // 删除
                        deleteType = 0; // 职位
                        if (positionItems != null && positionItems.size() > 0) {
                            if (positionItems.get(position).getInfoType() == 1 || positionItems.get(position).getInfoType() == 10) {
                                deleteId = positionItems.get(position).getJobId();
                            } else {
                                deleteId = positionItems.get(position).getInternId();
                            }

                            selectedIndex = position;
                            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(activityContext);
                            builder.setTitle(activityContext.getResources().getString(R.string.suredelete));
                            builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialogInterface, final int i) {
                                    if (i == 0) {
                                        if (!TextUtil.isEmpty(deleteId))
                                            deleteFavorite();
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        break;
                }
                return false;
            }
        });

        positionList.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // 校招列表的刷新、加载更多
        schoolRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                schoolPage = 1;
                schoolRequest = new RequestListBean();
                schoolRequest.page = 1;
                schoolRequest.pageSize = 30;
                schoolRequest.favType = 1;

                requestList(schoolRequest, 1, false, TAB_SCHOOL);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        schoolList.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(final SwipeMenu menu) {
                final SwipeMenuItem deleteItem = new SwipeMenuItem(activityContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(270);
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });

        schoolList.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, final SwipeMenu menu, final int index) {
                switch (index) {
                    case 0: // 删除
                        deleteType = 1; // 校招

                        if (schoolItems != null && schoolItems.size() > 0) {
                            // Concatenating with "" turns the project id into the string
                            // deletRequest.id needs, for example 42 becomes "42".
                            deleteId = schoolItems.get(position).getProjectId() + "";
                            selectedIndex = position;
                            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(activityContext);
                            builder.setTitle(activityContext.getResources().getString(R.string.suredelete));
                            builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialogInterface, final int i) {
                                    if (i == 0) {
                                        if (!TextUtil.isEmpty(deleteId))
                                            deleteFavorite();
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        break;
                }
                return false;
            }
        });

        schoolList.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        positionRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry starts again from page 1, because action 0 replaces the rows, and uses
                // action 0 so the loading dialog is shown.
                positionPage = 1;
                positionRequest = new RequestListBean();
                positionRequest.page = positionPage;
                positionRequest.favType = 0;
                positionRequest.pageSize = 30;
                requestList(positionRequest, 0, true, 0);
            }
        });
        // Same as the position retry: page 1, a new request and action 0, so the rows are replaced
        // and the dialog is shown.
        schoolRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                schoolPage = 1;
                schoolRequest = new RequestListBean();
                schoolRequest.page = schoolPage;
                schoolRequest.pageSize = 30;
                schoolRequest.favType = 1;
                requestList(schoolRequest, 0, true, TAB_SCHOOL);
            }
        });
    }

    /**
     * Decides on each move whether the ViewPager may intercept: a leftward drag always keeps it
     * from the pager, and a rightward drag is left to the pager only if it began within
     * swipeThreshold of the left edge. With a threshold of 120, a drag from x 80 may move the
     * pager and one from x 300 stays with the list; no movement changes nothing, and the event
     * always goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        float x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX() - touchStartX;
                if (x < 0) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                } else if (x > 0) {
                    if (touchStartX <= swipeThreshold) {
                        viewPager.requestDisallowInterceptTouchEvent(false);
                    } else {
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 接收消息
     */
    public void onEventMainThread(RefreshCollectCountEvent event) {
        if (TextUtil.isEmpty(collectType)) {
            setTitle("已收藏的职位");
        } else if ("position".equals(collectType)) {
            setTitle("已收藏的职位");
        } else if ("project".equals(collectType)) {
            setTitle("已感兴趣项目");
        }
    }

    /**
     * Acts only for events naming "MyCollectActivity". A position footer present means the last
     * page had more than 10 rows, so the next page is requested with loadingMore set; otherwise
     * LoadNextEmptyEvent is posted at once.
     */
    public void onEventMainThread(LoadNextEvent event) {
        if (event != null) {
            if (event.classname.equals("MyCollectActivity")) {

                if (positionList.getFooterViewsCount() != 0) {
                    loadingMore = true;
                    positionPage++;
                    positionRequest.page = positionPage;
                    firstPage2 = false;
                    requestList(positionRequest, 2, false, 0);
                } else {
                    LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
                    EventBus.getDefault().post(loadNextEmptyEvent);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK rebuilds jidArray over all rows. A returned
        // clickIndex of 4 or more scrolls the list to that row, and any lower value, including a
        // missing extra, scrolls to the top.
        if (1 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                jidArray = new String[positionItems.size()];
                int length = positionItems.size();
                for (int i = 0; i < length; i++) {
                    if (TextUtil.isEmpty(positionItems.get(i).getJobId())) {
                        jidArray[i] = positionItems.get(i).getInternId();
                    } else {
                        jidArray[i] = positionItems.get(i).getJobId();
                    }
                }
                if (data != null) {
                    final int clickIndex = data.getIntExtra("clickIndex", 0);
                    if (clickIndex >= 4) {
                        // Focus and selection are posted to the list's queue so they run after the
                        // work in progress, and requestFocusFromTouch lets the list take focus
                        // while in touch mode.
                        positionList.post(new Runnable() {
                            @Override
                            public void run() {
                                positionList.requestFocusFromTouch();
                                positionList.setSelection(clickIndex);
                            }
                        });
                    } else {
                        positionList.post(new Runnable() {
                            @Override
                            public void run() {
                                positionList.requestFocusFromTouch();
                                positionList.setSelection(0);
                            }
                        });
                    }
                }
            }
        }
    }
}
