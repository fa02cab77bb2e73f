/*
 * Shows how many applications were submitted, read from the "count" extra with 0 when it is
 * missing, and then asks NoticeDialogManager to show its commit dialog.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.notify.NoticeDialogManager;

/**
 * 职位投递成功.
 */
public class DeliverResultActivity extends BaseCustomTitleActivity {
    private TextView applyCountView;// 投递职位数
    private int applyCount;
    private RelativeLayout resultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deliver_result_activiy, "投递成功");

        applyCountView = (TextView) findViewById(R.id.applyCount);

        applyCount = getIntent().getIntExtra("count", 0);

        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        applyCountView.setText(String.valueOf(applyCount));

        NoticeDialogManager manager = new NoticeDialogManager(this);
        manager.showCommitDialog();

    }
}
