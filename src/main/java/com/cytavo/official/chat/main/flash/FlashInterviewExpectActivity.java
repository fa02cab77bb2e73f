/*
 * Collects an interview expectation as free text and submits it. An empty entry is rejected with a
 * toast before any request is made, a reply with code 0 confirms with a toast and closes the
 * screen, and any other reply shows the server's message if it carries one.
 */
package com.cytavo.official.chat.main.flash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.bean.ApplyResp;
import com.cytavo.official.chat.util.ToastHelper;

/** Opened from the empty home tab: the user tells when and for what he would like an interview. */
public class FlashInterviewExpectActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_flash_interview_expect);
        titleView.initWhiteTitle(this, "面试期望");
        final EditText input = (EditText) findViewById(R.id.et_expect);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input made only of spaces counts as empty and is never sent.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.showToast(FlashInterviewExpectActivity.this, "请填写你的期望");
                    return;
                }
                FlashInterviewApi.submitExpect(text, new HttpCallback<ApplyResp>() {
                    @Override
                    public void onSuccess(ApplyResp resp) {
                        // A failing reply without a message, or a null body, leaves the screen
                        // open with no toast, so the user can tap submit again.
                        if (resp != null && resp.data != null && resp.data.code == 0) {
                            ToastHelper.showToast(FlashInterviewExpectActivity.this, "已提交");
                            finish();
                        } else if (resp != null && resp.data != null && resp.data.msg != null) {
                            ToastHelper.showToast(FlashInterviewExpectActivity.this, resp.data.msg);
                        }
                    }
                });
            }
        });
    }
}
