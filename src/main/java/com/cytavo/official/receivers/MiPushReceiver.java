/*
 * Registers with Xiaomi push and turns its receiver callbacks into PushMessageHandler calls.
 * startMipush registers only from the main process and installs a logger. The SDK then reports the
 * registration result to onCommandResult, whose reg id becomes the Xiaomi client id. Pass-through
 * messages are dispatched as new messages, clicked notifications open MainActivity through
 * onNotificationClicked, and arrived notifications are only recorded in fields. The fields hold
 * the latest values seen by this receiver instance and are not read in this class.
 */
package com.cytavo.official.receivers;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.util.TextUtil;
import com.justalk.cloud.juspush.MiPush;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
  private String mRegId;
  private String mMessage;
  private String mTopic;
  private String mAlias;
  private String mUserAccount;
  private String mStartTime;
  private String mEndTime;
  private long mResultCode = -1L;
  private String mReason;
  private String mCommand;
  private boolean isVidesoStart = false;
  
  /**
   * 注册小米推送
   * 
   * @param context
   * @param appId
   * @param appKey
   */
  public static void startMipush(Context context, String appId, String appKey) {
    // Registration runs only in the main process; the logger below is installed in every process
    // that calls this method.
    if (shouldInit(context)) {
      MiPushClient.registerPush(context, appId, appKey);
    }
    com.xiaomi.mipush.sdk.Logger.setLogger(context, new com.xiaomi.channel.commonutils.logger.LoggerInterface() {
      @Override
      public void log(String message, Throwable e) {
        Log.d("mipsuh", message, e);
      }

      @Override
      public void log(String message) {
        Log.d("mipsuh", message);
      }

      @Override
      public void setTag(String message) {

      }
    });
  }

  /**
   * 注销小米推送
   * 
   * @param context
   */
  public static void stopMipush(Context context) {
    MiPushClient.unregisterPush(context);
  }

  /**
   * Returns true only when a running process has this process's pid and a name equal to the
   * package name, which marks the main process rather than a separate one.
   */
  private static boolean shouldInit(Context context) {
    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
    String mainProcessName = context.getPackageName();
    int myPid = Process.myPid();
    for (RunningAppProcessInfo info : processInfos) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    Log.w("MiPushReceiver", "onReceivePassThroughMessage");
    mMessage = message.getContent();
    
    // Empty content is not dispatched, but the sender fields below are still recorded.
    if (!TextUtil.isEmpty(mMessage)) {
      PushMessageHandler.getInstance(context).onMessageReceived(mMessage);
    }
    
    // Only the first non-empty value among topic, alias and user account is stored, checked in
    // that order.
    if (!TextUtils.isEmpty(message.getTopic())) {
      mTopic = message.getTopic();
    } else if (!TextUtils.isEmpty(message.getAlias())) {
      mAlias = message.getAlias();
    } else if (!TextUtils.isEmpty(message.getUserAccount())) {
      mUserAccount = message.getUserAccount();
    }
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    if (message == null) {
      return;
    }
    Log.w("===MiPushReceiver===", "onNotificationMessageArrived" + message.getContent());
    mMessage = message.getContent();
    if (!TextUtils.isEmpty(message.getTopic())) {
      mTopic = message.getTopic();
    } else if (!TextUtils.isEmpty(message.getAlias())) {
      mAlias = message.getAlias();
    } else if (!TextUtils.isEmpty(message.getUserAccount())) {
      mUserAccount = message.getUserAccount();
    }
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    // The superclass runs before the null check; empty content opens nothing.
    super.onNotificationMessageClicked(context, message);
    if (message == null) {
      return;
    }
    Log.w("onNotificationClicked", String.valueOf(message.getContent()));
    mMessage = message.getContent();
    if (!TextUtil.isEmpty(mMessage)) {
      // Leads to directStart being true downstream, so MainActivity is started instead of a new
      // notification being posted.
      PushMessageHandler.getInstance(context).onNotificationClicked(mMessage);
    }
  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    String command = message.getCommand();
    Log.w("----onCommandResult----", String.valueOf(message.getCommandArguments()));
    // Only a successful register command counts: result code 0 and a non-empty first argument,
    // which is taken as the reg id. Other commands and failures are ignored.
    if ("register".equals(command)) {
      if (message.getResultCode() == 0L) {
        String regId = null;
        List<String> cmdArgs = message.getCommandArguments();
        if (cmdArgs != null && cmdArgs.size() > 0) {
          regId = cmdArgs.get(0);
        }
        if (!TextUtils.isEmpty(regId)) {
          // The id goes both to MiPush and to PushMessageHandler, which accepts it only while the
          // active client is named xiaomi.
          MiPush.register(context,regId);
          PushMessageHandler.getInstance(context).updateClientId(regId,PushMessageHandler.XIAOMI_TYPE);
        }
      }
    }
  }
}
