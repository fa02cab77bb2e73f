/*
 * A bottom-anchored chooser dialog for starting a position, offering two import sources, three
 * kinds of new position, and templates. Choosing a new kind starts PubPositionActivity with kind
 * 1, 3 or 4 and then dismisses. Choosing an import source stores its code in platform, shows a
 * loading dialog and fetches the company configuration; only a successful response opens
 * PositionImportListActivity with that source's settings. The shared platform field links the
 * click to the later network callback, so the source stored at callback time is the one used.
 * show() lays out the window and plays the entrance animation each time it is called.
 */
package com.cytavo.official.chat.position;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.position.activity.PositionImportListActivity;
import com.cytavo.official.chat.position.activity.PositionTemplateActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.bean.response.GetCorpConfigResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class PositionTypeDialog extends Dialog {
    private ImageView closeView;
    private TextView zhilianView;
    private TextView job51View;
    private TextView fullTimeView;
    private TextView internshipView;
    private TextView partTimeView;
    private TextView templateView;

    // Import platform: 2 for zhilian, 1 for 51job
    private int platform = 2;

    private Activity activity;
    /**
     * Created on first use by showLoading and reused for later requests.
     */
    LoadingDialog loadingDialog;
    Window window = null;

    public PositionTypeDialog(Activity activity) {
        super(activity, R.style.dialog_change_card);
        this.activity = activity;
        setContentView(R.layout.djb_layout_parttime_position_times_dialog);
        // A tap outside the chooser closes it without making a choice.
        setCanceledOnTouchOutside(true);
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        zhilianView = (TextView) findViewById(R.id.iv_zhilian);
        job51View = (TextView) findViewById(R.id.iv_51job);
        templateView = (TextView) findViewById(R.id.iv_template);
        fullTimeView = (TextView) findViewById(R.id.iv_quanzhi);
        internshipView = (TextView) findViewById(R.id.iv_shixi);
        partTimeView = (TextView) findViewById(R.id.iv_jianzhi);
        closeView = (ImageView) findViewById(R.id.iv_close);

        // The template entry is hidden when AuthorizeStatus reports no authorization. Its click
        // listener is still attached, but a gone view receives no taps.
        if (!AuthorizeStatus.hasAuthorized()) {
            templateView.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {

        zhilianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting platform before the request is what later decides which config entry
                // handleCorpConfig picks.
                platform = 2;
                loadCorpConfig(true);
            }
        });

        job51View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = 1;
                loadCorpConfig(true);
            }
        });

        fullTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                activity.startActivity(intent);
                dismiss();
            }
        });
        internshipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 3);
                activity.startActivity(intent);
                dismiss();
            }
        });
        partTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 4);
                activity.startActivity(intent);
                dismiss();
            }
        });
        templateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PositionTemplateActivity.class);
                activity.startActivity(intent);
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }

    /**
     * onFailed and onNoNet do nothing, so on those paths the chooser stays open with no message.
     * The loading dialog is hidden only in onFinish.
     */
    private void loadCorpConfig(final boolean isShowDialog) {
        if (isShowDialog) {
            showLoading();
        }
        BaseRequest request = new BaseRequest();
        PositionApi.getCorpConfig(activity, request, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                GetCorpConfigResponseBean bean = (GetCorpConfigResponseBean) obj;
                handleCorpConfig(bean);
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onNoNet() {
            }

            @Override
            public void onFinish() {
                if (isShowDialog) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * A null bean or a nonzero code shows a failure toast and leaves the chooser open. Otherwise
     * the first non-null entry whose platformType equals platform wins. For example, with platform
     * 1 and entries of type 2 and then type 1 with days 30, the second entry is used and days 30
     * is sent. With no match the extras fall back to 0 days and a null company name.
     */
    private void handleCorpConfig(GetCorpConfigResponseBean bean) {
        if (bean == null || bean.code != 0) {
            ToastFactory.showToast(activity, "获取公司信息失败");
            return;
        }
        GetCorpConfigResponseBean.CorpConfig myConfig = null;
        if (bean.data != null && bean.data.config != null && bean.data.config.size() > 0) {

            for (GetCorpConfigResponseBean.CorpConfig config : bean.data.config) {
                if (config != null && config.platformType == platform) {
                    myConfig = config;
                    break;
                }
            }
        }

        Intent intent = new Intent(activity, PositionImportListActivity.class);
        intent.putExtra("INTENT_KEY_PLATFORM", platform);
        intent.putExtra("INTENT_KEY_DAYS", myConfig == null ? 0 : myConfig.days);
        intent.putExtra("INTENT_KEY_CORPNAME", myConfig == null ? null : myConfig.corpName);
        activity.startActivity(intent);
        dismiss();
    }

    /**
     * Stretches the window to full width and pins it to the bottom edge at offset 0,0 with the
     * dialog animation style, then starts the item animations.
     */
    public void setupWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.RegDialogAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        animateViews(zhilianView, job51View, fullTimeView, internshipView, partTimeView, templateView);
    }

    /**
     * When the context is an Activity that is already finishing, the base show is skipped, but
     * setupWindow still runs. Exceptions are printed, not thrown.
     */
    @Override
    public void show() {
        try {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (!activity.isFinishing()) {
                    super.show();
                }
            } else {
                super.show();
            }
            setupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is not shown when the activity is finishing. Outside touches do not
     * cancel it, so it stays until hideLoading closes it.
     */
    protected void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!activity.isFinishing()) {
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void hideLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each view starts 30 pixels low at 0.2 alpha and bounces up over 550 ms after a delay of
     * i*40+300 ms. With six views, the starts fall at 300, 340, 380, 420, 460 and 500 ms. Only the
     * translation sits in the delayed AnimatorSet; the fade is started directly and so begins at
     * once.
     */
    private void animateViews(View... views) {
        ObjectAnimator transyAnimator;
        ObjectAnimator alphaAnimator;
        AnimatorSet set;
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            // Setting the start values up front keeps each view at its offset position while its
            // set waits out the delay.
            view.setTranslationY(30);
            view.setAlpha(0.2f);
            transyAnimator = ObjectAnimator.ofFloat(view, "translationY", 30, 0);
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
            set = new AnimatorSet();
            transyAnimator.setInterpolator(new BounceInterpolator());
            transyAnimator.setDuration(550);
            alphaAnimator.setDuration(550);
            set.play(transyAnimator);
            set.setStartDelay(i * 40 + 300);
            set.start();
            alphaAnimator.start();
        }

    }

}
