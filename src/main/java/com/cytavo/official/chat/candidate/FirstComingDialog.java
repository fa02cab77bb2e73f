/*
 * Dialog in the CustomListAlertDialog style. It inflates a layout with a guide button whose click
 * handler the caller supplies, and a touch outside cancels it. show and dismiss are wrapped so
 * that a closing screen or a window failure is logged rather than thrown.
 */
package com.cytavo.official.chat.candidate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;

public class FirstComingDialog extends Dialog {

    private Button guideButton;

    public FirstComingDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    public FirstComingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.djb_dialog_candidate_first_comming);
        setCanceledOnTouchOutside(true);
        // bindViews must run after setContentView, since findViewById only finds btn_guide once
        // the layout is inflated.
        bindViews();
    }

    private void bindViews() {
        guideButton = (Button) findViewById(R.id.btn_guide);
    }

    /**
     * 设置引导按钮点击
     */
    public void setGuideClickListener(View.OnClickListener listener) {
        guideButton.setOnClickListener(listener);
    }

    @Override
    public void show() {

        // When the context is a finishing Activity, show returns silently. A non-Activity context
        // is shown inside a try, and any exception is saved through CrashHandler instead.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            } else {
                super.show();
            }

        } else {
            try {
                super.show();
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing, for example after the window is gone, are logged rather than
        // propagated.
        try {
            super.dismiss();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
    }
}
