/*
 * Reads and writes a few user values through PreferenceHelper using the application instance and
 * fixed keys: uid, global identity, avatar and one icon address. Each getter casts the stored
 * value to the type its setter writes and supplies its own default. clearAll hands the given
 * context to PreferenceHelper.clear.
 */
package com.cytavo.official.chat.widget;

import android.content.Context;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.util.PreferenceHelper;

public class DcSp {
  public static void clearAll(Context context) {
    // Only this method takes a caller's context; every other method uses CytavoApp.getInstance().
    PreferenceHelper.clear(context);
  }

  public static int getUid() {
    // Returns 0 when no uid is stored. The Integer cast needs sp_uid to hold an Integer, as setUid
    // writes.
    return ((Integer) PreferenceHelper.getValue(CytavoApp.getInstance(), "sp_uid", Integer.valueOf
        (0))).intValue();
  }

  public static void setUid(int uid) {
    PreferenceHelper.putValue(CytavoApp.getInstance(), "sp_uid", Integer.valueOf(uid));
  }

  public static int getGlobalIdentity() {
    // The default identity is 1, not 0, so a missing value is read as 1.
    return ((Integer) PreferenceHelper.getValue(CytavoApp.getInstance(), "sp_global_identity",
        Integer.valueOf(1))).intValue();
  }

  public static void setGlobalIdentity(int globalIdentity) {
    PreferenceHelper.putValue(CytavoApp.getInstance(), "sp_global_identity", Integer.valueOf
        (globalIdentity));
  }

  public static String getAvatar() {
    // Returns an empty string, not null, when no avatar is stored, as long as the stored value is
    // a String.
    return (String) PreferenceHelper.getValue(CytavoApp.getInstance(), "sp_avatar", "");
  }

  public static void setAvatar(String avatar) {
    PreferenceHelper.putValue(CytavoApp.getInstance(), "sp_avatar", avatar);
  }

  /** Stores the icon address of the flash-interview bottom button. */
  public static void setBtnSplashIcon(String icon) {
    // There is no getter for this key in this class.
    PreferenceHelper.putValue(CytavoApp.getInstance(), "sp_btn_splash_icon", icon);
  }
}
