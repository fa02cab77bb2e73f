package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.InviteLoadNextSuccessEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.fragments.InviteInfoFragment;

/**
 * Pages through the position invitations of one box of InvitePositionFragment, one
 * InviteInfoFragment a page. The list passes parallel arrays (jids, invitationIds,
 * invitationIsSpecial, invitationStatus, invitationConsidered) and the clicked row as
 * "clickIndex"; pulling past the last page asks the list for its next page.
 */
public class InviteInfoActivity extends BaseSwipeActivity {

	private String[] jids;
	private int[] invitationIds;
	private int[] invitationIsSpecial;
	private int[] invitationStatus;
	private int[] invitationConsidered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_talent_pool_invite_detail);
		super.onCreate(savedInstanceState);
		setContentView(contentView);

		View backButton = findViewById(R.id.btnBack);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText("职位邀请");
		}

		currentIndex = getIntent().getIntExtra("clickIndex", 0);
		jids = getIntent().getStringArrayExtra("jids");
		invitationIds = getIntent().getIntArrayExtra("invitationIds");
		invitationIsSpecial = getIntent().getIntArrayExtra("invitationIsSpecial");
		invitationStatus = getIntent().getIntArrayExtra("invitationStatus");
		invitationConsidered = getIntent().getIntArrayExtra("invitationConsidered");

		addPages(0);
		setCurrentPage(currentIndex);
	}

	/** Adds a page for each invitation from index start on. */
	private void addPages(int start) {
		if (invitationIds == null) {
			return;
		}
		for (int i = start; i < invitationIds.length; i++) {
			Fragment page = new InviteInfoFragment();
			Bundle args = new Bundle();
			args.putInt("invite_type", inviteType);
			args.putInt("invitationIds", invitationIds[i]);
			args.putString("jids", valueAt(jids, i));
			args.putInt("invitationIsSpecial", valueAt(invitationIsSpecial, i));
			args.putInt("invitationStatus", valueAt(invitationStatus, i));
			args.putInt("invitationConsidered", valueAt(invitationConsidered, i));
			page.setArguments(args);
			addFragment(page);
		}
		notifyPagerChanged();
	}

	private static String valueAt(String[] values, int i) {
		return values != null && i < values.length ? values[i] : null;
	}

	private static int valueAt(int[] values, int i) {
		return values != null && i < values.length ? values[i] : 0;
	}

	/** The list loaded its next page: the new invitations become new pages. */
	public void onEventMainThread(InviteLoadNextSuccessEvent event) {
		if (event == null || !"InvitePositionFragment".equals(event.classname)) {
			return;
		}
		int shown = fragments.size();
		jids = event.jids;
		invitationIds = event.invitationIds;
		invitationIsSpecial = event.invitationIsSpecial;
		invitationStatus = event.invitationStatus;
		invitationConsidered = event.invitationConsidered;
		stopRefreshingDelayed(true);
		addPages(shown);
		setCurrentPage(Math.min(shown, fragments.size() - 1));
	}

	public void onEventMainThread(LoadNextEmptyEvent event) {
		stopRefreshingDelayed(false);
	}
}
