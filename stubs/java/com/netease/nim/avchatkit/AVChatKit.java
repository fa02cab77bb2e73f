// Stand-in for the NetEase AVChatKit UI kit, as customised by the app (NIM video calls cannot run here).
// outgoingCall (the app's 7- and 11-argument forms) places no call: it records the attempt as not connected
// (getLastCall) and shows nothing.
package com.netease.nim.avchatkit;

import android.content.Context;
import android.util.Log;

import com.netease.nim.avchatkit.config.AVChatOptions;

public class AVChatKit {
    private static Context context;
    private static AVChatOptions options;
    private static String account;
    private static volatile Call lastCall;

    /** One outgoing call attempt. */
    public static final class Call {
        public final String account, displayName, avatar;
        public final int callType, source, uid, interviewId, tid, payTime, maxTime;
        public final boolean connected = false;

        Call(String account, String displayName, String avatar, int callType, int source, int uid,
             int interviewId, int tid, int payTime, int maxTime) {
            this.account = account;
            this.displayName = displayName;
            this.avatar = avatar;
            this.callType = callType;
            this.source = source;
            this.uid = uid;
            this.interviewId = interviewId;
            this.tid = tid;
            this.payTime = payTime;
            this.maxTime = maxTime;
        }
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static void init(AVChatOptions o) {
        options = o;
    }

    public static void setAccount(String a) {
        account = a;
    }

    public static Call getLastCall() {
        return lastCall;
    }

    public static void outgoingCall(Context context, String account, String displayName, String avatar,
                                    int callType, int source, int uid) {
        outgoingCall(context, account, displayName, avatar, callType, source, uid, 0, 0, 0, 0);
    }

    public static void outgoingCall(Context context, String account, String displayName, String avatar,
                                    int callType, int source, int uid, int interviewId, int tid, int payTime,
                                    int maxTime) {
        lastCall = new Call(account, displayName, avatar, callType, source, uid, interviewId, tid, payTime, maxTime);
        Log.w("AVChatKit", "video call to " + account + " not connected: NIM is not available");
    }
}
