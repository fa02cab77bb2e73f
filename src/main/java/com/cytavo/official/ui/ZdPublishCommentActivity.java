/*
 * Publishes a comment of 10 to 100 characters by POSTing it as questionContent to ZD_ASK_QUESTION
 * through RequestManager. A TextWatcher trims input beyond maxLength and keeps the "n / 100"
 * counter current. Pressing the keyboard's Go action runs the same trim, submits when the length
 * is at least 10, and then hides the keyboard. The HttpCallback shows a toast for each outcome and
 * finishes the screen only on a confirmed success. onFinish closes the loading dialog opened by
 * submitQuestion.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.widget.ToastFactory;

/**
 * 发表评论页面
 * 
 */
public class ZdPublishCommentActivity extends BaseCustomTitleActivity {

	private EditText questionEdit;
	private TextView countText;
	/**
	 * One limit shared by the input setup, the truncation in both listeners and the counter text.
	 */
	private int maxLength = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zd_publish_comment_activity, "发表评论");
		initViews();
		bindTextWatcher();
	}

	private void initViews() {
		findViewById(R.id.left_iv).setVisibility(View.GONE);
		findViewById(R.id.basetext).setVisibility(View.VISIBLE);
		// Shows the title bar's "发布" text in place of the hidden left icon.
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setText("发布");
		countText = (TextView) findViewById(R.id.tv_words);
		questionEdit = (EditText) findViewById(R.id.et_question);
		EditTextHelper.setupEditText(mContext, questionEdit, null, maxLength);
	}

	private void bindTextWatcher() {
		questionEdit.setOnEditorActionListener(editorActionListener);
		questionEdit.addTextChangedListener(new TextWatcher() {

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
				// setText re-enters this watcher; on the second pass the length is within the
				// limit, so only the counter is updated. A 105-character paste is cut to its first
				// 100 and reads "100 / 100".
				if (questionEdit.getText().length() > maxLength) {
					ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
					questionEdit.setText(questionEdit.getText().toString()
							.substring(0, maxLength));
				}
				countText.setText(questionEdit.getText().length() + " / "
						+ maxLength);
			}
		});
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Go action is handled; returning false leaves the event to default handling.
			if (actionId == EditorInfo.IME_ACTION_GO) {
				if (questionEdit.getText().length() > maxLength) {
					ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
					questionEdit.setText(questionEdit.getText().toString()
							.substring(0, maxLength));
				}
				// The minimum counts whitespace, while the submitted content is trimmed.
				if (questionEdit.getText().length() >= 10) {
					submitQuestion();
				} else {
					ToastFactory.showToast(mContext, "shibai");
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden whether or not the submit went ahead.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
			}
			return false;
		}
	};

	private void submitQuestion() {
		showLoadingDialog();
		ZhidaAskQuesttionRequestBean defineRequest = new ZhidaAskQuesttionRequestBean();
		defineRequest.questionContent = questionEdit.getText().toString()
				.trim();
		RequestManager.getInstance().postRequest(ApiUrls.ZD_ASK_QUESTION, defineRequest,
				ZhidaAskCompanyResponseBean.class, null, mContext,
				new HttpCallback() {

					@Override
					public void onSuccess(Object data) {
						handleResponse((ZhidaAskCompanyResponseBean) data);
					}

					public void handleResponse(ZhidaAskCompanyResponseBean data) {
						// Success needs code 0, a data body and a nonzero questionId; anything
						// else only shows the failure toast.
						if (data.code == 0 && data.data != null
								&& data.data.questionId != 0) {
							ToastFactory.showToast(mContext, "评论成功");
							finish();
						} else {
							ToastFactory.showToast(mContext, "评论失败");
						}
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext, getResources()
								.getString(R.string.network_error));
					}

					@Override
					public void onFailed(String msg) {
						ToastFactory.showToast(mContext, "评论失败");
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}
				});
	}
}
