package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the in-app browser. */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
