/*
 * Feedback entry screen that keeps unsent text as a draft in AppPreferences between visits.
 * onCreate loads the draft into the edit field and wires the title-bar button to submitFeedback.
 * The ResponseListener callbacks only post codes to a Handler, and handleMessage does the UI work:
 * showing or hiding the loading dialog, showing toasts, and clearing or saving the draft before
 * finishing. Back press saves the current text as the draft, and onDestroy drops queued messages
 * and dismisses the dialog.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class FeedbackUI extends BaseCustomTitleActivity implements
		TextWatcher, View.OnClickListener, ResponseListener {
	/**
	 * Handler message codes, each matched by one case in handleMessage.
	 */
	private static final int MSG_SHOW_LOADING = 1;

	private static final int MSG_HIDE_LOADING = 2;

	private static final int MSG_SUCCESS = 3;

	private static final int MSG_FAILED = 4;

	private static final int MSG_NETWORK_ERROR = 5;

	private static final int MSG_NULL_DATA = 6;

	static final String EXTRA_CLASS_NAME = "com.cytavo.official.ui.FeedbackUI";

	private Context context;

	private EditText contentEditText;

	private Button submitButton;

	private InputMethodManager inputMethodManager;

	private LoadingDialog loadingDialog;

	private User user;

	/**
	 * App serial number string; a stored draft equal to it is treated as no draft.
	 */
	private String serialNumber;

	/**
	 * Preference store that keeps the draft text between visits.
	 */
	private AppPreferences draftStore;

	/**
	 * Created on the main thread, so posting to it moves listener callbacks onto the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				// The dialog is built lazily on first use and reused after that.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog((Activity) context);
				}
				loadingDialog.setMessage(context
						.getString(R.string.feedback_commit));
				loadingDialog.show();
				break;

			case MSG_HIDE_LOADING:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;

			// Success hides the keyboard, shows a toast, clears the stored draft and closes the
			// screen.
			case MSG_SUCCESS:
				inputMethodManager.hideSoftInputFromWindow(
						contentEditText.getWindowToken(), 0);
				Toast.makeText(context, R.string.feedback_msg_success,
						Toast.LENGTH_SHORT).show();
				// The cast picks the String overload of setFeedback.
				draftStore.setFeedback((String) null);
				finish();
				break;

			// Failure keeps the typed text as the draft for the next visit.
			case MSG_FAILED:
				inputMethodManager.hideSoftInputFromWindow(
						contentEditText.getWindowToken(), 0);
				Toast.makeText(context, R.string.feedback_msg_failed,
						Toast.LENGTH_SHORT).show();

				saveDraftAndFinish();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_NULL_DATA:
				ToastFactory.getToast(context, getString(R.string.network_null))
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_feedback, getString(R.string.more_advice_feedback));
		// The title-bar save button is restyled and acts as the submit button through onClick.
		title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);
		ll_title_btn_save.setOnClickListener(this);

		contentEditText = (EditText) findViewById(R.id.layout_feedback_content);
		contentEditText.addTextChangedListener(this);

		user = new DatabaseManager(context).getUserDao().getUser();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		serialNumber = getString(R.string.app_serial_number);

		draftStore = AppPreferences.getInstance(this);
		String draft = draftStore.getFeedback();
		// A draft equal to the serial number string is cleared from the store and not shown.
		if (serialNumber.equals(draft)) {
			draft = "";
			draftStore.setFeedback("");
		}
		contentEditText.setText(draft);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_btn_save:
			submitFeedback();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back saves the typed text as the draft instead of discarding it.
		saveDraftAndFinish();
	}

	private void saveDraftAndFinish() {
		draftStore.setFeedback(contentEditText.getText().toString());
		finish();
	}

	/**
	 * The listener callbacks map to handler codes: onStart2 shows the dialog, onWait hides it,
	 * onError2 shows the network toast and onComplete shows the empty-data toast.
	 */
	@Override
	public void onStart2() {
		handler.sendEmptyMessage(MSG_SHOW_LOADING);
	}

	@Override
	public void onResult2(String response) {

	}

	@Override
	public void onError2(NetworkException ex) {
		handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
	}

	@Override
	public void onWait() {
		handler.sendEmptyMessage(MSG_HIDE_LOADING);
	}

	@Override
	public void onComplete() {
		handler.obtainMessage(MSG_NULL_DATA).sendToTarget();
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private void submitFeedback() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler!=null) {
			// Removes all queued messages so the handler does not touch views or finish after
			// destroy.
			handler.removeCallbacksAndMessages(null);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
