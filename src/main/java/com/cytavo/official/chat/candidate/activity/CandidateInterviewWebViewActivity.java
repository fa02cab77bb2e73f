/*
 * Shows a web page for one interview application. When the user backs out, it posts a
 * CandidateInterviewStatusRefreshEvent with the apply id, and
 * CandidateInfoWebViewActivity.onEventMainThread then refreshes that interview's status.
 */
package com.cytavo.official.chat.candidate.activity;

import android.os.Bundle;

import com.cytavo.official.chat.candidate.bean.event.CandidateInterviewStatusRefreshEvent;
import com.cytavo.official.chat.extra.WebViewActivity;

import de.greenrobot.event.EventBus;

public class CandidateInterviewWebViewActivity extends WebViewActivity {

    public static final String EXTRA_APPLY_ID = "APPLY_ID";

    private int applyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0, which the receiving handler ignores because it requires an id above 0.
        applyId = getIntent().getIntExtra(EXTRA_APPLY_ID, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new CandidateInterviewStatusRefreshEvent(applyId));
    }

    @Override
    public void finish() {
        super.finish();
    }

}
