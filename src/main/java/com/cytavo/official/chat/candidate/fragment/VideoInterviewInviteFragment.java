/*
 * Lets the user fill in a video interview notice for a candidate and sends it, paying first when
 * the server asks for payment. onCreate reads uid, jobseq and kind from the arguments, prefills
 * the saved interviewer name and phone, and loads a notice template into the description. The date
 * and time rows open pickers that offer days and half-hour slots between 08:00 and 22:00. The send
 * button checks the form and fills the shared sendMsgRequest, then calls checkShouldPay. That
 * leads either straight to sendInterviewMessage or to requestPay, whose dialog may call
 * createOrder and then sends the notice once payment succeeds.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.widget.datetimepicker.CustomPickerDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.activity.InterviewInviteActivity;
import com.cytavo.official.chat.candidate.activity.VideoInterviewDescriptionActivity;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.request.GetNoticeInfoRequestBean;
import com.cytavo.official.chat.candidate.bean.request.InterviewSendMsgRequestBean;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.request.ShouldPayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.GetNoticeInfoResponseBean;
import com.cytavo.official.chat.candidate.bean.response.InterviewSendMsgResponseBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.candidate.bean.response.ShouldPayResponseBean;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***
 * 视频面试邀请信息
 *
 */
public class VideoInterviewInviteFragment extends NewBaseFragment {
    /**
     * Candidate id, job sequence and kind come from the fragment arguments. They stay null when
     * there are no arguments, and Bundle.getInt yields 0 for a missing key.
     */
    private Integer uid;
    private Integer jobSeq;
    private Integer kind;

    /**
     * Set by loadNoticeInfo and shown in descView. It is handed to the description screen for
     * editing and replaced by that screen's result in onActivityResult.
     */
    private String template;//面试通知模板

    private LinearLayout descLayout;
    private TextView descTitleView;
    private TextView descView;
    private LinearLayout dateLayout;
    private TextView dateTitleView;
    private TextView dateView;
    private LinearLayout timeLayout;
    private TextView timeTitleView;
    private TextView timeView;
    private LinearLayout interviewerNameLayout;
    private TextView interviewerNameTitleView;
    private EditText interviewerNameEdit;
    private LinearLayout phoneLayout;
    private TextView phoneTitleView;
    private EditText phoneEdit;
    private LinearLayout sendLayout;
    private TextView sendView;

    /**
     * Kept in a field so the order and send callbacks can mark it as succeeded or failed while it
     * is still showing.
     */
    private DjPayWidgetDialog payDialog;
    /**
     * Filled in two steps. The send click sets content, day, time, contact, tel and interviewType,
     * and sendInterviewMessage adds auid, jobSeq, kind and type just before the request, so the
     * click must come first.
     */
    private InterviewSendMsgRequestBean sendMsgRequest = new InterviewSendMsgRequestBean();
    /**
     * Held in a field so its own button listener can dismiss it.
     */
    private CustomSingleButtonDialog singleButtonDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_fragment_video_interview_invite);
        // Arguments and views must be ready before listeners are bound and before loadNoticeInfo,
        // which reads uid and jobSeq and writes descView.
        initViews();
        bindListeners();
        loadNoticeInfo();
    }

    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1,
                             Bundle arg2) {
        View v = super.onCreateView(arg0, arg1, arg2);
        return v;
    }

    private void initViews() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getInt("uid");
            jobSeq = bundle.getInt("jobseq");
            kind = bundle.getInt("kind");
        }

        descLayout = (LinearLayout) findView(R.id.ll_interview_desc);
        descTitleView = (TextView) findView(R.id.tv_interview_desc_title);
        descView = (TextView) findView(R.id.tv_interview_desc);

        dateLayout = (LinearLayout) findView(R.id.ll_interview_date);
        dateTitleView = (TextView) findView(R.id.tv_interview_date_title);
        dateView = (TextView) findView(R.id.tv_interview_date);


        timeLayout = (LinearLayout) findView(R.id.ll_interview_time);
        timeTitleView = (TextView) findView(R.id.tv_interview_time_title);
        timeView = (TextView) findView(R.id.tv_interview_time);

        interviewerNameLayout = (LinearLayout) findView(R.id.ll_interviewer_name);
        interviewerNameTitleView = (TextView) findView(R.id.tv_interviewer_name_title);
        interviewerNameEdit = (EditText) findView(R.id.et_interviewer_name);


        phoneLayout = (LinearLayout) findView(R.id.ll_interviewer_phone);
        phoneTitleView = (TextView) findView(R.id.tv_interviewer_phone_title);
        phoneEdit = (EditText) findView(R.id.et_interviewer_phone);

        sendLayout = (LinearLayout) findView(R.id.ll_interview_send);
        sendView = (TextView) findView(R.id.tv_interview_send);
        // Prefills the interviewer fields with the values saved after the last successful send.
        String savedVideoInviteName = AppPreferences.getInstance(context).getVideoInterviewName();
        String savedVideoInvitePhone = AppPreferences.getInstance(context).getVideoInterviewPhone();
        interviewerNameEdit.setText(savedVideoInviteName);
        phoneEdit.setText(savedVideoInvitePhone);
    }

    private void bindListeners() {
        descLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoInterviewDescriptionActivity.class);
                // Request code 1000 is matched in onActivityResult to take back the edited text.
                intent.putExtra("data", template);
                startActivityForResult(intent, 1000);
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers 15 consecutive days starting today, or starting tomorrow once it is 22:00
                // or later, because the time picker has no slot left today after that hour. At
                // 22:15 the first entry is the next day's date. The yyyy-MM-dd pattern is the one
                // the time picker compares with today and the send check parses.
                String[] dates = new String[15];
                Calendar calendar = Calendar.getInstance();
                long startTime = calendar.getTimeInMillis();
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY); //24小时制
                if (currentHour >= 22) {
                    startTime = startTime + 24 * 60 * 60 * 1000;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                for (int i = 0; i < 15; i++) {
                    dates[i] = format.format(new Date(startTime + i * 24 * 60 * 60 * 1000));
                }
                CustomPickerDialog dialog = new CustomPickerDialog(context, dates);
                dialog.setOnItemSelectedListener(new CustomPickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String selectedItem) {
                        dateView.setText(selectedItem);
                        // Clears the time because the allowed slots depend on the chosen day.
                        timeView.setText("");
                    }
                });
                dialog.show();
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots run every half hour from standardHour up to 22:00. The value 8.0 means
                // 08:00 and applies to any later day and to today before 08:00.
                double standardHour = 8.0;
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String currentDate = dateView.getText().toString();
                String todayDate = dateFormat.format(calendar.getTime());
                if (TextUtils.isEmpty(currentDate)) {
                    ToastFactory.showToast(context, "请先选择面试日期");
                    return;
                }
                // For today the first slot is the next half hour at least two hours away. At
                // 14:20, 16 + 0.5 gives 16:30; at 14:40, 16 + 1.0 gives 17:00. From 20:00 on the
                // start passes 22, so the loop adds nothing and the list is empty.
                if (todayDate.equals(currentDate)) {
                    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = calendar.get(Calendar.MINUTE);
                    if (currentHour >= 22) {
                        //22点以后,没有可选的时间,提示选其他日期
                        ToastFactory.showToast(context, "请选择其他面试日期");
                        return;
                    } else if (currentHour >= 8) {
                        standardHour = 2 + currentHour;//两小时后的下一个半点
                        standardHour += (currentMinute < 30) ? 0.5 : 1.0;
                    }

                }
                List<String> times = new ArrayList<>();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                double currentTime = standardHour;
                double maxTime = 22;
                // Each value is split into hour and minutes, so 16.5 sets 16 and 30. Only HH:mm is
                // formatted, so the calendar's date does not matter. Half steps are exact in
                // double, so 22.0 is reached and included.
                while (currentTime <= maxTime) {
                    double floorHour = Math.floor(currentTime);
                    calendar.set(Calendar.HOUR_OF_DAY, (int) Math.floor(currentTime));
                    calendar.set(Calendar.MINUTE, (int) (60 * (currentTime - floorHour)));
                    String time = timeFormat.format(calendar.getTime());
                    times.add(time);
                    currentTime += 0.5;
                }
                String[] timeArray = times.toArray(new String[times.size()]);

                CustomPickerDialog dialog = new CustomPickerDialog(context, timeArray);

                dialog.setOnItemSelectedListener(new CustomPickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String selectedItem) {
                        timeView.setText(selectedItem);
                    }
                });
                dialog.show();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关键点是面试不能安排在当前时间之前
                if (isFormComplete()) {
                    // Date and time are joined into the yyyy-MM-dd HH:mm form the pickers produce.
                    // A slot picked earlier may have passed by the time send is pressed, and this
                    // comparison turns it away.
                    String dateString = dateView.getText().toString();
                    String timeString = timeView.getText().toString();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    try {
                        Date date = format.parse(dateString + " " + timeString);
                        long calendarTime = date.getTime();
                        long currentTime = new Date().getTime();
                        if (calendarTime < currentTime) {
                            ToastFactory.showToast(context, "抱歉,面试时间不得早于当前时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    sendMsgRequest.content = descView.getText().toString();
                    sendMsgRequest.day = dateString;
                    sendMsgRequest.time = timeString;
                    sendMsgRequest.contact = interviewerNameEdit.getText().toString();
                    sendMsgRequest.tel = phoneEdit.getText().toString();
                    sendMsgRequest.interviewType = 3;
                    // Starts the server chain. The form values stay in sendMsgRequest until
                    // sendInterviewMessage completes and sends it.
                    checkShouldPay(uid, kind);
                } else {
                    ToastFactory.showToast(context, "抱歉,信息填写不完整");
                }
            }
        });
    }

    private void checkShouldPay(Integer uid, Integer kind) {
        // Asks the server whether this uid and kind need payment. If so, the flow goes through
        // requestPay; if not, the notice is sent with a null payment type. The loading indicator
        // shown here is hidden in onFinish.
        showLoading();
        ShouldPayRequestBean requestBean = new ShouldPayRequestBean();
        requestBean.uid = uid;
        requestBean.kind = kind;
        CandidateApi.shouldPay(context, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                ShouldPayResponseBean shouldPayResponseBean = (ShouldPayResponseBean) response;
                handleShouldPayResponse(shouldPayResponseBean);
            }

            private void handleShouldPayResponse(ShouldPayResponseBean shouldPayResponseBean) {
                // A null body or a nonzero code goes to onFailed, which tells the user the check
                // failed; onFinish then hides the loading indicator.
                if (shouldPayResponseBean == null || shouldPayResponseBean.code != 0) {
                    onFailed(null);
                } else {
                    if (shouldPayResponseBean.data.shouldPay) {
                        requestPay(VideoInterviewInviteFragment.this.uid);
                    } else {
                        //无需支付,直接发送面试通知,不传支付类型
                        sendInterviewMessage(VideoInterviewInviteFragment.this.kind, null);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String reason) {
                ToastFactory.showToast(context, "请求失败,请稍后再试");
            }
        });
    }

    /**
     * 拉起支付
     */
    private void requestPay(Integer uid) {
        // Fetches the pay title, goods name and payment types for this uid and kind, and builds
        // the payment dialog from them.
        showLoading();
        PayRequestBean payRequestBean = new PayRequestBean();
        payRequestBean.uid = uid;
        payRequestBean.kind = kind;
        CandidateApi.getPayCount(context, payRequestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                PayResponseBean payResponseBean = (PayResponseBean) response;
                handlePayResponse(payResponseBean);
            }

            private void handlePayResponse(PayResponseBean payResponseBean) {
                if (payResponseBean == null || payResponseBean.data == null) {
                    onFailed(null);
                    return;
                }
                // The dialog is built with an Activity. If context is not one, or it is finishing,
                // no dialog is shown and the flow stops here.
                Activity activity = null;//用Activity初始化支付框
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                PayResponseBean.Data data = payResponseBean.data;
                PayData params = new DjPayWidgetDialog.PayDataBuilder(context)
                        .setPayTitle(data.payTitle)//支付标题
                        .setOrderTitle(data.goodsName)//商品名称
                        .setPayTypeList(data.payTypeList)
                        .builder();
                payDialog = new DjPayWidgetDialog(activity, params);
                payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
                    @Override
                    public void onPayClick(PayType payType) {
                        // Codes 3 and 4 go through createOrder first, which passes the order to
                        // this dialog. Any other code sends the notice at once with that code as
                        // the payment type.
                        if (payType.payCode == 3 || payType.payCode == 4) {
                            //先创建订单,再由支付框完成支付
                            createOrder(VideoInterviewInviteFragment.this.uid, kind);
                        } else {
                            sendInterviewMessage(kind, payType.payCode);
                        }
                    }

                    @Override
                    public void onPayResult(PayResultBean bean, PayStatus status, PayType payType) {
                        // Only SUCCESS sends the notice and fetches an ad for the payment's sn.
                        // INCONFIRM only warns the user not to pay twice, and other statuses do
                        // nothing here.
                        if (status == PayStatus.SUCCESS) {
                            sendInterviewMessage(kind, payType.payCode);
                            PayAdManager.getInstance().fetchAndShowAd(context, bean.sn);
                        } else if (status == PayStatus.INCONFIRM) {
                            showPayPendingDialog();
                        }
                    }

                    @Override
                    public void onPrepayError(String error) {
                    }
                });
                payDialog.show();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String reason) {
                ToastFactory.showToast(context, "请求失败,请稍后再试");
            }
        });
    }

    /**
     * Creates an order for this uid and kind, and passes its orderId and goodsId to
     * payWithOrderData on the pay dialog if it is still showing. No loading indicator is shown
     * here, so onFinish has nothing to hide.
     */
    private void createOrder(int uid, int kind) {
        PayRequestBean requestBean = new PayRequestBean();
        requestBean.uid = uid;
        requestBean.kind = kind;
        CandidateApi.createOrder(context, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                CreateOrderResponseBean orderResponseBean = (CreateOrderResponseBean) response;
                handleCreateOrderResponse(orderResponseBean);
            }

            private void handleCreateOrderResponse(CreateOrderResponseBean orderResponseBean) {
                // Responses have two levels of code. A nonzero outer code or missing data counts
                // as a request failure. A nonzero data.code shows the server's msg as it is. Both
                // mark an open dialog as failed.
                if (orderResponseBean == null || orderResponseBean.data == null || orderResponseBean.code != 0) {
                    onFailed(null);
                } else if (orderResponseBean.data.code != 0) {
                    ToastFactory.showToast(context, orderResponseBean.data.msg);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.payFailed();
                    }
                } else {
                    // If the dialog was closed while the order was being created, the order ids
                    // are not used.
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.payWithOrderData(orderResponseBean.data.orderId, orderResponseBean.data.goodsId);
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(String reason) {
                ToastFactory.showToast(context, "订单创建失败,请稍后再试");
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            // Runs the base no-network handling and also marks an open dialog as failed, as
            // onFailed does.
            @Override
            public void onNoNet() {
                super.onNoNet();
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }
        });
    }

    /**
     * Shown when payment is still being confirmed; the user only dismisses it, and nothing is
     * sent.
     */
    private void showPayPendingDialog() {
        //支付结果正在确认中
        singleButtonDialog = new CustomSingleButtonDialog(context);
        singleButtonDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        singleButtonDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleButtonDialog.dismiss();
            }
        });
        singleButtonDialog.show();
    }

    /**
     * 发送面试通知
     */
    private void sendInterviewMessage(Integer kind, final Integer payType) {
        // Completes sendMsgRequest with candidate, job, kind and payment type (null when no
        // payment was needed) and sends the notice. Failure and no network both show the
        // pay-failed toast and mark an open pay dialog as failed.
        showLoading();
        sendMsgRequest.auid = uid;
        sendMsgRequest.jobSeq = jobSeq;
        sendMsgRequest.kind = kind;
        sendMsgRequest.type = payType;
        CandidateApi.sendInterviewMsg(context, sendMsgRequest, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                InterviewSendMsgResponseBean sendMsgResponseBean = (InterviewSendMsgResponseBean) response;
                handleSendMsgResponse(sendMsgResponseBean);
            }

            @Override
            public void onFailed(String reason) {
                ToastFactory.showToast(context, context.getString(R.string.pay_failed_toast));
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onNoNet() {
                onFailed(null);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            private void handleSendMsgResponse(InterviewSendMsgResponseBean sendMsgResponseBean) {
                if (sendMsgResponseBean == null) {
                    onFailed(null);
                    return;
                }
                // The dialog closes as paid only on code 0; any other code marks it failed.
                if (payDialog != null && payDialog.isShowing()) {
                    if (sendMsgResponseBean.code == 0) {
                        payDialog.paySuccessAndDismiss();
                    } else {
                        payDialog.payFailed();
                    }
                }
                // Success requires code 0 and data. Then an analytics event records where the
                // invite started: from 1 or 2 in the arguments, while any other value records
                // nothing. The name and phone are saved for the next prefill, and an
                // InterviewInviteActivity host shows its success screen with usableSmsNumber.
                if (sendMsgResponseBean.code == 0) {
                    if (sendMsgResponseBean.data != null) {
                        int from = getArguments().getInt("from", 0);

                        if (from == 1) {
                            MobclickAgent.onEvent(context, CytavoApp.getInstance().getString(R.string.Candidate_list_interview_business));
                        } else if (from == 2) {
                            MobclickAgent.onEvent(context, CytavoApp.getInstance().getString(R.string.Position_candidate_interview_business));
                        }
                        AppPreferences.getInstance(context).setVideoInterviewName(sendMsgRequest.contact);
                        AppPreferences.getInstance(context).setVideoInterviewPhone(sendMsgRequest.tel);
                        if (getActivity() instanceof InterviewInviteActivity) {
                            InterviewInviteActivity activity = (InterviewInviteActivity) getActivity();
                            activity.showSuccessFragment(sendMsgResponseBean.data.usableSmsNumber);
                        }
                    }
                } else {
                    // A nonzero code shows the server's msg when data is present. The form keeps
                    // its values, so it can be sent again.
                    if (sendMsgResponseBean.data != null) {
                        ToastFactory.showToast(context, sendMsgResponseBean.data.msg);
                    }
                }
            }
        });
    }

    /**
     * All five fields must be non-empty, and whitespace counts as content. The description stays
     * empty until the template loads or comes back from the description screen.
     */
    public boolean isFormComplete() {
        if (descView.getText().length() > 0 &&
                dateView.getText().length() > 0 &&
                timeView.getText().length() > 0 &&
                interviewerNameEdit.getText().length() > 0 &&
                phoneEdit.getText().length() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Fetches the notice template for this candidate and job and shows it in descView. Failures
     * show nothing, so descView stays empty and isFormComplete keeps failing until a description
     * is set through the description screen.
     */
    private void loadNoticeInfo() {
        showLoading();
        GetNoticeInfoRequestBean requestBean = new GetNoticeInfoRequestBean();
        requestBean.auid = uid;
        requestBean.jobSeq = jobSeq;
        CandidateApi.getNoticeInfo(context, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                GetNoticeInfoResponseBean noticeInfoResponseBean = (GetNoticeInfoResponseBean) response;
                handleNoticeInfoResponse(noticeInfoResponseBean);
            }

            private void handleNoticeInfoResponse(GetNoticeInfoResponseBean noticeInfoResponseBean) {
                if (noticeInfoResponseBean == null) {
                    onFailed(null);
                } else {
                    // A nonzero code or missing data leaves the template and descView unchanged.
                    if (noticeInfoResponseBean.code == 0 && noticeInfoResponseBean.data != null) {
                        template = noticeInfoResponseBean.data.template;
                        descView.setText(template);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String reason) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1000 that carries data replaces the template. A
        // cancelled edit keeps the current text.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1000 && data != null) {
                template = data.getStringExtra("data");
                descView.setText(template);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
