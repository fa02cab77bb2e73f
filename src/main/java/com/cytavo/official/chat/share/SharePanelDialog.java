/*
 * Bottom-anchored dialog showing a grid of share buttons, one per chosen platform, plus a cancel
 * button. Builder creates the dialog with an empty ShareContent, fills that content and the
 * platform list, then build() inflates the grid from the list. Clicking a button either passes the
 * stored content to ShareHelper.shareContent or, for LINK, copies the link; either way the dialog
 * is then closed. show() and dismiss() print exceptions instead of throwing them.
 */
package com.cytavo.official.chat.share;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;

public class SharePanelDialog extends Dialog {

    /**
     * Filled by Builder after construction and read at click time, so later edits to its fields
     * still change what gets shared.
     */
    ShareContent content;
    UMShareListener listener;

    /**
     * Entry order sets button order; a duplicate entry produces a duplicate button.
     */
    ArrayList<PLATFORM> platforms = new ArrayList<>();

    GridLayout gridLayout;
    Button cancelButton;

    Activity activity;

    /**
     * The content view must be set before bindViews, or its findViewById calls would return null
     * and bindListeners would fail on cancelButton.
     */
    public SharePanelDialog(Activity activity, ShareContent content, UMShareListener listener) {
        super(activity, R.style.dialog_change_card);
        this.activity = activity;
        this.content = content;
        this.listener = listener;
        setContentView(R.layout.dialog_share_um);
        setCanceledOnTouchOutside(true);
        bindViews();
        bindListeners();
    }

    public SharePanelDialog(Activity activity, ShareContent content) {
        this(activity, content, null);
    }

    private void bindViews() {
        gridLayout = (GridLayout) findViewById(R.id.grid_layout);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * Clears the grid first so repeated calls don't duplicate buttons. An item is added only if
     * bindPlatformItem accepts it.
     */
    private void refreshPlatforms() {
        if (gridLayout == null) {
            return;
        }
        gridLayout.removeAllViews();

        if (!platforms.isEmpty()) {
            for (int i = 0; i < platforms.size(); i++) {
                // Inflating with the grid as parent but attachToRoot false gives the item the
                // grid's layout params without attaching it yet.
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_share_item, gridLayout, false);
                boolean flag = bindPlatformItem(platforms.get(i), view);
                if (flag) {
                    gridLayout.addView(view);
                }
            }
        }
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the live object rather than a copy, which is how Builder writes into it.
     */
    public ShareContent getContent() {
        return content;
    }

    public ArrayList<PLATFORM> getPlatforms() {
        return platforms;
    }

    public void setListener(UMShareListener listener) {
        this.listener = listener;
    }

    /**
     * Sets up the item view for a platform.
     *
     * @return whether the item should be added to the panel
     */
    private boolean bindPlatformItem(final PLATFORM p, View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_platform);
        // The enum constant's name is handed to the SDK's converter. LINK never uses the result,
        // since its branch returns before the share listener is installed.
        final SHARE_MEDIA media = SHARE_MEDIA.convertToEmun(p.name());

        switch (p) {
            case WEIXIN:
                textView.setText("\u5fae\u4fe1\u597d\u53cb");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_wechat, 0, 0);
                break;
            case WEIXIN_CIRCLE:
                textView.setText("\u670b\u53cb\u5708");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_friend, 0, 0);
                break;
            case QQ:
                textView.setText("QQ");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_qq, 0, 0);
                break;
            case QZONE:
                textView.setText("QQ\u7a7a\u95f4");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_qq, 0, 0);
                break;
            case SINA:
                textView.setText("\u65b0\u6d6a\u5fae\u535a");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_weibo, 0, 0);
                break;
            case SMS:
                textView.setText("\u77ed\u4fe1");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_sms, 0, 0);
                break;
            case LINK:
                textView.setText("\u590d\u5236\u94fe\u63a5");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_link, 0, 0);
                // Copies and toasts only when the url is non-empty, but dismisses either way. The
                // early return keeps the generic share listener below from replacing this one.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(content.url)) {
                            TextUtil.copyToClipboard(content.url, activity);
                            Toast.makeText(activity, "\u94fe\u63a5\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                    }
                });
                return true;
            default:
                return false;
        }

        // Reached by every platform except LINK. listener is read at click time, so a setListener
        // call after build() still applies.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareContent(activity, media, content.title, content.description, content.imageUrl, content.imageResId, content.url, listener);
                dismiss();
            }
        });
        return true;
    }

    /**
     * Called from show() after super.show(); it stretches the window to full width at the bottom
     * of the screen and applies the bottom-dialog animation style.
     */
    public void configureWindow() {
        Window window = getWindow();

        window.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = 0;
        p.y = 0;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);
    }

    /**
     * Shows only for a live activity and configures the window afterwards. Any exception is
     * printed, so callers never see a failure.
     */
    @Override
    public void show() {
        try {
            if (activity != null && !activity.isFinishing()) {
                super.show();
                configureWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are printed instead of propagating into the click handlers that call this.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single dialog created up front, so every setter writes straight into it. Calling
     * build() again returns the same instance.
     */
    public static class Builder {

        Activity activity;
        SharePanelDialog dialog;


        public Builder(Activity activity) {
            this.activity = activity;
            this.dialog = new SharePanelDialog(activity, new ShareContent());
        }

        public Builder setTitle(String title) {
            dialog.getContent().title = title;
            return this;
        }

        public Builder setDescription(String description) {
            dialog.getContent().description = description;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            dialog.getContent().imageUrl = imageUrl;
            return this;
        }

        public Builder setImageResId(int resId) {
            dialog.getContent().imageResId = resId;
            return this;
        }

        public Builder setUrl(String url) {
            dialog.getContent().url = url;
            return this;
        }

        public Builder setListener(UMShareListener listener) {
            dialog.setListener(listener);
            return this;
        }

        /**
         * Overwrites all five fields, so a null argument clears whatever an earlier setter stored.
         */
        public Builder setContent(String title, String description, String imageUrl, int imageResId, String url) {
            dialog.getContent().title = title;
            dialog.getContent().description = description;
            dialog.getContent().imageUrl = imageUrl;
            dialog.getContent().imageResId = imageResId;
            dialog.getContent().url = url;
            return this;
        }

        public Builder addPlatform(PLATFORM p) {
            dialog.getPlatforms().add(p);
            return this;
        }

        /**
         * Appends to the existing list, so mixing this with addPlatform keeps call order.
         */
        public Builder addPlatforms(PLATFORM... ps) {
            dialog.getPlatforms().addAll(Arrays.asList(ps));
            return this;
        }

        /**
         * The grid is populated only here. Platforms added after build() stay out of the panel
         * unless refreshPlatforms runs again.
         */
        public SharePanelDialog build() {
            dialog.refreshPlatforms();
            return dialog;
        }
    }
}
