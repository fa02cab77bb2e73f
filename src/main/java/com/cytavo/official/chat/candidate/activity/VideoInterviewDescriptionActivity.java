/*
 * Edits a text passed in as the "data" extra and returns it as the "data" result with RESULT_OK
 * when the addDefine button, labelled save, is pressed. A counter beside the field shows the
 * current length over 140 and updates after every change. Back press compares the field with the
 * starting text and, if they differ, asks whether to drop or save the edit.
 */
package com.cytavo.official.chat.candidate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.widget.CustomDialog;

public class VideoInterviewDescriptionActivity extends
		BaseCustomTitleActivity {
	private EditText descriptionEdit;
	private TextView countText;
	private String originalText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_activity_video_interview_description, "面试说明");
		initViews();
		bindListeners();
	}

	private void initViews() {
		originalText = getIntent().getStringExtra("data");
		// Normalising null to "" keeps the length() calls and the back-press equals check from
		// failing; with no extra, an untouched empty field exits without a prompt.
		if (originalText == null) {
			originalText = "";
		}
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setText("保存");
		descriptionEdit = (EditText) findViewById(R.id.et_desc);
		countText = (TextView) findViewById(R.id.tv_count);
		descriptionEdit.setText(originalText);
		countText.setText(originalText.length() + "/140");
		// Puts the cursor after the prefilled text.
		descriptionEdit.setSelection(originalText.length());
	}

	private void bindListeners() {
		addDefine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("data", descriptionEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		descriptionEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing "abc" into an empty field shows 3/140; the count is only displayed, not
				// enforced here.
				countText.setText(s.length() + "/140");
			}
		});
	}

	private void showExitDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("编辑的内容尚未保存，是否保存？");
			dialog.setPositiveButton(R.string.picker_view_btn_drop,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Finishing without setResult leaves the caller with the default
							// RESULT_CANCELED.
							finish();
						}
					});
			dialog.setNegativeButton(R.string.picker_view_btn_save, false,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Reuses the save button's own handler, so both save paths return the
							// same result.
							addDefine.performClick();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Any difference, even added whitespace, triggers the dialog.
		if (descriptionEdit.getText().toString().equals(originalText)) {
			super.onBackPressed();
		} else {
			showExitDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
