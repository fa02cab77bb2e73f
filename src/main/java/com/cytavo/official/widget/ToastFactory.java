/*
 * Builds short Android toasts and stops the two show methods from stacking them. showToast and
 * showCustomToast show a toast only while the static isShow flag is true. They then clear the flag
 * and post a delayed message, and the handler sets the flag back after 2000 ms. Toasts requested
 * inside that window are built but dropped, not queued. getToast only builds a toast, falling back
 * to the application instance for a null context, and leaves showing it to the caller.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

/**
 * Toast生成工厂,负责显示toast，同时防止连续多次触发重复显示toast
 * 
 */
public class ToastFactory {
	private static final String TAG = "ToastFactory";

	private static final int SHORT_DELAY = 2000; // 2 seconds

	private static boolean isShow = true;

	private static Context mContext;

	private static Toast mToast;

	/**
	 * The no-argument Handler binds to the looper of the thread that initialises this class, so
	 * that thread must have a looper. The message's what value is ignored; any delivery reopens
	 * the window.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isShow = true;
			super.handleMessage(msg);
		}

	};

	public static Toast getToast(Context context, String content) {
		Context mcontext = context;
		if (context == null) {
			mcontext = CytavoApp.getInstance();
		}
		mToast = Toast.makeText(mcontext, content, Toast.LENGTH_SHORT);
		return mToast;
	}

	/**
	 * 显示toast提示信息
	 * 
	 * @param context
	 *            上下文，为null时不显示
	 * @param content
	 *            toast的显示内容
	 */
	public static void showToast(Context context, String content) {
		// A null context or empty content returns without showing anything, and does not start the
		// 2000 ms window.
		if (context != null && !TextUtils.isEmpty(content)) {
			mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			if (isShow) {
				mToast.show();
				isShow = false;
				mHandler.sendEmptyMessageDelayed(1, SHORT_DELAY);
			}
		}

	}

	public static void showCustomToast(Context context, String content) {
		if (context == null) {
			return;
		}

		mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);

		// The cast relies on the platform's default toast view being a LinearLayout; the icon goes
		// in at index 0 so it sits above the text.
		LinearLayout toastView = (LinearLayout) mToast.getView();
		ImageView imageCodeProject = new ImageView(context);
		imageCodeProject.setImageResource(R.drawable.icon_lvduigou);
		imageCodeProject.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 6.0F));
		toastView.addView(imageCodeProject, 0);

		if (isShow) {
			mToast.show();
			isShow = false;
			mHandler.sendEmptyMessageDelayed(1, SHORT_DELAY);
		}

	}

}
