/*
 * Requests a payment ad for a non-empty product id. When the reply has code 0, data and a
 * non-empty url, it shows a PayGuangGaoDialog for that url that a touch outside cannot dismiss. A
 * single lazily created instance is shared.
 */
package com.cytavo.official.service;

import android.content.Context;

import com.cytavo.business.widget.PayGuangGaoDialog;
import com.cytavo.official.chat.pay.PayGuanggaoResponseBean;
import com.cytavo.official.chat.system.SystemApi;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;

public class PayAdManager {
    private static PayAdManager instance;

    public static PayAdManager getInstance() {
        if (instance == null) {
            instance = new PayAdManager();
        }
        return instance;
    }

    private PayAdManager() {

    }

    public void fetchAndShowAd(final Context context, String productId) {
        // A product id that TextUtil.isEmpty rejects returns before any request is made.
        if (TextUtil.isEmpty(productId)) return;
        SystemApi.requestPayAd(context, productId, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes the callback delivers a PayGuanggaoResponseBean; any other type
                // throws ClassCastException here.
                handleResponse((PayGuanggaoResponseBean) object);
            }

            // A plain helper on the callback object, reached only from onSuccess.
            public void handleResponse(PayGuanggaoResponseBean response) {
                if (response != null && response.code == 0 && response.data != null) {
                    if (!TextUtil.isEmpty(response.data.url)) {
                        showAdDialog(context, response.data.url);
                    }
                }
            }
        });
    }

    private void showAdDialog(Context context, String url) {
        PayGuangGaoDialog payGuangGaoDialog = new PayGuangGaoDialog(context, url);
        payGuangGaoDialog.setCanceledOnTouchOutside(false);
        payGuangGaoDialog.show();
    }

}
