/*
 * Lets the user pick who a question goes to, from four options: peers, HR, schoolmates or
 * companies. The question text arrives in the starting Intent under EXTRA_QUESTION_CONTENT,
 * bindViews keeps it in questionContent, and onClick forwards it under the same key to the screen
 * for the chosen option. The chooser stays open while the user continues, and closes itself when a
 * ZdaskSuccessEvent reaches onEventMainThread.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.chat.R;

public class ChoiceAskPeopleActivity extends BaseCustomTitleActivity implements View.OnClickListener {

	/**
	 * One key serves both reading the incoming question and passing it on, so incoming and
	 * outgoing extras share a name.
	 */
	public static String EXTRA_QUESTION_CONTENT = "questionContent";

	public String questionContent;

	private TextView askPeerView;

	private TextView askHrView;

	private TextView askSchoolmateView;

	private TextView askCompanyView;

	private LinearLayout rootView;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_zd_choice_people_activity, "选择要问的人");

		// context has to be set before any click, since onClick builds every Intent from it.
		context = this;

		bindViews();

		setListeners();

	}

	private void bindViews() {
		askPeerView = (TextView) findViewById(R.id.ask_peer);
		askHrView = (TextView) findViewById(R.id.ask_hr);
		askSchoolmateView = (TextView) findViewById(R.id.ask_schoolmate);
		askCompanyView = (TextView) findViewById(R.id.ask_company);

		// When the extra is absent, getStringExtra returns null, and that null is forwarded
		// unchanged to whichever screen is chosen.
		if (getIntent() != null) {
			questionContent = getIntent().getStringExtra(EXTRA_QUESTION_CONTENT);
		}

	}

	private void setListeners() {

		rootView = (LinearLayout) findViewById(R.id.ll_root_view);

		askPeerView.setOnClickListener(this);
		askHrView.setOnClickListener(this);
		askSchoolmateView.setOnClickListener(this);
		askCompanyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each option id maps to exactly one target activity; any other id does nothing.
		switch (v.getId()) {
			case R.id.ask_peer:

				Intent peerIntent = new Intent(context, ZhiDaPeerListActivity.class);

				peerIntent.putExtra(EXTRA_QUESTION_CONTENT, questionContent);

				context.startActivity(peerIntent);

				break;

			case R.id.ask_hr:

				Intent hrIntent = new Intent(context, ZhiDaAskHrActivity.class);
				hrIntent.putExtra(EXTRA_QUESTION_CONTENT, questionContent);
				context.startActivity(hrIntent);
				break;

			case R.id.ask_schoolmate:
				Intent intent = new Intent(context, ZhiDaSchoolmatesListActivity.class);

				intent.putExtra(EXTRA_QUESTION_CONTENT, questionContent);
				context.startActivity(intent);
				break;

			case R.id.ask_company:

				Intent companyIntent = new Intent(context, ZhiDaCompanyListActivity.class);
				companyIntent.putExtra(EXTRA_QUESTION_CONTENT, questionContent);
				context.startActivity(companyIntent);
				break;

			default:
				break;

		}

	}

	/**
	 * 提问成功后关闭当前页面
	 * 
	 * @param event 提问成功事件
	 */
	public void onEventMainThread(ZdaskSuccessEvent event) {

		// Finishing on success removes this chooser from the back stack, so backing out of the
		// completed question does not land here again.
		finish();
	}

}
