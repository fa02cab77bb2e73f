/*
 * Hosts two fragments, online-application positions and regular positions, in a ViewPager driven
 * by a TabHost. Tabs, tabTags and fragments are all added in the same order (online at 0, normal
 * at 1), so a tab id maps straight to a pager index. The "index" intent extra picks the starting
 * tab in onCreate and again in onNewIntent. When it is 1, the normal-positions fragment gets
 * from_notification set to true.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.adapters.FragmentListPagerAdapter;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.AppliesNormalFragment;
import com.cytavo.official.fragments.AppliesOnlineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab页面<br/>
 * 包含：网申职位、社招职位
 */
public class ApplyBackListStudentActivity extends BaseCustomTitleActivity {

    public static final String TAB_NORMAL = "appliesNormal";
    public static final String TAB_ONLINE = "appliesOnline";

    TabHost tabHost;

    View tabContent, backButton;

    ViewPager pager;

    /**
     * Tab tags in the order the tabs and fragments were added; indexOf turns a tab id into a pager
     * index.
     */
    List<String> tabTags = new ArrayList<String>();

    private AppPreferences settings;

    private AppPreferences settingsCache;

    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Tab to open, taken from the "index" extra; defaults to 0, the online tab.
     */
    private int startIndex = 0;

    private Bundle args;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.layout_applies);

        settings = AppPreferences.getInstance(ApplyBackListStudentActivity.this);

        if (getIntent() != null) {
            startIndex = getIntent().getIntExtra("index", 0);
        }

        initViews();
        setupListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);

        pager = (ViewPager) findViewById(R.id.pager);
        tabHost = (TabHost) findViewById(R.id.th);
        tabContent = findViewById(R.id.th_content);
        setupTabs();
    }

    private void setupTabs() {
        tabHost.setup();

        tabTags.clear();
        tabTags.add(TAB_ONLINE);
        tabTags.add(TAB_NORMAL);

        // Both tabs point at the same th_content view; the visible page is the ViewPager, switched
        // by the tab-change listener.
        tabHost.addTab(tabHost.newTabSpec(TAB_ONLINE).setIndicator(createTabIndicator("网申职位")).setContent(R.id.th_content));
        tabHost.addTab(tabHost.newTabSpec(TAB_NORMAL).setIndicator(createTabIndicator("社招职位")).setContent(R.id.th_content));

        // The tab is selected before setupListeners installs the change listener, so the pager is
        // moved explicitly further down.
        tabHost.setCurrentTab(startIndex);

        fragments.add(new AppliesOnlineFragment());
        fragments.add(new AppliesNormalFragment());

        Bundle bundle = new Bundle();
        // Index 1 is the normal-positions fragment, the one told whether it was opened from a
        // notification.
        bundle.putBoolean("from_notification", startIndex == 1);
        fragments.get(1).setArguments(bundle);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        pager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps the page that is not shown alive as well.
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(startIndex, true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            startIndex = intent.getIntExtra("index", 0);

            // getIntExtra defaults to 0, so this skip happens only when the sender passes -1; the
            // current tab then stays as it is.
            if (startIndex != -1) {
                // Updates in place the bundle set in setupTabs, since an already attached
                // fragment's arguments cannot be replaced.
                fragments.get(1).getArguments().putBoolean("from_notification", startIndex == 1);
                pager.setCurrentItem(startIndex, true);
                tabHost.setCurrentTab(startIndex);
            }
        }
    }

    @SuppressLint("InflateParams")
    private View createTabIndicator(String tabName) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View tabIndicator = inflater.inflate(R.layout.indicator_title_tab_applies, null);
        TextView title = (TextView) tabIndicator.findViewById(R.id.tvType);
        title.setText(tabName);
        return tabIndicator;
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                int index = tabTags.indexOf(tabId);
                // An unknown tag gives -1 and leaves the pager where it is.
                if (index != -1) {
                    pager.setCurrentItem(index, true);
                }
            }
        });
    }
}
