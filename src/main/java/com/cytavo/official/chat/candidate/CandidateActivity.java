/*
 * Hosts the candidate screen: onCreate inflates activity_candidate and, in one committed
 * transaction, adds a new CandidateFragment into the fl_candidate_container frame; the activity
 * adds nothing beyond that.
 */
package com.cytavo.official.chat.candidate;

import android.os.Bundle;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.candidate.fragment.CandidateFragment;

/**
 * 候选人界面
 */
public class CandidateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_candidate_container, new CandidateFragment()).commit();
    }
}
