/*
 * Lets the user write a text answer to one question and publish it. The title-bar button stays
 * disabled until the input holds at least 10 characters, while a text watcher caps input at
 * maxLength and keeps a counter current. Publishing posts the text with the question id through
 * RequestManager. On success the callback posts UnAnsweredSuccessEvent, opens
 * AnsweredDetailActivity for the same question and closes this screen; on failure it shows a
 * toast.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.bean.AnswerQuestionRequestBean;
import com.cytavo.official.bean.AnswerQuestionResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

public class ZdEditorAnswerActivity extends BaseCustomTitleActivity {

    /**
     * the max length of input words
     */
    private int      maxLength         = 1000;
    private EditText answerInput;
    private TextView wordCountView;

    /**
     * question id of the question just to be answered
     */
    public int       questionId;

    public static final int RESULT_CODE_ANSWER = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_publish_comment_activity, "编辑回答");
        // A missing extra gives 0, which is then sent as the question id and carried in the
        // success event.
        questionId = getIntent().getIntExtra("questionId", 0);
        initViews();
        bindListeners();
    }

    /**
     * set up the title bar button and the input views
     */
    private void initViews() {
        findViewById(R.id.left_iv).setVisibility(View.GONE);
        findViewById(R.id.basetext).setVisibility(View.VISIBLE);
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setText("发布");
        // Starts greyed out and inert; afterTextChanged is the only place that enables it.
        addDefine.setAlpha(0.4f);
        addDefine.setEnabled(false);
        addDefine.setClickable(false);
        wordCountView = (TextView) findViewById(R.id.tv_words);
        wordCountView.setVisibility(View.VISIBLE);
        // Counter before any typing; the watcher rewrites it on every change.
        wordCountView.setText("0/" + maxLength);
        answerInput = (EditText) findViewById(R.id.et_question);
        answerInput.setHint("输入你的回答");
        // Receives the same maxLength the watcher below enforces.
        EditTextHelper.setupEditText(mContext, answerInput,
                          null, maxLength);
    }

    private void bindListeners() {
        addDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after submitAnswer returns, whether or not the text
                // passed its empty check.
                submitAnswer();
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            answerInput.getApplicationWindowToken(), 0);
                }
            }
        });
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Truncating with setText fires this watcher again; the second pass sees exactly
                // maxLength characters, so it does not truncate again. Example: pasting 1005
                // characters shows the toast, cuts the text to 1000, and the counter then reads
                // 1000 / 1000 with publishing enabled.
                if (answerInput.getText().length() > maxLength) {
                    ToastFactory.showToast(
                            mContext, "超过" + maxLength + "字啦");
                    answerInput.setText(answerInput.getText().toString().substring(0, maxLength));
                }
                wordCountView.setText(answerInput.getText().length() + " / " + maxLength);

                // Ten characters is the minimum to publish: 9 keeps the button at 0.4 alpha and
                // disabled, while 10 turns it white and enables it.
                if (answerInput.getText().length() >= 10) {
                    addDefine.setEnabled(true);
                    addDefine.setClickable(true);
                    addDefine.setTextColor(getResources().getColor(R.color.white));
                    addDefine.setAlpha(1f);
                } else {
                    addDefine.setAlpha(0.4f);
                    addDefine.setEnabled(false);
                    addDefine.setClickable(false);
                }
            }
        });
    }

    /**
     * send the answer to the server side
     */
    private void submitAnswer() {
        // Guards direct calls; the button alone cannot reach here with fewer than 10 characters.
        if (TextUtils.isEmpty(answerInput.getText())) {
            return;
        }
        AnswerQuestionRequestBean requestBean = new AnswerQuestionRequestBean();
        requestBean.questionId = questionId;
        // Text answers are sent with an empty answerUrl and a duration of 0.
        requestBean.answerUrl = "";
        requestBean.answerContent = answerInput.getText().toString();
        requestBean.duration = 0;
        RequestManager.getInstance().postRequest(ApiUrls.zdAnswerQuestion,
                                                 requestBean,
                                                 AnswerQuestionResponseBean.class,
                                                 null,
                                                 mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleAnswerResponse((AnswerQuestionResponseBean) o);
                    }

                    public void handleAnswerResponse(AnswerQuestionResponseBean responseBean) {
                        // A null reply is dropped. Code 100 shows the server's message, code 0
                        // counts as success, and any other code gets a generic failure toast.
                        if (responseBean == null) {
                            return;
                        }else if (responseBean.code == 100) {
                            // this is an error return
                            ToastFactory.showToast(mContext, responseBean.data.msg);
                            return;
                        }else if (responseBean.code == 0) {
                            UnAnsweredSuccessEvent event = new UnAnsweredSuccessEvent();
                            event.questionId = questionId;
                            // The event carries the answered question id so subscribers can tell
                            // which question was answered.
                            EventBus.getDefault().post(event);
                            Intent intent = new Intent();
                            intent.setClass(mContext, AnsweredDetailActivity.class);
                            intent.putExtra("questionId",questionId);
                            startActivity(intent);
                            // finish removes the editor from the back stack, so going back from
                            // the detail screen does not return here.
                            finish();
                        } else {
                            ToastFactory.showToast(mContext, "回答失败");
                        }
                        // Reached only for code 0 and unknown codes; null replies and code 100
                        // return before it.
                        super.onSuccess(responseBean);
                    }
                });
    }
}
