/*
 * Keeps one-shot tip flags, usage marks, privacy state, counters and the resume-reminder time in
 * one private SharedPreferences file, reached through a lazily created singleton. Tip queries
 * invert the stored boolean, so a missing key means the tip is still due, while usage marks read
 * the boolean as stored. maybeShowResumeDialog weighs the local completion value, the server-side
 * profile from UserInfoStore and a once-per-day timestamp before opening the incomplete-profile
 * screen.
 */
package com.cytavo.official.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.common.UserInfoStore;

/**
 * 本机保存的引导提示状态与计数。每个引导提示只出现一次：查询在标记之前为 true，
 * 标记（mark/set...Shown/reset/clear）之后为 false。
 */
public class AgentOnlineSettings {

    private static final String PREFS = "agent_online_settings";
    /**
     * Created on the first getInstance call and kept for the process; contexts passed in later are
     * ignored.
     */
    private static AgentOnlineSettings instance;
    private final SharedPreferences prefs;

    private AgentOnlineSettings(Context context) {
        // Uses the application context, so the long-lived singleton never holds on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling at once still create a single instance.
     */
    public static synchronized AgentOnlineSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AgentOnlineSettings(context);
        }
        return instance;
    }

    private boolean isFirst(String key) {
        // A key that was never written reads false, so the query answers true until done() writes
        // true.
        return !prefs.getBoolean(key, false);
    }

    private void done(String key) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // query right after this sees the new value.
        prefs.edit().putBoolean(key, true).apply();
    }

    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // ---- 一次性提示 ----
    public boolean isFirstLaunch() { return isFirst("first_launch"); }
    /**
     * Each query and its marker share one string key. Two methods given the same key would share
     * one flag, so a new tip needs a key not used here.
     */
    public void clearFirstLaunch() { done("first_launch"); }
    public boolean isFirstSwipeRight() { return isFirst("first_swipe_right"); }
    public void markFirstSwipeRight() { done("first_swipe_right"); }
    public boolean isFirstSwipeLeft() { return isFirst("first_swipe_left"); }
    public void markFirstSwipeLeft() { done("first_swipe_left"); }
    public boolean isFirstSwipeRightDashan() { return isFirst("first_swipe_right_dashan"); }
    public void resetFirstSwipeRightDashan() { done("first_swipe_right_dashan"); }
    public boolean isFirstSwipeLeftDashan() { return isFirst("first_swipe_left_dashan"); }
    public void resetFirstSwipeLeftDashan() { done("first_swipe_left_dashan"); }
    public boolean isFirstComingDashan() { return isFirst("first_coming_dashan"); }
    public void resetFirstComingDashan() { done("first_coming_dashan"); }
    public boolean isFirstComingGouda() { return isFirst("first_coming_gouda"); }
    public void markFirstComingGouda() { done("first_coming_gouda"); }
    public boolean isFirstGoUdi() { return isFirst("first_go_udi"); }
    public void markFirstGoUdi() { done("first_go_udi"); }
    public boolean isFirstSwipeLbsCommonAddress() { return isFirst("first_swipe_lbs_common_address"); }
    public void markFirstSwipeLbsCommonAddress() { done("first_swipe_lbs_common_address"); }
    public boolean isZhiDaAskPeerActivity() { return isFirst("zhida_ask_peer"); }
    public void markZhiDaAskPeerActivity() { done("zhida_ask_peer"); }
    public boolean isCollectRepeatPending() { return isFirst("collect_repeat"); }
    public void clearCollectRepeatPending() { done("collect_repeat"); }
    public boolean isCollectSuccessPending() { return isFirst("collect_success"); }
    public void clearCollectSuccessPending() { done("collect_success"); }
    public boolean isResumeCollectRepeat() { return isFirst("resume_collect_repeat"); }
    public void resetResumeCollectRepeat() { done("resume_collect_repeat"); }
    public boolean isResumeCollectSucceed() { return isFirst("resume_collect_succeed"); }
    public void resetResumeCollectSucceed() { done("resume_collect_succeed"); }
    public boolean isResumeAlreadyCollected() { return isFirst("resume_already_collected"); }
    public void resetResumeAlreadyCollected() { done("resume_already_collected"); }
    public boolean shouldShowRightSlideTip() { return isFirst("right_slide_tip"); }
    public void setRightSlideTipShown() { done("right_slide_tip"); }
    public boolean shouldShowIgnoreTip() { return isFirst("ignore_tip"); }
    public void setIgnoreTipShown() { done("ignore_tip"); }
    public boolean shouldShowFirstComingTip() { return isFirst("first_coming_tip"); }
    public void setFirstComingTipShown() { done("first_coming_tip"); }
    public boolean shouldShowHrTip() { return isFirst("hr_tip"); }
    public void markHrTipShown() { done("hr_tip"); }
    public boolean shouldShowSwipeHint() { return isFirst("swipe_hint"); }
    public void markSwipeHintShown() { done("swipe_hint"); }
    /** 切换职位偏好后不再建议 */
    public boolean shouldSuggestChangeCondition() { return isFirst("special_card"); }
    /**
     * Writes the same key that shouldSuggestChangeCondition reads, so showing the card also ends
     * the suggestion.
     */
    public void markSpecialCardShown() { done("special_card"); }

    // ---- 用过即记下的操作 ----
    public boolean hasMovedCard() { return prefs.getBoolean("moved_card", false); }
    /**
     * These read the stored boolean directly. Unlike the tips above, they are false until the
     * setter runs and true afterwards.
     */
    public void setMovedCard() { done("moved_card"); }
    public boolean isSwipeKey() { return prefs.getBoolean("swipe_key", false); }
    public void markSwipeKey() { done("swipe_key"); }
    public boolean isSwipeUsed() { return prefs.getBoolean("swipe_used", false); }
    public void markSwipeUsed() { done("swipe_used"); }

    // ---- 隐私说明 ----
    public boolean isFirstPrivacy() { return prefs.getBoolean("first_privacy", true); }
    /**
     * Defaults to true and accepts any value, so unlike the one-shot flags it can be set back to
     * true.
     */
    public void setFirstPrivacy(boolean first) { prefs.edit().putBoolean("first_privacy", first).apply(); }
    /** 隐私设置尚未看过时，“我的”页显示新提示 */
    public boolean isFirstComingPrivacySetting() { return isFirstPrivacy(); }

    // ---- 计数 ----
    public int getSharePanelCard() { return getInt("share_panel_card"); }
    /**
     * Counters default to 0 and the setters overwrite the stored value. Counting up means reading,
     * adding and writing back.
     */
    public void setSharePanelCard(int count) { putInt("share_panel_card", count); }
    public int getChangeAddressNumber() { return getInt("change_address_number"); }
    public void setChangeAddressNumber(int count) { putInt("change_address_number", count); }
    public int getDingWeiChangeAddressNumber() { return getInt("dingwei_change_address_number"); }
    public void setDingWeiChangeAddressNumber(int count) { putInt("dingwei_change_address_number", count); }
    public int getDingWeiChangeAddressNumberAdd() { return getInt("dingwei_change_address_number_add"); }
    public void setDingWeiChangeAddressNumberAdd(int count) { putInt("dingwei_change_address_number_add", count); }

    // ---- 简历完善提示 ----
    /** 1 表示用户已完善简历 */
    public int getUserHasCompleted() { return getInt("user_has_completed"); }
    /**
     * Any int is kept, but maybeShowResumeDialog treats only 1 as completed.
     */
    public void setUserHasCompleted(int completed) { putInt("user_has_completed", completed); }

    /**
     * Writes 0, the value a never-stored time reads back, so the daily check starts over as if no
     * dialog had been shown.
     */
    public void resetProfileDlgTime() { prefs.edit().putLong("profile_dlg_time", 0L).apply(); }

    /** 查看新职位时：服务端记录的简历未完善、用户也没在本机完善过，且今天还没提示过，就打开简历完善提示 */
    public void maybeShowResumeDialog(Context context) {
        SimpleUserInfo info = UserInfoStore.loadUserInfo(context);
        // Returns early if the user finished the resume here (local value 1), if no user info is
        // stored, or if the stored info's hasCompleted is anything but 0.
        if (getUserHasCompleted() == 1 || info == null || info.hasCompleted != 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (DateUtil.isSameDay(prefs.getLong("profile_dlg_time", 0L), now)) {
            return;
        }
        // The time is stored before the screen is started, so a second call on the same day
        // returns early even if the first start did not complete.
        prefs.edit().putLong("profile_dlg_time", now).apply();
        Intent intent = new Intent().setClassName(context, "com.cytavo.official.ui.InfoIncompleteActivity");
        if (!(context instanceof Activity)) {
            // startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; Android
            // rejects the call otherwise.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void saveJobView(Context context) {
        maybeShowResumeDialog(context);
    }
}
