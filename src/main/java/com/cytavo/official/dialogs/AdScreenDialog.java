/*
 * Shows a full-image ad from a ScreenData bean, and a tap on it leads either to an in-app native
 * page or to the in-app web view. The image loads in the constructor, so the bean has to be
 * assigned before initViews runs. Taps on the image or the close icon are tracked through
 * MobclickAgent and end in dismiss. dismiss can post a ShowDialogEvent on the default EventBus
 * when the caller sets postEventOnDismiss. show does nothing when its Activity is already
 * finishing.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.a.ScreenAdManager;
import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.eventbus.ShowDialogEvent;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 弹出广告位的dialog
 */
public class AdScreenDialog extends BaseDialog {
	private RoundedImageView adImageView;
	private ImageView closeView;
	private GuangGaoResponseBean.ScreenData screenData;
	/**
	 * Set by the caller; when true, dismiss posts a ShowDialogEvent after the window closes.
	 */
	public boolean postEventOnDismiss;
	private Context context;

	public AdScreenDialog(Context context, @NonNull GuangGaoResponseBean.ScreenData screenData) {
		super(context, R.style.CustomDialogTransparent);
		setContentView(R.layout.dialog_app_first_coming);
		this.screenData = screenData;
		this.context = context;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		adImageView = (RoundedImageView) findViewById(R.id.image);
		closeView = (ImageView) findViewById(R.id.iv_close);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// The image is kept only in the disk cache and not in the loader's memory cache, and
		// EXACTLY scales it to the view's size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		imageLoader.displayImage(screenData.picUrl, adImageView, options);

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, context.getResources()
						.getString(R.string.AD_OFF));
				dismiss();
			}
		});

		adImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, context.getResources()
						.getString(R.string.AD_CLICKED));
				Uri uri = Uri.parse(screenData.redirectUrl);
				// A redirect whose host is NativePage carries its target in the query. For
				// example, pageId=12&id=7 gives pageId "12" and id "7". Pieces that do not split
				// into exactly one key and one value, such as "flag" or "a=b=c", are skipped.
				if (uri.getHost().equals("NativePage")) {
					String query = uri.getQuery().trim();
					String[] queryParts = query.split("&");
					String id = "";
					String pageId = "";
					for (String part : queryParts) {
						String[] keyAndValue = part.split("=");
						if (keyAndValue.length == 2) {

							if (keyAndValue[0].equals("pageId")) {
								pageId = keyAndValue[1];
							}
							if (keyAndValue[0].equals("id")) {
								id = keyAndValue[1];
							}
						}
					}

					// A missing or non-numeric pageId leaves targetPageId at 0, while the raw
					// string still goes to trackAdClick.
					int targetPageId = 0;
					try {
						targetPageId = Integer.parseInt(pageId);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Here "this" is the click listener, not the dialog.
					AppUtils.openNativePage(
							context,
							6,
							targetPageId, this);
					AppUtils.trackAdClick(context, false, pageId, id);
				} else {

					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", screenData.redirectUrl);
					intent.putExtra("hasShareBtn", true);
					context.startActivity(intent);
				}
				// Both branches record the ad as seen before closing.
				ScreenAdManager.getInstance().recordScreenAdSeen(context);
				dismiss();
			}
		});

	}

	@Override
	public void show() {
		try {
			// Showing a dialog on a finishing Activity fails, so nothing is shown or recorded in
			// that case; any exception from show is printed and swallowed.
			if (context instanceof Activity) {
				if (!((Activity) context).isFinishing()) {
					super.show();
					ScreenAdManager.getInstance().recordScreenAdClosed(context);
					ScreenAdManager.getInstance().clearScreenAdState(context);
				}
			} else {
				super.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			if (postEventOnDismiss){
				ShowDialogEvent event = new ShowDialogEvent();
				EventBus.getDefault().post(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
