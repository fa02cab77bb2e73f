/*
 * Lets the user edit a company introduction and hands the trimmed text back to the caller as the
 * activity result. The starting text arrives in an intent extra under POSITION_INTRO_KEY, and the
 * result goes back under the same key. An input filter caps the text at maxLength characters, and
 * a counter under the field shows the current length against that cap. The save button on the
 * title bar returns RESULT_OK with the text. Back compares the current text with the starting text
 * and asks before discarding a change.
 */
package com.cytavo.official.chat.authentication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.widget.CommonTitleView;

/**
 * 公司介绍编辑界面
 */
public class CompanyIntroActivity extends BaseTitleActivity {

	/**
	 * The same key is read for the incoming intro in initViews and written for the outgoing result
	 * in onRightClick, so the caller uses one key both ways.
	 */
	public static final String POSITION_INTRO_KEY = "INTENT_KEY_POSITION_INTRO";

	/**
	 * Used both by the LengthFilter and by the "count / max" counter, so the two always agree.
	 */
	private final int maxLength = 1500;
	private final int warnLength = 10;

	private EditText introEdit;
	private TextView countTip;

	private InputMethodManager inputMethodManager;

	/**
	 * Null when the caller sent no intro extra; onBackPressed handles that case separately from an
	 * empty string.
	 */
	private String originalIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.djb_layout_company_intro);

		titleView.initWhiteTitle(this, "公司介绍", "保存");
		titleView.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
			@Override
			public void onLeftClick(View v) {
				super.onLeftClick(v);
				onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				String introTemp = introEdit.getText().toString().trim();
				// Hides the soft keyboard before the activity finishes.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							introEdit.getApplicationWindowToken(), 0);
				}
				Intent intent = new Intent();
				intent.putExtra(POSITION_INTRO_KEY, introTemp);
				// The caller receives RESULT_OK plus the trimmed text; leaving any other way sets
				// no result.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		// initViews must run first, because the watcher it attaches uses introEdit and countTip.
		// The starting setText happens before the watcher exists, so initViews sets the counter
		// itself.
		initViews();
		addTextWatcher();
	}

	private void initViews() {

		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		originalIntro = getIntent().getStringExtra(POSITION_INTRO_KEY);

		introEdit = (EditText) findViewById(R.id.et_position_intro);
		introEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(
				maxLength)});
		countTip = (TextView) findViewById(R.id.tv_count_tip);
		introEdit.setText(originalIntro);
		// The clamp mirrors the filter: a 1600-character starting intro shows "1500 / 1500",
		// because only 1500 characters stay in the field.
		int count = originalIntro == null ? 0 : originalIntro.length();
		if(count > maxLength){
			count = maxLength;
		}
		if (originalIntro != null) {
			// the length filter may have shortened the text
			introEdit.setSelection(introEdit.getText().length());
		}
		// An empty starting intro shows "0 / 1500".
		countTip.setText(count + " / " + maxLength);
	}

	private void addTextWatcher() {
		introEdit.addTextChangedListener(new TextWatcher() {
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
				// Runs after every edit. For example, typing the 12th character updates the
				// counter to "12 / 1500".
				int count = s.length();
				if(count > maxLength){
					count = maxLength;
				}
				countTip.setText(count + " / " + maxLength);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// With no starting intro, any non-blank text counts as unsaved. Otherwise both sides are
		// trimmed before comparing, so a starting "abc " and an edited "abc" leave without a
		// prompt.
		if (originalIntro == null) {
			if (introEdit.getText().toString().trim().length() > 0) {
				showUnsavedDialog();
			} else {
				super.onBackPressed();
			}
		} else {
			if (originalIntro.trim()
					.equals(introEdit.getText().toString().trim())) {
				super.onBackPressed();
			} else {
				showUnsavedDialog();
			}
		}
	}

	/**
	 * "继续编辑" only dismisses the dialog and keeps the editor open. "取消" dismisses it and finishes
	 * without setResult, so the edit is dropped. Any exception while building or showing the
	 * dialog is printed and saved through CrashHandler.
	 */
	private void showUnsavedDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("编辑的内容尚未保存，是否继续编辑？");
			dialog.setPositiveButton("继续编辑", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

}
