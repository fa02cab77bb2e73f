/*
 * Image popup that appears only once its picture has loaded. showAfterCompleted loads pic with
 * Universal Image Loader and calls show on completion; mCallShow records that a show was requested
 * and is cleared if loading fails or is cancelled. Tapping the image marks the invite warning
 * seen, opens WebViewActivity with url and a share button, then dismisses; the close icon only
 * dismisses. show and dismiss are guarded against a finishing Activity and log failures through
 * CrashHandler.
 */
package com.cytavo.business.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.log.CrashHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AuthenticationDialog extends Dialog {
	private ImageView iv_content;
	private String pic;
	private String url;
	private ImageView iv_close;
	/**
	 * True from the moment a show is requested until loading fails or is cancelled; callers read
	 * it through isCallShow.
	 */
	public boolean mCallShow;

	public AuthenticationDialog(Context context, String pic, String url) {
		this(context, R.style.CustomDialogTransparent, pic, url);

	}

	public AuthenticationDialog(Context context) {
		this(context, R.style.CustomDialogTransparent, "", "");

	}

	public AuthenticationDialog(Context context, int theme, String pic, String url) {
		super(context, theme);
		setContentView(R.layout.dialog_app_authentication);
		setCancelable(true);
		this.pic = pic;
		this.url = url;
		initViews(context);

	}

	private void initViews(final Context context) {
		iv_content = (ImageView) findViewById(R.id.backgroudimage);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The warning is marked seen before the web page opens, so it counts as seen even
				// if the activity start fails.
				InviteNewPopManager.getInstance().markInviteWarnSeen(context);
				Intent it = new Intent(context, WebViewActivity.class);
				it.putExtra("url", url);
				it.putExtra("hasShareBtn", true);
				context.startActivity(it);
				dismiss();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}

	/**
	 * Set before the asynchronous load starts, so isCallShow reports true while the image is still
	 * loading.
	 */
	public void showAfterCompleted() {
		mCallShow = true;
		ImageLoader mImageLoader = ImageLoader.getInstance();
		// Cached in memory and on disk, scaled exactly to the view's size.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		mImageLoader.displayImage(pic, iv_content, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load clears the flag, so callers can tell no popup will appear.
				mCallShow = false;
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Goes through the guarded show below; if the Activity is finishing, nothing
				// appears but mCallShow stays true.
				show();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mCallShow = false;
			}
		});
	}

	public boolean isCallShow() {
		return mCallShow;
	}

	/**
	 * Lets a caller clear or set the flag by hand, for example after handling the popup.
	 */
	public void setIsCallShow(boolean mCallShow) {
		this.mCallShow = mCallShow;
	}

	@Override
	public void show() {
		if (getContext() instanceof Activity) {
			if (!((Activity) getContext()).isFinishing()) {
				super.show();
			}
		} else {
			try {
				super.show();
			} catch (Exception e) {
				// Non-Activity show failures are logged, not rethrown.
				CrashHandler.saveCrashLog(e);
			}
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}
}
