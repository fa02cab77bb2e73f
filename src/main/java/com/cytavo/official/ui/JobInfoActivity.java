/*
 * Shows a series of job-detail pages that the user swipes between, one JobInfoFragment per job id,
 * inside the swipe container inherited from BaseSwipeActivity. bindListeners reads the ids and the
 * optional invitation arrays from the intent, and addFragments turns them into fragments. Later
 * batches arrive as a LoadNextSuccessEvent on the EventBus and are appended the same way.
 * jobIdList grows in the same order as the fragments are added, so currentIndex addresses both.
 * The title bar offers back, a more menu (share and two web reports) that opens only after a
 * share-panel banner request succeeds, and a collect toggle whose icon follows the isCollected
 * flag of the page on screen.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.HideApplyBottomEvent;
import com.cytavo.official.bean.JobDetailOpenRequest;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.ShareImageTipModle;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.event.EventTracker;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.event.SharePanelBannerApi;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.fragments.JobInfoFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.MenuDialog;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with EventBus from onCreate to onDestroy to receive title changes and load-next
 * results; the attach and detach callbacks required by ScrollableFragmentListener do nothing here.
 */
public class JobInfoActivity extends BaseSwipeActivity implements
        ScrollableFragmentListener {

    /**
     * Used both as the intent extra key for the id array and as the fragment argument key for the
     * single id each page receives; the three invitation keys are reused the same way.
     */
    public static final String keyJobIds = "jids";
    public static final String keyInvitationIds = "invitationIds";
    public static final String keyInvitationExpired = "invitationExpired";
    public static final String keyInvitationStatus = "invitationStatus";
    public static final int requestCodeJobInfo = 102;
    /**
     * Result codes from the collect endpoint besides 0 for success: codeNeedLogin makes the page
     * on screen show its chat card, and codeAlreadyCollected gives the repeat-collection toast.
     */
    private static final int codeNeedLogin = 100;
    private static final int codeAlreadyCollected = -100;
    /**
     * Holds only the fragment most recently built in addFragments; swipes do not update it, so it
     * is not the visible page.
     */
    private Fragment currentFragment;
    private int clickIndex;
    private LinearLayout rightLayout;
    private LinearLayout leftLayout;
    private TextView titleText;
    /**
     * Detail of the page on screen, re-read from the fragment when the more button is pressed;
     * every use checks it and its inner parts for null.
     */
    private NewPositionDetailBean jobDetailBean;
    private MenuDialog menuDialog;
    private ShareDialog shareDialog;
    private RelativeLayout titleLayout;
    /**
     * Banner from the last successful share-panel request, handed to the ShareDialog built in
     * initContentView.
     */
    private SharePanelBannerResBean shareBanner;

    private ImageView shareImageTip;


    private ImageView leftButton;
    private ImageView rightButton;
    private LinearLayout swipeHintLayout;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    /**
     * Batch of ids still to be turned into pages: first the intent's array, then each loaded-next
     * batch; the three invitation arrays are indexed in parallel with it.
     */
    private String[] jobIds;
    private int[] invitationIds;
    private boolean[] invitationExpiredFlags;
    private int[] invitationStatuses;
    /**
     * True until the first addFragments call; it decides whether the page to open is currentIndex
     * itself or the page after it.
     */
    private boolean firstLaunch = true;
    private boolean pendingLoad = true;
    /**
     * Every job id across all batches, appended in the same order as the fragments, so
     * jobIdList.get(i) is the id of fragments.get(i).
     */
    private List<String> jobIdList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: initViews must run before updateShareImageTip and setListeners, because
        // both use the views it looks up.
        bindListeners();
        addFragments();
        initViews();
        setListeners();

        // The swipe hint appears only when the data helper reports a first launch, and that flag
        // is cleared before the hint is shown.
        if (dataHelper.isFirstLaunch()) {
            dataHelper.clearFirstLaunch();
            showSwipeHint();
        }
        updateShareImageTip();

        // Seeds jobDetailBean from the page opened at start; the guard avoids an index error when
        // no ids were passed.
        if (!fragments.isEmpty() && currentIndex < fragments.size()) {
            jobDetailBean = ((JobInfoFragment) fragments
                    .get(currentIndex)).positionDetail;
        }
    }

    private void bindListeners() {
        // clickIndex becomes the page to open, defaulting to 0; any of the invitation arrays may
        // be absent and then stays null.
        jobIds = getIntent().getStringArrayExtra(keyJobIds);
        currentIndex = getIntent().getIntExtra("clickIndex", 0);

        invitationIds = getIntent().getIntArrayExtra(keyInvitationIds);
        invitationExpiredFlags = getIntent().getBooleanArrayExtra(
                keyInvitationExpired);
        invitationStatuses = getIntent().getIntArrayExtra(keyInvitationStatus);
    }

    private void addFragments() {
        // With no ids, no fragment is added and the pager is not refreshed.
        if (jobIds == null || jobIds.length == 0) {
            return;
        }

        // Position, within this batch, of the page that will be shown, found by subtracting the
        // number of ids already held; it must be computed before the loop appends to jobIdList. On
        // first launch with currentIndex 2 and an empty list it is 2; for a later batch with 10
        // ids held and currentIndex 9 it is (9 + 1) - 10 = 0, the first new page.
        int openIndex = (firstLaunch ? currentIndex : currentIndex + 1) - jobIdList.size();
        for (int index = 0; index < jobIds.length; index++) {
            jobIdList.add(jobIds[index]);
            currentFragment = new JobInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString(keyJobIds, jobIds[index]);
            bundle.putBoolean("from_chance",
                    getIntent().getBooleanExtra("from_chance", false));
            // A non-empty invitation array is read at the same index as jobIds, so it must be at
            // least as long; a null or empty array leaves the argument out.
            if (invitationIds != null && invitationIds.length > 0) {
                bundle.putInt(keyInvitationIds, invitationIds[index]);
            }
            if (invitationExpiredFlags != null
                    && invitationExpiredFlags.length > 0) {
                bundle.putBoolean(keyInvitationExpired,
                        invitationExpiredFlags[index]);
            }
            if (invitationStatuses != null && invitationStatuses.length > 0) {
                bundle.putInt(keyInvitationStatus,
                        invitationStatuses[index]);
            }

            // Only the page that will open gets showLoading and a share-tip flag of 1; every other
            // page gets 0.
            if (index == openIndex) {
                bundle.putBoolean("showLoading", true);
            }
            if (index == openIndex) {
                bundle.putInt("isShowShareImageTips", 1);
            } else {
                bundle.putInt("isShowShareImageTips", 0);
            }

            currentFragment.setArguments(bundle);
            addFragment(currentFragment);
        }

        // The pager is refreshed once, after the whole batch is added, and then moves to the
        // opening page: currentIndex on first launch, otherwise the first page of the appended
        // batch.
        notifyPagerChanged();
        if (firstLaunch) {
            firstLaunch = false;
            setCurrentPage(currentIndex);
        } else {
            setCurrentPage(currentIndex + 1);
        }
    }

    /**
     * Shows the share-image tip at most once per calendar day and at most three times in all for
     * the current user, using a count and a timestamp cached under the user id.
     */
    private void updateShareImageTip() {
        shareImageTip.setVisibility(View.GONE);
        Date date = new Date();

        // A missing cache record starts from a new ShareImageTipModle.
        ShareImageTipModle modle = DataCacheManager.getInstance(context).selectByID(ShareImageTipModle.class, TextUtil.parseIntSafe(CytavoApp.getCurrentUserId()));
        if (modle == null) {
            modle = new ShareImageTipModle();
        }

        // Formatting the stored timestamp and parsing it back with a date-only pattern drops the
        // time of day before the same-day test.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        String tmpstr = dfs.format(modle.time);

        try {
            Date time = dfs.parse(tmpstr);
            if (modle.count < 3 && !DateUtil.isSameDay(time, date)) {
                // Count and time are saved only when the tip is shown, so a day without a showing
                // does not use up one of the three.
                modle.count++;
                shareImageTip.setVisibility(View.VISIBLE);

                modle.id = TextUtil.parseIntSafe(CytavoApp.getCurrentUserId());
                modle.time = date.getTime();
                DataCacheManager.getInstance(this).saveOrUpdate(ShareImageTipModle.class, modle);
            } else {
                shareImageTip.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        collectImage.setVisibility(View.VISIBLE);

        leftButton = (ImageView) findViewById(R.id.btnLeft);
        rightButton = (ImageView) findViewById(R.id.btnRight);
        shareImageTip = (ImageView) findViewById(R.id.share_image_tip);
        leftLayout = (LinearLayout) findViewById(R.id.ll_Left);
        rightLayout = (LinearLayout) findViewById(R.id.ll_Right);
        titleText = (TextView) findViewById(R.id.jobTitle);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rel);

        leftButton.setImageResource(R.drawable.icon_back_black);
        rightButton.setImageResource(R.drawable.icon_nav_more_black);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        titleText.setText("职位详情");
        titleText.setTextColor(getResources().getColor(R.color.text_title));
    }

    private void setListeners() {

        // Tapping the tip only hides it; the cached count is left as it is.
        shareImageTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImageTip.setVisibility(View.GONE);
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEvent(context, context.getResources()
                        .getString(R.string.JobDetail_click_more));
                // Re-reads the detail of the page on screen, because the user may have swiped
                // since onCreate.
                if (!fragments.isEmpty() && currentIndex < fragments.size()) {
                    jobDetailBean = ((JobInfoFragment) fragments
                            .get(currentIndex)).positionDetail;
                }

                // The banner request is sent only when the current job has an id; without one the
                // button does nothing more than record the event.
                if (jobDetailBean != null && jobDetailBean.data != null
                        && jobDetailBean.data.jobDetailBase != null && !TextUtils.isEmpty(jobDetailBean.data.jobDetailBase.jid)) {
                    new SharePanelBannerApi().requestBanner(
                            context, 0, jobDetailBean.data.jobDetailBase.jid, new HttpCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    super.onSuccess(result);
                                    // Drops the response if the activity's context is gone by the
                                    // time it arrives.
                                    if (context == null) {
                                        return;
                                    }
                                    if (result != null) {
                                        // If a share dialog is already open, the new banner goes
                                        // into it; otherwise the banner is kept for the next share
                                        // dialog and the menu is shown. A null result shows
                                        // nothing.
                                        if (null != shareDialog && shareDialog.isShowing()) {
                                            shareDialog.loadBanner((SharePanelBannerResBean) result);
                                        } else {
                                            shareBanner = (SharePanelBannerResBean) result;
                                            showMenuDialog();
                                        }
                                    }
                                }
                            });
                }
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Ignores presses made before any page exists, or when currentIndex is out of
                // range for either list.
                if (fragments.isEmpty() || currentIndex >= fragments.size()
                        || currentIndex >= jobIdList.size()) {
                    return;
                }

                final String jobId = jobIdList.get(currentIndex);
                // The isCollected flag of the page on screen chooses between collecting and
                // cancelling, so the button works as a toggle.
                boolean isCollected = ((JobInfoFragment) fragments
                        .get(currentIndex)).isCollected;
                if (isCollected) {
                    cancelCollectJob(jobId);
                } else {
                    collectJob(jobId);
                }
            }
        });
    }

    /**
     * Records an analytics event, then posts the id with favType 0 to the collect endpoint and
     * handles the reply by its code; a null reply does nothing.
     */
    private void collectJob(final String jobId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(context.getResources().getString(R.string.Card_like),
                "从职位列表进入到职位详情再点击感兴趣");
        MobclickAgent.onEvent(context,
                context.getResources().getString(R.string.Card_like), map);
        CollectionRequest request = new CollectionRequest();
        request.id = jobId;
        request.favType = 0;
        RequestManager.getInstance().postRequest(
                ApiUrls.JOB_BASE_URL + ApiUrls.COLLECT_PATH, request,
                BaseResponse.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        BaseResponse res = (BaseResponse) result;
                        if (res == null) {
                            return;
                        }
                        int code = res.getCode();
                        if (code == 0) { // 收藏成功
                            // On success, other screens are told through a broadcast and two
                            // EventBus events before the local flag and icon are updated.
                            Intent intent = new Intent();
                            intent.setAction("com.cytavo.campus.refresh.position_collect");
                            sendBroadcast(intent);
                            RegetSlideCountsEvent reGetEvent = new RegetSlideCountsEvent();
                            EventBus.getDefault().post(reGetEvent);

                            JobCollectionEvent event = new JobCollectionEvent(jobId,
                                    true);
                            EventBus.getDefault().post(event);

                            Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT)
                                    .show();
                            // The page is found by job id rather than by currentIndex, because the
                            // user may have swiped while the request was running; the icon changes
                            // only if that page is still on screen.
                            int pos = jobIdList.indexOf(jobId);
                            if (pos >= 0 && pos < fragments.size()) {
                                ((JobInfoFragment) fragments.get(pos)).isCollected = true;
                            }
                            if (pos == currentIndex) {
                                collectImage
                                        .setImageResource(R.drawable.icon_nav_collect_selected);
                            }
                        } else if (code == codeNeedLogin) {
                            if (!fragments.isEmpty()
                                    && currentIndex < fragments.size()) {
                                ((JobInfoFragment) fragments.get(currentIndex))
                                        .showChatCard();
                            }
                        } else if (code == codeAlreadyCollected) { // 不可重复收藏
                            Toast.makeText(context, R.string.coll_repeat,
                                    Toast.LENGTH_SHORT).show();
                        } else { // 操作失败
                            Toast.makeText(context, R.string.coll_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Mirrors collectJob for the cancel endpoint, but any reply other than code 0, or no reply,
     * gives the same failure toast.
     */
    private void cancelCollectJob(final String jobId) {
        CollectionRequest request = new CollectionRequest();
        request.id = jobId;
        request.favType = 0;
        RequestManager.getInstance().postRequest(
                ApiUrls.JOB_BASE_URL + ApiUrls.CANCEL_COLLECT_PATH, request,
                BaseResponse.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        BaseResponse res = (BaseResponse) result;
                        if (res != null && res.getCode() == 0) {
                            // Same lookup by id as in collectJob, so a page that has been swiped
                            // away still gets the correct flag.
                            int pos = jobIdList.indexOf(jobId);
                            if (pos >= 0 && pos < fragments.size()) {
                                ((JobInfoFragment) fragments.get(pos)).isCollected = false;
                            }
                            if (pos == currentIndex) {
                                collectImage
                                        .setImageResource(R.drawable.icon_nav_collect_black);
                            }
                            Toast.makeText(context, "已取消收藏",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setAction("com.cytavo.campus.refresh.position_non_collect");
                            sendBroadcast(intent);

                            RegetSlideCountsEvent reGetEvent = new RegetSlideCountsEvent();
                            EventBus.getDefault().post(reGetEvent);

                            JobCollectionEvent event = new JobCollectionEvent(jobId,
                                    false);
                            EventBus.getDefault().post(event);
                        } else {
                            Toast.makeText(context, R.string.cancle_coll_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds and shows a new share dialog for the current job, with the banner stored by the more
     * button; it does nothing unless the job name is present.
     */
    public void initContentView() {
        if (jobDetailBean == null || jobDetailBean.data == null
                || jobDetailBean.data.jobDetailBase == null
                || TextUtils.isEmpty(jobDetailBean.data.jobDetailBase.jobName)) {
            return;
        }

        String content = "想做「" + jobDetailBean.data.jobDetailBase.jobName
                + "」的朋友看过来";
        // The company name comes from jobDetailCorp when present, else from jobDetailBase;
        // likewise the logo URL falls back to an empty string, with R.drawable.hotcompany passed
        // alongside it.
        String desc = (jobDetailBean.data.jobDetailCorp == null ? jobDetailBean.data.jobDetailBase.corpName : jobDetailBean.data.jobDetailCorp.corpName)
                + "正在高薪招聘牛人…";

        shareDialog = new ShareDialog(this, 1);
        shareDialog.setShareContentWithDetail(content,
                desc,
                jobDetailBean.data.jobDetailCorp == null ? "" : jobDetailBean.data.jobDetailCorp.corpLog, R.drawable.hotcompany, shareBanner, jobDetailBean, new UMShareListener() {

                    // Only a successful share gives feedback; errors, cancels and starts are
                    // ignored.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(context,
                                "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                });
        shareDialog.show();
    }

    /**
     * Builds the more menu once and reuses it; each click reads jobDetailBean at click time, so it
     * acts on the job last read by the more button.
     */
    private void showMenuDialog() {
        if (context == null) {
            return;
        }
        if (menuDialog == null) {
            menuDialog = new MenuDialog(context,
                    1, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // The position item opens the share dialog.
                        case R.id.position:
                            initContentView();
                            EventTracker
                                    .postEvent(
                                            context,
                                            JobInfoActivity.this.context
                                                    .getResources()
                                                    .getString(
                                                            R.string.JobDetail_click_share));
                            break;

                        // The company and campus_recruitment items open their URL in
                        // WebViewActivity without a share button, and only when that URL is
                        // non-empty; the menu is dismissed after every click.
                        case R.id.company:
                            if (jobDetailBean != null
                                    && jobDetailBean.data != null
                                    && jobDetailBean.data.jobDetailTop != null
                                    && !TextUtils
                                    .isEmpty(jobDetailBean.data.jobDetailTop.reportUrl)) {
                                Intent intentWeb = new Intent(
                                        context, WebViewActivity.class);
                                intentWeb
                                        .putExtra("url",
                                                jobDetailBean.data.jobDetailTop.reportUrl);
                                intentWeb.putExtra("hasShareBtn", false);
                                startActivity(intentWeb);
                            }
                            break;

                        case R.id.campus_recruitment:
                            if (jobDetailBean != null
                                    && jobDetailBean.data != null
                                    && jobDetailBean.data.jobDetailTop != null
                                    && !TextUtils
                                    .isEmpty(jobDetailBean.data.jobDetailTop.cardShareUrl)) {
                                Intent intentCard = new Intent(
                                        context, WebViewActivity.class);
                                intentCard
                                        .putExtra("url",
                                                jobDetailBean.data.jobDetailTop.cardShareUrl);
                                intentCard.putExtra("hasShareBtn", false);
                                startActivity(intentCard);
                            }
                            break;

                        default:
                            // 无操作
                            break;
                    }

                    menuDialog.dismiss();
                }

            });
            // The menu hangs from the title bar with an x offset of the screen width, and it is
            // not shown while the activity is finishing.
            if (!isFinishing()) {
                menuDialog.showAsDropDown(titleLayout,
                        CytavoApp.screenWidth, 0);
            }
        } else {
            if (!isFinishing()) {
                menuDialog.showAsDropDown(titleLayout,
                        CytavoApp.screenWidth, 0);
            }
        }

    }

    /**
     * Shows the swipe overlay with left and right arrow animations; a tap anywhere on it hides it.
     */
    private void showSwipeHint() {
        swipeHintLayout = (LinearLayout) findViewById(R.id.layout_swipe_hint);
        swipeHintLayout.setVisibility(View.VISIBLE);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        Animation animation1 = AnimationUtils.loadAnimation(this,
                R.anim.anim_translate_left);
        Animation animation2 = AnimationUtils.loadAnimation(this,
                R.anim.anim_translate_right);
        arrowLeft.startAnimation(animation1);
        arrowRight.startAnimation(animation2);
        swipeHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                swipeHintLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPageChanged() {
        if (this.jobIdList != null && this.jobIdList.size() > 0) {
            requestJobDetail(this.jobIdList.get(currentIndex));
        }

        // 每个职位只记录一次浏览
        boolean hasView = false;
        // pendingIds lives on the application object, so within the same process a job already
        // counted on an earlier visit to this screen is not counted again.
        for (String jobId : CytavoApp.getInstance().pendingIds) {
            if (jobId != null
                    && jobId.equals(this.jobIdList.get(currentIndex))) {
                hasView = true;
                break;
            }
        }
        if (!hasView) {
            dataHelper.saveJobView(context);
            CytavoApp.getInstance().pendingIds.add(this.jobIdList.get(currentIndex));
        }

        // Updates the icon from the new page's isCollected flag.
        initPagerAdapter();
    }

    /**
     * Sends the open request for a job with toasts turned off; the callback is empty, so the reply
     * is ignored.
     */
    private void requestJobDetail(final String jid) {
        JobDetailOpenRequest request = new JobDetailOpenRequest();
        request.jid = jid;
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.JOB_DETAIL_PATH,
                request, BaseResponse.class, options, context,
                new HttpCallback<BaseResponse>() {

                });
    }

    /**
     * Sets the collect icon to the selected or plain drawable according to the isCollected flag of
     * the page on screen.
     */
    public void initPagerAdapter() {
        if (!fragments.isEmpty() && currentIndex < fragments.size()) {
            boolean isCollected = ((JobInfoFragment) fragments
                    .get(currentIndex)).isCollected;
            if (isCollected) {
                collectImage
                        .setImageResource(R.drawable.icon_nav_collect_selected);
            } else {
                collectImage.setImageResource(R.drawable.icon_nav_collect_black);
            }
        }
    }

    @Override
    public void onFragmentAttached(ScrollableListener listener,
                                   int position) {
    }

    @Override
    public void onFragmentDetached(ScrollableListener listener,
                                   int position) {
    }

    /**
     * Replaces the title text with the title carried by the event.
     */
    public void onEventMainThread(HideApplyBottomEvent obj) {
        titleText.setText(obj.title);
    }

    public void onEventMainThread(LoadNextSuccessEvent event) {
        if (event != null) {
            // Only a batch tagged with this activity's classname is taken. The new ids replace
            // jobIds, and the invitation arrays are cleared so that the appended pages get no
            // invitation arguments.
            if (event.classname.equals(classname)) {
                this.jobIds = event.jids;
                this.invitationIds = null;
                this.invitationExpiredFlags = null;
                this.invitationStatuses = null;
                stopRefreshingDelayed(true);
                addFragments();
            }
        }
    }

    public void onEventMainThread(LoadNextEmptyEvent event) {
        // An empty next batch only ends the refresh, passing false where a successful load passes
        // true.
        stopRefreshingDelayed(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult3(this,
                requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
