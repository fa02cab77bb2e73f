/*
 * Lets the user edit a title and a description, then sends both as JSON with a GET request through
 * NetworkManager. onCreate reads the starting values from intent extras, fills the two editors and
 * attaches a TextWatcher. The watcher enables the submit layout only at 10 or more characters,
 * turns line breaks into spaces and trims input beyond 100 characters. Network callbacks post
 * message codes to a Handler created with the activity, which shows or hides the LoadingDialog,
 * shows toasts or finishes the screen. onDestroy drops pending messages and closes the dialog.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ProfileCardInfo;
import com.cytavo.official.bean.ZdPersonalInfoEditorRequestBean;
import com.cytavo.official.bean.ZdPersonalInfoEditorResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class ZdMyInfoEditorActivity extends BaseCustomTitleActivity implements View.OnClickListener {
	/**
	 * Feeds remainingCount and EditTextHelper, but the 100 in afterTextChanged and updateCountText
	 * is a literal, so changing this value alone does not move those limits.
	 */
	private int MAX_LENGTH = 100;
	private EditText titleEdit, descriptionEdit, contentEdit;
	private TextView countText;
	private RelativeLayout completeLayout;
	private int selectionStart, selectionEnd;
	private int remainingCount = MAX_LENGTH;
	private int currentLength = 0;
	private int textLength;
	private String userTitle, description;
	private LoadingDialog loadingDialog;
	private ProfileCardInfo profileCardInfo;
	/**
	 * Message codes consumed by handler.handleMessage; only MSG_TOAST and MSG_SHOW_LOADING expect
	 * a String in obj.
	 */
	private final int MSG_FINISH = 2001;
	private final int MSG_TOAST = 2002;
	private final int MSG_SHOW_LOADING = 2003;
	private final int MSG_HIDE_LOADING = 2004;
	private static boolean sInitialized;
	private int pendingCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_edit_profile, "编辑资料");
		initViews();
		setupEditors();
	}

	private void initViews() {
		// Either extra may be missing; setupEditors uses TextUtils.isEmpty, so a null value just
		// leaves that editor empty.
		userTitle = getIntent().getStringExtra("userTitle");
		description = getIntent().getStringExtra("description");
		titleEdit = (EditText) findViewById(R.id.skills_detail);
		countText = (TextView) findViewById(R.id.count_tv);
		descriptionEdit = (EditText) findViewById(R.id.personalDetail);
		completeLayout = (RelativeLayout) this.findViewById(R.id.complete_layout);
		completeLayout.setOnClickListener(this);
	}

	private void setupEditors() {
		if (!TextUtils.isEmpty(userTitle)) {
			titleEdit.setText(userTitle);
			// Puts the cursor after the prefilled title so typing appends to it.
			titleEdit.setSelection(userTitle.length());
		}
		// With no starting description the submit layout keeps its state from the layout file and
		// the counter reads "0/100".
		if (TextUtils.isEmpty(description)) {
			updateCountText(0);
		} else {
			descriptionEdit.setText(description);
			updateCountText(description.length());
			completeLayout.setClickable(true);
			completeLayout.setEnabled(true);
			completeLayout.setBackgroundResource(R.drawable.editor_personal_message_button_bg);
		}
		descriptionEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textLength = s.length();
				// remainingCount is only recomputed while it is still positive, so once it reaches
				// 0 or below it stays there.
				if (remainingCount > 0) {
					remainingCount = MAX_LENGTH
							- descriptionEdit.getText().length();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Selection is read before the text is edited below, so the deletion targets the
				// characters just typed before the cursor.
				selectionStart = descriptionEdit.getSelectionStart();
				selectionEnd = descriptionEdit.getSelectionEnd();
				currentLength = s.length();
				// Same 10-character minimum that onClick enforces, so the button state and the
				// click check agree.
				if (s.length() < 10) {
					completeLayout.setClickable(false);
					completeLayout.setBackgroundResource(R.drawable.zd_me_editor_bg_gray);
					completeLayout.setEnabled(false);
				} else {
					completeLayout.setClickable(true);
					completeLayout.setEnabled(true);
					completeLayout.setBackgroundResource(R.drawable.editor_personal_message_button_bg);
				}
				// Line breaks are replaced by spaces
				for (int i = 0; i < s.toString().length(); i++) {
					// Swapping one character for one character keeps the length and indices, but
					// each replace re-enters this watcher before the loop continues.
					if (s.charAt(i) == '\n') {
						s.replace(i, i + 1, " ");
					}
				}
				// Deleting from s re-invokes this watcher, so an over-long paste is cut one
				// character before the cursor per pass until 100 remain; typing a 101st character
				// at the end gives delete(100, 101).
				if (s.length() > 100) {
					if (selectionStart >= 1) {
						s.delete(selectionStart - 1, selectionEnd);
						ToastFactory.showToast(mContext, "超过100字啦");
					}
				}
				// The counter shows the trimmed length, while the 100-character cap counts leading
				// and trailing spaces.
				updateCountText(s.toString().trim().length());
			}
		});
		EditTextHelper.setupEditTextWithCount(mContext, descriptionEdit, countText, MAX_LENGTH);
		EditTextHelper.setupEditText(mContext, titleEdit, null, 0);
	}

	private void updateCountText(int length) {
		// For example, length 37 gives "37/100".
		countText.setText(String.valueOf(length + "/" + 100));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.complete_layout) {
			// Checks the untrimmed text, so spaces count toward the 10-character minimum.
			if (descriptionEdit.getText().toString().length() < 10) {
				ToastFactory.showToast(mContext, "至少输入10位");
				return;
			}
			ZdPersonalInfoEditorRequestBean requestBean = new ZdPersonalInfoEditorRequestBean();
			requestBean.title = titleEdit.getText().toString();
			requestBean.description = descriptionEdit.getText().toString();
			submitInfo(requestBean);
		}
	}

	private void submitInfo(ZdPersonalInfoEditorRequestBean requestBean) {
		// The request bean is serialized with JsonUtil and sent as the parameter string of a GET
		// call.
		NetworkManager.getInstance(this).requestGet(ApiUrls.ZD_EDIT_PERSONAL_INFO,
				JsonUtil.toJson(requestBean), null,
				new ResponseListener() {
					@Override
					public void onStart2() {
						handler.obtainMessage(MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_submiting))
								.sendToTarget();
					}

					@Override
					public void onResult2(String resultStr) {
						ZdPersonalInfoEditorResponseBean data = JsonUtil
								.parseZdPersonalInfoEditor(resultStr);
						// An unparseable reply shows no toast and does not finish the screen.
						if (data == null) {
							return;
						}
						if (data.code == 0) {
							// MSG_FINISH ignores obj, so the server message passed here is never
							// shown.
							handler.obtainMessage(MSG_FINISH, data.data.data)
									.sendToTarget();
						} else {
							// A failure reply whose data.data is null throws here; the exception
							// is logged with CrashHandler instead of reaching the caller.
							try {
								handler.obtainMessage(MSG_TOAST, data.data.data)
										.sendToTarget();
							} catch (Exception e2) {
								CrashHandler.saveCrashLog(e2);
							}
						}
					}

					@Override
					public void onError2(NetworkException error) {
						handler.obtainMessage(MSG_TOAST,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_TOAST,
								getString(R.string.network_null))
								.sendToTarget();
					}
				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FINISH:
				finish();
				break;
			case MSG_TOAST:
				ToastFactory
						.getToast(mContext, (String) msg.obj)
						.show();
				break;
			case MSG_SHOW_LOADING:
				String tvMessage = (String) msg.obj;
				// The dialog is created lazily; MSG_HIDE_LOADING nulls it, so each later show
				// builds a new one.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(
							ZdMyInfoEditorActivity.this);
				}
				loadingDialog.setMessage(tvMessage);
				loadingDialog.show();
				break;
			case MSG_HIDE_LOADING:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.close();
					loadingDialog = null;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Clearing every queued message stops a late MSG_FINISH or dialog message from running
			// after the activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.close();
		}
	}
}
