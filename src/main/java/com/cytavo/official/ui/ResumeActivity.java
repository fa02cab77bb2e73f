/*
 * Shows the signed-in user's resume in four sections (basic info, job intention, education, work
 * or internship) and reloads it from the resume-info endpoint on every onResume. loadResume posts
 * the request, handleResumeResponse stores the result in resumeContent, bindResume fills each
 * section from it, and showContent swaps the error layout for the scroll view. The click listeners
 * read the same resumeContent to pass beans to the edit screens and to cap entries at ten, and
 * they set resumeChanged so that onBackPressed can post RefreshMeHeadEvent. A separate request
 * marks the profile as refreshed, and qrCodeHandler starts a QR scan whose result comes back
 * through onActivityResult.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.ProfileRefreshTimeRespnse;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.BasicInfoBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.EducationBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.EducationInfoBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.IntentionInfoBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.PracticeBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.PracticeInfoBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.subscribe.SubListActivity;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.chat.setting.PrivacyActivity;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity hosting the resume overview; its layout and title come from BaseCustomTitleActivity via
 * setContentView(layout, title), and mContext, title_btn_save and ll_title_btn_save are inherited
 * from that base.
 */
public class ResumeActivity extends BaseCustomTitleActivity {

    /**
     * Size handed to the QRcodeHandler constructor in initViews; it is the only use of this
     * constant here.
     */
    public static final int QR_CODE_SIZE = 300;

    private ScrollView scrollView;
    private Button previewButton;
    private Button toPcButton;
    private LinearLayout bottomLayout;
    private LinearLayout networkErrorLayout;
    private ImageView errorImage;
    private TextView errorTitle;

    private QRcodeHandler qrCodeHandler;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Last successfully loaded resume; null until the first good response, then replaced on each
     * later one, so listeners that run before loading must check it for null.
     */
    private ResumeInfoResponseBean.ContentBean resumeContent;

    private View rootView;
    private View basicInfoLayout;
    private View intensionLayout;
    private View eduLayout;
    private View workLayout;

    private TextView toPcText;
    // 基本信息
    private CircleImageView basicAvatar;
    private TextView basicName;
    private TextView basicAge;
    private TextView basicUserTitle;
    private TextView basicInfoTip;

    private RelativeLayout titleLayout;
    private RelativeLayout refreshLayout;
    private TextView refreshDayText;
    private TextView lastUpdateText;

    private ImageView moreIcon;

    // 求职意向
    private TextView intensionTitle;
    private TextView intensionTip;
    private RelativeLayout intensionContentLayout;
    private LinearLayout intensionTypeLayout;
    private LinearLayout functionLayout;
    private LinearLayout industryLayout;
    private LinearLayout cityLayout;
    private LinearLayout salaryLayout;
    private TextView intensionTypeLabel, intensionTypeContent;
    private TextView functionLabel, functionContent;
    private TextView industryLabel, industryContent;
    private TextView cityLabel, cityContent;
    private TextView salaryLabel, salaryContent;
    private TextView intensionAdd;

    // 教育经历
    private TextView eduAdd;
    private TextView eduTitle;
    private TextView eduTip;
    private LinearLayout eduContainer;

    // 工作/实习经历
    private TextView workTitle;
    private TextView workTip;
    private LinearLayout workContainer;
    private TextView workAdd;

    private TextView bottomTip;

    /**
     * Set when any edit or subscription screen is launched, not when a change is saved, and read
     * only in onBackPressed to decide whether to post RefreshMeHeadEvent.
     */
    private boolean resumeChanged = false;

    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume, "我的简历");
        initExtras();
        initViews();
        bindListeners();
        // The dialog is opened here, once, and closed by the request callback's onFinish. Retries
        // from the error layout reload without reopening it.
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate covers both the first display and the return
        // from any edit screen, so edits show up without extra wiring.
        loadResume();
    }

    private void initExtras() {
    }

    private void initViews() {
        qrCodeHandler = new QRcodeHandler(QR_CODE_SIZE, this);
        imageLoader = ImageLoader.getInstance();
        // Avatar requests show ic_avatar while loading and when the URL is empty, and are cached
        // in memory and on disk.
        displayOptions =
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_avatar)
                        .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY).build();
        rootView = findViewById(R.id.root_view);
        basicInfoLayout = findViewById(R.id.layout_resume_basic_info);
        intensionLayout = findViewById(R.id.layout_resume_intension);
        eduLayout = findViewById(R.id.layout_resume_edu);
        workLayout = findViewById(R.id.layout_resume_work);
        toPcText = (TextView) findViewById(R.id.tv_to_pc);
        basicAvatar = (CircleImageView) findViewById(R.id.iv_basic_avatar);
        basicName = (TextView) findViewById(R.id.tv_basic_name);
        basicAge = (TextView) findViewById(R.id.tv_basic_age);
        basicUserTitle = (TextView) findViewById(R.id.tv_basic_info);
        basicInfoTip = (TextView) findViewById(R.id.tv_basic_info_tip);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        intensionTitle = (TextView) findViewById(R.id.tv_intension_title);
        intensionTip = (TextView) findViewById(R.id.tv_intension_tip);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        divider = findViewById(R.id.divider);
        intensionContentLayout =
                (RelativeLayout) findViewById(R.id.rl_intension_content);
        refreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
        intensionTypeLayout =
                (LinearLayout) findViewById(R.id.ll_intension_type);
        functionLayout =
                (LinearLayout) findViewById(R.id.ll_intension_function);
        industryLayout =
                (LinearLayout) findViewById(R.id.ll_intension_industry);
        cityLayout = (LinearLayout) findViewById(R.id.ll_intension_city);
        salaryLayout = (LinearLayout) findViewById(R.id.ll_intension_salary);
        intensionTypeLabel = (TextView) findViewById(R.id.tv_intension_type);
        intensionTypeContent =
                (TextView) findViewById(R.id.tv_intension_type_content);
        functionLabel = (TextView) findViewById(R.id.tv_intension_function);
        functionContent =
                (TextView) findViewById(R.id.tv_intension_function_content);
        industryLabel = (TextView) findViewById(R.id.tv_intension_industry);
        industryContent =
                (TextView) findViewById(R.id.tv_intension_industry_content);
        cityLabel = (TextView) findViewById(R.id.tv_intension_city);
        cityContent = (TextView) findViewById(R.id.tv_intension_city_content);
        salaryLabel = (TextView) findViewById(R.id.tv_intension_salary);
        salaryContent =
                (TextView) findViewById(R.id.tv_intension_salary_content);
        intensionAdd = (TextView) findViewById(R.id.tv_intension_add);
        eduAdd = (TextView) findViewById(R.id.tv_edu_add);
        eduTitle = (TextView) findViewById(R.id.tv_edu_title);
        eduTip = (TextView) findViewById(R.id.tv_edu_tip);
        eduContainer = (LinearLayout) findViewById(R.id.ll_edu_container);
        workTitle = (TextView) findViewById(R.id.tv_work_title);
        workTip = (TextView) findViewById(R.id.tv_work_tip);
        workContainer = (LinearLayout) findViewById(R.id.ll_work_container);
        workAdd = (TextView) findViewById(R.id.tv_work_add);
        bottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        previewButton = (Button) findViewById(R.id.btn_preview);
        toPcButton = (Button) findViewById(R.id.btn_to_pc);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        errorImage = (ImageView) findViewById(R.id.iv_error_image);
        errorTitle = (TextView) findViewById(R.id.tv_error_title);
        networkErrorLayout =
                (LinearLayout) findViewById(R.id.ll_network_error);
        // Both stay hidden until a response binds successfully; showContent reveals them and
        // showNetworkError hides them again.
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        // 底部提示首字着色
        SpannableString spannableString =
                new SpannableString(bottomTip.getText().toString());
        ForegroundColorSpan foregroundColor =
                new ForegroundColorSpan(getResources().getColor(
                        R.color.text_warn));
        // The span covers index 0 up to 1, so only the first character takes the warning color;
        // the tip text must hold at least one character or setSpan rejects the range.
        spannableString.setSpan(foregroundColor, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTip.setText(spannableString);
        // 个人隐私按钮
        title_btn_save.setVisibility(View.VISIBLE);
        title_btn_save.setBackgroundResource(R.drawable.icon_privacy);

        lastUpdateText = (TextView) findViewById(R.id.last_update_time);
        refreshDayText = (TextView) findViewById(R.id.refresh_resume_day);
    }

    private void bindListeners() {
        // Only the refresh text sends the profile-refresh request; bindRefreshState and the
        // request's success path disable it once the resume counts as refreshed.
        refreshDayText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshResumeTime();
            }
        });
        ll_title_btn_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        // The "to PC" text and toPcButton both start the same scan; the scanner's result returns
        // through onActivityResult.
        toPcText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                qrCodeHandler.startScan();
            }
        });
        // 基本信息
        basicInfoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(mContext, ResumeEditBasicInfoActivity.class);
                // Before the first load the editor opens with no basic-info extra, so it starts
                // from empty fields.
                if (resumeContent != null) {
                    intent.putExtra("intent_key_basic_info",
                            resumeContent.basicInfo);
                }
                startActivity(intent);
                resumeChanged = true;
            }
        });
        // 求职意向
        intensionLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An existing intention opens the subscription list, while a missing one opens the
                // subscription setup screen; either way resumeChanged marks the header for
                // refresh.
                if (resumeContent.intentionInfo != null) {
                    Intent intent =
                            new Intent(mContext, SubListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent =
                            new Intent(mContext, SubscribeSetActivity.class);
                    startActivity(intent);
                }
                resumeChanged = true;
            }
        });
        intensionAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the section's click handler so the add prompt and the section choose the
                // same target screen.
                intensionLayout.performClick();
                resumeChanged = true;
            }
        });
        // 教育经历
        eduAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Caps the list at ten entries: with a list of 10, the toast shows and nothing
                // opens; with 9, the editor opens. A null resume or null list lets the editor
                // open.
                if (resumeContent != null
                        && resumeContent.educationInfo != null
                        && resumeContent.educationInfo.list != null
                        && resumeContent.educationInfo.list.size() >= 10) {
                    ToastFactory.showToast(mContext, "教育经历不能超过10条");
                    return;
                }
                Intent intent =
                        new Intent(mContext, ResumeEditEduInfoActivity.class);
                // No bean is passed, so the editor creates a new entry; tapping an existing item
                // passes its bean instead (see bindEducation).
                startActivity(intent);
                resumeChanged = true;
            }
        });
        // 工作/实习经历
        workAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same ten-entry cap as education, checked against practiceInfo.list.
                if (resumeContent != null
                        && resumeContent.practiceInfo != null
                        && resumeContent.practiceInfo.list != null
                        && resumeContent.practiceInfo.list.size() >= 10) {
                    ToastFactory.showToast(mContext, "工作经历不能超过10条");
                    return;
                }
                Intent intent =
                        new Intent(mContext, ResumeEditWorkInfoActivity.class);
                startActivity(intent);
                resumeChanged = true;
            }
        });
        previewButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preview needs basicInfo because the page URL comes from its previewUrl; the web
                // view opens with sharing turned off.
                if (resumeContent != null && resumeContent.basicInfo != null) {
                    Intent intent =
                            new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", resumeContent.basicInfo.previewUrl);
                    intent.putExtra("hasShareBtn", false);
                    startActivity(intent);
                }
            }
        });
        toPcButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                qrCodeHandler.startScan();
            }
        });
        // The whole error layout acts as a retry button that repeats the resume request.
        networkErrorLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadResume();
            }
        });
    }

    /**
     * Sections are bound only when content exists. Each bind method then checks its own sub-bean,
     * so a null section keeps whatever its views showed before.
     */
    void bindResume() {
        if (resumeContent != null) {
            bindBasicInfo();
            bindIntension();
            bindEducation();
            bindWork();
            bindRefreshState();
        }
    }

    private void bindRefreshState() {
        // updateDate is read as epoch milliseconds; a value of 0 or below leaves the last-update
        // label unchanged.
        long updateDate = resumeContent.updateDate;
        if (updateDate > 0) {
            Date date = new Date(updateDate);
            // Formatted with the device's default locale and time zone, e.g. an update on 5 March
            // of some year reads as yyyy-03-05.
            String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
            lastUpdateText.setText("最后更新 ：" + format);
        }
        // 已刷新
        if (resumeContent.refreshStatus) {
            refreshLayout.setVisibility(View.GONE);
            toPcText.setVisibility(View.VISIBLE);
            refreshDayText.setText("已刷新");
            refreshDayText.setTextColor(getResources().getColor(
                    R.color.cFF666666));
            refreshDayText.setEnabled(false);
            refreshDayText.setClickable(false);
        } else {
            // 刷新按钮
            refreshDayText.setText("刷新简历");
            refreshDayText.setEnabled(true);
            refreshDayText.setClickable(true);
            refreshDayText.setTextColor(getResources().getColor(R.color.app));
            refreshLayout.setVisibility(View.VISIBLE);
            toPcText.setVisibility(View.GONE);
        }
    }

    // 基本信息
    private void bindBasicInfo() {
        if (resumeContent.basicInfo != null) {
            BasicInfoBean basicInfo = resumeContent.basicInfo;
            // A null or empty avatar URL falls back to the ic_avatar placeholder set in
            // displayOptions.
            imageLoader.displayImage(basicInfo.avatar, basicAvatar, displayOptions);
            basicName.setText(basicInfo.name);
            // A positive age gets the "岁" suffix, e.g. 25 becomes "25岁"; zero or a negative age
            // clears the text.
            basicAge.setText(basicInfo.age > 0 ? basicInfo.age + "岁" : "");
            basicUserTitle.setText(basicInfo.userTitle);
            // The completion tip is visible only while the server reports basic info as
            // incomplete.
            if (basicInfo.completed) {
                basicInfoTip.setVisibility(View.GONE);
            } else {
                basicInfoTip.setVisibility(View.VISIBLE);
            }
        }
    }

    // 求职意向
    private void bindIntension() {
        if (resumeContent.intentionInfo != null) {
            IntentionInfoBean intentionInfo = resumeContent.intentionInfo;
            // Each of the five rows is hidden when its string is null or empty (TextUtils.isEmpty
            // covers both), so only filled fields take up space.
            if (TextUtils.isEmpty(intentionInfo.huntJobType)) {
                intensionTypeLayout.setVisibility(View.GONE);
            } else {
                intensionTypeLayout.setVisibility(View.VISIBLE);
                intensionTypeContent.setText(intentionInfo.huntJobType);
            }
            if (TextUtils.isEmpty(intentionInfo.positionFunctionStr)) {
                functionLayout.setVisibility(View.GONE);
            } else {
                functionLayout.setVisibility(View.VISIBLE);
                functionContent.setText(intentionInfo.positionFunctionStr);
            }
            if (TextUtils.isEmpty(intentionInfo.positionIndustryStr)) {
                industryLayout.setVisibility(View.GONE);
            } else {
                industryLayout.setVisibility(View.VISIBLE);
                industryContent.setText(intentionInfo.positionIndustryStr);
            }
            if (TextUtils.isEmpty(intentionInfo.cityStr)) {
                cityLayout.setVisibility(View.GONE);
            } else {
                cityLayout.setVisibility(View.VISIBLE);
                cityContent.setText(intentionInfo.cityStr);
            }
            if (TextUtils.isEmpty(intentionInfo.salaryArea)) {
                salaryLayout.setVisibility(View.GONE);
            } else {
                salaryLayout.setVisibility(View.VISIBLE);
                salaryContent.setText(intentionInfo.salaryArea);
            }
            if (intentionInfo.completed) {
                intensionTip.setVisibility(View.GONE);
            } else {
                intensionTip.setVisibility(View.VISIBLE);
            }
            // With an intention present, the add prompt is hidden and the content block shown;
            // without one, the block is hidden and the prompt is enlarged.
            intensionAdd.setVisibility(View.GONE);
            intensionContentLayout.setVisibility(View.VISIBLE);
        } else {
            intensionContentLayout.setVisibility(View.GONE);
            intensionAdd.setVisibility(View.VISIBLE);
            // setHeight takes pixels, so 100dp is converted with dip2px for the current screen
            // density.
            intensionAdd.setHeight(DensityUtil.dip2px(mContext, 100.0F));
        }
    }

    // 教育经历
    private void bindEducation() {
        if (resumeContent.educationInfo != null) {
            EducationInfoBean educationInfo = resumeContent.educationInfo;
            // Clearing first keeps repeated loads from onResume from piling duplicate rows into
            // the container.
            eduContainer.removeAllViews();
            if (educationInfo.list == null || educationInfo.list.isEmpty()) {
                // An empty or null list makes the add button 100dp tall as the section's main
                // target; a non-empty list shrinks it to 45dp below the items.
                eduAdd.getLayoutParams().height = DensityUtil.dip2px(mContext, 100.0F);
            } else {
                for (int i = 0; i < educationInfo.list.size(); i++) {
                    // Held as final so the item's click listener can pass this exact bean to the
                    // editor.
                    final EducationBean education = educationInfo.list.get(i);
                    View eduItem =
                            getLayoutInflater().inflate(R.layout.item_resume_edu,
                                    eduContainer, false);
                    eduContainer.addView(eduItem);
                    eduItem.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent =
                                    new Intent(mContext,
                                            ResumeEditEduInfoActivity.class);
                            intent.putExtra("intent_key_edu_info",
                                    education);
                            startActivity(intent);
                            resumeChanged = true;
                        }
                    });
                    TextView eduDates =
                            (TextView) eduItem.findViewById(R.id.tv_date);
                    TextView schoolName =
                            (TextView) eduItem.findViewById(R.id.tv_school);
                    TextView tip =
                            (TextView) eduItem
                                    .findViewById(R.id.tv_complete_tip);
                    // Both ends are formatted as yyyy-MM and joined with "至" into a single range
                    // label.
                    String startDate =
                            DateTimeUtils.formatDateWithPattern(mContext,
                                    education.startDate, "yyyy-MM");
                    String endDate =
                            DateTimeUtils.formatDateWithPattern(mContext,
                                    education.endDate, "yyyy-MM");
                    eduDates.setText(startDate + "至" + endDate);
                    schoolName.setText(education.schoolName);
                    if (education.completed) {
                        tip.setVisibility(View.GONE);
                    } else {
                        tip.setVisibility(View.VISIBLE);
                    }
                }
                eduAdd.getLayoutParams().height = DensityUtil.dip2px(mContext, 45.0F);
            }
            // Section-level completeness flag, separate from each entry's own tip.
            if (resumeContent.educationInfo.completed) {
                eduTip.setVisibility(View.GONE);
            } else {
                eduTip.setVisibility(View.VISIBLE);
            }
        }
    }

    // 工作经历
    private void bindWork() {
        if (resumeContent.practiceInfo != null) {
            PracticeInfoBean practiceInfo = resumeContent.practiceInfo;
            // Cleared before rebuilding for the same reason as the education container.
            workContainer.removeAllViews();
            if (practiceInfo.list == null || practiceInfo.list.isEmpty()) {
                workAdd.getLayoutParams().height = DensityUtil.dip2px(mContext, 100.0F);
            } else {
                for (int i = 0; i < practiceInfo.list.size(); i++) {
                    final PracticeBean practice = practiceInfo.list.get(i);
                    View workItem =
                            getLayoutInflater().inflate(
                                    R.layout.item_resume_work, workContainer,
                                    false);
                    workContainer.addView(workItem);
                    workItem.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent =
                                    new Intent(mContext,
                                            ResumeEditWorkInfoActivity.class);
                            intent.putExtra("intent_key_work_info",
                                    practice);
                            startActivity(intent);
                            resumeChanged = true;
                        }
                    });
                    TextView practiceDate =
                            (TextView) workItem.findViewById(R.id.tv_date);
                    ImageView practiceType =
                            (ImageView) workItem.findViewById(R.id.iv_type);
                    TextView tip =
                            (TextView) workItem
                                    .findViewById(R.id.tv_complete_tip);
                    TextView corp =
                            (TextView) workItem.findViewById(R.id.tv_corp);
                    String startDate =
                            DateTimeUtils.formatDateWithPattern(mContext,
                                    practice.startDate, "yyyy-MM");
                    String endDate;
                    // endDate is a nullable Long. When it equals this fixed timestamp, the range
                    // ends in "今" instead of a formatted month; otherwise, including null, it goes
                    // through formatDateWithPattern.
                    if (practice.endDate != null
                            && practice.endDate == 1893427200000L) {
                        endDate = "今";
                        practiceDate.setText(startDate + "至" + endDate);
                    } else {
                        endDate =
                                DateTimeUtils.formatDateWithPattern(mContext,
                                        practice.endDate, "yyyy-MM");
                        practiceDate.setText(startDate + "至" + endDate);
                    }
                    practiceType.setVisibility(View.VISIBLE);
                    // jobKind 3 and 4 choose the two badge drawables; every other value hides the
                    // badge, which was made visible just above.
                    switch (practice.jobKind) {
                    case 3: // 实习
                        practiceType.setImageResource(R.drawable.bg_internship);
                        break;
                    case 4: // 兼职
                        practiceType.setImageResource(R.drawable.bg_part_time);
                        break;
                    default:
                        practiceType.setVisibility(View.GONE);
                        break;
                    }
                    if (practice.completed) {
                        tip.setVisibility(View.GONE);
                    } else {
                        tip.setVisibility(View.VISIBLE);
                    }
                    corp.setText(practice.corpName);
                }
                // Same sizing rule as education: 45dp once at least one entry exists.
                workAdd.getLayoutParams().height = DensityUtil.dip2px(mContext, 45.0F);
            }
            if (resumeContent.practiceInfo.completed) {
                workTip.setVisibility(View.GONE);
            } else {
                workTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadResume() {
        BaseRequest request = new BaseRequest();
        RequestOptions options = new RequestOptions();
        // Toasts are turned off for this request; failures are shown through the error layout
        // instead.
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.RESUME_INFO, request,
                ResumeInfoResponseBean.class, options, mContext,
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResumeResponse((ResumeInfoResponseBean) object);
                    }

                    public void handleResumeResponse(
                            ResumeInfoResponseBean response) {
                        // A non-zero code, or a missing data or content field, keeps any content
                        // already shown. If nothing has loaded yet, the error layout is shown so
                        // the user can retry. onFinish still closes the dialog.
                        if (response == null || response.code != 0
                                || response.data == null
                                || response.data.content == null) {
                            // A bad response hides nothing when content already exists, so a
                            // failed reload after a good one leaves the old resume on screen.
                            if (resumeContent == null) {
                                showNetworkError();
                            }
                            return;
                        }
                        // The new content replaces the old one before binding, and the listeners
                        // read this same field afterwards.
                        resumeContent = response.data.content;
                        bindResume();
                        showContent();
                    }

                    @Override
                    public void onNoNet() {
                        // Unlike the bad-response path, no network or a failed call always shows
                        // the error layout, hiding any resume already on screen.
                        super.onNoNet();
                        showNetworkError();
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        showNetworkError();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure and closes the dialog opened in onCreate;
                        // with no dialog open, this just finishes the callback.
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });

    }

    /** 显示网络错误 */
    void showNetworkError() {
        // The scroll view, bottom buttons and error layout are toggled as a pair of exclusive
        // states; this method and showContent are their only switches.
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /** 显示内容页面 */
    void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Stores 1 through AgentOnlineSettings' setUserHasCompleted; nothing in this activity calls
     * it.
     */
    protected void trackResumePage() {
        AgentOnlineSettings.getInstance(mContext).setUserHasCompleted(1);
    }

    private void postRefreshHeadEvent() {
        // Subscribers of RefreshMeHeadEvent on the default EventBus learn that the resume may have
        // changed.
        EventBus.getDefault().post(new RefreshMeHeadEvent());
    }

    @Override
    public void onBackPressed() {
        // The event is posted only when an edit screen was opened. The result is RESULT_OK either
        // way before the activity finishes.
        if (resumeChanged) {
            postRefreshHeadEvent();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the QR handler, which matches them by request code;
        // cancelled or failed scans are dropped.
        if (resultCode == Activity.RESULT_OK) {
            qrCodeHandler.handleScanResult(data, requestCode);
        }
    }

    /**
     * 方法描述：刷新简历
     */
    public void refreshResumeTime() {
        // The request uses the application context rather than this activity, and its options
        // argument is null.
        CytavoApp GlobalContext = CytavoApp.getInstance();
        Context context = GlobalContext.getApplicationContext();
        BaseRequest request = new BaseRequest();
        RequestManager.getInstance().postRequest(ApiUrls.PROFILE_REFRESH_TIME, request,
                ProfileRefreshTimeRespnse.class, null, context,
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        handleRefreshTimeResponse((ProfileRefreshTimeRespnse) obj);
                    }

                    // Failure and no-network are both ignored: the button stays enabled and no
                    // message shows, so the user can simply tap again.
                    @Override
                    public void onFailed(String errorMessage) {

                    }

                    @Override
                    public void onNoNet() {

                    }

                    public void handleRefreshTimeResponse(
                            ProfileRefreshTimeRespnse response) {
                        // Skips all UI work when mContext is null or no response arrived.
                        if (mContext == null) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        // A zero code applies the same disabled "已刷新" styling as
                        // bindRefreshState's refreshed branch. refreshLayout and toPcText keep
                        // their visibility until the next load rebinds them.
                        if (response.code == 0) {
                            refreshDayText.setText("已刷新");
                            refreshDayText.setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                            refreshDayText.setEnabled(false);
                            refreshDayText.setClickable(false);
                            // The server's time is formatted as yyyy-MM-dd into the last-update
                            // label; with no data, the previous date stays.
                            if (response.data != null) {
                                String dateString =
                                        DateTimeUtils.formatDateWithPattern(
                                                mContext, response.data.time,
                                                "yyyy-MM-dd");
                                lastUpdateText.setText("最后更新 : " + dateString);
                            }
                            ToastFactory.showToast(mContext, "简历已刷新");
                        }
                    }
                });
    }
}
