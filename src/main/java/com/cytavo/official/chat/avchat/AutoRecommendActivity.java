/*
 * Shows a waiting screen for a queued video interview. On creation it reads the optional topic id,
 * builds the list and its header, loads queue counts and tips from the server, and asks for
 * camera, audio and storage permissions. One Handler drives two repeating loops: one swaps the tip
 * text every 6 seconds, and once permissions are held the other polls for the next candidate every
 * 3 seconds. A matched candidate with a positive maximum time stops both loops, starts an outgoing
 * video call and closes the screen; an insufficient-balance reply instead stops polling and offers
 * a recharge. Leaving, or cancelling the last queued topic, asks for confirmation first.
 */
package com.cytavo.official.chat.avchat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.NextCandidateResponseBean;
import com.cytavo.official.chat.avchat.bean.response.ShanmianTopicListResponseBean;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.dialog.common.CommonDialog;
import com.cytavo.official.chat.dialog.common.DialogClickListener;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.event.ApplyStatusEvent;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.http.HttpResponse;
import com.cytavo.official.http.JsonCallback;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.netease.nim.avchatkit.AVChatKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that denial results forwarded from
 * onRequestPermissionsResult come back to this screen.
 */
public class AutoRecommendActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 参数信息
     */
    private static final String EXTRA_TID = "KEY_TID";

    /**
     * handler 消息信息
     */
    private static final int MSG_SHOW_TIP = 0;
    /**
     * The two message "what" values keep the tip loop and the polling loop apart; handleMessage
     * switches on them, and onDestroy and the match and recharge paths remove both.
     */
    private static final int MSG_CHECK_QUEUE = 1;

    /**
     * Both intervals are in milliseconds and are passed straight to sendEmptyMessageDelayed.
     */
    private static final int TIP_INTERVAL = 6000;
    private static final int QUEUE_CHECK_INTERVAL = 3000;

    /**
     * Stays -1 when start was given a tid of 0 or less, because the extra is then omitted and
     * parseIntent falls back to -1; the value is sent as-is with the queue and candidate requests.
     */
    private int tid;  // 默认是 -1
    // 头部
    private TextView summaryText;
    private TextView connectText;
    private TextView oppositeText;
    private LinearLayout tipLayout;
    private TextView tipTitleText;
    private TextView tipSummaryText;
    private TextView infoText;
    private GifImageView connectGif;
    private CircleImageView avatarView;

    private ListView listView;
    private ImageView backIcon;
    private LinearLayout containerLayout;

    private LinearLayout guideLayout;  // 操作指引部分

    // listview 配置
    private ApplyTopicAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so it is always changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<ShanmianTopicListResponseBean.ApplyTopicItem> applyTopics = new ArrayList<>();

    /**
     * Read once when the activity is constructed; it picks the header and dialog wording, the
     * identity parameter of the guide page, and whether a balance error opens the recharge dialog.
     */
    private boolean isJobSeeker = CytavoApp.getInstance().isRecruiter();
    /**
     * Filled only on the first successful queue load that carries tips, so later reloads do not
     * restart or duplicate the rotation.
     */
    private List<ShanmianTopicListResponseBean.Tip> tips = new ArrayList<>();
    private int tipIndex = 0;
    /**
     * Created lazily by showRechargeDialog and reused; while it is showing, the polling loop stops
     * itself.
     */
    private CommonDialog tipDialog;

    /**
     * video 权限申请部分
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int RC_VIDEO_PERMISSION = 0x007C;


    /**
     * A tid of 0 or less is not put in the intent at all, so the screen then runs with tid -1.
     */
    public static void start(Context context, int tid) {
        Intent intent = new Intent();
        intent.setClass(context, AutoRecommendActivity.class);
        if (tid > 0) {
            intent.putExtra(EXTRA_TID, tid);
        }
        context.startActivity(intent);
    }

    private void initView() {
        guideLayout = findViewById(R.id.ll_guide);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The identity parameter is "2" when isJobSeeker is true and "1" otherwise.
                intent.putExtra("url", "http://app.recruit.example/h5/zl/guide?identity=" + (isJobSeeker ? "2" : "1"));
                startActivity(intent);
            }
        });

        listView = findViewById(R.id.listview);
        adapter = new ApplyTopicAdapter(this, applyTopics);
        adapter.setOnApplyTopicClickListener(new ApplyTopicAdapter.OnApplyTopicClickListener() {
            @Override
            public void onApplyTopicClick(final ShanmianTopicListResponseBean.ApplyTopicItem item) {
                // With two or more queued topics the cancel happens without asking; on code 0 it
                // broadcasts the topic as no longer applied, drops the row and reloads queue info
                // so the counts in the header update.
                if(applyTopics.size()>1){
                    AvChatApi.cancelApply(AutoRecommendActivity.this, item.applyId, new JsonCallback<HttpResponse>() {
                        @Override
                        public void onSuccess(HttpResponse bean) {
                            super.onSuccess(bean);
                            if (bean.code == 0) {
                                EventBus.getDefault().post(new ApplyStatusEvent(item.tid, false));
                                applyTopics.remove(item);
                                adapter.notifyDataSetChanged();
                                loadQueueInfo();
                            }
                        }
                    });
                } else if(applyTopics.size()==1){
                    final CommonDialog confirmDialog = new CommonDialog(AutoRecommendActivity.this);
                    confirmDialog.setTitle("提示");
                    confirmDialog.setMessage("没有其他面试排队了，是否退出？");
                    confirmDialog.setButtons("去意已决","再看看");
                    confirmDialog.setListener(new DialogClickListener() {
                        @Override
                        public void onLeftClick() {
                            confirmDialog.dismiss();
                            AvChatApi.cancelApply(AutoRecommendActivity.this, item.applyId, new JsonCallback<HttpResponse>() {
                                @Override
                                public void onSuccess(HttpResponse bean) {
                                    super.onSuccess(bean);
                                    if (bean.code == 0) {
                                        EventBus.getDefault().post(new ApplyStatusEvent(item.tid, false));
                                        applyTopics.remove(item);
                                        adapter.notifyDataSetChanged();
                                        finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRightClick() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
        // Must run after listView is assigned, because initHeader calls addHeaderView on it, and
        // before setAdapter, which older ListView versions require for header views.
        initHeader();
        listView.setAdapter(adapter);

        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);

    }

    private void parseIntent() {
        tid = getIntent().getIntExtra(EXTRA_TID, -1);
    }

    public boolean hasPermissions(){
        return EasyPermissions.hasPermissions(this, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the system settings screen opened by AppSettingsDialog: polling starts only if
        // every permission is now held, otherwise the screen closes.
        if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            // do something after setting module
            if(hasPermissions()){
                handler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, QUEUE_CHECK_INTERVAL);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The parent's back handling is not called, so back only leaves through the left button of
        // the quit dialog.
        showQuitConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_avchat_future_detail);
        parseIntent();
        initView();
        // Queue info loads regardless of permissions; candidate polling waits for videoPerTask to
        // find them all granted.
        loadQueueInfo();
        videoPerTask();
    }


    @Override
    protected void onDestroy() {
        // Pending delayed messages are removed so neither loop fires and touches views after the
        // activity is destroyed.
        handler.removeMessages(MSG_SHOW_TIP);
        handler.removeMessages(MSG_CHECK_QUEUE);
        super.onDestroy();
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial sends the user to the app settings, and the outcome is handled in
        // onActivityResult; any other denial closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.rationale_title)
                    .setRationale(R.string.rationale_permission_ask_again)
                    .build()
                    .show();
        }else{
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which dispatches to onPermissionsDenied or to
        // videoPerTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called first from onCreate and again by EasyPermissions after a full grant; either way the
     * first poll is scheduled 3 seconds later.
     */
    @AfterPermissionGranted(RC_VIDEO_PERMISSION)
    public void videoPerTask() {
        if (hasPermissions()) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, QUEUE_CHECK_INTERVAL);
        } else{
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone_state_ask), RC_VIDEO_PERMISSION, PERMISSIONS);
        }
    }

    /**
     * 充值街豆界面
     */
    private void showRechargeDialog(final String msg) {
        // Both loops stop before the dialog appears, and both of its buttons finish the activity,
        // so polling is never resumed from here.
        handler.removeMessages(MSG_SHOW_TIP);
        handler.removeMessages(MSG_CHECK_QUEUE);

        if (isFinishing()) {
            return;
        }
        // The dialog is built and given its text only on the first call, so later calls reuse the
        // first message; nothing happens while it is already showing.
        if (tipDialog == null || !tipDialog.isShowing()) {
            if (tipDialog == null) {
                tipDialog = new CommonDialog(AutoRecommendActivity.this);
                tipDialog.setTitle("温馨提示");
                tipDialog.setMessage(msg);
                tipDialog.setButtons("取消", "去充值");
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setCancelable(false);
                tipDialog.setListener(new DialogClickListener() {

                    @Override
                    public void onLeftClick() {
                        tipDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        tipDialog.dismiss();
                        finish();
                        startActivity(new Intent(AutoRecommendActivity.this, WalletActivity.class));
                    }
                });
            }
            tipDialog.show();
        }
    }

    /**
     * 初始化 listView 的头部
     */
    private void initHeader(){
        // Inflated with no parent; the ListView takes ownership through addHeaderView.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_avchat_queue, null);
        summaryText = headerView.findViewById(R.id.tv_summary);
        connectText = headerView.findViewById(R.id.tv_connect);
        if(isJobSeeker){
            connectText.setText("正在为您安排求职者");
        }else{
            connectText.setText("正在为您安排面试官");
        }
        oppositeText = headerView.findViewById(R.id.tv_opposite);
        if(isJobSeeker){
            oppositeText.setText("求职者");
        }else{
            oppositeText.setText("面试官");
        }
        tipLayout = headerView.findViewById(R.id.ll_tip);
        tipTitleText = headerView.findViewById(R.id.tv_tip_title);
        tipSummaryText = headerView.findViewById(R.id.tv_tip_summary);
        infoText = headerView.findViewById(R.id.tv_info);
        connectGif = headerView.findViewById(R.id.gifview_connect);
        connectGif.setImageResource(R.drawable.gif_connect);
        avatarView = headerView.findViewById(R.id.iv_avatar);
        // The avatar is loaded only when a current user with a non-empty avatar exists; otherwise
        // the layout's own image stays.
        if (StorageUtils.currentUser != null && !TextUtils.isEmpty(StorageUtils.currentUser.getAvatar())) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.color.app)
                    .showImageOnFail(R.drawable.ic_avatar)
                    .showImageForEmptyUri(R.drawable.ic_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            ImageLoader.getInstance().displayImage(StorageUtils.currentUser.getAvatar(), avatarView, options);
        }
        listView.addHeaderView(headerView);
    }

    /**
     * 点击返回键的提示信息
     */
    private void showQuitConfirm() {
        String title = isJobSeeker ? "您可能会错失一位优秀人才" : "您即将与面试官擦身而过";
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(title);
        dialog.setMessage("看样子，您是一位雷厉风行的人～\n如果您现在退出，将会失去现在的排队号码哦，再次进入面试，会重新分配新的号码。");
        dialog.setButtons("去意已决", "再看看");
        dialog.setListener(new DialogClickListener() {

            @Override
            public void onLeftClick() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**查询下一个应聘者
     * 获取判断是否看到第一个人，启动视频通话
     */
    private void requestNextCandidate() {

        // Performs one poll; the handler schedules the next one independently, so it does not wait
        // for this reply.
        AvChatApi.getNextCandidate(this, tid, new JsonCallback<NextCandidateResponseBean>() {

            @Override
            public void onSuccess(NextCandidateResponseBean resp) {
                super.onSuccess(resp);
                // Replies can arrive after finish, for example after the call was already started,
                // so they are ignored then.
                if (isFinishing()) {
                    return;
                }
                // A non-empty accid means a match: both loops stop even when maxTime is 0, in
                // which case no call starts and polling does not resume.
                if (resp.code == 0 && resp.data != null && !TextUtils.isEmpty(resp.data.accid)) {   // 即将通话
                    handler.removeMessages(MSG_SHOW_TIP);
                    handler.removeMessages(MSG_CHECK_QUEUE);
                    if (resp.data.maxTime > 0) {
                        int theTid=tid;
                        // Prefers the screen's own tid and falls back to the one in the reply,
                        // e.g. tid -1 with a reply tid of 42 passes 42 to the call.
                        if(theTid<=0){
                            theTid=resp.data.tid;
                        }
                        AVChatKit.outgoingCall(mContext, resp.data.accid, resp.data.name, resp.data.avatar, 2, 1, resp.data.uid,resp.data.interviewId,theTid,resp.data.payTime,resp.data.maxTime);
                        finish();
                    }
                }
                // An insufficient balance is signalled by a non-zero top-level code together with
                // data.code 8, and is acted on only when isJobSeeker is true; an empty message
                // gets the default text.
                if (resp.code != 0 && resp.data != null && resp.data.code == 8 && isJobSeeker) {//余额不足
                    String msg = TextUtils.isEmpty(resp.data.msg) ? "街豆不足以支付该次视频面试服务" : resp.data.msg;
                    showRechargeDialog(msg);
                }
            }
        });
    }

    /**
     * 查询排队信息及 tip 内容
     */
    private void loadQueueInfo() {
        JsonCallback<ShanmianTopicListResponseBean> callback = new JsonCallback<ShanmianTopicListResponseBean>() {

            @Override
            public void onSuccess(ShanmianTopicListResponseBean bean) {
                super.onSuccess(bean);
                final ShanmianTopicListResponseBean.Data data = bean.data;
                if (bean.code == 0) {    // 查询成功
                    if (data != null) {
                        summaryText.setText(data.summary);

                        final StringBuilder sb = new StringBuilder();
                        // Renders counts in orange through Html.fromHtml, e.g. applyTopicCnt 2 and
                        // oppositeCnt 5 give "已加入2场面试排队，共5位" followed by the role word.
                        sb.append("已加入<font color='#FF6600'>").append(data.applyTopicCnt).append("</font>场面试排队，共<font color='#FF6600'>")
                                .append(data.oppositeCnt).append("</font>位")
                                .append(isJobSeeker ? "求职者" : "招聘者");
                        infoText.setText(Html.fromHtml(sb.toString()));
                        // A null or empty list in the reply leaves the current rows as they are
                        // rather than clearing them.
                        if (data.applyTopicList != null && !data.applyTopicList.isEmpty()) {
                            applyTopics.clear();
                            applyTopics.addAll(data.applyTopicList);
                            adapter.notifyDataSetChanged();
                        }
                        // The tips.isEmpty check keeps reloads, such as the one after a cancel,
                        // from adding tips again and starting a second rotation loop.
                        if (tips.isEmpty() && data.tips != null && !data.tips.isEmpty()) {
                            tipLayout.setVisibility(View.VISIBLE);
                            tips.addAll(data.tips);
                            showNextTip();
                        }
                    }
                } else{//异常显示提示内容
                    // A non-zero code only shows the server message as a toast, and only when
                    // there is one.
                    if (data != null && !StringUtils.isEmpty(data.msg)) {
                        ToastFactory.showToast(getApplicationContext(), data.msg);
                    }
                }
            }
        };
        AvChatApi.getQueueInfo(this, tid, callback);
    }

    /**
     * The dialog cannot be cancelled by touch or back, so its OK button is the only way out and it
     * finishes the activity.
     */
    private void showNoInterviewDialog() {
        if (isFinishing()) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("暂时没有进行中的面试，我们会在面试开始前通知您，请留意面试时间，及时参加面试。");
        dialog.setOkButton("知道了");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setListener(new DialogClickListener() {

            @Override
            public void onRightClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 展示下一个 tip 内容
     */
    private void showNextTip() {
        // Shows the tip at tipIndex and then advances, wrapping to 0; with 3 tips the order is 0,
        // 1, 2, 0. It is reached only after a non-empty list was added, so get cannot fail on an
        // empty list.
        final ShanmianTopicListResponseBean.Tip tip = tips.get(tipIndex++);
        tipTitleText.setText(tip.title);
        tipSummaryText.setText(tip.content);
        if (tipIndex >= tips.size()) {
            tipIndex = 0;
        }
        // Reschedules itself, so the rotation runs until onDestroy, a match or the recharge dialog
        // removes MSG_SHOW_TIP.
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, TIP_INTERVAL);//6秒后换下一个提示
    }


    // handler 内容处理
    private Handler handler = new Handler() {

        // Runs on the main thread, so both loops may update views directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_TIP:
                    showNextTip();
                    break;
                case MSG_CHECK_QUEUE:
                    // Returning without rescheduling ends the polling loop when the screen is
                    // finishing or the recharge dialog is up.
                    if (isFinishing() || (tipDialog != null && tipDialog.isShowing())) {
                        return;
                    }
                    requestNextCandidate();
                    // The next poll is scheduled whatever the reply, so slow replies can overlap
                    // with newer requests.
                    handler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, QUEUE_CHECK_INTERVAL);
                    break;
            }
        }
    };

}
