/*
 * Dialog that shows one image loaded from picUrl through Universal Image Loader, cached in memory
 * and on disk and scaled exactly to the view, with a close icon that dismisses it. show skips
 * Activities that are finishing and, for other contexts, logs exceptions via CrashHandler instead
 * of throwing. When nextDialog is true, dismiss posts a ShowDialogEvent on the default EventBus so
 * another subscriber can show the next dialog.
 */
package com.cytavo.business.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.ShowDialogEvent;
import com.cytavo.official.log.CrashHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

/**
 * 展示广告图片的对话框
 */
public class PayGuangGaoDialog extends Dialog {

	private Context context;
	private ImageView image;
	private ImageView iv_close;
	private String picUrl;
	/**
	 * Set by the caller before dismissal; read only in dismiss.
	 */
	public boolean nextDialog;

	public PayGuangGaoDialog(Context context, String picUrl) {
		this(context, R.style.CustomDialogTransparent, picUrl);
	}

	public PayGuangGaoDialog(Context context) {
		this(context, R.style.CustomDialogTransparent, "");
	}

	public PayGuangGaoDialog(Context context, int theme, String picUrl) {
		super(context, theme);
		setContentView(R.layout.dialog_app_payguanggao);
		this.context = context;

		setCancelable(true);

		this.picUrl = picUrl;

		initViews();
	}

	private void initViews() {
		image = (ImageView) findViewById(R.id.iv_encode);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		imageLoader.displayImage(picUrl, image, options);

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		if (getContext() instanceof Activity) {
			// Showing over a finishing Activity is skipped silently.
			if (!((Activity) getContext()).isFinishing()) {
				super.show();
			}
		} else {
			try {
				super.show();
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// The event is posted only after super.dismiss returns without an exception; any
			// exception is logged and no event is sent.
			if (nextDialog) {
				ShowDialogEvent event = new ShowDialogEvent();
				EventBus.getDefault().post(event);
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}
}
