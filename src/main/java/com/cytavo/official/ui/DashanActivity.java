/*
 * Shows two list fragments in a tab host whose own tab strip is hidden, with two custom title bars
 * acting as the tab switches. onCreate reads an optional "whichFragment" extra, looks up the
 * views, builds the tabs and then binds the click listeners. parseIntent must run before setupTabs
 * so the starting tab is known, and findViews must run before setupTabs because choosing the
 * starting tab also marks title views as selected. The title bars' selected state is set alongside
 * every tab change, so the highlighted title always matches the visible fragment.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.DashanInterestedInMeListFragment;
import com.cytavo.official.fragments.DashanSuccessListFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.FragmentTabHostEx;

public class DashanActivity extends BaseCustomTitleActivity {

    private LinearLayout llBack;

    private RelativeLayout rlTitleInterestedInMe;
    private TextView tvInterestedInMe;

    private RelativeLayout rlTitleAccostSuccess;
    private TextView tvAccostSuccess;

    private FrameLayout flDashanContainer;

    private FragmentTabHostEx tabhostDashan;
    /**
     * Each tag serves as both the tab spec tag and its indicator text, and the title click
     * listeners switch tabs by these same tags.
     */
    public static final String TAG_INTERESTED_IN_ME = "interested_in_me";
    public static final String TAG_ACCOST_SUCCESS = "accost_success";

    public RequestManager2 appState;
    /**
     * Defaults to the interested-in-me fragment's simple class name, which is the same form of
     * value that setupTabs compares against DashanSuccessListFragment's simple name.
     */
    private String currentFragment = DashanInterestedInMeListFragment.class.getSimpleName();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashan);
        ActivityStack.getInstance().pushActivity(this);
        appState = ((CytavoApp) getApplicationContext()).requestQueue;

        // 处理传入的参数
        parseIntent();

        findViews();
        setupTabs();
        bindListeners();
    }

    /**
     * 处理传入的参数
     */
    private void parseIntent() {
        Intent intent = getIntent();

        // The default is replaced only when the extra exists and passes the TextUtil.isEmpty
        // check, so a missing or empty extra opens the first tab.
        if (intent.getStringExtra("whichFragment") != null && !TextUtil.isEmpty(intent.getStringExtra("whichFragment"))) {
            currentFragment = intent.getStringExtra("whichFragment");
        }
    }

    /**
     * 查找控件
     */
    private void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        rlTitleInterestedInMe = (RelativeLayout) findViewById(R.id.rl_title_interested_in_me);
        tvInterestedInMe = (TextView) findViewById(R.id.tv_interested_in_me);

        rlTitleAccostSuccess = (RelativeLayout) findViewById(R.id.rl_title_accost_success);
        tvAccostSuccess = (TextView) findViewById(R.id.tv_accost_success);

        flDashanContainer = (FrameLayout) findViewById(R.id.fl_dashan_container);
        tabhostDashan = (FragmentTabHostEx) findViewById(R.id.tabhost_dashan);
    }

    /**
     * 设置Tabs
     */
    private void setupTabs() {
        // setup has to come before any addTab call, and it makes fl_dashan_container the view that
        // holds the active fragment.
        tabhostDashan.setup(this, getSupportFragmentManager(), R.id.fl_dashan_container);
        // The tab strip is hidden, so users can switch tabs only through the two title layouts.
        tabhostDashan.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec tabInterestedInMe = tabhostDashan.newTabSpec(TAG_INTERESTED_IN_ME).setIndicator(TAG_INTERESTED_IN_ME);
        // Tabs are indexed in the order they are added: this one is index 0 and the accost-success
        // tab is index 1, which setCurrentTab below relies on.
        tabhostDashan.addTab(tabInterestedInMe, DashanInterestedInMeListFragment.class, null);
        TabHost.TabSpec tabAccostSuccess = tabhostDashan.newTabSpec(TAG_ACCOST_SUCCESS).setIndicator(TAG_ACCOST_SUCCESS);
        tabhostDashan.addTab(tabAccostSuccess, DashanSuccessListFragment.class, null);
        // 设置指定选中哪个fragemnt
        if (currentFragment != null) {
            // For example, "DashanSuccessListFragment" opens tab 1, while any other value,
            // including an unknown name, falls through to tab 0.
            if (DashanSuccessListFragment.class.getSimpleName().equals(currentFragment)) {
                tabhostDashan.setCurrentTab(1);
                rlTitleAccostSuccess.setSelected(true);
                rlTitleInterestedInMe.setSelected(false);
                tvAccostSuccess.setSelected(true);
                tvInterestedInMe.setSelected(false);
            } else {
                tabhostDashan.setCurrentTab(0);
                rlTitleInterestedInMe.setSelected(true);
                rlTitleAccostSuccess.setSelected(false);
                tvInterestedInMe.setSelected(true);
                tvAccostSuccess.setSelected(false);
            }
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back bar behaves exactly like the system back key.
                onBackPressed();
            }
        });
        rlTitleInterestedInMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the same selected states as the tab-0 branch of setupTabs before switching
                // tabs, so the title highlight matches the visible fragment.
                rlTitleInterestedInMe.setSelected(true);
                rlTitleAccostSuccess.setSelected(false);
                tvInterestedInMe.setSelected(true);
                tvAccostSuccess.setSelected(false);
                tabhostDashan.setCurrentTabByTag(TAG_INTERESTED_IN_ME);
            }
        });
        rlTitleAccostSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the tab-1 branch of setupTabs: this title is highlighted and the other
                // cleared before switching to the success list.
                rlTitleAccostSuccess.setSelected(true);
                rlTitleInterestedInMe.setSelected(false);
                tvAccostSuccess.setSelected(true);
                tvInterestedInMe.setSelected(false);
                tabhostDashan.setCurrentTabByTag(TAG_ACCOST_SUCCESS);
            }
        });
    }

    public void onEventMainThread(BaseResponse response) {
        // Only responses whose request parameters name this activity's class get past this check.
        if (this.getClass() != response.requestParams.clazz) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from ActivityStack, balancing the push made in onCreate.
        ActivityStack.getInstance().popActivity(this);
    };
}
