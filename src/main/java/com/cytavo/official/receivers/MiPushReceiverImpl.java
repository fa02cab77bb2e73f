/*
 * Connects the base push receiver's start and stop hooks to the MiPush client, registering with
 * the fixed app id and key constants on start and unregistering on stop.
 */
package com.cytavo.official.receivers;

import android.content.Context;

public class MiPushReceiverImpl extends BasePushReceiver {

  private static final String MIPUSH_ID = "YOUR_MIPUSH_APP_ID";
  private static final String MIPUSH_KEY = "YOUR_MIPUSH_APP_KEY";

  public MiPushReceiverImpl(String processName) {
    super(processName);
  }

  @Override protected void startPush(Context context) {
    MiPushReceiver.startMipush(context,MIPUSH_ID,MIPUSH_KEY);
  }

  @Override protected void stopPush(Context context) {
    MiPushReceiver.stopMipush(context);
  }
}
