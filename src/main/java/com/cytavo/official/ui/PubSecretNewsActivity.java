/*
 * Lets the user write a short text, optionally anonymous, and posts it through RequestManager as a
 * company-review request whose company id, membership and scores are fixed numbers. submit()
 * rejects empty text and text of 20 GBK bytes or fewer, then builds PubRe. The callback either
 * shows success and closes, shows the server's message, or falls back to a system-error toast.
 * Both the title's back button and the system back go through the same confirmation dialog.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import java.io.UnsupportedEncodingException;

/**
 * 写秘闻页面
 */
public class PubSecretNewsActivity extends BaseActivity {

    private CommonTitleView titleView;
    private TextView submitView;
    private EditText contentEdit;
    private CheckBox anonymousBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_secret_news);

        titleView = (CommonTitleView) findViewById(R.id.ct_pub_secret);
        titleView.initWhiteTitle(this, "写秘闻");
        // The left title button is routed through onBackPressed, so it gets the same confirmation
        // as the system back key.
        titleView.setOnLeftClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                onBackPressed();
            }
        });
        submitView = (TextView) findViewById(R.id.tv_pub_secret_submit);
        contentEdit = (EditText) findViewById(R.id.edt_pub_secret);
        anonymousBox = (CheckBox) findViewById(R.id.cb_pub_secret_anonymous);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = contentEdit.getText().toString();

        if (TextUtil.isEmpty(content)) {
            ToastFactory.getToast(mContext, getString(R.string.dis_content)).show();
            return;
        } else {
            try {
                // Length is measured in GBK bytes, where a Chinese character takes 2 bytes and an
                // ASCII letter takes 1. So 10 Chinese characters (20 bytes) are rejected and 11
                // (22 bytes) pass, while ASCII text needs at least 21 letters. If GBK is
                // unsupported, the exception is saved and submission continues.
                if (!TextUtil.isEmpty(content)
                        && content.getBytes("gbk").length <= 20) {
                    ToastFactory.getToast(mContext,
                            getString(R.string.content_min)).show();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                CrashHandler.saveCrashLog(e);
            }
        }

        PubRe request = new PubRe();
        // Fixed numbers used for every post, not taken from user input.
        request.corpId = 6820545;
        request.isMember = 7;
        request.impressionCorpScore = 5;// 公司印象
        request.impressionCeoScore = 1;
        // Checked sends 0, which the PubRe comment maps to anonymous.
        request.isAnonymous = anonymousBox.isChecked() ? 0 : 1;// 是否匿名
        request.reviewContent = content;// 公司评价内容

        RequestManager.getInstance().postRequest(ApiUrls.CORP_REVIEW_BASE_URL + ApiUrls.PUB_CORP_REVIEW, request,
                BaseResponse.class, null, this, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    // A code of 0 shows success and closes the screen. A nonzero code shows the
                    // server's msg when present, otherwise the system-error toast. A null result
                    // also goes to onFailed.
                    public void handleResponse(BaseResponse result) {
                        super.onSuccess(result);
                        if (result != null) {
                            if (result.code == 0) {
                                ToastFactory.getToast(mContext,
                                        getString(R.string.dis_success)).show();
                                finish();
                            } else {
                                if (!TextUtil.isEmpty(result.msg)) {
                                    ToastFactory.showToast(mContext, result.msg);
                                } else {
                                    onFailed(null);
                                }
                            }
                        } else {
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Every failure, whether from the transport or from handleResponse, shows
                        // the same system_error toast.
                        super.onFailed(msg);
                        ToastFactory.getToast(mContext,
                                getString(R.string.system_error)).show();
                    }

                });
    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    /**
     * 弹出关闭对话框
     */
    private void showGiveUpDialog() {
        try {
            // 弹出对话框
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage(R.string.gaveup);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // Calls the superclass back handling directly, so this override and its dialog
                    // are skipped and the activity closes.
                    PubSecretNewsActivity.super.onBackPressed();
                }
            });
            dialog.setNegativeButton(R.string.no, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();

        } catch (Exception e) {
            // If the dialog cannot be shown, the screen still closes through the default back
            // behaviour before the error is saved.
            super.onBackPressed();
            e.printStackTrace();
            // 保存异常日志
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Request body for the post. submit fills every field except position.
     */
    class PubRe extends BaseRequest {
        String position;
        int isAnonymous;// 是否匿名(0:是，1：否)
        int isMember;
        int corpId;
        String reviewContent;// 公司评价内容
        int impressionCorpScore;// 公司印象
        int impressionCeoScore;// CEO印象
    }

}
