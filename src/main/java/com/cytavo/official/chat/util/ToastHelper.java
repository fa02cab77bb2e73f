/*
 * Shows short toasts, at most one per 2000 ms. showToast shows a toast, sets canShow to false and
 * posts a delayed message that resets it, so toasts requested during that window are created but
 * never shown or queued. makeToast falls back to the application context and returns an unshown
 * toast without touching the throttle.
 */
package com.cytavo.official.chat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;

public class ToastHelper {

    private static Toast toast;

    private static final String TAG = "ToastFactory";
    private static final int DURATION_MS = 2000;


    private static Context appContext ;

    private static boolean canShow = true;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * the reset runs on that thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastHelper.canShow = true;
            super.handleMessage(msg);
        }

    };

    public static Toast makeToast(Context context,String str){

        if (context == null) {
            context = CytavoApp.getInstance();
        }
        toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);

        return toast;
    }

    /**
     * 显示土司
     * @param context
     * @param str
     */
    public static void showToast(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        // A toast requested while canShow is false is simply dropped. Only the stored reference is
        // replaced.
        if (canShow) {

            toast.show();
            ToastHelper.canShow = false;
            handler.sendEmptyMessageDelayed(1, ToastHelper.DURATION_MS);
        }
    }


}
