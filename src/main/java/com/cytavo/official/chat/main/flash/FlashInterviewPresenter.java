package com.cytavo.official.chat.main.flash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.AVChatManager;
import com.cytavo.official.chat.avchat.AutoRecommendActivity;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.event.ApplyStatusEvent;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.flash.bean.ApplyResp;
import com.cytavo.official.chat.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Actions of the flash-interview screens: recommendation, applying to a topic (a recruiter
 * applies with one of his jobs, chosen in SelectPositionActivity, request 1001) and video calls
 * with the other side. The view is the fragment that shows the topic; results of the job choice
 * come back to its onActivityResult.
 */
public class FlashInterviewPresenter {

    public static final int REQUEST_SELECT_JOB = 1001;
    private static final int REQUEST_VIDEO_PERMISSION = 125;
    private static final String[] VIDEO_PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Asked for when a call needs the camera and microphone first. */
    public interface VideoTaskCallback {
        void onPermissionRequired();
    }

    /** Told once the camera and microphone are granted, before the call starts. */
    public interface VideoPermissionCallback {
        void onGranted();
    }

    private final Context context;
    private final Fragment view;
    /** The topic a recruiter is choosing a job for (0 from the home page: the topics running now). */
    private int jobTid;

    public FlashInterviewPresenter(Context context, Fragment view) {
        this.context = context;
        this.view = view;
    }

    /** Recruiters pick the job to recommend for; job seekers go straight to the recommendation. */
    public void startRecommend(String from) {
        if (CytavoApp.getInstance().isHr()) {
            selectJob(from, 0);
        } else {
            AutoRecommendActivity.start(context, 0);
        }
    }

    /** The recruiter signs up with the chosen job for the topic it was chosen for, then queues there. */
    public void continueRecommend(String from, String jid, boolean isJiedouEnough) {
        final int tid = jobTid;
        FlashInterviewApi.applyTopic(tid, jid, new HttpCallback<ApplyResp>() {
            @Override
            public void onSuccess(ApplyResp resp) {
                if (resp != null && resp.data != null && resp.data.code == 0) {
                    AutoRecommendActivity.start(context, tid);
                } else if (resp != null && resp.data != null && resp.data.msg != null) {
                    ToastHelper.showToast(context, resp.data.msg);
                }
            }
        });
    }

    /** A recruiter applies to a topic with one of his jobs. */
    public void applyTopic(String from, int tid) {
        selectJob(from, tid);
    }

    public void applyWithJob(String from, final int tid, String jid) {
        FlashInterviewApi.applyTopic(tid, jid, applyCallback(tid));
    }

    /** A job seeker joins a topic. */
    public void joinTopic(String from, int tid) {
        FlashInterviewApi.applyTopic(tid, null, applyCallback(tid));
    }

    /** A job seeker enters the running interview of a topic. */
    public void joinInterview(String from, int tid) {
        AutoRecommendActivity.start(context, tid);
    }

    /** An interviewed candidate opens in the chat. */
    public void openCandidate(String from, boolean hasApply, int tid, int uid) {
        ChatActivity.openChatAfterPayCheck(context, uid);
    }

    public void callCandidate(String from, boolean hasApply, int tid, int uid, VideoTaskCallback callback) {
        if (!EasyPermissions.hasPermissions(context, VIDEO_PERMS)) {
            if (callback != null) callback.onPermissionRequired();
            return;
        }
        videoCall(uid);
    }

    public void requestInterview(String from, boolean hasApply, int tid, int uid) {
        requestInterview(from, hasApply, tid, uid, null);
    }

    public void requestInterview(String from, boolean hasApply, int tid, int uid, VideoPermissionCallback callback) {
        if (callback == null) {
            ChatActivity.openChatAfterPayCheck(context, uid);
            return;
        }
        if (!EasyPermissions.hasPermissions(context, VIDEO_PERMS)) {
            EasyPermissions.requestPermissions(view, context.getString(R.string.rationale_phone_state_ask),
                    REQUEST_VIDEO_PERMISSION, VIDEO_PERMS);
            return;
        }
        callback.onGranted();
        videoCall(uid);
    }

    private void videoCall(int uid) {
        Activity activity = view.getActivity();
        if (activity instanceof BaseActivity) {
            AVChatManager.getInstance(context).startVideoInterview(uid, (BaseActivity) activity);
        }
    }

    private void selectJob(String from, int tid) {
        jobTid = tid;
        Intent intent = new Intent(context, SelectPositionActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("tid", tid);
        view.startActivityForResult(intent, REQUEST_SELECT_JOB);
    }

    private HttpCallback<ApplyResp> applyCallback(final int tid) {
        return new HttpCallback<ApplyResp>() {
            @Override
            public void onSuccess(ApplyResp resp) {
                if (resp != null && resp.data != null && resp.data.code == 0) {
                    EventBus.getDefault().post(new ApplyStatusEvent(tid, true));
                } else if (resp != null && resp.data != null && resp.data.msg != null) {
                    ToastHelper.showToast(context, resp.data.msg);
                }
            }
        };
    }
}
