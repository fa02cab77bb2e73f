/*
 * Shows the screen that follows a successful job application and lists similar jobs that the user
 * can favorite, apply to or open. onCreate reads the applied job's jid from the intent and asks
 * the server for related jobs. Each reply arrives in an onEventMainThread overload and is dropped
 * unless its requestParams.callerClass is this class. Apply requests go through NetworkManager,
 * and their callbacks post codes to handler, which shows toasts and dialogs or retries. The list,
 * the row of the latest favorite click and the job being applied to are fields that these
 * callbacks share.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cytavo.official.adapters.JobListAdapter2;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.LbsAddFavReaquestBean;
import com.cytavo.official.bean.LbsAddFavResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsRequestBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.TodiSuccessEventBus;
import com.cytavo.official.bean.ToudiCancelEventBus;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @Package com.cytavo.official.ui
 * @Description: 职位投递成功界面
 */

public class LbsPositionDeliverRecommendActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener, JobListAdapter2.OnJobActionListener {

    /**
     * Intent extra key. When it is true, onCreate opens an AutoApplyDialog right after it starts
     * the recommendation request.
     */
    public static final String AUTO_APPLY_DIALOG_EXTRA = "show_auto_apply_dialog";

    private ListView suggestListView;

    /**
     * Backing list handed to jobAdapter and changed in place, so every change is followed by
     * notifyDataSetChanged. Row positions from the adapter, list clicks and events are used
     * directly as indexes into it.
     */
    private ArrayList<Nearjob> nearJobs = new ArrayList<Nearjob>();
    private JobListAdapter2 jobAdapter;

    private String cityName;
    /**
     * Job id from the launching intent, sent as the seed for the similar-jobs request. It is null
     * when the extra is missing.
     */
    private String jid;

    private boolean showAutoApplyDialog;

    AgentOnlineSettings sessionManager;

    /**
     * Row of the most recent favorite click. The favorite response is applied to this row, so it
     * must still refer to the same job when that response arrives.
     */
    private int favPosition;

    /**
     * Job from the most recent apply click. handler reads it on success, and it is reused for the
     * retries after phone verification and after returning from ResumeActivity.
     */
    private Nearjob selectedJob;

    /**
     * Message codes that handler dispatches on in handleMessage.
     */
    private static final int MSG_NO_NETWORK = 1015;
    private static final int MSG_CLOSE_LOADING = 1000;
    private static final int MSG_SHOW_LOADING = 1001;
    private static final int MSG_APPLY_RESULT = 1002;
    private static final int MSG_APPLY_SUCCESS = 1003;
    private static final int MSG_REQUEST_FAILED = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String titleName = "投递成功";
        // Base-class overload that takes the layout together with the screen title.
        setContentView(R.layout.lbs_job_deliver_successful, titleName);

        if (getIntent() != null) {

            jid = getIntent().getStringExtra("jid");
            cityName = getIntent().getStringExtra("cityName");
        }

        // initViews must run before loadRecommendJobs because the response handler fills
        // jobAdapter. readIntentFlags must run before showAutoApplyDialog is checked below.
        initViews();
        readIntentFlags();
        bindListeners();

        loadRecommendJobs();

        if (showAutoApplyDialog) {
            new AutoApplyDialog(mContext).show();
        }

    }

    private void initViews() {
        sessionManager = AgentOnlineSettings.getInstance(mContext.getApplicationContext());

        suggestListView = (ListView) findViewById(R.id.suggest_listview);

        jobAdapter = new JobListAdapter2(mContext, nearJobs);
        jobAdapter.setOnJobActionListener(this);
        suggestListView.setAdapter(jobAdapter);
    }

    private void readIntentFlags() {
        showAutoApplyDialog = getIntent().getBooleanExtra(AUTO_APPLY_DIALOG_EXTRA, false);
    }

    private void bindListeners() {
        suggestListView.setOnItemClickListener(this);
    }

    /**
     * Shows the loading dialog and asks for similar jobs with recommendType 1. mHttpExecutor is
     * given this activity as the caller, which is what the callerClass check in the response
     * handler compares against.
     */
    private void loadRecommendJobs() {
        showLoadingDialog();

        LbsGetNearsameJobsRequestBean request = new LbsGetNearsameJobsRequestBean();
        request.jid = jid;
        request.recommendType = 1;

        RequestOptions requestOptions = new RequestOptions();
        mHttpExecutor
                .sendRequest(ApiUrls.NEAR_SAME_JOBS_URL, request, LbsGetNearsameJobsResponseBean.class,
                        this, requestOptions);

    }

    public void onEventMainThread(LbsGetNearsameJobsResponseBean result) {
        // Responses sent for other screens share this event type, so anything not sent by this
        // class is ignored.
        if (result == null || getClass() != result.requestParams.callerClass) {
            return;
        }
        // The loading dialog is closed even when the reply carries no job list.
        closeLoadingDialog();

        if (result.data != null && result.data.jobList != null) {

            // Appends without clearing the list. loadRecommendJobs is called only from onCreate,
            // so the list is filled once.
            nearJobs.addAll(result.data.jobList);
            jobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used as the list index unchanged. This holds because the shown
        // code adds no header views to suggestListView.
        Nearjob jobinfo = nearJobs.get(position);

        Intent intent = new Intent(mContext, LbsJobInfoActivity.class);
        intent.putExtra("jid", jobinfo.jid);
        intent.putExtra("flag", 2);
        intent.putExtra("clickIndex", position);
        intent.putExtra("cityName", cityName);
        intent.putExtra("whichActivity","LbsJobInfoActivity");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_up, 0);
    }

    /**
     * Marks the job at the event's position as applied. A position outside nearJobs throws.
     */
    public void onEventMainThread(ToudiCancelEventBus result) {
        nearJobs.get(result.position).apply = true;
        jobAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the job at the event's position as favorited and adds one to its favorite count.
     */
    public void onEventMainThread(TodiSuccessEventBus result) {
        Nearjob jobinfo = nearJobs.get(result.position);
        jobinfo.fav = true;
        jobinfo.favCntNum++;
        jobAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFavoriteClick(int position) {
        favPosition = position;
        if (nearJobs.get(position).fav) {
            addFavorite(position, ApiUrls.FAV_BASE_URL + ApiUrls.CANCEL_FAV_PATH);
        } else {
            addFavorite(position, ApiUrls.FAV_BASE_URL + ApiUrls.ADD_FAV_PATH);
        }
    }

    @Override
    public void onApplyClick(int position, int flag) {
        // Stored before the request is sent so that the success branch and any later retry act on
        // this job.
        selectedJob = nearJobs.get(position);
        applyPosition(nearJobs.get(position).jid, false, 3);
    }

    /**
     * Sends a single, non-batch favorite request (isBatch 0, favType 0) for the job at the given
     * row. The reply comes back through onEventMainThread(LbsAddFavResponseBean).
     */
    private void addFavorite(int position, String url) {

        LbsAddFavReaquestBean requestBean = new LbsAddFavReaquestBean();
        requestBean.id = nearJobs.get(position).jid;
        requestBean.isBatch = 0;
        requestBean.favType = 0;

        RequestOptions requestOptions = new RequestOptions();

        mHttpExecutor
                .sendRequest(url, requestBean, LbsAddFavResponseBean.class,
                        this, requestOptions);
    }

    public void onEventMainThread(LbsAddFavResponseBean result) {
        // Same caller filter as the similar-jobs reply.
        if (result==null||getClass()!=result.requestParams.callerClass) {
            return;
        }

        closeLoadingDialog();

        // On code 0 the request URL decides the direction. For example, a row with fav true and
        // favCntNum 5 that went through the cancel path ends with fav false and favCntNum 4.
        if (result.code == 0) {// 成功

            // favPosition holds the row set by the last onFavoriteClick, and only rows 0 and above
            // are updated.
            if (favPosition >= 0) {
                if (result.requestParams.url.equals(ApiUrls.FAV_BASE_URL + ApiUrls.CANCEL_FAV_PATH)) {
                    nearJobs.get(favPosition).fav = false;
                    nearJobs.get(favPosition).favCntNum = nearJobs.get(favPosition).favCntNum - 1;

                } else if (result.requestParams.url.equals(ApiUrls.FAV_BASE_URL + ApiUrls.ADD_FAV_PATH)) {
                    nearJobs.get(favPosition).fav = true;
                    nearJobs.get(favPosition).favCntNum = nearJobs.get(favPosition).favCntNum + 1;

                }

            }

            jobAdapter.notifyDataSetChanged();

        }
        // The other codes only show a toast. For 1, 100 and -100 the row's fav flag and count are
        // left unchanged.
        if (result.code == 1) {//收藏失败
            Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
        }
        if (result.code == 100) {//收藏成功，且职位的发布者对我感兴趣
            Toast.makeText(mContext, "收藏成功，且职位的发布者对我感兴趣", Toast.LENGTH_SHORT).show();
        }
        if (result.code == -100) {//该职位已经收藏
            Toast.makeText(mContext, "该职位已经收藏", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the job id and invitation flag as JSON to the apply endpoint. The callbacks never
     * touch views themselves; they post to handler, which was created with the activity, so toasts
     * and dialogs run on the main thread.
     */
    private void applyPosition(String jid, boolean isInvitation, int source) {
        ApplyPositionRequestBean bean = new ApplyPositionRequestBean();
        bean.jid = jid;
        bean.isInvitation = isInvitation;
        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.APPLY_BASE_URL + ApiUrls.APPLY_POSITION_PATH, JsonUtil.toJson(bean), new ResponseListener() {
            @Override
            public void onWait() {

            }

            @Override
            public void onStart2() {

            }

            @Override
            public void onResult2(String json) {
                LogUtil.logInfo("json", "json=" + json);
                ApplyPositionResponseBean result = JsonUtil.parseApplyPosition(json);
                // A reply that cannot be parsed is dropped without any message.
                if (result == null) {
                    return;
                }
                // A nonzero code goes to handler in arg1. obj carries applyUrl for code 100 and
                // the server message for 1 and -102. For every other code obj stays null.
                if (result.code != 0) {
                    Message msg = new Message();
                    msg.what = MSG_APPLY_RESULT;
                    msg.arg1 = result.code;

                    if (result.code == 100) {//需要完成验证链接，链接就是result.applyUrl
                        msg.obj = result.applyUrl;
                    } else if (result.code == 1) {
                        msg.obj = result.msg;
                    } else if (result.code == -102) {
                        msg.obj = result.msg;

                    }
                    handler.sendMessage(msg);

                    return;
                }

                Message msg = new Message();
                msg.what = MSG_APPLY_SUCCESS;
                // popApply travels in arg1. The success branch shows the auto-apply dialog only
                // when it equals 1.
                msg.arg1 = result.popApply;// 为1时弹出自动投递提示
                handler.sendMessage(msg);
            }

            @Override
            public void onError2(NetworkException error) {
                // Any network error is shown as the generic no-network toast.
                handler.obtainMessage(MSG_REQUEST_FAILED).sendToTarget();
            }

            @Override
            public void onComplete() {
                handler.obtainMessage(MSG_REQUEST_FAILED).sendToTarget();
            }
        });
    }

    /**
     * Opens the phone-verification dialog in mode 1 and wires it to the given listener. Nothing is
     * shown once the activity is finishing, and exceptions are printed instead of being thrown.
     */
    private void showVerifyDialog(MobileUnVerifyDialog.VerifyActionListener listener) {
        try {
            if (isFinishing()) {
                return;
            }
            MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
            dialog.setMode(1);
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button notice with the server message. When the message is null or empty it
     * falls back to the built-in repeat-application text. Errors are also written to the crash
     * log.
     */
    private void showApplyErrorDialog(String msg) {
        try {
            if (isFinishing()) {
                return;
            }
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setTitle("提示");
            if (TextUtil.isEmpty(msg)) {
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(msg);
            }
            dialog.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Runs on the thread that created the activity and turns the posted apply results into UI.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_FAILED:
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NO_NETWORK:
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_APPLY_RESULT:
                    switch (msg.arg1) {
                        // Code 100 opens the verification link from msg.obj in an external viewer.
                        case 100:
                            Uri url = Uri.parse(msg.obj.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            startActivity(intent);
                            break;
                        // Both -100 and -200 lead to the incomplete-resume prompt.
                        case -100:
                            showResumeIncompleteDialog(true);
                            break;
                        case -200:
                            showResumeIncompleteDialog(true);
                            break;
                        // Code -101 asks for phone verification. Once verified, the apply is sent
                        // again for selectedJob with source 2; the other button only closes the
                        // dialog.
                        case -101:
                            showVerifyDialog(new MobileUnVerifyDialog.VerifyActionListener() {
                                @Override
                                public void onVerified(Dialog target) {
                                    target.dismiss();
                                    applyPosition(selectedJob.jid, false, 2);
                                }

                                @Override
                                public void onApply(Dialog target) {
                                    target.dismiss();
                                }
                            });
                            break;
                        // Code -102 shows the server message as a toast when it is present.
                        case -102:
                            if (msg != null && msg.obj != null && !TextUtil.isEmpty((String) msg.obj)) {
                                String fieldName = (String) msg.obj;
                                Toast.makeText(mContext, fieldName, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1://重复申请
                            String msgContent = null;
                            if (msg.obj != null) {
                                msgContent = (String) msg.obj;
                            }
                            // The error dialog handles a null msgContent by falling back to its
                            // default text.
                            showApplyErrorDialog(msgContent);
                            break;
                        // obj is set only for codes 100, 1 and -102, so for any other code this
                        // branch finds no text and shows nothing.
                        default:
                            if (msg != null && msg.obj != null && !TextUtil.isEmpty((String) msg.obj)) {
                                String impResume = (String) msg.obj;
                                Toast.makeText(mContext, impResume, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    break;
                // On success the stored job is marked applied and the row is redrawn. Apply state
                // lives on the Nearjob objects in nearJobs.
                case MSG_APPLY_SUCCESS:
                    // 设置申请状态
                    selectedJob.apply = true;
                    jobAdapter.notifyDataSetChanged();
                    if (msg.arg1 == 1)
                        new AutoApplyDialog(mContext).show();
                default:
                    break;
            }
        }
    };

    /**
     * 提示简历未完善，用户可以去完善简历
     */
    private void showResumeIncompleteDialog(boolean isexpect) {
        // Shows nothing when there is no stored user info, no resumeStatus, or when hasCompleted
        // is 1. Otherwise it records an analytics event each time the prompt is shown.
        final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(mContext);
        SimpleUserInfo userinfo = UserInfoStore.loadUserInfo(mContext);
        if (userinfo == null || userinfo.resumeStatus == null) {
            return;
        }

        if (userinfo.hasCompleted == 1) {// 简历已完善,不再弹出提示对话框
            return;
        }

        dialog.setResumeStatus(userinfo.resumeStatus);
        dialog.setCompleteResumeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The complete button logs its own event and opens ResumeActivity with request
                // code 102. onActivityResult watches for that code.
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
                Intent intent = new Intent(mContext, ResumeActivity.class);
                startActivityForResult(intent, 102);
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_imperfect_notification));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the resume screen returns RESULT_OK for request 102, the apply for selectedJob is
        // sent again with source 2.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            applyPosition(selectedJob.jid, false, 2);
        }
    }
}
