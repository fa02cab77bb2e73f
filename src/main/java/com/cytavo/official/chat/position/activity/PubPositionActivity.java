/*
 * Hosts three position-editing fragments (full-time, internship, part-time) in a segmented tab. It
 * selects the tab from KEY_POSITION_KIND and gives the launching intent's extras only to that
 * tab's fragment. The bottom-bar buttons pass their clicks to the current tab's fragment through
 * PositionFragmentCallback. Which bottom bar is visible is first set from the KEY_BTN_TEXT,
 * KEY_SHOW_REFRESH and KEY_REFRESH_LIMIT extras, and later changed by EventBus events.
 * Registration with EventBus happens in onStart and is removed in onDestroy.
 */
package com.cytavo.official.chat.position.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.widget.tablayout.SegmentTabLayout;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.position.bean.event.ChangePubPositionBottomButtonEvent;
import com.cytavo.official.chat.position.fragment.PositionFragmentCallback;
import com.cytavo.official.chat.position.fragment.PositionPubFullTimeFragment;
import com.cytavo.official.chat.position.fragment.PositionPubInternshipFragment;
import com.cytavo.official.chat.position.fragment.PositionPubParttimeFragment;
import com.cytavo.official.eventbus.ShowPubPositionBtnEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 发布职位
 */
public class PubPositionActivity extends BaseActivity {

    private ImageView backButton;
    private SegmentTabLayout tabLayout;
    private RelativeLayout pubLayout;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Order must match the fragments list, tab index 0, 1, 2.
     */
    private String[] tabTitles = {"全职", "实习", "兼职"};
    private ImageView pubIcon;
    private TextView pubText;
    private TextView titleText;
    private String buttonText;
    /**
     * Set from extras once; while false, ChangePubPositionBottomButtonEvent does nothing.
     */
    private boolean showRefresh;

    private boolean refreshLimit;
    private TextView refreshLimitText;
    private LinearLayout saveAndRefreshLayout;
    private LinearLayout saveLayout;
    private LinearLayout saveRefreshLayout;
    public static final String KEY_POSITION_KIND = "INTENT_KEY_POSITION_KIND";
    public static final String KEY_POSITION_IMPORT_ID = "INTENT_KEY_POSITION_IMPORT_ID";
    public static final String KEY_POSITION_TEMPLATE_ID = "INTENT_KEY_POSITION_TEMPLATE_ID";
    public static final String KEY_POSITION_JOB_ID = "INTENT_KEY_POSITION_JOB_ID";

    public static final String KEY_POSITION_ITEM = "INTENT_KEY_POSITION_ITEM";
    public static final String KEY_POSITION_ITEM_LOCATION = "INTENT_KEY_POSITION_ITEM_LOCATION";
    public static final String KEY_BTN_TEXT = "INTENT_KEY_BTN_TEXT";
    public static final String KEY_SHOW_REFRESH = "INTENT_KEY_SHOW_REFRESH";
    public static final String KEY_REFRESH_LIMIT = "INTENT_KEY_REFRESH_LIMIT";
    public static final String KEY_FROM = "INTENT_KEY_FROM";
    /**
     * The kind values 1, 3 and 4 are not tab indexes; initViews maps them to tabs 0, 1 and 2. They
     * are also compared with SimpleJobInfoBean.kind in the template list.
     */
    public static final int KIND_FULL_TIME = 1;
    public static final int KIND_INTERNSHIP = 3;
    public static final int KIND_PART_TIME = 4;
    public static final String TAG = "PubPositionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_position2);
        initViews();
        initClickListeners();
    }

    private void initViews() {
        // With no kind in the intent, the full-time tab is used.
        int kind = getIntent().getIntExtra(KEY_POSITION_KIND, KIND_FULL_TIME);
        fragments.add(new PositionPubFullTimeFragment());
        fragments.add(new PositionPubInternshipFragment());
        fragments.add(new PositionPubParttimeFragment());
        backButton = (ImageView) findViewById(R.id.iv_back);
        pubLayout = (RelativeLayout) findViewById(R.id.rl_pub);
        pubIcon = (ImageView) findViewById(R.id.iv_pub);
        pubText = (TextView) findViewById(R.id.tv_pub);
        titleText = (TextView) findViewById(R.id.tv_title);
        tabLayout = (SegmentTabLayout) findViewById(R.id.segment_tab_layout);
        // The fragments must already be in the list here; fl_change is the container they are
        // shown in.
        tabLayout.setTabData(tabTitles, this, R.id.fl_change, fragments);
        saveAndRefreshLayout = (LinearLayout) findViewById(R.id.layout_save_and_refresh);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        saveRefreshLayout = (LinearLayout) findViewById(R.id.ll_save_and_refresh);
        refreshLimitText = (TextView) findViewById(R.id.tv_refresh_limit);

        // The same Bundle is given as arguments to the selected fragment and read below for the
        // button options.
        Bundle extras = getIntent().getExtras();
        // A kind other than the three known ones selects no tab, gives no fragment its arguments
        // and leaves the title unset.
        if (KIND_FULL_TIME == kind) {
            tabLayout.setCurrentTab(0);
            fragments.get(0).setArguments(extras);
            titleText.setText("全职职位");
        } else if (KIND_INTERNSHIP == kind) {
            tabLayout.setCurrentTab(1);
            fragments.get(1).setArguments(extras);
            titleText.setText("实习职位");
        } else if (KIND_PART_TIME == kind) {
            tabLayout.setCurrentTab(2);
            fragments.get(2).setArguments(extras);
            titleText.setText("兼职职位");
        }


        buttonText = extras.getString(KEY_BTN_TEXT);
        showRefresh = extras.getBoolean(KEY_SHOW_REFRESH, false);
        refreshLimit = extras.getBoolean(KEY_REFRESH_LIMIT, false);

        // Only the exact value "save" swaps the publish icon and label for the save ones.
        if ("save".equals(buttonText)) {
            pubIcon.setImageResource(R.drawable.icon_baocun);
            pubText.setText("保 存");
        }

        // showRefresh replaces the single publish button with the save/save-and-refresh bar.
        // refreshLimit then also hides the save-and-refresh button and the limit text.
        if (showRefresh) {
            pubLayout.setVisibility(View.GONE);
            saveAndRefreshLayout.setVisibility(View.VISIBLE);

            if (refreshLimit) {
                saveRefreshLayout.setVisibility(View.GONE);
                refreshLimitText.setVisibility(View.GONE);
            }
        }
    }

    private void initClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards the index before reading the current tab's fragment. A fragment that does
                // not implement the callback ignores the click.
                if (fragments == null || fragments.size() <= 0 || tabLayout.getCurrentTab() >= fragments.size()) {
                    return;
                }
                Fragment fragment = fragments.get(tabLayout.getCurrentTab());
                // The back-arrow click is forwarded to onSearchTalent of the current fragment.
                if (fragment instanceof PositionFragmentCallback) {
                    ((PositionFragmentCallback) fragment).onSearchTalent();
                }
            }
        });

        // pubLayout and saveLayout both call onRefresh; only saveRefreshLayout calls onPublish.
        pubLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fragments == null || fragments.size() <= 0 || tabLayout.getCurrentTab() >= fragments.size()) {
                    return;
                }
                Fragment fragment = fragments.get(tabLayout.getCurrentTab());
                if (fragment instanceof PositionFragmentCallback) {
                    ((PositionFragmentCallback) fragment).onRefresh();
                }
            }
        });


        saveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fragments == null || fragments.size() <= 0 || tabLayout.getCurrentTab() >= fragments.size()) {
                    return;
                }
                Fragment fragment = fragments.get(tabLayout.getCurrentTab());
                if (fragment instanceof PositionFragmentCallback) {
                    ((PositionFragmentCallback) fragment).onRefresh();
                }
            }
        });

        saveRefreshLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fragments == null || fragments.size() <= 0 || tabLayout.getCurrentTab() >= fragments.size()) {
                    return;
                }
                Fragment fragment = fragments.get(tabLayout.getCurrentTab());
                if (fragment instanceof PositionFragmentCallback) {
                    ((PositionFragmentCallback) fragment).onPublish();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePubPositionBottomButtonEvent event) {
        // Ignored unless showRefresh was set. canRefresh shows the save-and-refresh button and
        // hides the limit text; otherwise the reverse.
        if (showRefresh) {
            pubLayout.setVisibility(View.GONE);
            saveAndRefreshLayout.setVisibility(View.VISIBLE);
            if (event.canRefresh) {
                saveRefreshLayout.setVisibility(View.VISIBLE);
                refreshLimitText.setVisibility(View.GONE);
            } else {
                saveRefreshLayout.setVisibility(View.GONE);
                refreshLimitText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to view, and EventBus throws if the same
        // subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered only here, so events are still delivered while the activity is stopped.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showPubButton() {
        pubLayout.setVisibility(View.VISIBLE);
        saveAndRefreshLayout.setVisibility(View.GONE);
    }

    public void showSaveButton() {
        pubLayout.setVisibility(View.GONE);
        saveAndRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowPubPositionBtnEvent event) {
        // Type 1 shows the save bar and type 2 the publish button; any other type hides both.
        if (event == null) return;
        if (event.type == 1) {
            showSaveButton();
        } else if (event.type == 2) {
            showPubButton();
        } else {
            pubLayout.setVisibility(View.GONE);
            saveAndRefreshLayout.setVisibility(View.GONE);
        }
    }
}
