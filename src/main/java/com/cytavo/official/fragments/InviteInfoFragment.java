/*
 * Shows the detail page for one job invitation and turns the user's taps into server requests.
 * onCreate binds the views and reads the host intent and the fragment arguments, then posts a
 * detail request; its result is stored in positionDetail and drawn by showPositionDetail. The
 * buttons then chain further requests: apply leads to accept-invite on success, "consider" marks
 * the invitation, a declined incomplete-resume prompt collects the position, and sharing notifies
 * the read state. Results go back to the caller in three ways: broadcasts that carry clickIndex,
 * EventBus posts, and setResult on the host intent with an "operation" extra before the activity
 * finishes. Most click handlers read positionDetail, which stays null until the detail request
 * succeeds.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.PartTimeAdapter;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.ImJobresponseBean;
import com.cytavo.official.bean.ImRequestJobBean;
import com.cytavo.official.bean.PositionDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.dialogs.SharePanelDialog;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.ReminderChatRightEvent;
import com.cytavo.official.eventbus.SwipeChangeCurrentIndexEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.FileCallback;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.AudioPlayHelper;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout2;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****
 * @Description: 职位详情
 */
public class InviteInfoFragment extends BaseSwipeFragment {


    /**
     * Launch intent of the host activity, taken in readArguments. It is later reused as the result
     * intent: an "operation" extra (COLLECT or IGNORE) is put on it before setResult and finish.
     * It stays null if no activity was attached when readArguments ran.
     */
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before initViews looks up views, the views
        // must be bound before setListeners attaches to them, and readArguments must run before
        // the load because it fills jids and invitationId.
        setContentLayout(R.layout.layout_invite_info_item);
        initViews();
        initAnimation();
        readArguments();
        setListeners();
        // The detail request is only sent when a position id arrived in the arguments. Without
        // one, showPositionDetail never runs and positionDetail stays null.
        if (!TextUtil.isEmpty(jids)) {
            loadPositionDetail(jids);

        }
    }

    @Override
    public void onResume() {
        // The grid is made non-focusable before scrolling so it does not take focus inside the
        // scroll view. The page is then returned to its top on every resume.
        partTimeGrid.setFocusable(false);
        scrollView.smoothScrollTo(0, 0);
        super.onResume();
    }

    @Override
    protected void reloadData() {
        // Only an invitation opened from the invite list with invite type 1 is marked read when
        // this reload hook runs. For any other source or type the call does nothing.
        if (TextUtils.equals("InvitePositionFragment", fromClassName) && inviteType == 1) {
            markInviteRead(invitationId);
        }
    }

    private void initAnimation() {
        // This slide animation plays on the operation icon over the mask after a successful
        // collect.
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_and_down);
    }

    public static final String KEY_JID = "jid";
    public static final String KEY_TITLE = "title";
    public static final String KEY_AVATAR = "avatar";
    /**
     * KEY_UID is the extra that tells SelfCardActivity whose card to open. The avatar handlers
     * leave it off when the HR is the signed-in user, so the user's own card opens.
     */
    public static final String KEY_UID = "uid";

    /**
     * Request code for the resume editor opened from the incomplete-resume dialog. On RESULT_OK,
     * onActivityResult uses it to repeat the send tap.
     */
    public static final int REQUEST_INVITE = 101;

    /**
     * Name of the opening screen, taken from the "classname" extra. It decides whether the chat
     * guide icon can appear, whether the invite bottom bar is drawn, whether reloadData marks the
     * invitation read, and whether a successful collect closes the page.
     */
    private String fromClassName;
    /**
     * 职位id
     */
    private String jids;

    /**
     * 邀请信息id
     */
    private int invitationId;

    /**
     * 是否为专属邀请
     */
    private int invitationIsSpecial;

    /**
     * 邀请状态
     */
    private int invitationStatus;

    /**
     * 邀请是否考虑
     */
    private int invitationConsidered = 0;

    /**
     * Index of this item in the caller's list. It starts from the "clickIndex" extra, is
     * overwritten by each SwipeChangeCurrentIndexEvent, and is sent in every broadcast so the
     * caller can update the matching row.
     */
    private int clickIndex = 0;

    private void readArguments() {
        // The host intent is kept even when it carries no extras, because later code reuses it as
        // the result intent.
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }

        if (intent != null) {
            fromClassName = intent.getStringExtra("classname");
            clickIndex = intent.getIntExtra("clickIndex", 0);
        }
        if (getArguments() != null) {
            jids = getArguments().getString("jids");
            // The argument key is "invitationIds" while the field is singular. getInt returns 0
            // for any missing key, so absent arguments mean invitation 0, status 0 (default
            // buttons) and not considered.
            invitationId = getArguments().getInt("invitationIds");
            invitationIsSpecial = getArguments().getInt("invitationIsSpecial");
            invitationStatus = getArguments().getInt("invitationStatus");
            invitationConsidered = getArguments().getInt("invitationConsidered");
            // A missing value gives invite type 0; reloadData only acts on type 1.
            inviteType = getArguments().getInt("invite_type", 0);

        }
    }

    private void initViews() {
        // These lookups rely on setContentLayout having already run in onCreate. Each field is
        // bound once here and reused by showPositionDetail and the listeners.
        audioPlayView = findView(R.id.v_play);
        zdPlayLayout = findView(R.id.rl_zd_play);
        playText = (TextView) findView(R.id.tv_play);
        timeText = (TextView) findView(R.id.tv_time);

        letterHrNameText = (TextView) findView(R.id.tv_letter_hr_name);
        letterHrTitleDividerText = (TextView) findView(R.id.tv_letter_hr_title_divider);
        letterHrTitleText = (TextView) findView(R.id.tv_letter_hr_title);
        letterContentText = (TextView) findView(R.id.tv_letter_content);
        letterBonusLayout = (LinearLayout) findView(R.id.layout_letter_bonus);
        letterBonusText = (TextView) findView(R.id.tv_letter_bonus);
        letterHrAvatar = (CircleImageView) findView(R.id.iv_letter_hr_avatar);
        redPacketGif = (ImageView) findView(R.id.gif_red_packet);
        reportIcon = (ImageView) findView(R.id.iv_ft_report);
        bottomBtnsLayout = (LinearLayout) findView(R.id.ll_bottom_btns);
        sendBtnLayout = findView(R.id.ll_btn_send);
        considerBtnLayout = findView(R.id.ll_btn_consider);
        bottomStateLayout = (LinearLayout) findView(R.id.ll_bottom_state);
        bottomStateText = (TextView) findView(R.id.tv_bottom_state);

        remainderChatRightIcon = (ImageView) findView(R.id.remainder_chat_right);


        goudaJobInfoLayout = (FrameLayout) findView(R.id.layout_gouda_job_info);
        loadingView = findView(R.id.dlg_loading);

        logoImage = (ImageView) findView(R.id.iv_logo);
        positionText = (TextView) findView(R.id.tv_position);
        positionTypeText = (TextView) findView(R.id.tv_position_type);
        companyText = (TextView) findView(R.id.tv_company);
        companyVipText = (TextView) findView(R.id.tv_company_vip);
        salaryText = (TextView) findView(R.id.tv_salary);
        workExperienceIcon = (ImageView) findView(R.id.iv_workExperience);
        workExperienceText = (TextView) findView(R.id.tv_workExperience);
        workplaceText = (TextView) findView(R.id.tv_workplace);

        tagListView = (TagListView) findView(R.id.tagview);
        tagLineView = findView(R.id.line_tagList);

        jobCityText = (TextView) findView(R.id.tvJobCityPoi);
        jobCityLayout = findView(R.id.jobCityLayout);
        headCountText = (TextView) findView(R.id.tvJobHeadCount);
        positionDetailText = (TextView) findView(R.id.tv_positionDetail);

        partTimeText = (TextView) findView(R.id.tv_partTime);
        partTimeGrid = (GridView) findView(R.id.gv_partTime);

        chatIcon = (ImageView) findView(R.id.iv_chat);
        companyDetailLayout = (LinearLayout) findView(R.id.ll_company_detail);
        maskLayout = (FrameLayout) findView(R.id.fl_mask);
        operationImage = (ImageView) findView(R.id.iv_operation);

        /****
         * hr信息
         */
        hrInfoLayout = (LinearLayout) findView(R.id.hr_info_layout);
        hrHeadImage = (ImageView) findView(R.id.iv_hr_head);
        hrNameText = (TextView) findView(R.id.tv_hr_name);
        hrCompanyText = (TextView) findView(R.id.tv_hr_company);
        hrCompanyVipText = (TextView) findView(R.id.tv_hr_company_vip);
        hrPositionText = (TextView) findView(R.id.tv_hr_position);
        corpJobCountText = (TextView) findView(R.id.tv_corp_jobcount);
        hrResumeRateText = (TextView) findView(R.id.tv_hr_resumeprocessrate);

        /****
         * 公司信息
         */
        corpLogoImage = (ImageView) findView(R.id.iv_corp_logo);
        corpNameText = (TextView) findView(R.id.tv_corp_name);
        corpNameVipText = (TextView) findView(R.id.tv_corp_name_vip);
        corpScaleText = (TextView) findView(R.id.tv_corp_scale);
        corpQualityText = (TextView) findView(R.id.tv_corp_quality);
        corpUrlText = (TextView) findView(R.id.tv_corp_url);
        dianpingProgress = (ProgressBar) findView(R.id.corp_dianping_progress);
        corpCommentCountText = (TextView) findView(R.id.tv_corp_comment_count);

        imageLoader = ImageLoader.getInstance();
        // One options object serves every avatar and logo on the page. It shows the no-logo
        // placeholder while loading and for empty URIs, caches in memory and on disk, and scales
        // exactly.
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();


        // The application context is passed so the settings helper does not hold this fragment's
        // context. It records whether the first-time chat guide has been shown.
        guideHelper = AgentOnlineSettings.getInstance(context.getApplicationContext());

        /**
         * 互相感兴趣
         */
        interestedLayout = (LinearLayout) findView(R.id.ll_interested_in_each_other);
        interestedLeftAvatar = (CircleImageView) findView(R.id.ivInterestedLeft);
        interestedRightAvatar = (CircleImageView) findView(R.id.ivInterestedRight);
        chatNowLayout = (LinearLayout) findView(R.id.ll_chat_now);
        goudaNextLayout = (LinearLayout) findView(R.id.ll_gouda_next);
        refreshLayout = (PullToRefreshLayout2) findView(R.id.refresh_view);
        scrollView = (PullableScrollView) findView(R.id.scroll_view);
        pullUpLayout = (RelativeLayout) findView(R.id.pull_up_to_close);
        pullUpLayout.setBackgroundColor(getResources().getColor(R.color.cF6F7F8));

        // The cast requires the gif view's drawable to be an AnimationDrawable. The animation is
        // started in showPositionDetail, then stopped and cleared in onDestroyView.
        redPacketAnimation = (AnimationDrawable) redPacketGif.getDrawable();
    }

    private void setListeners() {
        // The base class's own listeners are bound first; the rest of this method adds this page's
        // own handlers.
        super.bindListeners();
        remainderChatRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the guide icon only hides it; ReminderChatRightEvent and the chat button
                // also hide it.
                remainderChatRightIcon.setVisibility(View.GONE);
            }
        });
        letterHrAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The HR's uid is compared with the session tag parsed as an int. If they match,
                // the user's own card opens with no uid extra; otherwise that HR's card opens. A
                // non-numeric session tag throws, the exception is printed, and nothing opens.
                // positionDetail must already be loaded.
                int uid = positionDetail.hrUid;
                try {
                    if (uid == Integer.parseInt(CytavoApp.getInstance().getSessionTag())) {
                        Intent intent = new Intent(context, SelfCardActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SelfCardActivity.class);
                        intent.putExtra(KEY_UID, uid);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        letterHrNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the name behaves exactly like tapping the avatar beside it.
                letterHrAvatar.performClick();
            }
        });
        redPacketGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The red packet is only visible for bonus positions, and it opens the share panel
                // for the position's title, content, picture and short link. notifyInviteRead is
                // sent as soon as sharing starts, whether or not it later succeeds; cancelling is
                // ignored.
                SharePanelDialog dialog = new SharePanelDialog(getActivity());
                dialog.setShareContent(positionDetail.title, positionDetail.content,
                        positionDetail.picUrl, positionDetail.shortUrl, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                notifyInviteRead();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastFactory.showToast(context, "分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastFactory.showToast(context, "分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                dialog.show();
            }
        });
        reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report page opens only after the detail has loaded, with the report URL and
                // the share button turned off.
                if (positionDetail != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", (positionDetail).reportUrl);
                    intent.putExtra("hasShareBtn", false);
                    startActivity(intent);
                }
            }
        });
        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sequence: the job info request is sent when there is a job id, the guide icon
                // hides, and then chat opens through openChatAfterPayCheck. Chatting with yourself
                // is refused by comparing the HR uid as a string with the session tag. This
                // handler reads positionDetail with no null check.
                if (isUiGone()) {
                    return;
                }
                if (!TextUtils.isEmpty(jids)) {
                    requestChatJobInfo();
                }
                remainderChatRightIcon.setVisibility(View.GONE);
                if (String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getSessionTag())) {
                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    ChatActivity.openChatAfterPayCheck(context, positionDetail.hrUid);
                }
            }
        });

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUiGone()) {
                    return;
                }

                Intent intent = new Intent(context, CompanyIndexUI.class);
                // The company page only starts for a nonzero corpId; for 0 the prepared intent is
                // dropped.
                if (positionDetail.corpId != 0l) {
                    intent.putExtra("corpId", positionDetail.corpId);
                    startActivity(intent);
                }

            }
        });

        companyDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUiGone()) {
                    return;
                }

                // This block is only made visible in showPositionDetail when a company card
                // exists. That is why corpId is passed here without the zero check used on the
                // logo.
                Intent intent = new Intent(context, CompanyIndexUI.class);
                intent.putExtra("corpId", positionDetail.corpId);
                startActivity(intent);

            }
        });
        hrInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUiGone()) {
                    return;
                }

                // Opens the HR's job list, passing both the uid and the display name.
                Intent intent = new Intent(context, HrJobsActivity.class);
                intent.putExtra("uid", positionDetail.hrUid);
                intent.putExtra("name", positionDetail.hrName);
                startActivity(intent);
            }
        });
        hrHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUiGone()) {
                    return;
                }

                // This follows the same self-or-other rule as the letter avatar, but builds one
                // intent and only adds the uid for other users. Only NumberFormatException is
                // caught here.
                int uid = positionDetail.hrUid;
                try {
                    Intent intent = new Intent(context, SelfCardActivity.class);
                    if (uid != Integer.parseInt(CytavoApp.getInstance().getSessionTag())) {
                        intent.putExtra(KEY_UID, uid);
                    }
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        sendBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUiGone()) {
                    return;
                }

                // Positions marked for online apply open their apply URL in the in-app web view.
                // Every other position goes through applyPosition as an invitation, which on
                // success leads to acceptInvite.
                if (positionDetail != null && positionDetail.isOnlineApplyJob) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", positionDetail.applyUrl);
                    startActivity(intent);
                } else {
                    applyPosition(jids, true);
                }
            }
        });

        considerBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No isUiGone check is made here. confirmConsidered posts the request right away
                // and shows the loading view.
                confirmConsidered();
            }
        });

        chatNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUiGone()) {
                    return;
                }

                // This panel only appears after a collect returns code 100, meaning mutual
                // interest. The panel hides and chat opens unless the HR is the user. The caller
                // then receives COLLECT, the same as a normal collect, and the page closes.
                interestedLayout.setVisibility(View.GONE);
                if (String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getSessionTag())) {
                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    ChatActivity.openChatAfterPayCheck(context, positionDetail.hrUid);
                }
                intent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        goudaNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUiGone()) {
                    return;
                }
                // This is the "next" choice on the mutual-interest panel: the caller gets the same
                // COLLECT result as with chat, but no chat opens.
                interestedLayout.setVisibility(View.GONE);
                intent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });

    }

    @Override
    protected void showLoading() {
        // The loading view overlays the page; each request's onFinish hides it again.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Filled only by a successful detail response, and replaced on each one. It is null before
     * that, so handlers that read it without a check depend on the load having finished.
     */
    PositionDetailBean positionDetail;

    /**
     * 加载职位详情
     *
     * @param jid 职位id
     */
    private void loadPositionDetail(String jid) {
        // The request sends type 2 and the invitation id as text along with the job id. A missing
        // invitation argument is sent as "0".
        PositionRequestBean params = new PositionRequestBean();
        params.jid = jid;
        params.type = 2;
        params.invitationId = invitationId + "";
        showLoading();
        RequestManager.getInstance().postRequest(ApiUrls.PATH_POSITION + ApiUrls.POSITION_DETAIL, params,
                PositionDetailBean.class, null, context, new HttpCallback<PositionDetailBean>() {

                    @Override
                    public void onSuccess(PositionDetailBean responseObject) {
                        handleResponse(responseObject);
                    }

                    public void handleResponse(PositionDetailBean result) {
                        // A response that arrives after the page is gone, or that has a null body,
                        // is dropped. positionDetail then stays as it was.
                        if (isUiGone() || result == null) {
                            return;
                        }
                        positionDetail = result;
                        showPositionDetail();
                    }

                    @Override
                    public void onNoNet() {
                        showError();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showError();
                    }

                    void showError() {
                        if (isUiGone()) {
                            return;
                        }
                        // On failure the job info block is set INVISIBLE, which hides it but keeps
                        // its space, and a network toast is shown. positionDetail stays null.
                        goudaJobInfoLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // Clears the loading view that was shown before the request was posted.
                        hideLoading();
                    }
                });
    }


    private void applyPosition(String jid, final boolean isInvitation) {
        // Besides the job id, isInvitation tells the server the apply comes from an invitation.
        // The send button always passes true.
        ApplyPositionRequestBean params = new ApplyPositionRequestBean();
        params.jid = jid;
        params.isInvitation = isInvitation;
        showLoading();
        RequestManager.getInstance().postRequest(ApiUrls.PATH_APPLY + ApiUrls.APPLY_POSITION, params,
                ApplyPositionResponseBean.class, null, context, new HttpCallback<ApplyPositionResponseBean>() {

                    @Override
                    public void onSuccess(ApplyPositionResponseBean responseObject) {
                        handleResponse(responseObject);
                    }

                    public void handleResponse(final ApplyPositionResponseBean result) {
                        if (isUiGone() || result == null) {
                            return;
                        }

                        // Result codes: 0 means applied, 1 means already applied, 100 means an
                        // external apply link, -101 means the phone is not verified, -100 and -200
                        // mean the resume is incomplete, and -102 and any other code show the
                        // server's message if it has one.
                        switch (result.code) {
                            case 0:
                                // 专属邀请并且未验证手机，弹窗
                                if (invitationIsSpecial == 1 && result.phoneNeedVerify) {
                                    // Both dialog actions, "apply anyway" and "verified", dismiss
                                    // the dialog and continue to handleApplySuccess with the same
                                    // result. A special invitation is therefore accepted whichever
                                    // one the user picks.
                                    MobileUnVerifyDialog.VerifyActionListener listener = new MobileUnVerifyDialog.VerifyActionListener() {
                                        @Override
                                        public void onApply(Dialog dialog) {
                                            dialog.dismiss();
                                            handleApplySuccess(result);
                                        }

                                        @Override
                                        public void onVerified(Dialog dialog) {
                                            dialog.dismiss();
                                            handleApplySuccess(result);
                                        }
                                    };
                                    showMobileVerifyDialog(listener);
                                } else {
                                    handleApplySuccess(result);
                                }

                                break;
                            // 已申请过该职位
                            case 1:
                                showAppliedDialog(result.msg);
                                break;
                            // 网申链接
                            case 100:
                                // The apply link from the response is handed to whatever app
                                // handles ACTION_VIEW for that URI.
                                Uri uri = Uri.parse(result.applyUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                break;
                            // 手机未验证,直接申请的弹窗，有取消按钮
                            case -101:
                                // Retry mode: cancelling only closes the dialog, while verifying
                                // sends a fresh applyPosition with the stored jids.
                                showMobileVerifyDialogWithRetry(new MobileUnVerifyDialog.VerifyActionListener() {
                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                        applyPosition(jids, true);
                                    }
                                });
                                break;
                            // 简历信息不完善
                            case -100:
                            case -200:
                                // With the resume incomplete, a prompt offers to edit the resume
                                // or to collect the position instead.
                                showResumeIncompleteDialog(true);
                                break;
                            case -102:
                                if (!TextUtil.isEmpty(result.msg)) {
                                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                if (!TextUtil.isEmpty(result.msg)) {
                                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNoNet() {
                        showError();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showError();
                    }

                    void showError() {
                        // Unlike the detail load, a failed apply only shows a toast and leaves the
                        // page as it is.
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    private void collectPosition(String jid) {
        CollectionRequest params = new CollectionRequest();
        params.id = jid;
        // favType 0 marks the favourite as a position. This request does not show the loading
        // view.
        params.favType = 0;

        RequestManager.getInstance().postRequest(ApiUrls.PATH_COLLECT + ApiUrls.COLLECT_POSITION, params,
                BaseResponse.class, null, context, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse responseObject) {
                        handleResponse(responseObject);
                    }

                    public void handleResponse(BaseResponse result) {
                        if (isUiGone() || result == null) {
                            return;
                        }

                        switch (result.code) {
                            case 0:
                                // This broadcast asks listening position lists to refresh their
                                // collected state.
                                Intent intent = new Intent("com.cytavo.campus.refresh.position_collect");
                                InviteInfoFragment.this.getActivity().sendBroadcast(intent);

                                // 刷新滑动计数
                                RegetSlideCountsEvent regetSlideCountsEvent = new RegetSlideCountsEvent();
                                EventBus.getDefault().post(regetSlideCountsEvent);

                                // Subscribers learn that this job id is now collected; the
                                // slide-count event before it asks for the counters to be fetched
                                // again.
                                EventBus.getDefault().post(new JobCollectionEvent(jid, true));
                                operationImage.setImageResource(R.drawable.slide_interested_expand_icon);
                                maskLayout.setVisibility(View.VISIBLE);
                                operationImage.startAnimation(slideAnimation);
                                // This is a new Handler, not the handler field cleared in onStop
                                // and onDestroy, so the delayed step guards itself with the
                                // getActivity check. After one second, a caller named
                                // GoudaChanceUI receives COLLECT and the page closes; for any
                                // other caller the mask is just hidden.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(getActivity() != null) {
                                            if ("GoudaChanceUI".equals(fromClassName)) {
                                                InviteInfoFragment.this.intent.putExtra("operation", "COLLECT");
                                                getActivity().setResult(Activity.RESULT_OK, InviteInfoFragment.this.intent);
                                                finishActivity();
                                            } else {
                                                maskLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }, 1000);

                                break;
                            case 100:
                                // Code 100 means both sides are interested. The mutual-interest
                                // panel is shown in place of the slide animation.
                                showInterestedAvatars();
                                break;
                            // 已收藏
                            case -100:
                                // Code -100 means the position was already collected; any other
                                // nonzero code shows the generic failure toast.
                                Toast.makeText(context, R.string.coll_repeat, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(context, R.string.coll_failed, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onNoNet() {
                        showError();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showError();
                    }

                    void showError() {
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 接受邀请
     */
    private void acceptInvite(AcceptBean params) {

        // params already carries type 2 and the invitation id, filled by handleApplySuccess.
        showLoading();
        RequestManager.getInstance().postRequest(ApiUrls.PATH_INVITE + ApiUrls.ACCEPT_INVITE, params,
                AcceptInviteResponseBean.class, null, context, new HttpCallback<AcceptInviteResponseBean>() {

                    @Override
                    public void onSuccess(AcceptInviteResponseBean responseObject) {
                        handleResponse(responseObject);
                    }

                    public void handleResponse(AcceptInviteResponseBean result) {
                        if (isUiGone() || result == null) {
                            return;
                        }
                        // Only code 0 is acted on; other codes end silently apart from hiding the
                        // loading view.
                        switch (result.code) {
                            case 0:
                                if (result.result) {
                                    Intent intentConsider = new Intent("action_invite_accept");
                                    intentConsider.putExtra("clickIndex", clickIndex);
                                    // The caller's list is told which row was accepted. The bottom
                                    // bar switches to the delivered state (1) and keeps the
                                    // current considered flag.
                                    getActivity().sendBroadcast(intentConsider);
                                    //显示已投递
                                    updateBottomState(1, invitationConsidered);
                                    //第三方url职位直接跳转
                                    if (positionDetail.isCrawlJob || positionDetail.isOnlineApplyJob) {
                                        // Crawled and online-apply positions also open their apply
                                        // URL in an external viewer right after the accept.
                                        Uri uri = Uri.parse(positionDetail.applyUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }


                                } else {
                                    // Code 0 with result false means the server refused delivery;
                                    // the user sees a failure toast.
                                    Toast.makeText(context, "投递失败", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }


                    @Override
                    public void onNoNet() {
                        showError();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showError();
                    }

                    void showError() {
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 标记考虑该职位
     */
    private void confirmConsidered() {

        showLoading();
        // The invitation id and job id together identify the invitation being marked as
        // considered.
        SendInviteSuccessRequestBean params = new SendInviteSuccessRequestBean();
        params.jid = jids;
        params.invitationId = invitationId;
        RequestOptions options = new RequestOptions();
        // showToast is set true here, while the read notices set it false.
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.SEND_INVITE_SUCCESS, params,
                BaseResponse.class, options, context, new HttpCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse responseObject) {
                        handleResponse(responseObject);
                    }

                    public void handleResponse(BaseResponse result) {
                        if (isUiGone() || result == null) {
                            return;
                        }
                        switch (result.code) {
                            case 0:
                                // The flag is set locally before redrawing. With status 0,
                                // updateBottomState then disables the consider button so it cannot
                                // be sent twice.
                                invitationConsidered = 1;
                                updateBottomState(invitationStatus, invitationConsidered);
                                if (getActivity() != null) {
                                    // The caller's list is told by index which row was marked
                                    // considered.
                                    Intent intentConsider = new Intent();
                                    intentConsider.setAction("action_invite_consider");
                                    intentConsider.putExtra("clickIndex", clickIndex);
                                    getActivity().sendBroadcast(intentConsider);
                                }
                                break;
                            case 1:
                                // Code 1 means the position was already considered; the server
                                // message is used, with a fixed fallback text when it is empty.
                                String msg = result.msg;
                                showConsideredDialog(msg);
                                break;
                            case 100:
                                // For code 100, the message field itself is the link that is
                                // opened.
                                Uri uri = Uri.parse(result.msg);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                break;
                            case -101:
                                // In retry mode, verifying sends confirmConsidered again;
                                // cancelling only closes the dialog.
                                showMobileVerifyDialogWithRetry(new MobileUnVerifyDialog.VerifyActionListener() {
                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                        confirmConsidered();
                                    }
                                });
                                break;
                            case -100:
                            case -200:
                                showResumeIncompleteDialog(true);
                                break;
                            case -102:
                                if (!TextUtil.isEmpty(result.msg)) {
                                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                if (!TextUtil.isEmpty(result.msg)) {
                                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNoNet() {
                        // There is no onFailed override in this callback, so failures reach only
                        // the base callback and then onFinish.
                        super.onNoNet();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The base onFinish runs first, then the loading view is hidden.
                        hideLoading();
                    }
                });
    }

    private void notifyInviteRead() {
        // The read notice is sent as soon as sharing starts. The toast is suppressed and the empty
        // callback ignores the response.
        SendInviteSuccessRequestBean params = new SendInviteSuccessRequestBean();
        params.invitationId = invitationId;
        params.jid = jids;
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.NOTIFY_INVITE_READ, params,
                BaseResponse.class, options, context, new HttpCallback<BaseResponse>() {
                });
    }

    private void requestChatJobInfo() {
        ImRequestJobBean params = new ImRequestJobBean();
        // Only the job id is sent. This fragment is passed as the target and the toast is
        // suppressed.
        params.jid = jids;
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        requestSender.send(ApiUrls.CHAT_JOB_INFO, params, ImJobresponseBean.class, this,
                options);
    }

    /**
     * 隐藏loading并填充页面数据
     */
    private void showPositionDetail() {
        // The loading view is hidden here as well as in onFinish, because this runs inside the
        // success callback, before onFinish.
        loadingView.setVisibility(View.GONE);

        // The chat guide only applies to the three filter screens. It appears once: the first
        // visit records the flag and plays a scale animation on the icon, and later visits keep
        // the icon hidden. For other sources its visibility is left unchanged.
        if ("PositionfilterUI".equals(fromClassName) || "PartTimeFilterUI".equals(fromClassName) || "PracticefilterUI".equals(fromClassName)) {
            // 首次进入时显示聊天引导
            if (guideHelper.isFirstGoUdi()) {
                guideHelper.markFirstGoUdi();

                // 显示引导图标
                remainderChatRightIcon.setVisibility(View.VISIBLE);
                final AnimationSet Animation = (AnimationSet) AnimationUtils.loadAnimation(
                        context, R.anim.scaleyou);
                remainderChatRightIcon.setAnimation(Animation);
                Animation.start();
            } else {
                remainderChatRightIcon.setVisibility(View.GONE);
            }
        }


        // Null once onDestroyView has run, so the check avoids starting a released animation.
        if (redPacketAnimation != null) {
            redPacketAnimation.start();
        }

        //hr
        imageLoader.displayImage(positionDetail.hrAvatar, letterHrAvatar, displayImageOptions);
        letterHrNameText.setText(positionDetail.hrName);
        // Without an HR title the divider is hidden. The title text view keeps whatever text it
        // already had.
        if (positionDetail.hrCard == null || TextUtils.isEmpty(positionDetail.hrCard.position)) {
            letterHrTitleDividerText.setVisibility(View.INVISIBLE);

        } else {
            letterHrTitleText.setText(positionDetail.hrCard.position);
            letterHrTitleDividerText.setVisibility(View.VISIBLE);

        }
        // Letter type 0 is a text letter shown as is. Type 1 is a voice letter whose inviteLetter
        // field holds the audio URL, while the transcript and the duration in seconds are shown
        // beside the player. Any other type changes neither view.
        if (positionDetail.inviteLetterType == 0) {
            letterContentText.setText(positionDetail.inviteLetter);
            letterContentText.setVisibility(View.VISIBLE);
            audioPlayView.setVisibility(View.GONE);
        } else if (positionDetail.inviteLetterType == 1) {
            letterContentText.setVisibility(View.GONE);
            audioPlayView.setVisibility(View.VISIBLE);
            playText.setText(positionDetail.audioInviteLetterTxt);
            timeText.setText(positionDetail.audioTimeSpan + "s");

            zdPlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (null == positionDetail) {
                        return;
                    }
                    if (TextUtil.isEmpty(positionDetail.inviteLetter) || !positionDetail.inviteLetter.contains("http")) {
                        ToastFactory.showToast(context, "链接地址不正确");
                    } else {
                        final String[] parts = positionDetail.inviteLetter.split("/");
                        if (parts.length >= 2) {
                            final String fileName = parts[parts.length - 1];
                            final String path = ZhiDaMainActivity.getSoundDir() + fileName;
                            if (new File(path).exists()) {
                                AudioPlayHelper.getInstance(context).togglePlay(path, view, positionDetail.audioTimeSpan);
                            } else {
                                // The download is only attempted when the sound directory exists
                                // or can be created; otherwise the tap does nothing.
                                if (FileUtils.ensureDir(ZhiDaMainActivity.getSoundDir())) {
                                    CytavoApp.getInstance().requestQueue.downloadFile(positionDetail.inviteLetter, path, new FileCallback() {
                                        @Override
                                        public void onFinish() {
                                            ToastFactory.showToast(context, "下载失败");
                                        }

                                        @Override
                                        public void onFileReceived(File file) {
                                            AudioPlayHelper.getInstance(context).togglePlay(path, view, positionDetail.audioTimeSpan);
                                        }
                                    });
                                }
                            }
                        } else {
                            ToastFactory.showToast(context, "链接地址不正确");
                        }

                    }
                }
            });

        }
        // Only isBonus 1 shows the bonus amount and the red packet. Since the red packet is the
        // share trigger, sharing is only possible for bonus positions.
        if (positionDetail.isBonus == 1) {
            letterBonusLayout.setVisibility(View.VISIBLE);
            letterBonusText.setText("悬赏￥" + positionDetail.bonusAmount);
            redPacketGif.setVisibility(View.VISIBLE);
        } else {
            letterBonusLayout.setVisibility(View.GONE);
            redPacketGif.setVisibility(View.GONE);
        }
        if (positionDetail.showReportButton) {
            reportIcon.setVisibility(View.VISIBLE);
        } else {
            reportIcon.setVisibility(View.GONE);
        }
        // 公司
        imageLoader.displayImage(positionDetail.corpLog, logoImage, displayImageOptions);

        positionText.setText(positionDetail.jobName);

        // Full-time positions hide the type tag. Part-time wins over intern when both are set.
        // When none of the three flags is set, the tag is left as the layout had it.
        if (positionDetail.isFullTime) {
            positionTypeText.setVisibility(View.GONE);
        } else {
            if (positionDetail.isPartTime) {
                positionTypeText.setVisibility(View.VISIBLE);
                positionTypeText.setText("兼职");
                positionTypeText.setTextColor(Color.parseColor("#FF62B2F6"));
                positionTypeText.setBackgroundResource(R.drawable.shape_tag_invite_jianzhi);
            } else if (positionDetail.isIntern) {
                positionTypeText.setVisibility(View.VISIBLE);
                positionTypeText.setText("实习");
                positionTypeText.setTextColor(Color.parseColor("#FF4DD595"));
                positionTypeText.setBackgroundResource(R.drawable.shape_tag_invite_shixi);

            }
        }
        companyText.setText(positionDetail.corpName);
        // Business-to-consumer companies show their name in the VIP-styled text view in place of
        // the plain one.
        if (positionDetail.corpCard != null && positionDetail.corpCard.isB2C) {
            companyVipText.setText(positionDetail.corpName);
            companyVipText.setVisibility(View.VISIBLE);
            companyText.setVisibility(View.GONE);
        }

        salaryText.setText(positionDetail.jobSalary);
        if (positionDetail.isFullTime) {
            workExperienceIcon.setImageResource(com.cytavo.official.chat.R.drawable.icon_workexp_switch);
            // Both 0 and 9999 display as "no experience required". Any other value becomes "N
            // years or more"; for example, 3 gives "3年以上经验".
            if (positionDetail.workedYearMin == 0 || positionDetail.workedYearMin == 9999) {
                workExperienceText.setText("工作经验不限");
            } else {
                String workExp = positionDetail.workedYearMin + "";
                if (TextUtil.isEmpty(workExp)) {
                    workExperienceText.setText("—");
                } else {
                    workExperienceText.setText(workExp + "年以上经验");
                }
            }
        } else if (positionDetail.isIntern) {
            workExperienceIcon.setImageResource(com.cytavo.official.chat.R.drawable.icon_time_switch);
            // The value is internship days per week, where 0 shows a dash; for example, 4 gives
            // "4天/周".
            String modeDetail = positionDetail.internshipDays + "";
            if (TextUtil.isEmpty(modeDetail) || positionDetail.internshipDays == 0) {
                workExperienceText.setText("—");
            } else {
                workExperienceText.setText(modeDetail + "天/周");
            }
        } else if (positionDetail.isPartTime) {
            workExperienceIcon.setImageResource(com.cytavo.official.chat.R.drawable.icon_wallet_switch);
            // For part-time jobs the line shows how pay is settled, with a dash for null or blank
            // text.
            if (positionDetail.salarySettlingName == null || "".equals(positionDetail.salarySettlingName.trim())) {
                workExperienceText.setText("—");
            } else {
                workExperienceText.setText(positionDetail.salarySettlingName);
            }
        }

        if (positionDetail.corpCityName == null || "".equals(positionDetail.corpCityName.trim())) {
            workplaceText.setText("—");
        } else {
            workplaceText.setText(positionDetail.corpCityName);
        }

        List<Tag> textArray = new ArrayList<Tag>();
        // Each keyword becomes a checked tag whose id is its index, so three keywords give tags 0,
        // 1 and 2 in list order.
        if (positionDetail.keywords != null && positionDetail.keywords.size() > 0) {
            String[] strs = new String[positionDetail.keywords.size()];
            strs = positionDetail.keywords.toArray(strs);
            if (strs == null) {
                strs = new String[0];
            }

            for (int i = 0; i < strs.length; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(strs[i]);
                textArray.add(tag);
            }
            tagListView.setTagViewTextColorRes(
                    context.getResources().getColor(com.cytavo.official.chat.R.color.text_content));
            tagListView.setTagViewBackgroundRes(com.cytavo.official.chat.R.drawable.bg_tag_switch);
            tagListView.setTags(textArray);
        }

        // With no keywords, both the tag list and its divider line are hidden.
        if (textArray.size() == 0) {
            tagListView.setVisibility(View.GONE);
            tagLineView.setVisibility(View.GONE);
        }
        // City and address are joined with "  ,  " only when both exist. For example, city "A" and
        // address "B" give "A  ,  B", and an address alone is shown by itself. With neither,
        // crawled jobs show "no limit" and others hide the line.
        StringBuilder jobCity = new StringBuilder("");
        if (!TextUtils.isEmpty(positionDetail.corpCityName)) {
            jobCity.append(positionDetail.corpCityName);
        }
        if (!TextUtils.isEmpty(positionDetail.corpAddress)) {
            if (jobCity.toString().length() > 0) {
                jobCity.append("  ,  ");
            }
            jobCity.append(positionDetail.corpAddress);
        }
        jobCityText.setVisibility(View.VISIBLE);
        if (jobCity.toString().length() == 0) {
            if (positionDetail.isCrawlJob) {
                jobCityText.setText("不限");
            } else {
                jobCityText.setVisibility(View.GONE);
            }
        } else {
            jobCityText.setText(jobCity.toString());
        }
        // A head count of 0 shows as "some people"; otherwise the number is followed by "人".
        if (positionDetail.recruitNum == 0) {
            headCountText.setText("若干人");
        } else {
            headCountText.setText(positionDetail.recruitNum + "人");
        }

        positionDetailText.setText(positionDetail.jobIntro);
        // The intro text is set before this check; when it is empty the view is hidden.
        if (TextUtil.isEmpty(positionDetail.jobIntro)) {
            positionDetailText.setVisibility((View.GONE));
        }


        // The schedule grid is shown only for part-time positions that have schedule data.
        if (!positionDetail.isPartTime || positionDetail.partTimeTimes == null) {
            partTimeText.setVisibility(View.GONE);
            partTimeGrid.setVisibility(View.GONE);
        } else {
            partTimeText.setVisibility((View.VISIBLE));
            partTimeGrid.setVisibility((View.VISIBLE));
            ViewGroup.LayoutParams params = partTimeGrid.getLayoutParams();
            final int itemWidth = ActivityUtils.dpToPx(context, 40);
            final int itemHeight = ActivityUtils.dpToPx(context, 22);
            if (getActivity() != null && getActivity().getWindowManager() != null && getActivity().getWindowManager().getDefaultDisplay() != null) {
                // The grid is sized for 8 columns and 4 rows of fixed cells, plus density-based
                // room for the gaps. For example, with itemWidth 80 px and density 2, the width is
                // 80×8 + 18 = 658 px.
                params.width = itemWidth * 8 + (int) (DensityUtil.getDensity(context) * 9);
                params.height = itemHeight * 4 + (int) (DensityUtil.getDensity(context) * 5);
                PartTimeAdapter partTimeAdapter = new PartTimeAdapter(context, positionDetail.partTimeTimes.partTimes, itemWidth, itemHeight);
                partTimeGrid.setAdapter(partTimeAdapter);
            }
        }

        // hr信息
        if (positionDetail.hrCard != null) {

            imageLoader.displayImage(positionDetail.hrAvatar, hrHeadImage, displayImageOptions);
            hrNameText.setText(positionDetail.hrName);
            hrCompanyText.setText(positionDetail.hrCard.corpName);
            hrCompanyVipText.setText(positionDetail.hrCard.corpName);
            if (positionDetail.corpCard != null) {
                if (positionDetail.corpCard.isB2C) {
                    hrCompanyVipText.setVisibility(View.VISIBLE);
                    hrCompanyText.setVisibility(View.GONE);
                } else {
                    hrCompanyVipText.setVisibility(View.GONE);
                    hrCompanyText.setVisibility(View.VISIBLE);
                }
            }
            hrPositionText.setText(positionDetail.hrCard.position);
            // The HR's job count is shown as a bare number, and the resume-handling rate is given
            // a "%" suffix.
            corpJobCountText.setText(positionDetail.hrJobCnt + "");
            hrResumeRateText.setText(positionDetail.hrResumeHandle + "%");
            hrInfoLayout.setVisibility(View.VISIBLE);
            hrInfoLayout.setVisibility(View.GONE);
        }

        // 公司信息
        if (positionDetail.corpCard != null) {
            imageLoader.displayImage(positionDetail.corpCard.corpAvater, corpLogoImage, displayImageOptions);
            if (positionDetail.corpCard.isB2C) {
                corpNameVipText.setText(positionDetail.corpCard.corpName);
                corpNameVipText.setVisibility(View.VISIBLE);
                corpNameText.setVisibility(View.GONE);
            } else {
                corpNameText.setText(positionDetail.corpCard.corpName);
                corpNameText.setVisibility(View.VISIBLE);
                corpNameVipText.setVisibility(View.GONE);
            }
            corpScaleText.setText(positionDetail.corpCard.corpScaleName);
            corpQualityText.setText(positionDetail.corpCard.corpQuality);
            corpUrlText.setText(positionDetail.corpCard.corpURL);
            // The score is a fraction scaled to the progress bar and truncated to an int; for
            // example, 0.5 gives 50.
            dianpingProgress.setProgress((int) (positionDetail.corpCard.scorePersent * 100.0));
            corpCommentCountText.setText(positionDetail.corpCard.companyCommentCount
                    + "条");
            companyDetailLayout.setVisibility(View.VISIBLE);
        }
        // The delivered, ignored or default bottom bar only applies to pages opened from the
        // invite list.
        if ("InvitePositionFragment".equals(fromClassName)) {
            updateBottomState(invitationStatus, invitationConsidered);
        }
        // The job info block is shown last, so any earlier failure leaves it in its layout or
        // error state.
        goudaJobInfoLayout.setVisibility(View.VISIBLE);
    }


    private void updateBottomState(int state, int considered) {
        // State 0 shows the action buttons. The consider button is disabled once considered and
        // hidden for special invitations. States 1 and 2 replace the buttons with a "delivered" or
        // "ignored" label. Any other state leaves the bar unchanged.
        switch (state) {
            case 0:
                //默认
                bottomBtnsLayout.setVisibility(View.VISIBLE);
                bottomStateLayout.setVisibility(View.GONE);
                if (considered == 1) {
                    considerBtnLayout.setEnabled(false);
                } else {
                    considerBtnLayout.setEnabled(true);
                }
                if (invitationIsSpecial == 1) {
                    considerBtnLayout.setVisibility(View.GONE);
                } else {
                    considerBtnLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                //已投递
                bottomBtnsLayout.setVisibility(View.GONE);
                bottomStateLayout.setVisibility(View.VISIBLE);
                bottomStateText.setText("已投递");
                break;
            case 2:
                //已忽略
                bottomBtnsLayout.setVisibility(View.GONE);
                bottomStateLayout.setVisibility(View.VISIBLE);
                bottomStateText.setText("已忽略");
                break;
        }
    }

    private void showAppliedDialog(String msg) {
        try {
            // No dialog is shown while the activity is finishing. Any failure while building or
            // showing it is written to the crash log, not thrown.
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }

            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
            dialog.setTitle("提示");
            if (TextUtil.isEmpty(msg)) {
                // The server message is used when present; otherwise a fixed "already applied,
                // cannot apply again" text is shown.
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(msg);
            }
            dialog.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    private void showMobileVerifyDialog(MobileUnVerifyDialog.VerifyActionListener listener) {
        try {
            // Without setMode, this dialog's actions are the special-invite pair, where both
            // buttons lead to handleApplySuccess.
            if (isUiGone()) {
                return;
            }

            MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMobileVerifyDialogWithRetry(MobileUnVerifyDialog.VerifyActionListener listener) {
        try {
            if (isUiGone()) {
                return;
            }

            MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
            // Mode 1 is the variant with a cancel button, used by the -101 retry flows in apply
            // and consider.
            dialog.setMode(1);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResumeIncompleteDialog(boolean showCollect) {
        final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(context);
        SimpleUserInfo userInfo = UserInfoStore.loadUserInfo(context);
        // No prompt appears when no user info is stored, when the resume status is missing, or
        // when the resume is marked complete. In those cases the apply or consider attempt simply
        // ends.
        if (userInfo == null || userInfo.resumeStatus == null) {
            return;
        }

        if (userInfo.hasCompleted == 1) {
            return;
        }
        dialog.setStatus(userInfo.resumeStatus);

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification_to_com));
                Intent intent = new Intent(context, ResumeActivity.class);
                // The resume editor is started for result. On RESULT_OK, onActivityResult taps
                // send again so the apply is retried.
                startActivityForResult(intent, REQUEST_INVITE);
                dialog.dismiss();
            }
        });
        // Both callers pass true, so declining to edit the resume collects the position instead of
        // just closing.
        if (showCollect) {
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification_to_can));
                    collectPosition(jids);
                    dialog.dismiss();
                }
            });
        }

        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // An analytics event is logged each time the prompt is actually shown, after show().
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification));
    }

    private void showConsideredDialog(String msg) {
        try {
            // Same guard and crash logging as the applied dialog, but with the "already
            // considered" fallback text.
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
            dialog.setTitle("提示");
            if (TextUtil.isEmpty(msg)) {
                dialog.setMessage("你已经考虑过该职位，不能重复考虑");
            } else {
                dialog.setMessage(msg);
            }
            dialog.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    private void showInterestedAvatars() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The HR avatar goes on the right side of the panel, and the signed-in user's avatar on
        // the left.
        if (positionDetail != null) {
            imageLoader.displayImage(positionDetail.hrAvatar,
                    interestedRightAvatar, displayImageOptions);
        }
        imageLoader.displayImage(StorageUtils.currentUser
                .getAvatar(), interestedLeftAvatar, displayImageOptions);

        interestedLayout.setVisibility(View.VISIBLE);
    }

    private void markInviteRead(int invitationId) {
        ReadRequestData data = new ReadRequestData();
        // Type 2 matches the type sent with the detail and accept requests. The response comes
        // back as UpdateReadResponseData through the onEventMainThread handler below.
        data.type = 2;
        data.invitationId = invitationId;
        requestSender.send(ApiUrls.PATH_READ + ApiUrls.UPDATE_READ, data, UpdateReadResponseData.class,
                this, null);
    }

    /**
     * 申请成功后接受邀请
     */
    private void handleApplySuccess(ApplyPositionResponseBean result) {
        // popApply 1 shows the auto-apply dialog first. In every case the invitation is then
        // accepted with type 2 and the stored invitation id.
        if (result.popApply == 1) {
            new AutoApplyDialog(context).show();
        }
        AcceptBean params = new AcceptBean();
        params.invitationId = invitationId;
        params.type = 2;
        acceptInvite(params);
    }

    class UpdateReadResponseData extends BaseResponse {
        /**
         * Read-update response; only its code and request parameters are used by the handler
         * below.
         */
        boolean result;
    }

    public void onEventMainThread(InviteInfoFragment.UpdateReadResponseData responseObject) {
        // Responses aimed at other classes are ignored, so another screen's read update cannot
        // trigger this broadcast.
        if (getClass() != responseObject.requestParams.targetClass) {
            return;
        }
        // A confirmed read update tells the invite list, by index, which row is now read.
        if (responseObject.requestParams.url.equals(ApiUrls.PATH_READ + ApiUrls.UPDATE_READ)) {
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction(InviteActivity.ACTION_JOB_READ);
                intent.putExtra("clickIndex", clickIndex);
                getActivity().sendBroadcast(intent);
            }

        }
    }

    public void onEventMainThread(SwipeChangeCurrentIndexEvent event) {
        int index = event.getCurrentIndex();
        // Keeps the index current while the user swipes between items, so later broadcasts name
        // the item now on screen.
        this.clickIndex = index;
    }

    /**
     * 提交网络请求结果事件
     */
    public void onEventMainThread(BaseResponse event) {
        // Events without request parameters or a URL, or aimed at another class, are dropped. An
        // ignore-invite result with code 0 shows a toast, returns IGNORE to the caller and closes
        // the page.
        if (event == null || event.requestParams == null || event.requestParams.url == null) {
            return;
        }
        if (getClass() != event.requestParams.targetClass) {
            return;
        }

        if (event.requestParams.url.equals(ApiUrls.PATH_COLLECT + ApiUrls.IGNORE_INVITE)) {
            if (event.code == 0) {
                Toast.makeText(context, "忽略成功", Toast.LENGTH_SHORT).show();
                intent.putExtra("operation", "IGNORE");
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    finishActivity();
                }
            }
        }

    }


    class AcceptInviteResponseBean extends BaseResponse {
        /**
         * The accept succeeds only when code is 0 and this flag is true.
         */
        public boolean result;
    }

    class AcceptBean extends BaseRequest {
        /**
         * Defaults to type 2; handleApplySuccess also sets it explicitly.
         */
        int type = 2;
        int invitationId;
    }

    /**
     * 已读请求参数
     */
    class ReadRequestData extends BaseRequest {
        /**
         * type and invitationId are sent to the read-update URL; markInviteRead sets type to 2.
         */
        int type;
        int invitationId;
    }

    public void onEventMainThread(ReminderChatRightEvent event) {
        // Lets other screens hide the chat guide icon through the event bus.
        remainderChatRightIcon.setVisibility(View.GONE);
    }

    private Animation slideAnimation;


    private FrameLayout maskLayout;
    private ImageView operationImage;

    LinearLayout interestedLayout;
    CircleImageView interestedLeftAvatar;
    CircleImageView interestedRightAvatar;
    LinearLayout chatNowLayout;
    LinearLayout goudaNextLayout;

    RelativeLayout pullUpLayout;

    /**
     * 聊天入口引导图标
     */
    private ImageView remainderChatRightIcon;
    private View audioPlayView;
    private View zdPlayLayout;
    private TextView playText;
    private TextView timeText;
    private TextView letterHrNameText;
    private TextView letterHrTitleDividerText;
    private TextView letterHrTitleText;
    private TextView letterContentText;
    private LinearLayout letterBonusLayout;
    private TextView letterBonusText;
    private CircleImageView letterHrAvatar;
    private ImageView redPacketGif;
    private ImageView reportIcon;
    private AnimationDrawable redPacketAnimation;
    private LinearLayout bottomBtnsLayout;
    private View sendBtnLayout;
    private View considerBtnLayout;
    private LinearLayout bottomStateLayout;
    private TextView bottomStateText;
    // 邀请类型
    private int inviteType = 0;
    FrameLayout goudaJobInfoLayout;

    private View loadingView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private ImageView logoImage;
    private TextView positionText;
    private TextView positionTypeText;
    private TextView companyText;
    private TextView companyVipText;
    private TextView salaryText;
    private ImageView workExperienceIcon;
    private TextView workExperienceText;
    private TextView workplaceText;
    private TagListView tagListView;
    private View tagLineView;
    private TextView jobCityText;
    private View jobCityLayout;
    private TextView headCountText;
    private TextView positionDetailText;
    private TextView partTimeText;
    private GridView partTimeGrid;
    private ImageView chatIcon;
    private LinearLayout companyDetailLayout;

    private LinearLayout hrInfoLayout;
    private ImageView hrHeadImage;
    private TextView hrNameText;
    private TextView hrCompanyText;
    private TextView hrCompanyVipText;
    private TextView hrPositionText;
    private TextView corpJobCountText;
    private TextView hrResumeRateText;

    private ImageView corpLogoImage;
    private TextView corpNameText;
    private TextView corpNameVipText;
    private TextView corpScaleText;
    private TextView corpQualityText;
    private TextView corpUrlText;
    private ProgressBar dianpingProgress;
    private TextView corpCommentCountText;

    /**
     * Handler whose pending posts are cleared in onStop and again in onDestroy.
     */
    Handler handler = new Handler();

    AgentOnlineSettings guideHelper;

    @Override
    public void onStop() {
        super.onStop();
        // Drops any callbacks still queued on the handler field when the page stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The frame animation is stopped and released with the view. showPositionDetail checks for
        // null before starting it.
        if (redPacketAnimation != null) {
            redPacketAnimation.stop();
            redPacketAnimation = null;
        }
    }

    @Override
    public void onDestroy() {
        // Any voice letter still playing is stopped before teardown.
        AudioPlayHelper.getInstance(context).stop();
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_INVITE:
                // After the resume is edited, the apply is retried by tapping send again, but only
                // while the default buttons are shown (state 0 of updateBottomState).
                if (bottomBtnsLayout.getVisibility() == View.VISIBLE) {
                    sendBtnLayout.performClick();
                }
                break;
        }
    }

    public void finishActivity() {
        // Closing is skipped when the fragment is already detached; every result path that closes
        // the page goes through this method.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
