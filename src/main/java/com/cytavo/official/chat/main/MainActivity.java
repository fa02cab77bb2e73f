package com.cytavo.official.chat.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.ConversationsFragment;
import com.cytavo.official.chat.main.conversation.bean.ConversationsHelper;
import com.cytavo.official.chat.main.flash.FlashInterviewMainFragment;
import com.cytavo.official.chat.main.me.MeFragment;
import com.cytavo.official.chat.main.subscribe.SubscribesFragment;
import com.cytavo.official.chat.main.talent.TalentContainerFragment;
import com.cytavo.official.chat.main.talent.TalentsFragment;
import com.cytavo.official.chat.push.PushRouter;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

/**
 * The main screen: a tab host whose tab set follows the identity. A job seeker (identity 1) gets
 * home, subscriptions, messages and me; a recruiter (identity 2) gets home, talents, messages and me.
 * Tabs are addressed by index: 0 is the message tab (also the default route), getHomeTabIndex() the
 * home tab, 2 the side's own tab (subscriptions or talents), 3 me. The "mIndex" extra selects the
 * tab; without it the tab last shown (AppPreferences tabhost index) comes back. A notification's
 * extras are handed to PushRouter.
 */
public class MainActivity extends BaseActivity implements
        SubscribesFragment.OnUriSelectedListener,
        ConversationsFragment.ConversationListener,
        MeFragment.OnTabSelectListener2,
        TalentContainerFragment.OnFragmentInteractionListener,
        TalentsFragment.OnNoJobListener {

    public static final String EXTRA_FROM_NOTIFICATION = "com.cytavo.official.from.notification";
    public static final String EXTRA_PUSH_BEAN = "LastPushMessageResponseBean";
    public static final String EXTRA_INDEX = "mIndex";

    public static final int TAB_MESSAGE = 0;
    public static final int TAB_HOME = 1;
    /** The side's own tab: subscriptions for a job seeker, talents for a recruiter. */
    public static final int TAB_SIDE = 2;
    public static final int TAB_ME = 3;

    /** The tabs in the order the bar shows them. */
    private static final int[] BAR_ORDER = {TAB_HOME, TAB_SIDE, TAB_MESSAGE, TAB_ME};

    private RadioGroup tabBar;
    private int tabIdentity;
    private int currentIndex = -1;
    private long lastBackPressTime;

    public static int getHomeTabIndex() {
        return TAB_HOME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (RadioGroup) findViewById(R.id.main_tab_bar);
        buildTabs(currentIdentity());

        int index = AppPreferences.getInstance(this).getTabhostIndex();
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra(EXTRA_INDEX, index);
            if (intent.getBooleanExtra("from_register", false)) {
                index = TAB_HOME;
            }
        }
        selectTabIndex(index);
        dispatchNotification(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_INDEX)) {
            selectTabIndex(intent.getIntExtra(EXTRA_INDEX, TAB_MESSAGE));
        }
        dispatchNotification(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tabs are built again in onCreate; restored copies would stand beside them.
        outState.remove("android:support:fragments");
    }

    private int currentIdentity() {
        return CytavoApp.getInstance().getIdentity() == 2 ? 2 : 1;
    }

    private void dispatchNotification(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            return;
        }
        Object bean = intent.getSerializableExtra(EXTRA_PUSH_BEAN);
        // Handled once: a later onNewIntent or re-creation must not route the same push again.
        intent.removeExtra(EXTRA_FROM_NOTIFICATION);
        if (bean instanceof LastPushMessageResponseBean) {
            PushRouter.create().dispatchPush((LastPushMessageResponseBean) bean, this);
        }
    }

    /** Builds the tab bar for an identity, dropping the tabs of the other side. */
    private void buildTabs(int identity) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int index : BAR_ORDER) {
            Fragment old = fm.findFragmentByTag(tagOf(index));
            if (old != null) {
                ft.remove(old);
            }
        }
        ft.commitNowAllowingStateLoss();
        tabIdentity = identity;
        currentIndex = -1;

        tabBar.setOnCheckedChangeListener(null);
        tabBar.clearCheck();
        tabBar.removeAllViews();
        for (int index : BAR_ORDER) {
            RadioButton button = new RadioButton(this);
            button.setId(buttonId(index));
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setText(labelOf(index));
            tabBar.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int index : BAR_ORDER) {
                    if (buttonId(index) == checkedId) {
                        showTab(index);
                    }
                }
            }
        });
    }

    private static int buttonId(int index) {
        return 0x1000 + index;
    }

    private String tagOf(int index) {
        switch (index) {
            case TAB_HOME:
                return "home";
            case TAB_SIDE:
                return "side";
            case TAB_MESSAGE:
                return "message";
            default:
                return "me";
        }
    }

    private String labelOf(int index) {
        switch (index) {
            case TAB_HOME:
                return "首页";
            case TAB_SIDE:
                return tabIdentity == 2 ? "人才" : "订阅";
            case TAB_MESSAGE:
                return "消息";
            default:
                return "我的";
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_HOME:
                return new FlashInterviewMainFragment();
            case TAB_SIDE:
                return tabIdentity == 2 ? new TalentContainerFragment() : new SubscribesFragment();
            case TAB_MESSAGE:
                return ConversationsFragment.newInstance(1);
            default:
                return new MeFragment();
        }
    }

    /** Selects a tab by index; an index outside the tab set selects the message tab. */
    private void selectTabIndex(int index) {
        if (index < TAB_MESSAGE || index > TAB_ME) {
            index = TAB_MESSAGE;
        }
        if (tabBar.getCheckedRadioButtonId() == buttonId(index)) {
            showTab(index);
        } else {
            tabBar.check(buttonId(index));
        }
    }

    private void showTab(int index) {
        if (index == currentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int other : BAR_ORDER) {
            Fragment f = fm.findFragmentByTag(tagOf(other));
            if (f != null && other != index) {
                ft.hide(f);
            }
        }
        Fragment target = fm.findFragmentByTag(tagOf(index));
        if (target == null) {
            ft.add(R.id.main_tab_content, newTab(index), tagOf(index));
        } else {
            ft.show(target);
        }
        ft.commitNowAllowingStateLoss();
        currentIndex = index;
        AppPreferences.getInstance(this).setTabhostIndex(index);
    }

    /** The index of the tab shown now. */
    public int getCurrentTabIndex() {
        return currentIndex;
    }

    /** The identity whose tab set is shown. */
    public int getTabIdentity() {
        return tabIdentity;
    }

    public void switchToHomeTab() {
        selectTabIndex(TAB_HOME);
    }

    /** Only the job seeker's tab set has the subscriptions tab. */
    public void switchToSubscribeTab() {
        if (tabIdentity == 1) {
            selectTabIndex(TAB_SIDE);
        }
    }

    public void switchToMessageTab() {
        selectTabIndex(TAB_MESSAGE);
    }

    /**
     * MeFragment calls this with the new identity (1 or 2) after an identity switch: the tab set is
     * rebuilt for that side and the me tab shows again.
     */
    @Override
    public void selectTab(int position, boolean now) {
        final int identity = position == 2 ? 2 : 1;
        Runnable rebuild = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (identity != tabIdentity) {
                    buildTabs(identity);
                }
                selectTabIndex(TAB_ME);
            }
        };
        if (now) {
            rebuild.run();
        } else {
            tabBar.post(rebuild);
        }
    }

    @Override
    public void onConversationSelected(ConversationsHelper.Conversation conversation) {
        if (conversation == null || TextUtil.isEmpty(conversation.id)) {
            return;
        }
        ChatActivity.openChatAfterPayCheck(this, TextUtil.parseIntSafe(conversation.id));
    }

    /** A link chosen in a tab opens as the app's own links do (SplashActivity takes VIEW intents). */
    @Override
    public void onUriSelected(Uri uri) {
        openUri(uri);
    }

    @Override
    public void onInteraction(Uri uri) {
        openUri(uri);
    }

    private void openUri(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(getPackageName());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /** The talents tab shows its own no-position state; the host has nothing to change. */
    @Override
    public void onNoJobStateChanged(int state) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two Back presses within two seconds leave the app.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastFactory.showToast(this, getResources().getString(R.string.quit_tips));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            CytavoApp.getInstance().reportAppStatus(4);
        }
        return super.onKeyDown(keyCode, event);
    }
}
