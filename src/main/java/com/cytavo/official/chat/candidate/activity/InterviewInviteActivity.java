/*
 * Hosts the interview invitation flow. readIntentExtras decides between the video and regular
 * invite fragments and gives each all of the intent extras as arguments. showSuccessFragment later
 * swaps in the success screen, reusing the fragmentManager that the first fragment stored. If the
 * success screen was reached, onDestroy posts a status refresh event for the intent's apply id.
 */
package com.cytavo.official.chat.candidate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.event.CandidateInterviewStatusRefreshEvent;
import com.cytavo.official.chat.candidate.fragment.InterviewInviteFragment;
import com.cytavo.official.chat.candidate.fragment.InterviewInviteSuccessFragment;
import com.cytavo.official.chat.candidate.fragment.VideoInterviewInviteFragment;
import com.cytavo.official.ui.BaseCustomTitleActivity;

import de.greenrobot.event.EventBus;

public class InterviewInviteActivity extends BaseCustomTitleActivity {

    public static final String EXTRA_UID = "uid";

    public static final String EXTRA_JOB_SEQ = "jobseq";

    public static final String EXTRA_APPLY_ID = "applyId";

    public static final String EXTRA_IS_VIDEO = "isVideo";

    public static final String EXTRA_KIND = "kind";

    public static final String EXTRA_FROM = "from";

    int fromSource;

    int applyId;

    boolean isVideo;

    FragmentManager fragmentManager;

    InterviewInviteSuccessFragment successFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout starts with the video title; readIntentExtras then replaces it based on the
        // isVideo extra.
        setContentView(R.layout.djb_activity_video_interview_invite,"视频面试通知");
        readIntentExtras();
        initialize();
    }

    private void initialize() {

    }

    private void readIntentExtras() {
        fromSource = getIntent().getIntExtra(EXTRA_FROM, 0);
        applyId = getIntent().getIntExtra(EXTRA_APPLY_ID, 0);
        isVideo = getIntent().getBooleanExtra(EXTRA_IS_VIDEO, false);
        // isVideo defaults to false, so a missing extra shows the regular invite fragment.
        if (isVideo) {
            setTitle("视频面试通知");
            showVideoInviteFragment();
        } else {
            setTitle("面试通知");
            showInviteFragment();
        }
    }

    public void showVideoInviteFragment() {
        VideoInterviewInviteFragment fragment=new VideoInterviewInviteFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Passes along every intent extra (uid, jobseq, applyId, isVideo and kind) as the
        // fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fl_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void showInviteFragment() {
        InterviewInviteFragment fragment=new InterviewInviteFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fl_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Depends on fragmentManager, which one of the show*Fragment methods sets during onCreate. The
     * apply id passed in goes into the bundle under "data"; the applyId field is not changed.
     */
    public void showSuccessFragment(int applyId) {
        successFragment = new InterviewInviteSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", applyId);
        successFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_fragment_container, successFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh event is posted only if the success fragment was created, and it carries the
        // apply id from the intent.
        if (successFragment != null) {
            EventBus.getDefault().post(new CandidateInterviewStatusRefreshEvent(applyId));
        }
    }
}
