/*
 * Shows the candidate list for one job: it reads the job and count extras from the launching
 * Intent, titles the screen from them, then adds an UnDisposedCandidateListFragment whose
 * arguments mark it as a single-job list. onCreate must call loadExtras before setupFragment,
 * because the title and the fragment arguments both read the fields that loadExtras fills.
 */
package com.cytavo.official.chat.candidate.activity;

import android.os.Bundle;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.fragment.UnDisposedCandidateListFragment;
import com.cytavo.official.chat.extra.BaseCustomTitleActivity;

public class PositionCandidateListActivity extends BaseCustomTitleActivity {
	public static final String EXTRA_JID = "INTENT_KEY_JID";
	public static final String EXTRA_JOB_SEQ = "INTENT_KEY_JOB_SEQ";
	public static final String EXTRA_JOB_NAME = "INTENT_KEY_JOB_NAME";
	public static final String EXTRA_CANDIDATE_COUNT = "INTENT_KEY_CANDIDATE_COUNT";

	private Integer jobSeq;
	private String jid;
	private String jobName;
	private int candidateCount;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_candidate, "候选人");
		loadExtras();
		setupFragment();
	}

	private void loadExtras() {
		jid = getIntent().getStringExtra(EXTRA_JID);
		// A missing extra yields 0, so jobSeq is never null when setupFragment unboxes it into the
		// Bundle.
		jobSeq = getIntent().getIntExtra(EXTRA_JOB_SEQ, 0);
		jobName = getIntent().getStringExtra(EXTRA_JOB_NAME);
		candidateCount = getIntent().getIntExtra(EXTRA_CANDIDATE_COUNT, 0);
	}

	private void setupFragment() {
		updateTitle(candidateCount);

		UnDisposedCandidateListFragment fragment = new UnDisposedCandidateListFragment();

		Bundle b = new Bundle();
		b.putInt("BUNDLE_FRAGMENT_INDEX", 0);
		b.putBoolean("isFromSingleJob", true);
		b.putInt("jobSeq", jobSeq);
		fragment.setArguments(b);
		// 显示新的fragment
		getSupportFragmentManager().beginTransaction().add(R.id.fl_candidate_container, fragment).hide(fragment)
				.show(fragment).commitAllowingStateLoss();
	}

	/**
	 * For jobName "Sales" and count 3 the title is Sales(3); a count of 0 or below gives just
	 * Sales.
	 */
	private void updateTitle(int count) {
		if (count <= 0) {
			setTitle(jobName);
		} else {
			setTitle(jobName + "(" + count + ")");
		}
	}

}
