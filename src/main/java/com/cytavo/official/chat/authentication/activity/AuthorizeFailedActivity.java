/*
 * Shows the failed recruiter-authorization screen. onCreate fills a shared empty-state layout,
 * wires the single action button, renders from whatever status AuthorizeStatus already holds, and
 * then asks AuthorizeStatus to request the status again. Everything shown comes from the static
 * AuthorizeStatus.PreChooseType, so refreshView runs at creation and again for each
 * AuthStatusEvent, letting newer data replace the first render. The action button leads to
 * CompleteRecruitInfoActivity, and back navigation goes to MainActivity.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.ui.BaseCustomTitleActivity;

/**
 * 认证失败
 *
 */
public class AuthorizeFailedActivity extends BaseCustomTitleActivity {

    private ImageView emptyImage;
    private TextView titleView;
    private TextView messageView;
    private TextView actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_layout_empty_common, "招聘者身份认证失败");
        bindViews();
        setButtonClickListener();
        refreshView();

        // Runs after the first render, so that render uses the status already held in
        // AuthorizeStatus. onEventMainThread re-renders when an AuthStatusEvent arrives.
        AuthorizeStatus.requestPreChooseType(mContext);
    }

    private void bindViews() {
        emptyImage = (ImageView) findViewById(R.id.iv_empty_image);
        titleView = (TextView) findViewById(R.id.tv_empty_title);
        messageView = (TextView) findViewById(R.id.tv_empty_message);
        actionButton = (TextView) findViewById(R.id.tv_empty_btn_01);

        // The layout is a generic empty state, so the image and title are fixed here. The message
        // row is switched on here and gets its text in refreshView.
        emptyImage.setImageResource(R.drawable.icon_empty_cry);
        titleView.setText("很遗憾，您的认证失败");
        messageView.setVisibility(View.VISIBLE);
    }

    private void setButtonClickListener() {
        actionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CompleteRecruitInfoActivity.class);
                        // Passes the fixed entry value 4 under CompleteInfoEntry to the next
                        // screen.
                        intent.putExtra("CompleteInfoEntry", 4);
                        startActivity(intent);
                    }
                }
        );
    }

    private void refreshView() {
        // Both branches show the refuse message; only the button differs. INVISIBLE rather than
        // GONE keeps the button's space in the layout.
        if (isEditable()) { // 可编辑
            messageView.setText(getRefuseMessage());
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("马上修改");
        } else { // 不可编辑
            messageView.setText(getRefuseMessage());
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false when no status or no status data is held, so the edit button stays hidden
     * until data with editable set arrives.
     */
    boolean isEditable() {
        if (AuthorizeStatus.PreChooseType != null && AuthorizeStatus.PreChooseType.data != null) {
            return AuthorizeStatus.PreChooseType.data.editable;
        }

        return false;
    }

    /**
     * Returns null when no status data is held, which leaves the message view empty.
     */
    String getRefuseMessage() {
        if (AuthorizeStatus.PreChooseType != null && AuthorizeStatus.PreChooseType.data != null) {
            return AuthorizeStatus.PreChooseType.data.refuseMsg;
        }

        return null;
    }

    /**
     * Handler in the EventBus naming style: it re-renders from the current AuthorizeStatus data
     * each time an AuthStatusEvent is delivered.
     */
    public void onEventMainThread(AuthorizeStatus.AuthStatusEvent event) {
        refreshView();
    }

    /**
     * Does not call the superclass, so the back key does not finish this screen; it starts
     * MainActivity on top instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
