/*
 * Lets the user type a text answer to one question, up to MAX_LENGTH characters, and post it. The
 * question id, question text, asker name and read count come from intent extras. The submit button
 * is clickable only while the box has text. submitAnswer posts the answer through RequestManager;
 * on a reply whose code is not 100 it shows a success dialog and schedules resultHandler.
 * resultHandler broadcasts UnAnsweredSuccessEvent, closes this screen and opens the answer detail
 * screen. Leaving with unsent text asks for confirmation first.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.bean.AnswerQuestionRequestBean;
import com.cytavo.official.bean.AnswerQuestionResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.SendStatusDialog;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 文字回答
 */
public class EditTextAnswerActivity extends BaseCustomTitleActivity implements View.OnClickListener {
	//输入字数上限
	public static final int MAX_LENGTH = 100;

	private EditText answerEdit;

	private TextView countView;

	private Button submitButton;

	private TextView questionerView;

	private TextView questionView;

	private View backButton;

	private TextView readCountView;
	
	private int readCount = 0;

	/**
	 * Read from the "questionId" extra and 0 when absent; it is sent with the answer and carried
	 * by the success event.
	 */
	private int questionId;

	private CustomDialog exitDialog;

	private SendStatusDialog loadingDialog;

	private SendStatusDialog successDialog;
	
	/**
	 * Id the server returns for the new answer; it is set just before resultHandler is scheduled
	 * and passed on to the detail screen.
	 */
	private int qAnswerId;

	/**
	 * Runs 500 ms after a successful reply so the success dialog stays visible briefly; the
	 * message code is not checked.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			//发布成功，通知所有页面更新
			UnAnsweredSuccessEvent event = new UnAnsweredSuccessEvent();
			event.questionId = questionId;
			EventBus.getDefault().post(event);
			// Both dialogs are dismissed before finish so that none stays attached to the closing
			// activity's window.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (successDialog.isShowing()) {
				successDialog.dismiss();
			}
			finish();
			Intent intent = new Intent();
			intent.setClass(mContext, AnsweredDetailActivity1.class);
			intent.putExtra("qAnswerId", qAnswerId);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text_answer, "编辑回答");
		loadingDialog = new SendStatusDialog(this, false);
		successDialog = new SendStatusDialog(this, true);
		initViews();
		initListeners();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		//退出对话框
		exitDialog = new CustomDialog(this);
		exitDialog.setTitle("编辑的内容尚未提交,是否继续?");
		exitDialog.setPositiveButtonColor(0xFF0076FF);
		exitDialog.setNegativeButtonColor(0xFF0076FF);
		// 放弃 discards the text and closes the screen, while 继续 only closes the dialog.
		exitDialog.setPositiveButton("放弃",new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});

		exitDialog.setNegativeButton("继续",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		backButton = findViewById(R.id.btnBack);
		readCountView = (TextView) findViewById(R.id.readCount);
		answerEdit = (EditText) findViewById(R.id.answer_edittext);
		countView = (TextView) findViewById(R.id.text_number);
		submitButton = (Button) findViewById(R.id.submit_btn);
		// Submit starts unclickable, and the text watcher turns it on once there is text.
		submitButton.setClickable(false);
		questionView = (TextView) findViewById(R.id.questionContent);
		questionerView = (TextView) findViewById(R.id.questionerName);
		String questionContent = getIntent().getStringExtra("questionContent");
		String questionerName = getIntent().getStringExtra("questionerName");
		questionId = getIntent().getIntExtra("questionId", 0);
		readCount = getIntent().getIntExtra("readCount", 0);
		
		readCountView.setText(readCount + "人阅读");
		questionView.setText(questionContent);
		questionerView.setText(questionerName);
	}

	/**
	 * 监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable again, so clickability is reset after the
		// listener is attached.
		submitButton.setClickable(false);
		answerEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text enables submit with the active colours and background;
				// clearing the box disables it again.
				if (s.length() > 0) {
					submitButton.requestFocus();
					submitButton.setClickable(true);
					submitButton.setTextColor(0xFF333333);
					submitButton.setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
				} else {
					submitButton.setClickable(false);
					submitButton.setTextColor(0xFFffffff);
					submitButton.setBackgroundResource(R.drawable.record_submitbtn_bg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text over the limit, such as a paste that makes 105 characters, is cut to the
				// first 100 and the cursor is moved to the end. setText then runs this watcher
				// again for the cut text.
				if (s.toString().length() > MAX_LENGTH) {

					answerEdit.setText(s.toString().subSequence(0, MAX_LENGTH));
					countView.setText(s.length() + "/" + MAX_LENGTH);
					answerEdit.setSelection(MAX_LENGTH);
				}
				// At or above the limit the counter is pinned to 100/100, so an over-long s still
				// shows the cap rather than its real length.
				if (s.length() >= MAX_LENGTH) {
					countView.setText("" + MAX_LENGTH + "/" + MAX_LENGTH);
				} else {
					countView.setText(s.length() + "/" + MAX_LENGTH);
				}
			}
		});

		//输入限制
		EditTextHelper.limitInputLength(mContext, answerEdit, countView, MAX_LENGTH);
	}

	@Override

	public void setContentView(int layoutResID, String name) {
		// Inflates the layout into contentContainer and sets the title; the empty-state view is
		// inflated only the first time.
		rootView = getLayoutInflater().inflate(layoutResID,
				null);
		contentContainer.addView(rootView);

		titleTextView.setText(name);
		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(
					R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_btn: {
				submitAnswer();
				break;
			}
			case R.id.btnBack: {
				onBackPressed();
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With empty text the screen closes at once. Otherwise the exit dialog is shown, and only
		// once even if back is pressed again.
		if (TextUtil.isEmpty(answerEdit.getText().toString())) {
			finish();
		}
		else {
			if (!exitDialog.isShowing()) {
				exitDialog.show();
			}
		}
	}

	/**
	 * 提交回答
	 */
	private void submitAnswer() {
		// The loading dialog stays up until a reply is handled.
		loadingDialog.show();
		AnswerQuestionRequestBean requestBean = new AnswerQuestionRequestBean();
		requestBean.questionId = questionId;
		// A text answer sends an empty answerUrl and a duration of 0.
		requestBean.answerUrl = "";
		requestBean.answerContent = answerEdit.getText().toString();
		requestBean.duration = 0;
		RequestManager.getInstance().postRequest(ApiUrls.ANSWER_QUESTION, requestBean,
				AnswerQuestionResponseBean.class, null, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						AnswerQuestionResponseBean response = (AnswerQuestionResponseBean) t;
						handleResponse(response);
					}

					public void handleResponse(AnswerQuestionResponseBean response) {
						resultHandler.obtainMessage();
						if (response == null) {
							return;
						}
						// Code 100 is handled as a rejection: both dialogs close and the server's
						// message is shown, with no navigation.
						if (response.code == 100) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							if (successDialog.isShowing()) {
								successDialog.dismiss();
							}
							ToastFactory.showToast(mContext, response.data.msg);
							return;
						}
						successDialog.show();

						// The answer id is stored before resultHandler is scheduled, because the
						// handler reads it 500 ms later to open the detail screen.
						qAnswerId = response.data.qanswerId;
						successDialog.show();
						resultHandler.sendEmptyMessageDelayed(1,500);
						super.onSuccess(response);
					}
				});
	}
}
