/*
 * Shows the result page after a purchase by filling the shared empty-state layout with a fixed
 * success image and title bar, plus a title and message taken from the launching intent. onCreate
 * sets the layout, binds the views, reads the "title" and "content" extras, then copies them into
 * the views, in that order.
 */
package com.cytavo.official.chat.privilege.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;

public class PaySuccessActivity extends BaseTitleActivity {
	@BindView(R.id.iv_empty_image)
	ImageView mIvImage;
	@BindView(R.id.tv_empty_title)
	TextView mTvTitle;
	@BindView(R.id.tv_empty_message)
	TextView mTvMessage;

	String title;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_empty_common);
		ButterKnife.bind(this);
		// Must run before showResult, which reads title and content; an intent without these
		// extras leaves them null.
		readIntentExtras();
		showResult();
	}

	private void readIntentExtras() {
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
	}

	private void showResult() {
		titleView.initWhiteTitle(this, "购买成功");
		mIvImage.setImageResource(R.drawable.img_empty_success);
		mTvTitle.setText(title);
		mTvMessage.setText(content);
		// The message view is made visible here, so the content line shows whatever visibility the
		// shared layout declares for it.
		mTvMessage.setVisibility(View.VISIBLE);
	}
}
