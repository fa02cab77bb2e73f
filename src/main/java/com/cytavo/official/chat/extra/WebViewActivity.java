/*
 * Shows a web page given by URL in a WebView, adds native back, forward, reload and share
 * controls, and lets the app's own pages start native actions from JavaScript. onCreate reads the
 * intent extras, copies stored cookies into the WebView, builds the views and then loads the page.
 * JsWebViewClient tracks each load, saves cookies and asks the page whether to show the share
 * button. Pages reach native code through bridge handlers and the "Android" interface object, and
 * both check isOwnPage first. Share title, text, icon and link live in fields that the page, the
 * share dialog and the client all read or write.
 */
package com.cytavo.official.chat.extra;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytavo.official.bean.Cookie;
import com.cytavo.official.bean.JsBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.pay.DjPayManager;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.protocol.UrlConstants;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.CodecUtils;
import com.cytavo.official.util.CookieUtils;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.JsBridgeWebView;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.WebViewChromeClient;
import com.cytavo.business.MyWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class WebViewActivity extends BaseCustomTitleActivity {

    /**
     * Intent extra keys read in onCreate; when they are absent, HAS_SHARE_BTN falls back to false
     * and FROM and PROJECT_ID fall back to 0.
     */
    public static final String TITLE = "title";
    public static final String ICON_URL = "iconUrl";
    public static final String CONTENT = "content";
    public static final String HAS_SHARE_BTN = "hasShareBtn";
    public static final String URL_KEY = "url";
    public static final String FROM = "FROM";
    public static final String PROJECT_ID = "PROJECT_ID";
    /**
     * Kept as the reload button's view tag: with TAG_LOADING a click stops the load, and with
     * TAG_LOADED a click reloads the page.
     */
    public static final int TAG_LOADING = 1;            // 标记当前处于正在加载阶段
    public static final int TAG_LOADED = 2;                // 标记当前处于已经加载完成阶段

    private static final String TAG = "WebViewActivity";
    /**
     * %1$s is replaced by a JSON object, so the result is a javascript: URL that calls
     * AppBridge.callback in the page.
     */
    private static final String JS_CALLBACK_METHOD = "javascript:AppBridge.callback(%1$s)";
    private static final String APPNAME = "CytavoApp/";
    // 选择文件
    private final static int FILECHOOSER_RESULTCODE = 1000;
    public static final int SCREEN_PROFILE = 1;
    public static final int SCREEN_XIAOZHAO = 2;
    public MyWebView mWebView;
    public ProgressBar progressBar;
    ImageView ivBackward, ivForward, ivReload;
    public RelativeLayout mywebview;
    /**
     * Holds the FROM extra, or 0 when the caller did not set it.
     */
    public int mScreen;
    private JsWebViewClient myViewClient;
    /**
     * Kept so that onActivityResult can resolve the picked file against the same intent that
     * opened the picker.
     */
    private Intent mSourceIntent;
    private String mUrl;
    /**
     * Set from the last URL path segment when that segment is all digits, and 0 otherwise.
     */
    private int uid;

    public String getmUrl() {
        return mUrl;
    }

    private String mTitle;
    /**
     * onCreate overwrites this default with the CONTENT extra, which may be null; share() swaps an
     * empty value for a single space.
     */
    private String mContent = " ";
    private String mIconUrl = "";
    private boolean hasShareBtn, isShow;
    private ShareDialog mShareDialog;
    private JsBridge mWebApp;
    private SharePanelBannerResBean mBean;

    /**
     * Stays null until the page supplies a link or the first share() stores the current page URL,
     * and that stored value is reused by later shares.
     */
    private String shareUrl;

    private int mProjectiId;
    /**
     * Pending callback from the page's file chooser, which onActivityResult answers.
     */
    private ValueCallback<Uri> mUploadMsg;

    /**
     * Message paths the "Android" bridge understands. runAndroidMethod first picks a constant by
     * its upper-cased name and then prefers an exact path match: "/openchaturl" first resolves to
     * OPENCHATURL and then to NEWOPENCHATURL, while "/openChatUrl" stays OPENCHATURL.
     */
    public enum TEnumAction {
        PUSHPAGE("/pushPage"),
        PHOTO("/photo"),
        SHARE("/share"),
        GETCURRENTPOSITION("/getCurrentPosition"),
        CONNECTIONTYPE("/connectionType"),
        IMAGEVIEW("/imageView"),
        CAPTUREAUDIO("/captureAudio"),
        GETCURRENTACCELEROMETER(
                "/getCurrentAccelerometer"),
        APP("/app"),

        OPENCHATURL("/openChatUrl"),                // 开始聊天
        OPENPROFILEURL("/openProfileUrl"),            // 查看简历
        OPENJOBURL("/openJobUrl"),                    // 查看职位
        NEWOPENCHATURL("/openchaturl"),             // 开始聊天

        NEWOPENPROFILEURL("/openprofileurl"),         // 查看简历

        NEWOPENJOBURL("/openjoburl")                ;// 查看职位

        private final String path;

        TEnumAction(String path) {
            this.path = path;
        }
    }

    /**
     * Checked with startsWith, so any URL that begins with these letters stays inside the WebView.
     */
    private static final String[] INCLUDE_SCHEME_ARRAY = {"http", "https", "wvjbscheme"};

    /** Whether the page now shown is one of the app's own (see UrlConstants.isOwnPage). */
    private boolean isOwnPage() {
        return UrlConstants.isOwnPage(mWebView.getUrl(), mUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview, "");
        // 获取进入该Activity的Intent
        Intent intent = getIntent();
        // A missing URL extra leaves mUrl null, and the uid parsing below is then skipped.
        mUrl = intent.getStringExtra(URL_KEY);
        // url 最后一段为数字时，作为 uid
        if (!TextUtil.isEmpty(mUrl) && TextUtil.isDigits(getmUrl().substring(getmUrl().lastIndexOf('/') + 1))) {
            // For ".../user/123" the last segment is "123" and uid becomes 123. A digit string
            // beyond int range, such as "99999999999", throws and is caught, so uid stays 0.
            try {
                // 这个方法是能够将数字字符串转成int型的
                uid = Integer.valueOf(getmUrl().substring(getmUrl().lastIndexOf('/') + 1));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        mIconUrl = intent.getStringExtra(ICON_URL);
        mContent = intent.getStringExtra(CONTENT);
        hasShareBtn = intent.getBooleanExtra(HAS_SHARE_BTN, false);
        mTitle = intent.getStringExtra(TITLE);
        mScreen = intent.getIntExtra(FROM, 0);

        mProjectiId = intent.getIntExtra(PROJECT_ID, 0);

        // Stored cookies are pushed into the WebView before initWebView calls loadUrl, so the
        // first request already carries them.
        List<Cookie> cookie = DataCacheManager.getInstance(getApplicationContext()).selectAll(Cookie.class);
        if (cookie != null && !cookie.isEmpty()) {
            CookieUtils.syncCookies(getApplicationContext(), cookie);
        }

        // initViews must run before initWebView and addListener, because both use the views it
        // looks up.
        initViews();
        initWebView();
        addListener();
        fixDirPath();
    }

    /**
     * Follows hasShareBtn, which starts from the intent extra and is later replaced by the page's
     * answer in queryShareMenuState.
     */
    private void showShareButton() {
        if (!hasShareBtn) {
            title_btn_save.setVisibility(View.GONE);
        } else {
            title_btn_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The annotation allows the API-17 user-agent call inside this method; the call itself is
     * guarded by the SDK check below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews() {

        showShareButton();

        title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);

        mywebview = (RelativeLayout) findViewById(R.id.mywebview);
        progressBar = (ProgressBar) findViewById(R.id.mProgress);
        mWebView = (MyWebView) findViewById(R.id.my_webwiew);
        // Starts at 25 percent zoom; with the wide viewport enabled, the page is first shown
        // zoomed out.
        mWebView.setInitialScale(25);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.getSettings().setDatabaseEnabled(true);
        // Web SQL data goes to the app's private "database" directory.
        String dir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(dir);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        // The chrome client passes file-chooser requests, page titles and load progress back to
        // this activity through the callbacks below.
        mWebView.setWebChromeClient(new WebViewChromeClient(
                new WebViewChromeClient.WebViewCallback() {

                    @Override
                    public void onFileChooser(ValueCallback<Uri> vcb, String acceptType) {
                        // 开启本地文件选择
                        mUploadMsg = vcb;
                        // The picker is started with FILECHOOSER_RESULTCODE, so onActivityResult
                        // can recognise its answer.
                        mSourceIntent = ImageUtils.createPickImageIntent();
                        startActivityForResult(mSourceIntent, FILECHOOSER_RESULTCODE);
                    }

                    @Override
                    public void onTitle(String title) {
                        mTitle = title;
                        setTitle(mTitle);
                    }

                    @Override
                    public void onProgress(int progress) {
                        progressBar.setProgress(progress);
                    }

                }
        ));

        // On devices below API 17 the default agent is not read and userAgent stays null before
        // the app suffix is added.
        String userAgent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = mWebView.getSettings().getDefaultUserAgent(mContext);
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Hardware layers are used only on API 17 to 20.
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

        }
        // Appends the app name and version and the Android release to the agent string sent with
        // every request.
        userAgent += " CytavoApp/" + AppUtils.getVersionName(mContext) + " Android " + Build.VERSION.RELEASE + " djZL/";
        mWebView.getSettings().setUserAgentString(userAgent);

        ivBackward = (ImageView) findViewById(R.id.ivBackward);
        ivForward = (ImageView) findViewById(R.id.ivForward);
        ivReload = (ImageView) findViewById(R.id.ivReload);

        // Begins in the loading state with the close icon, to match the loadUrl issued in
        // initWebView.
        ivReload.setTag(TAG_LOADING);
        ivReload.setImageResource(R.drawable.selector_webview_close);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        // 启动javascript功能
        mWebView.getSettings().setJavaScriptEnabled(true);

        // 添加一个js接口，用于js与native互调
        mWebApp = new JsBridge();
        // Pages call this object as window.Android; its one exposed method is runAndroidMethod.
        mWebView.addJavascriptInterface(mWebApp, JsBridge.TAG);

        // 加载页面
        mWebView.loadUrl(mUrl);

        // 设置下载监听事件，交给系统处理下载链接
        mWebView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Download links are handed to the system as a VIEW intent instead of being
                // fetched by the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Taking focus on every touch lets form fields inside the page receive focus; returning
        // false leaves the touch to the WebView.
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mWebView.requestFocus();
                return false;
            }
        });
        // 设置Web视图
        myViewClient = new JsWebViewClient(mWebView);
        // Set after loadUrl, but the client is still in place before the load's page callbacks
        // arrive.
        mWebView.setWebViewClient(myViewClient);
    }

    /**
     * 添加监听
     */
    private void addListener() {
        // Navigation happens asynchronously, so the button state is also refreshed by
        // onPageStarted and onPageFinished.
        ivBackward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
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

        // The button's role depends on the tag that onPageStarted and onPageFinished set.
        ivReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int tag = (Integer) ivReload.getTag();
                if (tag == TAG_LOADING) {
                    mWebView.stopLoading();
                } else if (tag == TAG_LOADED) {
                    mWebView.reload();
                }
            }
        });
        // Asks the page for share data, then opens the dialog 30 ms later with the fields as they
        // are then. If the page answers after the dialog opens, requestShareMessage reopens the
        // dialog with the page's data.
        title_btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myViewClient != null) {
                    myViewClient.requestShareMessage();
                }
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                share();
                            }
                        });

                    }
                }, 30);

            }
        });
    }

    // 根据浏览判断按钮的可用性
    private void checkNavigationBtnEnabled() {
        // Enables each arrow only while the WebView has history in that direction.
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

    /**
     * Js交互接口
     */
    public interface JsBridgeListener {
        /**
         * 处理页面通过 JS 发来的消息
         *
         * @param message
         */
        void runAndroidMethod(String message);
    }

    /**
     * 页面请求分享时调用，默认不做处理，供子类重写
     *
     * @param mTile 标题
     * @param mContent 内容
     * @param mIconUrl 图标链接
     * @param url url 链接
     * @param callbackId 回调id
     * @param platforms 平台集合
     */
    public void share(String mTile, String mContent, String mIconUrl,
                      String url, String callbackId, String platforms) {
    }

    // 供子类重写
    protected void DoNothingAfterfinishCompleteProfile() {

    }

    // 供子类重写
    protected void SubmitAfterFinishCompleteProfile() {

    }

    // 供子类重写
    protected void DoSubmitPhoto() {

    }

    /**
     * 分享
     */
    private void share() {

        // The page URL used here is stored, so later shares keep it until applyShareContent
        // replaces shareUrl.
        if (shareUrl == null) {
            shareUrl = mWebView.getUrl();
        }

        // Builds a new dialog on every share; the dialog is kept in mShareDialog so
        // requestShareMessage can check whether it is showing.
        mShareDialog = new ShareDialog(this, 0);
        mShareDialog.setShareContent(mTitle, TextUtils.isEmpty(mContent) ? " " : mContent,
                mIconUrl, shareUrl, umShareListener);
        mShareDialog.show();
    }

    /**
     * Shows a short toast on success or failure; cancel and start are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(WebViewActivity.this, "分享成功", Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(WebViewActivity.this, "分享失败", Toast.LENGTH_SHORT)
                            .show();
                }
            });

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Only the answer to the file-chooser request is handled here; other request codes only reach
     * the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {

            try {
                // If no chooser callback is waiting, the picked file is dropped.
                if (null == mUploadMsg) {
                    return;
                }

                String filePath = ImageUtils.resolveImagePath(
                        WebViewActivity.this,    // 选择器调用于Activity中
                        mSourceIntent,            // 用于创建选择器的Intent
                        intent);                // 获得选择后的结果

                // An empty path or a missing file sends null to the page and clears the callback,
                // which ends that chooser request.
                if (TextUtils.isEmpty(filePath)) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                    return;
                }

                if (!new File(filePath).exists()) {    // 若文件不存在，则返回
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                    return;
                }

                Uri result = Uri.fromFile(new File(filePath));
                mUploadMsg.onReceiveValue(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Makes sure the upload directory exists, including any missing parent directories.
     */
    private void fixDirPath() {
        String dirPath = ImageUtils.getUploadDirectory();

        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }


    /**
     * Adds this activity's native handlers to the bridge, and hooks page-load events to drive the
     * progress bar, the navigation buttons, cookies, the title and share state.
     */
    class JsWebViewClient extends JsBridgeWebView {
        public JsWebViewClient(WebView webView) {
            // The handler given to the base constructor answers every message it receives with a
            // fixed text.
            super(webView, new MessageHandler() {
                @Override
                public void handle(Object data, ResponseCallback callback) {
                    callback.onResponse("Response for message from ObjC!");
                }
            });
            // Every registered handler returns early unless the current page passes isOwnPage, so
            // other sites cannot start payments or profile actions.
            registerHandler("doPayforBuyGoods", new MessageHandler() {
                @Override
                public void handle(Object data, ResponseCallback callback) {
                    if (!isOwnPage()) return;
                    Log.e("devlog", "doPayforBuyGoods");
                    payForGoods(data);
                }
            });
            registerHandler("doShareforProfile", new MessageHandler() {
                @Override
                public void handle(Object data, ResponseCallback callback) {
                    if (!isOwnPage()) return;
                    // The page's share data is stored first, so the dialog opened next shows it.
                    applyShareContent(data);
                    share();
                }
            });
            // These handlers only call the overridable hooks, which do nothing unless a subclass
            // overrides them.
            registerHandler("doNothingAfterfinishCompleteProfile", new MessageHandler() {
                @Override
                public void handle(Object data, ResponseCallback callback) {
                    if (!isOwnPage()) return;
                    DoNothingAfterfinishCompleteProfile();
                }
            });
            registerHandler("submitAfterFinishCompleteProfile", new MessageHandler() {
                @Override
                public void handle(Object data, ResponseCallback callback) {
                    if (!isOwnPage()) return;
                    SubmitAfterFinishCompleteProfile();
                }
            });
            registerHandler("doSubmitPhoto", new MessageHandler() {
                @Override
                public void handle(Object data, ResponseCallback callback) {
                    if (!isOwnPage()) return;
                    DoSubmitPhoto();
                }
            });
        }

        /**
         * Called after each page load: the page's isShow value sets the share button, and an
         * answer that fails to parse hides it. A null answer leaves the button as it was.
         */
        public void queryShareMenuState() {
            callHandler("isShowShareMenu", null, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    if (data != null) {
                        try {
                            JsBean bean = JsonUtil.getGson().fromJson(data.toString(), JsBean.class);
                            if (bean != null) {
                                hasShareBtn = bean.isShow;
                                if (mHandler != null) {
                                    // The visibility change is posted to mHandler instead of being
                                    // applied inside the response callback.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showShareButton();
                                        }
                                    });
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hasShareBtn = false;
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
                }
            });
        }

        // 打开分享界面时向页面请求分享内容数据
        public void requestShareMessage() {
            // Sends an empty payload; the reply fills the share fields through applyShareContent.
            callHandler("getAppMenuShareMessage", "", new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    applyShareContent(data);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // An answer after the panel opened renews it with the page's data.
                            if (mShareDialog != null && mShareDialog.isShowing()) {
                                mShareDialog.dismiss();
                                share();
                            }
                        }
                    });
                }
            });
        }

        /**
         * Expects JSON with integer goodId and goodType, such as {"goodId":12,"goodType":3}. The
         * goods are handled only after the pay manager's check succeeds.
         */
        private void payForGoods(Object data) {
            if (data != null) {
                JsonObject object = new JsonParser().parse(data.toString()).getAsJsonObject();
                final int goodId = object.get("goodId").getAsInt();
                final int goodType = object.get("goodType").getAsInt();
                final PayRequestBean payRequestBean = new PayRequestBean();
                payRequestBean.goodId = goodId;
                final DjPayManager payManager = new DjPayManager(WebViewActivity.this);
                payManager.setOnCheckResultCallback(new DjPayManager.OnCheckResultCallback() {
                    @Override
                    public void onCheckSuccess(CheckAndPositionsResp checkAndPositionsResp) {
                        payManager.handleGoodType(payRequestBean, goodId, goodType);
                    }
                });
                // handleGoodType runs only from the success callback set above, so a failed check
                // stops the purchase.
                payManager.check(0, goodId);
            }
        }

        /**
         * Title and description pass through CodecUtils.decode; the image URL and the link are
         * stored as they are. A reply without a link sets shareUrl to null, so share() falls back
         * to the current page URL.
         */
        private void applyShareContent(Object data) {
            if (data != null) {
                JsBean bean = JsonUtil.getGson().fromJson(data.toString(), JsBean.class);
                if (bean != null) {
                    mTitle = CodecUtils.decode(bean.title);
                    mContent = CodecUtils.decode(bean.desc);
                    mIconUrl = bean.imgUrl;
                    shareUrl = bean.link;
                }
            }
        }

        /**
         * http, https and wvjbscheme URLs are left to the base bridge client. Any other non-empty
         * URL, such as "tel:123", goes to the system as a VIEW intent, and a failure to start it
         * is caught and logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {

                // 若先前的逻辑可处理，则仍使用原有逻辑，若不能处理，则调用系统默认行为。
                for (String scheme : INCLUDE_SCHEME_ARRAY) {
                    if (url.startsWith(scheme)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Returning true stops the WebView from loading the URL itself, even when the URL is
            // empty or handed to another app.
            return true;
        }

        /**
         * While a page loads, the progress bar shows and the reload button turns into a stop
         * button.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 刚开始加载页面时，进度条展示
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // 检测前进和后退按钮的状态
            checkNavigationBtnEnabled();
            // 加载中，按钮用于停止加载
            ivReload.setTag(TAG_LOADING);
            ivReload.setImageResource(R.drawable.selector_webview_close);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cookies are saved after every finished page, so onCreate can restore them next time.
            CookieUtils.saveCookies(WebViewActivity.this);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // 检测前进和后退按钮的状态
            checkNavigationBtnEnabled();
            // 加载完成，按钮用于重新加载
            ivReload.setTag(TAG_LOADED);
            ivReload.setImageResource(R.drawable.selector_webview_reload);
            // An empty title keeps the earlier one, which came from the extra or from onTitle.
            String title = view.getTitle();
            if (title != null && !"".equals(title)) {
                mTitle = title;
                setTitle(mTitle);
            }
            super.onPageFinished(view, url);
            // The share button state is asked for again on every page, so each page sets it for
            // itself.
            if (myViewClient != null) {
                myViewClient.queryShareMenuState();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * A certificate error cancels the load instead of going on.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            if (handler != null) {
                handler.cancel();
            }
        }

    }

    /**
     * Js与Native交互
     */
    class JsBridge implements JsBridgeListener {
        /**
         * The name under which the page reaches this object.
         */
        public static final String TAG = "Android"; // JS 接口名

        @Override
        @JavascriptInterface
        public void runAndroidMethod(final String str) {
            // Pages call this method on a background thread, so the work is posted to mHandler;
            // the isOwnPage check runs there when the posted task starts.
            if (str == null)
                return;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!isOwnPage()) return;
                    try {
                        // A null message, or one without params, is ignored. Any exception below,
                        // such as an unknown action name or a non-numeric id, is caught and
                        // logged, and nothing opens.
                        CodecUtils.JsMessage msg = CodecUtils.parseMessage(str);
                        if (msg != null) {
                            // 行为
                            String action = msg.path;
                            if (msg.params != null) {
                                Map<String, String> map = msg.params;
                                // An action made only of slashes, such as "/", is ignored.
                                if (TextUtil.isEmpty(action.toUpperCase(Locale.CHINA).replace("/", "")))
                                    return;
                                // valueOf throws when no constant has the upper-cased name, so a
                                // path must also name a constant, not only match its path.
                                TEnumAction enumAction = TEnumAction.valueOf(action.toUpperCase(Locale.CHINA).replace("/",
                                        ""));
                                for (TEnumAction a : TEnumAction.values()) {
                                    if (a.path.equals(action)) {
                                        enumAction = a;
                                        break;
                                    }
                                }
                                switch (enumAction) {
                                    case SHARE: { // 分享
                                        String title = map.get("title");
                                        String content = map.get("text");
                                        String url = map.get("share_url");
                                        String iconUrl = map.get("icon");
                                        String callbackId = map.get("callbackId");
                                        String platforms = map.get("platforms");
                                        // Forwards the page's fields to the overridable share
                                        // hook; the callbackId can later be sent back with
                                        // shareCallback.
                                        share(title, content, iconUrl, url, callbackId, platforms);
                                    }
                                    break;

                                    case OPENCHATURL: { // 开始聊天
                                        String cid = map.get("userId");
                                        // userId must be an int in decimal, such as "42";
                                        // otherwise parseInt throws and the outer catch ends the
                                        // call.
                                        ChatActivity.openChatAfterPayCheck(mContext, Integer.parseInt(cid));
                                    }
                                    break;

                                    case OPENPROFILEURL: { // 查看简历
                                        String cid = map.get("userId");
                                        Intent intent = new Intent(mContext, SelfCardActivity.class);
                                        intent.putExtra("uid", Integer.parseInt(cid));
                                        mContext.startActivity(intent);
                                    }
                                    break;

                                    case OPENJOBURL: { // 查看职位
                                        String jobId = map.get("jobId");

                                        Intent intent = new Intent(mContext, PositionDetailActivity.class);
                                        // The job id is passed as a string extra, unlike the int
                                        // uid used for profiles.
                                        intent.putExtra("jid", jobId);
                                        mContext.startActivity(intent);
                                    }
                                    break;
                                    case NEWOPENCHATURL: {
                                        String cid = map.get("userId");
                                        // The NEW* actions accept either userId or userid (jobId
                                        // or jobid for jobs); the camel-case key is used first and
                                        // the lower-case key only when it is missing or empty.
                                        if (cid == null || cid.length() == 0) {
                                            cid = map.get("userid"); // 兼容js命名的不统一
                                        }

                                        ChatActivity.openChatAfterPayCheck(mContext, Integer.parseInt(cid));
                                    }
                                    break;

                                    case NEWOPENPROFILEURL: {// 查看简历
                                        String cid = map.get("userId");
                                        if (cid == null || cid.length() == 0) {
                                            cid = map.get("userid"); // 兼容js命名的不统一
                                        }

                                        Intent intent = new Intent(mContext, SelfCardActivity.class);
                                        intent.putExtra("uid", Integer.parseInt(cid));
                                        mContext.startActivity(intent);
                                    }
                                    break;

                                    case NEWOPENJOBURL: {// 查看职位
                                        String jobId = map.get("jobId");
                                        if (jobId == null || jobId.length() == 0) {
                                            jobId = map.get("jobid"); // 兼容js命名的不統一
                                        }
                                        Intent intent = new Intent(mContext, PositionDetailActivity.class);
                                        intent.putExtra("jid", jobId);
                                        mContext.startActivity(intent);
                                    }
                                    break;

                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 分享成功的回调
     *
     * @param result     是否成功的标志
     * @param callbackId 回调的Id
     *                   return void
     */
    protected void shareCallback(String result, String callbackId) {
        // For result "1" and callbackId "7" this loads
        // javascript:AppBridge.callback({"result":"1","callbackId":"7"}), though the key order
        // follows the HashMap.
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("result", result);
        resultMap.put("callbackId", callbackId);
        String jsonStr = new JSONObject(resultMap).toString();
        String pageJs = String.format(JS_CALLBACK_METHOD, jsonStr);
        mWebView.loadUrl(pageJs);
    }

    @Override
    public void onBackPressed() {
        // Returns result code 1000 to the caller, the same number used for the file-chooser
        // request.
        setResult(FILECHOOSER_RESULTCODE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // WebView退出释放；
        try {
            if (mWebView != null) {
                // The view is hidden at once but destroyed only after the zoom-controls timeout,
                // so destroy runs after any built-in zoom controls have timed out.
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.setVisibility(View.GONE);
                long timeout = ViewConfiguration.getZoomControlsTimeout();
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.destroy();
                        }
                    }
                }, timeout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The superclass's onDestroy runs right away, before the delayed destroy task.
        super.onDestroy();
    }

    /**
     * 点击返回上一页面而不是退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isShow is true, Back is consumed and nothing else happens.
        if (isShow && keyCode == KeyEvent.KEYCODE_BACK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return true;
        }

        // Back first steps back through the page history; the activity's own back handling runs
        // only when no page is left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
