/*
 * Pages through talent-pool invitation details, one TalentPoolInviteDetailFragment per invitation
 * id passed in the intent, and opens on the page the user tapped. onCreate reads the intent
 * extras, builds the pages and may show a swipe hint. When a LoadNextSuccessEvent for this class
 * arrives, addInviteFragments runs again and appends pages only for ids beyond those already
 * added. addedInviteCount and firstLoad carry that state from one call to the next.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.fragments.TalentPoolInviteDetailFragment;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;

public class TalentPoolInviteDetailActivity extends BaseSwipeActivity implements ScrollableFragmentListener {

	public static final String EXTRA_JIDS = "jids";
	public static final String EXTRA_INVITATION_IDS = "invitationIds";
	public static final String EXTRA_INVITATION_EXPIRED = "invitationExpired";
	public static final String EXTRA_INVITATION_STATUS = "invitationStatus";

	private View backButton;
	private TextView titleView;
	private Fragment currentFragment;

	/**
	 * Decides which page to show after a build: the tapped index on the first build, the next
	 * index on later builds.
	 */
	private boolean firstLoad = true;
	private boolean pendingLoad = true;
	/**
	 * Number of ids already turned into pages; the next build starts from this index.
	 */
	private int addedInviteCount = 0;

	private int[] invitationIds; // 传入多个id
	private boolean[] invitationExpired; // 邀请是否过期
	private int[] invitationStatus;

	private LinearLayout swipeHintLayout;
	private ImageView arrowLeft;
	private ImageView arrowRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setLayoutResId(R.layout.activity_talent_pool_invite_detail);
		super.onCreate(savedInstanceState);

		setContentView(contentView);
		context = this;

		initContentView();
		// Order matters here: bindListeners fills invitationIds and currentIndex from the intent,
		// and addInviteFragments reads both.
		bindListeners();
		addInviteFragments();
		initPagerAdapter();
		if (dataHelper.shouldShowSwipeHint()) {
			dataHelper.markSwipeHintShown();
			showSwipeHint();
		}
	}

	private void initContentView() {
		backButton = findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("人才库邀请");
	}

	private void initPagerAdapter() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void bindListeners() {
		// Reads all the launch extras; currentIndex is the tapped item and defaults to the first
		// page.
		currentIndex = getIntent().getIntExtra("clickIndex", 0);
		invitationIds = getIntent().getIntArrayExtra(EXTRA_INVITATION_IDS);
		invitationExpired = getIntent().getBooleanArrayExtra(EXTRA_INVITATION_EXPIRED);
		invitationStatus = getIntent().getIntArrayExtra(EXTRA_INVITATION_STATUS);
	}

	private void addInviteFragments() {
		if (invitationIds == null || invitationIds.length == 0) {
			return;
		}
		// Starts at addedInviteCount so pages that already exist are not added twice. E.g. with 3
		// ids the first call builds pages 0–2 and sets the count to 3, so a later call with the
		// same 3 ids adds none.
		for (int i = addedInviteCount; i < invitationIds.length; i++) {
			currentFragment = new TalentPoolInviteDetailFragment();
			Bundle bd = new Bundle();
			bd.putInt("invite_type", inviteType);

			if (invitationIds != null && invitationIds.length > 0) {
				bd.putInt("invitationIds", invitationIds[i]);
			}

			if (i == currentIndex) {
				// 跳转到本页面的页码
				bd.putBoolean("showLoading", true);
			}
			currentFragment.setArguments(bd);
			addFragment(currentFragment);
		}
		addedInviteCount = invitationIds.length;
		notifyPagerChanged();
		// The first build opens the tapped page; later builds move one page past it.
		if (firstLoad) {
			firstLoad = false;
			setCurrentPage(currentIndex);
		} else {
			setCurrentPage(currentIndex + 1);
		}
	}

	private void showSwipeHint() {
		swipeHintLayout = (LinearLayout) findViewById(R.id.layout_swipe_hint);
		swipeHintLayout.setVisibility(View.VISIBLE);
		arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
		arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);

		Animation animationLeft = AnimationUtils.loadAnimation(this, R.anim.anim_translate_left);
		Animation animationRight = AnimationUtils.loadAnimation(this, R.anim.anim_translate_right);

		arrowLeft.startAnimation(animationLeft);
		arrowRight.startAnimation(animationRight);
		// The arrow animations start once, when the hint is shown; tapping anywhere on the hint
		// hides it.
		swipeHintLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeHintLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Acts only on events whose classname matches this activity's. It stops the refresh indicator
	 * and then appends any new pages.
	 */
	public void onEventMainThread(LoadNextSuccessEvent event) {
		if (event != null && event.classname.equals(this.classname)) {
			stopRefreshingDelayed(true);

			addInviteFragments();
		}
	}

	/**
	 * Passes false to stopRefreshingDelayed, where the success handler passes true; no pages are
	 * added.
	 */
	public void onEventMainThread(LoadNextEmptyEvent event) {
		stopRefreshingDelayed(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onFragmentAttached(ScrollableListener scrollable, int position) {

	}

	@Override
	public void onFragmentDetached(ScrollableListener scrollable, int position) {

	}

}
