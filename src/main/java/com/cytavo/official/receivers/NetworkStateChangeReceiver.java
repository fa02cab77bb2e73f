/*
 * Reacts to network change broadcasts by restarting app services when a network is active. With no
 * active network it returns at once. Otherwise it starts push if no client id is stored and a user
 * is logged in, then pings and uploads crash logs on Wi-Fi. For a logged-in user on a connected
 * network, it posts refresh events and makes sure the audio/video chat SDK is initialized and
 * logged in.
 */
package com.cytavo.official.receivers;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SendHttpErrorBean;
import com.cytavo.official.chat.avchat.AVChatManager;
import com.cytavo.official.chat.main.conversation.flag.FlagHolder;
import com.cytavo.official.common.BroadcastActions;
import com.cytavo.official.eventbus.RequestMessageEvent;
import com.cytavo.official.http.ping.NetworkPinger;
import com.cytavo.official.notify.HttpErrorReporter;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
	  Log.d("ggg", "onReceive  onReceive onReceive  "+intent.getAction());

    ConnectivityManager connectMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo gprs = connectMgr.getActiveNetworkInfo();
    // A disconnect triggers none of the work below, so gprs is non-null from here on.
    if (gprs == null) {
      // 断开网络
      return;
    } else {
      // An empty client id means none was delivered yet or stop cleared it, so init is retried on
      // each connectivity change until updateClientId stores an id.
      if (TextUtils.isEmpty(BroadcastActions.clientId) && CytavoApp.isLoggedIn()) {
        // 初始化
        PushMessageHandler.getInstance(context.getApplicationContext()).init();
        LogUtil.logGeTui("PushManager.getInstance().initialize!");
      }
      
    }

    NetworkPinger.getInstance(context.getApplicationContext()).ping();

    NetworkInfo info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (info != null && info.isConnected()) {
      // wifi连接时上传未上传的crashlog
      uploadCrashLogs(context);
    }
    Log.d("ggg", "12vbvnyhyhy345678");
    Log.d("ggg", "fefe  " + CytavoApp.isLoggedIn());
    Log.d("ggg", "fddwdwefe  " + gprs.isConnected());

    // An active network may still be connecting, so the session work waits for isConnected.
    if (CytavoApp.isLoggedIn() && gprs.isConnected()) {
      EventBus.getDefault().post(new FlagHolder(true));

      EventBus.getDefault().post(new RequestMessageEvent());
      Log.d("ggg", "12345678");
      
      AVChatManager avChatManager = AVChatManager.getInstance(context.getApplicationContext());
      // An uninitialized SDK is initialized and then logged in; an initialized one logs in only
      // when it is not already logged in.
      if (avChatManager.isInitialized()) {
        Log.d("ggg", "34567899");
        if (!avChatManager.isLoggedIn()) {
          Log.d("ggg", "34dsdsds567899");
          avChatManager.login2();
        }
      } else {
        avChatManager.initSdk();
        avChatManager.login2();
        
        Log.d("ggg", "34dsdt4545454545454545454sds567899");
      }
    }
  }

  /**
   * Locks on this receiver instance only, so it does not serialize calls made through other
   * instances.
   */
  public synchronized void uploadCrashLogs(Context context) {
    File file = new File(Environment.getExternalStorageDirectory() + "/cytavo/crashlog/");
    if (!file.exists() || file.listFiles() == null) {
      return;
    }
    // 删除非法日志文件
    for (File logFile : file.listFiles()) {
      try {
        // Only the part of the name before the first dot is tested; for example, ~x.log starts
        // with ~ and is deleted.
        String log = logFile.getName().split("\\.")[0];
        if (log.startsWith("~")) {
          logFile.delete();
        }
      } catch (Exception e) {
      }
    }

    // 上传前20个crash日志，超过100个的删除
    int i = 0;
    // Counts only crash- files. Indices 0 to 19 are uploaded, 20 to 100 are kept, and 101 onward
    // are deleted. For example, with 150 crash files, 20 are uploaded, 81 are kept and 49 are
    // deleted. listFiles has no fixed order, so which files fall in each range depends on the file
    // system.
    for (File logFile : file.listFiles()) {
      try {
        String log = logFile.getName().split("\\.")[0];
        if (log.startsWith("crash-")) {
          if (i < 20) {
            uploadCrashLog(logFile, logFile.getPath(), context);
          } else if (i > 100) {
            logFile.delete();
          }
          i++;
        }
      } catch (Exception e) {
      }
    }
  }

  private void uploadCrashLog(File logfile, String path, Context context) {
    // 获取内容
    SendHttpErrorBean.HttpErrorBean sendMsg = new SendHttpErrorBean.HttpErrorBean();
    sendMsg.setTime();
    sendMsg.setNetWork(context);
    // Reads the whole file as the error message. An empty read skips reporting, and the path is
    // passed along with the report.
    sendMsg.httpErrorMessage = FileUtils.readFile(path);
    if (!TextUtils.isEmpty(sendMsg.httpErrorMessage))
      HttpErrorReporter.getInstance(context).reportErrorWithFile(sendMsg, path);
  }

  /**
   * Returns true when any network in getAllNetworkInfo reports CONNECTED, whether or not it is the
   * active one.
   */
  public static boolean isNetworkConnected(Context context) {

    ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
    if (networkInfo != null) {
      for (int i = 0; i < networkInfo.length; i++) {
        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
          return true;
        }
      }
    }

    return false;
  }

  private boolean isServiceRunning(Context mContext, String className) {
    boolean isRunning = false;
    ActivityManager activityManager = (ActivityManager) mContext
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Looks at no more than 100 running services and compares full class names exactly.
    List<RunningServiceInfo> serviceList = activityManager.getRunningServices(100);

    if (serviceList == null || serviceList.isEmpty())
      return false;
    for (int i = 0; i < serviceList.size(); i++) {
      if (serviceList.get(i).service.getClassName().equals(className) == true) {
        isRunning = true;
        break;
      }
    }
    for (RunningServiceInfo runningServiceInfo : serviceList) {
      if (runningServiceInfo == null)
        continue;
      if (runningServiceInfo.service.getClassName().equals(className)) {
        isRunning = true;
        break;
      }
    }
    return isRunning;

  }


}
