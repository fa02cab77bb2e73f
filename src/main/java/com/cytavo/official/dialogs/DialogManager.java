/*
 * Decides which blocking account dialog to show from the user info cached by UserInfoStore. The
 * last identity, frozen and audit-fail dialogs are kept in static fields so that a new one
 * replaces the old. checkProfileAndResume refreshes that cache from the server. When the request
 * finishes, it clears the tracked dialogs and runs showPendingDialog on whatever info is then
 * stored. showPendingDialog shows at most one dialog per call, chosen by the user's identity and a
 * fixed priority.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.CheckProfileAndResumeMergedRequestBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.chat.dialog.common.CommonDialog;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ResumeActivity;

import java.util.Calendar;

public class DialogManager {

	/**
	 * Last shown instances, kept so that a repeat call or dismissAllDialogs can close them.
	 */
	private static CommonDialog idVerifyDialog;
	private static CommonDialog accountFrozenDialog;
	private static ResumeAuditFailDialog resumeAuditFailDialog;

	/**
	 * 更新用户资料
	 */
	public static void checkProfileAndResume(final Context context) {
		RequestOptions options = new RequestOptions();
		options.showToast = false;

		CheckProfileAndResumeMergedRequestBean req = new CheckProfileAndResumeMergedRequestBean();
		// The current user id must be a numeric string, because Integer.parseInt throws otherwise.
		req.uid = Integer.parseInt(CytavoApp.getCurrentUserId());
		req.sid = 0;

		RequestManager.getInstance().postRequest(ApiUrls.CHECK_PROFILE_AND_RESUME, req,
				CheckProfileAndResumeMergedResponseBean.class, options, context,
				new HttpCallback() {
					@Override
					public void onSuccess(Object rspBean) {
						handleResponse((CheckProfileAndResumeMergedResponseBean) rspBean);
					}

					public void handleResponse(
							CheckProfileAndResumeMergedResponseBean data) {
						// Only a code of 0 with a non-null payload updates the cache; any other
						// response keeps the old info.
						if (data == null || data.data == null) {
							return;
						}

						if (data.code == 0) {
							UserInfoStore.saveUserInfo(context, data.data);
						}
					}

					@Override
					public void onFinish() {
						// Clearing first means a dialog chosen from stale info is replaced by one
						// chosen from the current stored info.
						dismissAllDialogs();
						showPendingDialog(context);
					}
				});
	}

	/**
	 * 显示需要弹出的弹框
	 */
	public static void showPendingDialog(Context context) {
		// A finishing Activity cannot show dialogs, so the call returns; a context that is not an
		// Activity is not checked.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		SimpleUserInfo info = UserInfoStore.loadUserInfo(context);
		if (info == null) {
			return;
		}
		// Students are checked only for HR complaints. The teacher identity is checked in this
		// order: frozen account, failed resume audit, incomplete resume, unverified phone.
		if (CytavoApp.getInstance().isStudentIdentity() && info.hrComplaint) {
			showIdVerifyDialog(context);
			return;
		}

		if (CytavoApp.getInstance().isTeacherIdentity()) {
			if (info.userComplaint) {
				showAccountFrozenDialog(context);
				return;
			}
			// 简历审核失败
			if (info.isNoPass == 1) {
				showResumeAuditFailDialog(context);
				return;
			}
			if (info.hasCompleted == 0) {
				long showTime = AppPreferences.getInstance(context)
						.getResumeUnCompleteDialogShow();
				Calendar currentCal = Calendar.getInstance();
				Calendar showCalendar = Calendar.getInstance();
				showCalendar.setTimeInMillis(showTime);
				// 以上次弹出当天的 23:59:59 为界，过了才再次弹出
				showCalendar.set(Calendar.HOUR_OF_DAY, 23);

				showCalendar.set(Calendar.MINUTE, 59);
				showCalendar.set(Calendar.SECOND, 59);
				// Example: a dialog last shown at 10:00 gives a cutoff of 23:59:59 that same day.
				// A call later that day falls through, while a call at 08:00 the next day shows
				// the dialog and stores the new time. When the cutoff has not passed, the phone
				// check below still runs.
				if (currentCal.compareTo(showCalendar) > 0) {
					showResumeStatusDialog(context);
					AppPreferences.getInstance(context)
							.setResumeUnCompleteDialogShow(
									currentCal.getTimeInMillis());
					return;
				}
			}

			if (info.isPhoneIntercept == 1) {
				showMobileUnverifyDialog(context);
				return;
			}
		}
	}

	/**
	 * 简历审核失败对话框
	 */
	public static void showResumeAuditFailDialog(Context context) {
		// Closes an earlier instance that is still showing, so repeat calls do not stack copies.
		// The new instance cannot be cancelled, and its close icon is hidden.
		if (resumeAuditFailDialog != null && resumeAuditFailDialog.isShowing()) {
			resumeAuditFailDialog.dismiss();
		}
		resumeAuditFailDialog = new ResumeAuditFailDialog(context);
		resumeAuditFailDialog.setCanceledOnTouchOutside(false);
		resumeAuditFailDialog.setCancelable(false);
		resumeAuditFailDialog.setCloseVisible(false);
		resumeAuditFailDialog.show();
	}

	/**
	 * 显示简历未完成的弹窗
	 */
	public static void showResumeStatusDialog(final Context context) {
		// Reads resumeStatus from the stored info again rather than taking it from the caller.
		final ResumeStatusDialog dialog = new ResumeStatusDialog(context);
		SimpleUserInfo info = UserInfoStore.loadUserInfo(context);
		dialog.setResumeStatus(info.resumeStatus);
		dialog.setGoResumeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ResumeActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 移动手机未验证弹窗
	 */
	public static void showMobileUnverifyDialog(Context context) {
		try {
			MobileUnVerifyDialog.VerifyActionListener listener = new MobileUnVerifyDialog.VerifyActionListener() {

				@Override
				public void onVerified(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onApply(Dialog dialog) {
					dialog.dismiss();
				}
			};

			MobileUnVerifyDialog unVerifyDlg = new MobileUnVerifyDialog(context);
			// Mode 2 is passed as it stands, and both listener callbacks only dismiss.
			unVerifyDlg.setMode(2);
			unVerifyDlg.setListener(listener);
			unVerifyDlg.setCanceledOnTouchOutside(false);
			unVerifyDlg.setCancelable(false);
			unVerifyDlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 身份验证
	 */
	public static void showIdVerifyDialog(Context context) {
		if (idVerifyDialog != null && idVerifyDialog.isShowing()) {
			idVerifyDialog.dismiss();
		}
		idVerifyDialog = new IdVerifyDialog(context);
		idVerifyDialog.setCanceledOnTouchOutside(false);
		idVerifyDialog.setCancelable(false);
		idVerifyDialog.setCloseVisible(false);
		idVerifyDialog.show();
	}

	/**
	 * 账号被冻结
	 */
	public static void showAccountFrozenDialog(Context context) {
		if (accountFrozenDialog != null && accountFrozenDialog.isShowing()) {
			accountFrozenDialog.dismiss();
		}
		accountFrozenDialog = new AccountFrozenDialog(context);
		accountFrozenDialog.setCanceledOnTouchOutside(false);
		accountFrozenDialog.setCancelable(false);
		accountFrozenDialog.setCloseVisible(false);
		accountFrozenDialog.show();
	}

	/**
	 * Only the identity and frozen dialogs are closed; the audit-fail dialog is left as it is.
	 */
	public static void dismissAllDialogs() {
		if (idVerifyDialog != null) {
			idVerifyDialog.dismiss();
		}
		if (accountFrozenDialog != null) {
			accountFrozenDialog.dismiss();
		}
	}
}
