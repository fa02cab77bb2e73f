/*
 * Shows four membership and privilege-point prompts. Each is a CustomDialog on the given Activity
 * with fixed text and one or two buttons, whose clicks go to caller-supplied DialogButtonListener
 * callbacks. The helper holds no state beyond its eager singleton instance. Each method first
 * skips a null or finishing Activity. Any exception while building or showing the dialog is
 * printed and saved through CrashHandler instead of propagating.
 */
package com.cytavo.official.chat.candidate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.log.CrashHandler;

import java.lang.ref.WeakReference;

/**
 * vip相关的dialog
 */
public class VipDialogHelper {

    /**
     * The instance is created when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static VipDialogHelper instance = new VipDialogHelper();

    private VipDialogHelper() {
    }

    public static VipDialogHelper getInstance() {
        return instance;
    }

    public void showVipRequiredDialog(final Activity activity, final DialogButtonListener negativeListener, final DialogButtonListener positiveListener) {
        try {
            WeakReference<Activity> activityWrf = new WeakReference<Activity>(activity);
            Activity ac = activityWrf.get();
            // Returns without a dialog when the activity is null or already finishing, since
            // showing a window on a finishing activity can fail.
            if (ac == null || ac.isFinishing()) {
                return;
            }
            final CustomDialog dialog = new CustomDialog(
                    activity);
            dialog.setTitle("贵公司尚未开通企业付费会员");
            dialog.setMessage("无法查看该人才联系方式");
            dialog.setPositiveButton("立即开通",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Listeners run at click time, outside this try block, so they must be
                            // non-null. Each listener receives the dialog so it can act on it,
                            // such as closing it.
                            positiveListener.onButtonClick(dialog, v);
                        }
                    });
            dialog.setNegativeButton("取消",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            negativeListener.onButtonClick(dialog, v);
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    public void showVipOpenedDialog(final Activity activity, final DialogButtonListener listener) {
        try {
            WeakReference<Activity> activityWrf = new WeakReference<Activity>(activity);
            Activity ac = activityWrf.get();
            if (ac == null || ac.isFinishing()) {
                return;
            }
            final CustomDialog dialog = new CustomDialog(
                    activity);
            dialog.setTitle("贵公司已开通了企业付费会员");
            dialog.setMessage("请联系超管或致电：400-000-0000\n" + "分配特权点数");
            dialog.setPositiveButton("知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onButtonClick(dialog, v);
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    public void showPointsConsumeDialog(final Activity activity, int points, final DialogButtonListener negativeListener, final DialogButtonListener positiveListener) {
        try {
            WeakReference<Activity> activityWrf = new WeakReference<Activity>(activity);
            Activity ac = activityWrf.get();
            if (ac == null || ac.isFinishing()) {
                return;
            }

            final CustomDialog dialog = new CustomDialog(
                    activity);
            SpannableString spanString = new SpannableString("本次获取会消耗1个特权点数");
            // Indexes 7 to 8 colour only the "1" in the title; this is fixed text, not taken from
            // points.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setTitle(spanString);
            spanString = new SpannableString("剩余特权点数" + points + "点");
            // The message has six characters before the number, so the span runs from 6 to
            // length-1 and covers just the digits. For example, points 25 gives a 9-character
            // string, and indexes 6 to 7 ("25") are coloured while the final 点 stays plain.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")), 6, spanString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setMessage(spanString);
            dialog.setPositiveButton("确定",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            positiveListener.onButtonClick(dialog, v);
                        }
                    });
            dialog.setNegativeButton("暂不获取 ",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            negativeListener.onButtonClick(dialog, v);
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    public void showNoPointsDialog(final Activity activity, final DialogButtonListener listener) {
        try {
            WeakReference<Activity> activityWrf = new WeakReference<Activity>(activity);
            Activity ac = activityWrf.get();
            if (ac == null || ac.isFinishing()) {
                return;
            }

            final CustomDialog dialog = new CustomDialog(
                    activity);
            // The zero in the title is fixed text; this method checks no count itself, so callers
            // decide when it applies.
            dialog.setTitle("您当前特权点数为0");
            dialog.setMessage("请联系超管分配特权点数");
            dialog.setPositiveButton("知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onButtonClick(dialog, v);
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Button callback that receives the dialog that owns the button and the clicked view.
     */
    public interface DialogButtonListener {
        void onButtonClick(Dialog dialog, View v);
    }
}
