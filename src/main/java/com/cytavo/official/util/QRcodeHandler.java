/*
 * Runs a QR scan and acts on its result. startScan launches the capture activity for a result
 * under this handler's request code. The host activity then passes the returned Intent to
 * handleScanResult, which posts the scanned text to the scan API while a loading dialog shows. The
 * response type picks the action: a video-interview prompt, a message toast, or the HR jobs
 * screen. Error codes, missing data and unknown types fall back to openResultUrl, which opens a
 * web view for URL text and a plain result screen otherwise.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.official.bean.SanResponseBean;
import com.cytavo.official.bean.SanToVideo;
import com.cytavo.official.bean.ScanToHrJobsParamBean;
import com.cytavo.official.chat.avchat.AVChatManager;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.ZxingEmptyActivity;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.zxinglib.zxinglibrary.example.qr_codescan.MipcaActivityCapture;

import java.net.MalformedURLException;
import java.net.URL;

public class QRcodeHandler {

    private BaseActivity activity;
    /**
     * Matched against the code passed to handleScanResult, so the host activity can tell this
     * scan's result apart from its other activity results.
     */
    private int requestCode = 0;
    private boolean enabled = true;

    public QRcodeHandler(int requestCode, BaseActivity activity) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    public void startScan() {
        startScan(true);
    }

    public void startScan(boolean isShowHistory) {
        Intent intent = new Intent();
        intent.setClass(activity, MipcaActivityCapture.class);
        if (isShowHistory) {
            intent.putExtra("profileremiand", "xianshi");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Null data and other request codes are ignored. The scanned text is read from the "result"
     * extra; if that extra is missing, nothing happens and no dialog is shown.
     */
    public void handleScanResult(Intent data, int requestCode) {
        if (data != null && requestCode == this.requestCode) {
            final String result = data.getStringExtra("result");
            if (result != null) {
                // The loading dialog opened here is closed again in onFinish, onFailed and
                // onNoNet.
                activity.showLoadingDialog();
                QRcodeHandler.SanRequestBean request = new SanRequestBean();
                request.code = result;

                RequestManager.getInstance().postRequest(ApiUrls.scanUrl,
                        request,
                        SanResponseBean.class,
                        null,
                        activity,
                        new HttpCallback() {
                            @Override
                            public void onSuccess(Object responseObject) {
                                SanResponseBean response = (SanResponseBean) responseObject;
                                handleResponse(response);
                            }

                            public void handleResponse(final SanResponseBean response) {
                                if (response != null) {
                                    // A non-zero code, no data or no paramJson counts as
                                    // unrecognised, and the raw text is treated as a possible URL.
                                    if (response.code != 0 || response.data == null || response.data.paramJson == null) {
                                        openResultUrl(result, activity);
                                    } else {
                                        switch (response.data.type) {
                                            // Type 1 asks for confirmation before starting a video
                                            // interview. The button set through setPositiveButton
                                            // is labelled "取消" and only dismisses the dialog; the
                                            // one set through setNegativeButton, labelled "确定",
                                            // does the work.
                                            case 1:
                                                final CustomDialog dialog = new CustomDialog(activity);
                                                dialog.setMessage("您将向对方发起视频面试");
                                                dialog.setPositiveButton("取消",
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                );
                                                dialog.setNegativeButton("确定", false,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The interview starts only when the parsed content
                                                                // has code 0; otherwise data.msg is toasted if it is
                                                                // not empty. The dialog is dismissed in every case,
                                                                // including when parsing returns null.
                                                                SanToVideo paramBean = response.getContent(SanToVideo.class);
                                                                if (paramBean != null) {
                                                                    if (paramBean.code == 0) {
                                                                        AVChatManager.getInstance(activity.getApplicationContext()).startVideoInterview(
                                                                                paramBean.receiverUid, activity);

                                                                    } else if (!TextUtil.isEmpty(response.data.msg)) {
                                                                        ToastFactory.showToast(
                                                                                activity,
                                                                                response.data.msg);
                                                                    }
                                                                }
                                                                dialog.dismiss();
                                                            }
                                                        }

                                                );
                                                dialog.show();
                                                break;
                                            // Type 2 only shows data.msg, and shows nothing when
                                            // it is empty.
                                            case 2:

                                                if (!TextUtils.isEmpty(response.data.msg)) {
                                                    ToastFactory.showToast(activity, response.data.msg);
                                                }
                                                break;
                                            case 3:
                                                //处理HR扫描二维码后的页面跳转
                                                ScanToHrJobsParamBean paramBean = response.getContent(ScanToHrJobsParamBean.class);
                                                if (paramBean != null) {
                                                    Intent intent = new Intent(activity, HrJobsActivity.class);
                                                    intent.putExtra("uid", paramBean.uid);
                                                    intent.putExtra("name", paramBean.name);
                                                    activity.startActivity(intent);
                                                }

                                                break;
                                            // Any other type is handled as a URL or plain text.
                                            default:
                                                openResultUrl(result, activity);
                                                break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                activity.closeLoadingDialog();
                            }

                            @Override
                            public void onFailed(String error) {
                                activity.closeLoadingDialog();
                            }

                            @Override
                            public void onNoNet() {
                                activity.closeLoadingDialog();
                            }
                        });
            }
        }
    }

    /**
     * java.net.URL decides the branch. Text starting with a protocol it knows, such as http or
     * https, parses and opens WebViewActivity. "hello" has no protocol and "abc:def" has an
     * unknown one; both throw MalformedURLException and open ZxingEmptyActivity with the raw text.
     */
    private void openResultUrl(String sanresult, Context context) {
        URL url;
        try {
            url = new URL(sanresult);
            if (url != null) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", sanresult);
                context.startActivity(intent);
            }
        } catch (MalformedURLException e) {
            //不是一个URL
            Intent intent = new Intent(context, ZxingEmptyActivity.class);
            intent.putExtra("sanresult", sanresult);
            context.startActivity(intent);
        }
    }

    /**
     * Request body for the scan API; code holds the scanned text.
     */
    public class SanRequestBean extends BaseRequest {
        public String code;
    }
}
