/*
 * Shows one flash-interview topic: start passes the topic id in the intent, onCreate reads it back
 * and calls reload, which fetches the detail and, once usable data arrives, picks a page by role
 * and sign-up state. The page is looked up by tag first, so a later reload reuses the page already
 * shown rather than adding another. Each page must implement TopicDetailListener, since the result
 * is cast to it.
 */
package com.cytavo.official.chat.main.flash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;

/**
 * One flash-interview topic: loads its detail and hands it to the page it hosts (a recruiter's
 * today page, or a job seeker's intro page until he has joined, then his today page).
 */
public class FlashInterviewDetailActivity extends BaseTitleActivity {

    private static final String EXTRA_TID = "tid";

    /** A page that shows the loaded topic. */
    public interface TopicDetailListener {
        void showDetail(TopicDetailResp detail);
    }

    private int tid;

    public static void start(Context context, int tid) {
        Intent intent = new Intent(context, FlashInterviewDetailActivity.class);
        intent.putExtra(EXTRA_TID, tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_flash_reserve_list);
        titleView.initWhiteTitle(this, "闪电面试");
        tid = getIntent().getIntExtra(EXTRA_TID, 0);
        reload();
    }

    public void reload() {
        FlashInterviewApi.getTopicDetail(tid, new HttpCallback<TopicDetailResp>() {
            @Override
            public void onSuccess(TopicDetailResp resp) {
                // A reply that arrives once the activity is finishing is dropped before any
                // fragment commit, and a body lacking data or topic info is ignored.
                if (isFinishing() || resp == null || resp.data == null || resp.data.topicInfo == null) {
                    return;
                }
                showPage(resp);
            }
        });
    }

    private void showPage(TopicDetailResp resp) {
        boolean hr = CytavoApp.getInstance().isHr();
        // Example: a job seeker not yet signed up gets intro_c; after a reload where hasApply is
        // true the tag is today_c, which is not found, so the intro page is replaced.
        String tag = hr ? "today_b" : resp.data.topicInfo.hasApply ? "today_c" : "intro_c";
        Fragment page = getSupportFragmentManager().findFragmentByTag(tag);
        if (page == null) {
            page = hr ? FlashInterviewTodayFragmentB.newInstance(0, tid, 0)
                    : resp.data.topicInfo.hasApply ? FlashInterviewTodayFragmentC.newInstance(0, tid, 0)
                    : new FlashInterviewIntroFragmentC();
            // commitNow attaches the page before showDetail is called on it below.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, page, tag).commitNowAllowingStateLoss();
        }
        ((TopicDetailListener) page).showDetail(resp);
    }
}
