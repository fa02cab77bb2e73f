/*
 * Shows the notification switches, loads their state from the server when opened, and saves the
 * whole set again after any switch is toggled. The network callbacks never touch views directly;
 * each posts a message to PushHandler instead. On the main thread the handler shows or hides the
 * shared loading dialog and copies a successful fetch or save onto the switches and into
 * AppPreferences. On failure it toasts and resets the switches from AppPreferences, which
 * therefore holds the last state the server confirmed.
 */
package com.cytavo.official.chat.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.PushRequestBeen;
import com.cytavo.official.bean.PushResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;

import java.lang.ref.WeakReference;

/**
 * 提醒设置
 */
public class PushNotificationActivity extends BaseTitleActivity implements
		View.OnClickListener, SlipButton.OnChangedListener, SlipButton.OnClickListener {

	private final static String TAG = "PushNotificationActivity";

	public SlipButton applyButton;// 接受简历投放
	public SlipButton schoolButton;
	public SlipButton inviteButton;// 职位应聘
	public SlipButton nightPushButton;

	public SlipButton privateMessageButton;// 私信
	public SlipButton companyNewButton;// 公司动态
	public SlipButton jobStrategyButton;// 求职攻略
	public SlipButton newChanceButton;
	public SlipButton zdPushButton;

	private CytavoApp app;

	private AppPreferences settings;

	/**
	 * Created with the activity but holds it only weakly, so messages still queued after the
	 * activity is gone are dropped rather than keeping it alive.
	 */
	private final PushHandler handler = new PushHandler(this);

	/**
	 * Message codes dispatched in PushHandler.handleMessage; each network callback posts one of
	 * these instead of updating views itself.
	 */
	private static final int MSG_SHOW_LOADING = 2004;
	private static final int MSG_HIDE_LOADING = 2007;
	private static final int MSG_ERROR = 2008;
	private static final int MSG_PUSH_OK = 2009;
	private static final int MSG_SETTINGS_OK = 2010;

	/**
	 * Static, so one dialog reference is shared by every instance; MSG_SHOW_LOADING creates a
	 * dialog only while this is null, and onDestroy closes and clears it.
	 */
	private static LoadingDialog loadingDialog;

	/**
	 * Session tag read in initViews; onCreate calls initViews before loadSettings, so it is
	 * already set when fetchSettings receives it.
	 */
	private String token;

	/**
	 * Created by the first collectRequest and reused for every later save, so applyRequest reads
	 * the values from the most recent toggle.
	 */
	private PushRequestBeen requestBean;
	/**
	 * Filled by a successful fetch just before MSG_PUSH_OK is posted; applyResponse reads it and
	 * so depends on that order.
	 */
	private PushResponseBean responseBean;

	private static Context activeContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = AppPreferences.getInstance(this);
		setContentLayout(R.layout.layout_push_notification);
		titleView.initWhiteTitle(this, "提醒设置");
		app = (CytavoApp) this.getApplication();
		// Kept in a static field until onDestroy sets it back to null.
		activeContext = this;
		// Order matters: initViews finds the switches and reads the token, bindListeners needs
		// those switches, and loadSettings sends the token.
		initViews();
		bindListeners();
		loadSettings();
	}

	private void loadSettings() {
		fetchSettings(this.token);
	}

	private void initViews() {
		applyButton = (SlipButton) this.findViewById(R.id.send_bt);
		schoolButton = (SlipButton) this.findViewById(R.id.school_bt);
		inviteButton = (SlipButton) this.findViewById(R.id.position_bt);
		companyNewButton = (SlipButton) this
				.findViewById(R.id.company_new_bt);
		jobStrategyButton = (SlipButton) this
				.findViewById(R.id.job_strategy_bt);
		privateMessageButton = (SlipButton) this.findViewById(R.id.msg_bt);
		newChanceButton = (SlipButton) this.findViewById(R.id.news_btn);
		nightPushButton = (SlipButton) this.findViewById(R.id.night_push_bt);
		zdPushButton = (SlipButton) findViewById(R.id.zd_btn);
		token = app.getSessionTag();

	}

	private void bindListeners() {

		// The numbers identify each switch to the listener, but OnChanged and OnClicked ignore
		// them and send all six bound switches, so any toggle saves the full set. The invite
		// switch has both a click and a change listener, and either one triggers the same save.
		inviteButton.SetOnClickedListener(1, this);
		inviteButton.SetOnChangedListener(1, this);

		applyButton.SetOnChangedListener(2, this);
		privateMessageButton.SetOnChangedListener(5, this);
		newChanceButton.SetOnChangedListener(4, this);
		nightPushButton.SetOnChangedListener(7, this);
		zdPushButton.SetOnChangedListener(8, this);

	}

	/**
	 * Copies the current state of the six bound switches into requestBean, creating it on first
	 * use; every field is overwritten each time, so nothing from an earlier toggle survives.
	 */
	private void collectRequest() {
		if (requestBean == null) {
			requestBean = new PushRequestBeen();
		}

		requestBean.setInvite(inviteButton.NowChoose);
		requestBean.setApply(applyButton.NowChoose);
		requestBean.setPrivateMessage(privateMessageButton.NowChoose);
		requestBean.setNewChance(newChanceButton.NowChoose);
		requestBean.setNightNotDisturb(nightPushButton.NowChoose);
		requestBean.zdPush = zdPushButton.NowChoose;

	}

	/**
	 * 同步sharePrppe的设置
	 */
	public void syncButtonsFromPrefs() {

		// Resets each switch to the value last stored in AppPreferences, which undoes a toggle
		// whose save failed; invalidate forces the redraw.
		inviteButton.setChecked(settings.isPositionEnabled());
		inviteButton.invalidate();

		applyButton.setChecked(settings.isCareer());
		applyButton.invalidate();

		privateMessageButton.setChecked(settings.isMsg());
		privateMessageButton.invalidate();

		newChanceButton.setChecked(settings.isNewsTips());
		newChanceButton.invalidate();

		nightPushButton.setChecked(settings.isNightTips());
		nightPushButton.invalidate();

		zdPushButton.setChecked(settings.isZhidaChecked());
		zdPushButton.invalidate();
	}

	/**
	 * 获取提醒设置
	 * 
	 * @param token
	 */
	private void fetchSettings(String token) {
		/* 发送请求 */

		BaseRequest req = new BaseRequest();

		// A plain BaseRequest carrying no setting values is serialized as the query, asking only
		// for the stored settings.
		NetworkManager.getInstance(PushNotificationActivity.this).requestGet(
				ApiUrls.GET_PUSH_SETTING, JsonUtil.toJson(req), null, new ResponseListener() {

					@Override
					public void onStart2() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								PushNotificationActivity.this
										.getString(R.string.dlg_msg_loading))
								.sendToTarget();
					}

					@Override
					public void onResult2(String result) {
						BaseResponse rsp = JsonUtil.parseHttpResponse(result);
						int code = rsp.getCode();
						String msg = rsp.getMsg();
						// Code 0 marks success: the same text is parsed again as push settings and
						// stored in responseBean before MSG_PUSH_OK is posted, so the handler
						// finds it filled.
						if (code == 0) {
							responseBean = JsonUtil.parsePush(result);
							handler.obtainMessage(MSG_PUSH_OK, msg)
									.sendToTarget();
						} else {
							// Sent without text, unlike the save path, which passes the server
							// message on to the toast.
							handler.sendEmptyMessage(MSG_ERROR);
						}
					}

					@Override
					public void onError2(NetworkException e) {
						handler.obtainMessage(MSG_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
					// Posts the network_null toast, which the handler treats like any other error
					// by resetting the switches from AppPreferences.
					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_ERROR,
								getString(R.string.network_null))
								.sendToTarget();
					}
					
				});

	}

	/**
	 * 保存提醒设置
	 * 
	 * @param request
	 */

	private void savePushSettings(PushRequestBeen request) {
		// Sends the full request built by collectRequest. The switches and preferences are
		// confirmed or reverted only when the reply arrives, through MSG_SETTINGS_OK or MSG_ERROR.
		NetworkManager.getInstance(PushNotificationActivity.this).requestGet(
				ApiUrls.SAVE_PUSH_SETTING, JsonUtil.toJson(request), null,
				new ResponseListener() {
					@Override
					public void onStart2() {
						handler.obtainMessage(MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_loading))
								.sendToTarget();
					}

					@Override
					public void onResult2(String result) {
						BaseResponse rsp = JsonUtil.parseHttpResponse(result);
						int code = rsp.getCode();
						String msg = rsp.getMsg();
						if (code == 0) {
							handler.obtainMessage(MSG_SETTINGS_OK, msg)
									.sendToTarget();
						} else {
							// The server's own message becomes the toast, and the handler then
							// puts the switches back to the stored values.
							handler.obtainMessage(MSG_ERROR, msg)
									.sendToTarget();
						}
					}

					@Override
					public void onError2(NetworkException e) {
						handler.obtainMessage(MSG_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_ERROR,
								getString(R.string.network_null))
								.sendToTarget();
					}
				});

	}

	/**
	 * Runs on MSG_PUSH_OK. Each of the six server flags sets its switch and the matching
	 * preference to the same value, so AppPreferences mirrors the server after a fetch.
	 */
	private void applyResponse() {

		if (responseBean.isInviteSet()) {
			inviteButton.setChecked(true);
			settings.setPositionEnabled(true);
		} else {
			inviteButton.setChecked(false);
			settings.setPositionEnabled(false);
		}
		inviteButton.invalidate();

		if (responseBean.isApplySet()) {
			applyButton.setChecked(true);
			settings.setCareer(true);
		} else {
			applyButton.setChecked(false);
			settings.setCareer(false);
		}
		applyButton.invalidate();

		if (responseBean.isPrivateSet()) {
			privateMessageButton.setChecked(true);
			settings.setMsg(true);
		} else {
			privateMessageButton.setChecked(false);
			settings.setMsg(false);
		}
		privateMessageButton.invalidate();

		if (responseBean.isNewChance()) {
			newChanceButton.setChecked(true);
			settings.setNewsTips(true);
		} else {
			newChanceButton.setChecked(false);
			settings.setNewsTips(false);
		}
		newChanceButton.invalidate();

		if (responseBean.isNightNotDisturb()) {
			nightPushButton.setChecked(true);
			settings.setNightTips(true);
		} else {
			nightPushButton.setChecked(false);
			settings.setNightTips(false);
		}
		nightPushButton.invalidate();

		if (responseBean.zdPush) {
			zdPushButton.setChecked(true);
			settings.setZhidaChecked(true);
		} else {
			zdPushButton.setChecked(false);
			settings.setZhidaChecked(false);
		}
		zdPushButton.invalidate();

	}

	/**
	 * Runs on MSG_SETTINGS_OK, turning the saved request into the confirmed state. Only 1 means
	 * on: for example, invite 1 checks the invite switch and enables the position preference,
	 * while 0 or any other value turns both off.
	 */
	private void applyRequest() {

		if (requestBean.getInvite() == 1) {
			inviteButton.setChecked(true);
			settings.setPositionEnabled(true);
		} else {
			inviteButton.setChecked(false);
			settings.setPositionEnabled(false);
		}
		inviteButton.invalidate();

		if (requestBean.getApply() == 1) {
			applyButton.setChecked(true);
			settings.setCareer(true);
		} else {
			applyButton.setChecked(false);
			settings.setCareer(false);
		}
		applyButton.invalidate();

		if (requestBean.getPrivateMessage() == 1) {
			privateMessageButton.setChecked(true);
			settings.setMsg(true);
		} else {
			privateMessageButton.setChecked(false);
			settings.setMsg(false);
		}
		privateMessageButton.invalidate();

		if (requestBean.getNewChance() == 1) {
			newChanceButton.setChecked(true);
			settings.setNewsTips(true);
		} else {
			newChanceButton.setChecked(false);
			settings.setNewsTips(false);
		}
		newChanceButton.invalidate();

		if (requestBean.getNightNotDisturb() == 1) {
			nightPushButton.setChecked(true);
			settings.setNightTips(true);
		} else {
			nightPushButton.setChecked(false);
			settings.setNightTips(false);
		}
		nightPushButton.invalidate();

		if (requestBean.zdPush == 1) {
			zdPushButton.setChecked(true);
			settings.setZhidaChecked(true);
		} else {
			zdPushButton.setChecked(false);
			settings.setZhidaChecked(false);
		}
		zdPushButton.invalidate();

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Any switch change saves all switches at once; whichSlip and parm2 are not read.
	 */
	@Override
	public void OnChanged(int whichSlip, int parm2) {
		collectRequest();
		savePushSettings(requestBean);
	}

	@Override
	public void OnClicked(int whichSlip, int parm2) {
		collectRequest();
		savePushSettings(requestBean);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued loading, result and error messages so none of them runs after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		// The dialog is static, so it is closed and nulled here; otherwise MSG_SHOW_LOADING in the
		// next instance would see a non-null reference and show nothing.
		if (loadingDialog != null) {
			loadingDialog.close();
			loadingDialog = null;
		}
		activeContext = null;
	}

	/**
	 * Static so it keeps no implicit reference to the activity; every UI update from the network
	 * callbacks passes through here.
	 */
	private static class PushHandler extends Handler {

		private final WeakReference<PushNotificationActivity> activityRef;

		public PushHandler(PushNotificationActivity activity) {
			activityRef = new WeakReference<PushNotificationActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PushNotificationActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			String message;
			switch (msg.what) {
			case MSG_SHOW_LOADING:

				message = (String) msg.obj;
				// A second show request while a dialog exists keeps the existing dialog and its
				// message.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
					loadingDialog.setMessage(message);
					loadingDialog.show();
				}
				break;

			case MSG_HIDE_LOADING:

				/* 隐藏dialog */
				if (loadingDialog != null) {
					// Closes and forgets the dialog so that the next request creates a fresh one.
					if (loadingDialog.isShowing()) {
						loadingDialog.close();
						loadingDialog = null;
					}
				}
				break;

			case MSG_ERROR:
				message = (String) msg.obj;
				Toast toast = ToastFactory.getToast(activity, message);
				toast.show();
				// A failed fetch or save leaves the toggled switch out of step with the server, so
				// all switches are reset from AppPreferences, which holds the last confirmed
				// state.
				activity.syncButtonsFromPrefs();
				break;

			case MSG_PUSH_OK:

				activity.applyResponse();
				break;

			case MSG_SETTINGS_OK:

				activity.applyRequest();
				break;

			}
			super.handleMessage(msg);
		}

	}

}
