package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.bean.AcceptOrRefuseResponseBean;
import com.cytavo.official.bean.ApplyBackDetailBean;
import com.cytavo.official.bean.ApplyBackReqBean;
import com.cytavo.official.bean.RemindHrResponseBean;
import com.cytavo.official.bean.RequestRefuse;
import com.cytavo.official.bean.RequestReject;
import com.cytavo.official.bean.SendInterviewInfoResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.AVChatManager;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.dialogs.CommonButtonDialog;
import com.cytavo.official.eventbus.ApplyBackListStatusEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.notify.NoticeDialogManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.InterviewInfoView;
import com.cytavo.official.widget.JobDetailHrView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one job application's feedback: job, HR and interview info, plus a timeline of progress
 * steps. The current step can offer an action: remind HR, accept or ignore an invite, send
 * interview info, or start a video interview.
 */
public class ApplyBackDetailActivity extends BaseCustomTitleActivity implements
        OnClickListener {
    private static final String TAG = "ApplyBackDetailActivity";

    private ScrollView scrollView;
    private LinearLayout netErrorLayout;
    private LinearLayout emptyLayout;
    private TextView reloadButton;

    private JobDetailInfoView jobDetailInfoView;
    private JobDetailHrView jobDetailHrView;
    private InterviewInfoView interviewInfoView;
    private LinearLayout progressLayout;
    private LinearLayout bottomLayout;
    private TextView leftButton;
    private TextView rightButton;

    private int applyId;
    /**
     * Position passed in by the caller and echoed back in ApplyBackListStatusEvent.
     */
    private int clickIndex;
    /**
     * Ordered list of progress step codes for this application, oldest first. The last element is
     * always treated as the current step. buildProgressSteps fills it from the server status, and
     * acceptInvite appends to it.
     */
    private List<Integer> progressSteps = new ArrayList<Integer>();
    CommonButtonDialog refuseReasonDialog;
    private CustomSingleButtonDialog messageDialog;
    /**
     * Stays empty until sendInterviewInfo returns a configured url. While it is empty, the
     * follow-up click on the send button does nothing.
     */
    private String sendSmsUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_back_detail, "反馈详情");
        // applyId arrives as a string extra and is converted here. clickIndex is -1 when the
        // caller sends none.
        applyId = TextUtil.parseIntSafe(getIntent().getStringExtra("applyId"));
        clickIndex = getIntent().getIntExtra("clickIndex", -1);
        scrollView = (ScrollView) findViewById(R.id.sv_content);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_page_net);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_page_empty);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);

        jobDetailInfoView = (JobDetailInfoView) findViewById(R.id.view_job);
        jobDetailHrView = (JobDetailHrView) findViewById(R.id.view_hr);
        interviewInfoView = (InterviewInfoView) findViewById(R.id.view_interview);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);

        loadDetail();
    }

    /**
     * Fetches the detail for applyId. Every request in this activity uses the class simple name as
     * its tag, so onDestroy can cancel them all at once.
     */
    private void loadDetail() {
        ApplyBackReqBean applyBackReqBean = new ApplyBackReqBean();
        applyBackReqBean.applyId = applyId;
        RequestOptions options = new RequestOptions();
        String url = ApiUrls.BASE_URL + ApiUrls.APPLY_BACK_DETAIL_PATH;
        RequestManager.getInstance().postRequestWithTag(
                ApplyBackDetailActivity.class.getSimpleName(), url,
                applyBackReqBean, ApplyBackDetailBean.class, options,
                mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        ApplyBackDetailBean bean = (ApplyBackDetailBean) obj;
                        super.onSuccess(bean);

                        // Only code 0 counts as loaded. Any other code, or a null bean, shows the
                        // empty page.
                        if (bean != null && bean.code == 0) {
                            jobDetailInfoView.setIsApplyBack(true);
                            jobDetailInfoView.setData(bean.getJobDetailInfo());
                            jobDetailHrView.setData(mContext, bean.getHrInfo(),
                                    bean.getJid());
                            buildProgressSteps(bean);
                            // Content becomes visible only when the status mapped to at least one
                            // step. Otherwise the views keep their previous visibility.
                            if (progressSteps.size() > 0) {
                                // The interview panel is given the current step, which is the last
                                // element of the list.
                                interviewInfoView.setData(mContext, bean,
                                        progressSteps.get(progressSteps.size() - 1));
                                renderProgress(bean);
                                scrollView.setVisibility(View.VISIBLE);
                                netErrorLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            netErrorLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        // Both failure and no network show the error page. Its reload button calls
                        // loadDetail again.
                        netErrorLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        netErrorLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Maps the server status to the chain of steps shown, oldest first. For example, status 1
     * gives [1, 6, 7, 10], so step 10 is current and gets the accept and ignore buttons. A status
     * not listed here leaves the list empty and nothing is rendered. So does status 12 with a
     * sendNoticeStatus other than 1, 2 or 3.
     */
    private void buildProgressSteps(ApplyBackDetailBean bean) {
        // The list is a field reused on reload. Without clearing it, a second load would append to
        // the previous chain.
        progressSteps.clear();
        switch (bean.status) {
            case 1:
                progressSteps.add(1);
                progressSteps.add(6);
                progressSteps.add(7);
                progressSteps.add(10);
                break;
            case 5:
                progressSteps.add(1);
                progressSteps.add(6);
                progressSteps.add(7);
                break;
            case 3:
                progressSteps.add(1);
                progressSteps.add(14);
                break;
            case 13:
                progressSteps.add(1);
                progressSteps.add(6);
                progressSteps.add(7);
                progressSteps.add(10);
                progressSteps.add(12);
                break;
            case 12:
                if (bean.getSendNoticeStatus() == 1) {
                    progressSteps.add(1);
                    progressSteps.add(6);
                    progressSteps.add(7);
                    progressSteps.add(9);
                } else if (bean.getSendNoticeStatus() == 2) {
                    progressSteps.add(1);
                    progressSteps.add(6);
                    progressSteps.add(7);
                    progressSteps.add(10);
                    progressSteps.add(11);
                } else if (bean.getSendNoticeStatus() == 3) {
                    progressSteps.add(1);
                    progressSteps.add(6);
                    progressSteps.add(7);
                    progressSteps.add(15);
                }
                break;
            case 11:
                progressSteps.add(1);
                progressSteps.add(6);
                progressSteps.add(9);
                progressSteps.add(13);
                break;
            case 9:
                // When isConsider is 1 the chain is just [2], with no step 1. Otherwise step 3 is
                // appended only when needRemindHr is 1, which makes the remind button the current
                // action.
                if (bean.getIsConsider() == 1) {
                    progressSteps.add(2);
                } else {
                    progressSteps.add(1);
                    if (bean.getNeedRemindHr() == 1) {
                        progressSteps.add(3);
                    }
                }
                break;
            case 10:
                progressSteps.add(1);
                progressSteps.add(4);
                break;
            case 8:
                progressSteps.add(1);
                progressSteps.add(6);
                progressSteps.add(5);
                break;
            case 6:
                progressSteps.add(1);
                progressSteps.add(6);
                break;
            case 14:
                progressSteps.add(1);
                progressSteps.add(6);
                progressSteps.add(8);
                break;
        }
    }

    /**
     * Rebuilds the progress rows from progressSteps. It returns without touching the views when
     * the bean is null or the list is empty.
     */
    private void renderProgress(final ApplyBackDetailBean bean) {
        if (bean == null) {
            return;
        }
        if (progressSteps.size() <= 0) {
            return;
        }
        // renderProgress also runs after acceptInvite. Without removing the old rows they would be
        // duplicated.
        progressLayout.removeAllViews();
        // Walks the list backwards so the newest step is added first and sits at the top. With [1,
        // 6, 7] the rows read 7, 6, 1 from top to bottom.
        for (int i = progressSteps.size() - 1; i >= 0; i--) {
            // The row is inflated with a null parent, so layout params declared on the item root
            // are not applied. addView gives the row the default params of progressLayout.
            final View progressItemView = LayoutInflater.from(this).inflate(
                    R.layout.layout_job_apply_progress_item, null);
            progressLayout.addView(progressItemView);

            ImageView statusImageView = (ImageView) progressItemView
                    .findViewById(R.id.iv_status);
            View lineView = progressItemView.findViewById(R.id.view_line);
            TextView titleTextView = (TextView) progressItemView
                    .findViewById(R.id.tv_title);
            TextView timeTextView = (TextView) progressItemView
                    .findViewById(R.id.tv_time);
            LinearLayout dotLayout = (LinearLayout) progressItemView.findViewById(R.id.ll_dot);
            EmojiconTextView emojiconTextView = (EmojiconTextView)progressItemView.findViewById(R.id.et_emoji);
            
            // The current step is the last element. Only that row gets the highlighted icon,
            // colour, time and bottom buttons; every other row gets the dot style.
            int currentStep = progressSteps.get(progressSteps.size() - 1);
            switch (progressSteps.get(i)) {
                case 1:
                	emojiconTextView.setText(Emojicon.newString(0x1f4ee));
                    // When present, step 1 is always the first element, so it becomes the bottom
                    // row. Its connecting line is hidden for that reason.
                    lineView.setVisibility(View.GONE);
                    titleTextView.setText("简历投递成功，请等待HR回复。");
                    if (currentStep == 1) {
                        statusImageView.setImageResource(R.drawable.icon_selected);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        // Only getUpdateDate is used, so only the current row shows a time. Other
                        // rows keep what the item layout defines.
                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 2:
                	emojiconTextView.setText(Emojicon.newString(0x1f61e));
                    titleTextView.setText("这个职位再考虑考虑…");
                    if (currentStep == 2) {
                        statusImageView.setImageResource(R.drawable.icon_pause);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean
                                .getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources()
                                .getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                    }
                    break;
                case 3:
                	emojiconTextView.setText(Emojicon.newString(0x1f4ee));
                    titleTextView.setText("简历投递成功，提醒HR查看简历。");
                    if (currentStep == 3) {
                        statusImageView.setImageResource(R.drawable.icon_pause);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean
                                .getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));

                        // bottomLayout and both buttons are shared by all rows. They are only
                        // touched in the current-step branch, so the current step alone decides
                        // their text, visibility and click listener.
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("提醒HR处理简历");
                        leftButton
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	// The button text doubles as state. After remindHr
                                    	// succeeds it sets the text to "查看相似职位", and this same
                                    	// listener then opens the similar-job search instead of
                                    	// reminding again. The two strings must stay identical.
                                    	if(!"提醒HR处理简历".equals(leftButton.getText())){
                                    		searchSimilarJobs(bean);
                                    		return;
                                    	}
                                        remindHr();
                                    }
                                });
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);
                        
                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                    }
                    break;
                case 4:
                	// Code points inside the Basic Multilingual Plane fit in one char and are set
                	// directly. Supplementary ones go through Emojicon.newString.
                	emojiconTextView.setText(Character.toString((char) 0x23F0));
                    titleTextView.setText(Html.fromHtml("已提醒HR查看简历，还可以看看<font color='#0DB6D7' size='14'>这些职位</font>。"));
                    // A title that contains a highlighted link is clickable on the whole row,
                    // whether or not the row is current.
                    titleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchSimilarJobs(bean);
                        }
                    });
                    if (currentStep == 4) {
                        statusImageView.setImageResource(R.drawable.icon_selected);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 5:
                	emojiconTextView.setText(Emojicon.newString(0x1f494));
                    titleTextView.setText(Html.fromHtml("遗憾ing，未通过筛选，看看<font color='#0DB6D7' size='14'>其他职位</font>吧…"));
                    titleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchSimilarJobs(bean);
                        }
                    });
                    if (currentStep == 5) {
                        statusImageView.setImageResource(R.drawable.icon_stop);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean
                                .getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));

                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("查看相似职位");
                        leftButton
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        searchSimilarJobs(bean);
                                    }
                                });
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 6:
                	emojiconTextView.setText(Emojicon.newString(0x1f44d));
                    titleTextView.setText("HR已查看简历，也许会对你感兴趣哦~");
                    if (currentStep == 6) {
                        statusImageView.setImageResource(R.drawable.icon_selected);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 7:
                	emojiconTextView.setText(Character.toString((char) 0x2764));
                	titleTextView.setText("HR已将您标记为感兴趣~");
                	if (currentStep == 7) {
                		statusImageView.setImageResource(R.drawable.icon_selected);
                		statusImageView.setVisibility(View.VISIBLE);
                		dotLayout.setVisibility(View.GONE);
                		
                		timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                		titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                		timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                		bottomLayout.setVisibility(View.GONE);
                	} else {
                		statusImageView.setImageResource(R.drawable.icon_dot);
                		statusImageView.setVisibility(View.GONE);
                		dotLayout.setVisibility(View.VISIBLE);
                		
                		titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                		timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                	}
                	break;
                case 8:
                	emojiconTextView.setText(Emojicon.newString(0x1F494));
                    titleTextView.setText(Html.fromHtml("遗憾ing，HR对您不感兴趣，看看<font color='#0DB6D7' size='14'>其他职位</font>吧…"));
                    titleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchSimilarJobs(bean);
                        }
                    });
                    if (currentStep == 8) {
                        statusImageView.setImageResource(R.drawable.icon_stop);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));

                        // The bottom button is shown only when the server supplies unInterestText.
                        // The listener is set either way and ignores clicks while unInterestUrl is
                        // empty.
                        if (TextUtils.isEmpty(bean.getUnInterestText())) {
                            bottomLayout.setVisibility(View.GONE);
                            leftButton.setVisibility(View.GONE);
                            rightButton.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.GONE);
                            leftButton.setText(bean.getUnInterestText());
                        }

                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(bean.getUnInterestUrl())) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", bean.getUnInterestUrl());
                                intent.putExtra("hasShareBtn", false);
                                mContext.startActivity(intent);
                            }
                        });

                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 9:
                	emojiconTextView.setText(Emojicon.newString(0x1f37e));
                    titleTextView.setText("HR已经安排面试，祝你成功！");
                    if (currentStep == 9) {
                        statusImageView.setImageResource(R.drawable.icon_selected);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));

                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("发送短信到手机");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// The text doubles as state here as well. sendInterviewInfo
                            	// replaces it with the server text or "已发送", and after that clicks
                            	// open sendSmsUrl instead of sending again. "已发送" comes with an
                            	// empty sendSmsUrl, so further clicks do nothing. This literal
                            	// must match the label set just above.
                            	if(!"发送短信到手机".equals(leftButton.getText())){
                            		if (TextUtils.isEmpty(sendSmsUrl)) {
	                                    return;
	                                }
                            		
	                                Intent intent = new Intent(mContext, WebViewActivity.class);
                            		intent.putExtra("url", sendSmsUrl);
	                                intent.putExtra("hasShareBtn", false);
	                                mContext.startActivity(intent);
	                                return;
                            	}
                                sendInterviewInfo();
                            }
                        });
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 10:
                	emojiconTextView.setText(Emojicon.newString(0x1f616));
                    titleTextView.setText("HR发来面试邀请，要不要去呢？");
                    if (currentStep == 10) {
                        statusImageView.setImageResource(R.drawable.icon_selected);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));

                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        leftButton.setText("接受邀请");
                        rightButton.setText("忽略邀请");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// refuseInvite keeps this listener and only relabels the button to
                            	// this exact string. This comparison is what turns a later click
                            	// into a similar-job search instead of another accept. The literal
                            	// must match the one in refuseInvite and in step 12.
                            	if("已忽略邀请，看看别的职位吧".equals(leftButton.getText())){
                            		searchSimilarJobs(bean);
                            		return;
                            	}
                                acceptInvite(bean);
                            }
                        });
                        rightButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the reason picker; the reason chosen there is what
                                // refuseInvite sends.
                                showRefuseDialog(bean);
                            }
                        });
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 11:
                	emojiconTextView.setText(Emojicon.newString(0x1f37e));
                    titleTextView.setText("已接受HR的面试邀请，祝你成功！");
                    if (currentStep == 11) {
                        statusImageView.setImageResource(R.drawable.icon_selected);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean
                                .getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_select));

                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("发送短信到手机");
                        leftButton
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	// Same text-as-state rule as step 9. Once the label no
                                    	// longer reads "发送短信到手机", a click opens sendSmsUrl, or
                                    	// does nothing when it is empty.
                                    	if(!"发送短信到手机".equals(leftButton.getText())){
                                    		if (TextUtils.isEmpty(sendSmsUrl)) {
	                                    		return;
	                                    	}
                                    		
                                    		Intent intent = new Intent(mContext, WebViewActivity.class);
	                                    	intent.putExtra("url", sendSmsUrl);
	                                    	intent.putExtra("hasShareBtn", false);
                                    		mContext.startActivity(intent);
	                                    	return;
                                    	}
                                        sendInterviewInfo();
                                    }
                                });
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                    }
                    break;
                case 12:
                	emojiconTextView.setText(Character.toString((char) 0x274C));
                    titleTextView.setText(Html.fromHtml("已拒绝HR的面试邀请，看看<font color='#0DB6D7' size='20'>更好职位</font>吧。"));
                    titleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchSimilarJobs(bean);
                        }
                    });
                    if (currentStep == 12) {
                        statusImageView.setImageResource(R.drawable.icon_stop);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));

                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("已忽略邀请，看看别的职位吧");
                        leftButton
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        searchSimilarJobs(bean);
                                    }
                                });
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                    }
                    break;
                case 13:
                	emojiconTextView.setText(Emojicon.newString(0x1f622));
                    titleTextView.setText("面试已经过期，太可惜了…");
                    if (currentStep == 13) {
                        statusImageView.setImageResource(R.drawable.icon_stop);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));

                        // Checked only while rendering. Enabling notifications in system settings
                        // does not hide this button until the page renders again.
                        if (NoticeDialogManager.isNotificationEnabled(this)) {
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.GONE);
                            leftButton.setText("打开提示通知，不再错过面试");
                            leftButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NoticeDialogManager.openAppSettings(mContext);
                                }
                            });
                        }
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 14:
                	emojiconTextView.setText(Character.toString((char) 0x274C));
                    titleTextView.setText(Html.fromHtml("职位已经过期，不再接受简历投递。推荐你看看<font color='#0DB6D7' size='14'>这些职位</font>"));
                    titleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchSimilarJobs(bean);
                        }
                    });
                    if (currentStep == 14) {
                        statusImageView.setImageResource(R.drawable.icon_stop);
                        statusImageView.setVisibility(View.VISIBLE);
                        dotLayout.setVisibility(View.GONE);

                        timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
                        titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));

                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("查看相似职位");
                        leftButton
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        searchSimilarJobs(bean);

                                    }
                                });
                    } else {
                        statusImageView.setImageResource(R.drawable.icon_dot);
                        statusImageView.setVisibility(View.GONE);
                        dotLayout.setVisibility(View.VISIBLE);

                        titleTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                        timeTextView.setTextColor(getResources().getColor(
                                R.color.apply_progress_normal));
                    }
                    break;
                case 15:
	            	emojiconTextView.setText(Emojicon.newString(0x1f37e));
	                titleTextView.setText("HR已经安排视频面试，祝你成功！");
	                if (currentStep == 15) {
	                    statusImageView.setImageResource(R.drawable.icon_selected);
	                    statusImageView.setVisibility(View.VISIBLE);
	                    dotLayout.setVisibility(View.GONE);

	                    timeTextView.setText(DateUtil.formatDate(bean.getUpdateDate()));
	                    titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));
	                    timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_select));

	                    bottomLayout.setVisibility(View.VISIBLE);
	                    leftButton.setVisibility(View.VISIBLE);
	                    rightButton.setVisibility(View.GONE);
	                    leftButton.setText("发起视频面试");
	                    leftButton.setOnClickListener(new OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                        	// Without HR info there is no uid to call, so the click is
	                        	// ignored.
	                        	if(bean.getHrInfo() == null){
	                        		return;
	                        	}
	                        	
	                        	//UMENG STATISTICS
	                        	MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.VideoFeedback));
	                        	
	                        	AVChatManager.getInstance(mContext.getApplicationContext()).startVideoInterview(bean.getHrInfo().uid, ApplyBackDetailActivity.this);
	                        }
	                    });
	                } else {
	                    statusImageView.setImageResource(R.drawable.icon_dot);
	                    statusImageView.setVisibility(View.GONE);
	                    dotLayout.setVisibility(View.VISIBLE);

	                    titleTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
	                    timeTextView.setTextColor(getResources().getColor(R.color.apply_progress_normal));
	                }
	                break;
            }
        }
    }

    /**
     * Opens search with type 2 and the job name as keyword.
     */
    private void searchSimilarJobs(ApplyBackDetailBean bean) {
        Intent intent = new Intent(mContext, EeSearchActivity.class);
        intent.putExtra("intent_search_type", 2);
        intent.putExtra("intent_search_keyword", bean.getJobName());
        mContext.startActivity(intent);
    }

    /**
     * Accepts the interview invite for this job by jid. A failed request leaves the page
     * unchanged.
     */
    private void acceptInvite(final ApplyBackDetailBean bean) {
        RequestReject requestReject = new RequestReject();
        requestReject.jid = bean.getJid();
        RequestOptions options = new RequestOptions();
        String url = ApiUrls.INVITE_BASE_URL + ApiUrls.ACCEPT_INVITE_PATH;

        RequestManager.getInstance().postRequestWithTag(
                ApplyBackDetailActivity.class.getSimpleName(), url, requestReject,
                AcceptOrRefuseResponseBean.class, options,
                mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        AcceptOrRefuseResponseBean responseBean = (AcceptOrRefuseResponseBean) obj;
                        super.onSuccess(responseBean);

                        if (responseBean != null && responseBean.info != null && responseBean.info.code == 0) {
                            // Appending 11 makes it the last element. The re-render then turns
                            // step 10 into a plain row and shows the accepted state with the send
                            // button. This relies on the list still holding the chain from the
                            // last load.
                            progressSteps.add(11);
                            renderProgress(bean);
                            // Tells the list screen which row changed. clickIndex is -1 when the
                            // caller passed none. The status sent is 1, and the time is copied
                            // from the response.
                            ApplyBackListStatusEvent event = new ApplyBackListStatusEvent();
                            event.clickId = clickIndex;
                            event.status = 1;
                            event.time = responseBean.time;
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                    }
                });
    }

    /**
     * Refuses the invite for this job with the chosen reason. Only a response whose info code is 0
     * changes the page.
     */
    private void refuseInvite(final ApplyBackDetailBean bean, String
            refuseReason) {
        RequestRefuse requestRefuse = new RequestRefuse();
        requestRefuse.jid = bean.getJid();
        requestRefuse.reason = refuseReason;

        RequestOptions options = new RequestOptions();
        String url = ApiUrls.INVITE_BASE_URL + ApiUrls.REFUSE_INVITE_PATH;
        RequestManager.getInstance().postRequestWithTag(
                ApplyBackDetailActivity.class.getSimpleName(), url, requestRefuse,
                AcceptOrRefuseResponseBean.class, options,
                mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        AcceptOrRefuseResponseBean bean = (AcceptOrRefuseResponseBean) obj;
                        super.onSuccess(bean);

                        // A successful refusal leaves progressSteps unchanged. Only the shared
                        // button is relabelled, which the step 10 listener then reads as the
                        // refused state. The ignore button is hidden, so the refusal cannot be
                        // repeated from it.
                        if (bean != null && bean.info != null && bean.info.code ==
                                0) {
                            leftButton.setText("已忽略邀请，看看别的职位吧");
                            bottomLayout.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }


    private void showRefuseDialog(final ApplyBackDetailBean bean) {
        // A new dialog is built on each call and replaces the field, so onDestroy only sees the
        // latest one.
        refuseReasonDialog = new CommonButtonDialog(this, R.style
                .RefuseReasonDialog);
        // Each of the four buttons sends its own fixed reason string. Cancel sends nothing.
        refuseReasonDialog.show(new CommonButtonDialog.ButtonListener() {
            @Override
            public void onButtonOne() {
                refuseInvite(bean, "薪资不满意");
            }

            @Override
            public void onButtonTwo() {
                refuseInvite(bean, "工作地点不符");
            }

            @Override
            public void onButtonThree() {
                refuseInvite(bean, "职位类别不符");
            }

            @Override
            public void onButtonFour() {
                refuseInvite(bean, "其他");
            }

            @Override
            public void onButtonCancel() {

            }
        });
    }

    /**
     * Shows a one-button notice. The field is kept so onDestroy can dismiss it.
     */
    private void showMessageDialog(String message) {
        messageDialog = new CustomSingleButtonDialog(mContext);
        messageDialog.setMessage(message);
        messageDialog.setSingleButton("知道了", new OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Asks the server to remind HR about this application.
     */
    private void remindHr(){
        ApplyBackReqBean applyBackReqBean = new ApplyBackReqBean();
        applyBackReqBean.applyId = applyId;
        RequestOptions options = new RequestOptions();
        String url = ApiUrls.REMIND_HR_URL;
        RequestManager.getInstance().postRequestWithTag(
                ApplyBackDetailActivity.class.getSimpleName(), url,
                applyBackReqBean, RemindHrResponseBean.class, options,
                mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        RemindHrResponseBean bean = (RemindHrResponseBean) obj;
                        super.onSuccess(bean);

                        // The button is relabelled only when the server reports operateSuccess 1.
                        // Any other answer keeps the remind label, so a later click reminds again.
                        if (bean != null && bean.code == 0 && bean.data != null && bean.data.operateSuccess == 1) {
                        	bottomLayout.setVisibility(View.VISIBLE);
	                        leftButton.setVisibility(View.VISIBLE);
	                        rightButton.setVisibility(View.GONE);
	                        leftButton.setText("查看相似职位");
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }	

    /**
     * Posts this application's id to the send-interview-info endpoint. The response decides the
     * button label, sendSmsUrl and an optional tip.
     */
    private void sendInterviewInfo() {
        ApplyBackReqBean applyBackReqBean = new ApplyBackReqBean();
        applyBackReqBean.applyId = applyId;
        RequestOptions options = new RequestOptions();
        String url = ApiUrls.SEND_INTERVIEW_INFO_URL;
        RequestManager.getInstance().postRequestWithTag(
                ApplyBackDetailActivity.class.getSimpleName(), url,
                applyBackReqBean, SendInterviewInfoResponseBean.class, options,
                mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        SendInterviewInfoResponseBean bean = (SendInterviewInfoResponseBean) obj;
                        super.onSuccess(bean);

                        if (bean != null && bean.code == 0 && bean.data != null &&
                                bean.data.content != null) {
                            // isConfig is compared as the string "1". When it matches, the
                            // server's text and url drive the next click; otherwise the label
                            // becomes "已发送" and sendSmsUrl is cleared. If the server text equals
                            // "发送短信到手机", a later click sends again.
                            if ("1".equals(bean.data.content.isConfig)) {
                                leftButton.setText(bean.data.content.text);
                                bottomLayout.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                rightButton.setVisibility(View.GONE);
                                sendSmsUrl = bean.data.content.url;
                            } else {
                                leftButton.setText("已发送");
                                bottomLayout.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                rightButton.setVisibility(View.GONE);
                                sendSmsUrl = "";
                            }
                            // The tip dialog can appear in either branch, whenever isShowTips is
                            // set.
                            if (bean.data.isShowTips) {
                            	showMessageDialog(bean.data.tipStr);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }
    
    /**
     * Only the reload button on the error page is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                loadDetail();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request carrying this class name as tag, so no callback updates views
        // after the activity is gone.
        RequestManager.getInstance().cancelByTag(ApplyBackDetailActivity.class.getSimpleName());
        // Dialogs still showing are dismissed before super.onDestroy, so their windows are not
        // left attached to a finished activity.
        if (refuseReasonDialog != null && refuseReasonDialog.isShowing()) {
            refuseReasonDialog.dismiss();
        }
        if (messageDialog != null && messageDialog.isShowing()) {
        	messageDialog.dismiss();
        }
        super.onDestroy();
    }

}
