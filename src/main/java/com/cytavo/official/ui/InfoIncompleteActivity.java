/*
 * Prompt screen that lists which of four profile sections are filled in and offers a way to
 * complete them. The complete button opens ResumeActivity and closes this screen, while the close
 * icon only closes it. showProfileStatus appends one row per section to the container and then
 * reveals it.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.widget.ProfessionalProfileCompleteItem;

public class InfoIncompleteActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private LinearLayout itemContainer;
	private Button completeButton;
	private ImageView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_incomplete);
		findViews();
		setListeners();
		AgentOnlineSettings.getInstance(mContext);
	}

	private void findViews() {
		itemContainer = (LinearLayout) findViewById(R.id.ll_resume_complete);
		completeButton = (Button) findViewById(R.id.btn_complete);
		closeButton = (ImageView) findViewById(R.id.iv_close);
	}

	private void setListeners() {
		completeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.btn_complete:
			Intent it;
			it = new Intent(mContext, ResumeActivity.class);
			startActivity(it);
			// Finishing here means that going back from the resume screen does not return to this
			// prompt.
			finish();
			break;
		case R.id.iv_close:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示简历完成情况
	 * 
	 * @param status
	 *            0.名片信息 1.联系方式 2.教育经历 3.工作经历
	 */
	public void showProfileStatus(int[] status) {
		// Anything other than exactly four entries draws nothing.
		if (status == null || status.length != 4) {
			return;
		}
		ProfessionalProfileCompleteItem item = new ProfessionalProfileCompleteItem(
				mContext);
		item.setDescription("名片信息");
		item.setDescriptionTextSize(16);
		// 0 shows the missing icon and 1 the checked icon; any other value leaves the row without
		// a status icon.
		if (status[0] == 0) {
			item.setStatus(R.drawable.icon_que);
		} else if (status[0] == 1) {
			item.setStatus(R.drawable.icon_check);
		}
		// Rows are appended, not replaced, so a second call adds another four rows.
		itemContainer.addView(item);
		item = new ProfessionalProfileCompleteItem(mContext);
		item.setDescription("联系方式");
		item.setDescriptionTextSize(16);
		if (status[1] == 0) {
			item.setStatus(R.drawable.icon_que);
		} else if (status[1] == 1) {
			item.setStatus(R.drawable.icon_check);
		}
		itemContainer.addView(item);
		item = new ProfessionalProfileCompleteItem(mContext);
		item.setDescription("教育经历");
		item.setDescriptionTextSize(16);
		if (status[2] == 0) {
			item.setStatus(R.drawable.icon_que);
		} else if (status[2] == 1) {
			item.setStatus(R.drawable.icon_check);
		}
		itemContainer.addView(item);
		item = new ProfessionalProfileCompleteItem(mContext);
		item.setDescription("工作经历");
		item.setDescriptionTextSize(16);
		if (status[3] == 0) {
			item.setStatus(R.drawable.icon_que);
		} else if (status[3] == 1) {
			item.setStatus(R.drawable.icon_check);
		}
		itemContainer.addView(item);
		// The container is revealed only after all four rows are added.
		itemContainer.setVisibility(View.VISIBLE);
	}
}
