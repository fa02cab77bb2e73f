/*
 * Forwards a WebView's page title, load progress and file-chooser requests to one WebViewCallback,
 * skipping each one when the callback is null.
 */
package com.cytavo.official.util;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewChromeClient extends WebChromeClient {
    private WebViewCallback callback;
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(callback != null) {
            callback.onTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress is passed to the callback before super runs, whereas the title is forwarded
        // only after super has run.
        if(callback != null) {
            callback.onProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    public WebViewChromeClient(WebViewCallback callback) {
        this.callback = callback;
    }


    public interface WebViewCallback {
        void onFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);
        void onTitle(String title);
        void onProgress(int progress);
    }

    /**
     * All three openFileChooser overloads end here: the one-argument form passes an empty accept
     * type, and the three-argument form drops capture.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if(callback != null) {
            callback.onFileChooser(uploadFile, acceptType);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        this.openFileChooser(uploadMessage, "");
    }

    public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.openFileChooser(uploadMsg,acceptType);
    }

}
