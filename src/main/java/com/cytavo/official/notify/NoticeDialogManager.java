/*
 * Shows a reminder dialog asking the user to turn on notifications. It has two variants, chance
 * and commit, and each variant's last display time is stored separately in SharedPreferences under
 * its own key. Each show method sets currentKey first, then calls showNoticeDialog.
 * showNoticeDialog asks shouldShowDialog, which requires notifications to be off and more than a
 * week since that variant last appeared, and records the time once the dialog is shown. The
 * positive button opens the app's system settings page.
 */
package com.cytavo.official.notify;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.widget.CustomDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通知权限未开启时的提示框管理
 */
public class NoticeDialogManager {
    /**
     * The name of the AppOpsManager static field that isNotificationEnabled reads by reflection.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    public static final String CHANCE_DIALOG_KEY = "chanceNoticeDialog";
    public static final String COMMIT_DIALOG_KEY = "commitNoticeDialog";
    private Context context;
    /**
     * The preference key of the variant being shown. getLastShownTime and recordShownTime read it,
     * so one of the show methods must run before them.
     */
    private String currentKey;
    private SharedPreferences prefs;


    public NoticeDialogManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
    }

    private static final String CHECK_OP_METHOD = "checkOpNoThrow";

    /**
     * 检查通知权限是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // The answer defaults to enabled: any reflection failure caught below leaves it true, and
        // API levels below KITKAT also return true.
        Boolean isOpen = true;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context
                        .getSystemService(Context.APP_OPS_SERVICE);
                Class appOpsClazz = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow(op, uid, package) is called through reflection with the op code
                // read from the static field. Only MODE_ALLOWED counts as enabled, so any other
                // mode, such as MODE_IGNORED, gives false.
                Method checkOpNoThrowMethod = appOpsClazz.getMethod(CHECK_OP_METHOD,
                        int.class, int.class, String.class);
                Field opPostNotification = appOpsClazz.getDeclaredField(OP_POST_NOTIFICATION);
                int modeInt = (int) checkOpNoThrowMethod.invoke(appOpsManager,
                        (int) opPostNotification.get(Integer.class), uid, pkg);
                isOpen = (modeInt == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return isOpen;
        } else {
            return true;
        }
    }

    public void showChanceDialog() {
        currentKey = CHANCE_DIALOG_KEY;
        showNoticeDialog(R.string.notice_dialog_chance_title, R.string.notice_dialog_chance_msg);
    }

    public void showCommitDialog() {
        currentKey = COMMIT_DIALOG_KEY;
        showNoticeDialog(R.string.notice_dialog_commit_title, R.string.notice_dialog_commit_msg);
    }

    private void showNoticeDialog(int title, int msg) {
        // Nothing happens when shouldShowDialog says no. Any failure while building or showing the
        // dialog is saved through CrashHandler and not rethrown.
        if (shouldShowDialog()) {
            try {
                final CustomDialog dialog = new CustomDialog(context);
                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.setPositiveButton(R.string.notice_dialog_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openAppSettings(context);
                    }
                });
                dialog.setNegativeButton(R.string.notice_dialog_cancel, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButtonColor(context.getResources().getColor(R.color.blue));
                dialog.setPositiveButtonColor(context.getResources().getColor(R.color.blue));
                dialog.setPositiveButtonBold();
                dialog.show();
                // The time is recorded only after show returns, so a dialog that fails to show
                // does not start the week-long wait.
                recordShownTime();
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
        }
    }

    private boolean shouldShowDialog() {
        if (!isNotificationEnabled(context)) {// 如果未开启权限，则判断上次提示框显示的时间，时间间隔大于一周显示
            long lastTime = getLastShownTime();
            long now = System.currentTimeMillis();
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, within int range. If the variant was
            // never shown, lastTime is 0 and the dialog appears. If it was shown three days ago,
            // the gap is 259,200,000 ms, so it stays hidden.
            return (now - lastTime) > 7 * 24 * 60 * 60 * 1000;
        }
        return false;
    }

    /**
     * 进入app设置界面
     */
    public static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 9 the app details screen opens through a package: URI; the older branch
            // targets the settings app's InstalledAppDetails activity by class name. NEW_TASK lets
            // a non-activity context start it, and launch failures are printed and ignored.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void recordShownTime() {
        if (prefs == null)
            prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(currentKey, System.currentTimeMillis());
        editor.apply();
    }

    public long getLastShownTime() {
        if (prefs == null)
            prefs = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
        // Returns 0 when this variant was never shown, which makes the gap in shouldShowDialog
        // always exceed a week.
        return prefs.getLong(currentKey, 0);
    }
}
