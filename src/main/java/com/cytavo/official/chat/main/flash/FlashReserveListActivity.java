/*
 * Shows the list of people who booked the user, under a white title, by adding one interview-today
 * fragment to fl_content. The layout is set first, then the title, then the fragment.
 * commitAllowingStateLoss lets the add go through even after the activity's state was saved.
 */
package com.cytavo.official.chat.main.flash;

import android.os.Bundle;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;

public class FlashReserveListActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_flash_reserve_list);

        titleView.initWhiteTitle(this, "预约我的人");

        // Which fragment fills fl_content depends on CytavoApp's alternate mode; both variants get
        // the same arguments (1, 0, 0).
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content,
                CytavoApp.getInstance().isAlternateMode() ? FlashInterviewTodayFragmentC.newInstance(1, 0, 0)
                        : FlashInterviewTodayFragmentB.newInstance(1, 0, 0)).commitAllowingStateLoss();
    }
}
