/*
 * Shows one web page whose URL, title, share text, icon and share-button flag come from the
 * launching intent. The page is shown in a MyWebView with a back/forward/reload bar and a network
 * error panel. onCreate restores cached cookies, then runs initViews, initWebView and addListener
 * in that order: the views and the MyWebView listener must exist before the first load, and the
 * click handlers use buttons found in initViews. Page callbacks switch between the web view and
 * the error panel, and flip the reload button between stop mode and reload mode through its tag.
 * The share fields start from the intent and can be replaced by the page through onShareMessage.
 * share() reads those fields later. Profile, photo and resume actions sent by the page are acted
 * on only when isOwnPage holds, and they go to protected hooks that subclasses can override.
 */
package com.cytavo.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.bean.Cookie;
import com.cytavo.official.bean.JsBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.BaseCustomTitleActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.share.DjShareUtil;
import com.cytavo.official.chat.share.ShareHelper;
import com.cytavo.official.protocol.UrlConstants;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.CodecUtils;
import com.cytavo.official.util.CookieUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class WebViewActivity extends BaseCustomTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setWebContentView must run before initViews, because findViewById needs the layout in
        // place.
        super.onCreate(savedInstanceState);
        setWebContentView();
        mUrl = getIntent().getStringExtra(URL_KEY);
        mIconUrl = getIntent().getStringExtra(ICON_URL);
        // getStringExtra returns null for a missing extra, so the " " and "" field defaults are
        // overwritten. share() later turns a null mContent back into " ".
        mContent = getIntent().getStringExtra(CONTENT);
        hasShareBtn = getIntent().getBooleanExtra(HAS_SHARE_BTN, false);
        // May be null; onTitleReceived fills it from the first non-empty page title.
        mTitle = getIntent().getStringExtra(TITLE);
        // Cached cookies go to CookieUtils.setCookies before the first load. This is skipped when the cache
        // returns null or an empty list.
        List<Cookie> cookies = DataCacheManager.getInstance(getApplicationContext()).selectAll(
                Cookie.class);
        if (cookies != null && !cookies.isEmpty()) {
            CookieUtils.setCookies(getApplicationContext(), cookies);
        }
        initViews();
        initWebView();
        addListener();
        checkNetwork();
    }

    /**
     * A subclass can override this to use another layout, but that layout must still contain every
     * id looked up in initViews.
     */
    protected void setWebContentView() {
        setContentView(R.layout.webview, "");
    }

    public static final String URL_KEY = "url";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String ICON_URL = "iconUrl";
    public static final String HAS_SHARE_BTN = "hasShareBtn";
    /**
     * Stored as the tag of ivReload: LOADING makes a tap stop the page, and LOADED makes it
     * reload.
     */
    public static final int TAG_LOADING = 1;
    public static final int TAG_LOADED = 2;
    protected View mWebViewContainer;
    protected MyWebView mWebView;
    ProgressBar progressBar;
    private String mTitle;
    private String mContent = " ";
    private String mIconUrl = "";
    private boolean hasShareBtn;
    private String mUrl;
    ImageView ivBackward;
    ImageView ivForward;
    ImageView ivReload;
    private LinearLayout llNetworkError;
    private TextView tvNetworkErrorText;
    /**
     * Set by onReceivedError2, cleared at each page start, and read in onPageFinished2 to choose
     * between the page and the error panel.
     */
    private boolean networkError;

    public String getmUrl() {
        return mUrl;
    }

    /** Whether the page now shown is one of the app's own (see UrlConstants.isOwnPage). */
    private boolean isOwnPage() {
        return UrlConstants.isOwnPage(mWebView.getUrl(), mUrl);
    }

    private void showShareButton() {
        if (!hasShareBtn) {
            titleRightImg.setVisibility(View.GONE);
        } else {
            titleRightImg.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        showShareButton();
        setRightImageBtn(R.drawable.topbar_share_selector);
        progressBar = (ProgressBar) findViewById(R.id.mProgress);

        mWebView = (MyWebView) findViewById(R.id.my_webwiew);
        mWebViewContainer = findViewById(R.id.layout_webview_container);
        // Kept hidden until checkNetwork, which runs at the end of onCreate, or a finished page
        // makes it visible.
        mWebView.setVisibility(View.GONE);

        llNetworkError = (LinearLayout) findViewById(R.id.ll_network_error);
        tvNetworkErrorText = (TextView) findViewById(R.id.tv_error_title);

        mWebView.setProgressBar(progressBar);
        mWebView.setWebViewListener(new MyWebView.WebViewListener() {

            @Override
            public void onTitleReceived(String title) {

				// The title bar follows every non-empty page title, but mTitle keeps the intent
				// title or the first page title. Only onShareMessage replaces a non-empty one.
				if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }

                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = title;
                }
            }

            @Override
            public void onPageStarted2(String url) {

                checkNavigationBtnEnabled();
                ivReload.setTag(TAG_LOADING);
                ivReload.setImageResource(R.drawable.selector_webview_close);
                // Reset at each start, so an error from an earlier page does not hide a later load
                // that succeeds.
                networkError = false;
            }

            @Override
            public void onPageFinished2(String url) {

                super.onPageFinished2(url);
                checkNavigationBtnEnabled();
                ivReload.setTag(TAG_LOADED);
                ivReload.setImageResource(R.drawable.selector_webview_reload);
                // With an error, the error state is applied again 500 ms later, after this
                // callback returns, on top of what onReceivedError2 already set.
                if (!networkError) {
                    llNetworkError.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    // 延迟显示网络错误页面
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            llNetworkError.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.INVISIBLE);
                        }
                    }, 500);

                }
            }

            @Override
            public void onShareMenuShown(String param) {

                Gson gson = new Gson();
                JsBean bean = null;
                try {
                    // Malformed JSON is logged and leaves bean null, so nothing changes.
                    bean = gson.fromJson(param, JsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // This can only turn the button on; nothing here hides it again. hasShareBtn is
                // set even when mHandler is null, and in that case the view is not updated.
                if (bean != null && bean.isShow) {
                    hasShareBtn = true;
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                showShareButton();
                            }
                        });

                    }

                }

            }

            @Override
            public void onShareMessage(String param) {

                Gson gson = new Gson();
                JsBean bean = null;
                try {
                    bean = gson.fromJson(param, JsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // All four share fields are replaced, with null for any key the JSON lacks. Title
                // and description are run through CodecUtils.decode first.
                if (bean != null) {
                    mTitle = CodecUtils.decode(bean.title);
                    mContent = CodecUtils.decode(bean.desc);
                    mIconUrl = bean.imgUrl;
                    shareUrl = bean.link;
                }
            }

            @Override
            public void onProfileShared() {

                // Page requests are ignored unless the page now shown counts as the app's own.
                if (!isOwnPage()) return;
                share();
            }

            @Override
            public void onProfileSkipped() {

                if (!isOwnPage()) return;
                DoNothingAfterfinishCompleteProfile();

            }

            @Override
            public void onSubmitProfile() {

                if (!isOwnPage()) return;
                SubmitAfterFinishCompleteProfile();

            }

            @Override
            public void onSubmitPhoto() {

                if (!isOwnPage()) return;
                DoSubmitPhoto();

            }

            @Override
            public void onResumeDownload() {

                if (!isOwnPage()) return;
                UseResumeDownload();

            }

            @Override
            public void onReceivedError2() {

                // The flag is set before anything else, so the onPageFinished2 that follows keeps
                // the error panel up.
                networkError = true;
                super.onReceivedError2();
                llNetworkError.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
        // Called after the listener is set, so the web view is configured with it already in
        // place.
        mWebView.initWebView2(this, mHandler);
        ivBackward = (ImageView) findViewById(R.id.ivBackward);
        ivForward = (ImageView) findViewById(R.id.ivForward);
        ivReload = (ImageView) findViewById(R.id.ivReload);
        // The first load starts right after setup, so the button begins in stop mode.
        ivReload.setTag(TAG_LOADING);
        ivReload.setImageResource(R.drawable.selector_webview_close);
    }

    private void initWebView() {

        mWebView.loadUrl(mUrl);
    }

    private void addListener() {

        llNetworkError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the error panel retries the current page.
                mWebView.reload();
            }
        });
        ivBackward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                // Enabled states are refreshed at once here, and again in the page callbacks.
                checkNavigationBtnEnabled();
            }
        });
        ivForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                checkNavigationBtnEnabled();
            }
        });
        ivReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tag is always set in initViews before any click can arrive, so the unboxing
                // does not meet a null.
                Integer tag = (Integer) ivReload.getTag();
                if (tag == TAG_LOADING) {
                    mWebView.stopLoading();
                } else if (tag == TAG_LOADED) {
                    mWebView.reload();
                }
            }
        });
        titleRightImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The page is asked to send its share data, and share runs 10 ms later using
                // whatever the fields hold then. If onShareMessage has not arrived by that time,
                // the earlier values are shared.
                mWebView.requestShareMessage();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        share();
                    }
                }, 10);

            }
        });

    }

    public void checkNetwork() {

        // Only sets the initial visibility; a later change in connectivity is picked up only
        // through the page callbacks.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            llNetworkError.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.INVISIBLE);
        } else {
            llNetworkError.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }

    }

    private void checkNavigationBtnEnabled() {

        if (mWebView.canGoBack()) {
            ivBackward.setEnabled(true);
        } else {
            ivBackward.setEnabled(false);
        }
        if (mWebView.canGoForward()) {
            ivForward.setEnabled(true);
        } else {
            ivForward.setEnabled(false);
        }
    }

    protected void SubmitAfterFinishCompleteProfile() {

    }

    protected void DoNothingAfterfinishCompleteProfile() {

    }

    protected String shareUrl;

    private void share() {

        // Nothing is shared while mTitle is empty. shareUrl falls back to the current URL only
        // while it is null, and then keeps that value: share on page A, move to page B, share
        // again, and A is still the link.
        if (!TextUtils.isEmpty(mTitle)) {
            if (shareUrl == null) {
                shareUrl = mWebView.getUrl();
            }
            DjShareUtil.showShare(this, mTitle, mContent == null ? " " : mContent, mIconUrl,
                    shareUrl, null);
        }
    }

    protected void DoSubmitPhoto() {

    }

    /**
     * Opens MainActivity with "mIndex" set to 2 and closes this screen.
     */
    protected void UseResumeDownload() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("mIndex", 2);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to ShareHelper after the base class has handled it.
        ShareHelper.onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key walks the web history first, and gets default handling only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // The result code 1000 is set before the base class finishes the activity.
        setResult(1000);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // Releases the web view before the base class tears down the activity.
            mWebView.destroy();
        }

        super.onDestroy();
    }

}
