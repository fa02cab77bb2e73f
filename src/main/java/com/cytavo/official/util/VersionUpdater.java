/*
 * Checks the server for a newer app version and leads the user to it. checkVersion posts a
 * request, and a successful response with code 0 and a non-empty download URL opens the update
 * dialog. The dialog's confirm button opens that URL with ACTION_VIEW, and when the update is
 * forced its cancel button closes the main activity. downloadApk is a separate path that downloads
 * in-app through DownloadProgressDialog, but only after getDownloadManagerStatus finds mounted
 * storage and an enabled downloads provider.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.cytavo.official.bean.VersionUpdateRequestBean;
import com.cytavo.official.bean.VersionUpdateResponseBean;
import com.cytavo.official.dialogs.VersionUpdateDialog;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.widget.ToastFactory;

/**
 * 版本更新工具类
 * <p>
 * <b>VersionUpdater</b> 版本更新工具类<br/>
 * </p>
 */
public class VersionUpdater {

	/**
	 * Results of getDownloadManagerStatus, which downloadApk maps to a download or to a toast.
	 */
	private static final int STATUS_UNKNOWN = -1;
	private static final int STATUS_AVAILABLE = 0;
	private static final int STATUS_NO_SDCARD = 1;
	private static final int STATUS_DOWNLOADER_DISABLED = 2;

	private Context context;

	public VersionUpdater(Context ctx) {
		this.context = ctx;
	}

	/**
	 * 弹出升级提示
	 * 
	 * @param downloadUrl
	 */
	private void showUpdateDialog(final String downloadUrl,
			String descriptions, final int isForcedUpdate) {

		final VersionUpdateDialog dialog = new VersionUpdateDialog(context);
		dialog.setTitleText("发现新的版本");
		dialog.setContentText(descriptions);
		// A forced update (value 1) cannot be closed with the back key or by touching outside the
		// dialog, so the user must pick one of the two buttons.
		if (isForcedUpdate == 1) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setOkButtonText("立即更新", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动浏览器，由用户下载
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setCancelButtonText("以后再说", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
				// Refusing a forced update closes the main activity. Any other context just sees
				// the dialog dismissed.
				if (context instanceof NewCytavoOfficialMainActivity && isForcedUpdate == 1 ) {
					((NewCytavoOfficialMainActivity)context).finish();
				}
			}
		});
		dialog.show();

	}

	/**
	 * 检查版本
	 * 
	 * @param mode
	 */
	public void checkVersion(final int mode) {
		RequestOptions options = new RequestOptions();
		// Suppresses the request layer's own toasts, so any message the user sees comes from
		// handleResponse.
		options.showToast = false;
		RequestManager.getInstance().postRequest(ApiUrls.VERSION_UPDATE,
				new VersionUpdateRequestBean(), VersionUpdateResponseBean.class,
				options, context, new HttpCallback() {
					@Override
					public void onSuccess(Object json) {
						handleResponse((VersionUpdateResponseBean) json);
					}

					public void handleResponse(VersionUpdateResponseBean responseBean) {
						int code = responseBean.code;
						// A response without data returns quietly in every mode, including the one
						// that would otherwise toast.
						if (responseBean.data == null) {
							return;
						}
						final String downloadUrl = responseBean.data.downloadUrl;
						String descriptions = responseBean.data.descp;
						int isForcedUpdate = responseBean.data.forceUpgrade;
						// Mode 1 is the quiet check and shows nothing when there is no update. Any
						// other mode tells the user the app is already up to date.
						if (mode == 1) {
							if (code == 0 && !TextUtil.isEmpty(downloadUrl)) {
								showUpdateDialog(downloadUrl, descriptions,
										isForcedUpdate);
							}
						} else {
							if (code == 0 && !TextUtil.isEmpty(downloadUrl)) {
								showUpdateDialog(downloadUrl, descriptions,
										isForcedUpdate);
							} else {
								ToastFactory.showToast(context, "当前为最新版本");
							}
						}
					}

					@Override
					public void onFailed(String errorMsg) {
						super.onFailed(errorMsg);
					}
				});
	}

	/**
	 * 下载安装包
	 * 
	 * @param downloadUrl
	 */
	public void downloadApk(String downloadUrl) {
		// Only STATUS_AVAILABLE starts a download, and each failure status shows its own toast.
		// STATUS_UNKNOWN shows nothing.
		int status = getDownloadManagerStatus();
		if (STATUS_AVAILABLE == status) {
			// 添加下载任务
			DownloadProgressDialog downDialog = new DownloadProgressDialog(
					context);
			downDialog.setTitleText("大街");
			downDialog.setContentText("正在下载...");
			try {
				downDialog.startDownload(downloadUrl);
			} catch (Exception e) {
				ToastFactory.showToast(context, "下载失败，请稍后重试");
			}
		} else if (STATUS_NO_SDCARD == status) {
			ToastFactory.showToast(context, "您的SD卡不可用");
		} else if (STATUS_DOWNLOADER_DISABLED == status) {
			ToastFactory.showToast(context, "您的下载管理器已经关闭，请先开启再下载更新");
		}
	}

	/**
	 * 下载管理器状态
	 * 
	 * @return
	 */
	public int getDownloadManagerStatus() {
		// PackageManager returns 0 (default) or 1 (enabled) when the downloads provider is usable,
		// and a higher disabled state otherwise. Storage is checked first, so unmounted storage
		// reports STATUS_NO_SDCARD whatever the provider state.
		int status = context.getPackageManager().getApplicationEnabledSetting(
				"com.android.providers.downloads");
		// 如果程序或者组件被禁用，那么返回一个非0值
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& (status == 0 || status == 1)) {
			return STATUS_AVAILABLE;
		} else if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return STATUS_NO_SDCARD;
		} else if (status != 0 && status != 1) {
			return STATUS_DOWNLOADER_DISABLED;
		}
		return STATUS_UNKNOWN;
	}
}
