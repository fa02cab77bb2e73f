/*
 * Shows a received tab and an appraised tab, with a TabHost strip above a ViewPager of two
 * fragments. Both tabs point at the same th_content view, so the TabHost serves only as the tab
 * strip while the pager holds the pages. A tab change looks up its tag in tabTags and moves the
 * pager to that index, so tabTags and fragments must stay in the same order. A new intent can
 * select a page through its index extra.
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
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.MyAppraiseFragment;
import com.cytavo.official.fragments.MyReceivedFragment;

import java.util.ArrayList;
import java.util.List;

/**  
 * 评价  
 */
public class MyAppraiseActivity extends BaseCustomTitleActivity {
	
	View backButton;
	
	ViewPager pager;
	
	TabHost tabHost;
	
	View tabContent;
	
	public static final String  MY_RECEIVED_TAG="my_received";
	
	public static final String MY_APPRAISED_TAG="my_appraised";
	
	/**
	 * Its order must match fragments, because indexOf on a tag gives the pager page.
	 */
	List<String> tabTags=new ArrayList<String>();
	
	List<Fragment>  fragments=new ArrayList<Fragment>();
	
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applies);

		initViews();
		setListeners();
	}

	/**
	 * 设置控件
	 */
	private void initViews() {
		//底层返回键
		backButton=findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		
		pager = (ViewPager) findViewById(R.id.pager);
		tabHost = (TabHost) findViewById(R.id.th);
		tabContent=findViewById(R.id.th_content);
		initTabs();

	}

	private void initTabs() {
		// setup must come before addTab for a TabHost taken from the layout by id.
		tabHost.setup();
		tabTags.clear();
		tabTags.add(MY_RECEIVED_TAG);
		tabTags.add(MY_APPRAISED_TAG);
		//标签的选择在下面有监听
		tabHost.addTab(tabHost
				.newTabSpec(MY_RECEIVED_TAG)
				.setIndicator(createTabIndicator("我收到的"))
				.setContent(R.id.th_content));
		tabHost.addTab(tabHost
				.newTabSpec(MY_APPRAISED_TAG)
				.setIndicator(createTabIndicator("我评价的"))
				.setContent(R.id.th_content));
		// Runs before setListeners adds the tab listener, so it does not move the pager; the pager
		// is set to page 0 below.
		tabHost.setCurrentTab(currentIndex);
		
		fragments.add(new MyReceivedFragment());
		fragments.add(new MyAppraiseFragment());
		
		FragmentListPagerAdapter adapter=new FragmentListPagerAdapter(getSupportFragmentManager(),fragments);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0,true);
		adapter.notifyDataSetChanged();
		

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		if(intent!=null){
			// A missing extra gives 0, and -1 leaves both views unchanged.
			currentIndex = intent.getIntExtra("index", 0);
			if(currentIndex!=-1){
				pager.setCurrentItem(currentIndex,true);
				tabHost.setCurrentTab(currentIndex);
			}
		}
	}

	@SuppressLint("InflateParams")
	private View createTabIndicator(String title) {
		View indicator = LayoutInflater.from(MyAppraiseActivity.this).inflate(
				R.layout.indicator_title_tab_applies, null);
		((TextView) indicator.findViewById(R.id.tvType)).setText(title);
		return indicator;
	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAppraiseActivity.this.onBackPressed();
			}
		});
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				int index=tabTags.indexOf(tabId);
				// indexOf gives -1 for a tag that is not in tabTags, which leaves the pager where
				// it is.
				if(index!=-1){
					pager.setCurrentItem(index,true);
				}
				
			}
		});
	}

}
