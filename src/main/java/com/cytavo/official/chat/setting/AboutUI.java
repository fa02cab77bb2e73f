/*
 * Shows a settings about screen whose rows open agreements and the disclaimer in WebViewActivity
 * or DisclaimerUI, start the dialer, show a toast or clear the cache. onCreate inflates the layout
 * and wires the rows to the activity's single onClick, which dispatches on view id. Each onResume
 * recomputes the cache size into cleanTv and the shared static cacheSize. Clearing deletes the
 * cache folder except the current avatar file and reports through a Handler, which on success
 * shows a toast and zeroes that label and field. The official-site text is built from HTML whose
 * link span gets a handler opening the same page as the row.
 */
package com.cytavo.official.chat.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.ui.DisclaimerUI;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;

public class AboutUI extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = "AboutUI";
    // 缓存大小
    public static long cacheSize = 0;
    /**
     * Message codes for handler: OK resets the size label and field, FAIL only shows a toast.
     */
    private static final int MSG_CLEAR_OK = 1;
    private static final int MSG_CLEAR_FAIL = 2;
    /**
     * Set in onCreate to this activity; the handler and click code use it for toasts, resources
     * and starting activities.
     */
    private Context context;
    private RelativeLayout layoutAboutWebsite;
    private TextView aboutWebsite;
    private RelativeLayout layoutAboutWeibo;
    private TextView aboutWeibo;
    private RelativeLayout layoutAboutService;
    private RelativeLayout layoutAboutDisclaimer;
    private RelativeLayout layoutAboutWelcome;
    private RelativeLayout layoutSetClean;
    private RelativeLayout layoutGivegood;
    private TextView cleanTv;
    private RelativeLayout layoutOfficialWebsite;
    private TextView tvOfficialWebsite;
    private RelativeLayout layoutServiceTel;
    private TextView tvServiceTel;

    private ImageView ivAboutLogo;

    private View rlVipAgreement;
    private View lineVipAgreement;

    /**
     * setContentLayout must come before initViews, since every findViewById there looks up views
     * of that layout; initData is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_about);
        titleView.initWhiteTitle(this, "关于快招");
        context = this;
        initViews();
        initData();
    }

    private void initData() {
    }

    private void initViews() {

        ivAboutLogo = findViewById(R.id.iv_about_logo);
        ivAboutLogo.setImageResource(R.mipmap.ic_dc_launcher);

        layoutSetClean = findViewById(R.id.layout_set_clean);
        layoutSetClean.setOnClickListener(this);
        cleanTv = findViewById(R.id.set_chean_tv);
        layoutGivegood = findViewById(R.id.layout_givegood);
        layoutGivegood.setOnClickListener(this);
        layoutAboutWebsite = findViewById(R.id.layout_about_website);
        layoutAboutWebsite.setOnClickListener(this);
        layoutAboutWeibo = findViewById(R.id.layout_about_weibo);
        layoutAboutWeibo.setOnClickListener(this);
        layoutAboutService = findViewById(R.id.layout_about_service);
        layoutAboutService.setOnClickListener(this);
        // 会员协议
        rlVipAgreement = findViewById(R.id.rl_vip_agreement);
        rlVipAgreement.setOnClickListener(this);
        lineVipAgreement = findViewById(R.id.line_vip_agreement);
        // Teacher identity hides both the VIP agreement row and its divider line; any other
        // identity shows them.
        if (CytavoApp.getInstance().isTeacherIdentity()) {
            rlVipAgreement.setVisibility(View.GONE);
            lineVipAgreement.setVisibility(View.GONE);
        } else {
            rlVipAgreement.setVisibility(View.VISIBLE);
            lineVipAgreement.setVisibility(View.VISIBLE);
        }

        layoutAboutDisclaimer = findViewById(R.id.layout_about_disclaimer);
        layoutAboutDisclaimer.setOnClickListener(this);
        layoutAboutWelcome = findViewById(R.id.layout_about_welcome);
        layoutAboutWelcome.setOnClickListener(this);

        // 官方网站
        layoutOfficialWebsite = findViewById(R.id.layout_official_website);
        tvOfficialWebsite = findViewById(R.id.tv_official_website);
        // The displayed link text comes from this HTML, but a tap on it opens
        // R.string.official_website, not the href.
        CharSequence linkText = convertHtmlLinks("<a href='http://www.company.example'>www.company.example</a>");
        tvOfficialWebsite.setText(linkText);
        layoutOfficialWebsite.setOnClickListener(this);

        // 客服电话
        layoutServiceTel = findViewById(R.id.layout_service_tel);
        tvServiceTel = findViewById(R.id.tv_service_tel);
        tvServiceTel.setText(R.string.service_tel);
        layoutServiceTel.setOnClickListener(this);

        aboutWebsite = findViewById(R.id.about_website);
        // setFlags replaces the paint's flags with the underline flag alone, so the next line sets
        // anti-aliasing again.
        aboutWebsite.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aboutWebsite.getPaint().setAntiAlias(true);
        aboutWeibo = findViewById(R.id.about_weibo);
        aboutWeibo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aboutWeibo.getPaint().setAntiAlias(true);
    }


    /**
     * 跳转到服务协议界面
     */
    private void openServiceProtocol() {
        // Both agreement pages use WebViewActivity with a url extra and hasShareBtn false; only
        // the string resource differs.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", getString(R.string.weburl_service_protocol));
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    /**
     * 跳转到会员协议界面
     */
    private void openVipAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", getString(R.string.weburl_vip_agreement));
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    /**
     * 跳转到免责声明界面
     */
    private void openDisclaimer() {
        Intent intent = new Intent(this, DisclaimerUI.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The website, weibo and welcome rows register this listener but have no case here, so their
     * taps fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_about_disclaimer:
                openDisclaimer();
                break;
            case R.id.layout_about_service:
                openServiceProtocol();
                break;
            // Only shows a toast with the geihaoping string; nothing else happens.
            case R.id.layout_givegood:
                ToastFactory.getToast(context,
                        context.getResources().getString(R.string.geihaoping))
                        .show();
                break;
            case R.id.layout_set_clean:
                clearCache();
                break;
            case R.id.rl_vip_agreement:
                openVipAgreement();
                break;
            case R.id.layout_official_website:
                Intent i2 = new Intent(context, WebViewActivity.class);
                i2.putExtra("url", getResources().getString(R.string.official_website));
                i2.putExtra("hasShareBtn", false);
                context.startActivity(i2);
                break;
            case R.id.layout_service_tel:
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.service_tel))));
                break;
            default:
                break;
        }
    }

    /**
     * Runs the deletion synchronously on the calling thread and reports the outcome by posting to
     * handler, so the toast appears after this returns.
     */
    private void clearCache() {
        File file = new File(AppConstants.CACHE_DIR);
        try {

            // Keeps the file named by the hash of the avatar string, the same path
            // refreshCacheSize subtracts. If getAvatar() returns null the hashCode call throws,
            // the catch logs it and no message is sent, so no toast appears.
            boolean result = StorageUtils.deleteFolderExcept(file,
                    AppConstants.CACHE_DIR + File.separator
                            + StorageUtils.currentUser.getAvatar().hashCode());
            // A false result posts FAIL, which only toasts and leaves the label and cacheSize
            // unchanged.
            if (result) {
                handler.sendEmptyMessage(MSG_CLEAR_OK);
            } else {
                handler.sendEmptyMessage(MSG_CLEAR_FAIL);
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }

    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that builds
     * the activity, and handleMessage runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_CLEAR_OK:
                        Toast.makeText(context,
                                context.getResources().getString(R.string.qingliwanbi), Toast.LENGTH_SHORT).show();
                        // Label and the shared static size are both reset; the next onResume
                        // recomputes them from disk.
                        cleanTv.setText("0k");
                        cacheSize = 0;
                        break;
                    case MSG_CLEAR_FAIL:
                        Toast.makeText(context, context.getResources().getString(R.string.qinglishibai),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Recomputing here rather than in onCreate updates the label each time the screen returns to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCacheSize();
    }

    /**
     * Called on every onResume. The shown size is the size of cacheDir minus the kept avatar file,
     * plus UIL's individual cache folder. For example, 5,000,000 bytes minus a 20,000-byte avatar gives
     * 4,980,000 before the second folder is added.
     */
    private void refreshCacheSize() {
        // Without mounted external storage the label shows 0k and cacheSize keeps its last value.
        boolean isSDPresent = StorageUtils.isExternalStorageMounted();
        if (!isSDPresent) {
            cleanTv.setText("0k");
            return;
        }
        try {
            File file = new File(AppConstants.CACHE_DIR);
            // If any step throws, cacheSize keeps whatever was assigned before the failure, and
            // that partial value is still shown below.
            try {
                cacheSize = StorageUtils.calculateFolderSize(file);
                File f2 = null;
                // An empty avatar means no kept file, so nothing is subtracted.
                if (!TextUtil.isEmpty(StorageUtils.currentUser.getAvatar())) {
                    f2 = new File(AppConstants.CACHE_DIR + File.separator
                            + StorageUtils.currentUser.getAvatar().hashCode());
                }
                long f2Size = 0;
                if (f2 != null && f2.exists()) {
                    f2Size = f2.length();
                }
                cacheSize -= f2Size;

                cacheSize += StorageUtils.calculateFolderSize(com.nostra13.universalimageloader.utils.StorageUtils
                        .getIndividualCacheDirectory(getApplicationContext()));
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }

            // Zero or negative totals show 0k rather than a formatted size.
            if (cacheSize > 0) {
                cleanTv.setText(StorageUtils.formatFileSize(cacheSize));
            } else {
                cleanTv.setText("0k");
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Covers the URLSpan's exact range with a ClickableSpan using the same flags, so the link text
     * also carries the onClick below, which ignores the href and opens R.string.official_website
     * in WebViewActivity.
     */
    private void replaceUrlSpan(SpannableStringBuilder stringBuilder, final URLSpan urlSpan) {
        int start = stringBuilder.getSpanStart(urlSpan);
        int end = stringBuilder.getSpanEnd(urlSpan);
        int flags = stringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i2 = new Intent(context, WebViewActivity.class);
                i2.putExtra("url", getResources().getString(R.string.official_website));
                i2.putExtra("hasShareBtn", false);
                context.startActivity(i2);
            }
        };
        stringBuilder.setSpan(clickableSpan, start, end, flags);
    }


    // 当含有html标签的文本需要支持点击时使用此方法即可
    private CharSequence convertHtmlLinks(String text) {
        // Html.fromHtml turns each anchor into a URLSpan, and every one found over the full text
        // is passed to replaceUrlSpan. Text without anchors comes back with no spans added.
        Spanned html = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(html);
        URLSpan[] urls = strBuilder.getSpans(0, html.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(strBuilder, span);
        }
        return strBuilder;
    }
}
