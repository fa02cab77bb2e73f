/*
 * Main screen, where bottom radio buttons drive a tab host of five fragment tabs: chance, news,
 * square, message and me. It overrides hooks of BaseCytavoOfficialMainActivity, which supplies
 * tabHost, messageIndex and secondIndex. createTabButtons supplies the buttons, initTabs registers
 * the fragments, and selectTab maps a button id to a tab. prepareTabs and switchTab pop and push
 * ActivityStack page names for the tabs. Actions passed to onReceiveAction switch tabs, and the
 * chance, message and me fragments are looked up by tab tag to open panels, return menu views or
 * toggle the me layouts.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.bean.GetMeResponseBean;
import com.cytavo.official.bean.MessageNormalEvent;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.field.JobFieldSecretNewsContainerFragment;
import com.cytavo.official.fragments.ChanceCompanyFragment;
import com.cytavo.official.fragments.ChanceFragment;
import com.cytavo.official.fragments.ChanceXiaozhaoFragment;
import com.cytavo.official.fragments.DashanFragment;
import com.cytavo.official.fragments.DashanSwitchFragment;
import com.cytavo.official.fragments.LBSFragment;
import com.cytavo.official.fragments.MeFragment;
import com.cytavo.official.fragments.NewMessageFragment;
import com.cytavo.official.fragments.SquareFragment2;
import com.cytavo.official.receivers.PushMessageHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewCytavoOfficialMainActivity extends BaseCytavoOfficialMainActivity {

    /**
     * Tab tags used by tabHost, by the fragment lookups and by switchTab. initTabs adds no tab for
     * TAB_LBS.
     */
    public static final String TAB_SQUARE = "square";
    public static final String TAB_LBS = "lbs";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_CHANCE = "chance";
    public static final String TAB_NEWS = "news";
    public static final String TAB_ME = "me";

    /**
     * Intent extra read in onActivityResult for request 1000.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs only while the me tab is current, and fetchMeInfo runs only when HR is
        // enabled. This matches what selectTab does for the me button.
        if (TAB_ME.equals(tabHost.getCurrentTabTag())) {
            onResumeRefresh();
            onInviteUpdated();
            refreshCounts();
            if (UserTypeManager.getInstance().isHrEnabled()) {
                fetchMeInfo();
            }
        }
    }

    @Override
    public RadioButton[] createTabButtons() {
        RadioButton radioLbs = (RadioButton) findViewById(R.id.radio_lbs);
        RadioButton radioChance = (RadioButton) findViewById(R.id.radio_chance);
        RadioButton radioSquare = (RadioButton) findViewById(R.id.radio_square);
        RadioButton radioMessage = (RadioButton) findViewById(R.id.radio_message);
        RadioButton radioNews = (RadioButton) findViewById(R.id.radio_news);
        RadioButton radioMe = (RadioButton) findViewById(R.id.radio_me);
        // The lbs button is hidden and left out of the returned array. The array holds five
        // buttons in the same order as the tabs: chance, news, square, message, me.
        radioLbs.setVisibility(View.GONE);// 关闭lbs
        radioSquare.setVisibility(View.VISIBLE);// 显示广场
        return new RadioButton[]{
                radioChance, radioNews, radioSquare, radioMessage, radioMe
        };
    }

    @Override
    public void onReceiveAction(String action) {
        // Each branch changes the tab and checks the matching button so the two stay in step.
        // Unknown actions do nothing.
        if (action.equals("to_message_fragemt_action")) {
            tabHost.setCurrentTabByTag(TAB_MESSAGE);
            ((RadioButton) findViewById(R.id.radio_message)).setChecked(true);

        } else if (action.equals("to_message_fragemt_notify_action")) {
            // Same as the action above, but first sets messageIndex to 2.
            messageIndex = 2;
            tabHost.setCurrentTabByTag(TAB_MESSAGE);
            ((RadioButton) findViewById(R.id.radio_message)).setChecked(true);
        } else if (action.equals("to_me_fragemt_action")) {
            tabHost.setCurrentTabByTag(TAB_ME);
            ((RadioButton) findViewById(R.id.radio_me)).setChecked(true);
        }
    }

    @Override
    public void initTabs() {
        // One Bundle is passed to both the chance and message tabs. message_index is put into it
        // after the chance tab is added. Both keys hold the values of secondIndex and messageIndex
        // at the time initTabs runs.
        Bundle args = new Bundle();
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The built-in tab strip is hidden because the radio buttons from createTabButtons pick
        // the tabs, through selectTab.
        tabHost.getTabWidget().setVisibility(View.GONE);// 隐藏TabWidget

        // 机会
        args.putInt("mSecondIndex", secondIndex);
        TabHost.TabSpec chanceTab = tabHost.newTabSpec(TAB_CHANCE)
                .setIndicator(TAB_CHANCE);
        tabHost.addTab(chanceTab, ChanceFragment.class, args);
        // 资讯
        TabHost.TabSpec newsTab = tabHost.newTabSpec(TAB_NEWS).setIndicator(TAB_NEWS);
        tabHost.addTab(newsTab, JobFieldSecretNewsContainerFragment.class, null);
        // 广场
        TabHost.TabSpec squareTab = tabHost.newTabSpec(TAB_SQUARE).setIndicator(
                TAB_SQUARE);
        tabHost.addTab(squareTab, SquareFragment2.class, null);
        // 消息
        TabHost.TabSpec messageTab = tabHost.newTabSpec(TAB_MESSAGE).setIndicator(
                TAB_MESSAGE);
        args.putInt("message_index", messageIndex);
        tabHost.addTab(messageTab, NewMessageFragment.class, args);
        // 我
        TabHost.TabSpec meTab = tabHost.newTabSpec(TAB_ME).setIndicator(
                TAB_ME);
        tabHost.addTab(meTab, MeFragment.class, null);

        // Every change syncs the buttons again through selectTabByTag. Entering the message tab
        // also posts a MessageNormalEvent on the default EventBus.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tab) {
                selectTabByTag(tabHost.getCurrentTabTag());

                if (tab.equals(TAB_MESSAGE)) {
                    MessageNormalEvent eventBus = new MessageNormalEvent();
                    EventBus.getDefault().post(eventBus);
                }

            }
        });
    }

    @Override
    public void selectTab(int index) {
        // index is a radio button id, not a position. Every listed branch calls onInviteUpdated
        // after switching. The me branch also refreshes counts and, when HR is enabled, fetches me
        // info. Ids not listed are ignored.
        switch (index) {
            case R.id.radio_chance:
                tabHost.setCurrentTabByTag(TAB_CHANCE);
                onInviteUpdated();
                break;
            case R.id.radio_lbs:
                tabHost.setCurrentTabByTag(TAB_LBS);
                onInviteUpdated();
                break;
            case R.id.radio_me:
                tabHost.setCurrentTabByTag(TAB_ME);
                onInviteUpdated();
                refreshCounts();
                if (UserTypeManager.getInstance().isHrEnabled()) {
                    fetchMeInfo();
                }
                break;

            case R.id.radio_message:
                tabHost.setCurrentTabByTag(TAB_MESSAGE);
                onInviteUpdated();
                break;
            case R.id.radio_news:
                tabHost.setCurrentTabByTag(TAB_NEWS);
                onInviteUpdated();
                break;
            case R.id.radio_square:
                tabHost.setCurrentTabByTag(TAB_SQUARE);
                onInviteUpdated();
                break;
            default:
                break;
        }
    }

    @Override
    public void onExperienceChanged() {

    }

	/**
	 * Passes the response to the me fragment's counts. Nothing happens if the fragment, found by
	 * its tab tag, does not exist yet.
	 */
	@Override
    public void updateMeInfo(GetMeResponseBean response) {
        MeFragment fragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(TAB_ME);
		if (fragment != null) {
            fragment.updateCounts(response);
		}
	}

    /**
     * Removes the page name of every tab fragment class from ActivityStack, including classes with
     * no tab here, then calls DashanFragment.onTabsCleared. switchTab is the counterpart that
     * pushes the name for one tab.
     */
    @Override
    public void prepareTabs() {
        ActivityStack.getInstance().popPage(ChanceFragment.class.getSimpleName());
        ActivityStack.getInstance().popPage(ChanceCompanyFragment.class.getSimpleName());
        ActivityStack.getInstance().popPage(ChanceXiaozhaoFragment.class.getSimpleName());

        ActivityStack.getInstance().popPage(DashanFragment.class.getSimpleName());
        ActivityStack.getInstance().popPage(DashanSwitchFragment.class.getSimpleName());

        ActivityStack.getInstance().popPage(NewMessageFragment.class.getSimpleName());
        ActivityStack.getInstance().popPage(MeFragment.class.getSimpleName());
        ActivityStack.getInstance().popPage(LBSFragment.class.getSimpleName());
        ActivityStack.getInstance().popPage(SquareFragment2.class.getSimpleName());
        ActivityStack.getInstance().popPage(JobFieldSecretNewsContainerFragment.class.getSimpleName());

        DashanFragment.onTabsCleared();
    }

    @Override
    public void switchTab(String tabTag) {
        // Besides pushing a page name, chance also calls ChanceFragment.onTabSelected and news
        // calls DashanFragment.onTabSelected. Unknown tags push nothing.
        if (TAB_CHANCE.equals(tabTag)) {
            ActivityStack.getInstance().pushPage(ChanceFragment.class.getSimpleName());
            ChanceFragment.onTabSelected();
        } else if (TAB_LBS.equals(tabTag)) {
            ActivityStack.getInstance().pushPage(LBSFragment.class.getSimpleName());
        } else if (TAB_SQUARE.equals(tabTag)) {
            ActivityStack.getInstance().pushPage(SquareFragment2.class.getSimpleName());
        } else if (TAB_NEWS.equals(tabTag)) {
            ActivityStack.getInstance().pushPage(JobFieldSecretNewsContainerFragment.class.getSimpleName());
            DashanFragment.onTabSelected();
        } else if (TAB_MESSAGE.equals(tabTag)) {
            ActivityStack.getInstance().pushPage(NewMessageFragment.class.getSimpleName());
        } else if (TAB_ME.equals(tabTag)) {
            ActivityStack.getInstance().pushPage(MeFragment.class.getSimpleName());
        }
    }

    @Override
    public int getCurrentPageType() {
        // Returns the chance fragment's page type only while the chance tab is current and its
        // fragment exists; otherwise 0.
        if (TAB_CHANCE.equals(tabHost.getCurrentTabTag())) {
            ChanceFragment fragment =  getFragmentByTag(TAB_CHANCE, ChanceFragment.class);
            if ( fragment!= null) {
                return fragment.getCurrentPageType();
            }
        }
        return 0;
    }

    @Override
    public void openFeedTab() {
        // Switches to the chance tab and then calls openFeed on its fragment. If the fragment is
        // not found, nothing more happens.
        setCurrentTabByTag(TAB_CHANCE);
        ChanceFragment fragment =  getFragmentByTag(TAB_CHANCE, ChanceFragment.class);
        if (fragment != null) {
            fragment.openFeed();
        }
    }

    @Override
    public void openTalkTab() {
        // Same as openFeedTab, but calls openTalk on the chance fragment.
        setCurrentTabByTag(TAB_CHANCE);
        ChanceFragment fragment =  getFragmentByTag(TAB_CHANCE, ChanceFragment.class);
        if (fragment != null) {
            fragment.openTalk();
        }
    }

    @Override
    public View getContentView() {
        // Only the chance and message tabs return a menu layout. Any other tab, or a missing
        // fragment, gives null.
        if (TAB_CHANCE.equals(tabHost.getCurrentTabTag())) {
            ChanceFragment fragment =  getFragmentByTag(TAB_CHANCE, ChanceFragment.class);
            if (fragment != null) {
                return fragment.getMenuLayout();
            }
        } else if (TAB_MESSAGE.equals(tabHost.getCurrentTabTag())) {
            NewMessageFragment fragment =  getFragmentByTag(TAB_MESSAGE, NewMessageFragment.class);
            if (fragment != null) {
                return fragment.getMenuLayout();
            }
        }
        return null;
    }

    @Override
    public List<View> getTabViews() {
        // Collects the menu layouts of the chance and message fragments that exist, whatever the
        // current tab, so the list has zero, one or two views.
        List<View> list = new ArrayList<>();
        ChanceFragment fragment1 = getFragmentByTag(NewCytavoOfficialMainActivity.TAB_CHANCE, ChanceFragment.class);
        if (fragment1 != null) {
            list.add(fragment1.getMenuLayout());
        }
        NewMessageFragment fragment2 = getFragmentByTag(NewCytavoOfficialMainActivity.TAB_MESSAGE, NewMessageFragment.class);
        if (fragment2 != null) {
            list.add(fragment2.getMenuLayout());
        }
        return list;
    }

    @Override
    public void showMeEmpty(boolean isEmpty) {
        // With true, the network-error layout is shown and the normal and HR layouts are hidden.
        // With false, if the error layout exists but is not visible, the method returns without
        // changing anything. Otherwise it hides the error layout and shows the HR layout when HR
        // is enabled, or the normal layout if not. Each layout is null-checked on its own, and a
        // missing fragment means no change.
        MeFragment fragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(TAB_ME);
        if (isEmpty) {
            if (fragment != null) {
                if (fragment.getNetworkErrorLayout() != null) {
                    fragment.getNetworkErrorLayout().setVisibility(View.VISIBLE);
                }
                if (fragment.getNormalLayout() != null) {
                    fragment.getNormalLayout().setVisibility(View.GONE);
                }
                if (fragment.getHrLayout() != null) {
                    fragment.getHrLayout().setVisibility(View.GONE);
                }
            }
        } else {
            if (fragment != null) {
                if (fragment.getNetworkErrorLayout() != null) {
                    if (fragment.getNetworkErrorLayout().getVisibility() != View.VISIBLE) {
                        return;
                    }
                    fragment.getNetworkErrorLayout().setVisibility(View.GONE);
                }
                if (UserTypeManager.getInstance().isHrEnabled()) {
                    if (fragment.getHrLayout() != null) {
                        fragment.getHrLayout().setVisibility(View.VISIBLE);
                    }
                    if (fragment.getNormalLayout() != null) {
                        fragment.getNormalLayout().setVisibility(View.GONE);
                    }
                } else {
                    if (fragment.getNormalLayout() != null) {
                        fragment.getNormalLayout().setVisibility(View.VISIBLE);
                    }
                    if (fragment.getHrLayout() != null) {
                        fragment.getHrLayout().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled. With RESULT_OK the EXTRA_RESULT code is read and
        // treated as 0 when missing. Only code 0 runs PushMessageHandler.init again; codes 13, 8
        // and any other code are only logged. Any other result code logs a failure message.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                switch (data.getIntExtra(EXTRA_RESULT, 0)) {
                    case 0:
                        //解决错误成功
                        Log.i("huaweipush", "错误成功解决");
                        PushMessageHandler.getInstance(this).init();
                        break;
                    case 13:
                        //错误解决被用户取消
                        Log.i("huaweipush", "解决错误过程被用户取消");
                        break;
                    case 8:
                        //发生内部错误，重试可以解决
                        Log.i("huaweipush", "发生内部错误，重试可以解决");
                        break;
                    default:
                        Log.i("huaweipush", "未知返回码");
                        break;
                }
            } else {
                Log.i("huaweipush", "调用解决方案发生错误");
            }
        }

    }
}
