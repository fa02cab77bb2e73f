/*
 * Keeps one process-wide instance that picks a push SDK client, starts and stops it, registers its
 * client id with the server, and turns received messages into notifications or an opened
 * MainActivity. init chooses a Xiaomi or GeTui client by device brand, stores it in a static field
 * and starts it. Receivers call updateClientId with their type, and only the active client's type
 * is accepted. An accepted id is stored in BroadcastActions.clientId and sent by
 * resetAndroidToken, which retries through a main-looper handler.
 */
package com.cytavo.official.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.chat.R;
import com.cytavo.official.ForegroundTracker;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.bean.ResetAndroidTokenRequestBean;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.common.BroadcastActions;
import com.cytavo.official.eventbus.NewInviteMsgEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class PushMessageHandler {

  /**
   * These names are compared, ignoring case, against the active client's name in updateClientId.
   */
  public static final String XIAOMI_TYPE = "xiaomi";
  public static final String HUAWEI_TYPE = "huawei";
  public static final String GETUI_TYPE = "getui";

  /**
   * Static and replaced on every init; stop is the only call here that stops the current client.
   */
  private static BasePushReceiver pushClient;
  private static PushMessageHandler instance;
  private Context context;

  /**
   * Used as the notification id, as the defaults mask, and as the background flag for
   * updateNewTag.
   */
  private static final int FLAG_ONE = 1;

  private static final int TYPE_INVITE_2 = 2;
  private static final int TYPE_INVITE_3 = 3;
  private static final int TYPE_INVITE_10 = 10;
  private static final int TYPE_SOUND_35 = 35;
  private static final int TYPE_SOUND_36 = 36;
  private static final int TYPE_MAX = 56;
  private static final int RETRY_LIMIT = 3; // 最大重试次数

  /**
   * Shared by every token update on this instance and only incremented, so at most three retries
   * are made over the instance's lifetime.
   */
  private int retryCount = 0;

  /**
   * Not synchronized. The application context of the first call is kept for the instance's
   * lifetime, and later contexts are ignored.
   */
  public static PushMessageHandler getInstance(Context context) {
    if (instance == null)
      instance = new PushMessageHandler(context.getApplicationContext());
    return instance;
  }

  public PushMessageHandler(Context context) {
    this.context = context;
    notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
  }

  public String initPushClient(Context context) {
    String vendor = AppUtils.getDeviceBrand(context);
    // The brand match is a case-insensitive substring test. For example, a brand of Xiaomi picks
    // the client named xiaomi, and any other brand picks the one named getui. The brand is
    // returned either way.
    if (vendor.toLowerCase().contains("xiaomi")) {
      pushClient = new MiPushReceiverImpl("xiaomi");
      Log.d("pushdebug", "createPushClient(99): ");
      return vendor;
    }
    pushClient = new GeTuiPushClient("getui");
    Log.d("pushdebug", "createPushClient(106): " + pushClient);
    return vendor;
  }

  public static boolean isHuaweiEmui() {
    Properties prop = new Properties();
    FileInputStream in = null;
    try {
        in = new FileInputStream(new File(Environment
                .getRootDirectory(), "build.prop"));
        prop.load(in);
    } catch (IOException e1) {
        e1.printStackTrace();
    } finally {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
    Double emuiVersion = 0.0;
    // Takes the last three characters of the EMUI version property as a number; for example,
    // EmotionUI_5.0 gives 5.0. An unreadable build.prop or a value that fails to parse leaves 0.0.
    String version = prop.getProperty("ro.build.version.emui", "");
    if (!TextUtils.isEmpty(version)) {
        try {
            emuiVersion = Double.valueOf(version.substring(version.length() - 3, version.length()));
        }catch (Exception e){}
    }
    int apiLevel = 0;
    try {
        // Reads the API level by reflection on the hidden SystemProperties class; any failure
        // leaves it at 0.
        Class clz = Class.forName("android.os.SystemProperties");
        Method mtd = clz.getDeclaredMethod("get", String.class);
         apiLevel = Integer.parseInt((String)mtd.invoke(clz, "ro.build.hw_emui_api_level"));
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Either check is enough: 5.0 with API level 0 passes, while 4.1 with API level 9 does not.
    return emuiVersion > 4.1 || apiLevel > 9;
}
  


  

  /**
   * Chooses a new client on every call, then starts it with this instance's application context.
   */
  public void init() {
    initPushClient(context);
    if (pushClient != null) {
      pushClient.start(context);
    }
    Log.w(getPushName(), "PushManager.getInstance().initialize!");

  }

  public void stop() {
    if (pushClient != null) {
      pushClient.stop(context);
    }
    // Clearing the id lets NetworkStateChangeReceiver call init again on the next network change
    // while logged in. It also lets updateClientId accept the same id again.
    BroadcastActions.clientId = "";
    Log.w(getPushName(), "PushManager.getInstance().stopService!");

  }

  public String getPushName() {
    if (pushClient != null) {
      return pushClient.getName();
    }
    return "push";
  }

  private ResetAndroidTokenRequestBean tokenRequest;

  /**
   * Ignores ids from another push type and repeats of the stored id; for example, a Huawei token
   * changes nothing while the GeTui client is active. The id is stored before the request, so the
   * same id does not trigger another upload after a failure.
   */
  public void updateClientId(String cid, String pushType) {
    if (pushClient != null && pushType.equalsIgnoreCase(pushClient.getName())
        && !cid.equals(BroadcastActions.clientId)) {
      Log.w(getPushName(), "PushConsts.GET_CLIENTID:" + cid);
      BroadcastActions.clientId = cid; 
      tokenRequest = new ResetAndroidTokenRequestBean();

      tokenRequest.token = BroadcastActions.clientId;
      tokenRequest.pushType = pushClient.getName();
      resetAndroidToken(tokenRequest);
    }
  }

  /**
   * Both branches dispatch the same way and post a notification. Only the flag passed to
   * updateNewTag differs: 0 in the foreground and 1 in the background.
   */
  public void onMessageReceived(String data) {
    LastPushMessageResponseBean bean = JsonUtil.parseLastPushMessage(data);
    if (bean == null)
      return;
    
     
    if (ForegroundTracker.getInstance(context).isForeground()) {
      LogUtil.logGeTui("在前台");
      dispatchPushMessage(bean, false);
      AppUtils.updateNewTag(context, bean.getType(), bean.getTag(), 0, this);
    } else {
      LogUtil.logGeTui("不在前台");
      dispatchPushMessage(bean, false);
      AppUtils.updateNewTag(context, bean.getType(), bean.getTag(), FLAG_ONE, this);
    }
  }

  /**
   * Opens MainActivity directly and leaves the new-tag state unchanged.
   */
  public void onNotificationClicked(String data) {
    LastPushMessageResponseBean bean = JsonUtil.parseLastPushMessage(data);
    if (bean == null)
      return;
    dispatchPushMessage(bean, true);
  }

  /**
   * Converts HTML content to plain text and ignores types above 56. For types 2, 3 and 10 it posts
   * NewInviteMsgEvent on the de.greenrobot EventBus default instance.
   */
  private void postInviteEvent(LastPushMessageResponseBean bean) {
    if (bean == null) {
      return;
    }

    // 处理content字段中的html代码
    if (bean.getContent() != null) {
      Spanned span = Html.fromHtml(bean.getContent());
      if (span != null) {
        bean.setContent(span.toString());
      }
    }
    if (bean.getType() > TYPE_MAX) {
      return;
    }
    // 收到这三种push后通知更新未读数据
    switch (bean.getType()) {
      case TYPE_INVITE_2:
        EventBus.getDefault().post(new NewInviteMsgEvent());
        break;
      case TYPE_INVITE_3:
        EventBus.getDefault().post(new NewInviteMsgEvent());
        break;
      case TYPE_INVITE_10:
        EventBus.getDefault().post(new NewInviteMsgEvent());
        break;
      default:
        break;
    }

  }

  /**
   * 接收到通知消息
   * 
   * @param bean
   * @param directStart 是否需要直接打开activity
   */

  private void dispatchPushMessage(LastPushMessageResponseBean bean, boolean directStart) {

    if (bean == null) {
      return;
    }

    // 处理content字段中的html代码
    if (bean.getContent() != null) {
      // Rewrites the content on the bean itself, so both the notification text and the bean in the
      // intent carry plain text.
      Spanned span = Html.fromHtml(bean.getContent());
      if (span != null) {
        bean.setContent(span.toString());
      }
    }
    Intent realjump_intent = new Intent(context, MainActivity.class);
    // NEW_TASK is needed because context is the application context. CLEAR_TOP clears any
    // activities above an existing MainActivity in the task.
    realjump_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    realjump_intent.addCategory(Intent.CATEGORY_DEFAULT);
    realjump_intent.putExtra("com.cytavo.official.from.notification", true);
    realjump_intent.putExtra("LastPushMessageResponseBean", bean);

    if (!directStart) { // 不是通过通知事件点击启动 通知栏
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
      // replaced by the latest bean. setDefaults receives FLAG_ONE, which the platform reads as
      // DEFAULT_SOUND.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
          .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.cytavo.official.chat.R.mipmap.ic_dc_launcher))
          .setSmallIcon(com.cytavo.official.chat.R.mipmap.ic_dc_launcher)
          .setContentTitle(TextUtil.isEmpty(bean.getTitle()) ? context.getString(R.string.app_name)
              : bean.getTitle())
          .setContentText(bean.getContent()).setWhen(System.currentTimeMillis())
          .setDefaults(FLAG_ONE)
          .setContentIntent(
              PendingIntent.getActivity(context, 0, realjump_intent,
                  PendingIntent.FLAG_UPDATE_CURRENT));
      

      // Types 35 and 36 use the bundled cytavo_msg sound.
      if (bean.getType() == TYPE_SOUND_36 || bean.getType() == TYPE_SOUND_35) {
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + com.cytavo.official.chat.R.raw.cytavo_msg));
      }

      Notification notification = builder.build();
      // This assignment replaces any flags set by build with auto-cancel alone.
      notification.flags = Notification.FLAG_AUTO_CANCEL;
      // Every notification uses id 1, so the newest message replaces the previous one instead of
      // stacking.
      notificationManager.cancel(FLAG_ONE);
      notificationManager.notify(FLAG_ONE, notification);
    } else { // 通知事件中的直接 打开activity
      context.startActivity(realjump_intent);
    }


  }

  NotificationManager notificationManager;

  private void resetAndroidToken(ResetAndroidTokenRequestBean request) {
    // Returns without sending a request when the bean's _t is empty.
    if (TextUtils.isEmpty(request._t)) {
      return;
    }
    NetworkManager.getInstance(context).requestGet(ApiUrls.RESET_ANDROID_TOKEN,
        JsonUtil.toJson(request), null, new ResponseListener() {
          @Override
          public void onWait() {

          }

          @Override
          public void onResult2(String results) {

            BaseResponse response = JsonUtil.parseUser(results);
            Message msg = new Message();
            // A null response ends without a retry. A nonzero code schedules a retry while
            // retryCount is 0, 1 or 2.
            if (response == null) {
              return;
            }
            if (response.getCode() == 0) {
              Log.w(getPushName(), "resetAndroidToken success!");
            } else {
              LogUtil.logGeTui("setAndroidToken result:" + results);
              if (retryCount++ < RETRY_LIMIT) {
                msg.what = 0;
                msg.obj = results;
                retryHandler.sendMessage(msg);
              }
            }
          }

          @Override
          public void onStart2() {

          }

          @Override
          public void onError2(NetworkException e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Runs retries on the main looper and resends tokenRequest, which holds the latest id from
   * updateClientId, not necessarily the one that failed.
   */
  private Handler retryHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          resetAndroidToken(tokenRequest);
          break;
      }
    }
  };
}
