/*
 * Extends the web page activity by hiding its save button and showing a feedback button. Tapping
 * that button opens ChatActivity with a fixed uid, sidType and sidSUbType in the intent extras.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;

/**
 * 特权引导页.
 *
 */
public class PrivilegeGuideActivity extends WebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_title_btn_save.setVisibility(View.GONE);
		addDefine.setText("反馈");
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ChatActivity.class);
				intent.putExtra("uid", 34639424);
				intent.putExtra("sidType", 1);
				intent.putExtra("sidSUbType", 1001);
				mContext.startActivity(intent);
			}
		});
	}

}
