package com.cytavo.official.chat.main.flash;

import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;

import java.util.List;

/** Time checks over a topic's interview rounds (start and end times in ms). */
public class FlashRoundUtil {

    public static boolean hasRounds(List<TopicDetailResp.RoundInfosBean> rounds) {
        return rounds != null && !rounds.isEmpty();
    }

    /** A round is running now. */
    public static boolean hasOngoingRound(List<TopicDetailResp.RoundInfosBean> rounds) {
        if (!hasRounds(rounds)) return false;
        long now = System.currentTimeMillis();
        for (TopicDetailResp.RoundInfosBean r : rounds) {
            if (r.startTime <= now && now < r.endTime) return true;
        }
        return false;
    }

    public static boolean isRoundOngoing(List<TopicDetailResp.RoundInfosBean> rounds) {
        return hasOngoingRound(rounds);
    }

    /** A round is still to start. */
    public static boolean hasUpcomingRound(List<TopicDetailResp.RoundInfosBean> rounds) {
        return getNextStartTime(rounds) > 0;
    }

    /** Start of the earliest round not yet started, 0 if none. */
    public static long getNextStartTime(List<TopicDetailResp.RoundInfosBean> rounds) {
        if (!hasRounds(rounds)) return 0;
        long now = System.currentTimeMillis();
        long next = 0;
        for (TopicDetailResp.RoundInfosBean r : rounds) {
            if (r.startTime > now && (next == 0 || r.startTime < next)) next = r.startTime;
        }
        return next;
    }

    public static long getNextRoundStartTime(List<TopicDetailResp.RoundInfosBean> rounds) {
        return getNextStartTime(rounds);
    }

    /** Resumes open once the first round has started. */
    public static boolean canViewResume(List<TopicDetailResp.RoundInfosBean> rounds) {
        if (!hasRounds(rounds)) return false;
        long now = System.currentTimeMillis();
        for (TopicDetailResp.RoundInfosBean r : rounds) {
            if (r.startTime <= now) return true;
        }
        return false;
    }
}
