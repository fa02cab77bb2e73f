/*
 * Shows the "选择职位" titled screen with a MySubJobFragment placed in its content container.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.fragments.MySubJobFragment;

/**
 * 
 * 选择工作页面
 *
 */
public class SelectJobActivity extends BaseTitleActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.select_job_layout);
		this.titleView.initWhiteTitle(this, "选择职位");
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		// Uses replace rather than add, so any fragment already in realtabcontent is swapped out.
		ft.replace(R.id.realtabcontent, new MySubJobFragment());
		ft.commit();
	}

}
