/*
 * Builds a shareable job card from the position detail passed in the launching Intent, and lets
 * the user send it as a picture to a social platform or save it to the album. onCreate reads the
 * extras. Then initViews finds the views, bindData fills the card and bindListeners wires the four
 * action buttons. Each action first renders the card layout into the shared cardBitmap through
 * captureLayout, then hands that bitmap to ShareUtil or to SaveCardTask. Any share outcome except
 * start, and a save that reaches its result, closes the screen. onPause cancels a running save,
 * and onResume recycles the bitmap once no save is using it.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.QrCodeBitmapEncoder;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class SharePicActivity extends BaseCustomTitleActivity {

    private static final String TAG = "SharePicActivity";

    private ScrollView scrollView;
    private LinearLayout cardContentLayout;
    private LinearLayout wxLayout;
    private LinearLayout qqLayout;
    private LinearLayout circleLayout;
    private LinearLayout saveLayout;
    private ImageView logoView;
    private TextView positionText;
    private TextView companyText;
    private TextView companyVipText;
    private TextView salaryText;
    private ImageView workExperienceIcon;
    private TextView workExperienceText;
    private TextView workplaceText;
    private TagListView tagListView;

    private ImageView qrCodeView;
    private TextView qrTitleText;
    private TextView qrSubTitleText;

    private TextView markText;

    private DisplayImageOptions displayOptions;

    /**
     * Most recent save task, or null before the first save; onPause and onResume read its status
     * to decide whether to cancel it and whether the bitmap may be freed.
     */
    private SaveCardTask saveTask;

    /**
     * Last captured card image, written by captureLayout on the main thread, read by the share
     * calls and by SaveCardTask in the background, and recycled in onResume.
     */
    private Bitmap cardBitmap;

    private SharePanelBannerResBean bannerBean;
    /**
     * Null when the Intent has no "bean" extra; bindData then skips all binding and the card keeps
     * its layout defaults.
     */
    NewPositionDetailBean positionDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic, "图片分享");

        if (getIntent() != null) {
            positionDetail = (NewPositionDetailBean) getIntent().getSerializableExtra("bean");
            bannerBean = (SharePanelBannerResBean) getIntent().getSerializableExtra("bannerBean");
        }

        // Shows bg_no_logo while the company logo loads and hotcompany for an empty URI, caches in
        // memory and on disk, and scales to the view exactly.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable
                .bg_no_logo).showImageForEmptyUri(R.drawable.hotcompany)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // initViews must run first because bindData and bindListeners dereference the view fields
        // it assigns; swapping the order would throw NullPointerException.
        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sc_share_card_content);
        cardContentLayout = (LinearLayout) findViewById(R.id.ll_share_card_content);
        wxLayout = (LinearLayout) findViewById(R.id.ll_share_card_WX);
        qqLayout = (LinearLayout) findViewById(R.id.ll_share_card_QQ);
        circleLayout = (LinearLayout) findViewById(R.id.ll_share_card_circle);
        saveLayout = (LinearLayout) findViewById(R.id.ll_share_card_save);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        positionText = (TextView) findViewById(R.id.tv_position);
        companyText = (TextView) findViewById(R.id.tv_company);
        companyVipText = (TextView) findViewById(R.id.tv_company_vip);
        salaryText = (TextView) findViewById(R.id.tv_salary);
        workExperienceIcon = (ImageView) findViewById(R.id.iv_workExperience);
        workExperienceText = (TextView) findViewById(R.id.tv_workExperience);
        workplaceText = (TextView) findViewById(R.id.tv_workplace);
        tagListView = (TagListView) findViewById(R.id.tagview);

        qrCodeView = (ImageView) findViewById(R.id.share_card_qr_code);
        qrTitleText = (TextView) findViewById(R.id.tv_qr_title);
        qrSubTitleText = (TextView) findViewById(R.id.tv_qr_subTitle);

        markText = (TextView) findViewById(R.id.tv_share_card_mark);
    }

    private void bindData() {
        // Nothing is bound unless both the bean and its data block exist; each of the three
        // sub-blocks below is then checked on its own.
        if (positionDetail != null && positionDetail.data != null) {
            if (positionDetail.data.jobDetailBase != null) {
                // The first true flag in the order fullTime, partTime, intern picks the mark
                // (full-time, part-time, internship); if all three are false the mark is hidden.
                if (positionDetail.data.jobDetailBase.fullTime) {
                    markText.setText("全职");
                } else if (positionDetail.data.jobDetailBase.partTime) {
                    markText.setText("兼职");
                } else if (positionDetail.data.jobDetailBase.intern) {
                    markText.setText("实习");
                } else {
                    markText.setVisibility(View.GONE);
                }
                positionText.setText(positionDetail.data.jobDetailBase.jobName);
                salaryText.setText(positionDetail.data.jobDetailBase.jobSalary);
                // The detail line checks the flags in a different order (fullTime, intern,
                // partTime); if none is set, icon and text keep their layout defaults.
                if (positionDetail.data.jobDetailBase.fullTime) {
                    workExperienceIcon.setImageResource(R.drawable.icon_workexp_switch);
                    // 0 and 9999 both mean no experience requirement; any other value, e.g. 3,
                    // becomes "3年工作经验".
                    if ((positionDetail.data.jobDetailBase.workedYearMin == 0) || (positionDetail.data.jobDetailBase.workedYearMin == 9999)) {
                        workExperienceText.setText("工作经验不限");
                    } else {
                        if (TextUtil.isEmpty(positionDetail.data.jobDetailBase.workedYearMin + "")) {
                            workExperienceText.setText("—");
                        } else {
                            workExperienceText.setText(positionDetail.data.jobDetailBase.workedYearMin + "年工作经验");
                        }
                    }
                } else if (positionDetail.data.jobDetailBase.intern) {
                    workExperienceIcon.setImageResource(R.drawable.icon_time_switch);
                    // A zero internship length shows a dash; e.g. 60 becomes "60天".
                    if (TextUtil.isEmpty(positionDetail.data.jobDetailBase.internshipDays + "") ||
                            positionDetail.data.jobDetailBase.internshipDays == 0) {
                        workExperienceText.setText("—");
                    } else {
                        workExperienceText.setText(positionDetail.data.jobDetailBase.internshipDays + "天");
                    }

                } else if (positionDetail.data.jobDetailBase.partTime) {
                    workExperienceIcon.setImageResource(R.drawable.icon_wallet_switch);
                    // A null or all-whitespace settlement period shows a dash; otherwise the text
                    // is shown as given.
                    if (positionDetail.data.jobDetailBase.settlementPeriod == null ||
                            "".equals(positionDetail.data.jobDetailBase.settlementPeriod.trim())) {
                        workExperienceText.setText("—");
                    } else {
                        workExperienceText.setText(positionDetail.data.jobDetailBase.settlementPeriod);
                    }
                }
                List<Tag> list = new ArrayList<Tag>();
                // Keyword 0 is skipped and at most five tags are built: indices 1 up to min(size,
                // 6) exclusive. With 8 keywords, indices 1 to 5 give 5 tags; with 3, indices 1 and
                // 2 give 2; with a single keyword, no tag is built.
                if (positionDetail.data.jobDetailBase.keywords != null && positionDetail.data.jobDetailBase.keywords.size() > 1) {
                    int len = positionDetail.data.jobDetailBase.keywords.size() > 6 ? 6 : positionDetail.data.jobDetailBase.keywords.size();
                    for (int i = 1; i < len; i++) {
                        Tag tg = new Tag();
                        tg.setId(i);
                        tg.setChecked(true);
                        tg.setTitle(positionDetail.data.jobDetailBase.keywords.get(i).toString());
                        list.add(tg);
                    }
                    // Tag colour and background are applied only when the keyword list had more
                    // than one entry.
                    tagListView.setTagViewTextColorRes(getResources().getColor(R.color.c01B9D8));
                    tagListView.setTagViewBackgroundRes(R.drawable.job_detail_bg);
                    tagListView.setTags(list);
                }
                // Hides the tag row whenever no tag was built, whether keywords was null, had one
                // entry, or had none.
                if (list.size() == 0) {
                    tagListView.setVisibility(View.GONE);
                }
            }
            if (positionDetail.data.jobDetailCorp != null) {
                // Without an avatar URL the logo keeps whatever the layout sets; the display
                // options only apply once a URL is passed.
                if (positionDetail.data.jobDetailCorp.corpAvater != null) {
                    ImageLoader.getInstance().displayImage(positionDetail.data.jobDetailCorp.corpAvater, logoView, displayOptions);
                }
                // For a B2C company the name goes into the VIP text view, which is shown while the
                // plain one is hidden; companyText below still receives the name even though it is
                // hidden.
                if (positionDetail.data.jobDetailCorp.isB2C) {
                    companyVipText.setText(positionDetail.data.jobDetailCorp.corpName);
                    companyVipText.setVisibility(View.VISIBLE);
                    companyText.setVisibility(View.GONE);
                }
                companyText.setText(positionDetail.data.jobDetailCorp.corpName);

                if (positionDetail.data.jobDetailCorp.corpCity == null ||
                        "".equals(positionDetail.data.jobDetailCorp.corpCity.trim())) {
                    workplaceText.setText("—");
                } else {
                    workplaceText.setText(positionDetail.data.jobDetailCorp.corpCity);
                }
            }
            // Fallback when the company block is absent: default logo, company name from the base
            // block only when it is non-empty, and the work city with a dash for blank.
            if (positionDetail.data.jobDetailCorp == null && positionDetail.data.jobDetailBase != null) {
                logoView.setImageResource(R.drawable.hotcompany);
                if (!TextUtil.isEmpty(positionDetail.data.jobDetailBase.corpName)) {
                    companyText.setText(positionDetail.data.jobDetailBase.corpName);
                }
                if (positionDetail.data.jobDetailBase.workCity == null ||
                        "".equals(positionDetail.data.jobDetailBase.workCity.trim())) {
                    workplaceText.setText("—");
                } else {
                    workplaceText.setText(positionDetail.data.jobDetailBase.workCity);
                }
            }
            NewPositionDetailBean.JobDetailTop jobTopBean = positionDetail.data.jobDetailTop;
            if (jobTopBean != null) {
                try {
                    // Encodes cardShareUrl as a 70dp square QR bitmap; any exception is only
                    // printed, leaving the QR view unchanged, while the title and subtitle below
                    // are still set.
                    Bitmap codeBitmap = QrCodeBitmapEncoder.encodeQrBitmap(jobTopBean.cardShareUrl,
                            DensityUtil.dipToPx(this, 70.0F), DensityUtil.dipToPx(this, 70.0F), this);
                    qrCodeView.setImageBitmap(codeBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                qrTitleText.setText(jobTopBean.cardTitle);
                qrSubTitleText.setText(jobTopBean.cardSubTitle);
            }

        }
    }


    private void bindListeners() {
        wxLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        circleLayout.setOnClickListener(clickListener);
        saveLayout.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all four buttons and dispatches on the clicked view's id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_share_card_WX:
                    // A missing app stops the share with a toast before any capture; the Moments
                    // button below also checks the WEIXIN install, the same as this one.
                    if (!UMShareAPI.get(mContext).isInstall(SharePicActivity.this, SHARE_MEDIA.WEIXIN)) {
                        Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // A fresh capture is taken before every share, so a bitmap recycled by
                        // onResume is never the one sent.
                        captureLayout(cardContentLayout);
                        ShareUtil.shareBitmap(SharePicActivity.this, cardBitmap, SHARE_MEDIA.WEIXIN, shareListener);
                    }
                    break;
                case R.id.ll_share_card_QQ:
                    if (!UMShareAPI.get(mContext).isInstall(SharePicActivity.this, SHARE_MEDIA.QQ)) {
                        Toast.makeText(mContext, "请先安装QQ", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        captureLayout(cardContentLayout);
                        ShareUtil.shareBitmap(SharePicActivity.this, cardBitmap, SHARE_MEDIA.QQ, shareListener);
                    }
                    break;
                case R.id.ll_share_card_circle:
                    if (!UMShareAPI.get(mContext).isInstall(SharePicActivity.this, SHARE_MEDIA.WEIXIN)) {
                        Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        captureLayout(cardContentLayout);
                        ShareUtil.shareBitmap(SharePicActivity.this, cardBitmap, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                    }
                    break;
                case R.id.ll_share_card_save:
                    // Saving needs no installed app; the capture happens here on the main thread,
                    // and the task then reads cardBitmap in the background.
                    captureLayout(cardContentLayout);
                    saveTask = new SaveCardTask();
                    saveTask.execute();
                    break;
            }

        }
    };


    /**
     * UMShareListener
     * 事件监听
     */
    private UMShareListener shareListener = new UMShareListener() {

        // Success and failure both toast and close the screen, cancel closes it silently, and
        // onStart does nothing, so every finished share attempt leaves this screen.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SharePicActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            SharePicActivity.this.finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SharePicActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            SharePicActivity.this.finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SharePicActivity.this.finish();

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

    };

    /**
     * Writes cardBitmap to the album off the main thread and reports the outcome on the main
     * thread.
     */
    private class SaveCardTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return saveCard(params);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            onSaveResult(isSuccess);
        }

        protected Boolean saveCard(Void... param) {
            // A task cancelled before its background step started returns false without writing.
            if (isCancelled()) {
                return false;
            }
            // Reads cardBitmap as it was when the task ran, i.e. the capture made just before
            // execute.
            return ImageUtils.saveToAlbum(SharePicActivity.this, cardBitmap);
        }

        protected void onSaveResult(Boolean isSuccess) {
            // Reports success or failure, then closes the screen.
            super.onPostExecute(isSuccess);
            if (isSuccess) {
                Toast.makeText(SharePicActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SharePicActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
            // The screen may already be finishing, so finish is only called when it is not.
            if (!isFinishing()) {
                finish();
            }

        }

        /**
         * When cancel has been called, AsyncTask calls onCancelled instead of onPostExecute, so a
         * cancelled save shows no toast and does not close the screen.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    public void captureLayout(LinearLayout contentLayout) {
        // The size comes from the layout's current measured width and height, so the layout must
        // already be laid out; Bitmap.createBitmap rejects a zero width or height. ARGB_8888 uses
        // 4 bytes per pixel, e.g. 1080 × 1600 takes about 6.9 MB.
        cardBitmap = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap); // 将截屏转为Bitmap
        // Draws the whole content layout at its own size, including any part scrolled out of the
        // ScrollView's visible area.
        contentLayout.draw(canvas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Frees the last captured card when the screen resumes, e.g. when returning from a
        // share app, unless a save task is still writing it. Every share or save captures a new
        // bitmap first, so no code reads the recycled one.
        boolean saveDone = saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED;
        if (saveDone && cardBitmap != null && !cardBitmap.isRecycled()) {
            cardBitmap.recycle();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null task is treated as finished, so before any save nothing is cancelled.
        AsyncTask.Status status = saveTask != null ? saveTask.getStatus() : AsyncTask.Status.FINISHED;
        if (status == AsyncTask.Status.RUNNING) {
            // Cancels with interruption, so the save result goes to onCancelled and no toast or
            // finish follows.
            saveTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result, after the base class has seen it, to
        // ShareUtil.onActivityResult3.
        ShareUtil.onActivityResult3(SharePicActivity.this, requestCode, resultCode, data);
    }
}
