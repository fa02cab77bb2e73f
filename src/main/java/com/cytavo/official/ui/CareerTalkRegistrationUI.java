/*
 * Registers a mobile number for one career talk schedule, whose id comes from the launching
 * intent. The field is pre-filled with the stored current user's mobile. The "done" button checks
 * the number and sends it as JSON through NetworkManager. Each network callback only posts a
 * message code to RegistrationHandler, which shows toasts, sends a refresh broadcast on success
 * and closes the screen on success or failure.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class CareerTalkRegistrationUI extends BaseCustomTitleActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Intent key for the schedule id; when it is absent the id is 0.
	 */
	public static final String EXTRA_SCHOOL_ID = "school_id";

	private EditText mobileEdit;

	private LoadingDialog loadingDialog;

	private int scheduleId;

	/**
	 * Message codes for RegistrationHandler. They only need to differ from one another.
	 */
	private static final int MSG_SHOW_LOADING = 19001;

	private static final int MSG_REGISTER_SUCCESS = 19002;

	private static final int MSG_REGISTER_FAIL = 19003;

	private static final int MSG_HIDE_LOADING = 19004;

	private static final int MSG_NETWORK_ERROR = 999999;

	private static final int MSG_NETWORK_NULL = 888888;

	/**
	 * Built during construction, so it uses the Looper of the thread that creates the activity.
	 * Network callbacks reach the UI only through its messages.
	 */
	private RegistrationHandler handler = new RegistrationHandler();

	private Context activityContext;

	DatabaseManager accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_career_talk_registration,
				getString(R.string.career_talk_registration_title));
		activityContext = this;
		scheduleId = getIntent().getIntExtra(EXTRA_SCHOOL_ID, 0);
		initViews();
	}

	private void initViews() {
		mobileEdit = (EditText) findViewById(R.id.career_talk_registration_edit);
		mobileEdit.addTextChangedListener(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.dlg_msg_registering));
		loadingDialog.setCanceledOnTouchOutside(false);

		addDefine.setVisibility(View.VISIBLE);
		addDefine.setText(R.string.over);
		addDefine.setOnClickListener(this);
		accountManager = new DatabaseManager(activityContext);

		// Reads the mobile of the current user from the local database. If it is non-empty, it is
		// placed in the field with the cursor moved to the end.
		String mobile = accountManager.getUserDao().getCurrentUser().getMobile();
		if (!TextUtil.isEmpty(mobile)) {
			mobileEdit.setText(mobile);
			CharSequence text = mobileEdit.getText();
			// EditText text is an Editable, which is Spannable, so this cast holds.
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		updateState();
	}

	@Override
	public void onClick(View v) {
		// Only the "done" button is handled. An empty number shows tip3. Otherwise the number is
		// submitted only when TextUtil.verifyPhone accepts it.
		if (v.getId() == R.id.addDefine) {
			String mobile = mobileEdit.getText().toString();
			if (TextUtil.isEmpty(mobile)) {
				ToastFactory.getToast(
						activityContext,
						getString(R.string.career_talk_registration_tip3))
						.show();
			} else if (TextUtil.verifyPhone(activityContext, mobile)) {
				submitRegistration(mobile);
			}
		}
	}

	private void submitRegistration(String mobileNumber) {
		// Every registration sends the schedule id, invite type 2 and the entered number as the
		// request body.
		RequestData data = new RequestData();
		data.scheduleId = scheduleId;
		data.inviteType = 2;
		data.mobileNumber = mobileNumber;
		NetworkManager.getInstance(this).requestSimple(ApiUrls.CAREER_TALK_REGISTRATION,
				JsonUtil.toJson(data), new ResponseListener() {

					@Override
					public void onStart2() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String json) {
						LogUtil.logInfo("json", "registration  " + json);
						// A parsed response code of 0 counts as success, and any other code counts
						// as failure.
						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							handler.sendEmptyMessage(MSG_REGISTER_SUCCESS);
						} else {
							handler.sendEmptyMessage(MSG_REGISTER_FAIL);
						}

					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onError2(NetworkException networkException) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onComplete() {
						// The completion callback posts MSG_NETWORK_NULL, whose case shows the
						// network_null toast.
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}
				});
	}

	void reset() {
	}

	private void updateState() {

	}

	class RegistrationHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				// Skips the loading dialog when the activity is already finishing.
				if (!CareerTalkRegistrationUI.this.isFinishing())
					showLoadingDialog();
				break;
			case MSG_REGISTER_SUCCESS:
				ToastFactory.getToast(
						activityContext,
						getString(R.string.career_talk_registration_success))
						.show();
				// 刷新未读主菜单
				Intent refreshUnreadCount = new Intent();
				refreshUnreadCount
						.setAction("com.cytavo.campus.refresh.notifications.bubbles");
				sendBroadcast(refreshUnreadCount);

				// On success the slide animation is set before finish(); the failure case calls
				// finish() first. Both cases close the screen.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			case MSG_REGISTER_FAIL:
				ToastFactory
						.getToast(activityContext,
								getString(R.string.career_talk_registration_fail))
						.show();
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(activityContext,
						getString(R.string.network_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				closeLoadingDialog();
				ToastFactory.getToast(activityContext,
						getString(R.string.network_error)).show();
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		super.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Calls updateState, then uses text size 18 for an empty field and 20 once a number is
		// typed.
		LogUtil.logInfo("afterTextChanged", s.toString() + " 1");
		updateState();
		if (TextUtil.isEmpty(s.toString())) {
			mobileEdit.setTextSize(18);
		} else {
			mobileEdit.setTextSize(20);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending messages, so no toast, broadcast or finish() runs after the activity
		// is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Plain holder for four string properties with getters and setters.
	 */
	public static class ContactInfo {
		private String remark;
		private String company;

		private String position;

		private String address;

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

	}

	/**
	 * Body of the registration request, turned into JSON by JsonUtil.toJson in submitRegistration.
	 */
	class RequestData extends BaseRequest {
		int scheduleId;

		int inviteType;

		String mobileNumber;
	}

}
