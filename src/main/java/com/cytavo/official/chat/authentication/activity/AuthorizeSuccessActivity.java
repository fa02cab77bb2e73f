/*
 * Shows the authorization-success screen. onCreate sets the layout, binds the return button and
 * requests fresh status through AuthorizeStatus. It then posts two events on the default EventBus,
 * so subscribers elsewhere can refresh the candidate list and the position tips. Status updates
 * that arrive as AuthStatusEvent are handed to the InviteNewPopManager singleton.
 */
package com.cytavo.official.chat.authentication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.bean.event.ShowOrHidePositionTipsEvent;
import com.cytavo.official.ui.BaseCustomTitleActivity;

import de.greenrobot.event.EventBus;

/**
 * 认证成功页面
 *
 */
public class AuthorizeSuccessActivity extends BaseCustomTitleActivity {

    private Button returnButton;
    private TextView successText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_layout_submit_auth, "认证成功");
        initPlaceholder();
        initViews();
        setListeners();
        AuthorizeStatus.requestPreChooseType(mContext);

        // Posted on every run of onCreate, including recreation after a configuration change, so
        // subscribers may receive them more than once.
        EventBus.getDefault().post(new CandidateFragmentRefreshEvent());
        EventBus.getDefault().post(new ShowOrHidePositionTipsEvent());
    }

    private void initPlaceholder() {
    }

    private void initViews() {
        returnButton = (Button) findViewById(R.id.btn_return_to_main);
        successText = (TextView) findViewById(R.id.tv_submitted_successfully);
    }

    private void setListeners() {
        returnButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext must be an Activity for this cast to succeed and startPublish
                        // to be reached.
                        PositionDialogs.startPublish((Activity) mContext);
                    }
                }
        );
    }

    /**
     * Without super.onBackPressed this screen stays in the back stack, and MainActivity is started
     * above it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread for each posted AuthStatusEvent while the activity is
     * registered. What to do with the status is left to InviteNewPopManager.
     */
    public void onEventMainThread(AuthorizeStatus.AuthStatusEvent event) {
        InviteNewPopManager.getInstance().onAuthStatus(mContext, event);
    }
}
