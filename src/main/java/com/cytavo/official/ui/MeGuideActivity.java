/*
 * Shows the me_guide_layout screen, and a tap on its root view finishes it.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;

import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;

/**
 * 我的引导页面
 *
 */
public class MeGuideActivity extends BaseActivity{
	
	private AppPreferences guideManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_guide_layout);
		guideManager = AppPreferences.getInstance(mContext);
		findViewById(R.id.rootview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag here sets it to false however the screen is closed, whether by tap or
		// otherwise.
		guideManager.setMeKey(false);
		super.onDestroy();
	}

}
