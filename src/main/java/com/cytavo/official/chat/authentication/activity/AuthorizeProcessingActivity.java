/*
 * Shows the authorization-in-review screen. onCreate sets the layout, wires its one button and
 * triggers AuthorizeStatus.requestPreChooseType. The button opens the publish flow through
 * PositionDialogs.startPublish rather than MainActivity, while back navigation starts
 * MainActivity.
 */
package com.cytavo.official.chat.authentication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.ui.BaseCustomTitleActivity;

/**
 * 审核中页面
 *
 */
public class AuthorizeProcessingActivity extends BaseCustomTitleActivity {
    private Button returnButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_layout_authorize_processing, "正在审核");
        initViews();
        setListeners();

        AuthorizeStatus.requestPreChooseType(mContext);
    }

    private void initViews() {
        returnButton = (Button) findViewById(R.id.btn_return_to_main);
    }

    private void setListeners() {
        returnButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast assumes mContext is an Activity; any other context throws
                        // ClassCastException here.
                        PositionDialogs.startPublish((Activity)mContext);
                    }
                }
        );
    }

    /**
     * Skips super.onBackPressed, so the back key does not finish this activity; MainActivity is
     * started on top of it instead.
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
