/*
 * Shows a candidate's detail web page and lets the recruiter act on that candidate. onCreate reads
 * the candidate uid, job seq and originating class from the intent, then loads the candidate
 * through CandidateApi; the chat and unfit buttons appear once that data arrives. Marking a
 * candidate as a favourite can pass through checkShouldPay, startPay and createOrder, with a
 * DjPayWidgetDialog in between, before markFavorite calls the server. Each successful change sets
 * the shared updated flag and replaces updateEvent, and onBackPressed posts the result on
 * EventBus. Interview status refresh events arrive through onEventMainThread and lead to
 * updateInterviewStatus.
 */
package com.cytavo.official.chat.candidate.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.WebViewActivity;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateInterviewStatusRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.FromClassBean;
import com.cytavo.official.chat.candidate.bean.event.UpdateCandidateInfoEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateInfoRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateInterviewStatusRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateMarkRequestBean;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.request.ShouldPayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFavoredResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInfoResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInterviewStatusResponseBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.candidate.bean.response.ShouldPayResponseBean;
import com.cytavo.official.chat.candidate.fragment.UnDisposedCandidateSwitchFragment;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.talentsearch.fragment.CandidateSearchFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 通用接口化的候选人详情页
 */
public class CandidateInfoWebViewActivity extends WebViewActivity {

    /**
     * Intent key for the candidate uid; onCreate reads it with a default of 0.
     */
    public static final String EXTRA_UID = "CANDIDATE_UID";

    /**
     * Intent key for the job seq sent with the candidate info request; it defaults to 0 when
     * absent.
     */
    public static final String EXTRA_JOB_SEQ = "CANDIDATE_JOB_SEQ";

    /**
     * Intent key for a serialized FromClassBean; the class it carries decides what onBackPressed
     * posts and which events are tagged with it.
     */
    public static final String EXTRA_FROM_CLASS = "FROM_CLASS";

    /**
     * Holds the chat and unfit buttons. bindViews hides it, and refreshButtons shows it only once
     * candidateInfo is set.
     */
    private View layoutButtons;
    private TextView chatButton;
    private TextView unfitButton;

    /**
     * The uid and job seq identify the candidate to load, and they are sent as is even when they
     * are still 0 from a missing extra.
     */
    private int candidateUid;
    private int candidateJobSeq;

    /**
     * Stays null until loadCandidateInfo gets a response with code 0, so every click handler and
     * refreshButtons check it first.
     */
    private CandidateInfoBean candidateInfo;

    /**
     * Stays null when the intent has no FromClassBean. It is copied into posterClass of each
     * updateEvent and compared against CandidateSearchFragment and
     * UnDisposedCandidateSwitchFragment.
     */
    private Class<?> fromClass;

    private boolean updated; //是否有状态变化，若(updated==true)则返回上一个界面时刷新上一个界面

    /**
     * Each successful change replaces this event, so onBackPressed posts only the latest state.
     */
    private UpdateCandidateInfoEvent updateEvent;

    /**
     * Created in startPay. Other callbacks report success or failure to it only while it is
     * non-null and showing.
     */
    private DjPayWidgetDialog payDialog;

    /**
     * Replaced on each showPayConfirmingDialog call; onDestroy dismisses the latest one if it is
     * still showing.
     */
    private CustomSingleButtonDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        candidateUid = getIntent().getIntExtra(EXTRA_UID, 0);
        candidateJobSeq = getIntent().getIntExtra(EXTRA_JOB_SEQ, 0);
        // Stores the "url" extra in the inherited shareUrl field.
        shareUrl = getIntent().getStringExtra("url");
        // When the extra is absent, bean is null and fromClass keeps its null default.
        FromClassBean bean = (FromClassBean) getIntent()
                .getSerializableExtra(EXTRA_FROM_CLASS);
        if (null != bean) {
            fromClass = bean.mFromClass;
        }

        // The order matters: setClickListeners needs the button fields set by bindViews, and the
        // load callback ends in refreshButtons, which uses those same views.
        bindViews();
        setClickListeners();
        loadCandidateInfo(candidateUid, candidateJobSeq);
    }

    @Override
    protected void setWebContentView() {
        // Inflates the layout that holds the button bar, passing an empty title.
        setContentView(R.layout.djb_activity_webview_candidate_info, "");
    }

    private void bindViews() {
        layoutButtons = (LinearLayout) findViewById(R.id.layout_buttons);
        chatButton = (TextView) findViewById(R.id.tv_chat);
        unfitButton = (TextView) findViewById(R.id.tv_unfit);
        layoutButtons.setVisibility(View.GONE);
    }

    /**
     * Shows both buttons once data exists, and disables unfit when favorite is 2, the value
     * markUninterested stores. For example, after markFavorite sets favorite to 1, the unfit
     * button is enabled again.
     */
    private void refreshButtons() {
        if (candidateInfo == null) {
            layoutButtons.setVisibility(View.GONE);
        } else {
            layoutButtons.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.VISIBLE);
            unfitButton.setVisibility(View.VISIBLE);
            unfitButton.setEnabled(candidateInfo.favorite != 2);
        }
    }

    private void setClickListeners() {
        unfitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the candidate has loaded does nothing.
                if (candidateInfo == null) {
                    return;
                }
                markUninterested(candidateInfo);
            }
        });
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (candidateInfo == null) {
                    return;
                }
                // Opens the chat with the candidate's auid through ChatActivity's pay check, not
                // directly.
                ChatActivity.openChatAfterPayCheck(mContext, candidateInfo.auid);
            }
        });
    }

    /**
     * Sends the interest request. payType is null when checkShouldPay decides no payment is
     * needed, and otherwise it is the pay code chosen in the pay dialog. On code 0, the pay dialog
     * is closed, favorite becomes 1 and the page reloads.
     */
    private void markFavorite(final CandidateInfoBean info, final Integer payType) {
        if (info == null) {
            return;
        }
        // The loading dialog shown here is closed in onFinish, whatever the outcome.
        showLoadingDialog();
        CandidateMarkRequestBean bean = new CandidateMarkRequestBean();
        bean.encryptedId = info.encryptedId;
        bean.kind = info.kind;
        bean.type = payType;
        CandidateApi.interest(mContext, bean, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                CandidateFavoredResponseBean bean = (CandidateFavoredResponseBean) response;
                handleResponse(bean);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onFailed(String error) {
                // Network failures, no network and a nonzero response code all end here. They show
                // the pay-failed toast and tell a visible pay dialog that payment failed.
                ToastFactory.showToast(mContext, mContext.getString(R.string.pay_failed_toast));
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onNoNet() {
                // Treats a missing network the same as a failed request.
                onFailed(null);
            }

            public void handleResponse(CandidateFavoredResponseBean bean) {
                if (bean != null && bean.code == 0) {
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.paySuccessAndDismiss();
                    }
                    // Marks that onBackPressed must notify the previous screen, with isInterested
                    // set to 1 for a favourite.
                    updated = true;
                    updateEvent = new UpdateCandidateInfoEvent();
                    updateEvent.posterClass = fromClass;
                    updateEvent.encryptedId = info.encryptedId;
                    updateEvent.isInterested = 1;
                    // The response can succeed without data, and then the event carries no phone
                    // number or email.
                    if (bean != null && bean.data != null) {
                        updateEvent.phoneNum = bean.data.mobile;
                        updateEvent.email = bean.data.email;
                    }
                    // Changes the bean passed in. refreshButtons reads candidateInfo, so the
                    // buttons change only when info is that same object.
                    info.favorite = 1;
                    refreshButtons();
                    // Reloads the web page so it shows the new state from the server.
                    mWebView.reload();
                } else {
                    onFailed(null);
                }
            }
        });
    }

    /**
     * Sends only the encryptedId. On code 0, the event carries isInterested 2, and favorite 2
     * disables the unfit button through refreshButtons.
     */
    private void markUninterested(final CandidateInfoBean info) {
        if (info == null) {
            return;
        }
        showLoadingDialog();
        CandidateMarkRequestBean bean = new CandidateMarkRequestBean();
        bean.encryptedId = info.encryptedId;
        CandidateApi.uninterest(mContext, bean, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                CandidateFavoredResponseBean bean = (CandidateFavoredResponseBean) response;
                handleResponse(bean);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onFailed(String error) {
            }

            public void handleResponse(CandidateFavoredResponseBean bean) {
                if (bean != null && bean.code == 0) {
                    updated = true;
                    updateEvent = new UpdateCandidateInfoEvent();
                    updateEvent.posterClass = fromClass;
                    updateEvent.encryptedId = info.encryptedId;
                    updateEvent.isInterested = 2;
                    if (bean != null && bean.data != null) {
                        updateEvent.phoneNum = bean.data.mobile;
                        updateEvent.email = bean.data.email;
                    }

                    // Only when the page was opened from CandidateSearchFragment does the local
                    // candidateType become "uninterest".
                    Class<?> fromCls = fromClass;
                    if (CandidateSearchFragment.class == fromCls) {
                        info.candidateType = "uninterest";
                    }
                    info.favorite = 2;
                    refreshButtons();
                    mWebView.reload();
                } else {
                    onFailed(null);
                }
            }
        });

    }

    /**
     * Asks the server whether contacting this auid and kind requires payment. If it does, startPay
     * is called; if not, markFavorite runs with a null pay type. Any error shows a generic retry
     * toast.
     */
    private void checkShouldPay(final CandidateInfoBean info) {
        if (info == null) {
            return;
        }
        showLoadingDialog();
        ShouldPayRequestBean bean = new ShouldPayRequestBean();
        bean.uid = info.auid;
        bean.kind = info.kind;
        CandidateApi.shouldPay(mContext, bean, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                ShouldPayResponseBean bean = (ShouldPayResponseBean) response;
                handleResponse(bean);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onFailed(String error) {
                ToastFactory.showToast(mContext, "请求失败,请稍后再试");
            }

            public void handleResponse(ShouldPayResponseBean bean) {
                if (bean != null && bean.code == 0) {
                    if (bean.data.shouldPay) {
                        startPay(info);
                    } else {
                        // shouldn't pay, mark favorited directly
                        markFavorite(info, null);
                    }
                } else {
                    onFailed(null);
                }
            }
        });
    }

    /**
     * Gets the goods name, pay title and pay type list, then builds and shows a DjPayWidgetDialog.
     * Its listener sends each pay action either to createOrder or to markFavorite.
     */
    private void startPay(final CandidateInfoBean info) {
        showLoadingDialog();
        PayRequestBean bean = new PayRequestBean();
        bean.uid = info.auid;
        bean.kind = info.kind;
        CandidateApi.getPayCount(mContext, bean, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                PayResponseBean bean = (PayResponseBean) response;
                handleResponse(bean);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onFailed(String error) {
                ToastFactory.showToast(mContext, "请求失败,请稍后再试");
            }

            public void handleResponse(final PayResponseBean bean) {
                if (bean != null && bean.data != null) {
                    Activity activity = null;
                    // The pay dialog needs an Activity. When mContext is not one, or it is
                    // finishing, the response is dropped without a toast.
                    if (mContext instanceof Activity) {
                        activity = (Activity) mContext;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    PayResponseBean.Data data = bean.data;
                    PayData payData = new DjPayWidgetDialog.PayDataBuilder(mContext)
                            .setOrderTitle(data.goodsName)
                            .setPayTitle(data.payTitle)
                            .setPayTypeList(data.payTypeList)
                            .builder();
                    payDialog = new DjPayWidgetDialog(activity, payData);
                    payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
                        @Override
                        public void onPrepayError(String message) {
                        }

                        @Override
                        public void onPayClick(PayType payType) {
                            // Pay codes 3 and 4 first need a server order from createOrder, which
                            // then hands the order id to the dialog. Any other code calls
                            // markFavorite right away with that code. For example, code 3 leads to
                            // createOrder(auid, kind) and then payWithOrderData.
                            if (payType.payCode == 3
                                    || payType.payCode == 4) {
                                createOrder(info.auid, info.kind);
                            } else {
                                markFavorite(info, payType.payCode);
                            }
                        }

                        @Override
                        public void onPayResult(PayResultBean result, PayStatus status, PayType payType) {
                            // A confirmed payment triggers markFavorite with the same pay code and
                            // an ad fetch for the result's sn. An unconfirmed one only warns the
                            // user not to pay again, and any other status is ignored here.
                            if (status == PayStatus.SUCCESS) {
                                markFavorite(info, payType.payCode);
                                PayAdManager.getInstance().fetchAndShowAd(mContext, result.sn);
                            } else if (status == PayStatus.INCONFIRM) {
                                showPayConfirmingDialog();
                            }
                        }
                    });
                    payDialog.show();
                } else {
                    onFailed(null);
                }
            }
        });
    }

    /**
     * Creates the server order for pay codes 3 and 4, without a loading dialog. All failure paths
     * report to a pay dialog that is still showing.
     */
    private void createOrder(int uid, int kind) {
        PayRequestBean mRequestBean = new PayRequestBean();
        mRequestBean.uid = uid;
        mRequestBean.kind = kind;
        CandidateApi.createOrder(mContext, mRequestBean, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                CreateOrderResponseBean beanResponse = (CreateOrderResponseBean) response;
                handleResponse(beanResponse);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNoNet() {
                // Runs the default no-network handling first, then marks the pay as failed.
                super.onNoNet();
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFailed(String error) {
                ToastFactory.showToast(mContext, "订单创建失败,请稍后再试");
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            public void handleResponse(CreateOrderResponseBean bean) {
                // Checks the outer envelope first. A valid envelope can still carry a nonzero
                // data.code, and then the server's own msg is shown as the toast.
                if (bean == null || bean.data == null || bean.code != 0) {
                    onFailed(null);
                } else if (bean.data.code != 0) {
                    ToastFactory.showToast(mContext, bean.data.msg);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.payFailed();
                    }
                } else {
                    if (payDialog != null && payDialog.isShowing()) {
                        // The order id and goods id go to the dialog only if it is still showing;
                        // otherwise the order is left unused.
                        payDialog.payWithOrderData(bean.data.orderId, bean.data.goodsId);
                    }
                }
            }
        });
    }

    /**
     * Warns that the payment is still being confirmed so the user does not pay twice.
     */
    private void showPayConfirmingDialog() {
        messageDialog = new CustomSingleButtonDialog(mContext);
        messageDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        messageDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Offers a choice between a regular interview and a video interview. Both options open
     * InterviewInviteActivity with the same extras, differing only in EXTRA_IS_VIDEO. Any
     * exception is printed and saved through CrashHandler instead of crashing.
     */
    private void showInterviewTypeDialog() {
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(mContext);
            dialog.setTitle("面试通知");
            dialog.setItems(new String[]{"面试通知", "视频面试通知"},
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (candidateInfo == null) {
                                return;
                            }
                            // A candidate without a phone cannot be invited, so a toast is shown
                            // and no screen opens.
                            if(!candidateInfo.hasPhone){
                                ToastFactory.showToast(mContext,
                                        mContext.getResources().getString(R.string.no_phone_no_interview));
                                return;
                            }
                            // which is the list index: 0 is the regular notice, 1 is the video
                            // notice, and any other value is ignored.
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(mContext,
                                            InterviewInviteActivity.class);
                                    intent.putExtra(
                                            InterviewInviteActivity.EXTRA_UID,
                                            candidateInfo.auid);
                                    intent.putExtra(InterviewInviteActivity.EXTRA_JOB_SEQ,
                                            candidateInfo.jobSeq);
                                    intent.putExtra(
                                            InterviewInviteActivity.EXTRA_APPLY_ID,
                                            candidateInfo.applyId);
                                    intent.putExtra(InterviewInviteActivity.EXTRA_IS_VIDEO, false);
                                    intent.putExtra(InterviewInviteActivity.EXTRA_KIND, candidateInfo.kind);
                                    mContext.startActivity(intent);
                                    break;
                                case 1:
                                    Intent intent2 = new Intent(mContext,
                                            InterviewInviteActivity.class);
                                    intent2.putExtra(
                                            InterviewInviteActivity.EXTRA_UID,
                                            candidateInfo.auid);
                                    intent2.putExtra(InterviewInviteActivity.EXTRA_JOB_SEQ,
                                            candidateInfo.jobSeq);
                                    intent2.putExtra(
                                            InterviewInviteActivity.EXTRA_APPLY_ID,
                                            candidateInfo.applyId);
                                    intent2.putExtra(InterviewInviteActivity.EXTRA_IS_VIDEO, true);
                                    intent2.putExtra(InterviewInviteActivity.EXTRA_KIND, candidateInfo.kind);
                                    mContext.startActivity(intent2);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            );

            dialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Loads the candidate shown by this page. A null response or a nonzero code leaves
     * candidateInfo as it was, and refreshButtons still runs, so the buttons stay hidden if the
     * first load fails. Failures and no network are silent.
     */
    private void loadCandidateInfo(int uid, int jobSeq) {
        showLoadingDialog();
        CandidateInfoRequestBean bean = new CandidateInfoRequestBean();
        bean.uid = uid;
        bean.jobSeq = jobSeq;
        CandidateApi.getCandidateInfo(mContext, bean, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                CandidateInfoResponseBean bean = (CandidateInfoResponseBean) response;
                handleResponse(bean);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onNoNet() {
            }

            public void handleResponse(CandidateInfoResponseBean bean) {
                if (bean != null && bean.code == 0) {
                    candidateInfo = bean.data;
                }
                refreshButtons();
            }
        });
    }

    /**
     * Fetches the interview status for applyId. The result is applied only when applyId still
     * matches candidateInfo.applyId, so events for other applications are ignored.
     */
    private void updateInterviewStatus(final int applyId) {
        if (candidateInfo == null) {
            return;
        }
        showLoadingDialog();
        CandidateInterviewStatusRequestBean bean = new CandidateInterviewStatusRequestBean();
        bean.applyId = applyId;
        CandidateApi.getInterviewStatus(mContext, bean, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                CandidateInterviewStatusResponseBean bean = (CandidateInterviewStatusResponseBean) response;
                handleResponse(bean);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onNoNet() {
            }

            public void handleResponse(CandidateInterviewStatusResponseBean bean) {
                if (bean != null
                        && bean.code == 0
                        && bean.data != null
                        && candidateInfo.applyId == applyId) {
                    // The video interview flag is copied for any matching response, including
                    // status -2.
                    candidateInfo.isVideoInterview = bean.data.isVideoInterview;
                    // Any status other than -2 marks the candidate as "interview", builds an event
                    // without isInterested, and reloads the page. Status -2 changes only the video
                    // flag.
                    if (bean.data.status != -2) {
                        updated = true;
                        candidateInfo.candidateType = "interview";
                        updateEvent = new UpdateCandidateInfoEvent();
                        updateEvent.posterClass = fromClass;
                        updateEvent.encryptedId = candidateInfo.encryptedId;
                        if (bean != null && bean.data != null) {
                            updateEvent.phoneNum = bean.data.mobile;
                            updateEvent.email = bean.data.email;
                        }
                        refreshButtons();
                        mWebView.reload();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the update is posted.
        // UnDisposedCandidateSwitchFragment gets a generic CandidateFragmentRefreshEvent; any
        // other origin gets the stored updateEvent, if one exists.
        super.onBackPressed();
        if (updated) {
            Class<?> from = fromClass;
            if (UnDisposedCandidateSwitchFragment.class == from) {
                EventBus.getDefault().post(new CandidateFragmentRefreshEvent(fromClass));
            } else {
                if (updateEvent != null) {
                    EventBus.getDefault().post(updateEvent);
                }
            }
        }
    }

    /**
     * By EventBus naming convention, this handler runs on the main thread. Only positive apply ids
     * trigger a status refresh, so a 0 default id from a missing extra is skipped.
     */
    public void onEventMainThread(CandidateInterviewStatusRefreshEvent event) {
        if (event != null && event.applyId > 0) {
            updateInterviewStatus(event.applyId);

        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialogs still showing, so they do not stay attached to the destroyed
        // activity's window.
        super.onDestroy();
        if (null != messageDialog && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        if (null != payDialog && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }
}
