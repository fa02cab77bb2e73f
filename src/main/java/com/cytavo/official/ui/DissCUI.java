/*
 * Lets the user submit a titled feedback message, with an anonymous option, for the corpId passed
 * in the launching intent. submitFeedback validates the inputs and posts them as JSON through
 * NetworkManager, with this activity as the ResponseListener. Each listener callback only sends a
 * message to the handler, which shows or hides the loading dialog, shows a toast and, after a
 * server reply, closes the screen. The content field is prefilled from feedback stored in
 * AppPreferences, and pressing back asks for confirmation before leaving.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DissCUI extends BaseCustomTitleActivity implements TextWatcher, View.OnClickListener, ResponseListener {

	static final String TAG_CLASS_NAME = "com.cytavo.official.ui.DissCUI";

	/**
	 * Stored feedback equal to this string is treated as no draft and is cleared in onCreate.
	 */
	private String serialNumber;

	// UI
	private CheckBox anonymousCheck;
	private Button submitButton;
	private EditText titleEdit;
	private EditText contentEdit;

	private LoadingDialog loadingDialog;

	private Context context;

	private AppPreferences userConfig;

	/** 输入键盘 */
	private InputMethodManager inputMethodManager;

	/**
	 * Message codes for the handler; the network callbacks post these instead of touching views
	 * directly.
	 */
	private static final int MSG_SHOW_LOADING = 0X01;

	private static final int MSG_HIDE_LOADING = 0X02;

	private static final int MSG_SUBMIT_SUCCESS = 0X03;

	private static final int MSG_SUBMIT_FAILED = 0X04;

	private static final int MSG_NETWORK_ERROR = 0X05;

	private static final int MSG_EMPTY_RESPONSE = 0X06;

	/**
	 * Read from the launching intent with a default of 0. It is narrowed to int when sent, so
	 * values beyond the int range wrap.
	 */
	private long corpId;

	private Handler handler = new Handler() {
		// The loading dialog is created on first show and reused afterwards. Both reply outcomes
		// hide the keyboard, show a toast and finish, while network-error and empty-response only
		// show a toast and leave the form open.
		public void handleMessage(Message msg) {

			switch (msg.what)
			{
			case MSG_SHOW_LOADING:
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog((Activity) context);
					loadingDialog.setMessage(context.getString(R.string.feedback_commit));
					loadingDialog.show();
				} else {
					loadingDialog.show();
				}
				break;

			case MSG_HIDE_LOADING:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case MSG_SUBMIT_SUCCESS:
				inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
						0);
				ToastFactory.getToast(context, getString(R.string.dis_success)).show();

				finish();
				break;
			case MSG_SUBMIT_FAILED:
				inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
						0);
				ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
				finish();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context, getString(R.string.network_error)).show();
				break;
			case MSG_EMPTY_RESPONSE:
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
				break;
			default:
				break;
			}

			super.handleMessage(msg);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.discussback, getString(R.string.dis_back));

		anonymousCheck = (CheckBox) findViewById(R.id.cb_anonymous);
		findViewById(R.id.submit_bt).setOnClickListener(this);

		titleEdit = (EditText) findViewById(R.id.layout_feedback_title);
		contentEdit = (EditText) findViewById(R.id.layout_feedback_content);
		contentEdit.addTextChangedListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		serialNumber = getString(R.string.app_serial_number);

		userConfig = AppPreferences.getInstance(this);

		String userFeedback = userConfig.getFeedback();
		// A stored value equal to the serial number counts as no draft, so the field starts empty
		// and the stored value is reset.
		if (serialNumber.equals(userFeedback)) {
			userFeedback = "";
			userConfig.setFeedback("");
		}

		contentEdit.setText(userFeedback);

		Intent intent = getIntent();
		corpId = intent.getLongExtra("corpId", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.submit_bt:
			submitFeedback();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; the activity finishes only if the user confirms in the
		// dialog.
		showGiveUpDialog();
	}

	private void showGiveUpDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage(R.string.gaveup);
			dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {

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

	private void submitFeedback() {
		String title = titleEdit.getText().toString();
		if (TextUtil.isEmpty(title)) {
			ToastFactory.getToast(context, getString(R.string.dis_title)).show();
			return;
		}
		String content = contentEdit.getText().toString();
		int length = content.length();
		// Content must be 10 to 500 characters inclusive, so 9 characters are rejected and 500 are
		// accepted.
		if (length < 10 || length > 500) {
			ToastFactory.getToast(context, getString(R.string.dis_content_length)).show();
			return;
		}
		ReqFeedback feedback = new ReqFeedback();
		feedback.corpId = (int) corpId;
		feedback.title = title;
		feedback.content = content;
		// A checked box sends "0" and an unchecked box sends "1".
		feedback.anonymous = anonymousCheck.isChecked() ? "0" : "1";
		feedback.categoryID = "0";
		feedback.tagId = "0";
		NetworkManager.getInstance(context).requestSimple(ApiUrls.FEEDBACK_API_HOST + ApiUrls.SUBMIT_DISCUSS,
				JsonUtil.toJson(feedback), this);
	}

	class ReqFeedback extends BaseRequest {
		String title;

		String content;

		String anonymous;
		String tagId;
		String categoryID;
		int corpId;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onResult2(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String errorCode = json.getString("code");

			// Only a code of "0" counts as success. Any other code also closes the screen, but
			// with the failure toast.
			if (!TextUtil.isEmpty(errorCode) && errorCode.equals("0")) {
				handler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
			} else {
				handler.sendEmptyMessage(MSG_SUBMIT_FAILED);
			}
		} catch (JSONException e) {
			// A reply that is not JSON or lacks a code is only logged; no message is sent, so the
			// screen stays open.
			CrashHandler.saveCrashLog(e);
		}
	}

	@Override
	public void onStart2() {
		handler.sendEmptyMessage(MSG_SHOW_LOADING);
	}

	@Override
	public void onWait() {
		handler.sendEmptyMessage(MSG_HIDE_LOADING);
	}

	@Override
	public void onError2(NetworkException e) {
		handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
	}

	@Override
	public void onComplete() {
		handler.obtainMessage(MSG_EMPTY_RESPONSE).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are removed so none runs against the finished activity, and a dialog
		// still showing is dismissed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
