/*
 * Loading dialog that applies the dialog_normal style and the dlg_loading layout; close simply
 * dismisses it.
 */
package com.cytavo.official.chat.dialog;

import android.app.Activity;
import android.content.Context;

import com.cytavo.official.chat.R;

/**
 * 加载中对话框
 */
public class LoadingDialog2 extends BaseDialog {
    public LoadingDialog2(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dlg_loading);
    }

    /**
     * The Activity overload sets up the same style and layout as the Context one.
     */
    public LoadingDialog2(Activity context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dlg_loading);
    }

    public void setMessage(String message){

    }

    public void close() {
        dismiss();
    }

}
