package com.cytavo.official.chat.avchat;

import android.content.Context;

import com.cytavo.official.event.EventTracker;

/**
 * Small helpers the flash-interview screens call before a video step: make sure the video-call
 * account is signed in, and record which entry or button the user took.
 */
public class AvChatHelper {

    /** Initialises the video-call SDK and signs in when not signed in yet. */
    public static void prepare(Context context) {
        AVChatManager manager = AVChatManager.getInstance(context);
        if (!manager.isInitialized()) {
            manager.initSdk();
        }
        if (!manager.isLoggedIn()) {
            manager.login2();
        }
    }

    public static void checkAvChat(Context context) {
        prepare(context);
    }

    public static void setRecommendEntry(Context context, boolean fromMain) {
        EventTracker.trackEvent(context, fromMain ? "flash_recommend_main" : "flash_recommend_topic");
    }

    public static void setAutoRecommend(Context context, boolean on) {
        EventTracker.trackEvent(context, on ? "flash_auto_recommend_on" : "flash_auto_recommend_off");
    }

    public static void onAutoRecommendClick(Context context, boolean on) {
        setAutoRecommend(context, on);
        prepare(context);
    }

    public static void onJoinClick(Context context) {
        EventTracker.trackEvent(context, "flash_join");
        prepare(context);
    }

    /** interviewed: the candidate was already interviewed (opens the card, not a call). */
    public static void onCandidateClick(Context context, boolean interviewed) {
        EventTracker.trackEvent(context, interviewed ? "flash_candidate_open" : "flash_candidate_call");
        if (!interviewed) prepare(context);
    }

    public static void setInterviewStatus(Context context, boolean interviewed) {
        EventTracker.trackEvent(context, interviewed ? "flash_hr_open" : "flash_hr_call");
        if (!interviewed) prepare(context);
    }
}
