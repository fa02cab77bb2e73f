/*
 * Settings menu screen: each row opens another screen or runs an action. The push and account rows
 * pick their target by whether the current user has the teacher identity. The version row shows
 * the installed version name and checks for updates on tap, and a long press on it toasts the
 * current user id. Logging out needs confirmation in a dialog; confirming logs out through
 * AccountLogoutHelper and resets the stored tab index to 0.
 */
package com.cytavo.official.chat.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.AccountLogoutHelper;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.VersionUpdater;
import com.cytavo.official.widget.CustomDialog;

/**
 * 设置UI
 */
public class SetActivity extends BaseTitleActivity implements View.OnClickListener {

	private AppPreferences settings;
	private Context context;
	private RelativeLayout accountLayout;// 账号设置布局
	private RelativeLayout pushLayout;// 提醒设置布局
	private RelativeLayout versionLayout;// 版本更新布局
	private RelativeLayout aboutLayout;// 关于布局
	private RelativeLayout feedbackLayout;// 反馈布局
	private Button logoutButton;// 退出登录
	private VersionUpdater versionChecker;
	private TextView versionText;// 版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_set);
		titleView.initWhiteTitle(this, "设置");

		// Stored so that the listeners and dialog below can use the activity as their Context.
		context = this;

		initViews();
		initData();
		versionChecker = new VersionUpdater(context);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_set_push:// 提醒设置
			Intent pushIntent = new Intent();
			// Teachers get PushNotificationActivity and every other identity gets
			// PushAlertActivity; the account row below splits the same way.
			if (CytavoApp.getInstance().isTeacherIdentity()) {
				pushIntent.setClass(context, PushNotificationActivity.class);
			} else {
				pushIntent.setClass(context, PushAlertActivity.class);
			}
			startActivity(pushIntent);
			break;
		case R.id.layout_set_account:// 账号设置
			Intent accountIntent = new Intent();
			if(CytavoApp.getInstance().isTeacherIdentity()){
				accountIntent.setClass(context, AccountManageUI.class);
			}else{
				accountIntent.setClass(context, ErChangePhoneActivity.class);
			}
			startActivity(accountIntent);
			break;
		case R.id.layout_about_version:// 版本号
			versionChecker.checkVersion(2);
			break;
		case R.id.layout_set_about:// 关于我们
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(context, AboutUI.class);
			startActivity(aboutIntent);
			break;
		case R.id.layout_set_feedback:// 意见与反馈
			Intent intent = new Intent();
			intent.setClass(context, ChatActivity.class);
			// Opens a chat screen with fixed uid, sidType and sidSUbType extras, so feedback
			// always goes to one preset conversation.
			intent.putExtra("uid", 34639424);
			intent.putExtra("sidType", 1);
			intent.putExtra("sidSUbType", 1001);
			context.startActivity(intent);
			break;
		case R.id.set_out_bt:// 退出登录
			showLogoutDialog();
			break;

		}
	}

	private void initViews() {
		versionLayout = (RelativeLayout) findViewById(R.id.layout_about_version);
		versionLayout.setOnClickListener(this);
		
			versionLayout.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					Toast.makeText(context, CytavoApp.getCurrentUserId(), Toast.LENGTH_SHORT).show();
					// Returning false leaves the long press unhandled, so the view may also treat
					// the release as a click and run the version check.
					return false;
				}
			});

		pushLayout = (RelativeLayout) findViewById(R.id.layout_set_push);
		pushLayout.setOnClickListener(this);

		accountLayout = (RelativeLayout) findViewById(R.id.layout_set_account);
		accountLayout.setOnClickListener(this);

		aboutLayout = (RelativeLayout) findViewById(R.id.layout_set_about);
		aboutLayout.setOnClickListener(this);

		feedbackLayout = (RelativeLayout) findViewById(R.id.layout_set_feedback);
		feedbackLayout.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.about_version_text);

		logoutButton = (Button) findViewById(R.id.set_out_bt);
		logoutButton.setOnClickListener(this);

	}

	private void initData() {

		settings = AppPreferences.getInstance(context);

		String version = AppUtils.getVersionName(this);
		// A null or empty version leaves the layout's default text in place.
		if (!TextUtils.isEmpty(version)) {
			versionText.setText(version);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 退出确认
	 */
	private void showLogoutDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(this.context);
			dialog.setTitle(R.string.more_logout_title);
			dialog.setMessage(R.string.exit_login_dialog_message);
			// The confirm label sits on the negative button and the cancel label on the positive
			// one; only the negative button logs out.
			dialog.setNegativeButton(R.string.exit_dialog_ok_btn, false,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Dismissed before logging out; afterwards the stored tab index is set
							// back to 0.
							dialog.dismiss();
							clearLogin();
							settings.setTabhostIndex(0);
						}
					});

			dialog.setPositiveButton(R.string.exit_dialog_cancel_btn,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void clearLogin() {
		AccountLogoutHelper.logout(context, true);
	}

}
