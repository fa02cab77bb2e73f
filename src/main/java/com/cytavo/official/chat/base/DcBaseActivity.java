/*
 * Activity base that only adds a LoadingDialog2 for subclasses to show and hide. showLoadingDialog
 * does nothing for a finishing activity, and both methods print any exception instead of throwing
 * it.
 */
package com.cytavo.official.chat.base;

import android.support.v7.app.AppCompatActivity;

import com.cytavo.official.chat.dialog.LoadingDialog2;

/**
 * 新基础Activity
 */
public class DcBaseActivity extends AppCompatActivity {

    /** loadingDialog */
    private LoadingDialog2 loadingDialog;

    /**
     * 显示进度对话框
     */
    public void showLoadingDialog() {
        try {
            if (!this.isFinishing()) {
                // Created on the first show and reused after that.
                if (this.loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                this.loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
