/*
 * Shows a swipeable deck of member cards fetched with a chosen filter, and reports each swipe to
 * the server. The filter arrives as the resultData and filterType extras, either on the launch
 * intent in onCreate or from DashanFilterUI through onActivityResult. Both paths reset pageNo to
 * 1, take the first map as filterParams, rebuild the title with buildFilterLabel and call
 * loadMembers. loadMembers posts the filter to ApiUrls.ACCOST_MEMBERS and either replaces dataList
 * with the returned members or, by resultStatus, shows an empty view whose button may open a
 * profile edit screen. The switch listener keeps currentMember and lastMember in step, sends an
 * ignore or interest request for lastMember, and fetches the next page when no cards are left;
 * finish posts a FilterSwipedEvent on EventBus.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.AccostMembersAdapter;
import com.cytavo.official.bean.AccostIgnoreRequestBean;
import com.cytavo.official.bean.AccostInterestRequestBean;
import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.bean.AccostMembersRequestBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.dialogs.PageGuideDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.EmptyViewFactory;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搭讪卡片筛选界面，按筛选条件切换卡片
 */
public class DashanSwitchFilterUI extends BaseSwitchActivity {

    /**
     * Type code 1; buildFilterLabel and finish test for this value, and it yields the "人才" label.
     */
    public static final int TYPE_TALENT = 1; // 人才

    /**
     * Type code 5, which buildFilterLabel treats the same as 4 and 6.
     */
    public static final int TYPE_SCHOOLMATE = 5; // 同学

    /**
     * Request code for DashanFilterUI; its RESULT_OK result replaces the filter and reloads from
     * page 1.
     */
    public static final int REQUEST_CODE_FILTER = 100;

    /**
     * Request code for the education and work-experience edit screens opened from the empty views;
     * on RESULT_OK the current filter is reloaded.
     */
    public static final int REQUEST_CODE_PROFILE_EDIT = 101;

    public static final int STATE_DEFAULT = 0;

    /**
     * Private and never reassigned, so DashanFilterUI always receives false in the showTalent
     * extra.
     */
    private boolean showTalent = false;

    /**
     * Holds the one-time flags for the first visit and the first left and right swipes. Each
     * dialog resets its flag, so it shows only once.
     */
    AgentOnlineSettings prefs;

    /**
     * Container from layout_switch_dashan_filter that hosts the inherited rootView.
     */
    ViewGroup switchLayout3;

    // 标题栏
    LinearLayout backLayout;

    ViewGroup positionContainer;

    TextView positionTitle;

    ArrayList<MessageIndexBean> messageIndexList;

    // 过滤条件
    Map<String, String> filterParams = new HashMap<String, String>();

    // 当前页码
    int pageNo = 1;

    /**
     * Opens DashanFilterUI with the current type and label.
     */
    ImageView filterButton;

    /** 当前类型 */
    int filterType;

    /**
     * Title text built by buildFilterLabel; it is also passed back to the filter screen as
     * typeName.
     */
    String filterName1;

    int sessionFlag;

    /** 当前显示的简历 */
    AccostMembersResponseBean.Member currentMember;

    View emptyView;

    TextView emptyInfo;

    Button emptyButton;

    /**
     * Card that was on top before the last switch. The ignore and interest requests and the match
     * dialog all use its uid and avatar.
     */
    AccostMembersResponseBean.Member lastMember;

    /**
     * Set by either card-exit callback. finish only reads it to decide whether to post
     * FilterSwipedEvent.
     */
    private boolean hasSwiped;

    /**
     * Avatar options for the match dialog: bg_no_logo while loading and for empty URIs, memory and
     * disk caching, EXACTLY scaling.
     */
    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    /**
     * The order matters. The layout must be set before initViews5 looks up views, and initViews5
     * must run before initListeners3 attaches click listeners to filterButton and backLayout. The
     * receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_switch_dashan_filter);

        initViews5();

        initListeners3();

        registerProfileReceiver();

        // 处理Filter Intent
        Intent intent = this.getIntent();
        // Mirrors the REQUEST_CODE_FILTER branch of onActivityResult. The local filterType shadows
        // the field, and the field is updated only when a non-empty filter list is present.
        if (intent != null) {
            int filterType = 0;

            filterParams.clear();

            pageNo = 1;

            ArrayList<Map<String, String>> filterList = (ArrayList<Map<String, String>>) intent.getSerializableExtra("resultData");

            // Without a filterType extra the type defaults to 6, which buildFilterLabel labels
            // "同学".
            filterType = intent.getIntExtra("filterType", 6);

            // Only the first map of the list is used. With no list or an empty one, no request is
            // made here.
            if (filterList != null && filterList.size() > 0) {
                filterParams = filterList.get(0);
                this.filterType = filterType;
                // The final argument 1 passes isFilter=1 to the server.
                this.filterName1 = buildFilterLabel(filterType , filterParams);
                // 刷新界面
                updateButtonsVisibility();

                // 重新请求数据
                loadMembers(true, filterType, 1, pageNo, filterParams);
            }
        }

        // Runs even when no filter was supplied, so the title shows whatever filterName1 currently
        // holds.
        updateButtonsVisibility();

    }

    /**
     * Accessor for the inherited dataList; callers take element 0 as the current card.
     */
    ArrayList<AccostMembersResponseBean.Member> initViews() {
        return dataList;
    }

    /**
     * Builds the deck: it adds the inherited rootView, binds an AccostMembersAdapter to the
     * current dataList, inflates the empty layout and looks up the title-bar views.
     */
    private void initViews5() {
        switchLayout3 = (ViewGroup) findViewById(R.id.layoutSwitch);

        switchLayout3.addView(rootView);

        AccostMembersAdapter adapter = new AccostMembersAdapter(mContext, dataList);
        setAdapter(adapter);

        initListeners();

        // setShowFilter(false) follows this call; the filter button of this screen is ivFilter,
        // looked up below.
        setLeftButtonStyle(R.drawable.selector_btn_dashan_ignore, R.drawable.dashan_icon_refusal_press_switch, R.drawable.dashan_icon_refusal_switch);

        setShowFilter(false);
        
        backLayout = (LinearLayout) findViewById(R.id.ll_Left);

        prefs = AgentOnlineSettings.getInstance(mContext.getApplicationContext());

        positionContainer = (ViewGroup) findViewById(R.id.layoutPositionContainer);
        positionTitle = (TextView) findViewById(R.id.tvPositionTitle);
        filterButton = (ImageView) findViewById(R.id.ivFilter);

        // 初始化imageloader
        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Only inflates layout_empty_switch_dashan and finds its text and button. It is called from
     * initViews5, not from initListeners3.
     */
    void initListeners() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_switch_dashan, null);
        emptyInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
        emptyButton = (Button) emptyView.findViewById(R.id.btnEvent);
    }

    /**
     * Wires the filter button, card clicks, swipe callbacks and the back button. filterButton and
     * backLayout must already be set by initViews5.
     */
    @SuppressLint("NewApi")
    private void initListeners3() {

        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                MobclickAgent.onEvent(mContext, mContext.getResources()
                        .getString(R.string.Dashan_filter_button));

                // Reuses this activity's own launch intent, retargeted to DashanFilterUI. Any
                // extras it already carries, such as resultData and filterType, are sent along
                // with the three added here.
                Intent intent = DashanSwitchFilterUI.this.getIntent();
                intent.setClass(mContext, DashanFilterUI.class);
                intent.putExtra("showTalent", showTalent);
                intent.putExtra("typeCode", filterType);
                intent.putExtra("typeName", filterName1);

                startActivityForResult(intent, REQUEST_CODE_FILTER);
            }

        });

        // 点击事件
        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked( int itemPosition, Object dataObject ) {
                // Opens the member's SelfCardActivity by uid. Other item types are ignored.
                if (dataObject instanceof AccostMembersResponseBean.Member) {
                    MobclickAgent.onEvent(mContext, mContext.getResources()
                            .getString(R.string.Dashan_switch_weave_profile));
                    AccostMembersResponseBean.Member member = (AccostMembersResponseBean.Member) dataObject;
                    Intent intent = new Intent(mContext, SelfCardActivity.class);
                    intent.putExtra("uid", member.uid);

                    mContext.startActivity(intent);
                }
            }

        });

        // The exit callbacks send their requests for lastMember, which removeFirstObjectInAdapter
        // fills from currentMember. Both callbacks fetch the next page when getCount2 reports zero
        // cards left.
        setSwitchListener(new SwitchListener() {

            /**
             * 切换当前item,使currentMember为数据中第一个而不进行删除
             */
            @Override
            public void removeFirstObjectInAdapter() {

                // A null currentMember does not overwrite lastMember, so lastMember keeps the
                // previous card.
                if (currentMember != null) {
                    lastMember = currentMember;
                }

                // Re-reads the head of dataList into currentMember, or null when the list is
                // empty.
                if (dataList.size() > 0) {
                    currentMember = initViews().get(0);
                } else {
                    currentMember = null;
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onLeftCardExit( Object dataObject ) {
                hasSwiped = true;

                // The count is read before the request is sent. Zero means the deck is exhausted
                // and a new page is needed.
                int countLeft = getCount2();

                MobclickAgent.onEvent(mContext, mContext.getResources()
                        .getString(R.string.Dashan_switch_left_ignore));

                sendIgnoreRequest();

                //判断当前列表是否已清空
                if ( countLeft == 0 ) {
                    // Pre-increments the field, so page 1 is followed by a request for page 2. The
                    // result replaces dataList rather than appending to it.
                    loadMembers(true, filterType, 1, ++pageNo, filterParams);
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onRightCardExit( Object dataObject ) {
                hasSwiped = true;

                int countLeft = getCount2();

                MobclickAgent.onEvent(mContext, mContext.getResources()
                        .getString(R.string.Dashan_switch_right_like));

                // Sends an interest request for lastMember; its reply may open the match dialog or
                // the first right-swipe guide.
                sendLikeRequest();

                if ( countLeft == 0 ) {
                    loadMembers(true, filterType, 1, ++pageNo, filterParams);
                }
            }

            @Override
            public void onAdapterAboutToEmpty( int itemsInAdapter ) {
            }

            @Override
            public void onScroll( float scrollProgressPercent ) {
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                finish();
            }
        });
    }

    /**
     * 刷新标题文字
     */
    public void updateButtonsVisibility() {
        positionTitle.setText(filterName1);
    }

    /**
     * 请求数据
     * 
     * @param showLoading 是否显示加载框
     * @param filterType 类型
     * @param isFilter 是否筛选
     * @param pageNo 页码
     * @param filterParams 过滤条件
     */
    private void loadMembers( final boolean showLoading, final int filterType,
            int isFilter, int pageNo, final Map<String, String> filterParams ) {

        // Each call shows the loading dialog when showLoading is set. Every callback below closes
        // it again under the same flag.
        if (showLoading) {
            showLoadingDialog();
        }

        AccostMembersRequestBean reqBean = new AccostMembersRequestBean();
        reqBean.type = filterType;
        // Pages hold 30 members; page is 1-based and comes from the caller's pageNo.
        reqBean.pageSize = 30;
        reqBean.page = pageNo;
        reqBean.isFilter = isFilter;

        // Only keys present with non-null values are copied, so missing criteria are left unset on
        // the request bean. An empty or null map sends only type, page, pageSize and isFilter.
        if (filterParams != null && filterParams.size() > 0) {
            if (filterParams.get("profession") != null) {
                reqBean.profession = filterParams.get("profession");
            }

            if (filterParams.get("jobType") != null) {
                reqBean.jobType = filterParams.get("jobType");
            }

            if (filterParams.get("experience") != null) {
                reqBean.experience = filterParams.get("experience");
            }

            if (filterParams.get("corp") != null) {
                reqBean.corp = filterParams.get("corp");
            }

            if (filterParams.get("school") != null) {
                reqBean.school = filterParams.get("school");
            }

            if (filterParams.get("major") != null) {
                reqBean.major = filterParams.get("major");
            }

            if (filterParams.get("keywords") != null) {
                reqBean.keywords = filterParams.get("keywords");
            }
        }


        // The bean is serialized to JSON and posted; the callbacks may run off the UI thread, so
        // every view change is wrapped in runOnUiThread.
        String reqStr = JsonUtil.toJson(reqBean);
        NetworkManager.getInstance(mContext).requestPost(ApiUrls.ACCOST_MEMBERS, reqStr,
                null,
                new RequestCallback2() {

                    // On a network error, shows the retry empty view (type -1).
                    @Override
                    public void onError2( NetworkException e ) {
                        if (showLoading) {
                            closeLoadingDialog();
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showEmptyView3(EmptyViewFactory.createEmptyView(mContext, -1,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick( View v ) {
                                                // The retry reads the fields at click time, so it
                                                // uses the latest filterType and pageNo rather than
                                                // the values of the failed call.
                                                loadMembers(true, DashanSwitchFilterUI.this.filterType,
                                                        1,
                                                        DashanSwitchFilterUI.this.pageNo, filterParams);
                                            }
                                        }));
                            }
                        });
                    }

                    @Override
                    public void onResult2( String originData ) {

                        try {
                            // Parsing happens on the callback thread. A parse exception skips the
                            // UI update and is logged by the catch below.
                            final AccostMembersResponseBean resBean = JsonUtil
                                    .parseAccostMembers(mContext, originData);

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // A null bean, or a code other than 0 or 1, leaves the screen
                                    // unchanged.
                                    if (resBean != null) {
                                        if (resBean.code == 0
                                                && resBean.data != null) {
                                            // A non-empty member list has priority. resultStatus
                                            // is examined only when the list is null or empty.
                                            if (resBean.data.members != null
                                                    && resBean.data.members.size() != 0) {
                                                ArrayList<AccostMembersResponseBean.Member> members =
                                                        resBean.data.members;

                                                showSwitchLayout();

                                                // The page replaces dataList, its first member
                                                // becomes currentMember, and reload is called
                                                // afterwards.
                                                dataList = members;
                                                currentMember = initViews().get(0);
                                                reload();

                                                // Shows the PageGuideDialog once, the first time a
                                                // non-empty page is received.
                                                if (prefs.isFirstComingDashan()) {
                                                    prefs.resetFirstComingDashan();
                                                    showCloseDialog();
                                                }

                                            } else if (resBean.data.resultStatus == 5) {
                                                // Both this branch and the next one broadcast
                                                // "to_message_fragemt_action" on click and then call
                                                // finishDelayed. They differ only in empty-view
                                                // type, 9 or 8.
                                                showEmptyView3(EmptyViewFactory.createEmptyView(
                                                        mContext,
                                                        9,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick( View v ) {
                                                                mContext.sendBroadcast(new Intent(
                                                                        "to_message_fragemt_action"));

                                                                finishDelayed();
                                                            }
                                                        }));
                                            } else if (resBean.data.resultStatus == 7) {
                                                showEmptyView3(EmptyViewFactory
                                                        .createEmptyView(
                                                                mContext,
                                                                8,
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick( View v ) {
                                                                        mContext.sendBroadcast(new Intent(
                                                                                "to_message_fragemt_action"));

                                                                        finishDelayed();
                                                                    }
                                                                }));
                                            } else if (resBean.data.resultStatus == 3) {
                                                // Only filterType 4, 5 or 6 gets an empty view here,
                                                // whose button opens EducationInfoEditUI for
                                                // REQUEST_CODE_PROFILE_EDIT. Any other type leaves
                                                // the screen as it was.
                                                int emptyType = 0;
                                                final Intent intent = new Intent();
                                                intent.putExtra("profileOrResumeType", 0);

                                                if (DashanSwitchFilterUI.this.filterType == 4
                                                        || DashanSwitchFilterUI.this.filterType == 5
                                                        || DashanSwitchFilterUI.this.filterType == 6) {
                                                    //教育信息未填
                                                    emptyType = 62;
                                                    intent.setClass(mContext, EducationInfoEditUI.class);
                                                    showEmptyView3(EmptyViewFactory
                                                            .createEmptyView(
                                                                    mContext,
                                                                    emptyType,
                                                                    new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick( View v ) {
                                                                            startActivityForResult( intent, REQUEST_CODE_PROFILE_EDIT);
                                                                        }
                                                                    }));
                                                }
                                            } else if (resBean.data.resultStatus == 4) {
                                                // Type 3 selects empty view 60 and type 2 selects
                                                // 61, both pointing at WorkExperienceEditUI. Any
                                                // other type keeps emptyType 0 and an intent with no
                                                // component.
                                                int emptyType = 0;
                                                final Intent intent = new Intent();
                                                intent.putExtra("profileOrResumeType", 0);

                                                if (DashanSwitchFilterUI.this.filterType == 3) {
                                                    //同行
                                                    emptyType = 60;
                                                    intent.setClass(mContext, WorkExperienceEditUI.class);
                                                } else if (DashanSwitchFilterUI.this.filterType == 2) {
                                                    //同事
                                                    emptyType = 61;
                                                    intent.setClass(mContext, WorkExperienceEditUI.class);
                                                }

                                                showEmptyView3(EmptyViewFactory.createEmptyView(
                                                        mContext,
                                                        emptyType,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick( View v ) {
                                                                // This guard makes the button do nothing when no
                                                                // edit screen was chosen above. Without it,
                                                                // startActivityForResult would get an intent with no
                                                                // target.
                                                                if (intent.getComponent() != null) {
                                                                    startActivityForResult( intent, REQUEST_CODE_PROFILE_EDIT);
                                                                }
                                                            }
                                                        }));
                                            }

                                        } else if (resBean.code == 1) {
                                            // A code of 1 only shows the server message, and only
                                            // when it is non-empty.
                                            if (!TextUtil.isEmpty(resBean.msg)) {
                                                Toast.makeText(mContext, resBean.msg,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // Parse or UI-setup failures are written to the crash log rather than
                            // rethrown.
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        } finally {
                            // Closes the loading dialog on both the success and the exception
                            // paths.
                            if (showLoading) {
                                closeLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                        // This also closes the loading dialog and posts the same retry empty view
                        // (type -1) used by onError2.
                        if (showLoading) {
                            closeLoadingDialog();
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                showEmptyView3(EmptyViewFactory.createEmptyView(mContext, -1,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick( View v ) {
                                                loadMembers(true, DashanSwitchFilterUI.this.filterType,
                                                        1,
                                                        DashanSwitchFilterUI.this.pageNo, filterParams);
                                            }
                                        }));
                            }
                        });
                    }

                    @Override
                    public void handleResult( String originData ) {
                        // Only closes the loading dialog; the response body is not read here.
                        if (showLoading) {
                            closeLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 卡片组件滑动不喜欢时发送请求
     */
    private void sendIgnoreRequest() {

        // Without a lastMember the bean is sent with its fields unset. Otherwise it carries the
        // swiped uid, the current type and isfilter 1.
        AccostIgnoreRequestBean request = new AccostIgnoreRequestBean();
        if (lastMember != null) {
            request.uid = lastMember.uid;
            request.type = filterType;
            request.isfilter = 1;
        }

        // Sent through mHttpExecutor with this activity as the caller, so the reply comes back
        // through onEventMainThread(BaseResponse) below.
        mHttpExecutor.sendRequest(ApiUrls.ACCOST_IGNORE, request, BaseResponse.class, this, null);
    }

    /**
     * 卡片组件滑动不喜欢时收到该请求返回
     * 
     * @param response
     */
    public void onEventMainThread( BaseResponse response ) {
        // Accepts only replies whose requestParams name this class and whose url is
        // ApiUrls.ACCOST_IGNORE. Every null link in the chain ends the handler early.
        if (response == null) {
            return;
        }

        if (response.requestParams == null) {
            return;
        }

        if (response.requestParams.url == null) {
            return;
        }

        // Compares the exact class, so replies for requests issued by other screens, or by
        // subclasses, are dropped.
        if (this.getClass() != response.requestParams.clazz) {
            return;
        }

        if (response.requestParams.url.equals(ApiUrls.ACCOST_IGNORE)) {
            if (response.code == 0) {

                // Shows the ignore guide once, after the first successful left swipe.
                if (prefs.isFirstSwipeLeftDashan()) {
                    prefs.resetFirstSwipeLeftDashan();
                    showIgnoreDialog(0);
                }
            }
        }
    }

    /**
     * 卡片组件滑动喜欢时发送请求
     */
    private void sendLikeRequest() {

        // Same bean filling as sendIgnoreRequest. This request goes through
        // NetworkManager.requestSimple with an inline listener instead of the event bus.
        AccostInterestRequestBean request = new AccostInterestRequestBean();
        if (lastMember != null) {
            request.uid = lastMember.uid;
            request.type = filterType;
            request.isfilter = 1;
        }
        String body = JsonUtil.toJson(request);

        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.ACCOST_INTEREST, body, new ResponseListener() {

            @Override
            public void onWait() {

            }

            @Override
            public void onStart2() {

            }

            @Override
            public void onError2( NetworkException exception ) {
                // Both the error and the completion path show the network_null toast and close the
                // loading dialog on the UI thread.
                onComplete();
            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.network_null),
                                Toast.LENGTH_SHORT).show();
                        closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResult2( String originData ) {
                // Reacts only when both the outer code and data are present. A data.code of 2
                // opens the match dialog; a code of 1 shows the right-swipe guide on the first
                // time only.
                final AccostInterestResponseBean response =
                        JsonUtil.parseAccostInterest(originData);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (response != null && response.code == 0
                                && response.data != null) {
                            if (response.data.code == 2) {
                                showMatchDialog();
                            } else if (response.data.code == 1) {
                                if (prefs.isFirstSwipeRightDashan()) {
                                    prefs.resetFirstSwipeRightDashan();
                                    showRightSlideDialog();
                                }
                            }

                        }

                    }
                });
            }

        });
    }

    /**
     * 网络错误响应
     * 
     * @param event
     */
    @Override
    public void onEventMainThread( NetworkErrorEvent event ) {
        // Handles errors only for requests tagged with this class. The loading dialog is always
        // closed, but the retry view replaces the deck only when no cards are loaded.
        if (event == null) {
            return;
        }

        if (event.requestParams.clazz == this.getClass()) {
            closeLoadingDialog();
            if (dataList == null || dataList.size() == 0) {
                showEmptyView3(EmptyViewFactory.createEmptyView(mContext, -1, new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // The retry reads filterType and pageNo when clicked, not when the error
                        // arrived.
                        loadMembers(true, filterType,
                                1,
                                DashanSwitchFilterUI.this.pageNo, filterParams);
                    }
                }));
            }
        }

    }

    /**
     * A failure while building or showing the guide is saved to the crash log instead of crashing
     * the screen.
     */
    private void showCloseDialog() {
        try {
            final PageGuideDialog dialog = new PageGuideDialog(mContext);
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick( View v ) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Pairs two avatars: the matched member's on the left and StorageUtils.currentUser's on the
     * right. Touching outside does not close it.
     */
    private void showMatchDialog() {

        try {
            final CustomResDialog dialog =
                    new CustomResDialog(mContext, R.layout.dashan_success);

            ImageView ivInterestedLeft = (ImageView) dialog.findViewById(R.id.ivInterestedLeft);
            ImageView ivInterestedRight = (ImageView) dialog.findViewById(R.id.ivInterestedRight);
            View llChatNow = dialog.findViewById(R.id.ll_chat_now);
            View llAccostContinue = dialog.findViewById(R.id.ll_accost_continue);
            
            dialog.setCanceledOnTouchOutside(false);
            
            // The current user's avatar is always loaded. The member's avatar is skipped when
            // lastMember is null.
            imageLoader.displayImage(StorageUtils.currentUser.getAvatar(), ivInterestedRight,
                    displayOptions);

            if (lastMember != null) {
                imageLoader.displayImage(lastMember.avatar, ivInterestedLeft,
                        displayOptions);
            }

            llChatNow.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick( View v ) {
                    // The chat button opens ChatActivity.openChatAfterPayCheck for lastMember and
                    // dismisses the dialog. When lastMember is null, a click does nothing and the
                    // dialog stays open.
                    if (lastMember != null) {
                        MobclickAgent.onEvent(mContext, mContext.getResources()
                                .getString(R.string.Dashan_switch_meet_together_message));
                        ChatActivity.openChatAfterPayCheck(mContext, lastMember.uid);
                        dialog.dismiss();
                    }
                }
            });

            llAccostContinue.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick( View v ) {
                    MobclickAgent.onEvent(mContext, mContext.getResources()
                            .getString(R.string.Dashan_switch_meet_together_goon));
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();

            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Single-button guide shown after the first successful ignore. The resultCode argument does
     * not affect its content.
     */
    private void showIgnoreDialog( int resultCode ) {

        try {
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);

            dialog.setMessage(R.string.dashan_dialog_ignore_content);
            dialog.setTitle(R.string.dashan_dialog_ignore_title);
            dialog.setSingleButton(R.string.dashan_dialog_ignore_button,
                    new View.OnClickListener() {

                        @Override
                        public void onClick( View v ) {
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
     * Guide shown after the first right swipe answered with data.code 1. Its tvGo text only
     * dismisses it.
     */
    private void showRightSlideDialog() {
        try {
            final CustomResDialog dialog =
                    new CustomResDialog(mContext, R.layout.dlg_dashan_switch_right_slide);

            TextView tvGo = (TextView) dialog.findViewById(R.id.tvGo);

            tvGo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick( View v ) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();

            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Pairs with registerProfileReceiver in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(profileChangeReceiver);
    }

    /**
     * Listens for the "change_profileinfo_Send" action registered in registerProfileReceiver. A
     * matching intent leads to no action.
     */
    private BroadcastReceiver profileChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive( Context context, Intent intent ) {
            if (intent.getAction().equals(
                    "change_profileinfo_Send")) {
            }
        };
    };

    /**
     * Posts a FilterSwipedEvent of FILTER_TYPE_DASHAN carrying the current filterType before
     * closing. It is posted when at least one card was swiped, or without any swipe when
     * filterType is 1. For example, opening type 2 and leaving without swiping posts nothing.
     */
    @Override
    public void finish() {
    	if( hasSwiped ){	// 只有左右滑动过后才算
    		FilterSwipedEvent event = new FilterSwipedEvent();
            event.filterType = FilterSwipedEvent.FILTER_TYPE_DASHAN;
            event.typeCode = filterType;
            EventBus.getDefault().post(event);
    	}else if (filterType == 1) {
            FilterSwipedEvent event = new FilterSwipedEvent();
            event.filterType = FilterSwipedEvent.FILTER_TYPE_DASHAN;
            event.typeCode = filterType;
            EventBus.getDefault().post(event);
        }
        // Runs in every case, after any event has been posted.
        super.finish();
    }

    /**
     * Registered through mContext; onDestroy unregisters it.
     */
    private void registerProfileReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_profileinfo_Send");

        mContext.registerReceiver(profileChangeReceiver, filter);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, and unknown request codes, change nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_FILTER) {
                int filterType = 0;

                // The old filter is cleared before the new result is checked. If data is null,
                // filterParams stays empty and no reload happens until a later request.
                filterParams.clear();

                // 重新查询的时候从第一页开始
                pageNo = 1;

                // 获取筛选条件
                if (data != null) {

                    // Same handling as in onCreate: only the first map is used, the type defaults
                    // to 6, and a reload from page 1 happens only when a map is present.
                    ArrayList<Map<String, String>> filterList =
                            (ArrayList<Map<String, String>>) data.getSerializableExtra("resultData");

                    filterType =
                            data.getIntExtra("filterType", 6);

                    if (filterList != null && filterList.size() > 0) {
                        filterParams = filterList.get(0);
                        this.filterType = filterType;
                        this.filterName1 = buildFilterLabel(filterType , filterParams);
                        // 刷新界面
                        updateButtonsVisibility();

                        // 重新请求数据
                        loadMembers(true, filterType, 1,
                                pageNo, filterParams);
                    }
                }
            } else if (requestCode == REQUEST_CODE_PROFILE_EDIT) {
                // After a profile edit, the same filter and the current pageNo are requested
                // again, without resetting pageNo to 1.
                updateButtonsVisibility();

                // 重新请求数据
                loadMembers(true,
                        this.filterType,
                        1,
                        pageNo, filterParams);
            }
        }
    }

    /**
     * Builds the title as the type label followed by "+"-joined criteria. The criteria are chosen
     * per type: 1 uses job, industry, school and years; 2 uses corp and job; 3 uses job and years;
     * 4, 5 and 6 use school and major. A non-empty keywords value comes right after the label.
     * Each criterion shows its "不限" text when it is missing, empty, "0" or "不限".
     */
    public static String buildFilterLabel(int filterType , Map<String, String> filterParams ) {
        // Any type other than 1 to 6, such as 0, keeps this default. A null or empty map returns
        // the bare type label.
        String result = "人脉";

        if (filterType == TYPE_TALENT) {
            result = "人才";
        } else if (filterType == 2) {
            result = "同事";
        } else if (filterType == 3) {
            result = "同行";
        } else if (filterType == TYPE_SCHOOLMATE ||
                   filterType == 4 || 
                   filterType == 6) {
            result = "同学";
        }

        if (filterParams != null && filterParams.size() > 0) {
            String keywords = filterParams.get("keywords");
            String industry = filterParams.get("profession");
            String job = filterParams.get("jobType");
            String workYear = filterParams.get("experience");
            String corp = filterParams.get("corp");
            String school = filterParams.get("school");
            String major = filterParams.get("major");

            // Profession, jobType, experience and major are dictionary codes: a value that is not
            // a placeholder goes through Integer.valueOf, which throws NumberFormatException for
            // non-numeric text.
            if (industry == null || "".equals(industry) || "0".equals(industry) || "不限".equals(industry)) {
                industry = "行业不限";
            } else {
                industry = DictDataManager.getItemName(CytavoApp.getInstance(),
                        DictDataManager.DictType.INDUSTRY, Integer.valueOf(industry));
            }

            if (job == null || "".equals(job) || "0".equals(job) || "不限".equals(job)) {
                job = "职位不限";
            } else {
                job = DictDataManager.getItemName(CytavoApp.getInstance(),
                        DictDataManager.DictType.POSITION_FUNCTION, Integer.valueOf(job));
            }

            if (workYear == null || "".equals(workYear) || "0".equals(workYear) || "不限".equals(workYear)) {
                workYear = "经验不限";
            } else {
                workYear = DictDataManager.getItemName(CytavoApp.getInstance(),
                        DictDataManager.DictType.WORKYEAR, Integer.valueOf(workYear));
            }

            // Corp and school are shown as entered, with no dictionary lookup.
            if (corp == null || "".equals(corp) || "0".equals(corp) || "不限".equals(corp)) {
                corp = "公司不限";
            }

            if (school == null || "".equals(school) || "0".equals(school) || "不限".equals(school)) {
                school = "学校不限";
            }

            if (major == null || "".equals(major) || "0".equals(major) || "不限".equals(major)) {
                major = "专业不限";
            } else {
                major = DictDataManager.getItemName(CytavoApp.getInstance(),
                        DictDataManager.DictType.ASSETS_STU_MAJOR, Integer.valueOf(major));
            }
            
            // Example: type 2 with {keywords:"java", corp:"", jobType:"0"} gives
            // "同事+java+公司不限+职位不限". Without keywords it gives "同事+公司不限+职位不限".
            if (filterType == TYPE_TALENT) {
                if (keywords != null && !"".equals(keywords)) {
                    result = "人才" + "+" + keywords + "+" + job + "+" + industry + "+" + school + "+" + workYear;
                } else {
                    result = "人才" + "+" + job + "+" + industry + "+" + school + "+" + workYear;
                }
            } else if (filterType == 2) {
                if (keywords != null && !"".equals(keywords)) {
                    result = "同事" + "+" + keywords + "+" + corp + "+" + job;
                } else {
                    result = "同事" + "+" + corp + "+" + job;
                }                
            } else if (filterType == 3) {
                if (keywords != null && !"".equals(keywords)) {
                    result = "同行" + "+" + keywords + "+" + job + "+" + workYear;
                } else {
                    result = "同行" + "+" + job + "+" + workYear;
                }
            } else if (filterType == TYPE_SCHOOLMATE ||
                       filterType == 4 || 
                       filterType == 6) {
                if (keywords != null && !"".equals(keywords)) {
                    result = "同学" + "+" + keywords + "+" + school + "+" + major;
                } else {
                    result = "同学" + "+" + school + "+" + major;
                }                
            }
        }

        // Also used by onCreate and onActivityResult to set filterName1, which
        // updateButtonsVisibility shows in the title.
        return result;
    }
}
