/*
 * Hosts the module's two fragment tabs, home and me, in a tab host whose own tab widget is hidden;
 * a radio group drives tab switching instead, and a separate image opens the ask-questions screen.
 * A static field exposes the latest created instance. onNewIntent can bring the user to the home
 * tab and select one of its sub-tabs, based on an int extra. Activity results are passed on to
 * ShareUtil.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.fragments.ZdHomePageFragment;
import com.cytavo.official.fragments.ZdMeFragment;
import com.cytavo.official.widget.FragmentTabHostEx;

/**
 * 职答模块主界面(首页 我的)
 */
public class ZhiDaMainActivity extends BaseCustomTitleActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Only two tabs are added, tagged TAG_HOME_PAGE and TAG_ME; the radio group, not the tab
     * widget, selects between them.
     */
    public FragmentTabHostEx tabHost;

    public static final String TAG_HOME_PAGE = "zdhomepage";

    public static final String TAG_QUESTIONS = "zdquestions";

    public static final String TAG_ME = "zdme";

    private RadioGroup radioGroup;

    private RadioButton[] tabButtons;

    private ImageView questionsImage;
    
    private RadioButton homeRadio;
    
    private RadioButton questionsRadio;
    
    private RadioButton meRadio;

    
    //当前选择的tab index 默认为0， 即首页
    private int selectedIndex = 0;
    
    /**
     * Set from the "mSecondIndex" extra in onNewIntent; 1 or 2 picks a home sub-tab, and -1 means
     * the extra was absent.
     */
    private int secondIndex;

    /**
     * This holds the most recently created instance until it is destroyed. getInstance returns
     * null until onCreate has run.
     */
    private static ZhiDaMainActivity instance;

    public static ZhiDaMainActivity getInstance() {
        return instance;
    }

    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhida_main);
        instance = this;
        initViews();
        bindListeners();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        tabHost = (FragmentTabHostEx) findViewById(R.id.tab_host);
        questionsImage = (ImageView) findViewById(R.id.zd_questions_image);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        homeRadio = (RadioButton) findViewById(R.id.zd_homepage);//首页
        questionsRadio = (RadioButton) findViewById(R.id.zd_questions);//问题
        meRadio = (RadioButton) findViewById(R.id.zd_me);//我的
        
        setupTabs();
    }

    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        questionsImage.setOnClickListener(this);
    }

    private void setupTabs() {
        // Index order matters: index 0 is the home button, which both the default selection and
        // switchToHomeTab check.
        tabButtons = new RadioButton[] {
                homeRadio, questionsRadio, meRadio 
        };
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        tabHost.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec tabSpec;

        //首页
        tabSpec = tabHost.newTabSpec(TAG_HOME_PAGE).setIndicator(TAG_HOME_PAGE);
        tabHost.addTab(tabSpec, ZdHomePageFragment.class, null);

        //我的
        tabSpec = tabHost.newTabSpec(TAG_ME).setIndicator(TAG_ME);
        tabHost.addTab(tabSpec, ZdMeFragment.class, null);
        
        //默认选择首页
        tabButtons[selectedIndex].setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The questions button has no case here, so checking it leaves the current tab unchanged.
        switch (checkedId) {
            case R.id.zd_homepage:// 首页
                tabHost.setCurrentTabByTag(TAG_HOME_PAGE);
                break;
            case R.id.zd_me:// 我的
                tabHost.setCurrentTabByTag(TAG_ME);
                break;
            default:
                break;
        }
    }
    
    /**
     * 切换到首页
     */
    public void switchToHomeTab(){
        tabHost.setCurrentTabByTag(ZhiDaMainActivity.TAG_HOME_PAGE);
        // Checking radio 0 fires onCheckedChanged, which selects the home tab again.
        if(tabHost.getCurrentTab() < tabButtons.length){
            tabButtons[0].setChecked(true);
        }
        ZdHomePageFragment homePageFragment = getFragmentByTag(ZhiDaMainActivity.TAG_HOME_PAGE, ZdHomePageFragment.class);
        if(homePageFragment != null){
            // The sub-tab is chosen from the secondIndex saved by onNewIntent: 2 selects the third
            // sub-tab and 1 selects the second.
            if (secondIndex == 2) {
                homePageFragment.selectThirdSubTab();
            } else if(secondIndex == 1){
                homePageFragment.selectSecondSubTab();
            }
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            secondIndex = intent.getIntExtra("mSecondIndex", -1);
            // Any other value, including the -1 default, leaves the current tab alone.
            if (secondIndex == 2 || secondIndex == 1) {
                //切换到首页
                switchToHomeTab();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zd_questions_image:// 提问
                // 进入提问页面
                Intent intent = new Intent(this, ZdAskQuestionsToPersonActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 获取应用程序存放声音目录
     */
    public static String getSoundDir() {
        // Builds a per-user path ending in a slash, so file names can be appended directly; for
        // user id 42 the result ends in "/appfiles/42/sound/".
        return Environment.getExternalStorageDirectory().getPath() + "/appfiles/"
                + CytavoApp.getCurrentUserId() + "/sound/";
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance, so destroying an
        // older instance does not null a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult3(this, requestCode, resultCode, data);
    }
}
