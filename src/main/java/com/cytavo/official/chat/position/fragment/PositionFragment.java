/*
 * Hosts four child list fragments in a ViewPager with titled tabs, plus a publish button and an
 * authorization banner. On each resume it reads the activity intent to pick the starting tab.
 * EventBus events switch to the first tab, refresh the banner, or request the pre-choose type
 * again. Child fragments call isAuthorizeTipVisible so their own tips stay hidden while the banner
 * shows.
 */
package com.cytavo.official.chat.position.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.business.widget.tablayout.SlidingTabLayout;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.point.bean.event.DailyMissionEvent;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.adapter.TabPagerAdapter;
import com.cytavo.official.chat.position.bean.event.ShowOrHidePositionTipsEvent;
import com.cytavo.official.chat.position.bean.event.ShowPositionTipsEvent;
import com.cytavo.official.chat.position.bean.event.SwitchToPositionReleasedEvent;
import com.cytavo.official.fragments.NewBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职位管理Fragment
 * 包含：发布中；待发布；已停止；审核未通过 四个子Fragment
 */
public class PositionFragment extends NewBaseFragment {

    public static final String TAG = "PositionFragment";

    public static final String TAB_RELEASED = "released";
    public static final String TAB_TO_BE_RELEASED = "to_be_released";
    public static final String TAB_STOPPED = "stoped";
    public static final String TAB_AUDIT_FAILED = "audit_failed";

    // 滑动标签页控件
    private SlidingTabLayout tabLayout;
    // 分页控件
    private ViewPager viewPager;

    // 发布职位按钮
    private Button publishButton;

    // ViewPage 的适配器
    private TabPagerAdapter pagerAdapter;
    // 子Fragment列表
    private List<Fragment> fragments = new ArrayList<Fragment>();

    // 界面顶部搜索按钮
    private ImageView searchIcon;
    // 界面顶部标题
    private TextView titleView;

    private TextView hrAuthorizeTipText;
    private int currentIndex = 0;
    /**
     * This starts as a class simple name; selectTabFromIntent overwrites it with the intent's
     * positionTab extra, which may be null.
     */
    private String currentTabName = "PositionReleasedFragment";

    private View authorizeTipView;

    /**
     * authorizeTipView is assigned in initViews, so callers must wait until onCreate has run.
     */
    public boolean isAuthorizeTipVisible() {
        return authorizeTipView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_position);
        initViews();
        bindListeners();
        // requestPreChoose runs after the views are built, so the banner widgets exist when later
        // auth events update them.
        requestPreChoose();
    }

    /**
     * 根据Intent选择进入时的tab页面
     */
    @Override
    public void onResume() {
        super.onResume();
        selectTabFromIntent();
    }

    /**
     * A tab is chosen only when mIndex is 1 and positionTab matches a child's simple name.
     * Example: mIndex 1 with "PositionStoppedFragment" selects page 2. A null or unknown name
     * leaves the current page. This runs on every resume.
     */
    private void selectTabFromIntent() {
        if (getActivity() != null) {
            currentIndex = getActivity().getIntent().getIntExtra("mIndex", 0);
            currentTabName = getActivity().getIntent().getStringExtra("positionTab");
            if (currentIndex == 1) {
                if (PositionReleasedFragment.class.getSimpleName().equals(currentTabName)) {
                    viewPager.setCurrentItem(0);
                } else if (PositionToBeReleasedFragment.class.getSimpleName().equals(currentTabName)) {
                    viewPager.setCurrentItem(1);
                } else if (PositionStoppedFragment.class.getSimpleName().equals(currentTabName)) {
                    viewPager.setCurrentItem(2);
                } else if (PositionAuditFailedFragment.class.getSimpleName().equals(currentTabName)) {
                    viewPager.setCurrentItem(3);
                }
            }
        }
    }

    // 初始化View
    private void initViews() {
        titleView = (TextView) findView(R.id.tv_title);
        searchIcon = (ImageView) findView(R.id.iv_search);
        titleView.setText(R.string.position_management);

        authorizeTipView = findView(R.id.view_authorize_tip);
        hrAuthorizeTipText = (TextView) findView(R.id.tv_hr_authorize_tip);

        tabLayout = (SlidingTabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        publishButton = (Button) findView(R.id.ll_position_manager_pub);

        // The order added here sets each page index, and it must match both the title array below
        // and the mapping in selectTabFromIntent.
        fragments.add(new PositionReleasedFragment());
        fragments.add(new PositionToBeReleasedFragment());
        fragments.add(new PositionStoppedFragment());
        fragments.add(new PositionAuditFailedFragment());
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);

        // A limit of 4 covers the other three pages, so every child stays created and keeps its
        // list and its event subscriptions while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, new String[]{"发布中", "待发布", "已停止", "审核未通过"});
    }

    // 绑定监听器
    private void bindListeners() {
        // 搜索按钮监听器
        searchIcon.setOnClickListener(new View.OnClickListener() {
            // The search icon has an empty listener, so tapping it does nothing.
            @Override
            public void onClick(View v) {
            }
        });

        // 发布按钮监听器
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开发布对话框
                PositionDialogs.startPublish(getActivity());
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchToPositionReleasedEvent event) {
        // Posting defers the page switch to the ViewPager's message queue instead of calling it
        // directly in the event handler.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DailyMissionEvent event) {
        // Only mission code 3 switches to the first tab; every other code is ignored.
        if (3 == event.missionCode) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(0);
                }
            });
        }
    }

    /**
     * 授权信息的悬浮tip, 与职位悬浮tip互斥
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthorizeStatus.AuthStatusEvent event) {
        // The banner is updated first. When authorized, the posted ShowPositionTipsEvent makes
        // PositionAuditFailedFragment hide its own tip, so the two never overlap.
        AuthorizeStatus.handleYellowBanner(authorizeTipView, hrAuthorizeTipText);
        InviteNewPopManager.getInstance().onAuthStatus(context, event);
        if (AuthorizeStatus.hasAuthorized()) {
            EventBus.getDefault().post(new ShowPositionTipsEvent());
        }
    }

    private void requestPreChoose() {
        AuthorizeStatus.requestPreChooseType(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowOrHidePositionTipsEvent event) {
        // 为了重新请求数据
        requestPreChoose();
    }

}
